/*
 * Connects the Facebook LoginButton to Firebase Authentication. createFacebookLoginManager must be
 * called first, because it creates the callback manager that onReturnFromFacebookScreen later
 * feeds with the activity result. On success the Facebook access token becomes a Firebase
 * credential. A successful Firebase sign-in continues in OnLogin, while a failed one logs out of
 * Facebook and reports the task's error.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;

import java.util.Arrays;

public class FacebookLoginMethods {

    private Activity activity;
    private Context context;
    private RelativeLayout progress_bar_layout;
    private CallbackManager callbackManager;
    /**
     * This is the token present when the object was built, and logoutFromFacebook checks this one
     * rather than a token from a later login.
     */
    private AccessToken accessToken;

    public FacebookLoginMethods(Activity activity, Context context, RelativeLayout progress_bar_layout) {
        this.activity = activity;
        this.context = context;
        this.progress_bar_layout = progress_bar_layout;

        accessToken = AccessToken.getCurrentAccessToken();
    }



    public void createFacebookLoginManager(LoginButton btn_fb_login){
        callbackManager = CallbackManager.Factory.create();
        // Only the email permission is requested, and OnSignup reads that field back through the
        // Graph API for a new user.
        btn_fb_login.setPermissions(Arrays.asList("email"));
        btn_fb_login.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // A cancelled login is reported through the same failure helper as an error, with
                // no message text.
                new UIHelper(activity).onFailedMyMethod(progress_bar_layout,"");
            }

            @Override
            public void onError(FacebookException error) {
                // The exception's own message is what the user sees.
                new UIHelper(activity).onFailedMyMethod(progress_bar_layout,error.getMessage());
            }
        });

    }

    private void handleFacebookToken(AccessToken accessToken) {
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        mAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if(task.isSuccessful()){
                    FirebaseUser fUser = mAuth.getCurrentUser();
                    OnLogin onLogin = new OnLogin(activity,context,fUser);
                    onLogin.makeLoginOperations();

                }else {
                    // A failed Firebase sign-in first ends in a Facebook logout, and then the
                    // task's exception message is shown.
                    logoutFromFacebook();
                    new UIHelper(activity).onFailedMyMethod(progress_bar_layout,task.getException().getMessage());
                }

            }
        });
    }



    public void onReturnFromFacebookScreen(int requestCode, int resultCode, Intent data){
        // The activity must forward its onActivityResult here, otherwise none of the callbacks
        // registered above fire.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }


    public void onFacebookButtonClicked() {
    }

    public void logoutFromFacebook() {
        // It logs out only when the token captured in the constructor exists and has not expired.
        boolean isLoggedIn = this.accessToken != null && !accessToken.isExpired();
        if(isLoggedIn) LoginManager.getInstance().logOut();
    }
}
