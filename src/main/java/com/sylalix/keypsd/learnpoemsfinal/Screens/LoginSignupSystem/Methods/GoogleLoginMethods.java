/*
 * Runs Google sign-in and exchanges the resulting Google ID token for a Firebase session.
 * createGoogleApiClient must be called once before onGoogleButtonClicked, which launches the
 * Google account screen with request code SIGN_IN_GOOGLE. The hosting activity routes that result
 * to onReturnFromGoogleScreen, which reads the account from the intent and passes its ID token to
 * firebaseAuthWithGoogle. Success continues in OnLogin, and failures are shown to the user through
 * UIHelper.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class GoogleLoginMethods {
    /**
     * The activities compare this request code in onActivityResult to tell the Google result from
     * the Facebook one.
     */
    public static final int SIGN_IN_GOOGLE = 1;

    private Activity activity;
    private Context context;
    private RelativeLayout progress_bar_layout;

    private GoogleApiClient googleApiClient;
    private FirebaseAuth mAuth;


    public GoogleLoginMethods(Activity activity, Context context, RelativeLayout progress_bar_layout) {
        this.activity = activity;
        this.context = context;
        this.progress_bar_layout = progress_bar_layout;

        mAuth = FirebaseAuth.getInstance();

    }

    public void createGoogleApiClient() {
        // The ID token is requested with the web client id string so that the returned account
        // carries a token Firebase can accept.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The activity passed to the constructor must be a FragmentActivity that also implements
        // OnConnectionFailedListener, otherwise these casts throw ClassCastException.
        // enableAutoManage ties the client's connect and disconnect to that activity's lifecycle.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage((FragmentActivity) activity, (GoogleApiClient.OnConnectionFailedListener) activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void onGoogleButtonClicked() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, SIGN_IN_GOOGLE);
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // Only the ID token is used, and the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // This marks a successful Firebase sign-in in the log before the user
                            // record is loaded.
                            Log.i("result_of_it", "success");

                            FirebaseUser fUser = mAuth.getCurrentUser();

                            OnLogin onLogin = new OnLogin(activity, context, fUser);
                            onLogin.makeLoginOperations();

                        } else {
                            new UIHelper(activity).onFailedMyMethod(progress_bar_layout, task.getException().getMessage());
                        }
                    }
                });
    }


    public void onReturnFromGoogleScreen(Intent data) {
        Task<GoogleSignInAccount> signInAccountTask =
                GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            GoogleSignInAccount googleSignInAccount = signInAccountTask
                    .getResult(ApiException.class);
            firebaseAuthWithGoogle(googleSignInAccount.getIdToken());
        } catch (Exception e) {
            // Any failure here hides the overlay that the button click showed, then shows an error
            // dialog with the exception message.
            progress_bar_layout.setVisibility(View.GONE);

            new UIHelper(activity).createAlertDialogForErrorWhileLogin(e.getMessage());
        }
    }
}
