/*
 * Reads screen size class, pixel dimensions and build details from the platform. The size class
 * comes from the size bits of the configuration's screenLayout. It is used as a scale factor, as a
 * label for logs, and as a raw value.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

public class DeviceHelper {

    public static float getScreenSizeCoefficient(Activity activity){
        // The mask keeps only the size bits, because screenLayout also packs other layout flags.
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // An extra-large screen gives 2, a large one 1.5, and normal, small or undefined sizes
        // give 1.
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return 2;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return 1.5f;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
            default:
                return 1;
        }
    }

    public static String getScreenSizeForLog(Activity activity){
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        switch (screenSize) {
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "SCREENLAYOUT_SIZE_XLARGE";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "SCREENLAYOUT_SIZE_LARGE";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "SCREENLAYOUT_SIZE_NORMAL";
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "SCREENLAYOUT_SIZE_SMALL OR UNDEFINED";
            // Undefined sizes fall here and share the small-screen label.
            default:
                return "SCREENLAYOUT_SIZE_SMALL OR UNDEFINED";
        }
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getMetrics fills the fresh DisplayMetrics object in place; the height and width read
        // from it are in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int getScreenSize(Activity activity){
        return activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Combines manufacturer, model, SDK level and release name into one readable string.
     */
    public static String getDeviceInfo(){
        return "manufacturer " + Build.MANUFACTURER
                + " model " + Build.MODEL + " version " + Build.VERSION.SDK_INT
                + " versionRelease " + Build.VERSION.RELEASE;
    }
}
