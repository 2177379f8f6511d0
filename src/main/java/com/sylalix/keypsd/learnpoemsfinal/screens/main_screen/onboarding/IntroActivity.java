/*
 * Builds a fullscreen, swipeable onboarding sequence from a list of pages that is handed to a
 * pager adapter and mirrored by a tab strip used as page dots. Two pages are added only when app
 * settings turn them on, so the page count varies between five and seven. The next button, the
 * skip text and the tab-selection callback each receive the same pages list. When the last tab is
 * selected, showFinalScreen swaps the navigation controls for an animated get-started button.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.main_screen.onboarding;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.AppSettings;

import intro.OnboardingNextListener;
import intro.OnboardingPage;
import intro.OnboardingPagerAdapter;
import intro.OnboardingSkipListener;

import java.util.ArrayList;
import java.util.List;

import listeners.ActivityClickListener;

public class IntroActivity extends AppCompatActivity {

    public ViewPager viewPager; // Handles the Screens
    public TabLayout tabLayout; // For the rounded dots
    public Button nextButton, getStartedButton;
    public TextView skipTextView;
    public Animation buttonAnimation;
    public int currentPage = 0;

    public final AppSettings appSettings = new AppSettings();
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView below, because Android throws once
        // window content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_intro);

        // The title is removed through both the window feature and this check, and the null check
        // covers themes that provide no support action bar.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        nextButton = findViewById(R.id.btn_next);
        getStartedButton = findViewById(R.id.btn_get_started);
        tabLayout = findViewById(R.id.tab_indicator);

        buttonAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.button_animation);

        skipTextView = findViewById(R.id.tv_skip);
        // List order is pager order, and each page passes either a drawable or a layout resource
        // with 0 in the other slot.
        List<OnboardingPage> pages =
                new ArrayList<>();
        // The first page's body joins two strings with a single space between them.
        pages.add(new OnboardingPage(
                R.drawable.app_round_icon_128, 0,
                getString(R.string.app_name),
                getString(R.string.memorize_onboarding) +
                        " " +
                        getString(R.string.memorize_explained)));
        pages.add(new OnboardingPage(0,
                R.layout.fragment_pre_add_content_onboarding,
                getString(R.string.lots_of_contents),
                getString(R.string.contents_onboarding)));
        pages.add(new OnboardingPage(0,
                R.layout.onboarding_available_exercise_types,
                getString(R.string.challenges_will_make_you_learn),
                getString(R.string.challenges_onboarding)));

        pages.add(new OnboardingPage(0,
                R.layout.activity_info_opened_info_buttons,
                getString(R.string.enrich_your_reading_experience),
                getString(R.string.reading_experience_onboarding)));

        // Each conditional page shifts the final index, so the last page sits at index 4 with both
        // flags off and at index 6 with both on.
        if (appSettings.isQuizGptEnabled())
            pages.add(new OnboardingPage(R.drawable.ic_question_mark,
                    0,
                    getString(R.string.quizgpt_title),
                    getString(R.string.quizgpt_intro_message)));

        // The group body uses <br> markup as line separators rather than newline characters.
        if(appSettings.config.getBoolean("areGroupsEnabled"))
            pages.add(new OnboardingPage(R.drawable.people,
                    0,
                    getString(R.string.learn_with_your_friends),
                    getString(R.string.group_onboarding) +
                            "<br><br>" +
                            getString(R.string.create_a_group) +
                            "<br>" +
                            getString(R.string.invite_your_friends) +
                            "<br>" +
                            getString(R.string.enjoy_learning_together) +
                            "<br>"));

        // The finish page is always appended last, so the tab listener's pages.size() - 1 check
        // always refers to it.
        pages.add(new OnboardingPage(R.drawable.icfivestar,
                0,
                getString(R.string.ready_to_go),
                getString(R.string.finish_onboarding)));

        viewPager = findViewById(R.id.screen_viewpager);
        OnboardingPagerAdapter pagerAdapter =
                new OnboardingPagerAdapter(this, pages);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so a tab position equals the page
        // index used in the listener below.
        tabLayout.setupWithViewPager(viewPager);

        nextButton.setOnClickListener(
                new OnboardingNextListener(this, pages));

        tabLayout.addOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        // Reaching the last tab shows the final screen
                        if (tab.getPosition() == pages.size() - 1)
                            showFinalScreen();
                    }

                    // Moving away from the last tab does nothing, so the next, skip and dot
                    // controls stay hidden once the final screen has been shown.
                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {}

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {}
                });

        getStartedButton.setOnClickListener(
                new ActivityClickListener(11, IntroActivity.this));
        skipTextView.setOnClickListener(
                new OnboardingSkipListener(DEFAULT_INDEX, this, pages));
    }

    /**
     * INVISIBLE keeps each hidden view's layout space, so the get-started button appears without
     * the surrounding layout shifting.
     */
    public final void showFinalScreen() {
        nextButton.setVisibility(View.INVISIBLE);
        getStartedButton.setVisibility(View.VISIBLE);
        skipTextView.setVisibility(View.INVISIBLE);
        tabLayout.setVisibility(View.INVISIBLE);
        getStartedButton.setAnimation(buttonAnimation);
    }
}
