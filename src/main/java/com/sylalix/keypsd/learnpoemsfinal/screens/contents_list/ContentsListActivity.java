/*
 * Shows the content list for a section chosen by the launching intent, then runs a background load
 * step. onCreate sets the layout and starts LoadContentsTask. Its onPreExecute runs on the UI
 * thread, builds the helpers, loads asset contents and attaches the list fragment. doInBackground
 * then imports contents the user saved in shared preferences and caches a remote-config list, and
 * onPostExecute may show a promo dialog. The public fields are set only by init, so they stay null
 * until onPreExecute has run.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.contents_list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.Notification.NotificationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.PopupHelper;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.ProUserRecognition;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import logging.TimberSetup;

import helpers.BottomNavHelper;
import helpers.ContentRepository;

import models.ContentHolder;

import java.util.List;
import java.util.Locale;

import popups.PromoPopupManager;

import json.JsonParser;

import contentslist.ContentsListFragment;

/**
 * Purchase updates are received through this listener, but the callback is empty and ignores them.
 */
public class ContentsListActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    public ContentRepository contentsStore;
    public int sectionId;
    public RelativeLayout parentLayout;
    public PromoPopupManager promoPopupManager;
    public Dialog dialog;
    public BottomNavHelper bottomNavigator;
    public FrameLayout fragmentLayout;

    public String initialCategoryName;


    //*********************************************************************************************************
    //*********************************************************************************************************

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {}

    //*********************************************************************************************************
    //*********************************************************************************************************

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The restarted activity gets an intent without extras, so getSharedIntentData falls back
        // to SON_AKTIVITELER_SECTION_ID. For any other section, finishAffinity closes this
        // activity and those below it in the task with the same affinity.
        if (sectionId == Constants.SIIRLER_SECTION_ID || sectionId == Constants.SPEECHES_SECTION_ID) {
            Intent toHome = new Intent(this, ContentsListActivity.class);
            startActivity(toHome);
            this.finish();
        } else this.finishAffinity();
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contents_list_activity_contents_list);
        // The task must start after setContentView, because init looks up views from this layout.
        new LoadContentsTask().execute();
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    public final class LoadContentsTask extends AsyncTask<Void, Void, Void> {

        //*********************************************************************************************************

        @Override
        public final Void doInBackground(Void... params) {
            // doInBackground runs on a worker thread, after onPreExecute and before onPostExecute,
            // which both run on the UI thread.
            new ProUserRecognition(ContentsListActivity.this).recognizeProUser();
            FirebaseMessaging.getInstance().subscribeToTopic("general");

            NotificationHelper.createNotificationChannel(ContentsListActivity.this);
            //if there is a content saved by user, add it to db
            JsonParser jsonParser = new JsonParser();
            // Reads through the repository's context, which init created in onPreExecute before
            // this step.
            SharedPreferences prefs = contentsStore.context.getSharedPreferences("SP_name", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // Slots are read from index 0 upward. An empty slot below index 999 is passed over,
            // and the scan stops at the first empty slot at index 999 or above. For example, an
            // empty slot 999 ends the scan after 1000 reads.
            for (int i = 0; true; i++) {
                String storedContent = prefs.getString("content_fromUser-" + i, "");
                // A slot holding "deleted" is skipped and left unchanged. An imported slot is
                // blanked straight away, so the next launch does not add it again.
                if (!storedContent.equals("") && !storedContent.equals("deleted")) {
                    contentsStore.addContent(jsonParser.parse(ContentHolder.class, storedContent));
                    prefsEditor.putString("content_fromUser-" + i, "");
                    prefsEditor.apply();
                }
                if (storedContent.equals("") && i + 1 >= 1000) break;
            }
            //GET DONT HIDE LIST
            prefs = getSharedPreferences("SP_name", MODE_PRIVATE);
            prefsEditor = prefs.edit();
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            String dontHideList = prefs.getString("DONT_HIDE_LIST", "");
            // The list is fetched only while the cached value is empty. For English the ISO3 code
            // is "eng", which gives the key DontHideList_eng. An empty remote value is stored as
            // empty, so the fetch repeats on the next launch.
            if (dontHideList.equals("")) {
                String language = Locale.getDefault().getISO3Language();
                dontHideList = firebaseRemoteConfig.getString("DontHideList_" + language);
                prefsEditor.putString("DONT_HIDE_LIST", dontHideList);
                // commit writes synchronously, which blocks only this background thread.
                prefsEditor.commit();
            }
            return null;
        }

        //*********************************************************************************************************

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            PromoPopupManager manager = promoPopupManager;
            //show the promote popup every 19th time, unless the user disabled it
            if (manager.remoteConfig.config.getBoolean("PromoteMemorifyPopupEnabled")
                    && !manager.prefs.getBoolean("promote_popup_not_show_again", false)) {
                // The counter starts at 0 and counts launches. Runs that read 0 to 17 raise it by
                // one, and the run that reads 18 resets it to 0 and shows the dialog.
                if (manager.prefs.getInt("promote_popup_counter", 0) < 18) {
                    manager.prefsEditor.putInt("promote_popup_counter", manager.prefs.getInt("promote_popup_counter", 0) + 1).commit();
                } else {
                    manager.prefsEditor.putInt("promote_popup_counter", 0).commit();
                    // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout
                    // shows.
                    manager.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    manager.dialog.show();
                }
            }
        }

        //*********************************************************************************************************

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            // init must run first, because it creates contentsStore, bottomNavigator and
            // promoPopupManager, which the next lines and the later task steps use.
            init();
            contentsStore.addAssetsContentsToDB();
            Context applicationContext = ContentsListActivity.this.getApplicationContext();
            MobileAds.initialize(applicationContext, "ca-app-pub-0000000000000000~0000000000");
            // sectionId and initialCategoryName come from getSharedIntentData. When the intent has
            // no extras, initialCategoryName keeps its default of null and is passed on as null.
            ContentsListFragment contentsListFragment = ContentsListFragment.newInstance(sectionId, "", initialCategoryName);
            ChangeActivityHelper.passToNewFragment(ContentsListActivity.this, R.id.contentsListFragmentLayout, contentsListFragment, "CONTENTS_LIST_FRAGMENT");
            bottomNavigator.setUpNavigation(BottomNavHelper.NavigationDestination.CONTENTS);
        }

        //*********************************************************************************************************
        //*********************************************************************************************************

        private void init() {
            TimberSetup.setupTimber(ContentsListActivity.this, ContentsListActivity.this.getContentResolver());
            getSharedIntentData();
            // The same Dialog is handed to PromoPopupManager, which shows it later from
            // onPostExecute.
            dialog = new Dialog(ContentsListActivity.this);
            parentLayout = findViewById(R.id.contents_list_parent_layout);
            fragmentLayout = findViewById(R.id.contentsListFragmentLayout);
            BottomNavigationView navView = findViewById(R.id.nav_view_contents_list);
            bottomNavigator = new BottomNavHelper(ContentsListActivity.this, navView);
            contentsStore = new ContentRepository(ContentsListActivity.this);
            getSharedPreferences("SP_name", MODE_PRIVATE).edit();
            FirebaseRemoteConfig.getInstance();
            new PopupHelper(ContentsListActivity.this);
            promoPopupManager = new PromoPopupManager(ContentsListActivity.this, dialog, parentLayout);
        }


        //*********************************************************************************************************
        //*********************************************************************************************************

        private void getSharedIntentData() {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Bundle.getInt returns 0 when section_id is missing from the extras.
                sectionId = extras.getInt("section_id");
                initialCategoryName = extras.getString("INITIAL_CATEGORY_NAME", "");
            } else {
                sectionId = Constants.SON_AKTIVITELER_SECTION_ID;
            }
            // The current section is never left as ICERIK_EKLE_SECTION_ID; it is always replaced
            // with SON_AKTIVITELER_SECTION_ID, whether it came from the extras or not.
            if (sectionId == Constants.ICERIK_EKLE_SECTION_ID) {
                sectionId = Constants.SON_AKTIVITELER_SECTION_ID;
            }
        }
    }
}
