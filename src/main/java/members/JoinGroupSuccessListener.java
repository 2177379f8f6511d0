/*
 * After a successful join, adds the new member to a copy of the page's member list and hands that
 * list to the page. It then reports the membership, with the page's onMembershipChanged as the
 * callback.
 */
package members;

import com.google.android.gms.tasks.OnSuccessListener;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity;

import java.util.ArrayList;
import java.util.List;

import helpers.GroupRepository;
import models.GroupMember;

/**
 * The signed-in user joined the group on its page: they are listed among its members and the page
 * shows them as a member.
 */
public class JoinGroupSuccessListener implements OnSuccessListener<Void> {

    private final GroupInformationActivity activity;
    private final GroupMember member;

    public JoinGroupSuccessListener(GroupInformationActivity activity, GroupMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onSuccess(Void result) {
        // A copy, so the page's own list is not changed before onMembersLoaded receives the new
        // one.
        List<GroupMember> members = new ArrayList<>(activity.members);
        members.add(member);
        activity.onMembersLoaded(members);
        // Runs after the list update, using the group details the page holds.
        GroupRepository.reportMembership(activity.groupDetails, member, activity::onMembershipChanged);
    }
}
