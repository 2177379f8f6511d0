/*
 * Forwards the purchases of one finished flow to the subscription screen; as a Runnable it can be
 * posted to a thread or handler.
 */
package purchasecallbacks;

import com.android.billingclient.api.Purchase;
import com.sylalix.keypsd.learnpoemsfinal.screens.subscription.SubscriptionActivity;

import java.util.List;

/**
 * Takes the purchases of a finished purchase flow into the subscription screen: a lifetime
 * purchase, then the subscriptions (which keep pro when the app is owned).
 */
public class PurchasesCallback implements Runnable {

    private final SubscriptionActivity activity;
    private final List<Purchase> purchases;

    public PurchasesCallback(SubscriptionActivity activity, List<Purchase> purchases) {
        this.activity = activity;
        this.purchases = purchases;
    }

    @Override
    public void run() {
        // Runs first because its answer, whether the app is owned outright, is passed on to
        // processPurchases.
        boolean ownsTheApp = activity.handleOwnedPurchase(purchases);
        activity.processPurchases(purchases, ownsTheApp);
    }
}
