/*
 * Entry screen offering the choice between signing in and signing up: it styles the app title,
 * routes the two buttons to the login or signup options screens, and sends the back key to the
 * starter page.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

public class FirstLoginActivity extends AppCompatActivity {
     Button signup_start_button;
     Button already_have_acc_start_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);

        define();
        setButtonClickListeners();
    }

    public void define(){
        TextView app_name_tv = findViewById(R.id.app_name_tv);
        signup_start_button = findViewById(R.id.signup_start_button);
        already_have_acc_start_button = findViewById(R.id.already_have_acc_start_button);

        // The font is read from the assets folder each time this screen is created.
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        app_name_tv.setTypeface(myFont);
    }

    private void setButtonClickListeners(){
        // Each button starts its options screen without finishing this one, so back from there
        // returns here.
        already_have_acc_start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToLoginOptions = new Intent(FirstLoginActivity.this,LoginOptionsActivity.class);
                startActivity(goToLoginOptions);
            }
        });
        signup_start_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent goToSignUpOptions = new Intent(FirstLoginActivity.this,SignUpOptionsActivity.class);
                startActivity(goToSignUpOptions);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent goToStarterPage = new Intent(FirstLoginActivity.this, StarterNavigationActivity.class);
        startActivity(goToStarterPage);
    }
}
