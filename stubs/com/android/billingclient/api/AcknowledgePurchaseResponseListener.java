// Stand-in for com.android.billingclient.api.AcknowledgePurchaseResponseListener (Play Billing 2.x/3.x; not used here).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
