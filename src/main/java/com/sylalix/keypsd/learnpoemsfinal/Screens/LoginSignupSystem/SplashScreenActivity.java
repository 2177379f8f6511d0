package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty activity with no layout or logic of its own.
 */
public class SplashScreenActivity extends AppCompatActivity {
}
