/*
 * Robolectric tests that drive the contents-list home, the profile, the subscription and the
 * reading activities through AppHost, one screen at a time, on contents saved into
 * SharedPreferences by the same writer the add flow uses. setUp clears Firestore, FirebaseAuth,
 * billing purchases and remote-config defaults, so each test starts with no user, no documents and
 * no purchases. Tests then set remote-config flags, sign in or add purchases before starting a
 * screen. The helpers start an activity from an intent, advance AppHost, and let the test inspect
 * views, prefs, Firestore documents and the intent the screen launched next. Contents must be
 * saved before the home first opens, because that launch empties the "content_fromUser-" slots and
 * later screens read the contents by id from ContentRepository.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.contents_list.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.profile.ProfileActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.settings.InfoSettingsActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.subscription.SubscriptionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import helpers.ContentRepository;
import models.ContentHolder;
import fragments.VerseFragment;
import standin.HolyBooksServer;

/**
 * Jobs 38-40: the other version's home, profile, subscription and reading screens, each started
 * the way Android starts it, on the contents the main program saved.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionScreensTest {

    /**
     * Three stanzas split by blank lines. The reading test expects three verse tabs labelled 1 to
     * 3 after tab 0, so verses are cut at blank lines and not at every line.
     */
    private static final String ODE = "Roses are red\nViolets are blue\n\nSugar is sweet\nAnd so are you\n\nThe end\nof the poem";

    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Every reset runs before any screen starts, so no signed-in user, stored document or
        // purchase carries over from an earlier test.
        AppHost.startProcess();
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        BillingClient.clearPurchasesForTest();
        // With no remote keys set, the promotion popup and the lifetime purchase stay at whatever
        // the app does when the key is missing, until a test turns them on.
        remote(Collections.emptyMap());
        app = ApplicationProvider.getApplicationContext();
        prefs = app.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        // Fixes this flag at 1 for every test, so no test depends on its first-run value.
        prefs.edit().putInt("dont_show_again_info_introduction", 1).commit();
    }

    @After
    public void tearDown() {
        // FirebaseRemoteConfig.getInstance() hands out one shared instance, so a flag a test
        // switched on is cleared here rather than left for the next test.
        remote(Collections.emptyMap());
    }

    // ---- helpers ----

    private static void remote(Map<String, Object> values) {
        // Takes a HashMap because the callers pass fixed maps from Collections. An empty map
        // leaves no key with a value.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>(values));
    }

    /** Saves a content in the next slot, as the main program's add flow does. */
    private void save(String name, String category, String text) {
        // A bare Activity only supplies the Context that ContentHelper and
        // CreateUserLearningActivity need. None of the app's screens is started here.
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // Walks "content_fromUser-0", "-1", … up to the first slot that reads as empty. The first
        // save lands in slot 0 and the second in slot 1; a slot holding any text, such as
        // "deleted", counts as taken.
        int slot = 0;
        while (!prefs.getString("content_fromUser-" + slot, "").equals("")) slot++;
        // The verses are computed once and used twice: as the model's verse array and, through
        // verses.length, as the count passed to UserLearningActivity.
        String[] verses = ContentHelper.seperateTheContentIntoVerses(host, text, category);
        // The slot index goes into the model as a string. The remaining learning-activity fields
        // start as empty strings, an empty list and zero.
        CreateUserLearningActivity.writeNewUserLearningActivity(host, new UserLearningActivity(new ContentModel(name, text,
                verses, "Anon", String.valueOf(slot), category), "", "", "", verses.length, new ArrayList<>(), 0));
    }

    private Activity start(Class<? extends Activity> screen, Intent extras) throws Exception {
        // setClass only replaces the target component and keeps any extras already on the intent.
        // A test can therefore pass an intent captured from another screen and open its target
        // with that screen's extras.
        Activity activity = AppHost.start(extras.setClass(app, screen));
        // Advances AppHost before returning, so work the screen posted or started asynchronously
        // during creation has run before the test looks at it.
        AppHost.run(600);
        return activity;
    }

    private Activity start(Class<? extends Activity> screen) throws Exception {
        return start(screen, new Intent());
    }

    /**
     * Reads only the rows the RecyclerView has laid out as children, in display order. This covers
     * the two or three contents these tests save.
     */
    private static List<String> titles(Activity home) {
        RecyclerView list = home.findViewById(R.id.contents_list_recycler_view);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return out;
    }

    /**
     * Each call takes the next queued launch from the shadow, so repeated calls return successive
     * launches, and null when the activity started nothing more.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * createUserWithEmailAndPassword leaves the new account signed in, as the uid read right after
     * shows. Unlike the group tests, no Users document is written; only the "userName" pref that
     * the profile displays.
     */
    private String signIn(String userName) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(userName + "@mail.test", "secret1");
        prefs.edit().putString("userName", userName).commit();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /**
     * get() is asynchronous, so AppHost runs before getResult is read.
     */
    private static DocumentSnapshot pro(String uid) throws Exception {
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("Pros").document(uid).get();
        AppHost.run(100);
        return task.getResult();
    }

    /** Opens the other home on the two saved contents and taps the first row. */
    private InfoActivity readFirstRow() throws Exception {
        save("Ode", "Poem", ODE);
        save("Speech", "Speech", "Friends and neighbours\n\nlend me your ears");
        Activity home = start(ContentsListActivity.class);
        ((RecyclerView) home.findViewById(R.id.contents_list_recycler_view)).getChildAt(0).performClick();
        Intent read = next(home);
        assertEquals(InfoActivity.class.getName(), read.getComponent().getClassName());
        return (InfoActivity) start(InfoActivity.class, read);
    }

    // ---- 38. The other home ----

    @Test
    public void otherHomeListsTheSavedContentsPromotesOnThe19thLaunchAndItsBarOpensItsDestinations() throws Exception {
        // These two saves fill slots 0 and 1 before the home exists.
        save("Ode", "Poem", ODE);
        save("Speech", "Speech", "Friends and neighbours\n\nlend me your ears");
        // Turns the promotion popup on; the launch counter decides when it shows.
        remote(Collections.singletonMap("PromoteMemorifyPopupEnabled", true));

        Activity home = start(ContentsListActivity.class);
        assertEquals(Arrays.asList("Ode", "Speech"), titles(home));
        // The "x" default tells a missing key from an empty one. Slot 0 reading as "" shows the
        // first launch emptied the slot after taking its content.
        assertEquals("", prefs.getString("content_fromUser-0", "x"));
        // The first launch sets the counter to 1 and shows no popup.
        assertEquals(1, prefs.getInt("promote_popup_counter", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // The store keeps them: later launches list the same two, once each.
        for (int launch = 2; launch < 19; launch++) home = start(ContentsListActivity.class);
        // Launches 2 to 18 ran in the loop above. The list is still exactly two titles, so emptied
        // slots are not imported again and rows are not duplicated.
        assertEquals(Arrays.asList("Ode", "Speech"), titles(home));
        assertNull(ShadowDialog.getLatestDialog());
        // The 19th launch shows the popup and resets the counter to 0, so it would next show after
        // another 19 launches.
        home = start(ContentsListActivity.class);
        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo.isShowing());
        assertEquals(0, prefs.getInt("promote_popup_counter", -1));
        promo.findViewById(R.id.promote_install_button).performClick();
        assertEquals("market://details?id=com.example.flashcards", next(home).getDataString());

        BottomNavigationView bar = home.findViewById(R.id.nav_view_contents_list);
        // Selecting the item already shown starts nothing. The profile item opens
        // Screens.ProfileScreen.ProfileActivity, a different class from the
        // screens.profile.ProfileActivity imported above, hence the full name.
        bar.setSelectedItemId(R.id.navigation_contents);
        assertNull(next(home));
        bar.setSelectedItemId(R.id.navigation_profile);
        assertEquals(com.sylalix.keypsd.learnpoemsfinal.Screens.ProfileScreen.ProfileActivity.class.getName(),
                next(home).getComponent().getClassName());
    }

    @Test
    public void otherHomeSkipsDeletedSlotsFiltersByCategoryAndGoesBackBySection() throws Exception {
        // Three saves fill slots 0, 1 and 2 in this order.
        save("Ode", "Poem", ODE);
        save("Gone", "Poem", "Deleted\n\nsoon");
        save("Speech", "Speech", "Friends and neighbours\n\nlend me your ears");
        // Slot 1 now holds "deleted" rather than a content, so the home must skip it while still
        // reading slot 2.
        prefs.edit().putString("content_fromUser-1", "deleted").commit();
        // A promotion the user turned off stays off on its 19th launch.
        remote(Collections.singletonMap("PromoteMemorifyPopupEnabled", true));
        // The counter at 18 makes the next launch the 19th. "promote_popup_not_show_again" still
        // keeps the popup closed.
        prefs.edit().putInt("promote_popup_counter", 18).putBoolean("promote_popup_not_show_again", true).commit();

        // Section 101 with INITIAL_CATEGORY_NAME "Speech" lists only the Speech content, though
        // the Poem content was imported too.
        Activity home = start(ContentsListActivity.class, new Intent().putExtra("section_id", 101)
                .putExtra("INITIAL_CATEGORY_NAME", "Speech"));
        assertEquals(Collections.singletonList("Speech"), titles(home));
        assertNull(ShadowDialog.getLatestDialog());
        // Section 100 with an empty category returns 2: Ode and Speech. The deleted slot never
        // reached the store.
        assertEquals(2, new ContentRepository(app).getSectionContents(100, "").size());

        // Back from section 101 only finishes the activity and starts nothing.
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertNull(next(home));
        // Section 3 lists nothing for these contents.
        Activity poems = start(ContentsListActivity.class, new Intent().putExtra("section_id", 3));
        assertTrue(titles(poems).isEmpty());
        // Back from section 3 starts a ContentsListActivity instead of only finishing.
        poems.onBackPressed();
        assertEquals(ContentsListActivity.class.getName(), next(poems).getComponent().getClassName());
    }

    // ---- 39. Profile and subscription ----

    @Test
    public void profileLoggedOutOffersLoginAndLoggedInShowsTheUserLogsOutAndOpensItsLinks() throws Exception {
        // No user is signed in after setUp, so the screen offers the login button and hides the
        // profile layout.
        Activity profile = start(ProfileActivity.class);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.login_button).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.profile_fragment_layout).getVisibility());
        profile.findViewById(R.id.login_button).performClick();
        assertEquals(FirstLoginActivity.class.getName(), next(profile).getComponent().getClassName());

        // The profile reads the sign-in state when it is created, so a fresh instance is started
        // after signing in.
        signIn("poetfan");
        profile = start(ProfileActivity.class);
        assertEquals(View.GONE, profile.findViewById(R.id.login_button).getVisibility());
        assertEquals("poetfan", text(profile, R.id.profile_user_name_tv));
        // The user is not pro yet, so the subscribe button shows. Its target is
        // Screens.SubscriptionScreen.SubscriptionActivity, not the imported screens.subscription
        // class.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.subscribe_button).getVisibility());
        profile.findViewById(R.id.subscribe_button).performClick();
        assertEquals(com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen.SubscriptionActivity.class.getName(),
                next(profile).getComponent().getClassName());

        profile.findViewById(R.id.install_button).performClick();
        assertEquals("market://details?id=com.example.flashcards", next(profile).getDataString());
        // The menu items are clicked through the shadow, so no options menu has to be opened
        // first.
        shadowOf(profile).clickMenuItem(R.id.privacy_policy_item);
        Intent privacy = next(profile);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://policies.example/privacy.html", privacy.getDataString());
        shadowOf(profile).clickMenuItem(R.id.contact_us_item);
        // Contact-us opens a dialog rather than launching an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Logging out clears FirebaseAuth's current user. A new instance then shows the login
        // button again.
        shadowOf(profile).clickMenuItem(R.id.log_out_item);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        profile = start(ProfileActivity.class);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.login_button).getVisibility());

        // Back from the profile starts StarterNavigationActivity.
        profile.onBackPressed();
        assertEquals(StarterNavigationActivity.class.getName(), next(profile).getComponent().getClassName());
    }

    @Test
    public void subscriptionShowsPricesEndsPurchasesCancelledAndIsProOnlyAfterAPurchase() throws Exception {
        // The uid names the "Pros" document that a purchase writes.
        String uid = signIn("poetfan");
        Activity sub = start(SubscriptionActivity.class);
        // Both plans show the price the billing client reports, here the same "$1.99".
        assertEquals("$1.99", text(sub, R.id.monthly_price_tv));
        assertEquals("$1.99", text(sub, R.id.yearly_price_tv));
        assertEquals(app.getString(R.string.using_free_version), text(sub, R.id.users_plan_tv));
        // The one-time purchase button stays hidden while "LifetimeSubEnabled" is unset.
        assertEquals(View.GONE, sub.findViewById(R.id.buy_app_button).getVisibility());

        // Tapping the yearly plan runs the billing flow, but no purchase results: isPro stays
        // false and no Pros document is written.
        sub.findViewById(R.id.yearly_subscription_card).performClick();
        AppHost.run(300);
        assertFalse(prefs.getBoolean("isPro", false));
        assertFalse(pro(uid).exists());

        // The flag is read when the screen is created, so it is set before a new instance starts.
        remote(Collections.singletonMap("LifetimeSubEnabled", true));
        sub = start(SubscriptionActivity.class);
        // The label is the buy_app string, a space, then the price, e.g. "<buy_app> $1.99".
        assertEquals(app.getString(R.string.buy_app) + " $1.99", text(sub, R.id.buy_app_button));
        sub.findViewById(R.id.buy_app_button).performClick();
        AppHost.run(300);
        assertFalse(prefs.getBoolean("isPro", false));

        // A yearly purchase now exists in BillingClient. Just starting the screen makes it find
        // the purchase, set isPro, acknowledge it and write the Pros document. No tap is needed.
        BillingClient.addPurchaseForTest("learnpoemsyearly", BillingClient.SkuType.SUBS);
        start(SubscriptionActivity.class);
        assertTrue(prefs.getBoolean("isPro", false));
        assertTrue(BillingClient.newBuilder(app).build().queryPurchases(BillingClient.SkuType.SUBS)
                .getPurchasesList().get(0).isAcknowledged());
        DocumentSnapshot pro = pro(uid);
        assertEquals("poetfan", pro.get("userName"));
        // The message shows the stored value if the check fails. "subs" must begin with the
        // product id followed by a space.
        assertTrue(String.valueOf(pro.get("subs")), String.valueOf(pro.get("subs")).startsWith("learnpoemsyearly "));
        sub = start(SubscriptionActivity.class);
        // A fresh instance reports the yearly plan once isPro is set.
        assertEquals(app.getString(R.string.have_1_year_subscription), text(sub, R.id.users_plan_tv));

        // The profile offers no subscription to a pro user.
        Activity profile = start(ProfileActivity.class);
        // With isPro set, the profile hides its subscribe button.
        assertEquals(View.GONE, profile.findViewById(R.id.subscribe_button).getVisibility());
    }

    // ---- 40. Reading ----

    @Test
    public void readingShowsATabPerVerseMovesToTheNextSavedContentAndOpensItsSettings() throws Exception {
        // Opens Ode through the home's first row, so the reading screen has a section to come back
        // to.
        InfoActivity ode = readFirstRow();
        TabLayout tabs = ode.findViewById(R.id.tab_layout);
        // Tab 0 plus one tab per verse: ODE's three stanzas give four tabs, with tabs 1 to 3
        // labelled by verse number.
        assertEquals(4, tabs.getTabCount());
        assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(tabs.getTabAt(1).getText().toString(),
                tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));
        assertEquals("Ode ", text(ode, R.id.content_name_tv));
        // The pager opens on item 1, the first verse, not on tab 0.
        assertEquals(1, ((ViewPager) ode.findViewById(R.id.verses_pager)).getCurrentItem());
        // Ode is the first saved content, so there is nothing before it.
        assertEquals(View.INVISIBLE, ode.findViewById(R.id.previous_content_button).getVisibility());

        // Reading verse 1 finishes its reading step, kept in the store.
        ContentHolder stored = new ContentRepository(app).getContentById(Integer.parseInt(ode.content.getContentId()));
        // Among the practices at difficulty -1, only the one covering exactly verse 1 is finished
        // (1); every other one stays 0. Opening on verse 1 counts as reading it.
        for (Practice p : stored.getPractices()) {
            if (p.getDifficulty_level() == -1) {
                assertEquals(p.getVerses_included().equals(Collections.singletonList(1)) ? 1 : 0, p.getIsFinished());
            }
        }

        // "Next" finishes this screen and launches the next saved content. That intent is started
        // by hand below.
        ode.findViewById(R.id.next_content_button).performClick();
        Intent nextContent = next(ode);
        assertTrue(ode.isFinishing());
        InfoActivity speech = (InfoActivity) start(InfoActivity.class, nextContent);
        assertEquals("Speech ", text(speech, R.id.content_name_tv));
        // Speech is the last saved content, so only "previous" shows.
        assertEquals(View.INVISIBLE, speech.findViewById(R.id.next_content_button).getVisibility());
        assertEquals(View.VISIBLE, speech.findViewById(R.id.previous_content_button).getVisibility());
        speech.findViewById(R.id.previous_content_button).performClick();
        // "Previous" carries Ode's id back in CONTENT_ID.
        assertEquals(ode.content.getContentId(), next(speech).getStringExtra("CONTENT_ID"));

        // new Intent(nextContent) copies Speech's extras and adds verse_id "2".
        speech = (InfoActivity) start(InfoActivity.class, new Intent(nextContent).putExtra("verse_id", "2"));
        // The settings icon finishes the reading screen as it opens InfoSettingsActivity.
        speech.findViewById(R.id.settings_icon_info).performClick();
        Intent settings = next(speech);
        assertTrue(speech.isFinishing());
        InfoSettingsActivity settingsScreen = (InfoSettingsActivity) start(InfoSettingsActivity.class, settings);
        assertEquals("Speech", settingsScreen.content.getContent().getName());
        assertEquals("2", settingsScreen.verseId);
        // 100 is the section the home reported for these contents, carried from the home to the
        // reading screen and on to settings.
        assertEquals(100, settingsScreen.sectionIdComingFrom);

        // Back reopens this reading screen, and the home lists the content once still, last read first.
        settingsScreen.onBackPressed();
        // Back from settings launches InfoActivity again. AppHost.start takes that launched intent
        // as is.
        assertTrue(AppHost.start(next(settingsScreen)) instanceof InfoActivity);
        AppHost.run(600);
        // Each content is still listed once, and the most recently read, Speech, comes first.
        assertEquals(Arrays.asList("Speech", "Ode"), titles(start(ContentsListActivity.class)));
    }

    @Test
    public void readingPlaysThePagesAudioAndAPageChangePausesIt() throws Exception {
        // One URL for each of ODE's three verses.
        List<String> urls = Arrays.asList("https://audio.example/1.mp3", "https://audio.example/2.mp3",
                "https://audio.example/3.mp3");
        for (String url : urls) {
            // Registers each URL with ShadowMediaPlayer as 60000 ms long and ready after 0 ms.
            // Without this the player has no media for these sources.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        save("Ode", "Poem", ODE);
        // Launching the home moves the saved content into the store, so CONTENT_ID "1" finds Ode.
        start(ContentsListActivity.class);
        InfoActivity ode = (InfoActivity) start(InfoActivity.class, new Intent().putExtra("CONTENT_ID", "1")
                .putStringArrayListExtra("AUDIO_URLS", new ArrayList<>(urls)));
        // Opened from no listed section, the screen names the content in its toolbar.
        assertEquals("Ode", ode.toolbar.getTitle().toString());
        ViewPager pager = ode.findViewById(R.id.verses_pager);

        // getItem(1) is verse one's fragment. Its view exists because the pager opened on item 1.
        VerseFragment verseOne = (VerseFragment) ode.pagerAdapter.getItem(1);
        verseOne.getView().findViewById(R.id.verse_play_button).performClick();
        AppHost.run(200);
        assertTrue(verseOne.audioPlayer.isPlaying());

        // Turning to item 2 must pause verse one's player.
        pager.setCurrentItem(2);
        AppHost.run(200);
        assertFalse(verseOne.audioPlayer.isPlaying());
    }

    @Test
    public void readingMovesThroughTheQuransSurahsAndTheBiblesChapters() throws Exception {
        // Both book hosts point at the local HolyBooksServer, so fetching a surah or chapter gets
        // its answer from it.
        Constants.QURAN_API_HOST = Constants.BIBLE_API_HOST = HolyBooksServer.start();
        save("Ode", "Poem", ODE);
        // As above, the home launch puts Ode in the store for CONTENT_ID "1".
        start(ContentsListActivity.class);

        // Section 6 at surah index 1: the first surah, so there is no previous one.
        InfoActivity surah = (InfoActivity) start(InfoActivity.class, new Intent().putExtra("CONTENT_ID", "1")
                .putExtra("section_id", 6).putExtra("sectionIdComingFrom", 6).putExtra("BOOR_OR_SURAH_INDEX", 1)
                .putExtra("versionAbrTitle", "en.sahih"));
        assertEquals(View.INVISIBLE, surah.findViewById(R.id.previous_content_button).getVisibility());
        surah.findViewById(R.id.next_content_button).performClick();
        // "Next" fetches the next surah before launching, so AppHost runs longer than for local
        // screens.
        AppHost.run(1500);
        Intent second = next(surah);
        // The launch asks for surah 2.
        assertEquals(2, second.getIntExtra("BOOR_OR_SURAH_INDEX", 0));
        InfoActivity baqara = (InfoActivity) start(InfoActivity.class, second);
        assertEquals("Al-Baqara ", text(baqara, R.id.content_name_tv));
        // The fetched surah gives four tabs, tab 0 plus three verses.
        assertEquals(4, ((TabLayout) baqara.findViewById(R.id.tab_layout)).getTabCount());

        // The same two-book list serves as both the book ids and the book names.
        ArrayList<String> books = new ArrayList<>(Arrays.asList("Genesis", "Ruth"));
        InfoActivity genesis = (InfoActivity) start(InfoActivity.class, new Intent().putExtra("CONTENT_ID", "1")
                .putExtra("section_id", 5).putExtra("sectionIdComingFrom", 5).putStringArrayListExtra("BIBLE_BOOK_IDS", books)
                .putStringArrayListExtra("BOOK_OR_SURAH_NAMES", books).putExtra("BIBLE_CHAPTER_ID", 2)
                .putIntegerArrayListExtra("BIBLE_BOOK_CHAPTER_COUNTS", new ArrayList<>(Arrays.asList(2, 1)))
                .putExtra("versionAbrTitle", "LEB"));
        // Chapter 2 of Genesis is its last, since its count is 2, so "next" moves to Ruth chapter
        // 1.
        assertEquals("Ode  / 2", text(genesis, R.id.content_name_tv));
        genesis.findViewById(R.id.next_content_button).performClick();
        AppHost.run(1500);
        InfoActivity ruth = (InfoActivity) start(InfoActivity.class, next(genesis));
        // Ruth has one chapter and is the last book, so "next" is hidden. Its fetched chapter
        // gives three tabs.
        assertEquals("Ruth 1  / 1", text(ruth, R.id.content_name_tv));
        assertEquals(View.INVISIBLE, ruth.findViewById(R.id.next_content_button).getVisibility());
        assertEquals(3, ((TabLayout) ruth.findViewById(R.id.tab_layout)).getTabCount());
    }
}
