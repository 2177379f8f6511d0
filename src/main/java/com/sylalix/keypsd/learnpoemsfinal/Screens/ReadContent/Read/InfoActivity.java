/*
 * Shows a saved text for reading, with one ViewPager page per tab: an "all" page, then either a
 * range page for the chosen verses or one page per verse. onCreate reads the UserLearningActivity
 * and comma-separated verse ids from the Intent, sets up theme, toolbar and drawer, then builds
 * the tab labels and one InfoFragment per tab. It then flags the matching reading practice as
 * finished and saves it. The action cards, focus buttons and train buttons all forward to the
 * fragment on the current page. The activity itself hides or restores the card row around those
 * modes and keeps its collapsed state in shared preferences.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.NavigationDrawerHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen.AddContentActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.InfoIntroductionPopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.NextExercisePopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Settings.InfoFragmentSettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the drawer item listener, so menu taps reach onNavigationItemSelected, and the
 * rewarded video listener, whose callbacks below are all empty.
 */
public class InfoActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, RewardedVideoAdListener {

    ViewPager verses_pager;
    Toolbar mToolbar;
    NavigationView navigationView;
    DrawerLayout mDrawerLayout;

    ThemeColors themeColors;
    Settings user_settings;

    /**
     * Number of real verses: content_verses holds one more entry than this, index 0 being the text
     * the all tab shows, so verse numbers run from 1 up to this value.
     */
    int content_verse_count;
    ImageView edit_icon_info;
    ImageView info_intro_icon;
    UserLearningActivity current_userLearningActivity;
    /**
     * Indexed by verse number parsed from a string, so every id in verse_ids and every numeric tab
     * label must parse as an int that is a valid index here.
     */
    String[] content_verses;
    /**
     * Comma-separated verse ids such as "3" or "1,2,3"; "0" stands for the all page, and "1" is
     * used when the Intent carries no verse_id extra.
     */
    String verse_id;
    String[] verse_ids;
    /**
     * Tab labels in page order; position j here is page j of verses_pager and pagerAdapter, which
     * getCurrentPagesVerseId relies on.
     */
    List<String> tabs_string;
    List<Fragment> fragmentList;
    SlidePagerAdapter pagerAdapter;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    InterstitialAd interstitial_info;
    RewardedVideoAd rewardedAd;
    /**
     * One Dialog shared by the intro popup, the next-exercise popup and drawer actions, and
     * dismissed in onDestroy.
     */
    Dialog dialog;
    int section_id;
    String name;
    /**
     * First character of the localized "all" string, used both as the first tab label and to
     * recognise that tab when mapping labels back to verse ids.
     */
    String all_first_character;

