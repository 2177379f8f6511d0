/*
 * Holds the activity, a UserLearningActivity and a verse's id and text passed in at construction,
 * and the shown code stores them and does nothing else with them.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.Features;

import android.app.Activity;

import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;

public class Reciting {

    Activity mActivity;
    UserLearningActivity current_userLearningActivity;
    String verse_id;
    String verse;

    public Reciting(Activity activity,UserLearningActivity userLearningActivity,String verse_id,String verse) {
        mActivity       = activity;
        current_userLearningActivity = userLearningActivity;
        this.verse_id = verse_id;
        this.verse  = verse;
    }
}
