/*
 * Wraps the two InputMethodManager calls the typing exercises use. showKeyboard forces the
 * keyboard open from any Context, and hideKeyboard closes it for an Activity's window. The hide
 * flag also closes what showKeyboard opened.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard of the typing exercises.
 */
public class Keyboard {

    /**
     * Forced, because it is called before the input field is attached and focused.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is already
        // open closes it instead.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Flag 0 also closes a keyboard opened with SHOW_FORCED. Without a focused view the window's
     * decor view gives the token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null)
            view = activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
