package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;

import java.io.Serializable;

public class DeviceInfoMethods implements Serializable {

    CommonVariables cv;

    //**********************************************************************************************
    //*   CONSTRUCTOR METHOD

    DeviceInfoMethods(CommonVariables mv) {
        this.cv = mv;
    }

    //* CONSTRUCTOR METHOD
    //**********************************************************************************************
    //*   DEVICE SIZE - DIMENSION - INFORMATION METHODS

    /**
     * Bu metot telefonun ekran yuksekligini gondermektedir.
     *
     * @return Telefonun ekran yuksekligi
     */
    public int getScreenHeight(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The value is in physical pixels, not dp.
        cv.activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        return height;
    }

    /**
     * Bu metot telefonun ekran genisligini gondermektedir.
     *
     * @return Telefonun ekran genisligi
     */
    public int getScreenWidth(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Same as getScreenHeight: the width is in physical pixels.
        cv.activity.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        return  width;
    }

    /**
     * This method gets screen size. It can be small, large, normal, or any other screen size
     *
     * @return It returns integer value which tells the size of screen according to Configuration
     * values.
     */
    public int getScreenSize() {
        // Returns one of the Configuration.SCREENLAYOUT_SIZE_* constants, for example
        // SCREENLAYOUT_SIZE_LARGE. It uses the same mask as getCoefficient and the drawer icon
        // choice.
        int screenSize = cv.activity.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize;
    }

    /**
     * Returns nothing. Manufacturer, model, SDK level and release are only written to the log
     * under "MyActivity".
     */
    public void getDeviceInfo(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String versionRelease = Build.VERSION.RELEASE;

        Log.i("MyActivity", "manufacturer " + manufacturer
                + " \n model " + model
                + " \n version " + version
                + " \n versionRelease " + versionRelease
        );

    }

    //* DEVICE SIZE - DIMENSION - INFORMATION METHODS
    //**********************************************************************************************

}
