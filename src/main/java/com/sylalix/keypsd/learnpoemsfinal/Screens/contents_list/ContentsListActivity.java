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
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sylalix.keypsd.learnpoemsfinal.R;

import logging.TimberSetup;

import helpers.BottomNavHelper;
import helpers.ContentRepository;
import helpers.FragmentHelper;
import helpers.PrefsHelper;

import notifications.NotificationHelper;

import j3.g0_2;
import j3.h0_2;
import j3.k_2;

import j4.n2_2;
import j4.o2_2;

import models.ContentHolder;

import java.util.List;
import java.util.Locale;

import popups.PopupLoader;
import popups.PromoPopupManager;

import q5.e20;
import q5.ht;
import q5.ik;
import q5.m20;
import q5.ql;

import json.JsonParser;

import contentslist.AdsLoadListener;
import contentslist.ContentsListFragment;

import startup.StartupCheck;
import startup.StartupCheckListener;

import callbacks.StartupCallback;

public class ContentsListActivity extends AppCompatActivity implements k_2 {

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
    public final void h(BillingResult billingResult, List<Purchase> purchases) {}

    //*********************************************************************************************************
    //*********************************************************************************************************

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Sections 3 and 4 restart a fresh contents list; every other section closes the whole
        // task with finishAffinity.
        if (sectionId == 3 || sectionId == 4) {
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
        setContentView(R.layout.activity_contents_list);
        // onPreExecute runs first on the main thread and builds the views and fields;
        // doInBackground then runs off it, and onPostExecute returns to the main thread.
        new LoadContentsTask().execute();
    }

    //*********************************************************************************************************
    //*********************************************************************************************************

    public final class LoadContentsTask extends AsyncTask<Void, Void, Void> {

        //*********************************************************************************************************

