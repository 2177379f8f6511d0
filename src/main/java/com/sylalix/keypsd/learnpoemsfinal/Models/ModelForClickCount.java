/*
 * Pairs a UserLearningActivity with a content id string; both are set in the constructor and can
 * be replaced through setters. Nothing checks that the id matches the activity's content.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

public class ModelForClickCount {
    UserLearningActivity userLearningActivity;
    String content_id;

    public ModelForClickCount(UserLearningActivity userLearningActivity, String content_id) {
        this.userLearningActivity = userLearningActivity;
        this.content_id = content_id;
    }

    public UserLearningActivity getUserLearningActivity() {
        return userLearningActivity;
    }

    public void setUserLearningActivity(UserLearningActivity userLearningActivity) {
        this.userLearningActivity = userLearningActivity;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }
}
