/*
 * Holds one key string, ADS_ON_OFF, for preference lookups.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils.Constants;

public class SharedPrefConstants {
    public static final String ADS_ON_OFF = "ads_on_off";

}
