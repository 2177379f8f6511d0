/*
 * Data of one content, serialised to JSON with Gson and passed between screens as a Serializable.
 * The empty constructor serves Gson and callers that set fields one at a time. The six-argument
 * constructor chains to the four-argument one, then adds the verses and the category.
 * content_verses is filled lazily by getContent_verses when missing.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import android.app.Activity;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;

import java.io.Serializable;

/**
 * A content (poem, speech, holy-book chapter or the user's own text). The field names are the JSON
 * keys Gson writes into prefs and into the Firestore "content" string. alarmRequestCodes holds
 * comma-separated PendingIntent request codes.
 */
public class ContentModel implements Serializable {

    /**
     * Gson uses each field name as its JSON key, so renaming a field stops stored JSON from
     * filling it.
     */
    String name, author, content_id, content_category;
    String content_allverses_text;
    /**
     * Entry 0 is the whole text and each later entry is one verse; it may be null until
     * getContent_verses runs.
     */
    String[] content_verses;
    String alarmRequestCodes;

    public ContentModel() {

    }

    /**
     * Leaves content_verses and content_category null.
     */
    public ContentModel(String name, String content_allverses_text, String author, String content_id) {
        this.name = name;
        this.content_allverses_text = content_allverses_text;
        this.author = author;
        this.content_id = content_id;
    }

    public ContentModel(String name, String content_allverses_text, String[] content_verses, String author, String content_id, String content_category) {
        this(name, content_allverses_text, author, content_id);
        this.content_verses = content_verses;
        this.content_category = content_category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_category() {
        return content_category;
    }

    public void setContent_category(String content_category) {
        this.content_category = content_category;
    }

    public String getContent_allverses_text() {
        return content_allverses_text;
    }

    public void setContent_allverses_text(String content_allverses_text) {
        this.content_allverses_text = content_allverses_text;
    }

    /**
     * Index 0 is the whole text, then one entry per verse. A content saved without its verses
     * (older add flow, Firestore JSON) is split from its text on first use.
     */
    public String[] getContent_verses(Activity activity, UserLearningActivity userLearningActivity) {
        // The first call computes and caches the split; later calls return the same array, and a
        // cached array is not recomputed when the text changes.
        if (content_verses == null)
            content_verses = ContentHelper.seperateTheContentIntoVerses(activity, content_allverses_text, content_category);
        return content_verses;
    }

    /**
     * Replaces the cached split; setting null makes the next read split the text again.
     */
    public void setContent_verses(String[] content_verses) {
        this.content_verses = content_verses;
    }

    public String getAlarmRequestCodes() {
        return alarmRequestCodes;
    }

    public void setAlarmRequestCodes(String alarmRequestCodes) {
        this.alarmRequestCodes = alarmRequestCodes;
    }

}
