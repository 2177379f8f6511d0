/*
 * Handles two login-screen actions, picked by the number given at construction: 9 runs e-mail
 * sign-up, and 10 shows the progress layout and starts the Google login. Sign-up validates both
 * inputs through check, then creates the Firebase account. Only once that succeeds does it store
 * the user's document, send the verification mail and open home.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods.OnSignup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.EmailSignupActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.LoginOptionsActivity;

/**
 * Click listener that several of the other version's screens share; the number given with the
 * screen picks the action.
 */
public class GenericClickListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public GenericClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 9:
                register((EmailSignupActivity) activity);
                break;
            case 10: {
                // Google login: progress stays up until a failure path or the login hides it
                LoginOptionsActivity loginOptions = (LoginOptionsActivity) activity;
                // Shown before the login starts so the wait is visible; nothing in this class
                // hides it again.
                loginOptions.progressBarLayout.setVisibility(View.VISIBLE);
                loginOptions.loginHelper.onGoogleButtonClicked();
                break;
            }
        }
    }

    /**
     * E-mail sign-up as the main sign-up screen does it: both fields checked at once, then the
     * account, the user's document, the verification mail, and the home screen.
     */
    private static void register(EmailSignupActivity signup) {
        // Clears any error left on the e-mail field, such as the mail-taken message from an
        // earlier failed attempt, before checking again.
        signup.emailInput.setError(null);
        signup.emailInput.setErrorEnabled(false);
        if (!check(signup, signup.emailInput, "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+", R.string.nonvalid_email_address)
                | !check(signup, signup.passwordInput, "^(?=.*[a-zA-Z]).{6,}$", R.string.password_too_weak)) return;
        // The values are read only after both checks pass.
        signup.email = signup.emailInput.getEditText().getText().toString();
        signup.password = signup.passwordInput.getEditText().getText().toString();
        // The button animates while the account is created, and the failure path reverts it.
        signup.completeButton.startAnimation();
        signup.auth.createUserWithEmailAndPassword(signup.email, signup.password).addOnSuccessListener(result -> {
            // Right after creation the new account is the signed-in user, so getCurrentUser
            // returns it.
            FirebaseUser user = signup.auth.getCurrentUser();
            new OnSignup(signup, user).storeUserInfo();
            user.sendEmailVerification()
                    .addOnSuccessListener(done -> UIHelper.showToast(signup, signup, signup.getString(R.string.confirmation_mail_sent)))
                    .addOnFailureListener(e -> UIHelper.showToast(signup, signup, signup.getString(R.string.confirmation_mail_not_sent)));
            // Home opens without waiting for the verification mail; the toast comes later, when
            // the send finishes.
            signup.startActivity(new Intent(signup, StarterNavigationActivity.class));
            signup.finish();
        }).addOnFailureListener(e -> {
            signup.completeButton.revertAnimation();
            // Only a taken address gets a message on the field; any other failure just stops the
            // animation.
            if (e instanceof FirebaseAuthUserCollisionException)
                signup.emailInput.setError(signup.getString(R.string.mail_already_taken));
        });
    }

    /**
     * Returns whether the input's text is non-empty and matches the whole pattern, since
     * String.matches needs a full match. Otherwise it sets either the empty-field error or the
     * given message.
     */
    private static boolean check(Activity activity, TextInputLayout input, String pattern, int messageId) {
        String value = input.getEditText().getText().toString();
        if (value.isEmpty()) {
            input.setError(activity.getString(R.string.this_field_cant_be_empty));
            return false;
        } else if (!value.matches(pattern)) {
            input.setError(activity.getString(messageId));
            return false;
        }
        // On success the error is cleared and the space kept for it is removed.
        input.setError(null);
        input.setErrorEnabled(false);
        return true;
    }
}
