/*
 * Opens the sign-up options screen on a click, using the given activity both as the Intent's
 * context and as the launcher. Only action 10 does anything; any other number makes the click a
 * no-op.
 */
package actions;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.SignUpOptionsActivity;

/**
 * Click listener of the other version's account start; the number given with the screen picks the
 * action.
 */
public class SignupStartClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public SignupStartClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (action == 10) {
            // "Sign up": the sign-up options
            activity.startActivity(new Intent(activity, SignUpOptionsActivity.class));
        }
    }
}
