/*
 * Bundles the context, the activity, the Firebase handles and the prefs with their editor into one
 * object that is passed around instead of many parameters. All fields are public and mutable, so
 * every holder of the object sees a change made by another. mPrefs and prefsEditor need to belong
 * to the same prefs file, because RewardSystemMethods reads with one and writes with the other.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * The values CommonMethods shares with its *Methods classes, read there as fields.
 */
public class CommonVariables {

    public Context context;
    public Activity activity;
    public FirebaseAuth mAuth;
    /**
     * The user captured at construction; it is not refreshed if the signed-in user changes
     * afterwards.
     */
    public FirebaseUser myUserObj;
    public FirebaseFirestore fStore;
    public SharedPreferences mPrefs;
    public SharedPreferences.Editor prefsEditor;

    public CommonVariables(Context context, Activity activity, FirebaseAuth mAuth, FirebaseUser myUserObj, FirebaseFirestore fStore, SharedPreferences mPrefs, SharedPreferences.Editor prefsEditor) {
        this.context = context;
        this.activity = activity;
        this.mAuth = mAuth;
        this.myUserObj = myUserObj;
        this.fStore = fStore;
        this.mPrefs = mPrefs;
        this.prefsEditor = prefsEditor;
    }
}
