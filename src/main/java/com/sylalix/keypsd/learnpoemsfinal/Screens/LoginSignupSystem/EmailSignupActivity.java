/*
 * Registers a new account with email and password through Firebase Auth. onCreate looks up the
 * views and the Firebase instances via define(), then wires the signup button to registerUser().
 * registerUser validates both fields, saves their text into the email and password fields and
 * starts account creation from an AsyncTask while the button animates. On success it stores the
 * user through OnSignup, requests a verification mail and opens StarterNavigationActivity. On
 * failure it reverts the animation and flags an address already in use.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods.OnSignup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;

public class EmailSignupActivity extends AppCompatActivity {
    TextView app_name_tv;
    FirebaseUser user;
    FirebaseAuth mAuth;
    FirebaseFirestore fStore;
    TextInputLayout signup_username_et,signup_password_et;
    CircularProgressButton email_signup_complete_button;
    /**
     * Filled in registerUser just before the task starts and read by the task's doInBackground.
     */
    String password,email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_signup);
        // Views and Firebase instances are assigned in define(), so it has to precede the listener
        // setup that uses the button.
        define();
        setButtonClickListeners();
    }

    /**
     * Views are looked up before the Firebase instances; neither step depends on the other.
     */
    private void define() {
        defineViews();
        defineVariables();

    }

    private void defineViews(){
        signup_username_et = findViewById(R.id.signup_email_et);
        signup_password_et = findViewById(R.id.signup_password_et);
        email_signup_complete_button = findViewById(R.id.email_signup_complete_button);

        //Adding typeface to the APP NAME
        app_name_tv = findViewById(R.id.app_name_tv_email_signup);
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        app_name_tv.setTypeface(myFont);
    }

    private void defineVariables(){
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();

        fStore = FirebaseFirestore.getInstance();
    }

    public void setButtonClickListeners(){
        email_signup_complete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerUser();
            }
        });
    }

    private boolean validateEmail() {
        String val = signup_username_et.getEditText().getText().toString();

        if (val.isEmpty()) {
            signup_username_et.setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else if (!val.matches("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+")) {
            signup_username_et.setError(getString(R.string.nonvalid_email_address));
            return false;
        } else {
            signup_username_et.setError(null);
            signup_username_et.setErrorEnabled(false);
            return true;
        }
    }


    private boolean validatePassword() {
        String val = signup_password_et.getEditText().getText().toString();

        if (val.isEmpty()) {
            signup_password_et.setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else if (!val.matches("^(?=.*[a-zA-Z]).{6,}$")) {
            signup_password_et.setError(getString(R.string.password_too_weak));
            return false;
        } else {
            signup_password_et.setError(null);
            signup_password_et.setErrorEnabled(false);
            return true;
        }
    }

    public void registerUser(){
        // Clears any earlier error, such as the address-taken message from a previous attempt,
        // before validation sets a new one.
        signup_username_et.setError(null);
        signup_username_et.setErrorEnabled(false);

        // The non-short-circuit | runs both validators, so both fields show their errors in the
        // same click.
        if(!validateEmail() | !validatePassword()){
            return;
        }else {
            // Unlike the login screen, neither value is trimmed, so spaces typed around the
            // address fail the email pattern.
            email = signup_username_et.getEditText().getText().toString();
            password = signup_password_et.getEditText().getText().toString();

            @SuppressLint("StaticFieldLeak") AsyncTask<String, String, String> myAsyncTask = new AsyncTask<String, String, String>() {
                protected String doInBackground(String... params) {
                    // Create the account with Firebase Auth
                    mAuth.createUserWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            // The complete listener acts only on success; failures are handled by
                            // the separate failure listener below.
                            if (task.isSuccessful()) {
                                FirebaseUser user = mAuth.getCurrentUser();
                                new OnSignup(EmailSignupActivity.this,user).storeUserInfo();

                                // The verification mail's result only produces a toast; navigation
                                // below does not wait for it.
                                user.sendEmailVerification().addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        UIHelper.showToast(EmailSignupActivity.this,EmailSignupActivity.this,getString(R.string.confirmation_mail_sent));
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        UIHelper.showToast(EmailSignupActivity.this,EmailSignupActivity.this,getString(R.string.confirmation_mail_not_sent));
                                    }
                                });

                                //Sending the user to main page
                                Intent intent = new Intent(EmailSignupActivity.this,StarterNavigationActivity.class);
                                // finish() removes the signup screen, so back from the main page
                                // does not return here.
                                startActivity(intent);
                                finish();
                            }


                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Every failure stops the animation, but only an already-used address
                            // gets a field error; other failures leave the form without a message.
                            email_signup_complete_button.revertAnimation();
                            if(e instanceof FirebaseAuthUserCollisionException){
                                signup_username_et.setError(getString(R.string.mail_already_taken));
                            }
                        }
                    });

                    return "finished";

                }

                protected void onPostExecute(String result) {
                }

            };

            // The animation starts before the task runs and is reverted only by the failure
            // listener.
            email_signup_complete_button.startAnimation();
            myAsyncTask.execute();

        }
    }
}
