/*
 * Shows a dialog telling the user that logging in or signing up is required. Its button starts
 * FirstLoginActivity from the given Activity. The constructor sets the layout and the listener,
 * and showLoginRequiredPopup displays the dialog with a transparent background.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Popups;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;

public class LoginOrSignupRequiredPopup {

    private Activity activity;
    private Dialog dialog;

    private Button login_or_signup_button;

    public LoginOrSignupRequiredPopup(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
        defineElements();
    }

    private void defineElements() {
        dialog.setContentView(R.layout.popup_login_or_signup_required);

        login_or_signup_button = dialog.findViewById(R.id.login_or_signup_button_popup);
        login_or_signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so it stays attached to the starting Activity
                // while FirstLoginActivity opens on top of it.
                Intent firstLoginIntent = new Intent(activity, FirstLoginActivity.class);
                activity.startActivity(firstLoginIntent);
            }
        });
    }

    /**
     * No landscape resize is applied here, so the dialog keeps its default size in every
     * orientation.
     */
    public void showLoginRequiredPopup() {
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }
}
