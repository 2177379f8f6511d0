/*
 * Applies a successful group task's result to the screen chosen by the action number; target is
 * cast to that screen's type. Action 6 removes the current user from the activity's member list
 * and marks them as no longer a member. Action 7 casts the result, unchecked, to a member list and
 * passes it to the members fragment.
 */
package callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity;

import java.util.ArrayList;
import java.util.List;

import enums.MembershipStatus;
import members.GroupMembersFragment;
import models.GroupMember;

/**
 * What a screen does with the result of a group request; the number given picks the action.
 */
public class ResultAction implements OnSuccessListener<Object> {

    private final int action;
    private final Object target;

    public ResultAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        switch (action) {
            case 6: {
                // The signed-in user left the group.
                GroupInformationActivity activity = (GroupInformationActivity) target;
                // A new list is built instead of removing entries from activity.members while
                // looping over it. Every entry whose user id matches the signed-in uid is left
                // out.
                List<GroupMember> members = new ArrayList<>();
                for (GroupMember member : activity.members) {
                    if (!member.getUserID().equals(activity.currentUser.getUid())) members.add(member);
                }
                activity.onMembersLoaded(members);
                // Runs after the list update, so the screen reflects the member list without the
                // user when the membership change arrives.
                activity.onMembershipChanged(null, false, false, false, MembershipStatus.NOT_A_MEMBER);
                break;
            }
            case 7:
                // The members' user documents are loaded.
                ((GroupMembersFragment) target).showMembers((List<GroupMember>) result);
                break;
        }
    }
}
