/*
 * Holds a user's profile and progress as a plain bean. The full constructor sets every field and
 * the getters expose them for serialisation. Only the score and the pro flag have setters, so
 * those two are the values changed in place. The no-argument constructor lets the deserialisers
 * create the object and fill the fields.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import java.util.List;

/**
 * The user document (Firestore Users/<uid>, and the older "user_information" JSON in prefs).
 * The field names are the property names of the getters, so Gson and Firestore agree.
 */
public class User {

    private String userName, photo_url;
    private long user_score;
    private int memorized_verse_count;
    private List<UserLearningActivity> userLastLearningActivities;
    /**
     * The field is named pro and read through getPro, so both the field and the getter give the
     * stored property "pro".
     */
    private boolean pro;

    public User() {

    }

    /**
     * The activities list is stored as given, not copied.
     */
    public User(String userName, String photo_url, long user_score, int memorized_verse_count, List<UserLearningActivity> userLastLearningActivities, boolean isPro) {
        this.userName = userName;
        this.photo_url = photo_url;
        this.user_score = user_score;
        this.memorized_verse_count = memorized_verse_count;
        this.userLastLearningActivities = userLastLearningActivities;
        this.pro = isPro;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public long getUser_score() {
        return user_score;
    }

    public void setUser_score(long user_score) {
        this.user_score = user_score;
    }

    public int getMemorized_verse_count() {
        return memorized_verse_count;
    }

    public List<UserLearningActivity> getUserLastLearningActivities() {
        return userLastLearningActivities;
    }

    public boolean getPro() {
        return pro;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }
}
