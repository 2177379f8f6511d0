/*
 * Reads and raises the free user's remaining exercise rights in prefs, through the shared
 * CommonVariables.
 */
package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;

import java.io.Serializable;

/**
 * Exercise rights of free users, kept in the "remaining_exercise_right" pref (20 at first; each
 * exercise started takes one, ExercisesActivity).
 */
public class RewardSystemMethods implements Serializable {

    /**
     * Exercise rights a free user earns by adding a content.
     */
    private static final int EXERCISE_RIGHTS_FOR_ADDED_CONTENT = 5;

    CommonVariables cv;

    RewardSystemMethods(CommonVariables mv) {
        this.cv = mv;
    }

    public int getRemainingExerciseRightCount() {
        return cv.mPrefs.getInt("remaining_exercise_right", 20);
    }

    public void onAddContent() {
        // Read-modify-write: with 20 stored, adding a content leaves 25. With nothing stored the
        // default of 20 is used, so the result is also 25.
        cv.prefsEditor.putInt("remaining_exercise_right", getRemainingExerciseRightCount() + EXERCISE_RIGHTS_FOR_ADDED_CONTENT);
        // commit writes synchronously, so a following read already sees the new count.
        cv.prefsEditor.commit();
    }
}
