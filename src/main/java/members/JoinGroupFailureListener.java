/*
 * Handles a failed join request from the group's page. It logs the exception under the "Groups"
 * tag, marks the user as not a member and shows a short toast asking to try again.
 */
package members;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.group_information.GroupInformationActivity;

import enums.MembershipStatus;
import timber.log.Timber;

/**
 * Joining the group on its page failed: the user is still no member.
 */
public class JoinGroupFailureListener implements OnFailureListener {

    private final GroupInformationActivity activity;

    public JoinGroupFailureListener(GroupInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        Timber.tag("Groups").e(e, "Joining the group failed");
        // Only the page's field changes; no member list or view is touched here.
        activity.membershipStatus = MembershipStatus.NOT_A_MEMBER;
        Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
    }
}
