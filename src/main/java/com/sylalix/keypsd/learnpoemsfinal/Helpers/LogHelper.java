/*
 * Sends analytics events that carry the user name, device info and screen size, and stores content
 * that failed in an exercise in Firestore. The default values are gathered once in the
 * constructor, so a later change of user name does not reach events sent by the same instance.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;

import java.util.HashMap;
import java.util.Map;

public class LogHelper {

    private FirebaseAnalytics mFirebaseAnalytics;
    // Analytics 17.4 has no setDefaultEventParameters: the defaults go into each event.
    private Bundle defaultBundle;

    private Activity activity;
    private UserInformationHelper userInformationHelper;

    /**
     * Builds the default bundle right away, so that every logError call can copy it.
     */
    public LogHelper(Activity context) {
        this.activity = context;
        this.mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        userInformationHelper = new UserInformationHelper(activity);
        setDefaultParameters();
    }

    private void setDefaultParameters() {
        Bundle defaultBundle = new Bundle();
        String userName = userInformationHelper.getUserName();
        defaultBundle.putString("userName",  userName);
        String deviceInfo = DeviceHelper.getDeviceInfo();
        defaultBundle.putString("deviceInfo", deviceInfo);
        String screenSizeForLog = DeviceHelper.getScreenSizeForLog(activity);
        defaultBundle.putString("screenSize", screenSizeForLog);

        this.defaultBundle = defaultBundle;
    }

    public void logError(String event, String exceptionMessage) {
        exceptionMessage = exceptionMessage == null ? "null" : exceptionMessage;
        // Each event works on a copy, so per-event keys never reach the shared defaults and every
        // event starts from the same three values.
        Bundle bundle = new Bundle(defaultBundle);

        bundle.putString("exception_message", exceptionMessage.length() > 50 ? exceptionMessage.substring(0, 49) : exceptionMessage);
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    public void logContentToDatabase(String text, String exceptionMessage) {
        // The id is at most the first 10 characters of text. Contents that start with the same 10
        // characters share one document, and each write merges its three fields over the earlier
        // ones.
        String docRef = text.length() > 10 ? text.substring(0, 10) : text;
        DocumentReference ref = FirebaseFirestore.getInstance().collection("ContentsWithExerciseError").document(docRef);

        Map<String, Object> newEntry = new HashMap<>();
        newEntry.put("content_text", text);
        newEntry.put("exception_message", exceptionMessage);
        newEntry.put("userName", userInformationHelper.getUserName());

        ref.set(newEntry, SetOptions.merge());
    }

}
