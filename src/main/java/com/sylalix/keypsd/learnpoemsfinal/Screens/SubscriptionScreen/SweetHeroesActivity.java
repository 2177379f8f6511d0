/*
 * Shows a grid of hero images and lets the user buy locked heroes as in-app products. onCreate
 * builds the views and draws the grid with no ownership data. The billing connection callback then
 * queries owned in-app purchases, builds a lock table and redraws the grid. onHeroClicked fetches
 * product details for the tapped slot and launches the purchase flow, whose result comes back
 * through onPurchasesUpdated; that method marks the new heroes unlocked, redraws the grid and
 * acknowledges each unacknowledged purchase. hero_images and didHeroBoughtList share one indexing:
 * slot i matches product id "hero"+i, and slot 0 is the first, always unlocked image.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sylalix.keypsd.learnpoemsfinal.Adapters.HeroAdapter;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.BillingClientSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements PurchasesUpdatedListener so that results of purchase flows started in onHeroClicked
 * arrive in onPurchasesUpdated.
 */
public class SweetHeroesActivity extends AppCompatActivity implements DialogInterface.OnClickListener, PurchasesUpdatedListener {

    GridView heroes_gridView;
    /**
     * Drawable ids per grid slot. Index 0 is the five-star image and index i, from 1 to 10, is the
     * image for product "hero"+i.
     */
    List<Integer> hero_images;
    /**
     * Lock flags per slot, 1 for unlocked and 0 for locked. A new list replaces it each time
     * billing setup succeeds, and setHeroAdapterToGridView updates it in place.
     */
    List<Integer> didHeroBoughtList;
    Button sweethero_ok_button;
    BillingClient billingClient;
    ConsumeResponseListener listener;
    /**
     * Callback passed to acknowledgePurchase in onPurchasesUpdated.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweet_heroes);

        // The connection is asynchronous, so the grid drawn below appears first and is drawn again
        // once the setup callback has the owned purchases.
        setupBillingClient();
        // define must run before the next two calls, because it creates hero_images and finds
        // heroes_gridView, and both of them use these.
        define();
        setHeroImagesList();
        // First render with both arguments null, which skips the purchase scan and gives
        // HeroAdapter a null lock list.
        setHeroAdapterToGridView(null,null);
    }

    private void setupBillingClient() {

        listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

            }
        };

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            }
        };

        // The activity is passed twice; as a PurchasesUpdatedListener it also receives the outcome
        // of flows launched in onHeroClicked.
        billingClient = BillingClientSetup.getInstance(this,this);
        
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    if (billingClient.isReady()) {
                        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                                .setSkusList(Arrays.asList("hero1", "hero2", "hero3", "hero4", "hero5",
                                        "hero6", "hero7", "hero8", "hero9", "hero10"))
                                .setType(BillingClient.SkuType.INAPP)
                                .build();
                    }

                    // Synchronous query of the in-app purchases already owned, so heroes bought in
                    // earlier sessions show as unlocked.
                    List<Purchase> ownedPurchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();

                    didHeroBoughtList = new ArrayList<Integer>();

                    // The first slot is always unlocked
                    didHeroBoughtList.add(1);
                    // Eleven zeros after the leading 1 give 12 entries, indices 0 to 11, all
                    // locked except slot 0 until purchases are applied.
                    for (int i=1; i<=11; i++){
                        didHeroBoughtList.add(0);
                    }

                    // Redraws the grid with the fresh lock list, replacing the first render made
                    // with null data.
                    setHeroAdapterToGridView(didHeroBoughtList, ownedPurchases);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Finds the grid and the OK button, creates the two empty lists and makes OK open
     * StarterNavigationActivity; this activity is not finished here.
     */
    private void define() {
        heroes_gridView = findViewById(R.id.heroes_gridView);
        hero_images = new ArrayList<Integer>();
        didHeroBoughtList = new ArrayList<Integer>();
        sweethero_ok_button = findViewById(R.id.sweethero_ok_button);
        sweethero_ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SweetHeroesActivity.this, StarterNavigationActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setHeroImagesList(){

        // The order is significant: a drawable's position in this list is the slot index that the
        // lock flags and product ids refer to.
        hero_images.add(R.drawable.icfivestar);
        hero_images.add(R.drawable.hero1);
        hero_images.add(R.drawable.hero2);
        hero_images.add(R.drawable.hero3);
        hero_images.add(R.drawable.hero4);
        hero_images.add(R.drawable.hero5);
        hero_images.add(R.drawable.hero6);
        hero_images.add(R.drawable.hero7);
        hero_images.add(R.drawable.hero8);
        hero_images.add(R.drawable.hero9);
        hero_images.add(R.drawable.hero10);

    }

    /**
     * Marks owned heroes in list, then binds a new HeroAdapter over hero_images and list. Only
     * purchases in the PURCHASED state whose product id starts with "hero" count. The number after
     * the prefix is read from one or two digit characters by subtracting 48, the code of '0'. For
     * "hero7", 55 - 48 = 7. For "hero10", (49 - 48) * 10 + (48 - 48) = 10.
     */
    private void setHeroAdapterToGridView(List<Integer> list, List<Purchase> purchases){

        if(purchases != null && list != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                        && purchase.getSku().startsWith("hero")) {

                    // Parse the one- or two-digit hero number after the "hero" prefix
                    String skuName = purchase.getSku();
                    int heroNumber = 0;

                    // Ids of any other length leave heroNumber at 0, so the bounds check below
                    // ignores them.
                    if (skuName.length() == 5)
                        heroNumber = (int) (skuName.charAt(4)) - 48;
                    else if (skuName.length() == 6)
                        heroNumber = ((int) (skuName.charAt(4)) - 48) * 10 + ((int) (skuName.charAt(5)) - 48);

                    // Accepts only 1 to size - 1, so a purchase never changes slot 0 and an
                    // out-of-range number is dropped instead of throwing.
                    if (heroNumber > 0 && heroNumber < list.size())
                        list.set(heroNumber, 1);
                }
            }
        }

