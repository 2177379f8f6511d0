package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes user data in the shared "SP_name" preferences. Learning activities sit under
 * "content_fromUser-<id>" keys.
 */
public class UserInformationHelper {

    public SharedPreferences mPrefs;
    public SharedPreferences.Editor prefsEditor;

    public UserInformationHelper(Activity activity){
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
    }

    /**
     * Returns the user stored as JSON under "user_information" in the older layout, or null when
     * absent or empty.
     */
    public User getUserInformationWithOldStructure(){
        Gson gson = new Gson();
        String json = "";

        if(mPrefs != null && !mPrefs.getString("user_information", "").equals("")){
            json = mPrefs.getString("user_information", "");
        }

        User user = null;
        if(!json.equals(""))
            user = gson.fromJson(json, User.class);


        return user;
    }

    /////////////////////////////////////////////////    GET /////////////////////////////////////////////////////////////////

    public String getUserName(){
        return mPrefs.getString("userName", "");
    }

    public String getPhotoUrl(){
        return mPrefs.getString("photo_url", "");
    }

    public long getUserScore(){
        return mPrefs.getLong("user_score", 0);
    }

    public int getMemorizedVerseCount(){
        return mPrefs.getInt("memorized_verse_count", 0);
    }

    public boolean isPro() {
        return mPrefs.getBoolean("isPro", false);
    }

    public boolean isErnest() { return getUserName().startsWith("Testuser") || getUserName().startsWith("deneme"); }

    /**
     * For these users ads default to on when the flag was never saved.
     */
    public boolean areAdsOnForErnest() { return isErnest() && mPrefs.getBoolean("ads_on_off", true); }

    /////////////////////////////////////////////////    GET USER LEARNING ACTIVITY /////////////////////////////////////////////////////////


    /**
     * Get all stored user learning activities, scanning at least the first 50 slots
     *
     * @return
     */
    public List<UserLearningActivity> getAllUserLearningActivitiesFromSharedPref(){

        Gson gson = new Gson();

        String json = "";
        List<UserLearningActivity> userLearningActivities = new ArrayList<>();
        for(int i = 0; ; i++){

            json = mPrefs.getString("content_fromUser-" + i, "");

            if((json.equals("") == false && json.equals("deleted") == false)){
                UserLearningActivity ula = gson.fromJson(json, UserLearningActivity.class);
                userLearningActivities.add(ula);
            }

            if(i >= 49 && json.equals(""))
                break;
        }

        return userLearningActivities;
    }

    /**
     * Get the user learning activity stored for the given content id
     *
     * @return
     */
    public UserLearningActivity getUserLearningActivityById(String contentId){

        Gson gson = new Gson();

        String json = "";

        json = mPrefs.getString("content_fromUser-" + contentId, "");

        // An absent key gives an empty string, and Gson returns null for it.
        UserLearningActivity ula = gson.fromJson(json, UserLearningActivity.class);

        return ula;
    }

    /**
     * Get total user learning activity count for user's own content count
     * @return
     */
    public int getUserLearningActivityCount(boolean isContComIncluded){

        int totalContentCount = 0;
        for(int i = 0; ; i++){

            String json = mPrefs.getString("content_fromUser-" + i, "");

            if(json.equals("") == false && ( json.equals("deleted") == false || isContComIncluded)){
                totalContentCount++;
            }

            if(json.equals(""))
                break;
        }

        return totalContentCount;
    }

    /**
     * Get all available content informations from user's learning activity and map them
     *
     * @return
     */
    public  List<ContentInformation> getAllContentInformationsFromSharedPref(){

        Gson gson = new Gson();

        List<ContentInformation> contentInformations = new ArrayList<>();

        String json = "";
        // Stops at the first empty slot. Each stored activity must have non-null content.
        for(int i = 0; ; i++){

            json = mPrefs.getString("content_fromUser-" + i, "");

            if(json.equals("") == false && json.equals("deleted") == false) {

                UserLearningActivity ula = gson.fromJson(json, UserLearningActivity.class);

                ContentModel cm = ula.getContent();

                ContentInformation ci = new ContentInformation(cm.getName(), cm.getAuthor(), cm.getContent_id(), cm.getContent_category());

                contentInformations.add(ci);
            }

            if(json.equals(""))
                break;
        }

        return contentInformations;
    }



