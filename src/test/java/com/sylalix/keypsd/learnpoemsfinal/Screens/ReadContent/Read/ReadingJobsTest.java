/*
 * Robolectric tests that drive the reading screen, its settings screen and the reciting screen
 * through AppHost, checking views, the "SP_name" preferences and the FirebaseFirestore
 * collections. Each test goes through read(), which saves a text as learning activity 0 and opens
 * InfoActivity on a chosen verse. The tests then advance the main looper with AppHost.run, so
 * clicks and timers take effect. Helpers walk the current pager page's view tree to read lines and
 * training boxes, and awaitTraining polls until background training builds finish. Listening uses
 * ShadowTextToSpeech, and reciting feeds recognizer results back.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Reciting.RecitingActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Settings.InfoFragmentSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Jobs 18-22: the reading screen and its settings, listening, focus, training and reciting. */
@RunWith(RobolectricTestRunner.class)
public class ReadingJobsTest {

    /**
     * Two verses split by a blank line, so the reading screen shows three tabs: one for all
     * verses, then verses 1 and 2. Verse 2 holds the last two lines.
     */
    private static final String POEM = "Roses are red\nViolets are blue\n\nSugar is sweet\nAnd so are you";
    /**
     * Three lines with no blank line form a single verse, so page 1 holds all three lines.
     */
    private static final String LINES = "Line one\nLine two\nLine three";

