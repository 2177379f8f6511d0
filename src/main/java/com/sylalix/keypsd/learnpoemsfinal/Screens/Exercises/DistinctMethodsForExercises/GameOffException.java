/*
 * Checked exception with no message, visible only within this package.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises;

class GameOffException extends Exception {

    GameOffException() {
        super();
    }

}
