/*
 * Runs one of four actions on click, picked by the number given at construction: the
 * reset-password dialog, the e-mail login screen, the reading settings, or back. Cases 9 and 11
 * cast the activity, so the number must match its screen.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.EmailLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.settings.InfoSettingsActivity;

import helpers.FragmentHelper;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class DialogActionListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public DialogActionListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 9:
                // "Forgot password": the reset dialog
                ((com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.EmailLoginActivity) activity).showResetPasswordDialog(v);
                break;
            case 10:
                // Login with e-mail: the e-mail login screen
                activity.startActivity(new Intent(activity, EmailLoginActivity.class));
                break;
            case 11: {
                // The reading screen's settings icon: the reading settings replace it, as in the
                // main reading screen.
                InfoActivity screen = (InfoActivity) activity;
                Intent settings = new Intent(activity, InfoSettingsActivity.class);
                // The current verse id goes to the settings screen as the verse_id extra.
                settings.putExtra("verse_id", screen.verseId);
                // FragmentHelper is built from the reading screen's dialog and root view.
                // openContent receives the settings intent with the screen's content id, category
                // name and both section ids.
                new FragmentHelper(activity, screen.dialog, screen.rootView).openContent(settings,
                        screen.content.getContentId(), screen.categoryName, screen.sectionId,
                        screen.comingFromSectionId, null, true);
                break;
            }
            case 13:
                // A toolbar's back arrow.
                activity.onBackPressed();
                break;
        }
    }
}
