package com.sylalix.keypsd.learnpoemsfinal.screens.login_signup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.VectorEnabledTintResources;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods.GoogleLoginMethods;

import helpers.BottomNavHelper;

import listeners.GenericClickListener;
import listeners.DialogActionListener;

/**
 * Login choice between email and Google. onConnectionFailed, required by the implemented
 * interface, shows the login-failed dialog.
 */
public class LoginOptionsActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    public BottomNavHelper navHelper;
    public GoogleLoginMethods loginHelper;
    public Dialog dialog;
    public CardView emailLoginButton, googleLoginButton;
    public RelativeLayout progressBarLayout;
    public static final int DEFAULT_CODE = 0;
    public BottomNavigationView navView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_signup_activity_login_options);
        // This is a static switch, so it applies to the whole process, not only this screen.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        progressBarLayout = findViewById(R.id.progress_bar_layout_login);
        emailLoginButton = findViewById(R.id.email_login_button);
        googleLoginButton = findViewById(R.id.google_login_button);
        TextView appNameTV = findViewById(R.id.app_name_tv_login_option);
        Typeface appNameFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        appNameTV.setTypeface(appNameFont);
        navView = findViewById(R.id.nav_view_login_options);
        dialog = new Dialog(this);
        // progressBarLayout must exist before this call because the helper is given it.
        // createGoogleApiClient() runs only after construction.
        loginHelper = new GoogleLoginMethods(this, getApplicationContext(), progressBarLayout);
        navHelper = new BottomNavHelper(this, navView);
        loginHelper.createGoogleApiClient();

        // Shared click listeners; the number selects the action to run
        googleLoginButton.setOnClickListener(new GenericClickListener(10, this));

        emailLoginButton.setOnClickListener(new DialogActionListener(10, this));

        navHelper.setUpNavigation(BottomNavHelper.NavigationDestination.PROFILE);

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SIGN_IN_GOOGLE is forwarded. resultCode is not checked, so the helper also receives
        // cancelled results, and data may be null.
        if (requestCode == GoogleLoginMethods.SIGN_IN_GOOGLE) {
            loginHelper.onReturnFromGoogleScreen(data);
        }
        // super runs for every request code, including SIGN_IN_GOOGLE.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult authError) {
        // The overlay is hidden first so it does not stay over the error dialog.
        progressBarLayout.setVisibility(View.GONE);
        // The message is the try-again text, a line break, then authError.getErrorMessage() as given.
        new UIHelper(this).createAlertDialogForErrorWhileLogin(authError.getErrorMessage());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super and only changes the overlay's visibility. GONE also removes its space
        // from the layout.
        progressBarLayout.setVisibility(View.GONE);
    }
}
