/*
 * Turns a listed item into a stored UserLearningActivity and opens it. getContentFromFirebase
 * finds the lowest free "content_fromUser-" index in the "SP_name" preferences. It builds a new
 * activity from the passed model's name, text and author with that index as its id, saves it
 * through CreateUserLearningActivity and opens InfoActivity. No Firestore call is made here; the
 * content comes from the activity passed in.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;

import java.util.ArrayList;

public class GetContentFromFirebase {


    private Activity activity;
    private int current_section_id;

    private SharedPreferences mPrefs;

    private GetContentMethods getContentMethods ;




    public GetContentFromFirebase(Activity activity, int current_section_id) {
        this.activity = activity;
        this.current_section_id = current_section_id;

        getContentMethods = new GetContentMethods(activity, current_section_id);
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
    }





    public void getContentFromFirebase( UserLearningActivity userLearningActivity) {


        ContentModel newcontentModel = userLearningActivity.getContent();


        // Find the first free local content id
        int dbContentId = 0;

        // The loop has no bound and stops at the first key whose value is empty or missing. If
        // keys 0 and 1 hold records and key 2 does not, the id becomes "2". A gap wins over later
        // keys, so with only key 1 filled the id is "0".
        for (int i = 0; ; i++) {


            String s = mPrefs.getString("content_fromUser-" + i, "");

            if (s.equals("")) {

                dbContentId = i;
                break;
            }
        }



        UserLearningActivity newUL_activity = createCULAFromFirebase(newcontentModel.getName(),
                newcontentModel.getContent_allverses_text(),
                newcontentModel.getAuthor(),
                dbContentId+"");




        // Must run before the next line, because it writes the progress strings and practices into
        // newUL_activity, which is then opened.
        CreateUserLearningActivity.writeNewUserLearningActivity(activity, newUL_activity);

        getContentMethods.passToInfoActivityWithCULA(newUL_activity);


    }




    private UserLearningActivity createCULAFromFirebase(String contentName, String contentText, String author, String id){



        // The category comes from the current section via ContentHelper, not from the passed
        // model, so both verse splitting and the stored model use the section's category.
        String content_category = ContentHelper.getContentCategoryNameForDefautContents(activity, current_section_id);



        String[] allverses = ContentHelper.seperateTheContentIntoVerses(activity, contentText, content_category);

        int verseCount = allverses.length;

        ContentModel  contentModel = new ContentModel(contentName,
                                                    contentText,
                                                    allverses,
                                                    author,
                                                    id,
                                                    content_category
        );



        // Create User Learning Activity

        UserLearningActivity newUserLearningActivity = new UserLearningActivity(contentModel,
                "",
                    "",
                    "",
                    verseCount,
                    new ArrayList<Practice>(),
                    0);


        return newUserLearningActivity;

    }








}
