// Stand-in for com.google.android.gms.ads.AdListener (play-services-ads is not used here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
