/*
 * Signs a user in with email and password through Firebase Auth and offers a password-reset
 * dialog. onCreate sets the title font, calls define() to look up the views and the FirebaseAuth
 * instance, then wires the two buttons. A login click validates both fields, starts the button's
 * progress animation and calls isUser() from an AsyncTask. The sign-in result either hands the
 * user to OnLogin or shows an error and reverts the animation.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.google.firebase.auth.FirebaseUser;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods.OnLogin;

public class EmailLoginActivity extends AppCompatActivity {
    TextView app_name_tv;
    TextInputLayout login_username_et,login_password_et;
    FirebaseAuth mAuth;
    FirebaseUser user;
    Button pass_to_signup_button;
    Button forgot_password_button;
    CircularProgressButton email_login_complete_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);

        //Adding typeface to the APP NAME
        app_name_tv = findViewById(R.id.app_name_tv_email_login);
        // The font is loaded from the app's assets folder; the file must exist there or
        // createFromAsset throws.
        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        app_name_tv.setTypeface(myFont);

        // define() must run before the listeners below, since it assigns both buttons and mAuth.
        define();

        forgot_password_button.setOnClickListener(view -> {
            showResetPasswordDialog(view);
        });
        email_login_complete_button.setOnClickListener(view -> {
            loginUser();
        });
    }

    /**
     * Returns false and shows an error under the field when it is empty; otherwise clears and
     * collapses any earlier error. Whitespace-only input counts as non-empty here.
     */
    private Boolean validateUsername() {
        String val = login_username_et.getEditText().getText().toString();

        if (val.isEmpty()) {
            login_username_et.setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else {
            login_username_et.setError(null);
            login_username_et.setErrorEnabled(false);
            return true;
        }
    }

    private Boolean validatePassword() {
        String val = login_password_et.getEditText().getText().toString();

        if (val.isEmpty()) {
            login_password_et.setError(getString(R.string.this_field_cant_be_empty));
            return false;
        } else {
            login_password_et.setError(null);
            login_password_et.setErrorEnabled(false);
            return true;
        }
    }

    public void loginUser() {

        // The non-short-circuit | calls both validators, so when both fields are empty both errors
        // are shown at once, not only the first.
        if (!validateUsername() | !validatePassword()) {
            return;
        } else {
            @SuppressLint("StaticFieldLeak") AsyncTask<String, String, String> myAsyncTask = new AsyncTask<String, String, String>() {
                // isUser() only starts the sign-in request, so doInBackground returns once it is
                // queued; the outcome arrives later in the completion listener, not in
                // onPostExecute.
                protected String doInBackground(String... params) {
                    isUser();

                    return "finished";

                }

                protected void onPostExecute(String result) {
                }

            };
            // The animation starts before the task and is reverted only on a failed sign-in; on
            // success it keeps running while OnLogin takes over.
            email_login_complete_button.startAnimation();
            myAsyncTask.execute();
        }
    }

    private void isUser(){
        // Both values are trimmed, so leading or trailing spaces typed into the password are not
        // sent to Firebase.
        String email = login_username_et.getEditText().getText().toString().trim();
        String password = login_password_et.getEditText().getText().toString().trim();

        mAuth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {

                // Completion listeners added without an executor run on the main thread, which is
                // why the views can be touched here.
                if (task.isSuccessful()) {
                    login_username_et.setError(null);
                    login_username_et.setErrorEnabled(false);
                    FirebaseUser user = mAuth.getCurrentUser();
                    new OnLogin(EmailLoginActivity.this,getApplicationContext(),user).makeLoginOperations();
                } else {
                    // Every failure, whatever its cause, is reported on the username field with
                    // the same message and focuses that field.
                    login_username_et.setError(getString(R.string.username_or_password_incorrect));
                    login_username_et.requestFocus();
                    email_login_complete_button.revertAnimation();
                }

            }
        });

    }

    public void define(){
        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        user = mAuth.getCurrentUser();
        //Declaration of EditTexts
        login_username_et = findViewById(R.id.email_login_email_et);
        login_password_et = findViewById(R.id.email_login_password_et);
        //Declaration of Button
        email_login_complete_button = findViewById(R.id.email_login_complete_button);
        forgot_password_button = findViewById(R.id.forgot_password_button_email_login);
    }

    public void showResetPasswordDialog(View view){
        // The EditText is built in code and set as the dialog's content; its text is read only
        // when the positive button is clicked.
        final EditText resetPassword = new EditText(view.getContext());
        AlertDialog.Builder passwordResetDialog = new AlertDialog.Builder(view.getContext());
        passwordResetDialog.setTitle(getString(R.string.reset_password))
                .setMessage(getString(R.string.enter_your_email_reset_password))
                .setView(resetPassword)
                .setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String mail = resetPassword.getText().toString();
                        // Only a truly empty string is rejected; the address is not trimmed, so
                        // surrounding spaces are sent as typed and lead to the failure toast if
                        // Firebase rejects them.
                        if(mail.equals("")){
                            UIHelper.showToast(EmailLoginActivity.this,EmailLoginActivity.this,getString(R.string.this_field_cant_be_empty));
                        }else{
                            // Success and failure each show a toast; the dialog itself closes on
                            // the button click without waiting for either.
                            mAuth.sendPasswordResetEmail(mail).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    UIHelper.showToast(EmailLoginActivity.this,EmailLoginActivity.this,getString(R.string.reset_link_sent));
                                }
                            }).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    UIHelper.showToast(EmailLoginActivity.this,EmailLoginActivity.this,getString(R.string.reset_link_couldnt_be_sent));
                                }
                            });
                        }
                    }
                }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //Close the dialog
                dialogInterface.dismiss();

            }
        });
        passwordResetDialog.create().show();
    }



}
