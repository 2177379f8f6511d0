/*
 * Shows the three subscription plans and the lifetime purchase button, and turns Play Billing
 * purchases into the user's pro status. onCreate builds the views, helpers and acknowledge
 * callback before it starts the billing connection, so every object the purchase handlers use
 * already exists when results arrive. Purchase updates reach onPurchasesUpdated, which hands them
 * to BillingHelper wrapped in a PurchasesCallback. handleOwnedPurchase and processPurchases are
 * the public handlers; they set the pro flag in UserInformationHelper, rewrite planStatusText and
 * merge purchase lines into the user's document in the Firestore Pros collection. The two handlers
 * write different fields of that document, so neither replaces the other's data.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.subscription;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Utils.BillingClientSetup;

import helpers.AppSettings;
import helpers.BillingHelper;
import helpers.BottomNavHelper;
import helpers.ContentRepository;
import helpers.FirestoreSync;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import listeners.CardClickListener;
import listeners.ClickActionListener;
import listeners.DialogActionListener;

import callbackwrappers.AcknowledgeCallback;

import billing.BillingConnectionListener;

import purchasecallbacks.PurchasesCallback;

/**
 * Allows the user to upgrade from the free version
 */
public class SubscriptionActivity extends AppCompatActivity implements
        DialogInterface.OnClickListener, PurchasesUpdatedListener {

    /**
     * Index of the product id in a purchase
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * Toolbar variable
     */
    public Toolbar toolbar;

    /**
     * Handles the navigation between the screens
     */
    public BottomNavHelper navigationHelper;

    /**
     * TextView in the layout to show if the user is using premium version now,
     * or included with subscription, or using the free version
     */
    public TextView planStatusText;

    /**
     * All the subscription card items
     */
    public CardView[] subscriptionCards;

    /**
     * All the price text views
     */
    public TextView[] priceTexts;

    /**
     * All the less important text views such as trial available text
     */
    public TextView[] freeTrialTexts;

    /**
     * Lifetime purchase button. onCreate hides it unless remote config enables it, and its clicks
     * go to a ClickActionListener built with this activity.
     */
    public Button buyButton;

    /**
     * Contains the products' (SKU) ids of the subscription plans
     */
    public List<String> productIds = Arrays.asList("learnpoemsbyheart", "learnpoems", "learnpoemsyearly");

    public List<Integer> planMonths = Arrays.asList(5, 10, 12);

    ///////////////////////////////////////////////////////////////////
    //////////////////////////// Billing Variables //////////////////////////
    ///////////////////////////////////////////////////////////////////

    public BillingClient billingClient;

    /**
     * Callback when a purchase is acknowledged
     */
    public AcknowledgeCallback acknowledgeListener;

    /**
     * Shared with FirestoreSync together with parentLayout, and created once in onCreate.
     */
    public Dialog dialog;

    public View parentLayout;

    /**
     * Holds the local pro flag. onCreate reads it once to choose the status text, and both
     * purchase handlers write it.
     */
    public UserInformationHelper userPrefs;

    /**
     * Its config supplies the LifetimeSubEnabled flag that decides whether buyButton stays
     * visible.
     */
    public AppSettings remoteConfigHelper;

    public BillingHelper billingHelper;

    /**
     * Hidden in onCreate for free users. Nothing in this class shows it again, even after a
     * purchase sets the pro flag.
     */
    public LinearLayout userPurchaseInfoLayout;

    /** Helper to manage all Firestore synchronization */
    public FirestoreSync firestoreSync;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_activity_subscription);

        parentLayout = findViewById(R.id.parent_layout_subscription);

        UIHelper.setNavBarColor(this);

        dialog = new Dialog(this);
        userPurchaseInfoLayout = findViewById(R.id.user_purchase_info_layout);

        userPrefs = new UserInformationHelper(this);
        // processPurchases reads currentUser and firestore from this helper, so it must exist
        // before any purchase result can arrive.
        firestoreSync = new FirestoreSync(this, dialog, parentLayout);
        billingHelper = new BillingHelper(this);
        remoteConfigHelper = new AppSettings();

        toolbar = findViewById(R.id.toolbar_sub);
        toolbar.setTitle(getString(R.string.la_pro));

        Drawable upArrow = AppCompatResources.getDrawable(this, R.drawable.ic_arrow_back);
        toolbar.setNavigationIcon(upArrow);
        toolbar.setNavigationOnClickListener(new DialogActionListener(13, this));

        planStatusText = findViewById(R.id.users_plan_tv);
        // Created before the billing connection starts, because processPurchases hands it to
        // acknowledgePurchase.
        acknowledgeListener = new AcknowledgeCallback(4);

        // The activity itself is passed as the second argument because it implements the listener
        // whose onPurchasesUpdated override below receives purchase results.
        billingClient = BillingClientSetup.getInstance(this, this);
        // Establish connection to billing client
        billingClient.startConnection(new BillingConnectionListener(this));

        buyButton = findViewById(R.id.buy_app_button);

        // Initialize the Subscription cards
        CardView monthlySubscriptionCard = findViewById(R.id.monthly_subscription_card);
        CardView threeMonthsSubscriptionCard = findViewById(R.id.three_months_subscription_card);
        CardView yearlySubscriptionCard = findViewById(R.id.yearly_subscription_card);
        // The order is monthly, three months, yearly. The index i given to each CardClickListener
        // follows this order, and freeTrialTexts, priceTexts and productIds use the same order. As
        // processPurchases shows, productIds pairs learnpoemsbyheart, learnpoems and
        // learnpoemsyearly with one month, three months and one year.
        subscriptionCards = new CardView[]{
                monthlySubscriptionCard,
                threeMonthsSubscriptionCard,
                yearlySubscriptionCard
        };

        freeTrialTexts = new TextView[]{
                findViewById(R.id.monthly_free_trial_tv),
                findViewById(R.id.three_months_free_trial_tv),
                findViewById(R.id.yearly_free_trial_tv)
        };

        priceTexts = new TextView[]{
                findViewById(R.id.monthly_price_tv),
                findViewById(R.id.three_months_price_tv),
                findViewById(R.id.yearly_price_tv)
        };

        BottomNavigationView navView = findViewById(R.id.nav_view_sub);
        navigationHelper = new BottomNavHelper(this, navView);

        //If the user is using premium version tell it, and the details
        if (userPrefs.isPro())
            planStatusText.setText(getString(R.string.using_premium_version));
        else {
            // Free users see only the free-version text. The pro flag here comes from local
            // preferences, not from a billing query.
            userPurchaseInfoLayout.setVisibility(View.GONE);
            planStatusText.setText(getString(R.string.using_free_version));
        }

        for (int i = 0; i < subscriptionCards.length; i++) {
            subscriptionCards[i].setOnClickListener(new CardClickListener(i, 1, this));
        }

        buyButton.setOnClickListener(new ClickActionListener(13, this));

        // Firebase Remote Config returns false for a key with no value, so the button is hidden
        // unless LifetimeSubEnabled is set to true.
        if (!remoteConfigHelper.config.getBoolean("LifetimeSubEnabled"))
            buyButton.setVisibility(View.GONE);

        // Set the selected item in the bottom navigation menu
        navigationHelper.setUpNavigation(BottomNavHelper.NavigationDestination.PROFILE);
    }

    /**
     * Required by DialogInterface.OnClickListener; dialog button presses routed to this activity
     * do nothing.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////// Billing Methods ///////////////////////////////////
    //////////////////////////////////////////////////////////////////////////

    /**
     * Handles owned purchases, stores them for the signed-in user and shows the ownership
     *
     * @param purchases purchases of user
     * @return if the user owns any
     */
    public final boolean handleOwnedPurchase(List<Purchase> purchases) {
        // The loop stops at the first PURCHASED item and returns true, so later items are not
        // handled. An empty list, or one with no PURCHASED item, returns false and leaves the pro
        // flag and status text unchanged.
        for (Purchase purchase : purchases) {
            //if item is purchased
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                userPrefs.updateIsProInSharedPref(true);
                Date date = new Date(purchase.getPurchaseTime());

                // Ends up holding a single line for this purchase: the SKU, a space,
                // Date.toString() of the purchase time and a newline. It is therefore non-empty
                // whenever the checks on it below run.
                String purchases_str = "";
                //SKU string
                String sku = purchase.getSku();
                //append additional parameters
                purchases_str += sku + " " + date + "\n";

                if (!purchases_str.equals("")) {
                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat sfd = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                    String dateString = sfd.format(new Date(System.currentTimeMillis()));
                    Random rnd = new Random();
                    FirebaseAuth mAuth = FirebaseAuth.getInstance();
                    FirebaseUser currentUser = mAuth.getCurrentUser();
                    FirebaseFirestore db = FirebaseFirestore.getInstance();

                    SharedPreferences.Editor edit = getSharedPreferences("SP_name", Context.MODE_PRIVATE).edit();
                    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    UserInformationHelper accountManager = new UserInformationHelper(this);
                    AppSettings appSettings = new AppSettings();
                    ContentRepository contentRepository = new ContentRepository(this);
                    /**Tracker class for firebase analytics*/
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                    // Get user name
                    String userName = userPrefs.getUserName();
                    if (currentUser != null) {
                        // The document is keyed by the Firebase user id and written with merge, so
                        // only userName and purchases are replaced and other fields, such as subs
                        // from processPurchases, stay. Nothing is written when nobody is signed
                        // in, and the write is not awaited before the method returns.
                        DocumentReference washingtonRef = db.collection("Pros").document(currentUser.getUid());
                        Map<String, Object> proInfoMap = new HashMap<>();
                        proInfoMap.put("userName", userName);
                        if (!purchases_str.equals(""))
                            proInfoMap.put("purchases", purchases_str);
                        washingtonRef.set(proInfoMap, SetOptions.merge());
                    }
                }
                planStatusText.setText(getString(R.string.you_own_the_app));
                return true;
            }
        }

        return false;
    }

    /**
     * Handles successful purchases and restores
     *
     * @param purchases  purchase list from query or purchase update response
     * @param isRestored if this is a restore process
     */
    public final void processPurchases(List<Purchase> purchases, boolean isRestored) {
        // Collects one line of SKU, space and purchase date per PURCHASED item; two purchases give
        // two lines. The result is stored in the Firestore subs field.
        StringBuilder purchasesStr = new StringBuilder();
        boolean purchaseExist = false;
        for (Purchase purchase : purchases) {
            //if item is purchased
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                userPrefs.updateIsProInSharedPref(true);
                String sku = purchase.getSku();
                purchasesStr.append(sku).append(" ").append(new Date(purchase.getPurchaseTime())).append("\n");
                // Unacknowledged purchases are acknowledged through acknowledgeListener and keep
                // the current status text. Only purchases that are already acknowledged set the
                // plan text below.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder paramsBuilder = AcknowledgePurchaseParams.newBuilder();
                    String purchaseToken = purchase.getPurchaseToken();
                    // A null token throws, which stops the loop and skips both the Firestore write
                    // and the flag check that follow.
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    paramsBuilder.setPurchaseToken(purchaseToken);
                    AcknowledgePurchaseParams acknowledgePurchaseParams2 = paramsBuilder.build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams2, acknowledgeListener);
                } else {
                    // An unknown SKU leaves the text unchanged. With several acknowledged
                    // purchases, the last one in list order decides the text.
                    switch (sku) {
                        case "learnpoemsbyheart":
                            planStatusText.setText(getString(R.string.have_1_month_sub));
                            break;
                        case "learnpoems":
                            planStatusText.setText(getString(R.string.have_3_months_sub));
                            break;
                        case "learnpoemsyearly":
                            planStatusText.setText(getString(R.string.have_1_year_subscription));
                            break;
                    }
                }
                purchaseExist = true;
            }
        }
        // Store the subscriptions of the signed-in user
        String userName = userPrefs.getUserName();
        String subscriptions = purchasesStr.toString();
        // Written only for a signed-in user and merged into Pros/<uid>. userName is always set;
        // subs is set only when at least one item was PURCHASED.
        if (firestoreSync.currentUser != null) {
            DocumentReference proRef = firestoreSync.firestore.collection("Pros")
                    .document(firestoreSync.currentUser.getUid());
            Map<String, Object> proInfoMap = new HashMap<>();
            proInfoMap.put("userName", userName);
            if (!subscriptions.equals(""))
                proInfoMap.put("subs", subscriptions);
            proRef.set(proInfoMap, SetOptions.merge());
        }
        // The pro flag is cleared only for a live update with no PURCHASED item. A restore that
        // finds none leaves the stored flag as it was; for example, restoring an empty list keeps
        // a true flag true.
        if (!purchaseExist) {
            if (!isRestored) {
                userPrefs.updateIsProInSharedPref(false);
            }
        }
    }

    /**
     * Called by the billing client, which received this activity as its listener in onCreate. The
     * result and list are only passed on, and the list is also given to the PurchasesCallback.
     */
    @Override
    public final void onPurchasesUpdated(BillingResult billingResult,
                        List<Purchase> purchases) {
        // To log the result info
        billingHelper.handleResult("SubscriptionActivity", billingResult, purchases,
                new PurchasesCallback(this, purchases));
    }
}
