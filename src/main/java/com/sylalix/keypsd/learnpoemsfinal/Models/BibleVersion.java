/*
 * Holds one Bible version's full title, abbreviated title and language as three mutable strings,
 * set together by the constructor and then read or replaced one at a time.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

public class BibleVersion {
    private String title, abbreviatedTitle, language;

    /**
     * No checks are made, so any value passed, null included, is stored as is.
     */
    public BibleVersion(String title, String abbreviatedTitle, String language){
        this.title = title;
        this.abbreviatedTitle = abbreviatedTitle;
        this.language = language;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbbreviatedTitle() {
        return abbreviatedTitle;
    }

    public void setAbbreviatedTitle(String abbreviatedTitle) {
        this.abbreviatedTitle = abbreviatedTitle;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
