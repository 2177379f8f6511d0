package com.sylalix.keypsd.learnpoemsfinal.screens.learning_activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.contents_list.ContentsListActivity;

import adapters.ReviewPagerAdapter;

import helpers.ActivityUtils;
import helpers.ContentRepository;
import helpers.FirestoreSync;
import helpers.FragmentHelper;

import ads.DataLoader;
import ads.DataLoader.LoadCallback;

import learning.ExercisesFragment;
import learning.LearningPlanFragment;

import models.ContentHolder;
import models.Practice;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import handlers.CallbackHandler;

import actions.ConfirmAction;

import drawer.DrawerNavigator;

import util.ContextHelper;

/**
 * Shows the exercises and learning plan for one stored learning activity. It is loaded from the
 * local CONTENTS_DATABASE by the id passed in the intent.
 */
public class LearningAssistantActivity extends AppCompatActivity implements NavigationView.a_2, AdapterView.OnItemSelectedListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AppCompatImageButton editContentButton;
    public AppCompatImageButton deleteContentButton;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ContentHolder assistantData;
    public Toolbar toolbar;
    public Dialog dialog;
    public DrawerNavigator drawerNavigator;
    public ContextHelper contextHelper;
    public FirestoreSync actionMenuHelper;
    public View rootLayout;
    public CallbackHandler purchaseHelper;

    public List<Practice> practices;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_assistant);

        rootLayout = findViewById(R.id.drawerLayout_learning_assistant);
        ActivityUtils.configureScreen(this);
        AdView mAdView = findViewById(R.id.adView_learning_assistant);

        DataLoader.loadBanner(mAdView);
        purchaseHelper = new CallbackHandler(this);
        String adUnitId = DataLoader.getAdUnitId(5);

        SharedPreferences prefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        String currentUserName = prefs.getString("userName", "");

        // The extra ad request is made for users without isPro, and also for user names starting
        // with either listed prefix even when isPro is set.
        if (currentUserName.startsWith("Dana") || currentUserName.startsWith("notpro") || !prefs.getBoolean("isPro", false)) {
            c4.e_2.a_2 adRequestBuilder = new c4.e_2.a_2();
            c4.e_2 adRequest = new c4.e_2(adRequestBuilder);
            m4.a_2.b(this, adUnitId, adRequest, new LoadCallback(purchaseHelper));
        }

        //bundle data
        Intent intent = getIntent();
        SQLiteDatabase contentsDatabaseConnection = openOrCreateDatabase("CONTENTS_DATABASE", MODE_PRIVATE, null);

        // CONTENT_ID arrives as a string and must parse as an int. A missing or non-numeric extra
        // throws NumberFormatException here.
        int assistantDataId = Integer.parseInt(intent.getStringExtra("CONTENT_ID"));
        // Locale.ENGLISH keeps %d in ASCII digits on every device, giving for example "SELECT *
        // FROM LearningActivities WHERE Id = 42".
        String commandStr = "SELECT * FROM %s WHERE %s = %d";
        commandStr = String.format(Locale.ENGLISH, commandStr, "LearningActivities", "Id", assistantDataId);
        Cursor cursor = contentsDatabaseConnection.rawQuery(commandStr, null);
        // fromCursor reads the row the cursor points at. When no row has this id, moveToFirst
        // returns false.
        cursor.moveToFirst();
        assistantData = ContentRepository.fromCursor(cursor);

        assistantData.getContent().getContentId();
        assistantData.getProgressStr();
        assistantData.getContent().getContentVerses(this, assistantData);

        practices = assistantData.getPractices();

        dialog = new Dialog(this);

        Typeface mm = Typeface.createFromAsset(this.getAssets(), "fonts/Bungee-Regular.ttf");
        Typeface norehiNightly = Typeface.createFromAsset(this.getAssets(), "fonts/MM.ttf");

        //navigation
        navigationView = findViewById(R.id.navigationView_learning_assistant);
        drawerLayout = findViewById(R.id.drawerLayout_learning_assistant);

        openOrCreateDatabase("CONTENTS_DATABASE", MODE_PRIVATE, null);

        actionMenuHelper = new FirestoreSync(LearningAssistantActivity.this, dialog, rootLayout);

        drawerNavigator = new DrawerNavigator(LearningAssistantActivity.this, getApplicationContext(), dialog, rootLayout);
        contextHelper = new ContextHelper(LearningAssistantActivity.this, getApplicationContext());

        toolbar = findViewById(R.id.toolbar_learning_assistant);
        String contentName = assistantData.getContent().getName();
        String subtitle = assistantData.getContent().getAuthor();

        toolbar.setTitle(contentName);
        // The subtitle is set only for a non-null, non-empty author. Otherwise the toolbar shows
        // the title alone.
        if (subtitle != null && !subtitle.equals("")) {
            toolbar.setSubtitle(subtitle);
        }
        drawerNavigator.setupDrawer(navigationView, drawerLayout, toolbar, LearningAssistantActivity.this);

        LinearLayout fromUserButtonsLayout = findViewById(R.id.fromUser_buttons_layout);

