/*
 * Opens InfoActivity for the item the user picked, choosing between a saved activity and a newly
 * built one. The recent-activities section opens the passed activity as is, and the add-content
 * section does nothing. For other sections, the saved JSON is looked up in the "SP_name"
 * preferences under "content_fromUser-" plus a content id. A record that is found is parsed with
 * Gson and opened. An empty result hands the item to GetContentFromFirebase, which assigns an id,
 * saves the activity and opens it.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

public class GetContent {

    private Activity activity;
    private int current_section_id;
    private UserLearningActivity userLearningActivity;

    private SharedPreferences mPrefs;

    private GetContentMethods getContentMethods ;



    public GetContent(Activity activity, int current_section_id,  UserLearningActivity userLearningActivity) {

        this.activity = activity;
        this.current_section_id = current_section_id;
        this.userLearningActivity = userLearningActivity;

        getContentMethods = new GetContentMethods(activity, current_section_id);
        // Same preferences file as GetContentFromFirebase, whose free-id scan reads the same key
        // pattern.
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
    }







    public void getSelectedContentAndPassToInfoActivity(){

        if(current_section_id == Constants.SON_AKTIVITELER_SECTION_ID)
            getContentMethods.passToInfoActivityWithCULA( userLearningActivity);
        else if (current_section_id == Constants.ICERIK_EKLE_SECTION_ID)
            return;
        else{

            // Direct lookup by the passed id. The name-and-text loop that follows overrides it
            // whenever a saved activity matches, and the last match wins.
            String userLearningActivityForUser_json = mPrefs.getString("content_fromUser-"+ userLearningActivity.getContent().getContent_id(), "");
            // Listed poems and speeches carry the id "NO_ID": their saved activity is the one with the same name and text.
            for (UserLearningActivity saved : new UserInformationHelper(activity).getAllUserLearningActivitiesFromSharedPref())
                if (saved.getContent().getName().equals(userLearningActivity.getContent().getName())
                        && saved.getContent().getContent_allverses_text().equals(userLearningActivity.getContent().getContent_allverses_text()))
                    userLearningActivityForUser_json = mPrefs.getString("content_fromUser-" + saved.getContent().getContent_id(), "");

            // An empty string means neither lookup found a record, so a fresh activity is built
            // and saved.
            if(userLearningActivityForUser_json.equals("")){ // new for user

                createCULAFromFirebaseContent(activity, userLearningActivity);
            }
            else{

                Gson gson = new Gson();
                UserLearningActivity currentUserLearningActivity  = gson.fromJson(userLearningActivityForUser_json, UserLearningActivity.class);

                getContentMethods.passToInfoActivityWithCULA( currentUserLearningActivity);
            }

        }
    }





    // Create user learning activity for content from firebase

    private void createCULAFromFirebaseContent(Activity activity, UserLearningActivity userLearningActivity) {


        GetContentFromFirebase getContentFromFirebase= new GetContentFromFirebase(activity,current_section_id);
        getContentFromFirebase.getContentFromFirebase(userLearningActivity);


    }




}
