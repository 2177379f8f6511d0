/*
 * Keeps a signed-in user's exercise score totals for the current month, week and day, both in
 * local shared preferences and in Firestore. Each score goes through addAllPeriodicScores, which
 * calls addPeriodicScore once per period. That call adds the score to the local running total and
 * increments the matching Firestore document. Both stores use the same key, built from the current
 * date and the user id, so each new period starts a fresh total.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ScoreMethods {
    private FirebaseAuth mAuth;
    private FirebaseUser myUserObj;
    private FirebaseFirestore fStore;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    private UserInformationHelper userInformationHelper;

    public ScoreMethods(Activity myExercise) {
        mPrefs = myExercise.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor= mPrefs.edit();
        mAuth = FirebaseAuth.getInstance();
        myUserObj = mAuth.getCurrentUser();
        fStore = FirebaseFirestore.getInstance();
        userInformationHelper = new UserInformationHelper(myExercise);
    }

    /**
     * Returns 0 when nothing is stored yet under this period's key, so the first score of a period
     * starts from zero.
     */
    private long getOldPeriodicScoreFromSharedPref(String period){
        String firebaseDocumentLocation = getUsersPeriodScoreString(period);
        return mPrefs.getLong(firebaseDocumentLocation,0);
    }

    public String getUsersPeriodScoreString(String period){
        String userId = "";
        try {
            // If no user is signed in, the exception is swallowed and the id stays empty.
            userId = mAuth.getCurrentUser().getUid();
        } catch (Exception e) {
        }
        return getFirebaseCollectionString(period) + "/" + userId;
    }

    /**
     * Builds year, then the period letter plus its number, then a fixed document name; for
     * example, day 45 of the year gives year/D45/filler_document. Calendar.MONTH counts from zero,
     * so January is M0.
     */
    public String getFirebaseCollectionString(String period){
        if(myUserObj != null) {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int week = calendar.get(Calendar.WEEK_OF_YEAR);
            int day = calendar.get(Calendar.DAY_OF_YEAR);

            // Unknown periods fall back to the monthly location
            String type = "M";
            int number = month;
            switch (period) {
                case "MONTHLY":
                    number = month;
                    break;
                case "WEEKLY":
                    type = "W";
                    number = week;
                    // A week keeps the year it belongs to: late December can be week 1 of the next
                    // year, and early January the last week of the previous one.
                    if(week == 1 && month == Calendar.DECEMBER) year++;
                    if(week > 50 && month == Calendar.JANUARY) year--;
                    break;
                case "DAILY":
                    type = "D";
                    number = day;
                    break;
            }
            // Three segments here plus the user id make four, an even count, which Firestore needs
            // for a document path.
            return year + "/" + type + number + "/filler_document";
        }
        else {
            return "";
        }
    }

    /**
     * Each period has its own key, so the order of these calls does not change any total.
     */
    public void addAllPeriodicScores(int score){
        addPeriodicScore("MONTHLY",score);
        addPeriodicScore("WEEKLY",score);
        addPeriodicScore("DAILY",score);
    }

    private void addPeriodicScore(String period, int score){
        // The total is summed locally, and the server's total is incremented by the score, so a
        // score stored there from another device or install is kept.
        long newScore = getOldPeriodicScoreFromSharedPref(period) + score;
        putNewPeriodicScoreToSharedPref(period,newScore);
        writeNewPeriodicScoreToFirebase(period,score);
    }

    private void putNewPeriodicScoreToSharedPref(String period, long score){
        String firebaseDocumentLocation = getUsersPeriodScoreString(period);
        prefsEditor.putLong(firebaseDocumentLocation,score);
        // commit writes to disk synchronously, so the new total is stored before the Firestore
        // write starts.
        prefsEditor.commit();
    }

    private void writeNewPeriodicScoreToFirebase(String period, long score){
        if(myUserObj != null) {
            String firebaseDocumentLocation = getUsersPeriodScoreString(period);
            DocumentReference documentReference = fStore.document(firebaseDocumentLocation);
            Map<String, Object> data = new HashMap<>();
            data.put("name",userInformationHelper.getUserName());
            // FieldValue.increment adds the score on the server, creating the field if it is
            // absent; merge keeps the document's other fields.
            data.put("score", FieldValue.increment(score));
            documentReference.set(data, SetOptions.merge());
        }
    }
}
