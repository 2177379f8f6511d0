/*
 * Sets up the email login screen. It inflates the layout, finds the email and password inputs, the
 * complete and forgot-password buttons and the parent layout, and gives the app name the asset
 * font. It then gets the FirebaseAuth instance and sets up the bottom navigation with the PROFILE
 * destination. Button clicks are handled by listener objects that receive this activity.
 * showResetPasswordDialog builds a separate reset dialog whose OK listener gets the email field.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.login_signup;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.BottomNavHelper;
import utils.SubscribeClickListener;

import dialogs.CancelClickListener;
import dialogs.ResetPasswordClickListener;

import listeners.DialogActionListener;

public class EmailLoginActivity extends AppCompatActivity {

    /**
     * These fields are public, and the activity instance is passed to the click listeners below,
     * so those objects can reach them.
     */
    public TextInputLayout emailInput, passwordInput;
    public CircularProgressButton completeButton;
    public Button forgotPasswordButton;
    public View parentLayout;
    public FirebaseAuth auth;
    public static final int DEFAULT_CODE = 0;
    public TextView appNameText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below returns null until
        // it is.
        setContentView(R.layout.login_signup_activity_email_login);
        appNameText = findViewById(R.id.app_name_tv_email_login);
        Typeface appNameFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        appNameText.setTypeface(appNameFont);

        auth = FirebaseAuth.getInstance();
        emailInput = findViewById(R.id.email_login_email_et);
        passwordInput = findViewById(R.id.email_login_password_et);
        completeButton = findViewById(R.id.email_login_complete_button);
        forgotPasswordButton = findViewById(R.id.forgot_password_button_email_login);
        parentLayout = findViewById(R.id.parent_layout_email_login);

        BottomNavigationView navView = findViewById(R.id.nav_view_email_login);
        BottomNavHelper navHelper = new BottomNavHelper(this, navView);
        navHelper.setUpNavigation(BottomNavHelper.NavigationDestination.PROFILE);

        // Shared click listeners; the number selects the action to run
        forgotPasswordButton.setOnClickListener(new DialogActionListener(9, this));

        completeButton.setOnClickListener(new SubscribeClickListener(13, this));
    }

    public void showResetPasswordDialog(View v) {
        // The input is created in code with v's context rather than from a layout. The OK listener
        // receives the EditText itself rather than its text, because the field is still empty when
        // the dialog is built.
        final EditText email = new EditText(v.getContext());
        email.setHint(getString(R.string.email));
        AlertDialog.Builder passwordResetDialog = new AlertDialog.Builder(v.getContext());
        passwordResetDialog.setTitle(getString(R.string.reset_password)).setMessage(getString(R.string.enter_your_email_reset_password)).setView(email).setPositiveButton(getString(R.string.okay), new ResetPasswordClickListener(this, email)).setNegativeButton(getString(R.string.no), new CancelClickListener());
        passwordResetDialog.create().show();
    }

}
