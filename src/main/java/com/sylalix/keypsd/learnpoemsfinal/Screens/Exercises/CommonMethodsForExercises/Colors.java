/*
 * Resolves exercise screen colors by theme. Each static method asks UIHelper whether dark mode is
 * chosen for the given activity, then turns one of two color resources into a color int through
 * that activity's resources.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import android.app.Activity;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class Colors {

    public static int getCurrentRowColor(Activity activity) {
        boolean isDarkModeTurnedOn = UIHelper.isDarkChosen(activity);
        // In dark mode this resolves the same resource as getOptionColor, so the current row and
        // the options share one color there.
        return activity.getResources().getColor(isDarkModeTurnedOn ? R.color.exercise_currentRow_dark : R.color.overbox_black_color);
    }


    public static int getOtherRowColor(Activity activity) {
        boolean isDarkModeTurnedOn = UIHelper.isDarkChosen(activity);
        return activity.getResources().getColor(isDarkModeTurnedOn ? R.color.verse_bg_dark : R.color.DodgerBlue);
    }

    public static int getOptionColor(Activity activity) {
        boolean isDarkModeTurnedOn = UIHelper.isDarkChosen(activity);
        return activity.getResources().getColor(isDarkModeTurnedOn ? R.color.exercise_currentRow_dark : R.color.verseoption_blue);
    }

    public static int getAnswerFeedbackLayoutBgColor(Activity activity) {
        boolean isDarkModeTurnedOn = UIHelper.isDarkChosen(activity);
        return activity.getResources().getColor(isDarkModeTurnedOn ? R.color.Black : R.color.overbox_black_color);
    }

}