        HeroAdapter adapter = new HeroAdapter(this, getApplicationContext(), hero_images, list);
        heroes_gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    /**
     * Receives the outcome of a purchase flow. On OK with a non-null list, the new purchases are
     * applied to the existing didHeroBoughtList and the grid is redrawn before acknowledging. Any
     * other response code changes nothing.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK
                && purchases != null) {
            // Handle purchases

            setHeroAdapterToGridView(didHeroBoughtList, purchases);

            for (Purchase purchase : purchases) {
                // Only completed purchases that are not yet acknowledged are sent, so a repeated
                // update for the same purchase does not acknowledge it twice.
                if (purchase.getPurchaseState() ==  Purchase.PurchaseState.PURCHASED &&
                        !purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
        }
    }

    /**
     * position is 1-based, so position 1 selects "hero1". Nothing happens if the billing client is
     * not ready. Details for all ten products are fetched asynchronously, and then the entry for
     * the tapped hero is picked and its purchase flow launched.
     */
    public void onHeroClicked(int position){

        if(billingClient.isReady()){

            List<String> heroes = new ArrayList<String>();

            for(int i=1; i<=10; i++){
                heroes.add("hero"+i);
            }

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(heroes)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();

            billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {

                        int i=0;
                        // Finds the index of the tapped hero's details by comparing ids. For
                        // example, position 3 looks for "hero3"; if that is the third entry
                        // returned, the loop stops with i = 2.
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if(heroes.get(position-1).equals(skuDetails.getSku()))
                                break;
                            i++;
                        }

                        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(i))
                                .build();
                        // Only immediate failures are handled here; the purchase itself is
                        // reported later through onPurchasesUpdated.
                        int responseCode = billingClient.launchBillingFlow(SweetHeroesActivity.this, flowParams)
                                .getResponseCode();
                        // Each listed failure shows a toast with the code's name. OK, and any code
                        // not listed, shows nothing.
                        switch (responseCode) {
                            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                // SERVICE_TIMEOUT
                                Toast.makeText(SweetHeroesActivity.this, "SERVICE_TIMEOUT", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                // FEATURE_NOT_SUPPORTED
                                Toast.makeText(SweetHeroesActivity.this, "FEATURE_NOT_SUPPORTED", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                // BILLING_UNAVAILABLE
                                Toast.makeText(SweetHeroesActivity.this, "BILLING_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                // ITEM_UNAVAILABLE
                                Toast.makeText(SweetHeroesActivity.this, "ITEM_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                                // DEVELOPER_ERROR
                                Toast.makeText(SweetHeroesActivity.this, "DEVELOPER_ERROR", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                // ITEM_ALREADY_OWNED
                                Toast.makeText(SweetHeroesActivity.this, "ITEM_ALREADY_OWNED", Toast.LENGTH_SHORT).show();
                                break;
                            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                // SERVICE_DISCONNECTED
                                Toast.makeText(SweetHeroesActivity.this, "SERVICE_DISCONNECTED", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }
            });

        }
    }
}