    /**
     * The app's shared preferences file; tests both seed keys in it and read back what the screens
     * wrote.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Firestore data and the signed-in user are cleared first, so documents and auth from an
        // earlier test can't leak into this one.
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        // The process is started before any preference is written, so the commit below lands in
        // the application context every screen uses.
        AppHost.startProcess();
        // The store is opened by name so the tests read the same file the app writes to.
        prefs = ApplicationProvider.getApplicationContext().getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        // The flag is set to 1 before any screen opens, so every test starts the reading screen
        // with this key already set.
        prefs.edit().putInt("dont_show_again_info_introduction", 1).commit();
    }

    /** Saves the text as learning activity 0 and opens it the way the lists and add screen do. */
    private InfoActivity read(String text, String verseId) throws Exception {
        // A home activity is started first because both the verse split and the save below take an
        // activity context.
        Activity home = AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), StarterNavigationActivity.class));
        String[] verses = ContentHelper.seperateTheContentIntoVerses(home, text, "Poem");
        // The practice count passed in is the verse count, so POEM gives 2 and LINES gives 1.
        UserLearningActivity ula = new UserLearningActivity(new ContentModel("Roses", text, verses, "Anon", "0", "Poem"),
                "", "", "", verses.length, new ArrayList<>(), 0);
        CreateUserLearningActivity.writeNewUserLearningActivity(home, ula);
        // verse_id picks the tab the pager opens on; "2" on POEM lands on the second verse's page.
        return open(new Intent(home, InfoActivity.class).putExtra("current_userLearningActivity", ula).putExtra("verse_id", verseId));
    }

    /**
     * AppHost.start creates the activity from the intent, whichever screen the intent came from.
     */
    private InfoActivity open(Intent intent) throws Exception {
        InfoActivity info = (InfoActivity) AppHost.start(intent);
        // 800 ms of looper time lets the pager build its fragments and lets the open-time save run
        // before any assertion reads slot 0.
        AppHost.run(800);
        return info;
    }

    private View page(InfoActivity info) {
        // The fragment is looked up by the pager's current index, so after a tab change this
        // returns the new page, not the one first opened.
        return info.pagerAdapter.getItem(((ViewPager) info.findViewById(R.id.verses_pager)).getCurrentItem()).getView();
    }

    /**
     * Walks the tree depth-first and keeps views of the given type in layout order, which the line
     * and box lists rely on.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        // EditText is a TextView subclass, so asking for TextView skips EditTexts; otherwise
        // lines() would also return the empty training boxes.
        if (type.isInstance(v) && (type != TextView.class || !(v instanceof EditText))) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
        }
    }

    /**
     * Lines are trimmed because the shown texts can carry trailing spaces, as the spoken "Line one
     * " in the listening test shows.
     */
    private List<String> lines(View page) {
        List<View> views = new ArrayList<>();
        collect(page.findViewById(R.id.container_info), TextView.class, views);
        List<String> out = new ArrayList<>();
        for (View v : views) out.add(((TextView) v).getText().toString().trim());
        return out;
    }

    /**
     * Each EditText under the page's container is one training box, so the size of this list is
     * the hidden-letter count the training tests check.
     */
    private List<View> boxes(View page) {
        List<View> out = new ArrayList<>();
        collect(page.findViewById(R.id.container_info), EditText.class, out);
        return out;
    }

    /** Training builds its lines on a background thread; waits until the spinner is gone and the lines are in. */
    private void awaitTraining(InfoActivity info, View page, int lines) throws Exception {
        // The container is looked up once; its child count is re-read on every poll.
        ViewGroup container = page.findViewById(R.id.container_info);
        // Up to 150 polls of 200 ms each gives 30 s of looper time. On timeout it returns quietly,
        // so the next assertion fails rather than this helper.
        for (int t = 0; t < 150; t++) {
            AppHost.run(200);
            // Both checks are needed: the progress layout goes away after a build finishes, and
            // the 2-per-line child count confirms the new lines are attached. Three lines expect 6
            // children.
            if (info.findViewById(R.id.progress_bar_layout_info).getVisibility() == View.GONE
                    && container.getChildCount() == 2 * lines) return;
        }
    }

    private UserLearningActivity slot0() {
        // Reads the JSON kept under slot 0's key. Gson returns null for the empty default, so a
        // test that never saved would fail on the first getter.
        return new Gson().fromJson(prefs.getString("content_fromUser-0", ""), UserLearningActivity.class);
    }

    @Test
    public void readingScreenShowsOneTabPerVerseAndMarksTheReadingDone() throws Exception {
        InfoActivity info = read(POEM, "2");

        TabLayout tabs = info.findViewById(R.id.tab_layout);
        // POEM gives 3 tabs: the all tab plus one per verse.
        assertEquals(3, tabs.getTabCount());
        // The all tab is labelled with only the first character of the all string, not the whole
        // word.
        assertEquals(info.getString(R.string.all).substring(0, 1), tabs.getTabAt(0).getText().toString());
        assertEquals("2", tabs.getTabAt(2).getText().toString());
        // Opening with verse_id "2" selects pager item 2, so tab index and verse number match.
        assertEquals(2, ((ViewPager) info.findViewById(R.id.verses_pager)).getCurrentItem());
        // Only verse 2's lines are on that page; the blank line that split the verses does not
        // appear.
        assertEquals(Arrays.asList("Sugar is sweet", "And so are you"), lines(page(info)));
        assertEquals("Roses", ((TextView) info.findViewById(R.id.toolbar_title)).getText().toString());
        // The reading step of verse 2 (practice 6) is finished and saved; verse 1's is not.
        assertEquals(1, slot0().getPractices().get(6).getIsFinished());
        assertEquals(0, slot0().getPractices().get(0).getIsFinished());
    }

    @Test
    public void settingsScreenWritesWhatTheReadingScreenReads() throws Exception {
        InfoActivity info = read(POEM, "1");
        // Opening settings starts the settings screen and finishes the reading screen. The test
        // then follows the returned intent instead of resuming the old activity.
        info.findViewById(R.id.settings_icon_info).performClick();
        Intent toSettings = shadowOf(info).getNextStartedActivity();
        assertEquals(InfoFragmentSettingsActivity.class.getName(), toSettings.getComponent().getClassName());
        assertTrue(info.isFinishing());
        Activity settings = AppHost.start(toSettings);
        AppHost.run(300);

        // The third theme card is expected to store 0 under info_theme, and spinner position 6 to
        // store 22 under info_textSize.
        settings.findViewById(R.id.theme3_cv).performClick();
        ((Spinner) settings.findViewById(R.id.textSize_spinner)).setSelection(6);
        settings.findViewById(R.id.listening_loop_button).performClick();
        // A short run lets the spinner's selection callback fire before the preferences are read.
        AppHost.run(100);
        assertEquals(0, prefs.getInt("info_theme", -1));
        assertEquals(22, prefs.getInt("info_textSize", -1));
        assertTrue(prefs.getBoolean("listening_loop_open", false));

        // Completing settings sends back an intent that keeps verse_id "1", so the reading screen
        // reopens on the same verse.
        settings.findViewById(R.id.complete_info_settings_button).performClick();
        Intent back = shadowOf(settings).getNextStartedActivity();
        assertEquals("1", back.getStringExtra("verse_id"));
        InfoActivity again = open(back);
        // Theme 0 colours the toolbar with the dark status bar colour, and lines with the dark
        // verse colour.
        assertEquals(again.getColor(R.color.statusbar_dark),
                ((ColorDrawable) again.findViewById(R.id.toolbar_info).getBackground()).getColor());
        TextView line = (TextView) ((ViewGroup) page(again).findViewById(R.id.container_info)).getChildAt(0);
        // The size is 22 times the screen coefficient, truncated to an int and then read as sp. A
        // coefficient of 1.5 gives 33 sp, which is then turned into pixels by the display metrics.
        float sp = (int) (22 * DeviceHelper.getScreenSizeCoefficient(again));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, again.getResources().getDisplayMetrics()),
                line.getTextSize(), 0.01);
        assertEquals(again.getColor(R.color.verseTextColor_dark), line.getCurrentTextColor());
    }

    /** Robolectric's engine, counting the engines made and shut down. */
    @Implements(TextToSpeech.class)
    public static class CountedTextToSpeech extends ShadowTextToSpeech {
        /**
         * The counters are static so every engine built during a test adds to one shared tally.
         * The test using them resets both first.
         */
        static int made, shut;

        @Override
        @Implementation
        protected void __constructor__(Context context, TextToSpeech.OnInitListener listener, String engine,
                                       String packageName, boolean useFallback) {
            // The counter goes up only after the shadow's own constructor runs, so the engine is
            // fully registered with Robolectric before it counts.
            super.__constructor__(context, listener, engine, packageName, useFallback);
            made++;
        }

        @Override
        @Implementation
        protected void shutdown() {
            // The shadow's own shutdown still runs, so only the counting is added to it.
            super.shutdown();
            shut++;
        }
    }

    @Test
    @Config(shadows = CountedTextToSpeech.class)
    public void settingsScreenShutsDownTheSpeechEnginesItMakes() throws Exception {
        // Both counters are zeroed here because static values can hold counts from an earlier run
        // in the same sandbox.
        CountedTextToSpeech.made = CountedTextToSpeech.shut = 0;
        // The settings screen is built directly with a verse_id, since this test needs its
        // lifecycle rather than the path from the reading screen.
        ActivityController<InfoFragmentSettingsActivity> settings = Robolectric.buildActivity(InfoFragmentSettingsActivity.class,
                new Intent().putExtra("verse_id", "1")).setup();
        AppHost.run(300);
        // This guard keeps the next check from passing when no engine was made at all, which would
        // compare 0 with 0.
        assertTrue(CountedTextToSpeech.made > 0);
        settings.destroy();
        // Destroying the activity must shut down exactly as many engines as were built while it
        // lived.
        assertEquals(CountedTextToSpeech.made, CountedTextToSpeech.shut);
    }

    @Test
    public void listeningReadsTheLinesOneAfterAnother() throws Exception {
        // The stored language code is expected to reach the engine as new Locale("deu").
        prefs.edit().putString("chosen_language", "deu").commit();
        InfoActivity info = read(LINES, "1");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init callback is called by hand with SUCCESS, since the test gets the listener from
        // the shadow rather than from a real engine.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the engine comes up

        info.findViewById(R.id.listen_cardview).performClick();
        TextView first = (TextView) ((ViewGroup) page(info).findViewById(R.id.container_info)).getChildAt(0);
        // The line being spoken is highlighted by a blue ColorDrawable background.
        assertEquals(info.getColor(R.color.verseoption_blue), ((ColorDrawable) first.getBackground()).getColor());
        AppHost.run(500);
        // The timer's first tick, at once, doesn't take the first line as finished.
        assertEquals(Arrays.asList("Line one "), tts.getSpokenTextList());
        // About 3.5 s more lets the timer walk through the other two lines. Each is spoken with a
        // trailing space.
        AppHost.run(3500);

        assertEquals(new Locale("deu"), tts.getCurrentLanguage());
        assertEquals(Arrays.asList("Line one ", "Line two ", "Line three "), tts.getSpokenTextList());
        // Once the last line is spoken the highlight is removed from the first line.
        assertTrue(((ColorDrawable) first.getBackground()).getColor() != info.getColor(R.color.verseoption_blue));
    }

    @Test
    public void aSecondListenTapStopsTheReading() throws Exception {
        InfoActivity info = read(LINES, "1");
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // This test never sends the init callback, yet the lines are still spoken.
        info.findViewById(R.id.listen_cardview).performClick();
        // After 1.5 s the first two lines have been sent to the engine.
        AppHost.run(1500);
        // Robolectric's engine never reports busy, as a real one between two lines.
        info.findViewById(R.id.listen_cardview).performClick();
        AppHost.run(3000);
        // The second tap stops the timer, so "Line three" never reaches the engine even after 3 s
        // more.
        assertEquals(Arrays.asList("Line one ", "Line two "), tts.getSpokenTextList());
    }

    @Test
    public void tappingAnotherTabStopsTheListeningOfThePageLeft() throws Exception {
        InfoActivity info = read(POEM, "1");
        TextView first = (TextView) ((ViewGroup) page(info).findViewById(R.id.container_info)).getChildAt(0);
        info.findViewById(R.id.listen_cardview).performClick();
        // Listening starts right away on click, with no looper run, so the first line's highlight
        // is already set.
        assertEquals(info.getColor(R.color.verseoption_blue), ((ColorDrawable) first.getBackground()).getColor());

        ((TabLayout) info.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertTrue(((ColorDrawable) first.getBackground()).getColor() != info.getColor(R.color.verseoption_blue));
    }

    @Test
    public void focusModeShowsAWindowAroundOneLine() throws Exception {
        InfoActivity info = read(LINES, "1");
        View page = page(info);

        // Focus mode hides the full text and the bottom buttons, and shows the current line in a
        // separate row.
        info.findViewById(R.id.focus_cardview).performClick();
        assertEquals(View.GONE, page.findViewById(R.id.container_info).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.info_buttons).getVisibility());
        assertEquals("Line one", ((TextView) page.findViewById(R.id.focus_row_tv)).getText().toString().trim());
        // On the first line there is no line before it, so the back button is hidden.
        assertEquals(View.GONE, info.findViewById(R.id.back_focus_button).getVisibility());
        // One step forward puts line two in focus, with the lines before and after it shown around
        // it.
        info.findViewById(R.id.next_focus_button).performClick();
        assertEquals("Line one", ((TextView) page.findViewById(R.id.before_focus_row_tv)).getText().toString().trim());
        assertEquals("Line two", ((TextView) page.findViewById(R.id.focus_row_tv)).getText().toString().trim());
        assertEquals("Line three", ((TextView) page.findViewById(R.id.after_focus_row_tv)).getText().toString().trim());

        // Leaving focus mode brings back the container and the buttons.
        info.findViewById(R.id.exit_focus_mode_button).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.container_info).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.info_buttons).getVisibility());
    }

    @Test
    public void trainingHidesWordsAndRevealsThem() throws Exception {
        InfoActivity info = read(LINES, "1");
        View page = page(info);

        info.findViewById(R.id.train_cardview).performClick();
        // Training on LINES builds three lines, so the helper waits for 6 container children.
        awaitTraining(info, page, 3);
        assertEquals(View.VISIBLE, info.findViewById(R.id.training_mode_layout).getVisibility());
        // Level 1 hides one word per line, leaving one empty box per letter.
        List<View> hidden = boxes(page);
        assertTrue(String.valueOf(hidden.size()), hidden.size() >= 10 && hidden.size() <= 13);
        assertEquals("", ((EditText) hidden.get(0)).getText().toString());

        // Reveal fills the same boxes; the list gathered before it is reused, so the boxes must
        // stay the same views.
        info.findViewById(R.id.reveal_cardview).performClick();
        awaitTraining(info, page, 3);
        StringBuilder revealed = new StringBuilder();
        for (View box : hidden) revealed.append(((EditText) box).getText());
        // The pattern allows either word for each line, since which word was hidden is not fixed.
        assertTrue(revealed.toString(), revealed.toString().matches("(Line|one)(Line|two)(Line|three)"));

        info.findViewById(R.id.exit_train_cardview).performClick();
        // Leaving training puts back plain lines, with no EditTexts left in the container.
        assertEquals(Arrays.asList("Line one", "Line two", "Line three"), lines(page));
        assertEquals(View.GONE, info.findViewById(R.id.training_mode_layout).getVisibility());
    }

    @Test
    public void trainingHidesMoreAtEachLevelInWordsOrLetters() throws Exception {
        // A single line of five six-letter words, 30 letters in all, so box counts map straight
        // onto levels.
        InfoActivity info = read("silver garden window basket marble", "1");
        View page = page(info);
        info.findViewById(R.id.train_cardview).performClick();
        awaitTraining(info, page, 1);
        int[] levels = {R.id.training_level_one_button, R.id.training_level_two_button, R.id.training_level_three_button,
                R.id.training_level_four_button, R.id.training_level_five_button};

        // Five six-letter words. Words: 1, 2, 3 words, all but the first, all. Letters: all but the first 4, 3, 2, 1, 0.
        int[] wordBoxes = {6, 12, 18, 24, 30};
        int[] letterBoxes = {10, 15, 20, 25, 30};
        for (int mode = 0; mode < 2; mode++) {
            for (int level = 0; level < 5; level++) {
                // Choosing words or letters starts again at level 1.
                if (level == 0) info.findViewById(mode == 0 ? R.id.hide_words_option_cv : R.id.hide_letters_option_cv).performClick();
                else info.findViewById(levels[level]).performClick();
                awaitTraining(info, page, 1);
                // In words mode each hidden word gives six boxes. In letters mode, keeping 4, 3,
                // 2, 1 or 0 letters per word hides 2, 3, 4, 5 or 6 per word. For example, level 1
                // hides 2 × 5 = 10.
                assertEquals("mode " + mode + " level " + (level + 1), (mode == 0 ? wordBoxes : letterBoxes)[level], boxes(page).size());
                // Every level change, including the level-1 reset from a mode choice, is saved
                // under chosen_training_level.
                assertEquals(level + 1, prefs.getInt("chosen_training_level", 0));
            }
            // Mode 0 (words) and mode 1 (letters) are saved under hideWordsOrLetters once the
            // mode's loop ends.
            assertEquals(mode, prefs.getInt("hideWordsOrLetters", -1));
        }
        // Two quick changes, both started while a build still runs and built before the busy screen
        // runs their line tasks: only the last shows.
        synchronized (ReflectionHelpers.getField(info.pagerAdapter.getItem(0), "training")) {
            info.findViewById(levels[1]).performClick();
            info.findViewById(levels[2]).performClick();
            Thread.sleep(300);
        }
        // Real time, not looper time, lets the released builds finish before the looper runs their
        // results.
        Thread.sleep(500);
        awaitTraining(info, page, 1);
        // Letters mode is still chosen from the loop, so level 3 gives letterBoxes[2] = 20 boxes.
        assertEquals(letterBoxes[2], boxes(page).size());
    }

    @Test
    public void revealRightAfterALevelChangeFillsEveryBoxOfTheNewLevel() throws Exception {
        // Eight copies of the five-word line give 8 training lines and 240 letters.
        InfoActivity info = read(String.join("\n", Collections.nCopies(8, "silver garden window basket marble")), "1");
        View page = page(info);
        info.findViewById(R.id.train_cardview).performClick();
        awaitTraining(info, page, 8);

        // The level's build and the reveal's copy are both started while a build still runs.
        synchronized (ReflectionHelpers.getField(info.pagerAdapter.getItem(0), "training")) {
            info.findViewById(R.id.training_level_five_button).performClick();
            info.findViewById(R.id.reveal_cardview).performClick();
            Thread.sleep(300);
        }
        awaitTraining(info, page, 8);
        // An extra 500 ms lets the reveal fill in after the last build's lines appear.
        AppHost.run(500);
        // Level five hides every letter, 8 × 30 = 240 boxes, and each must hold exactly one letter
        // once revealed.
        assertEquals(240, boxes(page).size());
        for (View box : boxes(page)) assertEquals(1, ((EditText) box).getText().length());
    }

    /** The words each control shows: a card's texts, or for a picture those it shares its parent with. */
    private static List<String> words(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            View control = root.findViewById(id);
            List<String> texts = new ArrayList<>();
            // A card is a ViewGroup and gives its own texts. Any other control is a picture, so
            // its parent's texts are used. The texts are joined with spaces in the order
            // AppHost.visibleTexts adds them.
            AppHost.visibleTexts(control instanceof ViewGroup ? control : (View) control.getParent(), texts);
            out.add(String.join(" ", texts));
        }
        return out;
    }

    @Test
    public void buttonsShowTheirWordsAndLevelCirclesTheirNumbers() throws Exception {
        InfoActivity info = read(POEM, "1");
        assertEquals(Arrays.asList("Focus", "Listen", "Recite", "Train", "Memorize"), words(info.getWindow().getDecorView(),
                R.id.focus_cardview, R.id.listen_cardview, R.id.recite_cardview, R.id.train_cardview, R.id.memorize_cardview));

        info.findViewById(R.id.train_cardview).performClick();
        // Verse 1 of POEM has two lines, so the wait is for 4 children.
        awaitTraining(info, page(info), 2);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), words(info.getWindow().getDecorView(), R.id.training_level_one_button,
                R.id.training_level_two_button, R.id.training_level_three_button, R.id.training_level_four_button, R.id.training_level_five_button));

        // Training is left before opening memorize, since memorize's card is among the bottom
        // buttons that training is not shown with.
        info.findViewById(R.id.exit_train_cardview).performClick();
        info.findViewById(R.id.memorize_cardview).performClick();
        // The memorize choice appears in a dialog, so its controls are found in the latest
        // dialog's window rather than the activity's.
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(Arrays.asList("Choose and memorize", "Tap the first letter", "Write and memorize"),
                words(popup, R.id.choose_image_button, R.id.tapfirst_image_button, R.id.write_image_button));
        assertEquals(Arrays.asList("1", "2", "3", "4", "5"), words(popup, R.id.level_one_button, R.id.level_two_button,
                R.id.level_three_button, R.id.level_four_button, R.id.level_five_button));
    }

    private void recite(Activity reciting, String spoken) throws Exception {
        reciting.findViewById(R.id.start_reciting_button).performClick();
        // The start button must launch the speech recognizer for a result, not a plain activity.
        Intent recognizer = shadowOf(reciting).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // Two guesses are returned. The ratings in these tests come from the first one, since
        // "other guess" would match no verse.
        shadowOf(reciting).receiveResult(recognizer, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(spoken, "other guess"))));
        // A short run lets the result handler rate the text and save the stars.
        AppHost.run(200);
    }

    private float stars(Activity reciting) {
        return ((RatingBar) reciting.findViewById(R.id.reciting_stars)).getRating();
    }

    @Test
    public void recitingFromTheReadingScreenSavesStarsForTheVerse() throws Exception {
        prefs.edit().putString("userName", "reader").commit();
        InfoActivity info = read(POEM, "2");
        info.findViewById(R.id.recite_cardview).performClick();
        // The reciting screen gets the verse id and an "InfoFragment" origin, and the reading
        // screen finishes.
        Intent toReciting = shadowOf(info).getNextStartedActivity();
        assertEquals(RecitingActivity.class.getName(), toReciting.getComponent().getClassName());
        assertEquals("2", toReciting.getStringExtra("verse_id"));
        assertEquals("InfoFragment", toReciting.getStringExtra("comingFrom"));
        assertTrue(info.isFinishing());

        Activity reciting = AppHost.start(toReciting);
        recite(reciting, "Sugar is sweet and so are you");
        assertEquals(5f, stars(reciting), 0);
        // The stars string keeps one digit per position. Verse 2's rating sits at index 2, giving
        // "005", and verse 1's at index 1, as in "030".
        assertEquals("005", slot0().getReciting_stars_str());
        // The rating is also sent to the Reciting collection; the get is started first and then
        // completes after a short looper run.
        Task<QuerySnapshot> sent = FirebaseFirestore.getInstance().collection("Reciting").get();
        AppHost.run(100);
        Map<String, Object> result = sent.getResult().iterator().next().getData();
        // Firestore returns whole numbers as Long, so the rating is compared with 5L.
        assertEquals(5L, result.get("result"));
        assertEquals("Roses", result.get("contentName"));
        assertEquals("Sugar is sweet and so are you", result.get("allText"));
    }

    @Test
    public void recitingStarsFollowHowMuchOfTheTextWasSaid() throws Exception {
        InfoActivity info = read(POEM, "1");
        // Slot 0 as saved by read() is passed in, so the rating writes back to the same learning
        // activity.
        Intent intent = new Intent(info, RecitingActivity.class).putExtra("current_userLearningActivity", slot0())
                .putExtra("comingFrom", "LearningAssistantActivity");

        // Case and punctuation don't count; missing letters show in braces.
        Activity reciting = AppHost.start(new Intent(intent).putExtra("verse_id", "1"));
        recite(reciting, "roses are red violets are");
        assertEquals(3f, stars(reciting), 0); // 25 of 30 letters: 83%
        String marked = ((TextView) reciting.findViewById(R.id.reciting_verse_tv)).getText().toString();
        // Splitting on "{" and subtracting one counts the opening braces, that is, the number of
        // marked gaps.
        assertEquals(marked, 5, marked.split("\\{").length - 1);
        assertEquals("030", slot0().getReciting_stars_str());
        // A second recital on the same screen overwrites verse 1's digit, from 3 to 1, instead of
        // keeping the best.
        recite(reciting, "Roses are red");
        assertEquals(1f, stars(reciting), 0); // 43%
        assertEquals("010", slot0().getReciting_stars_str());

        // Several verses at once are rated but have no single place to be stored.
        Activity both = AppHost.start(new Intent(intent).putExtra("verse_id", "1,2"));
        recite(both, "roses are red, violets are blue. Sugar is sweet and so are you!");
        assertEquals(5f, stars(both), 0);
        // The verse list "1,2" is rated 5 stars, but slot 0 still holds the earlier "010".
        assertEquals("010", slot0().getReciting_stars_str());
    }
}
