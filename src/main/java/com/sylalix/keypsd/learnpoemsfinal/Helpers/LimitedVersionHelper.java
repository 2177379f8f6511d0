/*
 * Decides whether the user may start another learning activity, and shows a popup with the
 * advantages of the full version when the user may not.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.Dialog;

import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.ExerciseCustomizeAdvantagesPopup;

public class LimitedVersionHelper {

    private Activity activity;

    public LimitedVersionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pro users always pass. Others pass only while getUserLearningActivityCount(true) is below 3.
     * For example, a count of 2 returns true, and a count of 3 shows the popup and returns false.
     */
    public static boolean checkUsersLimits(Activity activity, Dialog dialog) {

        UserInformationHelper userInformationMethods = new UserInformationHelper(activity);

        boolean isPro = userInformationMethods.isPro();
        boolean hasntActivity = true;
        if(!isPro) {
            hasntActivity = userInformationMethods.getUserLearningActivityCount(true) < 3;
        }
        boolean canDoActivity = isPro || hasntActivity;

        if(!canDoActivity) {
            new ExerciseCustomizeAdvantagesPopup(activity, dialog).showCustomizeAdvantagesPopup();
            return false;
        }

        return true;
    }


}
