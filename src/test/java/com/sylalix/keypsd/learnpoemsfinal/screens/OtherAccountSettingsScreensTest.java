/*
 * Covers the login and sign-up screens, the app settings with their reminders, the support screen
 * and the reading settings, each started as a real activity. Every test begins with no signed-in
 * user, no Google account and an empty Firestore. It then drives a screen through clicks, typed
 * text and dialog buttons. Which screen opened next is read from the intents the activity started.
 * Results are checked in Firestore, the shared preferences, toasts and the alarm manager.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.EmailLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.EmailSignupActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.LoginOptionsActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.SignUpOptionsActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Settings.InfoSettingsFragment;
import com.sylalix.keypsd.learnpoemsfinal.broadcastreceivers.ReminderReceiver;
import com.sylalix.keypsd.learnpoemsfinal.screens.app_settings.AppSettingsActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.settings.InfoSettingsActivity;
import com.sylalix.keypsd.learnpoemsfinal.specific.support.SupportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import helpers.ContentRepository;
import models.ContentHolder;

/** Jobs 36, 37: the other version's account, app-settings, support and reading-settings screens. */
@RunWith(RobolectricTestRunner.class)
public class OtherAccountSettingsScreensTest {

    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * The preferences the screens write to under SP_name. Several tests read them after their
     * actions to see what was stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SP_name", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        FirebaseAuth.resetForTest();
        GoogleSignIn.resetForTest();
        FirebaseFirestore.clear();
        // Auth, Google sign-in and the store are reset before the process starts, so no account
        // from an earlier test is signed in.
        AppHost.startProcess();
    }

    private Activity start(Class<? extends Activity> screen) throws Exception {
        return AppHost.start(new Intent(app, screen));
    }

    private static String next(Activity from) {
        // Robolectric removes the started intent from its queue here. Each call therefore sees the
        // next activity started, or null when there is none.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * layoutId is the TextInputLayout's id; the text goes into the EditText that it wraps.
     */
    private static void type(Activity screen, int layoutId, String text) {
        ((TextInputLayout) screen.findViewById(layoutId)).getEditText().setText(text);
    }

    private static String error(Activity screen, int layoutId) {
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Invokes the item's menu action, as selecting that bar item would.
     */
    private static void tapNavItem(Activity screen, int navId, int itemId) {
        ((BottomNavigationView) screen.findViewById(navId)).getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void firstLoginOpensTheOptionsItsBarGoesToContentsAndBackGoesHome() throws Exception {
        Activity first = start(FirstLoginActivity.class);
        first.findViewById(R.id.already_have_acc_start_button).performClick();
        // Because next consumes each intent, the two button checks look at two separate starts.
        assertEquals(LoginOptionsActivity.class.getName(), next(first));
        first.findViewById(R.id.signup_start_button).performClick();
        assertEquals(SignUpOptionsActivity.class.getName(), next(first));

        tapNavItem(first, R.id.nav_view_first_login, R.id.navigation_profile);
        // Choosing the profile item on this screen starts nothing. Choosing contents, and pressing
        // the back key, both start StarterNavigationActivity.
        assertNull(next(first));
        tapNavItem(first, R.id.nav_view_first_login, R.id.navigation_contents);
        assertEquals(StarterNavigationActivity.class.getName(), next(first));

        first.onBackPressed();
        assertEquals(StarterNavigationActivity.class.getName(), next(first));
    }

    @Test
    public void googleOnBothOptionsScreensSignsInAndTheMailButtonsOpenTheMailScreens() throws Exception {
        // Fully qualified names are needed because the same simple names are imported from the
        // Screens.LoginSignupSystem package. Each row pairs an options screen with the mail screen
        // that its mail button opens.
        Class<?>[][] screens = {
                {com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.LoginOptionsActivity.class, EmailLoginActivity.class},
                {com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.SignUpOptionsActivity.class, EmailSignupActivity.class}};
        int[][] buttons = {{R.id.google_login_button, R.id.email_login_button}, {R.id.google_signup_button, R.id.email_signup_button}};
        for (int i = 0; i < 2; i++) {
            // Signing out between the two rounds makes the second screen sign in a new user.
            FirebaseAuth.resetForTest();
            @SuppressWarnings("unchecked")
            Activity options = start((Class<? extends Activity>) screens[i][0]);
            options.findViewById(buttons[i][1]).performClick();
            assertEquals(screens[i][1].getName(), next(options));

            options.findViewById(buttons[i][0]).performClick();
            // The Google button starts an activity for a result. The test answers it with
            // RESULT_OK, putting an ID token and a mail address in the extras.
            ShadowActivity.IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
            shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "token" + i).putExtra(GoogleSignIn.EXTRA_EMAIL, "carl" + i + "@gmail.com"));
            AppHost.run(500);
            assertEquals(StarterNavigationActivity.class.getName(), next(options));
            String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
            String userName = (String) FirebaseFirestore.getInstance().collection("Users").document(uid).get().getResult().get("userName");
            // The user name saved in the Users document must be the mail's local part followed by
            // digits; in the first round that is carl0 followed by a number.
            assertTrue(userName, userName.matches("carl" + i + "\\d+"));
        }
    }

    @Test
    public void emailLoginChecksThePasswordAndSendsTheResetMail() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("bob@mail.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        Activity login = start(com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.EmailLoginActivity.class);

        login.findViewById(R.id.email_login_complete_button).performClick();
        // Submitting with nothing typed marks the password field as empty.
        assertEquals(app.getString(R.string.this_field_cant_be_empty), error(login, R.id.email_login_password_et));
        // The spaces around the address stay in the typed text. The later successful login shows
        // that they do not stop the account from being found.
        type(login, R.id.email_login_email_et, " bob@mail.com ");
        type(login, R.id.email_login_password_et, "wrong1");
        login.findViewById(R.id.email_login_complete_button).performClick();
        AppHost.run(300);
        // A wrong password puts the credentials error on the mail field and opens nothing.
        assertEquals(app.getString(R.string.username_or_password_incorrect), error(login, R.id.email_login_email_et));
        assertNull(next(login));

        type(login, R.id.email_login_password_et, "secret1");
        login.findViewById(R.id.email_login_complete_button).performClick();
        AppHost.run(800);
        assertEquals(StarterNavigationActivity.class.getName(), next(login));
        // After the login, the stored userName begins with the mail's local part.
        assertTrue(prefs.getString("userName", "").startsWith("bob"));

        login.findViewById(R.id.forgot_password_button_email_login).performClick();
        // The reset dialog's view is the EditText for the address. Its positive button sends the
        // reset mail, which a toast confirms.
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(reset).getView()).setText("bob@mail.com");
        reset.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(200);
        assertEquals(app.getString(R.string.reset_link_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailSignUpRefusesBadOrTakenMailsAndWritesTheUser() throws Exception {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("anna@mail.com", "secret1");
        FirebaseAuth.getInstance().signOut();
        Activity signup = start(com.sylalix.keypsd.learnpoemsfinal.screens.login_signup.EmailSignupActivity.class);
        // Each row holds the mail, the password, the expected message's string name and the
        // field's id name; the names are resolved with getIdentifier. The three rows cover a mail
        // with no dot after the at sign, a five-character password, and a mail that is already
        // registered.
        String[][] refused = {{"anna@mail", "secret2", "nonvalid_email_address", "signup_email_et"},
                {"dan@mail.com", "abc12", "password_too_weak", "signup_password_et"},
                {"anna@mail.com", "secret2", "mail_already_taken", "signup_email_et"}};
        for (String[] input : refused) {
            type(signup, R.id.signup_email_et, input[0]);
            type(signup, R.id.signup_password_et, input[1]);
            signup.findViewById(R.id.email_signup_complete_button).performClick();
            AppHost.run(300);
            int messageId = app.getResources().getIdentifier(input[2], "string", app.getPackageName());
            int fieldId = app.getResources().getIdentifier(input[3], "id", app.getPackageName());
            assertEquals(app.getString(messageId), error(signup, fieldId));
            // A refused sign-up must leave the user on this screen.
            assertNull(next(signup));
        }

        type(signup, R.id.signup_email_et, "dan@mail.com");
        type(signup, R.id.signup_password_et, "secret3");
        signup.findViewById(R.id.email_signup_complete_button).performClick();
        AppHost.run(500);
        assertEquals(StarterNavigationActivity.class.getName(), next(signup));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // The new user's document is written with pro set to false, and a toast reports that the
        // confirmation mail was sent.
        assertEquals(false, FirebaseFirestore.getInstance().collection("Users").document(uid).get().getResult().get("pro"));
        assertEquals(app.getString(R.string.confirmation_mail_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appSettingsSwitchTimeAndDaysSetTheAlarmsAndOffCancelsThem() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Activity settings = start(AppSettingsActivity.class);
        // Until the userName stored later in this test is present, the ads settings are hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.app_ads_settings_layout).getVisibility());
        settings.findViewById(R.id.reminder_switch).performClick();
        // Turning reminders on stores 100 alarm request codes as one comma-separated string.
        assertEquals(100, prefs.getString("appAlarmRequestCodes", "").split(",").length);
        // The first scheduled alarm's PendingIntent must deliver to ReminderReceiver.
        Intent fired = shadowOf(shadowOf(alarms).getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(ReminderReceiver.class.getName(), fired.getComponent().getClassName());

        settings.findViewById(R.id.app_time_reminder_layout).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time is shown as hour and minute without zero padding, so 7 and 5 read as 7:5.
        assertEquals("7:5", ((TextView) settings.findViewById(R.id.app_reminder_time_tv)).getText().toString());

        settings.findViewById(R.id.app_days_reminder_layout).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Every day box except Wednesday's is cleared, and Wednesday is left as the dialog shows
        // it. The alarms set afterwards must therefore all fall on a Wednesday.
        for (int box : new int[]{R.id.sunday_cb, R.id.monday_cb, R.id.tuesday_cb, R.id.thursday_cb, R.id.friday_cb, R.id.saturday_cb}) {
            ((CheckBox) days.findViewById(box)).setChecked(false);
        }
        days.findViewById(R.id.set_app_reminder_days_button).performClick();
        List<ScheduledAlarm> set = shadowOf(alarms).getScheduledAlarms();
        assertFalse(set.isEmpty());
        for (ScheduledAlarm alarm : set) {
            Calendar at = Calendar.getInstance();
            // The trigger time is read in the default time zone. 7:05 is 7 * 60 + 5 = 425 minutes
            // into the day.
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
            assertEquals(7 * 60 + 5, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
        }

        // Switching off again stores reminder_enabled as false and cancels every scheduled alarm.
        settings.findViewById(R.id.reminder_switch).performClick();
        assertFalse(prefs.getBoolean("reminder_enabled", true));
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // With this userName stored, a newly started settings screen shows the ads switch, and
        // turning it off stores ads_on_off as false.
        prefs.edit().putString("userName", "Morgan12").commit();
        Activity tester = start(AppSettingsActivity.class);
        assertEquals(View.VISIBLE, tester.findViewById(R.id.app_ads_settings_layout).getVisibility());
        tester.findViewById(R.id.ads_on_off_switch).performClick();
        assertFalse(prefs.getBoolean("ads_on_off", true));
    }

    @Test
    public void supportAsksLoginToSubscribeAndRatesAndShares() throws Exception {
        Activity support = start(SupportActivity.class);
        support.findViewById(R.id.support_subscribe_button).performClick();
        List<String> texts = new ArrayList<>();
        AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texts);
        // Subscribing without a signed-in user opens a dialog offering login or sign-up, instead
        // of starting another activity.
        assertTrue(texts.toString(), texts.contains("Log in or sign up"));
        assertNull(next(support));

        support.findViewById(R.id.support_rate_button).performClick();
        // Rating opens the market URI for this package, and sharing sends text that ends with the
        // same details path.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(support).getNextStartedActivity().getDataString());
        support.findViewById(R.id.support_share_button).performClick();
        Intent share = shadowOf(support).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void readingSettingsShowTheSettingsOfTheStoredContentAndBackReopensIt() throws Exception {
        ContentModel poem = new ContentModel("Ode", "One line\n\nTwo line", new String[]{"One line\n\nTwo line", "One line", "Two line"},
                "Keats", "NO_ID", app.getString(R.string.poem));
        // The UserLearningActivity is turned into JSON and read back as a ContentHolder, the form
        // the repository stores. As the first row, it is content 1.
        String saved = new Gson().toJson(new UserLearningActivity(poem, "", "", "", 3, new ArrayList<>(), 0));
        ContentRepository store = new ContentRepository(app);
        store.addContent(new Gson().fromJson(saved, ContentHolder.class));

        // CONTENT_ID and verse_id are passed as strings here, and the back navigation must carry
        // them on unchanged.
        Intent intent = new Intent(app, InfoSettingsActivity.class).putExtra("CONTENT_ID", "1").putExtra("verse_id", "2")
                .putExtra("sectionIdComingFrom", 100).putExtra("CATEGORY_NAME_STR", "Poem");
        // setup takes the activity from creation through to resumed, so its settings fragment is
        // attached by the time of the assertion.
        InfoSettingsActivity settings = Robolectric.buildActivity(InfoSettingsActivity.class, intent).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settingsFragment) instanceof InfoSettingsFragment);

        settings.onBackPressed();
        // Back starts InfoActivity rather than only finishing, and hands on the verse, content and
        // section the screen was opened with. getIntExtra defaults to 0, so a missing section
        // would fail against 100.
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("verse_id"));
        assertEquals("1", back.getStringExtra("CONTENT_ID"));
        assertEquals(100, back.getIntExtra("sectionIdComingFrom", 0));
    }
}
