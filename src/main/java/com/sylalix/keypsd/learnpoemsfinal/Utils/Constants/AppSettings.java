/*
 * Fixed size limits for user content: item count, with a lower cap for the free version, verse
 * count and character count.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils.Constants;

public class AppSettings {
    public static final int MAX_CONTENT_COUNT = 100;
    public static final int MAX_CONTENT_COUNT_FOR_FREE_VERSION = 3;

    public static final int MAX_VERSES_COUNT = 30;

    public static final int MAX_CHARACTER_COUNT = 20000;

}
