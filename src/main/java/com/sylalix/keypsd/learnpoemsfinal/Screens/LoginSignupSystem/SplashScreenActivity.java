/*
 * Shows a full-screen splash, starts a Remote Config fetch, and after two seconds opens
 * StarterNavigationActivity and closes itself. Launch extras are read into fields before the delay
 * begins.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

public class SplashScreenActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0;
    public String launchReason = "";
    public int learningActivityId = 0;
    public View parentLayout;
    public Dialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the first layout
        // is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        Bundle intentDetails = getIntent().getExtras();
        if (intentDetails != null) {
            // When extras exist but a key is missing, launchReason becomes null and
            // learningActivityId becomes 0.
            launchReason = intentDetails.getString("LAUNCH_REASON");
            learningActivityId = intentDetails.getInt("LEARNING_ACTIVITIY_ID");
        }
        this.dialog = new Dialog(this);
        parentLayout = findViewById(R.id.splash_screen_parent_layout);
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values may be refreshed at most once every 60 seconds, and the XML resource
        // supplies the defaults until fetched values are activated.
        mFirebaseRemoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(60).build());
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The fetch is not awaited, so the timer below opens the next screen whether or not it has
        // finished.
        mFirebaseRemoteConfig.fetchAndActivate();

        // Continue after the splash delay to the home screen
        new Handler().postDelayed(() -> {
            // This runs 2000 ms after onCreate on the main thread's looper, and finish removes the
            // splash from the back stack.
            startActivity(new Intent(this, StarterNavigationActivity.class));
            finish();
        }, 2000);
    }
}
