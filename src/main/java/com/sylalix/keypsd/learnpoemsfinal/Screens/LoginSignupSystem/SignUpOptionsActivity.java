/*
 * Shows the signup choices and runs the same Google and Facebook flows as the login screen, with
 * an email button that opens EmailSignupActivity instead. onCreate builds the views, then the
 * Google and Facebook helpers around the shared progress overlay, then the click listeners.
 * Results from the external Google and Facebook screens come back through onActivityResult and go
 * to the helper that started them. A successful Firebase sign-in continues in OnLogin, which
 * creates the profile when none exists yet.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods.FacebookLoginMethods;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods.GoogleLoginMethods;

/**
 * The listener interface is required because GoogleLoginMethods casts the activity to it when it
 * sets up the auto-managed API client.
 */
public class SignUpOptionsActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener{
    RelativeLayout progress_bar_signup;
    CardView google_signup_button,email_signup_button;
    LoginButton facebook_signup_button;
    GoogleLoginMethods googleLoginMethods;
    FacebookLoginMethods facebookLoginMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_options);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // This must run before the helper calls below, which need the helpers and the Facebook
        // button it sets.
        define();

        googleLoginMethods.createGoogleApiClient();
        // The Facebook callback must be registered before any activity result arrives, since the
        // callback manager is only created here.
        facebookLoginMethods.createFacebookLoginManager(facebook_signup_button);
        setButtonClickListeners();

    }


    private void define() {
        defineViews();
        // Views come first because both helpers receive the overlay that defineViews finds.
        defineVariables();
    }

    private void defineViews() {
        progress_bar_signup = findViewById(R.id.progress_bar_layout_signup);
        facebook_signup_button = findViewById(R.id.facebook_signup_button);
        google_signup_button = findViewById(R.id.google_signup_button);
        email_signup_button = findViewById(R.id.email_signup_button);

        //Set typeface
        TextView app_name_tv_signup_option = findViewById(R.id.app_name_tv_signup_option);
        app_name_tv_signup_option.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Bungee-Regular.ttf"));

    }

    private void defineVariables() {
        googleLoginMethods = new GoogleLoginMethods(SignUpOptionsActivity.this,getApplicationContext(),progress_bar_signup);
        facebookLoginMethods = new FacebookLoginMethods(SignUpOptionsActivity.this,getApplicationContext(),progress_bar_signup);
    }

    private void setButtonClickListeners() {
        google_signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay goes up before the Google account screen opens, while the Facebook
                // LoginButton handles its own click.
                progress_bar_signup.setVisibility(View.VISIBLE);
                googleLoginMethods.onGoogleButtonClicked();
            }
        });

        email_signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignUpOptionsActivity.this, EmailSignupActivity.class));
            }
        });
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Google API client connection failures reported through enableAutoManage land here,
        // together with the overlay and the error text.
        new UIHelper(SignUpOptionsActivity.this).onFailedMyMethod(progress_bar_signup,result.getErrorMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Code 1 is the Google screen, and every other request code goes to Facebook's callback
        // manager.
        if(requestCode  == GoogleLoginMethods.SIGN_IN_GOOGLE){
            googleLoginMethods.onReturnFromGoogleScreen(data);
        }else {
            facebookLoginMethods.onReturnFromFacebookScreen(requestCode,resultCode,data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is hidden but keeps its space in the layout, unlike GONE.
        progress_bar_signup.setVisibility(View.INVISIBLE);
    }
}
