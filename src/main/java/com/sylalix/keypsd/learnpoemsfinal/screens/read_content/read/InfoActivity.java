/*
 * Shows one learning content's verses in a tabbed pager and lets the reader step to neighbouring
 * contents with arrow buttons. onCreate sets the root view, then initViews reads the intent
 * extras, loads the content and its verses, picks one of three navigation modes from the section
 * ids and styles the window. setupVersePager then builds one VerseFragment per tab from the fields
 * initViews filled, so the two must run in that order. markPracticesFinished flags a matching
 * practice and stamps the last seen time before the content is recorded as opened, and any
 * exception in that sequence goes to the error handler.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read;

import utils.ListUtils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.NavigationDrawerHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.ThemeColors;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import listeners.ActivityClickListener;
import listeners.NextClickListener;
import adapters.ReviewPagerAdapter;

import helpers.ContentRepository;
import helpers.FirestoreSync;
import helpers.FragmentHelper;
import helpers.GroupRepository;
import utils.ShareClickListener;

import ads.DataLoader;

import models.ContentHolder;
import models.GroupContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import handlers.CallbackHandler;

import handlers.ErrorHandler;
import models.UserSettings;
import fragments.VerseFragment;

import formatting.VerseFormatter;

import listeners.DialogActionListener;
import listeners.EditClickListener;
import listeners.DaysClickListener;

import timber.log.Timber;

import utils.AudioPlayer;

/**
 * Listeners and helpers are constructed with this activity, and the public fields hold the state
 * set up in initViews and setupVersePager.
 */
