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
import utils.SubscribeClickListener;

import events.RateClickListener;

/**
 * Signup choice between Google and email, sharing GoogleLoginMethods with the login screen.
 * onConnectionFailed, required by the implemented interface, shows the failure dialog.
 */
public class SignUpOptionsActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    public Dialog dialog;
    public GoogleLoginMethods signupHelper;
    public CardView googleSignupButton, emailSignupButton;
    public RelativeLayout progressBarLayout;
    public BottomNavHelper navHelper;
    public static final int DEFAULT_CODE = 0;
    public BottomNavigationView navView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_signup_activity_sign_up_options);
        // This is a static switch, so it applies to the whole process, not only this screen.
        VectorEnabledTintResources.setCompatVectorFromResourcesEnabled(true);
        progressBarLayout = findViewById(R.id.progress_bar_layout_signup);
        googleSignupButton = findViewById(R.id.google_signup_button);
        emailSignupButton = findViewById(R.id.email_signup_button);
        navView = findViewById(R.id.nav_view_signup_options);
        dialog = new Dialog(this);
        TextView appNameTV = findViewById(R.id.app_name_tv_signup_option);
        Typeface appNameFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        appNameTV.setTypeface(appNameFont);
        // progressBarLayout is found first because the helper is given it.
        // createGoogleApiClient() runs only after construction.
        signupHelper = new GoogleLoginMethods(this, getApplicationContext(), progressBarLayout);
        navHelper = new BottomNavHelper(this, navView);
        signupHelper.createGoogleApiClient();

        // Shared click listeners; the number selects the action to run
        googleSignupButton.setOnClickListener(new SubscribeClickListener(14, this));

        emailSignupButton.setOnClickListener(new RateClickListener(11, this));

        navHelper.setUpNavigation(BottomNavHelper.NavigationDestination.PROFILE);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SIGN_IN_GOOGLE is forwarded. resultCode is not checked, so the helper also receives
        // cancelled results, and data may be null.
        if (requestCode == GoogleLoginMethods.SIGN_IN_GOOGLE) {
            signupHelper.onReturnFromGoogleScreen(data);
        }
        // super runs for every request code, including SIGN_IN_GOOGLE.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onConnectionFailed(ConnectionResult authError) {
        // The overlay is hidden before the error dialog is shown.
        progressBarLayout.setVisibility(View.GONE);
        // The message is the try-again text, a line break, then authError.getErrorMessage(), as
        // on the login screen.
        new UIHelper(this).createAlertDialogForErrorWhileLogin(authError.getErrorMessage());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // INVISIBLE hides the overlay but keeps its space, unlike GONE on the login screen.
        progressBarLayout.setVisibility(View.INVISIBLE);
    }
}