//set listeners
        editContentButton = findViewById(R.id.edit_content_icon);
        deleteContentButton = findViewById(R.id.delete_content_icon);
        // One listener serves both icons and branches on the view id.
        ContentOptionsListener contentOptionsListener = new ContentOptionsListener(assistantData);
        editContentButton.setOnClickListener(contentOptionsListener);
        deleteContentButton.setOnClickListener(contentOptionsListener);
        //
        tabLayout = findViewById(R.id.tab_layout_la_activity);
        viewPager = findViewById(R.id.view_pager_la_activity);

        ReviewPagerAdapter viewPagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());

        // Both fragments share one Bundle carrying the content id as a string. Tabs appear in add
        // order: exercises, then learning plan.
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT_ID", assistantData.getContent().getContentId());

        Fragment exercisesFragment = new ExercisesFragment();
        Fragment learningPlanFragment = new LearningPlanFragment();

        exercisesFragment.setArguments(bundle);
        learningPlanFragment.setArguments(bundle);

        viewPagerAdapter.addFragment(exercisesFragment, getString(R.string.exercises));
        viewPagerAdapter.addFragment(learningPlanFragment, getString(R.string.learning_plan));

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * When the drawer check fails, the contents list is started without calling super, so this
     * back press does not finish the activity.
     */
    @Override
    public final void onBackPressed() {
        if (drawerLayout.o()) {
            drawerLayout.c();
        } else {
            startActivity(new Intent(this, ContentsListActivity.class));
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public final void a(MenuItem menuItem) {
        drawerNavigator.handleMenuItem(menuItem, drawerLayout, dialog);
    }

    /**
     * Dismissing the dialog here keeps a still-showing dialog from outliving its window.
     */
    @Override
    public final void onDestroy() {  //Close dialogs before leaving activity
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    /**
     * Works on the ContentHolder given at construction, not on the activity's assistantData field.
     */
    public final class ContentOptionsListener implements View.OnClickListener {

        public ContentHolder content;

        public ContentOptionsListener(ContentHolder content) {
            this.content = content;
        }

        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.edit_content_icon) {
                FragmentHelper fragmentHelper = new FragmentHelper(LearningAssistantActivity.this, dialog, rootLayout);
                String assistantID = content.getContent().getContentId();
                fragmentHelper.editContent(content.getContent().getSectionId(), assistantID, "", new ArrayList<>());
            } else if (v.getId() == R.id.delete_content_icon) {

                ConfirmAction action = new ConfirmAction(8, this);
                // The confirmation reuses the activity's single dialog instance.
                ActivityUtils.showConfirmDialog(LearningAssistantActivity.this, dialog, "", getString(R.string.ask_delete), action, true, true);
            }
        }
    }
}