    /////////////////////////////////////////////////   UPDATE INFORMATION IN SHARED PREF  /////////////////////////////////////////////////

    public void updateUserNameInSharedPref(String newName) {
        // commit writes synchronously. The other update methods do the same.
        prefsEditor.putString("userName", newName);
        prefsEditor.commit();
    }

    public void updatePhotoUrlInSharedPref(String photoUrl) {
        prefsEditor.putString("photo_url", photoUrl);

        prefsEditor.commit();
    }

    public void updateUserScoreInSharedPref(long userScore) {
        prefsEditor.putLong("user_score", userScore);
        prefsEditor.commit();
    }

    public void updateMemorizedVerseCountInSharedPref(int memorizedVerseCount) {
        prefsEditor.putInt("memorized_verse_count", memorizedVerseCount);
        prefsEditor.commit();
    }

    public void updateIsProInSharedPref(boolean isPro) {
        prefsEditor.putBoolean("isPro", isPro);
        prefsEditor.commit();
    }

    /**
     * Signs the user out of Firebase, and out of a still valid Facebook session, as the drawer's
     * sign-out does.
     */
    public void logOut() {
        FirebaseAuth.getInstance().signOut();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) LoginManager.getInstance().logOut();
    }

    ////////////////////////////////////   USER LEARNING ACTIVITY   //////////////////////////////////////////////


    private void updateAllUserLearningActivitiesInSharedPrefs(List<UserLearningActivity> userLearningActivities){

        for(UserLearningActivity ula : userLearningActivities){
            updateUserLearningActivityInSharedPref(ula);
        }
    }

    public void updateUserLearningActivityInSharedPref(UserLearningActivity ula) {
        Gson gson = new Gson();
        String json = gson.toJson(ula);

        // The list readers scan keys -0, -1, -2 and so on. An entry is found by them only if its
        // content id is such an index.
        prefsEditor.putString("content_fromUser-" + ula.getContent().getContent_id(), json);
        prefsEditor.commit();
    }

    public void deleteUserLearningActivityFromSharedPref(String contentId) {
        // A marker is written instead of removing the key, so the slot stays non-empty and index
        // scans continue past it.
        prefsEditor.putString("content_fromUser-" + contentId, "deleted");
        prefsEditor.commit();
    }

    ////////////////////////////////////   OTHERS   //////////////////////////////////////////////

    public void mapOldUserObjectToNewSharedPrefStructure(User user){
        // Learning activities are not copied here.
        updateUserNameInSharedPref(user.getUserName());
        updatePhotoUrlInSharedPref(user.getPhoto_url());
        updateUserScoreInSharedPref(user.getUser_score());
        updateMemorizedVerseCountInSharedPref(user.getMemorized_verse_count());
        updateIsProInSharedPref(user.getPro());
    }

    public void setAllUserInformationInSharedPref(User user){
        updateUserNameInSharedPref(user.getUserName());
        updatePhotoUrlInSharedPref(user.getPhoto_url());
        updateUserScoreInSharedPref(user.getUser_score());
        updateMemorizedVerseCountInSharedPref(user.getMemorized_verse_count());
        // Activities are written only when the list is non-null and non-empty. Otherwise the
        // stored slots stay as they are.
        if(user.getUserLastLearningActivities() != null && user.getUserLastLearningActivities().size() > 0)
            updateAllUserLearningActivitiesInSharedPrefs(user.getUserLastLearningActivities());

        updateIsProInSharedPref(user.getPro());
    }

    public User getUserObjectWithoutLearningActivities() {

        String userName = getUserName();
        String photo_url = getPhotoUrl();
        long user_score = getUserScore();
        int memorized_verse_count = getMemorizedVerseCount();
        boolean isPro = isPro();

        // Always builds the user with an empty activity list.
        User user = new User(userName, photo_url, user_score, memorized_verse_count, new ArrayList<>(), isPro);

        return user;
    }

}
