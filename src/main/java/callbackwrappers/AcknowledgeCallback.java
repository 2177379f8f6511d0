/*
 * Logs the acknowledgement's response code for the subscription screen (action 4); any other
 * action number ignores the response. Nothing retries here or reports to the user.
 */
package callbackwrappers;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

/**
 * Receives the answer to a purchase acknowledgement; the number given with the screen picks the
 * action.
 */
public class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {

    private final int action;

    public AcknowledgeCallback(int action) {
        this.action = action;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (action) {
            case 4:
                // The subscription screen: the purchase stays owned either way.
                Log.i("SubscriptionActivity", "Acknowledged, response code " + billingResult.getResponseCode());
                break;
        }
    }
}
