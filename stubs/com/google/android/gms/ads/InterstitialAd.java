// Stand-in for com.google.android.gms.ads.InterstitialAd (play-services-ads 19.x; not used here): it never loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * The listener is dropped, so none of its callbacks ever runs.
     */
    public void setAdListener(AdListener adListener) {
    }
}
