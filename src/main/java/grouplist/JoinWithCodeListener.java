/*
 * Uses the activity's public groupsController, its joinCodeDialog and the static refresh flag, so
 * the activity must have set these before the button can be clicked. A blank code is rejected here
 * without a network call. Other failures come back from the controller as string resources and go
 * through the same showError path.
 */
package grouplist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.group.list_groups.ListGroupsAndInvitationsActivity;

/**
 * The join button of the join-with-code popup: joins the group of the code typed, closes the popup
 * and refreshes the user's groups; an unknown code shows its message in the popup.
 */
public class JoinWithCodeListener implements View.OnClickListener {

    private final ListGroupsAndInvitationsActivity activity;
    private final EditText codeText;
    private final TextView errorMessageTV;

    public JoinWithCodeListener(ListGroupsAndInvitationsActivity activity, EditText codeText, TextView errorMessageTV) {
        this.activity = activity;
        this.codeText = codeText;
        this.errorMessageTV = errorMessageTV;
    }

    @Override
    public void onClick(View v) {
        // Trimmed so a code typed with surrounding spaces still matches; a field containing only
        // spaces counts as empty.
        String code = codeText.getText().toString().trim();
        if (code.isEmpty()) {
            showError(R.string.invalid_invitation_code);
            return;
        }
        // The success callback receives the joined group's id, but only the popup, the toast and
        // the tab refresh use the outcome.
        activity.groupsController.joinWithCode(code, groupId -> {
            activity.joinCodeDialog.dismiss();
            Toast.makeText(activity, R.string.joined_group, Toast.LENGTH_SHORT).show();
            ListGroupsAndInvitationsActivity.shouldRefresh = true;
            // The joined group goes into "Your groups" (tab 1), whichever tab is shown.
            ListGroupsAndInvitationsActivity.refreshTabIfNeeded(activity, 1);
        }, this::showError);
    }

    /**
     * Takes a string resource id, the same form the controller's error callback delivers.
     */
    private void showError(int messageResId) {
        errorMessageTV.setText(messageResId);
        errorMessageTV.setVisibility(View.VISIBLE);
    }
}
