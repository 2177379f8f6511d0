/*
 * An ad listener that carries a public interstitial field; FragmentHelper.start reads
 * interstitialAd and shows the ad when it has loaded.
 */
package handlers;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Listens to a screen's interstitial (ads.DataLoader.load) and keeps it, so the screen can show it
 * once it has loaded.
 */
public class CallbackHandler extends AdListener {

    public InterstitialAd interstitialAd;

    public CallbackHandler(Activity activity) {
    }
}
