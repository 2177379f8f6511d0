package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.EmailLoginActivity;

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
        }
    }
}
