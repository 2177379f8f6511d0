/*
 * Reacts to the subscription screen's billing connection. After a successful setup it asks,
 * asynchronously, for the subscription prices and the lifetime item prices, then reads owned
 * purchases synchronously. Subscription prices go into the activity's priceTexts, matched by each
 * product id's index in productIds. The lifetime price goes into the buy button's label. Owned
 * one-time purchases are handled first; subscriptions are processed only when that handling
 * returns false.
 */
package billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.subscription.SubscriptionActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Once the subscription screen's billing client is connected: shows the plans' prices and the
 * lifetime price, then what the user already owns (a lifetime purchase first, else the
 * subscriptions).
 */
public class BillingConnectionListener implements BillingClientStateListener {

    private final SubscriptionActivity activity;

    public BillingConnectionListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Any setup failure leaves the prices and the ownership state as they were.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
        BillingClient billingClient = activity.billingClient;
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(activity.productIds)
                .setType(BillingClient.SkuType.SUBS).build(), (result, list) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) return;
            for (SkuDetails details : list) {
                // A returned sku that is not in productIds gives index -1 and is skipped;
                // priceTexts must be at least as long as productIds.
                int index = activity.productIds.indexOf(details.getSku());
                if (index >= 0) activity.priceTexts[index].setText(details.getPrice());
            }
        });
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("lifetime_sub", "lifetime_sub2"))
                .setType(BillingClient.SkuType.INAPP).build(), (result, list) -> {
            // The label uses the second item returned, so fewer than two items leaves the button
            // text as it was.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && list.size() >= 2) {
                activity.buyButton.setText(activity.getString(R.string.buy_app) + " " + list.get(1).getPrice());
            }
        });

        List<Purchase> products = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
        List<Purchase> subscriptions = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        // Short-circuit: handleOwnedPurchase runs only for a non-empty list, and when it returns
        // true the subscriptions are not processed.
        boolean ownsTheApp = products != null && !products.isEmpty() && activity.handleOwnedPurchase(products);
        if (!ownsTheApp && subscriptions != null && !subscriptions.isEmpty()) {
            activity.processPurchases(subscriptions, false);
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
