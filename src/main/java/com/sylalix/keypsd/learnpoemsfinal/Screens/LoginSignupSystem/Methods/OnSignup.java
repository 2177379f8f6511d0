/*
 * Creates the stored profile for a user signing in for the first time. storeUserInfo picks the
 * source of the email by checking, in order, the last Google account, a live Facebook token and
 * finally the Firebase user's own email. Each path first derives a username and saves it in shared
 * preferences. storeInFirebase then reads the user object back from shared preferences and writes
 * it to Users/<uid>. The Facebook path does this inside the callback of an asynchronous Graph
 * request, so its writes happen after storeUserInfo returns.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.Methods;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class OnSignup {

    private FirebaseUser myUserObj;
    private FirebaseFirestore fStore;
    private Activity activity;



    public OnSignup(Activity activity, FirebaseUser myUserObj) {
        this.activity = activity;
        this.myUserObj = myUserObj;
        this.fStore = FirebaseFirestore.getInstance();
    }


    private void getFbInfo() {
        // This asks the Graph API for the current Facebook user, with only the email field
        // requested through the parameters set below.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                try {
                    String email = "";
                    // A user who shares no email falls through with an empty string, which leads
                    // to a random numbered name.
                    if(object.has("email")){
                        email = object.getString("email");
                        Log.i("log_email",email);
                    }


                    //Create username and save it in user object in shared prefs
                    createUserNameAndSaveInSharedPrefs(email);

                    //Store user info in user object in firebase
                    storeInFirebase();

                } catch (JSONException e) {
                    // If reading the email throws, neither a username nor a record is stored.
                    new LogHelper(activity).logError("FACEBOOK_SIGNUP_ERROR",e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("fields","email");
        request.setParameters(bundle);
        request.executeAsync();
    }



    /**
     * The name is the part of the email before '@' plus a number from 1 to 99, so a local part of
     * reader gives something like reader42. A null or empty email instead gives user plus a number
     * from 1 to 1000, such as user857. The name is saved in shared preferences and also returned.
     */
    private String createUserNameAndSaveInSharedPrefs(String email) {
        Random rand = new Random();
        String finalUserName = "";
        if(email == null || email.equals("")){
            finalUserName = "user" + (rand.nextInt(1000) + 1);
        }else {
            String userName = "";
            // Characters are copied up to the first '@', so the email is expected to contain one.
            for (int i = 0; email.charAt(i) != '@'; i++) {
                userName+= email.charAt(i);
            }
            userName+= (rand.nextInt(99) + 1);
            finalUserName =  userName;
        }

        UserInformationHelper userInformationHelper = new UserInformationHelper(activity);
        userInformationHelper.updateUserNameInSharedPref(finalUserName);
        return finalUserName;
    }

    private void storeInFirebase(){
        UserInformationHelper userInformationHelper = new UserInformationHelper(activity);
        User user_info_wthout_learning_activities = userInformationHelper.getUserObjectWithoutLearningActivities();
        // The write happens only when a stored user object exists and its username is not empty;
        // otherwise nothing is sent to Firestore.
        if(user_info_wthout_learning_activities != null && !user_info_wthout_learning_activities.getUserName().equals("")){
            // Every profile written here starts as non-pro, both in shared preferences and in the
            // record sent below.
            userInformationHelper.updateIsProInSharedPref(false);
            user_info_wthout_learning_activities.setPro(false);
            // set replaces the whole document stored under the user's uid.
            fStore.collection("Users").document(myUserObj.getUid()).set(user_info_wthout_learning_activities);
        }
    }

    public void storeUserInfo() {
        //Store user info in new user object in firebase and shared pref
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(activity);
        // Google takes precedence when both a Google account and a valid Facebook token are
        // present.
        boolean isSignedInGoogle = googleSignInAccount != null;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedInFacebook = accessToken != null && !accessToken.isExpired();


        if(isSignedInGoogle){
            //Create username and save it in user object in shared prefs
            createUserNameAndSaveInSharedPrefs(googleSignInAccount.getEmail());

            //Store user info in user object in firebase and shared pref
            storeInFirebase();
        }else if (isLoggedInFacebook){
            // The Facebook path completes later, inside the Graph request callback.
            getFbInfo();
        }else { //isUserLoggedInByEmail
            //Create username and save it in user object in shared prefs
            createUserNameAndSaveInSharedPrefs(myUserObj.getEmail());

            //Store user info in user object in firebase and shared pref
            storeInFirebase();
        }


    }



}
