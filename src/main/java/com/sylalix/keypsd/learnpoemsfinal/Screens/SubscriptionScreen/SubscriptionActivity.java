/*
 * Shows the paid-plan screen. It connects to Google Play Billing, fills in subscription and
 * one-time purchase prices, lets the user pick one of three subscription periods or buy the app
 * outright, and records the result. onCreate builds the helpers, starts the billing connection and
 * then wires the views. Once the connection reports OK, its callback loads prices and checks what
 * the user already owns. Both that startup check and onPurchasesUpdated pass purchases through the
 * same two handlers, which set the pro flag in shared preferences, update users_plan_tv and send a
 * purchase summary to Firebase. selected_sub_period_index is shared between the period cards and
 * the subscribe button, and billingClient is shared by every purchase path.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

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
import com.google.android.material.card.MaterialCardView;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Utils.BillingClientSetup;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Acts as the PurchasesUpdatedListener for its own billing client, so results of purchases started
 * from either button come back to onPurchasesUpdated below.
 */
public class SubscriptionActivity extends AppCompatActivity implements DialogInterface.OnClickListener, PurchasesUpdatedListener {


    /**
     * Set once in setupBillingClient. Every click handler checks isReady on it before querying, so
     * after a failed or lost connection the buttons do nothing.
     */
    BillingClient billingClient;
    ConsumeResponseListener listener;
    /**
     * Passed to acknowledgePurchase for subscriptions not yet acknowledged; its empty callback
     * means the screen does not react to the acknowledgement outcome.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    private UserInformationHelper userInformationHelper;
    private FirebaseHelper firebaseHelper;

    Toolbar toolbar_sub;
    Button subscribeButton, buy_app_button;
    TextView app_name_tv_1, app_name_tv_2, title_sub_tv, monthly_price_tv, three_months_price_tv, yearly_price_tv, three_months_per_month_price_tv, yearly_per_month_price_tv, users_plan_tv;
    MaterialCardView first_choice_mtcv, second_choice_mtcv, third_choice_mtcv;
    /**
     * Cards in on-screen order. Each card's listener colors itself green and the other two with
     * the unselected color, so exactly one card looks selected after any tap.
     */
    MaterialCardView[] choice_mtcvs;
    RelativeLayout progress_bar_sub;
    LinearLayout sub_options_layout;

    /**
     * Position in the subscription SkuDetails list that the subscribe button buys; 2 is used when
     * no card has been tapped.
     */
    int selected_sub_period_index = 2;

