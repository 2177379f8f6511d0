/*
 * Starts the home screen, or the launcher chain that leads to it, under Robolectric. It checks
 * what home's cards, toolbar icons and drawer items open, which popups they show, and what home
 * writes to the "SP_name" preferences and to Firestore. startHome stores the built activity in
 * home, and click, next, drawer and assertOpens all read that field, so each test calls startHome
 * first. A popup is recognized by a view id that only that popup holds, because the dialog checked
 * is always the latest one shown.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen.AddContentActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks.HolyBooksContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ProfileScreen.ProfileActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen.SubscriptionActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SupportScreen.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1-3: start, home screen, drawer; and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * Replaced on every startHome, so after home.finish the next start gives a fresh activity to
     * check.
     */
    private Activity home;

    @Before
    public void setUp() {
        FirebaseAuth.resetForTest();
        FirebaseFirestore.clear();
        AppHost.startProcess();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
    }

    private Activity startHome() throws InterruptedException {
        home = Robolectric.buildActivity(StarterNavigationActivity.class).setup().get();
        // 500 ms lets home finish its start-up work and show any popup before the checks.
        AppHost.run(500);
        return home;
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so each call consumes one started activity; a
        // click that started nothing leaves null.
        return shadowOf(home).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, int sectionId) {
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The -1 default makes a missing section_id fail the check.
        assertEquals(sectionId, intent.getIntExtra("section_id", -1));
    }

    /** The popup the home's shared dialog shows now, told by a view only that popup holds. */
    private boolean popupShows(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // False when no dialog has been shown yet, or when the latest one has been dismissed.
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
    }

    private void drawer(int itemId) {
        NavigationView nav = home.findViewById(R.id.navigationView_starter);
        // Runs the menu item as if it had been tapped, without opening the drawer.
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void launcherStartRunsTheStartUpWork() throws Exception {
        // The old preferences keep the whole user as one JSON string under "user_information".
        prefs().edit().putString("user_information", "{\"userName\":\"olduser\",\"photo_url\":\"p\","
                + "\"user_score\":2500,\"memorized_verse_count\":4,\"pro\":true}").commit();
        Activity splash = AppHost.launch();
        // 2.5 s waits out the splash screen before it starts home.
        AppHost.run(2500);
        home = AppHost.next(splash);
        assertTrue(home instanceof StarterNavigationActivity);
        AppHost.run(1000);

        // old prefs moved to the new keys; the billing stand-in answers unpaid, so the copied pro flag is cleared
        assertEquals("", prefs().getString("user_information", null));
        // Name, score and memorized count move to keys of their own.
        assertEquals("olduser", prefs().getString("userName", ""));
        assertEquals(2500, prefs().getLong("user_score", 0));
        assertEquals(4, prefs().getInt("memorized_verse_count", 0));
        assertFalse(prefs().getBoolean("isPro", true));
        // One start through the launcher leaves the display count at 2.
        assertEquals(2, prefs().getInt("premium_dialog_display_count", 0));
        // Start-up also creates the "MyNotifications" channel.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("MyNotifications"));
    }

    @Test
    public void premiumPopupOnEvery20thStartForAFreeUser() throws Exception {
        // The two starts move the stored 19 to 21, and only the second one shows the premium
        // popup.
        prefs().edit().putInt("premium_dialog_display_count", 19).commit();
        startHome();
        assertFalse(popupShows(R.id.popup_become_premium_button));
        home.finish();
        startHome();
        assertTrue(popupShows(R.id.popup_become_premium_button));
        assertEquals(21, prefs().getInt("premium_dialog_display_count", 0));
    }

    @Test
    public void sectionCardsOpenTheirScreens() throws Exception {
        startHome();
        // Poems, speeches, the Bible and the Quran open with section ids 3, 4, 5 and 6.
        click(R.id.siirler_card);
        assertOpens(ContentsListActivity.class, 3);
        click(R.id.speeches_card);
        assertOpens(ContentsListActivity.class, 4);
        click(R.id.bible_card);
        assertOpens(HolyBooksContentsListActivity.class, 5);
        click(R.id.quran_card);
        assertOpens(HolyBooksContentsListActivity.class, 6);
        click(R.id.last_activities_card);
        // With no learning activity saved, the last-activities card shows a popup instead of
        // opening a list.
        assertNull(next());
        assertTrue(popupShows(R.id.okay_button_not_have_activity_popup));
        click(R.id.add_yourself_card);
        Intent add = next();
        assertEquals(AddContentActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("addContentRequest", add.getStringExtra("comingFrom"));
        AppHost.run(100);
        // One of the clicks above stores a clickCount on SectionClicks/Poems; 100 ms lets that
        // write land.
        assertNotNull(FirebaseFirestore.getInstance().collection("SectionClicks").document("Poems").get().getResult().get("clickCount"));
    }

    @Test
    public void freeTierLimitCountsDeletedSlots() throws Exception {
        // A slot marked "deleted" still counts, so three slots reach the free limit.
        prefs().edit().putString("content_fromUser-0", "{}").putString("content_fromUser-1", "{}")
                .putString("content_fromUser-2", "deleted").commit();
        startHome();
        click(R.id.last_activities_card);
        // With saved slots present, the last-activities card opens the list with section id 100.
        assertOpens(ContentsListActivity.class, 100);
        click(R.id.add_yourself_card);
        assertNull(next());
        assertTrue(popupShows(R.id.popup_become_premium_button));
    }

    @Test
    public void categoryPanels() throws Exception {
        startHome();
        // Without user categories, the default categories show and the user's own card is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.your_categories_card).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.default_categories_layout).getVisibility());
        home.finish();

        // The stored list holds the category heading, then A and B, then the app's poem and speech
        // categories.
        prefs().edit().putString("user_categories", "[\"" + app.getString(R.string.category) + "\",\"A\",\"B\",\""
                + app.getString(R.string.poem) + "\",\"" + app.getString(R.string.speech) + "\"]").commit();
        startHome();
        assertEquals(View.GONE, home.findViewById(R.id.default_categories_layout).getVisibility());
        click(R.id.default_categories_card);
        assertEquals(View.VISIBLE, home.findViewById(R.id.default_categories_layout).getVisibility());
        click(R.id.your_categories_card);
        ViewGroup cards = home.findViewById(R.id.your_categories_layout);
        // Only A and B get cards. B is the second card but index 2 of the stored list, and that
        // index is the one sent.
        assertEquals(2, cards.getChildCount());
        assertEquals("B", ((TextView) cards.getChildAt(1).findViewById(R.id.category_text_tv)).getText().toString());
        cards.getChildAt(1).findViewById(R.id.userCategory_cv).performClick();
        Intent intent = next();
        assertEquals(ContentsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("section_id", -1));
        assertEquals(2, intent.getIntExtra("selectedCategoryIndex", -1));
    }

    @Test
    public void toolbarAndPromotionNeedALogin() throws Exception {
        startHome();
        click(R.id.profile_starter_iv);
        assertNull(next());
        // Without a signed-in user, the profile icon shows the login popup and starts nothing.
        assertTrue(popupShows(R.id.login_or_signup_button_popup));
        ShadowDialog.getLatestDialog().findViewById(R.id.login_or_signup_button_popup).performClick();
        assertEquals(FirstLoginActivity.class.getName(), next().getComponent().getClassName());
        home.finish();

        FirebaseAuth.getInstance().createUserWithEmailAndPassword("eve@mail.com", "secret1");
        // A signed-in user with a stored user name opens the profile, and both premium entries
        // open the subscription screen.
        prefs().edit().putString("userName", "eve12").commit();
        startHome();
        click(R.id.profile_starter_iv);
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.premium_logo_starter_iv);
        assertEquals(SubscriptionActivity.class.getName(), next().getComponent().getClassName());
        click(R.id.be_a_premium_user_button);
        assertEquals(SubscriptionActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void drawerItems() throws Exception {
        startHome();
        drawer(R.id.item_poems);
        assertOpens(ContentsListActivity.class, 3);
        drawer(R.id.item_bible);
        assertOpens(HolyBooksContentsListActivity.class, 5);
        drawer(R.id.item_quran);
        assertOpens(HolyBooksContentsListActivity.class, 6);
        drawer(R.id.item_last_activities);
        assertTrue(popupShows(R.id.okay_button_not_have_activity_popup));
        drawer(R.id.item_profile);
        assertTrue(popupShows(R.id.login_or_signup_button_popup));
        drawer(R.id.item_premium);
        assertTrue(popupShows(R.id.login_or_signup_button_popup));
        // Neither popup-showing drawer item started an activity.
        assertNull(next());
        drawer(R.id.item_added_by_user);
        // The added-by-user item starts home again.
        assertEquals(StarterNavigationActivity.class.getName(), next().getComponent().getClassName());
        drawer(R.id.item_support);
        assertEquals(SupportActivity.class.getName(), next().getComponent().getClassName());
        drawer(R.id.item_share);
        Intent share = next();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the app's package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.sylalix.keypsd.learnpoemsfinal"));

        drawer(R.id.item_iletisim);
        Dialog mail = ShadowDialog.getLatestDialog();
        ((EditText) mail.findViewById(R.id.et_subject)).setText("Hello");
        ((EditText) mail.findViewById(R.id.et_message)).setText("A word");
        mail.findViewById(R.id.send_email_button).performClick();
        // The mail goes out through a chooser, and the send intent rides in its EXTRA_INTENT.
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A word", send.getStringExtra(Intent.EXTRA_TEXT));
        // The mail goes to exactly one recipient address.
        assertEquals(1, send.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }
}
