/*
 * On click with action 13, starts an in-app purchase of one fixed product from the subscription
 * screen; other numbers do nothing.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.sylalix.keypsd.learnpoemsfinal.screens.subscription.SubscriptionActivity;

/**
 * Click listener that the other version's screens share; the number given with the screen picks
 * the action.
 */
public class ClickActionListener implements View.OnClickListener {

    private final int action;
    private final Activity activity;

    public ClickActionListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 13: {
                // The subscription screen's lifetime button: buy the app.
                SubscriptionActivity screen = (SubscriptionActivity) activity;
                // INAPP rather than the plan cards' SUBS, so it is a one-time purchase and not a
                // renewing one. The activity must be a SubscriptionActivity for the cast.
                screen.billingHelper.purchase(screen.billingClient, "lifetime_sub2", BillingClient.SkuType.INAPP);
                break;
            }
        }
    }
}
