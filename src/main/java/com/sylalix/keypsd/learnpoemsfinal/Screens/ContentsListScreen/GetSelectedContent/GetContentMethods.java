/*
 * Starts InfoActivity from the given activity, with the chosen UserLearningActivity attached as an
 * extra.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent;

import android.app.Activity;
import android.content.Intent;

import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

public class GetContentMethods {

    Activity activity;

    int current_section_id;



    public GetContentMethods(Activity activity, int current_section_id) {
        this.activity = activity;
        this.current_section_id = current_section_id;
    }



    void passToInfoActivityWithCULA( UserLearningActivity userLearningActivity){

        Intent intent = new Intent(activity, InfoActivity.class);

        // The model travels inside the Intent, so it must be a type putExtra accepts, such as
        // Serializable or Parcelable.
        intent.putExtra("current_userLearningActivity", userLearningActivity);

        activity.startActivity(intent);



    }

}
