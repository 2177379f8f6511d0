/*
 * Reports whether the device has an active network that is connected now.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkHelper {

    public static boolean isNetworkConnected(Context mContext) {
        boolean isConnected;

        ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection. It is checked first so that isConnected is
        // never called on null.
        isConnected = mConnectivityManager.getActiveNetworkInfo() != null &&
                mConnectivityManager.getActiveNetworkInfo().isConnected();

        return isConnected;
    }


}
