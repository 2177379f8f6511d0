/*
 * Turns a failed group task into feedback on a screen. The action number fixed at construction
 * picks a branch, and target is cast to the screen type that branch expects. Only action 8 is
 * handled; any other number ignores the failure.
 */
package actions;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity;

import enums.MembershipStatus;

/**
 * What a screen does when a group request fails; the number given picks the action.
 */
public class FailureAction implements OnFailureListener {

    private final int action;
    /**
     * Its type must match the action; for action 8 anything other than a GroupInformationActivity
     * throws ClassCastException when the failure arrives.
     */
    private final Object target;

    public FailureAction(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        switch (action) {
            case 8: {
                // Leaving the group failed: the user is still a member.
                GroupInformationActivity activity = (GroupInformationActivity) target;
                // Putting the status back tells the screen that its membership is unchanged; the
                // toast asks the user to retry.
                activity.membershipStatus = MembershipStatus.SUCCESS;
                Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
