/*
 * Maps section ids to display titles, language-independent names and default categories, splits
 * text into verses, and loads a section's default contents from Firestore. Firestore paths are
 * built from a language segment and a collection picked by section. getListWithDefaultContent is
 * the only instance method. It relies on the activity given to the constructor, which must be a
 * ContentsListActivity because the result is delivered by casting to it.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.ContentMethods;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Section names, verse splitting and the default (app-provided) contents of sections 3 and 4.
 */
public class ContentHelper {

    /**
     * Rows shown to a user without a user name; signing up shows the whole list.
     */
    private static final int DEFAULT_CONTENT_COUNT = 5;

    /**
     * Used by getListWithDefaultContent both for the verse split and to deliver the finished
     * lists.
     */
    private Activity activity;

    public ContentHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Screen title of a section.
     */
    public static String getContentName(Activity activity, int sectionId) {
        // Only the last-activities and speeches sections have their own titles; every other
        // section, holy books included, is titled as poems.
        switch (sectionId) {
            case Constants.SON_AKTIVITELER_SECTION_ID:
                return activity.getString(R.string.your_last_activities);
            case Constants.SPEECHES_SECTION_ID:
                return activity.getString(R.string.speech);
            default:
                return activity.getString(R.string.poems);
        }
    }

    /**
     * Section name that doesn't depend on the device language (Firestore SectionClicks document id).
     */
    public static String getEnglishContentName(Activity activity, int sectionId) {
        // Unknown ids all map to Others, so they share a single name.
        switch (sectionId) {
            case Constants.SIIRLER_SECTION_ID: return "Poems";
            case Constants.SPEECHES_SECTION_ID: return "Speeches";
            case Constants.BIBLE_SECTION_ID: return "Bible";
            case Constants.QURAN_SECTION_ID: return "Quran";
            case Constants.SON_AKTIVITELER_SECTION_ID: return "Last Activities";
            case Constants.ICERIK_EKLE_SECTION_ID: return "Add Content";
            case Constants.PREMIUM_SECTION_ID: return "Premium";
            case Constants.PROFILE_SECTION_ID: return "Profile";
            case Constants.SUPPORT_SECTION_ID: return "Support";
            default: return "Others";
        }
    }

    /**
     * Category given to a content opened from a section (one of the default categories).
     */
    public static String getContentCategoryNameForDefautContents(Activity activity, int sectionId) {
        // Bible and Quran share one category, and unknown sections fall back to the generic
        // category name.
        switch (sectionId) {
            case Constants.SIIRLER_SECTION_ID: return activity.getString(R.string.poem);
            case Constants.SPEECHES_SECTION_ID: return activity.getString(R.string.speech);
            case Constants.BIBLE_SECTION_ID:
            case Constants.QURAN_SECTION_ID: return activity.getString(R.string.holy_book_verse);
            default: return activity.getString(R.string.category);
        }
    }

    /**
     * Index 0 is the whole text, then one entry per verse (verses are separated by blank lines).
     */
    public static String[] seperateTheContentIntoVerses(Activity activity, String text, String category) {
        // Every category is split the same way, by ContentMethods.seperateThePoemIntoVerses.
        return ContentMethods.seperateThePoemIntoVerses(text);
    }

    private static String getFirebaseCollection(int sectionId) {
        // Only the speeches section has a collection of its own; for example the Bible id maps to
        // contents.
        return sectionId == Constants.SPEECHES_SECTION_ID ? "speeches" : "contents";
    }

    public static void increaseClickCount(int sectionId, String language, String documentId) {
        // FieldValue.increment is applied on the server, so concurrent clicks from different
        // devices all count. update changes only an existing document.
        FirebaseFirestore.getInstance()
                .document("Contents/" + language + "/" + getFirebaseCollection(sectionId) + "/" + documentId)
                .update("clickCount", FieldValue.increment(1));
    }

    /**
     * The most clicked contents of the section, as GetContentsList builds them, handed to
     * ContentsListActivity.showList.
     */
    public void getListWithDefaultContent(int sectionId) {
        List<ContentInformation> contentInformations = new ArrayList<>();
        List<UserLearningActivity> userLearningActivities = new ArrayList<>();

        // The language segment comes from LanguageHelper. Only documents whose valid field is the
        // string "1" qualify, sorted by clickCount from highest, with at most
        // DEFAULT_CONTENT_COUNT (5). An equality filter combined with ordering on another field
        // needs a composite Firestore index.
        FirebaseFirestore.getInstance()
                .collection("Contents/" + LanguageHelper.displayEnglishContentToAllExceptRussian() + "/" + getFirebaseCollection(sectionId))
                .whereEqualTo("valid", "1")
                .orderBy("clickCount", Query.Direction.DESCENDING)
                .limit(DEFAULT_CONTENT_COUNT)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // On failure both lists stay empty, but showList is still called, so the
                        // screen always receives an answer, possibly an empty one.
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Each document holds its ContentModel as a JSON string in the
                                // content field, parsed here with Gson.
                                ContentModel contentModel = new Gson().fromJson(document.getData().get("content").toString(), ContentModel.class);
                                // The verses are recomputed from the text instead of taken from
                                // the JSON. content_id is set to NO_ID, while the row carries the
                                // Firestore document id.
                                String[] content_allverses = seperateTheContentIntoVerses(activity, contentModel.getContent_allverses_text(), contentModel.getContent_category());
                                contentModel.setContent_verses(content_allverses);
                                contentModel.setContent_id("NO_ID");

                                // Both lists grow together, so row i of contentInformations
                                // matches entry i of userLearningActivities.
                                contentInformations.add(new ContentInformation(contentModel.getName(), contentModel.getAuthor(), document.getId(), contentModel.getContent_category()));
                                userLearningActivities.add(new UserLearningActivity(contentModel, "", "", "", content_allverses.length, new ArrayList<Practice>(), 0));
                            }
                        }
                        ((ContentsListActivity) activity).showList(contentInformations, userLearningActivities);
                    }
                });
    }
}