    /**
     * Order matters here. userInformationHelper must exist before addSweetHeroesOptionForProUsers
     * reads isPro, and users_plan_tv is looked up before the billing connection starts because the
     * purchase handlers write to it. The other views used by the billing callbacks are found in
     * define(), which runs after startConnection returns, so those callbacks rely on being
     * delivered after onCreate finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);

        UIHelper.setNavBarColor(this);

        userInformationHelper = new UserInformationHelper(this);
        firebaseHelper = new FirebaseHelper(this);

        // Apply the toolbar
        toolbar_sub = findViewById(R.id.toolbar_sub);
        toolbar_sub.setTitle(getString(R.string.la_pro));
        toolbar_sub.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back));
        // The back arrow behaves like the system back button.
        toolbar_sub.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        addSweetHeroesOptionForProUsers();

        users_plan_tv = findViewById(R.id.users_plan_tv);

        // Setup billing client
        setupBillingClient();

        // Define the components
        define();


    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////// Define the components /////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void define() {
        // Looks up the price labels and buy_app_button that the billing callbacks later write to,
        // then attaches the card and purchase listeners.
        buy_app_button = findViewById(R.id.buy_app_button);
        subscribeButton = findViewById(R.id.subscribe_now_button);
        app_name_tv_1 = findViewById(R.id.app_name_tv_1);
        app_name_tv_2 = findViewById(R.id.app_name_tv_2);
        title_sub_tv = findViewById(R.id.title_sub_tv);
        sub_options_layout = findViewById(R.id.sub_options_layout);
        // Loads the Bungee font from assets and applies it to both app-name labels.
        Typeface poetsen = Typeface.createFromAsset(getAssets(), "fonts/Bungee-Regular.ttf");
        app_name_tv_1.setTypeface(poetsen);
        app_name_tv_2.setTypeface(poetsen);

        first_choice_mtcv = findViewById(R.id.first_choice_mtcv);
        second_choice_mtcv = findViewById(R.id.second_choice_mtcv);
        third_choice_mtcv = findViewById(R.id.third_choice_mtcv);
        choice_mtcvs = new MaterialCardView[]{first_choice_mtcv, second_choice_mtcv, third_choice_mtcv};

        monthly_price_tv = findViewById(R.id.monthly_price_tv);
        three_months_price_tv = findViewById(R.id.three_months_price_tv);
        yearly_price_tv = findViewById(R.id.yearly_price_tv);

        // Initial plan label from the stored pro flag; the billing check may later replace it with
        // a more specific text for an owned product or subscription.
        if (userInformationHelper.isPro()) {
            users_plan_tv.setText(getString(R.string.using_premium_version));
        } else {
            users_plan_tv.setText(getString(R.string.using_free_version));
        }

        // Card indices do not map straight to list positions. The first card picks position 1, the
        // same position whose price fills monthly_price_tv. The second picks 0, shown in
        // three_months_price_tv, and the third picks 2, shown in yearly_price_tv.
        choice_mtcvs[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sub_period_index = 1;
                choice_mtcvs[0].setCardBackgroundColor(getResources().getColor(R.color.green_material));
                choice_mtcvs[1].setCardBackgroundColor(getResources().getColor(R.color.unselected_choice_color));
                choice_mtcvs[2].setCardBackgroundColor(getResources().getColor(R.color.unselected_choice_color));

            }
        });

        choice_mtcvs[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sub_period_index = 0;
                choice_mtcvs[0].setCardBackgroundColor(getResources().getColor(R.color.unselected_choice_color));
                choice_mtcvs[1].setCardBackgroundColor(getResources().getColor(R.color.green_material));
                choice_mtcvs[2].setCardBackgroundColor(getResources().getColor(R.color.unselected_choice_color));


            }
        });

        choice_mtcvs[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected_sub_period_index = 2;
                choice_mtcvs[0].setCardBackgroundColor(getResources().getColor(R.color.unselected_choice_color));
                choice_mtcvs[1].setCardBackgroundColor(getResources().getColor(R.color.unselected_choice_color));
                choice_mtcvs[2].setCardBackgroundColor(getResources().getColor(R.color.green_material));

            }
        });


        buy_app_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the client isn't ready the tap is silently ignored, and no reconnect is
                // attempted.
                if (billingClient.isReady()) {

                    // Queries the two one-time products and buys the one returned at position 1,
                    // the same position whose price setupBillingClient puts on this button, so the
                    // label and the launched item agree.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("lifetime_sub", "lifetime_sub2")).setType(BillingClient.SkuType.INAPP).build();
                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // A non-OK code, a null list or fewer than two returned details end
                            // the tap with no feedback.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && list != null && list.size() >= 2) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(1)).build();
                                // launchBillingFlow only reports whether the purchase sheet could
                                // open; the purchase itself arrives later in onPurchasesUpdated.
                                // Only the listed error codes raise a toast with the code's name,
                                // and any other code, including OK, falls through silently.
                                BillingResult result = billingClient.launchBillingFlow(SubscriptionActivity.this, flowParams);
                                switch (result.getResponseCode()) {
                                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                        Toast.makeText(SubscriptionActivity.this, "SERVICE_TIMEOUT", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                        Toast.makeText(SubscriptionActivity.this, "BILLING_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                        Toast.makeText(SubscriptionActivity.this, "SERVICE_DISCONNECTED", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                                        Toast.makeText(SubscriptionActivity.this, "DEVELOPER_ERROR", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                        Toast.makeText(SubscriptionActivity.this, "ITEM_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                        Toast.makeText(SubscriptionActivity.this, "ITEM_ALREADY_OWNED", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                        Toast.makeText(SubscriptionActivity.this, "FEATURE_NOT_SUPPORTED", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (billingClient.isReady()) {

                    // Uses the same three subscription IDs, in the same order, as the price query
                    // in setupBillingClient. Keep the two lists in step so that
                    // selected_sub_period_index buys the product whose price was shown.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("learnpoemsbyheart", "learnpoems", "learnpoemsyearly")).setType(BillingClient.SkuType.SUBS).build();
                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                            // The size check guards the get below. With selected_sub_period_index
                            // at 2, at least three entries are needed, so a two-entry response
                            // makes the tap do nothing instead of throwing
                            // IndexOutOfBoundsException. The index is read when the response
                            // arrives, not at tap time.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && list != null && list.size() > selected_sub_period_index) {
                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(selected_sub_period_index)).build();
                                BillingResult result = billingClient.launchBillingFlow(SubscriptionActivity.this, flowParams);
                                switch (result.getResponseCode()) {
                                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                                        Toast.makeText(SubscriptionActivity.this, "SERVICE_TIMEOUT", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                                        Toast.makeText(SubscriptionActivity.this, "BILLING_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                                        Toast.makeText(SubscriptionActivity.this, "SERVICE_DISCONNECTED", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                                        Toast.makeText(SubscriptionActivity.this, "DEVELOPER_ERROR", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                                        Toast.makeText(SubscriptionActivity.this, "ITEM_UNAVAILABLE", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                                        Toast.makeText(SubscriptionActivity.this, "ITEM_ALREADY_OWNED", Toast.LENGTH_SHORT).show();
                                        break;
                                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                                        Toast.makeText(SubscriptionActivity.this, "FEATURE_NOT_SUPPORTED", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////// Setup Billing, get subs and get inApp purchase details //////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void setupBillingClient() {
        // Builds the listeners, gets the client from BillingClientSetup with this activity passed
        // as both arguments, and starts the asynchronous connection. All price loading and
        // ownership checks wait for onBillingSetupFinished with an OK code. Any other code leaves
        // the prices unset by this code and the plan label as set from shared preferences.
        listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
            }
        };

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            }
        };
        billingClient = BillingClientSetup.getInstance(this, this);

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(final BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    if (billingClient.isReady()) {

                        // Prices are written only when all three subscriptions come back.
                        // Positions 1, 0 and 2 fill the monthly, three-month and yearly labels,
                        // matching the card-to-index mapping in define().
                        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("learnpoemsbyheart", "learnpoems", "learnpoemsyearly")).setType(BillingClient.SkuType.SUBS).build();
                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list != null) {
                                        if (list.size() >= 3) {
                                            monthly_price_tv.setText(list.get(1).getPrice());
                                            three_months_price_tv.setText(list.get(0).getPrice());
                                            yearly_price_tv.setText(list.get(2).getPrice());
                                        }
                                    }
                                }
                            }
                        });
                    }

                    if (billingClient.isReady()) {

                        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList("lifetime_sub", "lifetime_sub2")).setType(BillingClient.SkuType.INAPP).build();
                        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    if (list != null) {
                                        if (list.size() >= 2) {
                                            // Position 1 is shown because it is the product the
                                            // buy button launches; getPrice returns the already
                                            // formatted price with its currency.
                                            buy_app_button.setText(getString(R.string.buy_app) + " " + list.get(1).getPrice());
                                        }
                                    }
                                }
                            }
                        });
                    }

                    // These calls return their result directly rather than through a callback, so
                    // the ownership check below runs within this same setup callback.
                    Purchase.PurchasesResult subsPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    Purchase.PurchasesResult subsRecurringSubscriptionsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

                    List<Purchase> purchases = subsPurchasesResult.getPurchasesList();
                    List<Purchase> ownedSubscriptions = subsRecurringSubscriptionsResult.getPurchasesList();

                    boolean isPro = false;

                    // An owned one-time product takes priority. Once it reports a PURCHASED entry,
                    // the subscription list is not examined at all. If both lists are empty,
                    // neither handler runs and the stored pro flag keeps its previous value.
                    if (purchases != null && purchases.size() > 0) {
                        isPro = handleItemAlreadyPurchaseForProduct(purchases);
                    }

                    if (ownedSubscriptions != null && !isPro) {
                        if (ownedSubscriptions.size() > 0) {
                            // isPro is always false here because of the guard above, so the
                            // subscription handler clears the pro flag when none of the
                            // subscriptions is in PURCHASED state.
                            handleItemAlreadyPurchaseForSubscription(ownedSubscriptions, isPro);
                        }
                    }
                }
            }

            // Nothing reconnects after a disconnect. The isReady checks in the click handlers turn
            // later taps into no-ops until the activity is created again.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Handle Item Already Purchased for Product /////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private boolean handleItemAlreadyPurchaseForProduct(List<Purchase> inAppPurchases) {
        // Returns true at the first PURCHASED entry, after marking the user pro, logging it to
        // Firebase and changing the plan label. PENDING and other states are skipped, and a list
        // with nothing purchased returns false without touching the stored flag. Example: for
        // [PENDING, PURCHASED] it returns true on the second entry, and later entries are never
        // looked at.
        for (Purchase purchase : inAppPurchases) {

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                userInformationHelper.updateIsProInSharedPref(true);

                Date date = new Date(purchase.getPurchaseTime());
                // One line per purchase: the SKU, a space and the purchase time rendered by
                // Date.toString. It is passed as the product argument, with an empty subscription
                // argument.
                String purchaseString = String.valueOf(purchase.getSku()) + " " + String.valueOf(date) + "\n";

                if (!purchaseString.equals("")) {
                    FirebaseHelper firebaseHelper = new FirebaseHelper(this);
                    firebaseHelper.addSubscriptionDetailsToFirebase(userInformationHelper.getUserName(), purchaseString, "");
                }

                users_plan_tv.setText(getString(R.string.you_own_the_app));

                return true;

            }

        }

        return false;

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////// Handle Item Already Purchased for Subscription ///////////////////////////////////////
    // or check if subscription active
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void handleItemAlreadyPurchaseForSubscription(List<Purchase> ownedSubscriptions, boolean isPro) {

        // Collects every PURCHASED subscription into one newline-separated summary and
        // acknowledges those not yet acknowledged. It sets the plan label only for ones already
        // acknowledged, so a subscription bought moments ago keeps the previous label until the
        // next check. With several acknowledged subscriptions, the last matching SKU in the list
        // decides the label. The Firebase write happens on every call, with an empty summary when
        // nothing is purchased.
        String purchaseString = "";
        boolean isSubscriptionParent = false;

        for (Purchase purchase : ownedSubscriptions) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                userInformationHelper.updateIsProInSharedPref(true);

                // isSubscriptionParent records whether any entry was PURCHASED, and it is the only
                // thing here that stops the pro flag from being cleared at the end.
                isSubscriptionParent = true;
                purchaseString = purchaseString + purchase.getSku() + " " + new Date(purchase.getPurchaseTime()) + "\n";

                if (!purchase.isAcknowledged()) {
                    // Acknowledgement is keyed by the purchase token, and the shared response
                    // listener ignores the result.
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                } else {
                    // The SKU checks are separate ifs, but a purchase has one SKU, so at most one
                    // of them matches.
                    if (purchase.getSku().equals("learnpoemsyearly")) {
                        users_plan_tv.setText(getString(R.string.have_1_year_subscription));
                    }
                    if (purchase.getSku().equals("learnpoems")) {
                        users_plan_tv.setText(getString(R.string.have_3_months_sub));
                    }
                    if (purchase.getSku().equals("learnpoemsbyheart")) {
                        users_plan_tv.setText(getString(R.string.have_1_month_sub));
                    }
                }
            }
        }

        firebaseHelper.addSubscriptionDetailsToFirebase(userInformationHelper.getUserName(), "", purchaseString);

        // Clears the flag only when neither this list nor the caller found a purchase. Example:
        // one PENDING subscription with isPro false gives an empty summary and
        // isSubscriptionParent false, so the user is stored as not pro.
        if (!isSubscriptionParent && !isPro) {
            userInformationHelper.updateIsProInSharedPref(false);
        }
    }


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////// Purchase update Listener //////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

        // The same list goes through the product handler first and the subscription handler
        // second. The product handler's result keeps the subscription handler from clearing the
        // pro flag after a one-time purchase. A non-OK code or a null list, including a cancelled
        // purchase, changes nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {

            boolean isPro = handleItemAlreadyPurchaseForProduct(list);
            handleItemAlreadyPurchaseForSubscription(list, isPro);

        } else {
            billingResult.getResponseCode();
        }

    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// Sweet heroes introduction for pro users ///////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void addSweetHeroesOptionForProUsers() {
        // The stored pro flag is read once, when the screen is created, so a purchase completed
        // here does not reveal this section until the activity is created again. For non-pro users
        // the section keeps whatever visibility the layout gives it, and the button gets no
        // listener.
        LinearLayout sweetHerosIntroduction = findViewById(R.id.sweet_heroes_introduction);
        Button chooseHeroButton = findViewById(R.id.choose_hero_button);

        if (userInformationHelper.isPro()) {
            sweetHerosIntroduction.setVisibility(View.VISIBLE);

            chooseHeroButton.setOnClickListener(v -> {
                Intent intent = new Intent(this, SweetHeroesActivity.class);
                startActivity(intent);
            });
        }
    }


    /**
     * Required by DialogInterface.OnClickListener, which the class implements; the body does
     * nothing.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
