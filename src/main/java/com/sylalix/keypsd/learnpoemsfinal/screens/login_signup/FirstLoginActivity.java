/*
 * Sets up the entry screen of the account flow. It loads the layout, gives the app name its custom
 * font, and finds the two start buttons and the bottom navigation view. Each button gets a shared
 * listener that is passed this activity and an action number. The navigation bar then shows
 * PROFILE as selected. Pressing back runs the default handling and then opens the starter
 * navigation screen.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.login_signup;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

import actions.SignupStartClickListener;

import helpers.BottomNavHelper;

import listeners.DaysClickListener;

/**
 * Start of the account flow, with one button to sign up and one for an existing account.
 */
public class FirstLoginActivity extends AppCompatActivity {

    public Button signupStartButton, alreadyHaveAccountButton;
    public static final int DEFAULT_CODE = 0;
    public BottomNavHelper navHelper;
    public BottomNavigationView navView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_signup_activity_first_login);
        TextView appNameText = findViewById(R.id.app_name_tv);
        signupStartButton = findViewById(R.id.signup_start_button);
        alreadyHaveAccountButton = findViewById(R.id.already_have_acc_start_button);

        navView = findViewById(R.id.nav_view_first_login);

        // Throws if the font asset is missing.
        Typeface appNameFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        appNameText.setTypeface(appNameFont);

        navHelper = new BottomNavHelper(this, navView);

        // Shared click listeners; the number selects the action to run
        alreadyHaveAccountButton.setOnClickListener(new DaysClickListener(7, this));

        // Both listeners are attached before the navigation setup below runs.
        signupStartButton.setOnClickListener(new SignupStartClickListener(10, this));

        navHelper.setUpNavigation(BottomNavHelper.NavigationDestination.PROFILE);

    }

    @Override
    public final void onBackPressed() {
        // super runs first, which by default finishes this screen. The starter screen is then
        // started in its place.
        super.onBackPressed();
        Intent goToStarterPage = new Intent(FirstLoginActivity.this, StarterNavigationActivity.class);
        startActivity(goToStarterPage);
    }
}
