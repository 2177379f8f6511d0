/*
 * Ties one content item to the user's learning state on it: its practices, the index of the last
 * finished practice, a verse count and three strings for progress and star text. It is
 * Serializable so the whole object can ride in a Bundle; AddContentFirstFragment reads it back
 * with getSerializable and edits its content. Java serialization also writes the referenced
 * ContentModel and every Practice in the list.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserLearningActivity implements Serializable {
    //Main attributes
    ContentModel content;
    List<Practice> practices;

    int last_finished_practice_index;


    String progress_str, progress_stars_str, reciting_stars_str;
    int verse_count;

    /**
     * Leaves every field null or 0 until setters fill them.
     */
    public UserLearningActivity(){

    }


    public UserLearningActivity(ContentModel content, String reciting_stars_str, String progress_str, String progress_stars_str, int verse_count, List<Practice> practices, int last_finished_practice_index) {
        this.content = content;
        this.reciting_stars_str = reciting_stars_str;
        this.progress_str = progress_str;
        this.progress_stars_str = progress_stars_str;
        this.verse_count = verse_count;
        // The new ArrayList is replaced at once by the passed reference, so the object shares the
        // caller's list, and a null argument leaves practices null.
        this.practices = new ArrayList<>();
        this.practices = practices;
        this.last_finished_practice_index = last_finished_practice_index;
    }

    public int getVerse_count() {
        return verse_count;
    }

    public void setVerse_count(int verse_count) {
        this.verse_count = verse_count;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Practice> getPractices() {
        return practices;
    }

    public void setPractices(List<Practice> practices) {
        this.practices = practices;
    }

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public String getProgress_str() {
        return progress_str;
    }

    public void setProgress_str(String progress_str) {
        this.progress_str = progress_str;
    }

    public String getProgress_stars_str() {
        return progress_stars_str;
    }

    public void setProgress_stars_str(String progress_stars_str) {
        this.progress_stars_str = progress_stars_str;
    }

    public int getLast_finished_practice_index() {
        return last_finished_practice_index;
    }

    public void setLast_finished_practice_index(int last_finished_practice_index) {
        this.last_finished_practice_index = last_finished_practice_index;
    }

    public String getReciting_stars_str() {
        return reciting_stars_str;
    }

    public void setReciting_stars_str(String reciting_stars_str) {
        this.reciting_stars_str = reciting_stars_str;
    }

    /**
     * Lists the fields for logging; content and practices print through their own toString.
     */
    @Override
    public String toString() {
        return "UserLearningActivity{" +
                "content=" + content +
                ", practices=" + practices +
                ", last_finished_practice_index=" + last_finished_practice_index +
                ", progress_str='" + progress_str + '\'' +
                ", progress_stars_str='" + progress_stars_str + '\'' +
                ", verse_count=" + verse_count +
                '}';
    }

}
