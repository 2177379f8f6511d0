/*
 * Reads one learning activity from the launching intent and builds its screen: banner and rewarded
 * ads, an interstitial for some users, a navigation drawer, a toolbar titled with the content's
 * name and author, and a two-tab pager whose fragments share that learning activity. The edit and
 * delete icons share one ContentOptionsListener. Edit opens the add-content screen, and delete,
 * after confirmation, cancels reminders, removes the stored learning activity and returns home.
 * Back closes an open drawer or else starts the home screen. The ad and spinner callbacks have
 * empty bodies.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sylalix.keypsd.learnpoemsfinal.Adapters.SlidePagerAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.AdHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.NavigationDrawerHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen.AddContentActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.List;

/**
 * Shows the exercises and learning plan for one learning activity, passed in the intent as
 * current_userLearningActivity.
 */
public class LearningAssistantActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemSelectedListener, RewardedVideoAdListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AppCompatImageButton editContentButton;
    public AppCompatImageButton deleteContentButton;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    /**
     * Filled from the intent in onCreate and dereferenced straight away, so the launching intent
     * must carry current_userLearningActivity.
     */
    public UserLearningActivity assistantData;
    public Toolbar toolbar;
    /**
     * One Dialog created in onCreate, passed to the drawer helper on every menu selection and
     * dismissed in onDestroy.
     */
    public Dialog dialog;
    public NavigationDrawerHelper drawerNavigator;
    public View rootLayout;
    /**
     * Stays null when the condition in onCreate skips the interstitial request, so any reader must
     * check for null.
     */
    public InterstitialAd interstitialAd;
    /**
     * Built in onCreate and returned by getRewardedVideoAd.
     */
    public RewardedVideoAd rewardedAd;

    /**
     * Taken from the learning activity in onCreate and not read again within this class.
     */
    public List<Practice> practices;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learning_assistant);

        // The same drawer layout view that drawerLayout is assigned below.
        rootLayout = findViewById(R.id.drawerLayout_learning_assistant);
        UIHelper.setNavBarColor(this);
        AdView mAdView = findViewById(R.id.adView_learning_assistant);

        AdHelper.setBannerAd(this, mAdView);
        rewardedAd = AdHelper.setRewardedAd(this, this, "YOUR_REWARDED_AD_UNIT_ID");
        String adUnitId = Constants.LEARNING_ASSISTANT_INTERSTITIAL_ID;

        // The "SP_name" file holds the user name and the isPro flag. The default empty name
        // matches neither prefix, so with no stored name only isPro decides.
        SharedPreferences prefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        String currentUserName = prefs.getString("userName", "");

        // The extra ad request is made for users without isPro, and also for user names starting
        // with either listed prefix even when isPro is set.
        if (currentUserName.startsWith("Dana") || currentUserName.startsWith("notpro") || !prefs.getBoolean("isPro", false)) {
            interstitialAd = AdHelper.setInterstitialAd(this, adUnitId);
        }

        //bundle data
        Intent intent = getIntent();
        // The cast gives null when the extra is absent, and the calls below would then throw.
        assistantData = (UserLearningActivity) intent.getSerializableExtra("current_userLearningActivity");

        assistantData.getContent().getContent_id();
        assistantData.getProgress_str();
        assistantData.getContent().getContent_verses(this, assistantData);

        practices = assistantData.getPractices();

        // Created before the drawer setup so the same instance is ready for
        // onNavigationItemSelected.
        dialog = new Dialog(this);

        //navigation
        navigationView = findViewById(R.id.navigationView_learning_assistant);
        drawerLayout = findViewById(R.id.drawerLayout_learning_assistant);

        // The helper receives both this activity and the application context.
        drawerNavigator = new NavigationDrawerHelper(LearningAssistantActivity.this, getApplicationContext());

        toolbar = findViewById(R.id.toolbar_learning_assistant);
        String contentName = assistantData.getContent().getName();
        String subtitle = assistantData.getContent().getAuthor();

        toolbar.setTitle(contentName);
        // The subtitle is set only for a non-null, non-empty author. Otherwise the toolbar shows
        // the title alone.
        if (subtitle != null && !subtitle.equals("")) {
            toolbar.setSubtitle(subtitle);
        }
        // Menu selections are handled in onNavigationItemSelected, which hands them back to
        // drawerNavigator.
        drawerNavigator.setupNavigationDrawerMenu(navigationView, drawerLayout, toolbar, LearningAssistantActivity.this);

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

        // Backed by the support fragment manager, so the pager's fragments live in this activity's
        // manager.
        SlidePagerAdapter viewPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());

        // Both fragments share one Bundle carrying the learning activity. Tabs appear in add
        // order: exercises (progress per verse), then learning plan (the route).
        Bundle bundle = new Bundle();
        // Stored under the same key the intent used, so the fragments read it by that name.
        bundle.putSerializable("current_userLearningActivity", assistantData);

        Fragment exercisesFragment = new LearningProgressFragment();
        Fragment learningPlanFragment = new LearningRouteFragment();

        // Both fragments get one Bundle instance, not copies, so a change to it made through one
        // fragment's arguments shows in the other.
        exercisesFragment.setArguments(bundle);
        learningPlanFragment.setArguments(bundle);

        viewPagerAdapter.addFragment(exercisesFragment, getString(R.string.exercises));
        viewPagerAdapter.addFragment(learningPlanFragment, getString(R.string.learning_plan));

        // The adapter is set first because setupWithViewPager builds the tabs from the adapter's
        // page titles, here exercises then learning plan.
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * When the drawer check fails, the home screen is started without calling super, so this
     * back press does not finish the activity.
     */
    @Override
    public final void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            NavigationDrawerHelper.closeDrawer(drawerLayout);
        } else {
            // Each back press that reaches this line starts a new home screen while this one stays
            // on the stack.
            startActivity(new Intent(this, StarterNavigationActivity.class));
        }
    }

    /**
     * Neither spinner callback does anything; the class implements the interface only so it can be
     * passed where a listener is expected.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Returning false tells the NavigationView not to show the item as selected.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerNavigator.onNavigationItemSelect(menuItem, drawerLayout, dialog);
        return false;
    }

    /**
     * May be null if AdHelper.setRewardedAd returned null; this getter does no check of its own.
     */
    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedAd;
    }

    /**
     * Dismissing the dialog here keeps a still-showing dialog from outliving its window.
     */
    @Override
    public final void onDestroy() {  //Close dialogs before leaving activity
        // super runs first, then a dialog left open by the drawer helper is dismissed.
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    }

    /**
     * Works on the learning activity given at construction, not on the activity's assistantData field.
     */
    public final class ContentOptionsListener implements View.OnClickListener {

        /**
         * Fixed at construction, so later changes to assistantData do not reach this listener.
         */
        public UserLearningActivity content;

        public ContentOptionsListener(UserLearningActivity content) {
            this.content = content;
        }

        @Override
        public final void onClick(View v) {
            // Branching on the view id lets one instance serve both icons; a click from any other
            // view does nothing.
            if (v.getId() == R.id.edit_content_icon) {
                Intent intent = new Intent(LearningAssistantActivity.this, AddContentActivity.class);
                // Marks the request as an edit under comingFrom, and passes the learning activity
                // under the key this screen was given it by.
                intent.putExtra("comingFrom", "editContentRequest");
                intent.putExtra("current_userLearningActivity", content);
                startActivity(intent);
            } else if (v.getId() == R.id.delete_content_icon) {
                // On yes, the content's reminders are cancelled and its learning activity removed, as
                // the contents list does; then home opens.
                new AlertDialog.Builder(LearningAssistantActivity.this)
                        .setMessage(getString(R.string.ask_delete))
                        .setCancelable(true)
                        .setPositiveButton(getString(R.string.yes_delete), (d, id) -> {
                            // Reminders are cancelled before the record is deleted, while content
                            // still supplies its alarm request codes.
                            new ReminderHelper(LearningAssistantActivity.this).cancelAlarms(content.getContent().getAlarmRequestCodes());
                            new UserInformationHelper(LearningAssistantActivity.this).deleteUserLearningActivityFromSharedPref(content.getContent().getContent_id());
                            startActivity(new Intent(LearningAssistantActivity.this, StarterNavigationActivity.class));
                            // finish() drops this screen from the back stack, so back from home
                            // does not return to content that was just deleted.
                            finish();
                        })
                        .setNegativeButton(getString(R.string.no), (d, id) -> d.dismiss())
                        .show();
            }
        }
    }

    /**
     * Every rewarded-video callback below is empty, so load, reward, completion and failure events
     * cause no action on this screen.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
    }

    /**
     * The error code passed in is ignored, and a failed load leaves rewardedAd as it was.
     */
    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {
    }
}
