/*
 * Checked exception carrying a caller-supplied message, visible only within this package.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.DistinctMethodsForExercises;

class OutOfHintsException extends Exception {
    OutOfHintsException(String message) {
        super(message);
    }
}
