/*
 * Reads the device's default locale and returns its language as a code, as a three-way or two-way
 * choice for content, or as the native name of a given code.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import java.util.Locale;

public class LanguageHelper {

    /**
     * Returns the language code, such as "en" or "ru", not a display name.
     */
    public static String getUsersLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        return language;
    }

    public static String findLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getDisplayLanguage();
        // The display name is in the default locale's own language, so the match works only for
        // English or Russian locales. For example, a German device gives "Deutsch", and this
        // returns "Others".
        String usersLanguage = language.equals("English") || language.equals("русский") ? language : "Others";
        return usersLanguage;
    }

    public static String displayEnglishContentToAllExceptRussian() {
        Locale locale = Locale.getDefault();
        String language = locale.getDisplayLanguage();
        return language.equals("русский") ? language : "English";
    }

    public static String getDisplayLanguage(String langCode) {
        Locale loc = new Locale(langCode);
        String displayName = loc.getDisplayLanguage(loc);
        // Capitalizes the native name, so "ru" gives "Русский".
        return displayName.substring(0, 1).toUpperCase() + displayName.substring(1);
    }

}
