/*
 * Works out at startup whether the user holds a premium purchase and stores the answer as the pro
 * flag through UserInformationHelper. recognizeProUser gets a billing client with the activity as
 * its purchases-updated listener and starts the connection. Once setup reports OK, it reads cached
 * one-time (INAPP) purchases and then subscriptions (SUBS). The in-app result is passed into the
 * subscription check, so the pro flag is cleared only when neither list has a purchased item.
 * Purchased subscriptions that are not yet acknowledged are acknowledged through the same client.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Utils.BillingClientSetup;

import java.util.Arrays;
import java.util.List;

public class ProUserRecognition {
    private Activity activity;
    private BillingClient billingClient;

    /**
     * Assigned at the start of recognizeProUser, before the connection starts, so it exists
     * whenever handleItemAlreadyPurchaseForSubscription acknowledges a purchase.
     */
    private AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    private UserInformationHelper userInformationHelper;


    /**
     * The activity must also implement PurchasesUpdatedListener, because recognizeProUser casts it
     * to that type and the cast throws ClassCastException otherwise.
     */
    public ProUserRecognition(Activity activity) {
        this.activity = activity;
        userInformationHelper = new UserInformationHelper(activity);
    }

    public void recognizeProUser(){
        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            }
        };
        billingClient = BillingClientSetup.getInstance(activity,(PurchasesUpdatedListener) activity);
        //Start connection with Google Play Billing
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Purchases are read only on a successful setup; any other response code leaves
                // the stored pro flag as it was.
                if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready, you can query purchases here.
                    List<String> skuListToSubscriptions = Arrays.asList("learnpoemsbyheart", "learnpoems", "learnpoemsyearly");
                    SkuDetailsParams.Builder skuDetailsParamsToSubscription = SkuDetailsParams.newBuilder();
                    skuDetailsParamsToSubscription.setSkusList(skuListToSubscriptions).setType(BillingClient.SkuType.SUBS);
                    if(billingClient.isReady()) {
                        skuDetailsParamsToSubscription.build();
                    }
                    List<String> skuListToproducts = Arrays.asList("lifetime_sub", "lifetime_sub2");
                    SkuDetailsParams.Builder skuDetailsParamsInapp = SkuDetailsParams.newBuilder();
                    skuDetailsParamsInapp.setSkusList(skuListToproducts).setType(BillingClient.SkuType.INAPP);
                    if(billingClient.isReady()) {
                        skuDetailsParamsInapp.build();
                    }
                    // queryPurchases returns the Play Store's cached purchases synchronously, so
                    // both lists are ready here without another callback.
                    Purchase.PurchasesResult purchasesResultInapp = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> purchasesListInapp = purchasesResultInapp.getPurchasesList();
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                    // The order matters: the subscription check clears the flag when it finds
                    // nothing, unless the in-app check has already returned true.
                    boolean alreadyPurchasedInApp = handleItemAlreadyPurchaseForProduct(purchasesListInapp);
                    handleItemAlreadyPurchaseForSubscription(purchasesList,alreadyPurchasedInApp);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i("here","Billing service disconnected");
            }
        });
    }

    /**
     * Sets the pro flag and returns true at the first PURCHASED entry; a null list, an empty list
     * or a list of only non-purchased entries returns false without touching the flag. For
     * example, [PENDING, PURCHASED] sets the flag on the second entry and returns true.
     */
    private boolean handleItemAlreadyPurchaseForProduct(List<Purchase> purchasesList) {
        if (purchasesList == null || purchasesList.size() == 0) {
            return false;
        }
        for (Purchase purchase : purchasesList) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                userInformationHelper.updateIsProInSharedPref(true);
                return true;
            }
        }

        return false;
    }

    /**
     * Unlike the in-app check, this walks every entry so that each purchased subscription gets
     * acknowledged. A null list returns before the flag can be cleared, while an empty list clears
     * it when alreadyPurchased is false.
     */
    private void handleItemAlreadyPurchaseForSubscription(List<Purchase> purchasesList,boolean alreadyPurchased) {
        if (purchasesList == null) {
            return;
        }
            boolean purchased = false;

            for (Purchase purchase : purchasesList) {
                if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                    // Acknowledge purchase and grant the item to the user
                    purchased = true;
                    userInformationHelper.updateIsProInSharedPref(true);
                    // Only purchases not yet acknowledged send an acknowledgement, so later
                    // launches don't send it again for the same token.
                    if(!purchase.isAcknowledged()){
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams,acknowledgePurchaseResponseListener);
                    }
                }
            }
            // For example, no purchased subscription and alreadyPurchased false writes false; the
            // same case with an in-app purchase found (alreadyPurchased true) leaves the earlier
            // true in place.
            if (!purchased && !alreadyPurchased) {
                userInformationHelper.updateIsProInSharedPref(false);
            }

    }
}
