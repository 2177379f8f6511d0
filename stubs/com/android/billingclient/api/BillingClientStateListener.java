// Stand-in for com.android.billingclient.api.BillingClientStateListener (Play Billing 2.x/3.x; not used here).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
