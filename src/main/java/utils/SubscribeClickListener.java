/*
 * Routes clicks by action number: 13 runs e-mail login, 14 starts Google sign-up behind a progress
 * overlay, and 17 opens the subscription flow. The held activity is cast to the screen each number
 * needs, so the listener must be built with that screen. Login validates both fields, animates the
 * button, and hands a successful sign-in to OnLogin.
 */
package utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods.OnLogin;
import com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.EmailLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.SignUpOptionsActivity;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class SubscribeClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public SubscribeClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 13:
                login((EmailLoginActivity) activity);
                break;
            case 14: {
                // Sign up with Google: progress stays up until a failure path or the login hides it
                SignUpOptionsActivity signUpOptions = (SignUpOptionsActivity) activity;
                signUpOptions.progressBarLayout.setVisibility(View.VISIBLE);
                signUpOptions.signupHelper.onGoogleButtonClicked();
                break;
            }
            case 17:
                // Subscribe: the subscription screen, behind the login check
                new ChangeActivityHelper(activity).passToSubscriptionActivity(new Dialog(activity));
                break;
        }
    }

    /**
     * E-mail login as the main login screen does it: both fields must be filled, then the account's
     * sign-in and OnLogin; a failure marks the e-mail field.
     */
    private static void login(EmailLoginActivity login) {
        // The non-short-circuit | evaluates both checks, so with both fields empty each one shows
        // its error; with || an empty e-mail would leave the password unchecked and unmarked.
        if (!filled(login, login.emailInput) | !filled(login, login.passwordInput)) return;
        login.completeButton.startAnimation();
        // Both values are trimmed before sign-in, while filled checks the untrimmed text.
        login.auth.signInWithEmailAndPassword(login.emailInput.getEditText().getText().toString().trim(),
                login.passwordInput.getEditText().getText().toString().trim()).addOnCompleteListener(task -> {
            // The callback runs once sign-in finishes. On success the e-mail error is cleared and
            // OnLogin carries on while the button keeps animating. Only a failure marks the e-mail
            // field, focuses it and reverts the button.
            if (task.isSuccessful()) {
                login.emailInput.setError(null);
                login.emailInput.setErrorEnabled(false);
                new OnLogin(login, login.getApplicationContext(), login.auth.getCurrentUser()).makeLoginOperations();
            } else {
                login.emailInput.setError(login.getString(R.string.username_or_password_incorrect));
                login.emailInput.requestFocus();
                login.completeButton.revertAnimation();
            }
        });
    }

    /**
     * Marks an empty field with an error and returns false; otherwise it clears any earlier error
     * and disables the error area.
     */
    private static boolean filled(Activity activity, TextInputLayout input) {
        if (input.getEditText().getText().toString().isEmpty()) {
            input.setError(activity.getString(R.string.this_field_cant_be_empty));
            return false;
        }
        input.setError(null);
        input.setErrorEnabled(false);
        return true;
    }
}