public class InfoActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * First index of the Bible book list and of the group content list, used to hide the previous
     * arrow; the Quran branch compares against 1 instead.
     */
    public static final int DEFAULT_INDEX = 0;

    public ThemeColors themeColors;
    public UserSettings userSettings;
    public SharedPreferences prefs;

    public Dialog dialog;
    public String verseId, groupId;
    public View rootView;
    public ReviewPagerAdapter pagerAdapter;
    public String contentName, categoryName, allLabel;
    public ContentHolder contentInfo;
    public GroupContent content;
    public ImageView editIcon, introIcon;
    public ViewPager versesPager;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public Toolbar toolbar;

    public ContentRepository dbHelper;
    public int comingFromSectionId, chapterCount, sectionId,
            groupContentIndex, bookOrSurahIndex, bibleChapterId;
    /**
     * At most one of these three flags is set, by the exclusive branches in initViews; all stay
     * false when the extras carry none of the matching section ids.
     */
    public boolean isFromContentIds = false, isBibleOrQuran = false, isGroupContent = false;
    /**
     * Same list as the tab labels built in setupVersePager: the all label first, then an optional
     * range tab and single verse numbers.
     */
    public ArrayList tabIds;
    public ArrayList<Integer> bibleBookChapterCounts;
    public ArrayList<String> bibleBookIds, groupContentIds, bookOrSurahNames;
    /**
     * The verse_id extra split on commas, e.g. "2,3,4" gives three entries and "1" gives one.
     */
    public String[] verseIds;
    public String[] verses;
    /**
     * verses.length - 1, set after the verses are loaded in initViews.
     */
    public int lastVerseIndex;
    public CallbackHandler listener;
    public ArrayList<String> audioEditions, audioUrls, audioTimestamps;
    public String bookId, testament, versionTitle, versionAbbrTitle, versionLanguage;

    public RelativeLayout progressCircle, traverseLayout;
    public DataLoader adHelper;
    public ErrorHandler errorHandler;

    /**
     * Content ids ordered by last seen time, newest first, either passed by the caller or queried
     * in initViews; the arrows move through this list.
     */
    public ArrayList contentIds;
    public int contentPosition;
    public TextView contentNameView;

    /**
     * Pager position before the latest page change; starts at 0 and is updated only in
     * onPageSelected.
     */
    public int currentPage;
    public AppCompatImageView nextButton, previousButton;

    public VerseFormatter verseFormatter;
    public GroupRepository groupRepository;
    public FirestoreSync firestoreSync;
    public FragmentHelper fragmentHelper;
    public NavigationDrawerHelper drawerHelper;

    @Override
    public final void onBackPressed() {
        // The back key first closes an open drawer and only leaves the activity when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    /**
     * Needs verseIds, verses, lastVerseIndex, allLabel, userSettings, themeColors and contentInfo
     * from initViews.
     */
    public final void setupVersePager() {
        ArrayList<String> tabLabels = new ArrayList<>();

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        if (userSettings.theme == Constants.DARK_MODE) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.Orange));
            tabLayout.setTabTextColors(
                    ContextCompat.getColor(this, R.color.White),
                    ContextCompat.getColor(this, R.color.Orange));
        }

        versesPager = findViewById(R.id.verses_pager);
        versesPager.setBackgroundColor(ContextCompat.getColor(this, themeColors.verse_bg_color));
        versesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            // Runs before currentPage is updated, so currentPage still names the page being left.
            @Override
            public void onPageSelected(int position) {
                // When a new page is shown, pause the audio of the previous fragment
                // and reset the audio of the new fragment.

                //pause
                ((VerseFragment) pagerAdapter.getItem(currentPage)).onPause();

                //reset
                AudioPlayer audioPlayer = ((VerseFragment) pagerAdapter.getItem(position)).audioPlayer;
                if (audioPlayer != null) audioPlayer.reset();

                // Recorded only after the old page's fragment has been paused, so the next change
                // pauses this page.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        // The all tab is always first, so tab i for i >= 1 shows a single verse number i or the
        // range.
        tabLabels.add(allLabel);

        // With several ids, e.g. verseIds of length 3 and lastVerseIndex 7, the labels become all,
        // "1-3", "4", "5", "6", "7"; when the id count equals lastVerseIndex only the all tab
        // remains.
        if (verseIds.length > 1) {
            if (verseIds.length != lastVerseIndex) {
                tabLabels.add("1-" + verseIds.length);
                for (int i = verseIds.length + 1; i <= lastVerseIndex; i++) {
                    tabLabels.add(String.valueOf(i));
                }
            }
        } else if (verses.length > 2) {
            for (int i = 1; i < verses.length; i++) {
                tabLabels.add(String.valueOf(i));
            }
        }

        tabIds = tabLabels;

        //setup adapter
        pagerAdapter = new ReviewPagerAdapter(getSupportFragmentManager());
        // A fresh fragment is created after each addFragment call so every tab keeps its own
        // instance and its own arguments bundle.
        Fragment verseFragment = new VerseFragment();

        for (int i = 0; i < tabLabels.size(); i++) {
            Bundle bundle = new Bundle();

            // The range tab at index 1 gets the whole verseIds array; every other tab gets its own
            // label, with the all tab mapped to "0".
            String[] verse_ids = verseIds.length > 1 && i == 1 ? verseIds :
                    new String[]{tabLabels.get(i).equals(allLabel) ? "0" : tabLabels.get(i)};

            bundle.putString("verse", verseFormatter.buildVerseText(verses, verse_ids));
            bundle.putSerializable("user_settings", userSettings);
            bundle.putSerializable("theme_colors", themeColors);
            bundle.putInt("section_id", sectionId);
            String currentFragVerseId = tabLabels.get(i);
            // The range tab carries the original comma-joined verseId, the all tab "0", and any
            // other tab its number.
            bundle.putString("verse_id", currentFragVerseId.contains("-") ? verseId :
                    currentFragVerseId.equals(allLabel) ? "0" : currentFragVerseId);
            bundle.putString("CONTENT_ID", contentInfo.getContent().getContentId());
            bundle.putStringArrayList("AUDIO_EDITIONS", audioEditions);
            bundle.putStringArrayList("AUDIO_URLS", audioUrls);
            bundle.putStringArrayList("AUDIO_TIMESTAMPS", audioTimestamps);
            bundle.putString("BOOK_ID", bookId);
            bundle.putString("TESTAMENT", testament);

            verseFragment.setArguments(bundle);
            pagerAdapter.addFragment(verseFragment, tabLabels.get(i));
            verseFragment = new VerseFragment();
        }

        versesPager.setAdapter(pagerAdapter);

        // A single id opens that verse's tab, since tab i holds verse i; e.g. verseId "3" selects
        // page 3. Several ids open the range tab at 1 unless only the all tab exists.
        int currentPageIndex = verseIds.length == 1 ? Integer.parseInt(verseIds[0]) :
                tabLabels.size() == 1 ? 0 : 1;
        versesPager.setCurrentItem(currentPageIndex);

        tabLayout.setupWithViewPager(versesPager);
    }

    /**
     * Order matters inside: verseIds comes from the extras, the navigation mode decides which
     * arrow checks apply, and verses and allLabel are set last, just before setupVersePager reads
     * them.
     */
    public final void initViews() {
        prefs = getSharedPreferences("SP_name", MODE_PRIVATE);
        prefs.edit();

        dialog = new Dialog(this);
        toolbar = findViewById(R.id.toolbar_info);

        // These helpers take rootView, which onCreate assigns before calling this method.
        firestoreSync = new FirestoreSync(this, dialog, rootView);
        fragmentHelper = new FragmentHelper(this, dialog, rootView);
        adHelper = new DataLoader(this, rootView);
        dbHelper = new ContentRepository(this);
        groupRepository = new GroupRepository(this, dialog, rootView);
        drawerHelper = new NavigationDrawerHelper(this, getApplicationContext());
        verseFormatter = new VerseFormatter(this);
        // Built before the CONTENT_ID parse and database reads, so the catch block in onCreate has
        // a handler when those throw.
        errorHandler = new ErrorHandler(this, dialog);

        FirebaseRemoteConfig.getInstance().getBoolean("QuizGPTEnabled");

        //cont info
        int contentGroupId = Integer.parseInt(getIntent().getStringExtra("CONTENT_ID"));
        // Parses the CONTENT_ID extra as an int; a missing or non-numeric value throws and lands
        // in onCreate's catch.
        contentInfo = dbHelper.getContentById(contentGroupId);
        content = contentInfo.getContent();
        contentName = content.getName();
        content.getAlarmRequestCodes();
        //verse
        verseId = "1";
        //get verse id and category name from the intent
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing int extras read as 0, so a bare intent leaves sectionId and
            // comingFromSectionId at 0 and none of the flags below is set.
            verseId = extras.getString("verse_id", "1");
            categoryName = extras.getString("CATEGORY_NAME_STR", "");
            sectionId = extras.getInt("section_id");
            comingFromSectionId = extras.getInt("sectionIdComingFrom");

            audioEditions = extras.getStringArrayList("AUDIO_EDITIONS");
            audioUrls = extras.getStringArrayList("AUDIO_URLS");
            audioTimestamps = extras.getStringArrayList("AUDIO_TIMESTAMPS");
            bookId = extras.getString("BOOK_ID");
            testament = extras.getString("TESTAMENT");

            groupId = extras.getString("GROUP_ID");
            contentIds = extras.getIntegerArrayList("CONTENT_IDS");

            bibleBookIds = extras.getStringArrayList("BIBLE_BOOK_IDS");
            bibleBookChapterCounts = extras.getIntegerArrayList("BIBLE_BOOK_CHAPTER_COUNTS");
            bibleChapterId = extras.getInt("BIBLE_CHAPTER_ID");
            versionTitle = extras.getString("versionTitle");
            versionAbbrTitle = extras.getString("versionAbrTitle");
            versionLanguage = extras.getString("versionLanguage");
            bookOrSurahNames = extras.getStringArrayList("BOOK_OR_SURAH_NAMES");
            bookOrSurahIndex = extras.getInt("BOOR_OR_SURAH_INDEX");

            groupContentIds = extras.getStringArrayList("GROUP_CONTENT_IDS");
            groupContentIndex = extras.getInt("GROUP_CONTENT_INDEX");
        }

        // section ids 5 and 6 are Bible and Quran contents
        if ((comingFromSectionId == 100 || comingFromSectionId == 101 ||
                comingFromSectionId == 3 || comingFromSectionId == 4) &&
                sectionId != 5 && sectionId != 6 && ListUtils.isEmpty(groupId)) {

            // The three branches are exclusive and checked in order. A content of a group (a
            // non-empty groupId) never sets this flag, nor do sections 5 and 6.
            isFromContentIds = true;

        } else if (sectionId == 5 || sectionId == 6) {

            // Sections 5 and 6 reach this branch whatever section the reader came from.
            isBibleOrQuran = true;

        } else if ((comingFromSectionId == 105 || comingFromSectionId == 101) &&
                sectionId == 105) {

            // A content opened from section 101 with sectionId 105 and an empty groupId already
            // matched the first branch, so this one only takes 101 when a groupId was passed.
            isGroupContent = true;
        }

        if (!ListUtils.isEmpty(bibleBookChapterCounts)) {
            // The chapter count of the current Bible book, indexed by the passed book position.
            chapterCount = bibleBookChapterCounts.get(bookOrSurahIndex);
        }

        // Only when the caller passed no ids. categoryName is non-null here because the extras
        // exist (CONTENT_ID comes from them), where categoryName defaults to "".
        if (ListUtils.isEmpty(contentIds) && isFromContentIds) {
            // Load the content ids from the database, ordered by last seen time,
            // so that the arrows can switch between contents.
            String categoryString = "";
            String[] selectionArgs = null;
            if (!categoryName.equals("")) {
                // The category is bound as a parameter, and selectionArgs stays null when no
                // category filter is added.
                categoryString = " AND Category = ?";
                selectionArgs = new String[]{categoryName};
            }

            String query = "SELECT Id FROM LearningActivities WHERE SectionId != 5 AND SectionId != 6"
                    + categoryString
                    + " ORDER BY LastSeenTime DESC";

            // Newest first, so position 0 is the most recently seen content and has no previous
            // arrow.
            Cursor cursor = dbHelper.database.rawQuery(query, selectionArgs);
            ArrayList<Integer> ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(cursor.getColumnIndex("Id")));
            }
            cursor.close();
            contentIds = ids;
        }

        // Must precede setupVersePager, which sizes the tabs and the start page from this array.
        verseIds = verseId.split(",");

        AdView adView = findViewById(R.id.adView_info);
        adHelper.loadAd(adView);
        listener = new CallbackHandler(this);
        adHelper.load(DataLoader.getRequestId(2), listener);

        editIcon = findViewById(R.id.edit_icon_info);
        introIcon = findViewById(R.id.info_intro_icon);
        progressCircle = findViewById(R.id.progress_circle_info_activity);

        // Bible contents show the chapter count after the name
        String contentNameText = "";
        // E.g. contentName "X" and chapterCount 12 display as "X  / 12"; other sections show the
        // name followed by a space.
        if (sectionId == 5 && chapterCount != 0) {
            contentNameText = " / " + chapterCount;
        }
        contentNameView = findViewById(R.id.content_name_tv);
        contentNameView.setText(String.format("%s %s", contentName, contentNameText));
        contentNameView.setOnClickListener(new ShareClickListener(9, this));

        userSettings = new UserSettings(this);
        themeColors = new ThemeColors(userSettings.theme, prefs, this);

        getWindow().setNavigationBarColor(ContextCompat.getColor(this, themeColors.statusbar_color));

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(this, themeColors.statusbar_color));

        //layout for moving between contents
        traverseLayout = findViewById(R.id.traverse_between_contents_layout);

        // Only readers coming from these sections get the arrow layout; anyone else gets the
        // toolbar with the content title instead.
        Integer[] validValues = {100, 5, 6, 105, 101, 3, 4};

        ArrayList<Integer> list = new ArrayList<>();
        Collections.addAll(list, validValues);

        if (!list.contains(comingFromSectionId)) {
            traverseLayout.setVisibility(View.GONE);

            //show the top toolbar instead
            toolbar.setVisibility(View.VISIBLE);

            toolbar.setTitle(contentName + contentNameText);

        } else {
            // The arrow bar takes the status bar color so it matches the window chrome set above.
            traverseLayout.setBackgroundColor(ContextCompat.getColor(this, themeColors.statusbar_color));
        }

        previousButton = findViewById(R.id.previous_content_button);
        nextButton = findViewById(R.id.next_content_button);

        previousButton.setOnClickListener(new DaysClickListener(9, this));
        nextButton.setOnClickListener(new NextClickListener(11, this));

        if (userSettings.theme == Constants.DARK_MODE) {
            int color = ContextCompat.getColor(this, R.color.Orange);
            contentNameView.setTextColor(color);
            previousButton.setColorFilter(color);
            nextButton.setColorFilter(color);
        }

        // hide the next or previous arrow at the ends of the list
        if (isFromContentIds) {
            // getContentId is parsed to an Integer so it matches the list's boxed ids; an empty
            // list gives -1, which also equals size - 1 and hides the next arrow.
            contentPosition = contentIds.indexOf(Integer.valueOf(content.getContentId()));
            if (contentPosition == -1) Timber.log(Log.ERROR, "content position is -1. Last Activities");
            if (contentPosition == (contentIds.size() - 1)) nextButton.setVisibility(View.INVISIBLE);
            if (contentPosition == 0) previousButton.setVisibility(View.INVISIBLE);
        } else if (sectionId == 5 && isBibleOrQuran) {
            if (bookOrSurahIndex == -1) Timber.log(Log.ERROR, "bookIndex is -1. Bible");
            // Next is hidden only on the last chapter of the last book, previous only on chapter 1
            // of the first book.
            if (bookOrSurahIndex == (bibleBookIds.size() - 1) && bibleChapterId == chapterCount)
                nextButton.setVisibility(View.INVISIBLE);
            if (bookOrSurahIndex == DEFAULT_INDEX && bibleChapterId == 1)
                previousButton.setVisibility(View.INVISIBLE);
        } else if (sectionId == 6 && isBibleOrQuran) {
            if (bookOrSurahIndex == -1) Timber.log(Log.ERROR, "surahIndex is -1. Quran");
            // Surah positions are compared against 1 and 114, unlike the zero-based Bible book
            // index.
            if (bookOrSurahIndex == 114)
                nextButton.setVisibility(View.INVISIBLE);
            if (bookOrSurahIndex == 1) previousButton.setVisibility(View.INVISIBLE);
        } else if (isGroupContent) {
            // The empty case is logged only; the index checks below still run.
            if (ListUtils.isEmpty(groupContentIds)) {
                String message = groupContentIds == null ? "groupContentIds is null." : "groupContentIds is empty";
                Timber.log(Log.ERROR, message);
            }
            if (groupContentIndex == (groupContentIds.size() - 1))
                nextButton.setVisibility(View.INVISIBLE);
            if (groupContentIndex == DEFAULT_INDEX) previousButton.setVisibility(View.INVISIBLE);
        }


        //drawer
        navigationView = findViewById(R.id.navigationView_info);
        drawerLayout = findViewById(R.id.drawerLayout_info);

        //toolbar
        int color;
        // The toolbar follows the user's theme, with yellow for any value other than dark or
        // light.
        switch (userSettings.theme) {
            case Constants.DARK_MODE:
                color = R.color.statusbar_dark;
                break;
            case Constants.LIGHT_MODE:
                color = R.color.statusbar_light;
                break;
            default:
                color = R.color.statusbar_yellow;
        }

        toolbar.setBackgroundColor(ContextCompat.getColor(this, color));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

        ImageView menuItem = toolbar.findViewById(R.id.settings_icon_info);
        // The settings icon lives inside the toolbar layout, so it is looked up from the toolbar
        // rather than the activity.
        menuItem.setOnClickListener(new DialogActionListener(11, this));

        drawerHelper.setupNavigationDrawerMenu(navigationView, drawerLayout, toolbar, this);

        // Loaded this late but still before setupVersePager, which builds the tabs from verses.
        verses = contentInfo.getContent().getContentVerses(this, contentInfo);
        lastVerseIndex = verses.length - 1;

        introIcon.setOnClickListener(new ActivityClickListener(13, this));
        editIcon.setOnClickListener(new EditClickListener(11, this));
        // Only the first character of the localized all string is used as the tab label, and it is
        // compared against labels in setupVersePager.
        allLabel = "" + getString(R.string.all).charAt(0);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerHelper.onNavigationItemSelect(menuItem, drawerLayout, dialog);
        // Returning false leaves the tapped item unmarked as selected in the navigation view.
        return false;
    }

    /**
     * The framework can ask for the theme before onCreate runs, so the preference is read here
     * instead of from the prefs field set in initViews.
     */
    @Override
    public final Resources.Theme getTheme() {
        // Get new Theme of app
        Resources.Theme theme = super.getTheme();
        SharedPreferences s = getSharedPreferences("SP_name", MODE_PRIVATE);
        int infoTheme = s.getInt("info_theme", Constants.YELLOW_MODE);
        // applyStyle with force true lets the chosen style override the manifest theme; a missing
        // preference falls back to yellow.
        switch (infoTheme) {
            case Constants.DARK_MODE:
                theme.applyStyle(R.style.darktheme, true);
                break;
            case Constants.LIGHT_MODE:
                theme.applyStyle(R.style.AppTheme, true);
                break;
            default:
                theme.applyStyle(R.style.yellowtheme, true);
        }
        return theme;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specific_activity_info);

        // Set before initViews because several helpers built there receive it.
        rootView = findViewById(R.id.drawerLayout_info);
        try {
            initViews();
            setupVersePager();

            // Runs after the pager so verseId is final, and before recordOpened so the in-memory
            // practice and last seen updates are on contentInfo when it is handed over.
            markPracticesFinished();

            dbHelper.recordOpened(contentInfo);

            Timber.tag("InfoActivity").log(Log.INFO, "User started reading. - VerseId: %s - Content name: %s - Orientation: %s",
                    verseId, contentInfo.getContent().getName(), getResources().getConfiguration().orientation);
        } catch (Exception e) {
            // Any failure in setup, including a bad intent extra, is reported together with
            // whatever contentInfo was loaded so far, which may still be null.
            errorHandler.handle(contentInfo, e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dismisses the shared dialog so it does not outlive the activity's window.
        if (dialog != null) dialog.dismiss();
    }

    /**
     * Only practices with difficulty level -1 are candidates, and at most one is marked because
     * the loop stops at the first match.
     */
    public final void markPracticesFinished() {
        // Mark practices finished which included currently opened verses
        List<Practice> practices = contentInfo.getPractices();
        for (Practice p : practices) {

            if (p.getDifficulty_level() != -1) continue;
            // Joins the included verses with commas, e.g. [2, 3] becomes "2,3", to compare against
            // the comma-joined verseId from the intent; the order must match exactly.
            StringBuilder versesIncluded = new StringBuilder();
            for (int i = 0; i < p.getVerses_included().size(); i++) {
                if (i == (p.getVerses_included().size() - 1)) {
                    versesIncluded.append(p.getVerses_included().get(i));
                } else {
                    versesIncluded.append(p.getVerses_included().get(i)).append(",");
                }
            }

            boolean singleVerse = versesIncluded.toString().equals(verseId);
            // For contents with a verse count of 2, verse ids "0" and "1" are treated as the same
            // verse, so either practice matches either id.
            boolean duplicateVerse =
                    contentInfo.getVerseCount() == 2 && //For duplicate verses we have to handle different cases.
                            ((versesIncluded.toString().equals("0") && verseId.equals("1")) ||
                                    (versesIncluded.toString().equals("1") && verseId.equals("0")));

            if (singleVerse || duplicateVerse) {
                p.setIsFinished(1);
                break;
            }
        }
        // Written back even when nothing matched, and the last seen time is set to the current
        // epoch milliseconds.
        contentInfo.setPractices(practices);
        contentInfo.setLastSeenTime(new Date().getTime());
    }
}
