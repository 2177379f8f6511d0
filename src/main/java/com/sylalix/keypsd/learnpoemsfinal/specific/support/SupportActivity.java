/*
 * Sets up the support screen. It inflates the layout, colors the navigation bar and applies a
 * bundled font to the title text. It then attaches click listeners to the subscribe, rate and
 * share cards, and builds a FragmentHelper from this activity, a dialog and the root view.
 */
package com.sylalix.keypsd.learnpoemsfinal.specific.support;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.card.MaterialCardView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;

import utils.SubscribeClickListener;
import helpers.FragmentHelper;
import utils.ShareClickListener;

import events.RateClickListener;

public class SupportActivity extends AppCompatActivity {

    public MaterialCardView subscribeButton, rateButton, shareButton;
    public Dialog dialog;
    public static final int NONE = 0;
    public View parentLayout;
    public FragmentHelper supportHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, or every findViewById call below would return null.
        setContentView(R.layout.support_activity_support);

        parentLayout = findViewById(R.id.parent_layout_support);

        UIHelper.setNavBarColor(this);

        dialog = new Dialog(this);

        subscribeButton = findViewById(R.id.support_subscribe_button);
        rateButton = findViewById(R.id.support_rate_button);
        shareButton = findViewById(R.id.support_share_button);

        TextView textView = findViewById(R.id.support_app_textview);
        // createFromAsset reads the font from the app's assets folder and throws if the file is
        // missing.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        textView.setTypeface(custom_font);

        subscribeButton.setOnClickListener(new SubscribeClickListener(17, this));
        rateButton.setOnClickListener(new RateClickListener(15, this));
        shareButton.setOnClickListener(new ShareClickListener(12, this));

        // Created last so that the dialog and parentLayout it receives are already assigned rather
        // than null.
        supportHelper = new FragmentHelper(this, dialog, parentLayout);
    }

}
