/*
 * Builds a BillingClient that reports to the caller's listener, with pending purchases enabled.
 * The client comes back unconnected, so the caller must start its connection before using it.
 */
package com.sylalix.keypsd.learnpoemsfinal.Utils;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

/**
 * Builds a new BillingClient per call, so each caller gets its own purchase updates.
 */
public class BillingClientSetup {

    public static BillingClient getInstance(Context context, PurchasesUpdatedListener listener) {
        return BillingClient.newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build();
    }
}
