/*
 * Shows the login choices and starts the sign-in the user picks: Google, Facebook or email.
 * onCreate inflates the layout and looks up the views. It then builds one Google helper and one
 * Facebook helper that share the progress overlay, and finally wires the buttons. Google and
 * Facebook sign-ins open an external screen and return through onActivityResult, which hands the
 * result to the matching helper. On a successful Firebase sign-in that helper continues in
 * OnLogin, while the email button only opens EmailLoginActivity.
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
public class LoginOptionsActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    RelativeLayout progress_bar_layout;
    CardView google_login_button,email_login_button;
    LoginButton facebook_login_button;
    GoogleLoginMethods googleLoginMethods;
    FacebookLoginMethods facebookLoginMethods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_options);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // This must run before the two helper calls below, since they use the helpers and the
        // Facebook button that define sets up.
        define();

        googleLoginMethods.createGoogleApiClient();
        // The Facebook callback has to be registered before any activity result arrives, because
        // the helper's callback manager is only created here.
        facebookLoginMethods.createFacebookLoginManager(facebook_login_button);
        setButtonClickListeners();

    }


    private void define() {
        defineViews();
        // Views come first because both helpers are given the progress overlay that defineViews
        // finds.
        defineVariables();
    }

    private void defineViews() {
        progress_bar_layout = findViewById(R.id.progress_bar_layout_login);
        email_login_button = findViewById(R.id.email_login_button);
        google_login_button = findViewById(R.id.google_login_button);
        facebook_login_button = findViewById(R.id.btn_fb_login);

        //Set typeface
        TextView app_name_tv_login_option = findViewById(R.id.app_name_tv_login_option);
        app_name_tv_login_option.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/Bungee-Regular.ttf"));

    }

    private void defineVariables() {
        googleLoginMethods = new GoogleLoginMethods(LoginOptionsActivity.this,getApplicationContext(),progress_bar_layout);
        facebookLoginMethods = new FacebookLoginMethods(LoginOptionsActivity.this,getApplicationContext(),progress_bar_layout);
    }

    private void setButtonClickListeners() {
        google_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The overlay goes up before the Google account screen opens. The Facebook
                // button's own click is handled inside the library's LoginButton, so this code
                // shows no overlay for that path.
                progress_bar_layout.setVisibility(View.VISIBLE);
                googleLoginMethods.onGoogleButtonClicked();
            }
        });

        email_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginOptionsActivity.this, EmailLoginActivity.class));
            }
        });
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Connection failures of the Google API client arrive here through enableAutoManage, and
        // the overlay and error text go to the shared failure helper.
        new UIHelper(LoginOptionsActivity.this).onFailedMyMethod(progress_bar_layout,result.getErrorMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Request code 1 marks the Google screen. Every other code, including the Facebook login
        // result, is passed to the Facebook callback manager.
        if (requestCode  == GoogleLoginMethods.SIGN_IN_GOOGLE){
            googleLoginMethods.onReturnFromGoogleScreen(data);
        }else {
            facebookLoginMethods.onReturnFromFacebookScreen(requestCode,resultCode,data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay is removed from the layout when the screen is destroyed.
        progress_bar_layout.setVisibility(View.GONE);
    }
}
