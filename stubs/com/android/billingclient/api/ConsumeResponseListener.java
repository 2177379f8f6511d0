// Stand-in for com.android.billingclient.api.ConsumeResponseListener (Play Billing 2.x/3.x; not used here).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
