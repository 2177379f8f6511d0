/*
 * Fetches a screen's ads through AdHelper. loadAd fills a banner view, and load creates an
 * interstitial for an ad unit and routes its events to the given handler.
 */
package ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.AdHelper;

import handlers.CallbackHandler;

/**
 * Loads a screen's ads through the main program's AdHelper: its banner, and an interstitial whose
 * events go to a CallbackHandler.
 */
public class DataLoader {

    private final Activity activity;

    public DataLoader(Activity activity, View parentLayout) {
        this.activity = activity;
    }

    /**
     * The interstitial ad unit of the given placement.
     */
    public static String getRequestId(int placement) {
        // The placement is formatted to at least two digits and appended, so 3 adds 03 and 12 adds
        // 12.
        return "ca-app-pub-0000000000000000/00000000" + String.format("%02d", placement);
    }

    public void loadAd(AdView adView) {
        AdHelper.setBannerAd(activity, adView);
    }

    public void load(String adUnitId, CallbackHandler listener) {
        // The ad is stored on the handler before the handler becomes its listener, so the handler
        // already holds the ad whose events it will receive.
        listener.interstitialAd = AdHelper.setInterstitialAd(activity, adUnitId);
        listener.interstitialAd.setAdListener(listener);
    }
}
