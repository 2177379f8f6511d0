// Stand-in for com.android.billingclient.api.SkuDetailsResponseListener (Play Billing 2.x/3.x; not used here).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
