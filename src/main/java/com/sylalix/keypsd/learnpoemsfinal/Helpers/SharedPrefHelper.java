/*
 * Writes one value to the shared preferences file the helpers use, picking the typed setter from
 * the value's runtime class.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

    /**
     * Only String, Integer, Boolean and Long are stored. Any other type, or null, fails every
     * check, and commit still runs with nothing written.
     */
    public static void saveInfoToSharedPref(Activity activity, String key, Object value) {

        SharedPreferences mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();

        if (value instanceof String) {
            prefsEditor.putString(key, String.valueOf(value));
        }

        if(value instanceof Integer) {
            prefsEditor.putInt(key, (int) value);
        }

        if(value instanceof Boolean) {
            prefsEditor.putBoolean(key, (boolean) value);
        }

        if(value instanceof Long) {
            prefsEditor.putLong(key, (long) value);
        }

        prefsEditor.commit();
    }
}
