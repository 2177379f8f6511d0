/*
 * Drives the add and edit flows through the real screens under Robolectric, then checks what they
 * leave behind. Each test empties Firestore and auth, presets two introduction flags and starts
 * the home screen. It then clicks through the add form: openAddForm fills the title, and submit
 * types the text and taps submit. Results are read back in four places: the JSON learning
 * activities stored under "content_fromUser-N" in the "SP_name" preferences (slot), the Firestore
 * documents in a collection (documents), the intents the screens start, and the dialogs and alarms
 * the screens leave behind.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.CommonMethods;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs 16 (add content) and 17 (edit content), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AddContentJobsTest {

    /**
     * Two stanzas split by one blank line. This gives three verse entries: the whole text at index
     * 0, then one per stanza. Index 2 is therefore "Sugar is sweet\nAnd so are you", and the plan
     * has 6*2 + 2*1 = 14 practices.
     */
    private static final String POEM = "Roses are red\nViolets are blue\n\nSugar is sweet\nAnd so are you";

    /**
     * The same preference file the screens write to, so slot and the flag writes below see the
     * app's own data.
     */
    private SharedPreferences prefs;
    /**
     * The home screen every flow starts from; it is created anew in setUp for each test.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        // Empties the Firestore data and the signed-in user left by earlier tests, so upload
        // counts and login checks start from nothing.
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        AppHost.startProcess();
        prefs = ApplicationProvider.getApplicationContext().getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        // commit() rather than apply() writes the flags before the home screen below is started
        // and reads them.
        prefs.edit().putBoolean("show_copy_paste_introduction", false)
                .putInt("dont_show_again_info_introduction", 1).commit();
        // The home screen is started only after the preferences are in place. AppHost.run is then
        // called, as after every later action, before anything on screen is read.
        home = AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), StarterNavigationActivity.class));
        AppHost.run(300);
    }

    /** Home's "add yourself" card, then the first form with the title; returns the screen, still on that form. */
    private Activity openAddForm(String title) throws Exception {
        // AppHost.next(home) returns the screen that this click asked home to start.
        home.findViewById(R.id.add_yourself_card).performClick();
        Activity add = AppHost.next(home);
        AppHost.run(300);
        ((EditText) add.findViewById(R.id.title_et)).setText(title);
        return add;
    }

    private void submit(Activity add, String text) throws Exception {
        ((EditText) add.findViewById(R.id.addPoem1_ET)).setText(text);
        add.findViewById(R.id.submit1_button).performClick();
        AppHost.run(300);
    }

    /**
     * Reads the text under the standard android.R.id.message view, which holds an AlertDialog's
     * message. It fails with a NullPointerException if the latest dialog has no such view.
     */
    private String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Each saved content lives as Gson JSON under "content_fromUser-" plus its slot number. An
     * unwritten slot reads as "", which Gson turns into null.
     */
    private UserLearningActivity slot(int n) {
        return new Gson().fromJson(prefs.getString("content_fromUser-" + n, ""), UserLearningActivity.class);
    }

    /**
     * get() only starts the query; AppHost.run lets it complete, because getResult throws on a
     * task that is not complete.
     */
    private List<Map<String, Object>> documents(String collection) throws Exception {
        Task<QuerySnapshot> task = FirebaseFirestore.getInstance().collection(collection).get();
        AppHost.run(100);
        List<Map<String, Object>> out = new ArrayList<>();
        // Each document becomes its field map, so assertions compare the stored values directly.
        task.getResult().forEach(d -> out.add(d.getData()));
        return out;
    }

    @Test
    public void addContentWithReminderFromHome() throws Exception {
        Activity add = openAddForm("Roses");
        ((EditText) add.findViewById(R.id.author_et)).setText("Anon");
        ((CheckBox) add.findViewById(R.id.remind_this_content_cb)).setChecked(true);
        // Ticking the reminder box shows the reminder dialog; its set button schedules the alarms
        // checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.set_reminder_button).performClick();
        add.findViewById(R.id.btn_next_add_poem).performClick();
        AppHost.run(300);
        submit(add, POEM);

        // On success the add screen opens the reading screen and finishes itself.
        Intent reading = shadowOf(add).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), reading.getComponent().getClassName());
        assertTrue(add.isFinishing());
        ContentModel saved = slot(0).getContent();
        assertEquals("Roses", saved.getName());
        assertEquals("Anon", saved.getAuthor());
        // The first content takes id "0", the number of the slot it is saved in.
        assertEquals("0", saved.getContent_id());
        // verse_count counts the whole-text entry too: two stanzas give 3.
        assertEquals(3, slot(0).getVerse_count());
        assertEquals("Sugar is sweet\nAnd so are you", saved.getContent_verses(add, slot(0))[2]);
        assertEquals(14, slot(0).getPractices().size());
        // One reciting star per verse entry, all unearned: 3 entries give "000".
        assertEquals("000", slot(0).getReciting_stars_str());
        // The reminder's 30 alarms belong to the content: its codes cancel them all.
        AlarmManager alarms = (AlarmManager) add.getSystemService(Context.ALARM_SERVICE);
        // Cancelling with the content's own request codes clears all 30 alarms, so those codes
        // cover every alarm the reminder set.
        assertEquals(30, shadowOf(alarms).getScheduledAlarms().size());
        new ReminderHelper(add).cancelAlarms(saved.getAlarmRequestCodes());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        List<Map<String, Object>> uploads = documents("Contents/English/contents");
        assertEquals(1, uploads.size());
        // A new upload is stored with valid "0", and clickCount is read back as a Long, 0L.
        assertEquals("0", uploads.get(0).get("valid"));
        assertEquals(0L, uploads.get(0).get("clickCount"));
        // The uploaded "content" field is a JSON string of the ContentModel, and its full text is
        // the POEM exactly as typed.
        assertEquals(POEM, new Gson().fromJson((String) uploads.get(0).get("content"), ContentModel.class).getContent_allverses_text());
    }

    @Test
    public void submitChecksTheTextAndSplitsItIntoVerses() throws Exception {
        Activity add = openAddForm("Rules");
        add.findViewById(R.id.btn_next_add_poem).performClick();
        AppHost.run(300);

        // Text of only spaces and newlines counts as empty and is rejected with the
        // copy_the_content message.
        submit(add, "  \n ");
        assertEquals(add.getString(R.string.copy_the_content), latestDialogMessage());
        StringBuilder longText = new StringBuilder();
        while (longText.length() <= 20000) longText.append("a line of text\n");
        submit(add, longText.toString());
        assertTrue(latestDialogMessage().startsWith(add.getString(R.string.content_too_long)));
        StringBuilder stanzas = new StringBuilder("verse 1");
        // Thirty stanzas, that is 31 verse entries, get the too-many-verses message.
        for (int i = 2; i <= 30; i++) stanzas.append("\n\nverse ").append(i);
        submit(add, stanzas.toString());
        assertEquals(add.getString(R.string.have_too_much_verses), latestDialogMessage());
        // None of the three rejected submissions wrote slot 0.
        assertEquals("", prefs.getString("content_fromUser-0", ""));

        // Blank lines (any run of them, spaces allowed) separate verses; lines of a verse stay together.
        submit(add, "\n\nOne\nTwo\n \n\n\nThree\n\n");
        String[] verses = slot(0).getContent().getContent_verses(add, slot(0));
        assertEquals(3, verses.length);
        assertEquals("One\nTwo", verses[1]);
        assertEquals("Three", verses[2]);
        assertNotNull(shadowOf(add).getNextStartedActivity());
    }

    @Test
    public void addingStopsAtTheFreeLimit() throws Exception {
        // Deleted slots still hold the "deleted" marker and count toward the free limit: three of
        // them already block adding.
        prefs.edit().putString("content_fromUser-0", "deleted").putString("content_fromUser-1", "deleted")
                .putString("content_fromUser-2", "deleted").commit();
        home.findViewById(R.id.add_yourself_card).performClick();

        // Nothing is started; the latest dialog is the premium offer instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.premium_layout_message));
    }

    @Test
    public void photoTextRecognitionNeedsLoginThenAddsTheFoundText() throws Exception {
        Activity add = openAddForm("Photo");
        add.findViewById(R.id.btn_next_add_poem).performClick();
        AppHost.run(300);
        add.findViewById(R.id.image_to_text_button).performClick();
        // Without a login the first tap only shows the login-or-sign-up popup and asks for no
        // permission.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.login_or_signup_button_popup));
        assertNull(shadowOf(add).getLastRequestedPermission());
        // Clears the started-activity queue so later reads see only what the second tap starts.
        shadowOf(add).clearNextStartedActivities();

        // Both a user name preference and a created auth user are set before the second tap.
        prefs.edit().putString("userName", "reader").commit();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("reader@example.com", "secret1");
        add.findViewById(R.id.image_to_text_button).performClick();
        AppHost.run(100);
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer a permission request by itself, so the result is delivered
        // here by hand with the request's own code.
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        AppHost.run(100);
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        ((EditText) add.findViewById(R.id.addPoem1_ET)).setText("Typed line");
        // The camera result carries an 8x8 bitmap under "data", the extra a thumbnail capture
        // returns.
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        AppHost.run(300);
        // The stand-in recognizer finds no text: an empty line is appended and the empty result logged.
        assertEquals("Typed line\n", ((EditText) add.findViewById(R.id.addPoem1_ET)).getText().toString());
        List<Map<String, Object>> logged = documents("ImageToText");
        assertEquals(1, logged.size());
        // Even an empty recognition is stored, as an ImageToText document with an empty
        // result_text.
        assertEquals("", logged.get(0).get("result_text"));
    }

    /** The older flow's text step, which nothing in the app opens now, in place of the add screen's form. */
    private Activity showOlderTextStep(AddPoem1Fragment step) throws Exception {
        // The screen is started as for a new content, then its form fragment is replaced with the
        // given step in fragmentLayoutAddContent.
        Activity add = AppHost.start(new Intent(home, AddContentActivity.class).putExtra("comingFrom", "addContentRequest"));
        AppHost.run(300);
        CommonMethods.passToNewFragment((FragmentActivity) add, R.id.fragmentLayoutAddContent, step, "AddPoem1Fragment");
        AppHost.run(300);
        return add;
    }

    @Test
    public void olderTextStepUncoversAnEmptyTextAndUploadsATitleWithASlash() throws Exception {
        // newInstance takes 0 with a title and author here, and 1 with a saved learning activity
        // in the edit test below.
        Activity add = showOlderTextStep(AddPoem1Fragment.newInstance(0, "AC/DC", "Band"));
        submit(add, " ");
        // After rejecting blank text, the progress bar is hidden again rather than left spinning.
        assertEquals(View.GONE, add.findViewById(R.id.progress_bar_add_poem1).getVisibility());

        submit(add, POEM);
        // The slash stays in the saved name, and one document is still uploaded for it.
        assertEquals("AC/DC", slot(0).getContent().getName());
        assertEquals(1, documents("Contents/English/contents").size());
    }

    @Test
    public void olderTextStepPlansAnEditByItsNewVerseCount() throws Exception {
        // "One verse" splits into 2 entries, so the saved plan holds the 6 practices of one
        // stanza.
        String[] verses = ContentHelper.seperateTheContentIntoVerses(home, "One verse", "Poem");
        CreateUserLearningActivity.writeNewUserLearningActivity(home, new UserLearningActivity(
                new ContentModel("One", "One verse", verses, "Anon", "0", "Poem"), "", "", "", verses.length, new ArrayList<>(), 0));
        Activity edit = showOlderTextStep(AddPoem1Fragment.newInstance(1, slot(0)));
        submit(edit, POEM + "\n\nThird verse");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(300);
        // Three stanzas after the edit give 6*3 + 2*2 + 2 = 24 practices once the change is
        // confirmed.
        assertEquals(24, slot(0).getPractices().size());
    }

    /** Saves POEM as slot 0, reads its first verse, taps edit and goes on to the text step. */
    private Activity openEditFromReading() throws Exception {
        String[] verses = ContentHelper.seperateTheContentIntoVerses(home, POEM, "Poem");
        CreateUserLearningActivity.writeNewUserLearningActivity(home, new UserLearningActivity(
                new ContentModel("Roses", POEM, verses, "Anon", "0", "Poem"), "", "", "", verses.length, new ArrayList<>(), 0));
        // The reading screen is opened on slot 0 directly, as a row tap would.
        Activity info = AppHost.start(new Intent(home, InfoActivity.class).putExtra("current_userLearningActivity", slot(0)));
        AppHost.run(300);
        // Opening the reading screen finishes the first practice. The edit tests then check
        // whether that progress is reset or kept.
        assertEquals(1, slot(0).getPractices().get(0).getIsFinished());
        info.findViewById(R.id.edit_icon_info).performClick();
        Activity edit = AppHost.next(info);
        AppHost.run(300);
        assertEquals("Roses", ((EditText) edit.findViewById(R.id.title_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.title_et)).setText("Roses and more");
        edit.findViewById(R.id.btn_next_add_poem).performClick();
        AppHost.run(300);
        // The edit screen's text field starts with the saved text unchanged.
        assertEquals(POEM, ((EditText) edit.findViewById(R.id.addPoem1_ET)).getText().toString());
        return edit;
    }

    @Test
    public void editFromReadingScreenResplitsAndRebuildsThePractices() throws Exception {
        Activity edit = openEditFromReading();
        submit(edit, POEM + "\n\nThird verse");
        // A change in verse count asks first with the ask_edit message.
        assertEquals(edit.getString(R.string.ask_edit), latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(300);

        Intent reading = shadowOf(edit).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), reading.getComponent().getClassName());
        UserLearningActivity saved = slot(0);
        assertEquals("Roses and more", saved.getContent().getName());
        // Three stanzas: 4 entries, 24 practices, and all progress cleared, so "0000" stars and
        // the first practice unfinished again.
        assertEquals(4, saved.getVerse_count());
        assertEquals("Third verse", saved.getContent().getContent_verses(edit, saved)[3]);
        assertEquals(24, saved.getPractices().size());
        assertEquals(0, saved.getPractices().get(0).getIsFinished());
        assertEquals("0000", saved.getReciting_stars_str());
    }

    @Test
    public void editKeepsProgressUnlessTheVerseCountChanges() throws Exception {
        Activity edit = openEditFromReading();
        String before = prefs.getString("content_fromUser-0", "");
        submit(edit, POEM + "\n\nThird verse");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(before, prefs.getString("content_fromUser-0", ""));
        assertNull(shadowOf(edit).getNextStartedActivity());

        Dialog asked = ShadowDialog.getLatestDialog();
        submit(edit, POEM + " too");
        // The same dialog object is still the latest, so an edit that keeps the verse count shows
        // no new question.
        assertTrue(asked == ShadowDialog.getLatestDialog());
        UserLearningActivity saved = slot(0);
        assertEquals(POEM + " too", saved.getContent().getContent_allverses_text());
        assertEquals("Sugar is sweet\nAnd so are you too", saved.getContent().getContent_verses(edit, saved)[2]);
        // The count stays 3, so the 14 practices and the finished first one are kept, while the
        // text and verses take the edit.
        assertEquals(14, saved.getPractices().size());
        assertEquals(1, saved.getPractices().get(0).getIsFinished());
        assertNotNull(shadowOf(edit).getNextStartedActivity());
    }
}
