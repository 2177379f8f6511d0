// Stand-in for com.google.android.gms.ads.AdView (play-services-ads is not used here): an empty banner.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Nothing loads. */
    public void loadAd(AdRequest adRequest) {
    }
}
