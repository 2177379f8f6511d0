/*
 * Starts a subscription purchase for the tapped card: with action 1, the card's index picks a
 * product id from the subscription screen's list.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.sylalix.keypsd.learnpoemsfinal.screens.subscription.SubscriptionActivity;

/**
 * Click listener of a card in a row of cards: the card's index and the number given with the
 * screen pick the action.
 */
public class CardClickListener implements View.OnClickListener {

    private final int index;
    private final int action;
    private final Activity activity;

    public CardClickListener(int index, int action, Activity activity) {
        this.index = index;
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1: {
                // A subscription plan: buy it.
                SubscriptionActivity screen = (SubscriptionActivity) activity;
                // index must lie within productIds, or get throws. The purchase goes through the
                // screen's billing helper and client as a SUBS product, and the activity must be a
                // SubscriptionActivity for the cast.
                screen.billingHelper.purchase(screen.billingClient, screen.productIds.get(index), BillingClient.SkuType.SUBS);
                break;
            }
        }
    }
}
