/*
 * Key strings for user fields; most are snake_case, but USERNAME and PRO are camelCase, so entries
 * must be read through these constants exactly.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils.Constants;

public class UserSharedPrefFieldsTexts {
    public static final String USER_SCORE = "user_score";
    public static final String USER_INFORMATION = "user_information";
    public static final String USERNAME = "userName";
    public static final String MEMORIZED_VERSE_COUNT = "memorized_verse_count";
    public static final String PHOTO_URL = "photo_url";
    public static final String PRO = "isPro";
}