    LinearLayout info_buttons;
    ImageView collapse_button;
    /**
     * Whether the action card row is expanded; read from and written back to preferences so the
     * choice persists across launches.
     */
    boolean info_buttons_visible;
    /**
     * Index of the page last recorded by onPageChanged; starts at 0, the all tab.
     */
    int shown_page;
    String alarmRequestCodes;
    AdView adView_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);


        // initialize starts the home screen and finishes when the Intent has no learning activity,
        // so the remaining setup is skipped rather than run on a null value.
        initialize();
        if (current_userLearningActivity == null)
            return;
        defineInfoButtons();
        defineFocusButtons();
        defineTrainButtons();
        defineViewPager();
        // Marking comes before the save on the next line so the finished flag is what gets stored.
        markThisReadingInUserActivities();
        new UserInformationHelper(this).updateUserLearningActivityInSharedPref(current_userLearningActivity);
    }

    private void initialize() {
        // Same preferences file read by getTheme and Settings.getUserSettings, holding theme,
        // intro and collapse state.
        mPrefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        dialog = new Dialog(this);

        current_userLearningActivity = (UserLearningActivity) getIntent().getSerializableExtra("current_userLearningActivity");
        if(current_userLearningActivity==null){
            Intent intent_home = new Intent(this, StarterNavigationActivity.class);
            startActivity(intent_home);
            finish();
            return;
        }

        ContentModel content = current_userLearningActivity.getContent();
        name = content.getName();
        alarmRequestCodes = content.getAlarmRequestCodes();
        Bundle extras = getIntent().getExtras();
        verse_id = "1";
        if (extras != null) {
            verse_id = extras.getString("verse_id", "1");
        }
        // Splitting "1,2,3" gives three ids and the range layout later; a single id like "4" gives
        // one, which selects the per-verse tab layout.
        verse_ids = verse_id.split(",");
        rewardedAd = AdHelper.setRewardedAd(this, this, "ca-app-pub-0000000000000000/0000000001");

        edit_icon_info = findViewById(R.id.edit_icon_info);
        info_intro_icon = findViewById(R.id.info_intro_icon);

        interstitial_info = AdHelper.setInterstitialAd(this,"ca-app-pub-0000000000000000/0000000002");


        // user_settings must be loaded before the theme colors and setupToolbarMenu, both of which
        // read its theme mode.
        user_settings = Settings.getUserSettings(mPrefs);

        themeColors = new ThemeColors(user_settings.getTheme_mode(), mPrefs, this);

        UIHelper.setNavBarColor(this, themeColors.statusbar_color);
        UIHelper.setStatusBarColor(this, themeColors.statusbar_color);

        FirebaseHelper firebaseHelper = new FirebaseHelper(this);
        firebaseHelper.addOrientationChoiceToFirebase();

        //toolbar
        setupToolbarMenu();

        //Navigation drawer menu
        NavigationDrawerHelper navigationDrawerHelper = new NavigationDrawerHelper(this, getApplicationContext());
        // The drawer setup needs navigationView, mDrawerLayout and mToolbar, which
        // setupToolbarMenu has just looked up, so these calls must keep this order.
        navigationDrawerHelper.setupNavigationDrawerMenu(navigationView, mDrawerLayout, mToolbar, this);


        //info buttons
        info_buttons_visible = mPrefs.getBoolean("info_buttons_visible", true);

        content_verses = current_userLearningActivity.getContent().getContent_verses(this, current_userLearningActivity);
        // Example: an index 0 entry plus five verses gives a length of 6 and a count of 5.
        content_verse_count = content_verses.length - 1;

        info_intro_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoIntroductionPopup infoIntroductionPopup = new InfoIntroductionPopup(InfoActivity.this, dialog);
                infoIntroductionPopup.showInfoIntroductionPopup();
            }
        });
        // Editing hands the same learning activity to AddContentActivity without finishing, so
        // this screen stays underneath.
        edit_icon_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(InfoActivity.this, AddContentActivity.class);
                intent.putExtra("comingFrom", "editContentRequest");
                intent.putExtra("current_userLearningActivity", current_userLearningActivity);
                startActivity(intent);
            }
        });


        all_first_character = getString(R.string.all).charAt(0) + "";


        // The intro shows only while the stored flag is 0, which is also the default when the key
        // is missing.
        boolean show = (mPrefs.getInt("dont_show_again_info_introduction", 0) == 0);
        if (show)
                new InfoIntroductionPopup(this, dialog).showInfoIntroductionPopup();
    }

    /**
     * Wires the five action cards and the collapse toggle, and restores the collapsed state the
     * toggle saved.
     */
    private void defineInfoButtons() {

        final UIHelper uiHelper = new UIHelper(this);

        info_buttons = findViewById(R.id.info_buttons);
        collapse_button = findViewById(R.id.collapse_button);

        CardView focus_cardview = findViewById(R.id.focus_cardview);
        CardView listen_cardview = findViewById(R.id.listen_cardview);
        CardView recite_cardview = findViewById(R.id.recite_cardview);
        CardView train_cardview = findViewById(R.id.train_cardview);
        CardView memorize_cardview = findViewById(R.id.memorize_cardview);

        // Theme mode 0 uses white arrow icons and other modes black; an up arrow marks a collapsed
        // row that can be expanded.
        if (!info_buttons_visible) {

            if (user_settings.getTheme_mode() == 0)
                collapse_button.setImageResource(R.drawable.ic_up_white);
            else
                collapse_button.setImageResource(R.drawable.ic_up_black);
            uiHelper.collapse(info_buttons);
        } else {
            // With the row expanded, only theme mode 0 sets the arrow here; other modes keep the
            // icon the layout provides.
            if (user_settings.getTheme_mode() == 0)
                collapse_button.setImageResource(R.drawable.ic_down_white);
        }


        // Cards 0 to 3 map to focus, listen, recite and train; onInfoCardViewclick adds 1 to log
        // statistics codes 1 to 4, and memorize below logs 5.
        focus_cardview.setOnClickListener(view -> onInfoCardViewclick(0));

        listen_cardview.setOnClickListener(view -> onInfoCardViewclick(1));

        recite_cardview.setOnClickListener(view -> onInfoCardViewclick(2));

        train_cardview.setOnClickListener(view -> onInfoCardViewclick(3));

        memorize_cardview.setOnClickListener(view -> {
            FirebaseHelper firebaseHelper = new FirebaseHelper(this);
            firebaseHelper.addStatsForInfoActivity(5, getApplicationContext());

            // Example: the range tab yields the whole verse_id such as "1,2,3", the all tab yields
            // "0", and tab "4" yields "4".
            String pages_verse_id = getCurrentPagesVerseId(verses_pager.getCurrentItem());
            // A multi-verse selection passes state 3 and difficulty 1; a single verse passes state
            // 1 and difficulty -1, the same difficulty markThisReadingInUserActivities treats as a
            // reading practice.
            int verse_state = verse_ids.length > 1 ? 3 : 1;
            int diff_level = verse_ids.length > 1 ? 1 : -1;

            new NextExercisePopup(this, getApplicationContext(), dialog,
                    diff_level, 0, verse_state, pages_verse_id, interstitial_info, current_userLearningActivity).showNextExercisePopup();
        });

        collapse_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch flips the flag, animates the row, swaps the arrow and commits
                // synchronously, so the new state is stored before the next launch reads it.
                if (info_buttons_visible) {
                    uiHelper.collapse(info_buttons);
                    info_buttons_visible = false;
                    if (user_settings.getTheme_mode() == 0)
                        collapse_button.setImageResource(R.drawable.ic_up_white);
                    else
                        collapse_button.setImageResource(R.drawable.ic_up_black);

                    prefsEditor.putBoolean("info_buttons_visible", false);
                    prefsEditor.commit();
                } else {
                    uiHelper.expand(info_buttons);
                    info_buttons_visible = true;
                    if (user_settings.getTheme_mode() == 0)
                        collapse_button.setImageResource(R.drawable.ic_down_white);
                    else
                        collapse_button.setImageResource(R.drawable.ic_down_black);

                    prefsEditor.putBoolean("info_buttons_visible", true);
                    prefsEditor.commit();
                }
            }
        });
    }

    /**
     * Buttons shown in focus mode, coded 1 back, 2 exit and 3 next for onInfoFocusButtonClick.
     */
    private void defineFocusButtons() {
        AppCompatImageButton back_focus_button = findViewById(R.id.back_focus_button);
        ImageView exit_focus_mode_button = findViewById(R.id.exit_focus_mode_button);
        AppCompatImageButton next_focus_button = findViewById(R.id.next_focus_button);

        back_focus_button.setOnClickListener(view -> onInfoFocusButtonClick(1));

        exit_focus_mode_button.setOnClickListener(view -> onInfoFocusButtonClick(2));

        next_focus_button.setOnClickListener(view -> onInfoFocusButtonClick(3));

    }

    /**
     * Buttons shown in train mode, coded 1 exit and 2 reveal for onInfoTrainButtonClick.
     */
    private void defineTrainButtons() {
        CardView exit_train_cardview = findViewById(R.id.exit_train_cardview);
        CardView reveal_cardview = findViewById(R.id.reveal_cardview);

        exit_train_cardview.setOnClickListener(view -> onInfoTrainButtonClick(1));

        reveal_cardview.setOnClickListener(view -> onInfoTrainButtonClick(2));
    }

    /**
     * Joins the verses at the given indices, each followed by a blank line, then converts the text
     * with turnIntoLineByLineModel. Example: ids {"2","3"} append content_verses[2], "\n\n",
     * content_verses[3], "\n\n". An id that is not an int or lies outside content_verses makes
     * parseInt or the array access throw.
     */
    private String getTheVerseToShow(String[] ids) {

        StringBuilder verses_in_one_string = new StringBuilder();

        for (String id : ids) {
            verses_in_one_string.append(content_verses[Integer.parseInt(id)]);
            verses_in_one_string.append("\n\n");
        }

        return CommonMetsForExs.turnIntoLineByLineModel(verses_in_one_string.toString());
    }

    /**
     * Builds the tab labels, then the adapter, and only then links the TabLayout, since
     * setupWithViewPager takes tab titles from the adapter already set on the pager.
     */
    private void defineViewPager() {
        fragmentList = new ArrayList<>();
        TabLayout tabLayout = findViewById(R.id.tab_layout);

        // Only theme mode 0 recolours the tabs; other modes keep the layout's colours.
        if (user_settings.getTheme_mode() == 0) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.Orange));
            tabLayout.setTabTextColors(getResources().getColor(R.color.White), getResources().getColor(R.color.Orange));
        }

        verses_pager = findViewById(R.id.verses_pager);
        // onPageScrolled fires repeatedly during a swipe in addition to onPageSelected, so
        // onPageChanged runs many times for a single page change.
        verses_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                onPageChanged();
            }

            @Override
            public void onPageSelected(int i) {
                onPageChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        tabs_string = createTabsStringList();
        prepareViewPager(verses_pager, tabs_string);
        tabLayout.setupWithViewPager(verses_pager);
    }

    /**
     * With several ids the tabs are all, then a "1-N" range tab whose label comes from the number
     * of ids rather than their values, then one tab per later verse. Example: 5 verses and
     * verse_id "1,2,3" give [A, 1-3, 4, 5]; ids covering all 5 verses leave only [A]. With one id,
     * each verse gets a tab when there are at least two: 3 verses give [A, 1, 2, 3].
     */
    private List<String> createTabsStringList() {
        List<String> all_tabs = new ArrayList<>();
        all_tabs.add(all_first_character);
        if (verse_ids.length > 1) {
            if (verse_ids.length != content_verse_count) {
                all_tabs.add("1-" + verse_ids.length);
                for (int j = verse_ids.length + 1; j <= content_verse_count; j++)
                    all_tabs.add(String.valueOf(j));
            }
        } else {
            if (content_verses.length > 2)//only if the poem has 2 or more verses
                for (int j = 1; j < content_verses.length; j++)
                    all_tabs.add(String.valueOf(j));
        }

        return all_tabs;
    }

    /**
     * Maps a tab position to the id its page works on: the range tab gives the whole verse_id, the
     * all tab "0", and a verse tab its own number. tabs_string must already be built.
     */
    private String getCurrentPagesVerseId(int pos) {
        String pages_verse_id = tabs_string.get(pos);
        if (pages_verse_id.contains("-"))
            pages_verse_id = verse_id;
        else if (pages_verse_id.equals(all_first_character))
            pages_verse_id = "0";

        return pages_verse_id;
    }

    /**
     * Creates one InfoFragment per tab in tab order, each with its own argument bundle; a new
     * fragment is made after every add so no two tabs share an instance.
     */
    private void prepareViewPager(ViewPager viewPager, List<String> all_tabs) {
        pagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        InfoFragment result = new InfoFragment();
        int current_item = 0;
        for (int j = 0; j < all_tabs.size(); j++) {
            Bundle bundle = new Bundle();
            // Only the range tab, at index 1 when several ids were given, shows the joined verses;
            // every other tab shows the single verse its label names, with the all tab mapped to
            // index 0.
            if (verse_ids.length > 1 && j == 1) {
                bundle.putString("verse", getTheVerseToShow(verse_ids));
            } else
                bundle.putString("verse", getTheVerseToShow(new String[]{(all_tabs.get(j).equals(all_first_character)) ? "0" : all_tabs.get(j)}));

            bundle.putSerializable("user_settings", user_settings);
            bundle.putSerializable("theme_colors", themeColors);
            bundle.putInt("section_id", section_id);
            bundle.putString("verse_id", getCurrentPagesVerseId(j));
            bundle.putSerializable("current_userLearningActivity", current_userLearningActivity);
            result.setArguments(bundle);
            pagerAdapter.addFragment(result, all_tabs.get(j));
            result = new InfoFragment();
        }

        viewPager.setAdapter(pagerAdapter);

        // With one id, tab j shows verse j, so the id doubles as the page index: "3" opens page 3.
        // With several ids the range tab at 1 opens, unless the ids covered every verse and only
        // the all tab exists.
        if (verse_ids.length == 1)
            current_item = Integer.parseInt(verse_ids[0]);
        else if (all_tabs.size() == 1) current_item = 0;
        else current_item = 1;

        viewPager.setCurrentItem(current_item);
    }

    /**
     * Delegates drawer menu handling; returning false leaves the tapped item unmarked as selected
     * in the NavigationView.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        NavigationDrawerHelper navigationDrawerHelper = new NavigationDrawerHelper(this, getApplicationContext());
        navigationDrawerHelper.onNavigationItemSelect(menuItem, mDrawerLayout, dialog);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does back leave the
        // screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            NavigationDrawerHelper.closeDrawer(mDrawerLayout);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the reading theme from the info_theme preference, which is separate from the
     * user_settings theme mode: 0 dark, 1 the app theme, and any other value or a missing key the
     * yellow theme. It opens preferences itself because mPrefs is set only in initialize, after
     * super.onCreate and setContentView, which can already ask for the theme.
     */
    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        SharedPreferences mPrefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        int info_theme = mPrefs.getInt("info_theme", 2);
        switch (info_theme) {
            case 0:
                theme.applyStyle(R.style.darktheme, true);
                break;
            case 1:
                theme.applyStyle(R.style.AppTheme, true);
                break;
            default:
                theme.applyStyle(R.style.yellowtheme, true);
                break;
        }

        return theme;
    }

    /**
     * Looks up the toolbar, drawer and navigation view, colours the toolbar by theme mode (0 dark,
     * 1 light, anything else yellow) and titles it with the content name.
     */
    private void setupToolbarMenu() {
        mToolbar = findViewById(R.id.toolbar_info);
        TextView toolbar_title = mToolbar.findViewById(R.id.toolbar_title);
        navigationView = findViewById(R.id.navigationView_info);
        mDrawerLayout = findViewById(R.id.drawerLayout_info);

        int colorResId = R.color.statusbar_yellow;
        switch (user_settings.getTheme_mode()) {
            case 0:
                colorResId = R.color.statusbar_dark;
                break;
            case 1:
                colorResId = R.color.statusbar_light;
                break;
        }
        mToolbar.setBackgroundColor(getResources().getColor(colorResId));
        toolbar_title.setText(name);

        String verse_name = "";
        if (verse_ids.length == 1)
            verse_name = verse_ids[0].equals("0") ? getString(R.string.all_verses) : verse_ids[0];
        else
            verse_name = verse_ids[0] + "-" + verse_ids[verse_ids.length - 1];
        String verse_number = verse_ids[0].equals("0") ? "" : getString(R.string.verse) + verse_name;
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

        ImageView settings_icon_info = mToolbar.findViewById(R.id.settings_icon_info);
        // Opening settings finishes this screen, so it is not left behind; the extras pass the
        // current verse selection and learning activity along.
        settings_icon_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_settings = new Intent(InfoActivity.this, InfoFragmentSettingsActivity.class);
                intent_settings.putExtra("verse_id", verse_id);
                intent_settings.putExtra("current_userLearningActivity", current_userLearningActivity);
                startActivity(intent_settings);
                finish();
            }
        });
    }

    /**
     * Finds the first reading practice, one with difficulty -1, whose verses match this selection,
     * and flags it finished; the list is set back on the learning activity, which onCreate then
     * saves.
     */
    private void markThisReadingInUserActivities(){
        List<Practice> all_poem_practices = current_userLearningActivity.getPractices();
        for(Practice current_practice: all_poem_practices){
            if(current_practice.getDifficulty_level()!=-1)
                continue;

            String verses_included = "";
            // Joins verses_included with commas and no spaces, so [1, 2, 3] becomes "1,2,3", the
            // same format as verse_id.
            for(int i = 0; i<current_practice.getVerses_included().size();i++){
                if(i==current_practice.getVerses_included().size()-1)
                    verses_included += String.valueOf(current_practice.getVerses_included().get(i));
                else
                    verses_included += String.valueOf(current_practice.getVerses_included().get(i))+",";
            }
            // A match needs exact string equality with verse_id; when getVerse_count returns 2,
            // "0" and "1" also count as the same selection. The break ensures only the first match
            // is flagged.
            if(verses_included.equals(verse_id)||((current_userLearningActivity.getVerse_count()==2)&&((verses_included.equals("0")&&verse_id.equals("1"))||(verses_included.equals("1")&&verse_id.equals("0"))))) {
                //mark this reading as finished
                current_practice.setIsFinished(1);
                break;
            }
        }
        current_userLearningActivity.setPractices(all_poem_practices);
    }

    /**
     * Forwards an action card tap to the fragment on the current page. Focus and train hide the
     * card row and collapse arrow; exiting focus or changing page shows them again.
     */
    private void onInfoCardViewclick(int pos) {
        InfoFragment infoFragment = (InfoFragment) pagerAdapter.getItem(verses_pager.getCurrentItem());
        switch (pos) {
            case 0:
                info_buttons.setVisibility(View.GONE);
                collapse_button.setVisibility(View.GONE);
                infoFragment.onClickedFocus();
                break;
            case 1:
                infoFragment.onClickedListen();
                break;
            case 2:
                infoFragment.onClickedRecite(current_userLearningActivity);
                break;
            case 3:
                info_buttons.setVisibility(View.GONE);
                collapse_button.setVisibility(View.GONE);
                infoFragment.onClickedTrain();
                break;
        }

        FirebaseHelper firebaseHelper = new FirebaseHelper(this);
        firebaseHelper.addStatsForInfoActivity(pos + 1, getApplicationContext());
    }

    /**
     * Focus buttons act on the current page; only exit, code 2, restores the card row that focus
     * mode hid.
     */
    private void onInfoFocusButtonClick(int pos) {
        InfoFragment infoFragment = (InfoFragment) pagerAdapter.getItem(verses_pager.getCurrentItem());
        switch (pos) {
            case 1:
                infoFragment.onClickedBackButton();
                break;
            case 2:
                info_buttons.setVisibility(View.VISIBLE);
                collapse_button.setVisibility(View.VISIBLE);
                infoFragment.onClickedExitFocusButton();
                break;
            case 3:
                infoFragment.onClickedNextButton();
                break;
        }
    }

    /**
     * Train buttons go straight to the current page's fragment, and the card row is left as it is.
     */
    private void onInfoTrainButtonClick(int pos) {
        InfoFragment infoFragment = (InfoFragment) pagerAdapter.getItem(verses_pager.getCurrentItem());
        switch (pos) {
            case 1:
                infoFragment.onClickedExitTrain();
                break;
            case 2:
                infoFragment.onClickedTrainReveal();
                break;
        }
    }

    /**
     * Leaving a page restores the info buttons that focus and train modes hide. The page paused is
     * the one shown before, as a tab tap makes the new page current before this runs.
     */
    private void onPageChanged() {
        info_buttons.setVisibility(View.VISIBLE);
        collapse_button.setVisibility(View.VISIBLE);
        InfoFragment result = (InfoFragment) pagerAdapter.getItem(shown_page);
        result.onPause();
        // When the current item has not changed, as on most scroll callbacks, shown_page stays the
        // same and later calls pause that page again.
        shown_page = verses_pager.getCurrentItem();

    }

    /**
     * Gives other code access to the rewarded ad created in initialize.
     */
    public RewardedVideoAd getRewardedVideoAd() {
        return rewardedAd;
    }

    @Override
    protected void onDestroy() {
        // Dismissing the shared dialog here keeps a popup that is still showing from outliving the
        // activity's window.
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Empty callbacks required by RewardedVideoAdListener; no ad event, a reward included, changes
     * anything on this screen.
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

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
