/*
 * Callback that hands an Exercise to a host, which ExercisesActivity keeps for its later lifecycle
 * handling.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises;

import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Exercise;

public interface OnDataPass {
    public void onDataPass(Exercise exercise);
}
