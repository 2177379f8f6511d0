/*
 * Wraps two steps of a Play Billing purchase. purchase looks up the product's details and opens
 * the store's flow for it. handleResult is then called with the purchase update that follows and
 * runs the screen's callback only when the result succeeded. The caller must connect the client
 * before calling purchase, which otherwise does nothing.
 */
package helpers;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Purchases through Play Billing for the other version's subscription screen: starts the purchase
 * flow of a product and passes a finished purchase on.
 */
public class BillingHelper {

    private final Activity activity;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Runs the callback when the purchase went through with purchases; any other result (such as
     * the user leaving the flow) is only logged under the screen's tag.
     */
    public void handleResult(String tag, BillingResult billingResult, List<Purchase> purchases, Runnable callback) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            callback.run();
        } else {
            Log.i(tag, "Purchase not completed, response code " + billingResult.getResponseCode());
        }
    }

    /**
     * Opens the purchase flow of the product with the given id, once the store has described it.
     */
    public void purchase(BillingClient billingClient, String productId, String skuType) {
        // A client that is not yet connected turns the purchase into a silent no-op; nothing
        // retries it.
        if (!billingClient.isReady()) return;
        // Asks about a single product id; skuType tells the store whether it is a subscription or
        // an in-app product.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
                .setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            // Only the first details entry is used. An error, a null list or an empty list opens
            // nothing and logs nothing.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                // The returned result only says whether the flow opened; the purchase outcome
                // arrives later through the client's purchases listener.
                BillingResult result = billingClient.launchBillingFlow(activity,
                        BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.i("BillingHelper", "Purchase flow not opened, response code " + result.getResponseCode());
                }
            }
        });
    }
}
