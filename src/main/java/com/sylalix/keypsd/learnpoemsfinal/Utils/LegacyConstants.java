/*
 * Gathers fixed values in one place: a developer switch, theme ids, ad unit names, content key
 * prefixes, subscription product ids and section ids. Nothing here is computed. Callers compare
 * against these values or build strings from them, so changing one changes which stored keys and
 * ids match.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils;

public class LegacyConstants {
    /**
     * A compile-time constant, so code inside if (DEVELOPER_MODE) is left out of the build while
     * it is false.
     */
    public static final boolean DEVELOPER_MODE = false;
    /**
     * DARK_MODE is 0, so an int field that was never assigned a theme reads as dark mode.
     */
    public static final int LIGHT_MODE=1;
    public static final int DARK_MODE=0;
    public static final int YELLOW_MODE=2;
    public static final String EXERCISE_TICKET_REWARDED_ID="YOUR_EXERCISE_TICKET_REWARDED_ID";
    public static final String ADD_CONTENT_REWARDED_ID="YOUR_ADD_CONTENT_REWARDED_ID";
    public static final String PRO_SUPPORT_REWARDED_ID="YOUR_PRO_SUPPORT_REWARDED_ID";

    public static final String APP_AD_ID="YOUR_APP_AD_ID";
    public static final String READ_POEM_BANNER_ID="YOUR_READ_POEM_BANNER_ID";
    public static final String RECITING_INTERSTITIAL_ID="YOUR_RECITING_INTERSTITIAL_ID";
    public static final String TAP_FIRST_INTERSTITIAL_ID="YOUR_TAP_FIRST_INTERSTITIAL_ID";
    public static final String WRITE_INTERSTITIAL_ID="YOUR_WRITE_INTERSTITIAL_ID";
    public static final String MULTIPLE_CHOICE_INTERSTITIAL_ID="YOUR_MULTIPLE_CHOICE_INTERSTITIAL_ID";
    public static final String LEARNING_ASSISTANT_INTERSTITIAL_ID="YOUR_LEARNING_ASSISTANT_INTERSTITIAL_ID";
    public static final String INFO_INTERSTITIAL_ID="YOUR_INFO_INTERSTITIAL_ID";





    /**
     * The two prefixes differ, so appending the same id to each still gives distinct strings.
     */
    public static final String CONTENT_FROM_USER="content_fromUser-";
    /**
     * Neither prefix starts the other, so a startsWith check on either one tells which source a
     * key came from.
     */
    public static final String CONTENT_FROM_DB="content_fromDb-";

    /**
     * SUB_LIFETIME is a prefix of SUB_LIFETIME2, so a startsWith check would match both. The
     * values don't follow the names, e.g. SUB_3MONTHS is "learnpoems".
     */
    public static final String SUB_LIFETIME2="lifetime_sub2";
    public static final String SUB_LIFETIME="lifetime_sub";
    public static final String SUB_MONTHLY="learnpoemsbyheart";
    public static final String SUB_YEARLY="learnpoemsyearly";
    public static final String SUB_3MONTHS="learnpoems";


    /**
     * Section ids compared with a list's section id. 100 and 101 sit well apart from the small
     * numbered sections such as 3.
     */
    public static final int ICERIK_EKLE_SECTION_ID = 101;
    public static final int SON_AKTIVITELER_SECTION_ID = 100;
    public static final int SIIRLER_SECTION_ID = 3;


    public static final String banner_test_id = "ca-app-pub-3940256099942544/6300978111";
    public static final String interstitial_test_id = "ca-app-pub-3940256099942544/1033173712";
    public static final String rewarded_test_id = "ca-app-pub-3940256099942544/5224354917";
    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

}
