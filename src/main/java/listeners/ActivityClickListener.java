package listeners;

import android.app.Activity;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.InfoIntroductionPopup;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class ActivityClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public ActivityClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 13:
                // The reading screen's introduction icon, as in the main reading screen.
                new InfoIntroductionPopup(activity, ((InfoActivity) activity).dialog).showInfoIntroductionPopup();
                break;
        }
    }
}
