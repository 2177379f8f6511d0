/*
 * Runs one of two navigation actions, chosen by the code given to the constructor. 11 opens the
 * e-mail sign-up screen, and 15 opens the app's store page through FragmentHelper. Any other code
 * makes the click do nothing.
 */
package events;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.EmailSignupActivity;

import helpers.FragmentHelper;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class RateClickListener implements View.OnClickListener {

    private final int action;
    /**
     * The Activity starts the sign-up screen and supplies the package name for the store page.
     */
    private final Activity activity;

    public RateClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 11:
                // Sign up with e-mail: the e-mail sign-up screen
                activity.startActivity(new Intent(activity, EmailSignupActivity.class));
                break;
            case 15:
                // Rate: the app's store page
                new FragmentHelper(activity, null, null).openAppStore(activity.getPackageName());
                break;
        }
    }
}
