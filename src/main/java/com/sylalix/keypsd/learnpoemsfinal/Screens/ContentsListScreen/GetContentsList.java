/*
 * Builds the list of poems or speeches for the contents screen and hands it to
 * ContentsListActivity.showList, together with a list of UserLearningActivity objects aligned to
 * it by index. getContentList picks the source. The recent-activities section reads saved
 * activities from shared preferences. Any other section runs a Firestore query whose path depends
 * on the section, unless the user name is empty, in which case ContentHelper's default list is
 * used. The local and Firestore paths both append to the contentInformations field, so position k
 * there describes the activity at position k of the second list. The Firestore result arrives
 * asynchronously, after getContentListFromFirebase has returned.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LanguageHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class GetContentsList {

    private Activity activity;
    private int current_section_id;
    private UserInformationHelper userInformationHelper;
    private ContentHelper contentHelper;


    /**
     * Filled by the loaders and handed to showList. The local load and a successful Firestore load
     * append to it, and a failed query replaces it.
     */
    private List<ContentInformation> contentInformations;





    public GetContentsList(Activity activity, int current_section_id) {
        this.activity = activity;
        this.userInformationHelper = new UserInformationHelper(activity);
        contentHelper = new ContentHelper(activity);
        this.current_section_id = current_section_id;

        contentInformations = new ArrayList<>();

    }




    public void getContentList(){

        // The recent-activities section reads only local data, even for a signed-in user.
        if(current_section_id == Constants.SON_AKTIVITELER_SECTION_ID){

            getContentListFromLastActivitiesInSharedPref();
        }
        else{

            // An empty user name selects ContentHelper's default list, and this branch does not
            // call showList itself.
            if(!userInformationHelper.getUserName().equals(""))
                getContentListFromFirebase();
            else
                contentHelper.getListWithDefaultContent(current_section_id);

        }
    }





    // Get contents from user learning activities in shared preferences
    private void getContentListFromLastActivitiesInSharedPref(){

        List<UserLearningActivity> all_userLearningActivity = userInformationHelper.getAllUserLearningActivitiesFromSharedPref();
        List<UserLearningActivity> all_userLearningActivity_inverse = new ArrayList<>();


        // Walks from the last saved element to the first, so the activity stored last is listed
        // first: saved A, B, C appear as C, B, A.
        for(int i =all_userLearningActivity.size()-1;  i>= 0; i-- ){

            UserLearningActivity userLearningActivity = all_userLearningActivity.get(i);
            ContentModel contentModel = userLearningActivity.getContent();

            // The row id comes from the saved model, whereas the Firestore path uses the document
            // id.
            ContentInformation contentInformation = new ContentInformation(contentModel.getName(),
                    contentModel.getAuthor(),
                    contentModel.getContent_id(),
                    contentModel.getContent_category());

            // Both lists gain one entry per step, which keeps them aligned index by index for
            // showList.
            all_userLearningActivity_inverse.add(userLearningActivity);
            contentInformations.add(contentInformation);

        }


        ((ContentsListActivity)activity).showList(contentInformations, all_userLearningActivity_inverse);



    }








    /**
     * Poems and speeches each get a collection under a language segment returned by
     * LanguageHelper, and any other section gets an empty string.
     */
    private String getFirebasePath(){

        if(current_section_id == Constants.SIIRLER_SECTION_ID)
            return "Contents/" + LanguageHelper.displayEnglishContentToAllExceptRussian() + "/contents";
        else if(current_section_id == Constants.SPEECHES_SECTION_ID)
            return "Contents/" + LanguageHelper.displayEnglishContentToAllExceptRussian() + "/speeches";
        else
            return "";
    }






    // Get contents from firebase
    private void getContentListFromFirebase() {

        List<UserLearningActivity> userLearningActivities = new ArrayList<>();


        String firebasePath =  getFirebasePath();

        FirebaseFirestore db = FirebaseFirestore.getInstance();


        // Only documents whose valid field is the string "1" come back, highest clickCount first,
        // and that order is the order shown.
        db.collection(firebasePath)
                .whereEqualTo("valid", "1")

                .orderBy("clickCount", Query.Direction.DESCENDING)

                .get()

                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {


                                // Content information

                                String contentString = document.getData().get("content").toString();

                                // The string form of the content field, read just above, is JSON
                                // that Gson maps to a ContentModel.
                                Gson gson = new Gson();
                                ContentModel contentModel = gson.fromJson(contentString, ContentModel.class);


                                // Splitting follows the parsed category, and totalVerses is the
                                // number of pieces it yields.
                                String[] content_allverses = ContentHelper.seperateTheContentIntoVerses(activity,
                                                                                                        contentModel.getContent_allverses_text(),
                                                                                                        contentModel.getContent_category());
                                int totalVerses = content_allverses.length;

                                contentModel = new ContentModel(contentModel.getName(),
                                        contentModel.getContent_allverses_text(),
                                        content_allverses,
                                        contentModel.getAuthor(),
                                        contentModel.getContent_id(),
                                        contentModel.getContent_category()
                                        );




                                //-- User learning activity ---

                                contentModel.setContent_id("NO_ID");

                                // The row keeps the document id while the model's id is "NO_ID".
                                // GetContent later finds a saved copy of such a model by its name
                                // and text.
                                ContentInformation contentInformation = new ContentInformation(contentModel.getName(),
                                        contentModel.getAuthor(),
                                        document.getId(),
                                        contentModel.getContent_category());
                                contentInformations.add(contentInformation);


                                // A bare, unsaved activity that holds only the model and the verse
                                // count. When the item has no saved record, GetContentFromFirebase
                                // builds a stored one with progress strings and practices.
                                UserLearningActivity userLearningActivity = new UserLearningActivity(contentModel,
                                        "",
                                        "",
                                        "",
                                        totalVerses,
                                        new ArrayList<Practice>(),
                                        0);

                                userLearningActivities.add(userLearningActivity);


                            }


                            ((ContentsListActivity)activity).showList(contentInformations, userLearningActivities);


                        } else {

                            // Replacing the field means a failed query shows an empty list,
                            // whatever was loaded before. userLearningActivities is still empty at
                            // this point.
                            contentInformations = new ArrayList<>();

                            ((ContentsListActivity)activity).showList(contentInformations, userLearningActivities);

                        }
                    }
                });






    }









}
