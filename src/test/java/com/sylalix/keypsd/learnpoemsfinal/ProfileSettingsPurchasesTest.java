/*
 * Robolectric tests that drive the app's screens from start-up through AppHost, then check the
 * effects in the preferences file SP_name, in Firestore collections, scheduled alarms, posted
 * notifications and shown dialogs. Each test resets Firebase, auth and billing in setUp, then
 * seeds what it needs: a signed-in user, server documents, purchases or stored counters. It then
 * navigates by clicks and follows each started activity. Time is advanced with AppHost.run after
 * every step that posts work, so results are checked only once that work has run.
 */
package com.sylalix.keypsd.learnpoemsfinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.messaging.RemoteMessage;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.Notification.MyMessagingService;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.PopupHelper;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AppSettings.AppSettingsActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.SplashScreenActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.ExerciseIntroductionPopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.InfoIntroductionPopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.PositivePopup;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ProfileScreen.ProfileActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen.SubscriptionActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SubscriptionScreen.SweetHeroesActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.SupportScreen.SupportActivity;
import com.sylalix.keypsd.learnpoemsfinal.broadcastreceivers.ReminderReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 28-35: profile, settings and reminders, purchases, support, push messages and popups. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsPurchasesTest {

    private Application app;
    /**
     * The same preferences file the app uses, so tests can seed and read its state directly.
     */
    private SharedPreferences prefs;
    private AlarmManager alarms;

    /**
     * Runs before every test. The Firebase provider comes first, then Firestore, auth and billing
     * are reset through their test hooks, so documents, users and purchases never carry over from
     * one test to the next.
     */
    @Before
    public void setUp() {
        AppHost.startProcess();
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        BillingClient.clearPurchasesForTest();
        app = ApplicationProvider.getApplicationContext();
        prefs = app.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    // ---- helpers ----

    private Activity home() throws Exception {
        // Launches the splash screen and lets 2.5 s pass for it to start the next screen. It then
        // follows that screen and gives it 1 s to load, returning null if the splash started
        // nothing.
        Activity splash = AppHost.launch();
        AppHost.run(2500);
        Activity home = AppHost.next(splash);
        AppHost.run(1000);
        return home;
    }

    private String signIn(String userName) {
        // The new account must be the current user right after this call, since getCurrentUser is
        // read on the next line without waiting.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(userName + "@mail.test", "secret1");
        // The name also goes into the userName preference, the key the rename test checks.
        prefs.edit().putString("userName", userName).commit();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Clicks a view and follows the activity the click started. */
    private Activity open(Activity from, int id) throws Exception {
        // The 500 ms runs before and after next give the click's work time to start an activity
        // and the new screen time to load.
        from.findViewById(id).performClick();
        AppHost.run(500);
        Activity next = AppHost.next(from);
        AppHost.run(500);
        return next;
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        AppHost.visibleTexts(root, out);
        return out;
    }

    private static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** The texts of every leaderboard row, bound the way the list binds them; the highlighted row ends in " *". */
    @SuppressWarnings("unchecked")
    private static List<String> board(Activity profile) {
        RecyclerView list = profile.findViewById(R.id.leaderboard_recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position is bound into a freshly created holder, so rows outside the laid-out
            // area count too, and no earlier binding leaks into a row.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
            adapter.onBindViewHolder(holder, i);
            // The row's background must be a ColorDrawable or the cast below throws; only the
            // leaderboard_yellow colour adds " *".
            View row = holder.itemView;
            // Position, name and score are joined with spaces and trimmed, so "1.", "p12" and
            // "120" give "1. p12 120", and an unranked row with an empty position reads "poetfan
            // 15".
            rows.add((((TextView) row.findViewById(R.id.lb_user_position)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lb_userName_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.lb_score_tv)).getText()).trim()
                    + (((ColorDrawable) row.getBackground()).getColor() == profile.getColor(R.color.leaderboard_yellow) ? " *" : ""));
        }
        return rows;
    }

    private static String leaderboardPath(String type, int number) {
        // Builds year/type+number/filler_document from the current calendar. Calendar.MONTH counts
        // from zero, so January's monthly board is M0, while DAY_OF_YEAR counts from 1.
        return Calendar.getInstance().get(Calendar.YEAR) + "/" + type + number + "/filler_document";
    }

    private static void serverDocs(String json) {
        // The JSON object's keys are document paths and its values the documents' fields, as the
        // tests below write them; the text is passed on as UTF-8 bytes.
        FirebaseFirestore.loadJson(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static <T> T await(Task<T> task) throws Exception {
        // One short run lets the task complete first, because getResult on an unfinished Task
        // throws IllegalStateException.
        AppHost.run(100);
        return task.getResult();
    }

    private static List<QueryDocumentSnapshot> documents(String collection) throws Exception {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        for (QueryDocumentSnapshot document : await(FirebaseFirestore.getInstance().collection(collection).get())) {
            out.add(document);
        }
        return out;
    }

    private List<ScheduledAlarm> scheduled() {
        // Only alarms still set are listed, so after a cancel the list is empty, which the tests
        // check.
        return shadowOf(alarms).getScheduledAlarms();
    }

    private static Calendar at(ScheduledAlarm alarm) {
        // The trigger time is read in the default time zone, so the hour, minute and weekday
        // checks follow local time.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.triggerAtTime);
        return c;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    // ---- 28. Profile ----

    @Test
    public void profileShowsTheLeaderboardAndChangesTheUserName() throws Exception {
        // The user's document is keyed by the uid and holds the top score, so the list, ordered by
        // score, reads 90, 70, 40.
        String uid = signIn("poetfan");
        // The month path gets a trailing slash so the ids a, the uid and b can be appended
        // directly.
        String month = leaderboardPath("M", Calendar.getInstance().get(Calendar.MONTH)) + "/";
        serverDocs("{\"" + month + "a\":{\"name\":\"ann\",\"score\":40}, \"" + month + uid
                + "\":{\"name\":\"poetfan\",\"score\":90}, \"" + month + "b\":{\"name\":\"bob\",\"score\":70}}");

        Activity profile = open(home(), R.id.profile_starter_iv);
        assertTrue(String.valueOf(profile), profile instanceof ProfileActivity);
        // A user who ranks among the top ten shows as a normal ranked row, with no " *" marker.
        assertEquals(Arrays.asList("1. poetfan 90", "2. bob 70", "3. ann 40"), board(profile));

        profile.findViewById(R.id.edit_username_button).performClick();
        // The rename popup is the latest dialog; accepting it must update the stored name and the
        // profile's label, and close the popup.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((TextView) popup.findViewById(R.id.et_username)).setText("newpoet");
        popup.findViewById(R.id.accept_username_button).performClick();
        assertEquals("newpoet", prefs.getString("userName", ""));
        assertEquals("newpoet", ((TextView) profile.findViewById(R.id.username_tv)).getText().toString());
        assertFalse(popup.isShowing());
    }

    /**
     * Set by dailyBoard and read by the reused-holder test; JUnit creates a new instance for each
     * test method, so the value never carries over between tests.
     */
    private Activity profile;

    /** The daily board as the profile shows it, with players p1..pN scoring 10, 20, ... and the user not among them. */
    private List<String> dailyBoard(int players) throws Exception {
        String uid = signIn("poetfan");
        // The daily path for today; the same text plus "/" and the uid is the preference key that
        // holds the user's local score of 15.
        String day = leaderboardPath("D", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        StringBuilder json = new StringBuilder("{");
        for (int i = 1; i <= players; i++) {
            // Player i gets id u i, name p i and score 10 × i, so with 3 players the scores are
            // 10, 20 and 30.
            json.append(i > 1 ? "," : "").append("\"").append(day).append("/u").append(i)
                    .append("\":{\"name\":\"p").append(i).append("\",\"score\":").append(i * 10).append("}");
        }
        serverDocs(json.append("}").toString());
        prefs.edit().putLong(day + "/" + uid, 15).commit();

        profile = AppHost.start(new Intent(app, ProfileActivity.class));
        ((Spinner) profile.findViewById(R.id.leaderboard_period_spinner)).setSelection(2);
        AppHost.run(300);
        return board(profile);
    }

    @Test
    public void leaderboardIsTheTopTenByScoreThenTheUserWithTheLocalPeriodScore() throws Exception {
        // With 12 players the top ten run from p12 at 120 down to p3 at 30. The user's row, with
        // their local 15, comes 11th, after the ranked rows, even though 15 beats p1.
        List<String> rows = dailyBoard(12);
        assertEquals(11, rows.size());
        assertEquals("1. p12 120", rows.get(0));
        assertEquals("10. p3 30", rows.get(9));
        assertEquals("poetfan 15 *", rows.get(10));
    }

    // With fewer than ten others the user's row after theirs is still highlighted, without a rank or a podium place
    @Test
    public void withFewerThanTenOthersTheUsersRowIsHighlightedAndUnranked() throws Exception {
        assertEquals(Arrays.asList("1. p3 30", "2. p2 20", "3. p1 10", "poetfan 15 *"), dailyBoard(3));
        // Cleared between the two boards so the three documents of the first board do not show up
        // in the second.
        FirebaseFirestore.clear();
        assertEquals(Arrays.asList("1. p2 20", "2. p1 10", "poetfan 15 *"), dailyBoard(2));
    }

    // A row's holder reused lower down, as scrolling reuses it, shows the plain row without the gold or the highlight
    @Test
    @SuppressWarnings("unchecked")
    public void aReusedRowHolderLosesThePodiumColourAndTheHighlight() throws Exception {
        dailyBoard(12);
        RecyclerView list = profile.findViewById(R.id.leaderboard_recyclerView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        // Position 0 carries the podium colour and position 10 the user's highlight. Binding 5
        // into the same holder afterwards must bring back the plain white background, so the
        // adapter has to set the background on every bind.
        for (int shown : new int[]{0, 10}) {
            adapter.onBindViewHolder(holder, shown);
            adapter.onBindViewHolder(holder, 5);
            assertEquals(profile.getColor(R.color.white), ((ColorDrawable) holder.itemView.getBackground()).getColor());
        }
    }

    // ---- 29. App settings: daily reminder ----

    @Test
    public void dailyReminderAlarmReachesTheReceiverWhoseNotificationOpensTheApp() throws Exception {
        signIn("poetfan");
        // Profile first, then its settings icon, starting from the signed-in home screen.
        Activity settings = open(open(home(), R.id.profile_starter_iv), R.id.profile_settings_iv);
        assertTrue(String.valueOf(settings), settings instanceof AppSettingsActivity);

        // One click turns reminders on; 100 comma-separated request codes must then be stored and
        // alarms scheduled.
        settings.findViewById(R.id.stripes_switch).performClick();
        assertTrue(prefs.getBoolean("reminder_enabled", false));
        assertEquals(100, prefs.getString("appAlarmRequestCodes", "").split(",").length);
        assertFalse(scheduled().isEmpty());
        // The first alarm's PendingIntent must name ReminderReceiver as its component.
        Intent fired = shadowOf(scheduled().get(0).operation).getSavedIntent();
        assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());

        // Sending the PendingIntent delivers what the alarm would deliver; the run lets the
        // receiver post its notification.
        scheduled().get(0).operation.send();
        AppHost.run(200);
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals(app.getString(R.string.your_learning_assistant), shadowOf(shown).getContentTitle());

        // The notification's tap intent opens the splash screen, which after 2.5 s moves on to the
        // main navigation screen for the signed-in user.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Activity splash = AppHost.start(tap);
        assertTrue(splash instanceof SplashScreenActivity);
        AppHost.run(2500);
        assertTrue(AppHost.next(splash) instanceof StarterNavigationActivity);
    }

    @Test
    public void reminderTimeAndDaysDecideTheAlarmsAndTheSwitchCancelsThem() throws Exception {
        // Started directly, without the home screen; the switch click turns reminders on before
        // the time and days are changed.
        Activity settings = AppHost.start(new Intent(app, AppSettingsActivity.class));
        settings.findViewById(R.id.stripes_switch).performClick();

        settings.findViewById(R.id.app_time_reminder_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime sets the picker to 6:45 and the positive button confirms it, so the label
        // must read 6:45.
        picker.updateTime(6, 45);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("6:45", ((TextView) settings.findViewById(R.id.app_reminder_time_tv)).getText().toString());

        settings.findViewById(R.id.app_days_reminder_layout).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Unticking these five leaves Monday and Thursday, given that all seven start ticked. Read
        // from Sunday, the stored states become 0100100, with 1 at positions 1 and 4.
        int[] boxes = {R.id.sunday_cb, R.id.tuesday_cb, R.id.wednesday_cb, R.id.friday_cb, R.id.saturday_cb};
        for (int box : boxes) {
            ((CheckBox) days.findViewById(box)).setChecked(false);
        }
        days.findViewById(R.id.set_app_reminder_days_button).performClick();
        assertEquals("0100100", prefs.getString("reminderDaysStates", ""));

        // The stored codes stand for the 100 days from tomorrow, in order; only Mondays and Thursdays get alarms.
        String[] codes = prefs.getString("appAlarmRequestCodes", "").split(",");
        Set<Integer> expected = new HashSet<>();
        Calendar day = Calendar.getInstance();
        for (String code : codes) {
            day.add(Calendar.DATE, 1);
            int dow = day.get(Calendar.DAY_OF_WEEK);
            if (dow == Calendar.MONDAY || dow == Calendar.THURSDAY) {
                expected.add(Integer.parseInt(code));
            }
        }
        // Every scheduled alarm must fall on one of the two days at 6:45. Its request codes must
        // equal the expected set exactly, so no ticked day is missed and no unticked day is set.
        Set<Integer> actual = new HashSet<>();
        for (ScheduledAlarm alarm : scheduled()) {
            actual.add(shadowOf(alarm.operation).getRequestCode());
            int dow = at(alarm).get(Calendar.DAY_OF_WEEK);
            assertTrue(dow == Calendar.MONDAY || dow == Calendar.THURSDAY);
            assertEquals(6, at(alarm).get(Calendar.HOUR_OF_DAY));
            assertEquals(45, at(alarm).get(Calendar.MINUTE));
        }
        assertEquals(expected, actual);

        // A second click turns reminders off. The default true in getBoolean makes a missing key
        // fail the check, and every alarm must be gone.
        settings.findViewById(R.id.stripes_switch).performClick();
        assertFalse(prefs.getBoolean("reminder_enabled", true));
        assertTrue(scheduled().isEmpty());
    }

    // ---- 30. Reminders per content ----

    @Test
    public void contentReminderSetsAlarmsAndARecordAndGoesWithTheContent() throws Exception {
        signIn("poetfan");
        Activity home = home();
        // Opens the add-content screen from home, names the content Ode and ticks the reminder
        // box, which opens the reminder popup.
        Activity add = open(home, R.id.add_yourself_card);
        ((TextView) add.findViewById(R.id.title_et)).setText("Ode");
        add.findViewById(R.id.remind_this_content_cb).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((Spinner) popup.findViewById(R.id.hours_spinner)).setSelection(7);
        ((Spinner) popup.findViewById(R.id.minute_spinner)).setSelection(6);
        ((CheckBox) popup.findViewById(R.id.weeks_notif_cb)).setChecked(true);
        ((Spinner) popup.findViewById(R.id.weeks_spinner)).setSelection(1);
        popup.findViewById(R.id.set_reminder_button).performClick();

        // Every 2 weeks at 07:30, from two weeks after today.
        List<ScheduledAlarm> set = scheduled();
        assertEquals(30, set.size());
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DATE, 14);
        assertEquals(first.get(Calendar.DAY_OF_YEAR), at(set.get(0)).get(Calendar.DAY_OF_YEAR));
        for (int i = 0; i < set.size(); i++) {
            assertEquals(7, at(set.get(i)).get(Calendar.HOUR_OF_DAY));
            assertEquals(30, at(set.get(i)).get(Calendar.MINUTE));
            // Gaps are rounded to whole days so a one-hour daylight-saving shift between two
            // alarms still counts as 14.
            if (i > 0) {
                assertEquals(14, Math.round((set.get(i).triggerAtTime - set.get(i - 1).triggerAtTime) / 86400000.0));
            }
        }
        List<QueryDocumentSnapshot> records = documents("Reminders");
        assertEquals(1, records.size());
        QueryDocumentSnapshot record = records.get(0);
        // The single Reminders record must hold the name Ode, hour 7, minute 30, coefficient 2 and
        // type 1.
        assertEquals("Ode 7 30 2 1", record.get("contentName") + " " + record.get("alarmHour") + " "
                + record.get("alarmMinute") + " " + record.get("intervalCoefficient") + " " + record.get("intervalType"));

        // Moves to the text page, enters two verses and submits. The saved content must carry its
        // alarm request codes, and the deletion below must cancel those alarms.
        add.findViewById(R.id.btn_next_add_poem).performClick();
        AppHost.run(500);
        ((TextView) add.findViewById(R.id.addPoem1_ET)).setText("Roses are red\nViolets are blue");
        add.findViewById(R.id.submit1_button).performClick();
        AppHost.run(500);
        assertTrue(prefs.getString("content_fromUser-0", "").contains("\"alarmRequestCodes\":\""));

        Activity list = open(home, R.id.last_activities_card);
        assertTrue(String.valueOf(list), list instanceof ContentsListActivity);
        RecyclerView rows = list.findViewById(R.id.contents_gridView);
        // Deletes the first content in the list and confirms; its stored entry becomes "deleted"
        // and no alarm is left.
        rows.getChildAt(0).findViewById(R.id.delete_content_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(300);
        assertEquals("deleted", prefs.getString("content_fromUser-0", ""));
        assertTrue(scheduled().isEmpty());
    }

    // ---- 31. Subscription and pro recognition ----

    @Test
    public void subscriptionScreenOnUnpaidBillingListsProductsAndOwnsNothing() throws Exception {
        signIn("poetfan");
        // Opened with no purchases, the screen must show the $1.99 price and the free-version
        // text, and keep the hero button hidden.
        Activity sub = open(home(), R.id.premium_logo_starter_iv);
        assertTrue(String.valueOf(sub), sub instanceof SubscriptionActivity);
        List<String> shown = texts(sub.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("$1.99") && shown.contains(app.getString(R.string.using_free_version)));
        assertFalse(sub.findViewById(R.id.choose_hero_button).isShown());

        // Both purchase buttons are pressed. With nothing bought the user stays free: isPro reads
        // false even with true as the default, and no Pros document exists.
        sub.findViewById(R.id.subscribe_now_button).performClick();
        AppHost.run(300);
        sub.findViewById(R.id.buy_app_button).performClick();
        AppHost.run(300);
        assertFalse(prefs.getBoolean("isPro", true));
        assertTrue(texts(sub.getWindow().getDecorView()).contains(app.getString(R.string.using_free_version)));
        assertTrue(documents("Pros").isEmpty());
    }

    @Test
    public void proRecognitionAtStartFollowsThePurchasesAndThenTheProPathsRun() throws Exception {
        String uid = signIn("poetfan");
        // isPro is set true with no purchase, so the start must clear it from the billing state.
        prefs.edit().putBoolean("isPro", true).commit();
        home();
        assertFalse(prefs.getBoolean("isPro", true));

        // After the yearly subscription is added, a fresh start must set isPro and acknowledge the
        // purchase.
        BillingClient.addPurchaseForTest("learnpoemsyearly", BillingClient.SkuType.SUBS);
        Activity home = home();
        assertTrue(prefs.getBoolean("isPro", false));
        Purchase owned = BillingClient.newBuilder(app).build().queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList().get(0);
        assertTrue(owned.isAcknowledged());

        Activity sub = open(home, R.id.premium_logo_starter_iv);
        assertTrue(texts(sub.getWindow().getDecorView()).contains(app.getString(R.string.have_1_year_subscription)));
        DocumentSnapshot pro = await(FirebaseFirestore.getInstance().collection("Pros").document(uid).get());
        // The user's Pros document must name the yearly product, followed by a space, at the start
        // of its subs field.
        assertTrue(String.valueOf(pro.get("subs")), String.valueOf(pro.get("subs")).startsWith("learnpoemsyearly "));

        // A subscriber owns no hero: the product list is empty and only the free star is open.
        Activity heroes = open(sub, R.id.choose_hero_button);
        assertTrue(String.valueOf(heroes), heroes instanceof SweetHeroesActivity);
        GridView grid = heroes.findViewById(R.id.heroes_gridView);
        // Only grid child 0 has its lock hidden; every other child shows a lock.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.hero_lock).getVisibility());
        for (int i = 1; i < grid.getChildCount(); i++) {
            assertEquals(View.VISIBLE, grid.getChildAt(i).findViewById(R.id.hero_lock).getVisibility());
        }
    }

    // ---- 32. Sweet heroes ----

    @Test
    public void sweetHeroesOpenOwnedHeroesAndOfferTheOthers() throws Exception {
        signIn("poetfan");
        BillingClient.addPurchaseForTest("learnpoems", BillingClient.SkuType.SUBS);
        // The subscription learnpoems and the in-app product hero3 are owned; of the 11 heroes,
        // child 3 must be open and child 5 locked.
        BillingClient.addPurchaseForTest("hero3", BillingClient.SkuType.INAPP);
        Activity heroes = open(open(home(), R.id.premium_logo_starter_iv), R.id.choose_hero_button);
        assertTrue(String.valueOf(heroes), heroes instanceof SweetHeroesActivity);
        GridView grid = heroes.findViewById(R.id.heroes_gridView);
        assertEquals(11, grid.getChildCount());
        assertEquals(View.GONE, grid.getChildAt(3).findViewById(R.id.hero_lock).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.hero_lock).getVisibility());

        // Tapping an open hero stores its index as selected_hero and shows its check mark.
        grid.getChildAt(3).findViewById(R.id.hero_layout).performClick();
        assertEquals(3, prefs.getInt("selected_hero", 0));
        assertEquals(View.VISIBLE, grid.getChildAt(3).findViewById(R.id.hero_check).getVisibility());

        // A locked hero opens the purchase flow; the unpaid stand-in ends it cancelled.
        grid.getChildAt(5).findViewById(R.id.hero_layout).performClick();
        AppHost.run(300);
        // The cancelled purchase leaves the earlier choice and the lock unchanged.
        assertEquals(3, prefs.getInt("selected_hero", 0));
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.hero_lock).getVisibility());
    }

    // ---- 33. Support ----

    @Test
    public void supportScreenOffersTheAdSubscriptionRatingAndSharing() throws Exception {
        Activity home = home();
        ((NavigationView) home.findViewById(R.id.navigationView_starter)).getMenu().performIdentifierAction(R.id.item_support, 0);
        AppHost.run(300);
        Activity support = AppHost.next(home);
        assertTrue(String.valueOf(support), support instanceof SupportActivity);

        // The rewarded ad never loads: nothing is shown or started.
        support.findViewById(R.id.support_watch_ad_button).performClick();
        assertNull(shadowOf(support).getNextStartedActivity());

        // With nobody signed in, subscribing shows the login popup instead of starting a screen.
        support.findViewById(R.id.support_subscribe_button).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog()).contains("Log in or sign up"));

        support.findViewById(R.id.support_rate_button).performClick();
        Intent rate = shadowOf(support).getNextStartedActivity();
        // Rating starts an intent whose data string must be the market details URI for this
        // package.
        assertEquals("market://details?id=" + app.getPackageName(), rate.getDataString());

        support.findViewById(R.id.support_share_button).performClick();
        Intent share = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    // ---- 34. Push messages ----

    @Test
    public void pushMessageBecomesANotificationThatOpensTheLastActivities() throws Exception {
        // The manifest must route Firebase messaging events for this package to
        // MyMessagingService.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(MyMessagingService.class.getName(),
                app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);

        MyMessagingService service = Robolectric.buildService(MyMessagingService.class).create().get();
        Bundle dataOnly = new Bundle();
        dataOnly.putString("poem", "1");
        // A message with only data keys must post no notification.
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertTrue(notifications().isEmpty());

        Bundle message = new Bundle();
        // The gcm.n keys give the message a title and a body; it must then post exactly one
        // notification.
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "News");
        message.putString("gcm.n.body", "A new poem is in");
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        assertEquals("News", shadowOf(shown).getContentTitle());
        assertEquals("A new poem is in", shadowOf(shown).getContentText());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ContentsListActivity.class.getName(), tap.getComponent().getClassName());
        // The tap must open the contents list with section_id 100; the default 0 makes a missing
        // extra fail.
        assertEquals(100, tap.getIntExtra("section_id", 0));
    }

    // ---- 35. Popups ----

    @Test
    public void homePopupsPremiumOnTheTwentiethStartLoginRequiredAndNoActivityYet() throws Exception {
        // A stored count of 20 makes this start show the premium popup.
        prefs.edit().putInt("premium_dialog_display_count", 20).commit();
        Activity home = home();
        Dialog premium = ShadowDialog.getLatestDialog();
        assertTrue(premium.isShowing());
        assertTrue(texts(premium).contains(app.getString(R.string.remove_all_ads2)));

        // Choosing premium while signed out leads to the login popup, whose button starts
        // FirstLoginActivity.
        premium.findViewById(R.id.popup_become_premium_button).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(texts(login).contains("Log in or sign up"));
        login.findViewById(R.id.login_or_signup_button_popup).performClick();
        assertEquals(FirstLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        login.dismiss();

        // With no activity recorded yet, the last-activities card shows a popup instead of
        // starting the list, and its okay button closes it.
        home.findViewById(R.id.last_activities_card).performClick();
        AppHost.run(300);
        Dialog none = ShadowDialog.getLatestDialog();
        assertTrue(none.isShowing());
        assertNotNull(none.findViewById(R.id.okay_button_not_have_activity_popup));
        assertNull(shadowOf(home).getNextStartedActivity());
        none.findViewById(R.id.okay_button_not_have_activity_popup).performClick();
        assertFalse(none.isShowing());
    }

    @Test
    public void popupConditions() throws Exception {
        // A settings activity serves only as the host context for the popups built below.
        Activity host = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();

        // The premium popup never shows for a pro user, even on a 20th start (HomeTest has the free user's starts).
        Dialog dialog = new Dialog(host);
        BillingClient.addPurchaseForTest("learnpoemsyearly", BillingClient.SkuType.SUBS);
        home(); // pro comes from the purchase, as the start recognises it
        prefs.edit().putInt("premium_dialog_display_count", 20).commit();
        new PopupHelper(host).showPremiumDialog(dialog);
        assertFalse(dialog.isShowing());
        // Purchases and isPro are cleared so the rest of the test runs as a free user.
        BillingClient.clearPurchasesForTest();
        prefs.edit().putBoolean("isPro", false).commit();

        // A finished verse: 5 points a word, one more verse; a free user sees the advantages after odd closes.
        dialog = new Dialog(host);
        // Five words, Roses, are, red, Violets and blue, at 5 points each give the score of 25.
        new PositivePopup(host, dialog, 2, "", false, new String[]{"1"}, "Roses are red\nViolets blue").showPositivePopup();
        assertEquals(25, prefs.getLong("user_score", 0));
        assertEquals(1, prefs.getInt("memorized_verse_count", 0));
        assertTrue(texts(dialog).contains(app.getString(R.string.this_is_it)));
        dialog.findViewById(R.id.popup_accept_button).performClick();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.popup_become_premium_button));
        dialog.dismiss();
        // A second finished verse with its own flags: the closing text changes to going_great,
        // accept closes the dialog, and the finished count reaches 2.
        new PositivePopup(host, dialog, 3, "1", true, new String[]{"2"}, "Roses").showPositivePopup();
        assertTrue(texts(dialog).contains(app.getString(R.string.going_great)));
        dialog.findViewById(R.id.popup_accept_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, prefs.getInt("finishedVerseCount", 0));

        // Introductions: the exercise one remembers only a ticked box; the reading one any close.
        new ExerciseIntroductionPopup(host, dialog, 2, null).showIntroductionPopup();
        // The same Dialog goes to every popup from here on, so each lookup reads the layout the
        // latest show put on it.
        assertTrue(texts(dialog).contains(app.getString(R.string.word_to_enter_first_letter)));
        dialog.findViewById(R.id.ok_button_exercise_introductionPopup).performClick();
        // Closing with OK while the box is unticked must leave the flag at 0.
        assertEquals(0, prefs.getInt("dont_show_again_exercise_introduction", 0));
        new ExerciseIntroductionPopup(host, dialog, 2, null).showIntroductionPopup();
        ((CheckBox) dialog.findViewById(R.id.not_show_again_exercise_introduction)).setChecked(true);
        dialog.findViewById(R.id.close_button_exercise_introduction).performClick();
        // With the box ticked, the close button stores 1.
        assertEquals(1, prefs.getInt("dont_show_again_exercise_introduction", 0));
        new InfoIntroductionPopup(host, dialog).showInfoIntroductionPopup();
        dialog.findViewById(R.id.close_button_info_introduction).performClick();
        assertEquals(1, prefs.getInt("dont_show_again_info_introduction", 0));
        assertFalse(dialog.isShowing());
    }
}
