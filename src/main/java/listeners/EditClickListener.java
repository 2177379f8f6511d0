/*
 * With action 11, opens the add-content screen in edit mode for the content shown on the reading
 * screen; other numbers do nothing.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen.AddContentActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

/**
 * Click listener of the other version's edit buttons; the number given with the screen picks the
 * action.
 */
public class EditClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public EditClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 11: {
                // The reading screen's edit icon: edit the content, as the main reading screen does.
                Intent intent = new Intent(activity, AddContentActivity.class);
                // The comingFrom extra marks the request as an edit. The content goes along as
                // current_userLearningActivity, converted from the reading screen's contentInfo.
                intent.putExtra("comingFrom", "editContentRequest");
                intent.putExtra("current_userLearningActivity", ((InfoActivity) activity).contentInfo.toUserLearningActivity());
                // The reading screen is not finished, so it stays under the editor.
                activity.startActivity(intent);
                break;
            }
        }
    }
}
