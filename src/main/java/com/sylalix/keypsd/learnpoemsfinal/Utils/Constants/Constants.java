/*
 * Collects app-wide values: numeric section ids, content type strings, theme mode numbers, font
 * names, preference keys, service hosts, subscription ids and ad unit ids. The Bible key and the
 * two API hosts are plain static fields, so any code can reassign them and every reader sees the
 * change.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils.Constants;

public class Constants {
    /**
     * Section ids are distinct (3 to 6 and 100 to 104), so they can be switched on without
     * clashes.
     */
    public static final int ICERIK_EKLE_SECTION_ID = 101;
    public static final int PROFILE_SECTION_ID = 103;
    public static final int PREMIUM_SECTION_ID = 102;
    public static final int SON_AKTIVITELER_SECTION_ID = 100;
    public static final int SIIRLER_SECTION_ID = 3;
    public static final int SPEECHES_SECTION_ID = 4;
    public static final int BIBLE_SECTION_ID = 5;
    public static final int QURAN_SECTION_ID = 6;
    public static final int SUPPORT_SECTION_ID = 104;


    public static final String SIIRLER_STR = "poem";
    public static final String SPEECHES_STR = "speech";
    public static final String BIBLE_STR = "bible_verse";

    /**
     * Theme modes are the distinct ints 0 to 2; dark is 0, so an unset int field compares equal to
     * dark.
     */
    public static final int LIGHT_MODE = 1;
    public static final int DARK_MODE = 0;
    public static final int YELLOW_MODE = 2;
    /**
     * Final and false, so it cannot be turned on at run time.
     */
    public static final boolean DEVELOPER_MODE = false;

    public static final String MONTHLY = "MONTHLY";
    public static final String WEEKLY = "WEEKLY";
    public static final String DAILY = "DAILY";

    /**
     * Each value ends in a hyphen that is part of the string, so matching or splitting on it must
     * keep that character.
     */
    public static final String CONTENT_FROM_DB = "content_fromDb-";
    public static final String CONTENT_FROM_USER = "content_fromUser-";

    public static final String MONOSPACE = "MONOSPACE";
    public static final String SERIF = "SERIF";
    /**
     * The value has a space where the name has an underscore, so compare against this constant.
     */
    public static final String SANS_SERIF = "SANS SERIF";

    public static final String USER_CATEGORIES = "user_categories";
    public static final String USER_DASHBOARD_CATEGORIES = "user_dashboard_categories";

    /**
     * Not final, so it can be reassigned at run time.
     */
    public static String BIBLE_API_KEY = "YOUR_BIBLE_API_KEY";

    /**
     * Hosts of the Quran and Bible APIs; not final, so a run can point them at a local stand-in.
     */
    public static String QURAN_API_HOST = "https://api.alquran.cloud";
    /**
     * Neither host ends in a slash, so a path joined to it must bring its own leading one.
     */
    public static String BIBLE_API_HOST = "https://api.biblia.com";

    /**
     * The stored ids do not follow the constant names, so code must use these constants rather
     * than rebuild the strings.
     */
    public static final String SUB_MONTHLY = "learnpoemsbyheart";
    public static final String SUB_3MONTHS = "learnpoems";
    public static final String SUB_YEARLY = "learnpoemsyearly";
    public static final String SUB_LIFETIME = "lifetime_sub";
    public static final String SUB_LIFETIME2 = "lifetime_sub2";

    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    public static final String TAP_FIRST_INTERSTITIAL_ID = "YOUR_TAP_FIRST_INTERSTITIAL_ID";
    public static final String WRITE_INTERSTITIAL_ID = "YOUR_WRITE_INTERSTITIAL_ID";
    public static final String INFO_INTERSTITIAL_ID = "YOUR_INFO_INTERSTITIAL_ID";
    public static final String RECITING_INTERSTITIAL_ID = "YOUR_RECITING_INTERSTITIAL_ID";
    public static final String MULTIPLE_CHOICE_INTERSTITIAL_ID = "YOUR_MULTIPLE_CHOICE_INTERSTITIAL_ID";
    public static final String LEARNING_ASSISTANT_INTERSTITIAL_ID = "YOUR_LEARNING_ASSISTANT_INTERSTITIAL_ID";
    public static final String READ_POEM_BANNER_ID = "YOUR_READ_POEM_BANNER_ID";

    public static final String ADD_CONTENT_REWARDED_ID = "YOUR_ADD_CONTENT_REWARDED_ID";
    public static final String EXERCISE_TICKET_REWARDED_ID = "YOUR_EXERCISE_TICKET_REWARDED_ID";
    public static final String PRO_SUPPORT_REWARDED_ID = "YOUR_PRO_SUPPORT_REWARDED_ID";
    public static final String APP_AD_ID = "YOUR_APP_AD_ID";

    /**
     * One id per ad format, unlike the per-screen ids above.
     */
    public static final String rewarded_test_id = "ca-app-pub-3940256099942544/5224354917";
    public static final String interstitial_test_id = "ca-app-pub-3940256099942544/1033173712";
    public static final String banner_test_id = "ca-app-pub-3940256099942544/6300978111";
}
