/*
 * Keeps the login activity and its e-mail field, and reads the field only when OK is pressed. It
 * then asks the activity's auth object to send the reset mail, and reports success or failure in a
 * toast.
 */
package dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.EmailLoginActivity;

/**
 * OK of the password reset dialog: sends the reset mail to the typed address, as the main login
 * screen does.
 */
public class ResetPasswordClickListener implements DialogInterface.OnClickListener {

    private final EmailLoginActivity activity;
    private final EditText email;

    public ResetPasswordClickListener(EmailLoginActivity activity, EditText email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String mail = email.getText().toString();
        // Only the exact empty string is refused; text of spaces alone is passed on to the
        // request.
        if (mail.equals("")) {
            UIHelper.showToast(activity, activity, activity.getString(R.string.this_field_cant_be_empty));
            return;
        }
        // The call is asynchronous: onClick returns at once, and one of the two listeners shows
        // the outcome later.
        activity.auth.sendPasswordResetEmail(mail)
                .addOnSuccessListener(done -> UIHelper.showToast(activity, activity, activity.getString(R.string.reset_link_sent)))
                .addOnFailureListener(e -> UIHelper.showToast(activity, activity, activity.getString(R.string.reset_link_couldnt_be_sent)));
    }
}