        @Override
        public final Void doInBackground(Void... params) {
            StartupCheck startupCheck = new StartupCheck(ContentsListActivity.this);
            startupCheck.callback = new StartupCallback(3);
            startupCheck.request = ab.a_2.l(ContentsListActivity.this, ContentsListActivity.this);
            startupCheck.request.Y(new StartupCheckListener(startupCheck));
            FirebaseMessaging.getInstance().subscribeToTopic("general");

            NotificationHelper.setup(ContentsListActivity.this);
            //if there is a content saved by user, add it to db
            JsonParser jsonParser = new JsonParser();
            // contentsStore is created in onPreExecute, which runs on the main thread before
            // doInBackground, so it is set here.
            SharedPreferences prefs = contentsStore.context.getSharedPreferences("SP_name", MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // Scans the slots content_fromUser-0 upward. Indices 0 to 999 are always checked, and
            // past 999 the scan stops at the first empty slot.
            for (int i = 0; true; i++) {
                String storedContent = prefs.getString("content_fromUser-" + i, "");
                // An empty slot and a slot marked "deleted" are both skipped.
                if (!storedContent.equals("") && !storedContent.equals("deleted")) {
                    contentsStore.addContent((ContentHolder) jsonParser.parse(ContentHolder.class, storedContent));
                    // The slot is cleared once its content is imported, so it is not added again
                    // on the next launch. The local value stays non-empty, so the loop keeps
                    // going.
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
            // The remote value is fetched only while nothing is cached. A non-empty value is kept
            // from then on, while an empty one is fetched again on the next launch.
            if (dontHideList.equals("")) {
                // The key uses the three-letter ISO language code, e.g. "DontHideList_eng" for
                // English.
                String language = Locale.getDefault().getISO3Language();
                dontHideList = firebaseRemoteConfig.getString("DontHideList_" + language);
                prefsEditor.putString("DONT_HIDE_LIST", dontHideList);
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
                // The counter runs from 0 to 18. The 19th qualifying launch shows the popup and
                // resets the counter to 0.
                if (manager.prefs.getInt("promote_popup_counter", 0) < 18) {
                    PrefsHelper.putInt(manager.prefsEditor, "promote_popup_counter", manager.prefs.getInt("promote_popup_counter", 0) + 1);
                } else {
                    PrefsHelper.putInt(manager.prefsEditor, "promote_popup_counter", 0);
                    // A ColorDrawable of 0 is fully transparent, so only the dialog's own layout
                    // is visible.
                    manager.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    manager.dialog.show();
                }
            }
        }

        //*********************************************************************************************************

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
            init();
            contentsStore.addAssetsContentsToDB();
            AdsLoadListener adsLoadListener = new AdsLoadListener();
            Context applicationContext = ContentsListActivity.this.getApplicationContext();
            //initialize mobile ads once, registering the listener
            o2_2 adsSettingManager = o2_2.c();
            boolean startInitialization = false;
            // The flags are tested and set under one lock, so only a single caller sets
            // startInitialization; the others only queue their listener or take the last branch.
            synchronized (adsSettingManager.a) {
                if (adsSettingManager.c) {
                    adsSettingManager.b.add(adsLoadListener);
                } else if (!adsSettingManager.d) {
                    adsSettingManager.c = true;
                    adsSettingManager.b.add(adsLoadListener);
                    startInitialization = true;
                } else {
                    adsSettingManager.b();
                }
            }
            if (startInitialization) {
                // A null application context is rejected before any initialization call.
                if (applicationContext == null) {
                    throw new IllegalArgumentException("Context cannot be null.");
                }
                synchronized (adsSettingManager.e) {
                    try {
                        adsSettingManager.a(applicationContext);
                        adsSettingManager.f.O1(new n2_2(adsSettingManager));
                        adsSettingManager.f.s5(new ht());
                    } catch (RemoteException e) {
                        m20.h("MobileAdsSettingManager initialization failed", e);
                    }
                    ik.a(applicationContext);
                    // Which thread runs the remaining initialization depends on these two flags,
                    // as the log messages state.
                    if ((Boolean) ql.a.g() && (Boolean) j4.r.d.c.a(ik.w9)) {
                        m20.b("Initializing on bg thread");
                        e20.a.execute(new g0_2(adsSettingManager, applicationContext));
                    } else if ((Boolean) ql.b.g() && (Boolean) j4.r.d.c.a(ik.w9)) {
                        e20.b.execute(new h0_2(adsSettingManager, applicationContext));
                    } else {
                        m20.b("Initializing on calling thread");
                        adsSettingManager.e(applicationContext);
                    }
                }
            }
            // The fragment and navigation are set up in onPreExecute on the main thread, before
            // the background work begins.
            ContentsListFragment contentsListFragment = ContentsListFragment.newInstance(sectionId, "", initialCategoryName);
            FragmentHelper.showFragment(ContentsListActivity.this, R.id.contentsListFragmentLayout, contentsListFragment, "CONTENTS_LIST_FRAGMENT");
            bottomNavigator.selectItem(BottomNavHelper.NavigationDestination.CONTENTS);
        }

        //*********************************************************************************************************
        //*********************************************************************************************************

        private void init() {
            TimberSetup.setupTimber(ContentsListActivity.this, ContentsListActivity.this.getContentResolver());
            getSharedIntentData();
            dialog = new Dialog(ContentsListActivity.this);
            parentLayout = findViewById(R.id.contents_list_parent_layout);
            fragmentLayout = findViewById(R.id.contentsListFragmentLayout);
            BottomNavigationView navView = findViewById(R.id.nav_view_contents_list);
            bottomNavigator = new BottomNavHelper(ContentsListActivity.this, navView);
            contentsStore = new ContentRepository(ContentsListActivity.this);
            getSharedPreferences("SP_name", MODE_PRIVATE).edit();
            FirebaseRemoteConfig.getInstance();
            new PopupLoader(ContentsListActivity.this, dialog, parentLayout, false);
            promoPopupManager = new PromoPopupManager(ContentsListActivity.this, dialog, parentLayout);
        }


        //*********************************************************************************************************
        //*********************************************************************************************************

        private void getSharedIntentData() {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // getInt returns 0 when the extras have no "section_id".
                sectionId = extras.getInt("section_id");
                initialCategoryName = extras.getString("INITIAL_CATEGORY_NAME", "");
            } else {
                // Without extras the section is 100, and 101 is treated as 100.
                sectionId = 100;
            }
            if (sectionId == 101) {
                sectionId = 100;
            }
        }
    }
}
