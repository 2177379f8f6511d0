/*
 * Sets up the email signup screen. It inflates its layout, finds the email and password inputs,
 * the complete button, the app name text, the parent layout and the bottom navigation view, and
 * gives the app name the asset font. It then gets the FirebaseAuth and Firestore instances and
 * builds the navigation helper. The complete button's action is handed to a shared
 * GenericClickListener that receives this activity.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.login_signup;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.BottomNavHelper;

import listeners.GenericClickListener;

public class EmailSignupActivity extends AppCompatActivity {

    public TextInputLayout emailInput, passwordInput;
    public CircularProgressButton completeButton;
    public FirebaseAuth auth;
    public String email, password;
    public View parentLayout;
    public TextView appNameText;
    public BottomNavHelper navHelper;
    public BottomNavigationView navView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated before any lookup, because the findViewById calls below would
        // otherwise return null.
        setContentView(R.layout.login_signup_activity_email_signup);

        emailInput = findViewById(R.id.signup_email_et);
        passwordInput = findViewById(R.id.signup_password_et);
        completeButton = findViewById(R.id.email_signup_complete_button);
        appNameText = findViewById(R.id.app_name_tv_email_signup);
        parentLayout = findViewById(R.id.parent_layout_email_signup);

        // navView is looked up here because the BottomNavHelper built further down is given it.
        // setUpNavigation runs last, after the click listener is set.
        navView = findViewById(R.id.nav_view_email_signup);

        Typeface appNameFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        appNameText.setTypeface(appNameFont);

        auth = FirebaseAuth.getInstance();
        FirebaseFirestore.getInstance();
        navHelper = new BottomNavHelper(this, navView);

        // Shared click listener; the number selects the action to run
        completeButton.setOnClickListener(new GenericClickListener(9, this));

        navHelper.setUpNavigation(BottomNavHelper.NavigationDestination.PROFILE);
    }
}
