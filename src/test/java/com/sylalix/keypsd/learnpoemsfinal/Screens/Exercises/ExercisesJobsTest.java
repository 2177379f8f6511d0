/*
 * Drives the learning assistant and exercise screens through Robolectric, from picking a level to
 * the result, the mistakes screen and the next exercise. Each test builds a poem plan with ula and
 * opens LearningAssistantActivity with it. It then opens a level popup from the progress tab or
 * the route list, starts an exercise and answers it by clicking option cards or typing into the
 * exercise's inputs. Results are checked on screen, in the UserLearningActivity saved as JSON
 * under "content_fromUser-0" in the "SP_name" preferences, and in the ExerciseBundle that the
 * result screens start next. Time passes only through AppHost.run, so each wait after a click is
 * what lets countdowns, answer delays and the result screen happen.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.ExerciseBundle;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant.LearningAssistantActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.ProUserRecognition;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 23-27: the exercises started from NextExercisePopup, their result, mistakes, next step and assistant. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesJobsTest {
    /**
     * Each verse has two lines. V1's words start with letters outside ASCII, and the
     * tap-first-letter test answers them with the plain letters s and c.
     */
    static final String V1 = "Şu dağlar\nÇiçek açar", V2 = "Roses are red\nViolets are blue", V3 = "Sun is up\nSky is blue";
    /**
     * The six option card ids in order; choose scans them in this order and clicks the first shown
     * card that matches.
     */
    static final int[] OPTIONS = {R.id.option_A, R.id.option_B, R.id.option_C, R.id.option_D, R.id.option_E, R.id.option_F};
    Application app;
    SharedPreferences sp;
    /**
     * Set by openAssistant; row, levelRow and start all read it, so openAssistant has to run first
     * in a test.
     */
    LearningAssistantActivity laa;

    @Before
    public void setUp() {
        AppHost.startProcess();
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        app = ApplicationProvider.getApplicationContext();
        // The preferences file that saved() and the score and memorized-count checks read.
        sp = app.getSharedPreferences("SP_name", 0);
    }

    /** A poem of the given verses with the plan CreateUserLearningActivity makes for it. */
    static UserLearningActivity ula(String... verses) {
        // Index 0 holds the whole text and each verse follows it, so ula(V1, V2) gives [V1 +
        // "\n\n" + V2, V1, V2] with length 3.
        String[] all = new String[verses.length + 1];
        all[0] = String.join("\n\n", verses);
        System.arraycopy(verses, 0, all, 1, verses.length);
        ContentModel content = new ContentModel("Roses", all[0], all, "Anon", "0", "Poem");
        // In the saved stars string each entry has five level slots, and entry 0 is all verses.
        // The star of entry k at level n sits at k * 5 + n - 1, so two verses give 15 characters.
        return CreateUserLearningActivity.setProgressStringsForULA(all, new UserLearningActivity(content, "", "", "",
                all.length, CreateUserLearningActivity.createPracticesArray(all), 0));
    }

    void openAssistant(UserLearningActivity ula) throws Exception {
        // The plan reaches the screen through the "current_userLearningActivity" extra; the 300 ms
        // run lets the screen fill its lists before rows are read.
        laa = (LearningAssistantActivity) AppHost.start(
                new Intent(app, LearningAssistantActivity.class).putExtra("current_userLearningActivity", ula));
        AppHost.run(300);
    }

    View row(int list, int position) {
        RecyclerView rv = laa.findViewById(list);
        // Measuring unspecified and laying out on a 30000-pixel-tall box binds every row, because
        // findViewByPosition returns null for a row that is not laid out.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 30000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The popup a level row of the progress tab opens. */
    Dialog levelRow(int page, int levelRow) {
        // Page 0 is the all-verses entry and page k is verse k. levelRow picks the level layout
        // inside that row, and its click shows the dialog that getLatestDialog returns.
        row(R.id.circleProgressRecyclerView, page).findViewById(levelRow).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Starts the popup's exercise of the chosen type, closes the introduction and waits out the countdown. */
    ExercisesActivity start(Dialog popup, int typeButton) throws Exception {
        // The type is chosen before start is pressed, so the exercise that starts is of that type.
        popup.findViewById(typeButton).performClick();
        popup.findViewById(R.id.btn_start_exercise).performClick();
        AppHost.run(300);
        // Robolectric only records the started intent; AppHost.start launches it as the exercise
        // activity.
        ExercisesActivity ex = (ExercisesActivity) AppHost.start(shadowOf(laa).getNextStartedActivity());
        AppHost.run(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_button_exercise_introductionPopup).performClick();
        // 3.5 s covers the countdown, so answers can be given as soon as start returns.
        AppHost.run(3500);
        return ex;
    }

    /** Presses start on the popup now showing and returns the bundle of the exercise it starts. */
    static ExerciseBundle startFromPopup(Activity host) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start_exercise).performClick();
        AppHost.run(300);
        // The next exercise is read from the recorded intent's "exerciseBundle" extra without
        // being started.
        return (ExerciseBundle) shadowOf(host).getNextStartedActivity().getSerializableExtra("exerciseBundle");
    }

    static String word(ExercisesActivity ex) {
        // The word of the current blank, which is the first one still empty.
        return ex.exercise.selected_words[ex.exercise.first_empty_mtcv];
    }

    static boolean running(ExercisesActivity ex) {
        // Once every blank is filled the index reaches editTextCount, which ends the loops that
        // answer until done.
        return ex.exercise.first_empty_mtcv < ex.exercise.editTextCount;
    }

    /** Clicks a shown option card holding the current word (right) or another one. */
    static void choose(ExercisesActivity ex, boolean right) throws Exception {
        for (int id : OPTIONS) {
            ViewGroup card = ex.findViewById(id);
            // With right true this clicks the first shown card whose text is the current word, and
            // with right false the first shown card that holds another word. If no card matches,
            // nothing is clicked but the wait still runs.
            if (card.isShown() && ((TextView) card.getChildAt(0)).getText().toString().equals(word(ex)) == right) {
                card.performClick();
                break;
            }
        }
        AppHost.run(300);
    }

    UserLearningActivity saved() {
        // Slot 0 is where the app keeps the poem the assistant opened; Gson returns null when
        // nothing has been saved.
        return new Gson().fromJson(sp.getString("content_fromUser-0", null), UserLearningActivity.class);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // AppHost.visibleTexts adds the texts of the shown views under view to the list.
        AppHost.visibleTexts(view, texts);
        return texts;
    }

    @Test
    public void chooseEndsOnTheResultWhoseMistakesLeadToTheNextStep() throws Exception {
        openAssistant(ula(V1, V2));
        // Page 2 and the third level row give verse 2 at level 3, in a multiple-choice exercise.
        ExercisesActivity ex = start(levelRow(2, R.id.third_level_stars_layout), R.id.choose_image_button);
        // A single wrong choice first, then only right ones until every blank is filled.
        choose(ex, false);
        while (running(ex)) choose(ex, true);
        // 4 s lets the result screen appear and the plan be saved.
        AppHost.run(4000);

        // 6 words, one wrong choice: 5 + 5 * 10 of 60 is level 4.
        assertTrue(texts(ex.getWindow().getDecorView()).containsAll(Arrays.asList("Your score: 55", "Close to perfect!")));
        UserLearningActivity ula = saved();
        assertEquals(1, ula.getPractices().get(9).getIsFinished()); // verse 2, level 3
        // The verse 2 level 3 star sits at 2 * 5 + 3 - 1 = 12, and its value 4 matches the score
        // of 55.
        assertEquals('4', ula.getProgress_stars_str().charAt(2 * 5 + 3 - 1));
        // The whole exercise score is added to a user score that started at 0.
        assertEquals(55, sp.getLong("user_score", 0));

        ex.findViewById(R.id.button_see_mistakes).performClick();
        Activity mistakes = AppHost.start(shadowOf(ex).getNextStartedActivity());
        // The mistakes screen shows the score padded to five digits, together with the word count
        // 6 and the single mistake.
        assertTrue(texts(mistakes.getWindow().getDecorView()).containsAll(Arrays.asList("00055", "6", "1")));
        mistakes.findViewById(R.id.mistake_continue_button).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_change_verse).performClick();
        // Selecting all verses in the change-verse popup turns the exercise into one for verses 1
        // and 2 together.
        popup.findViewById(R.id.select_all_verses_button).performClick();
        popup.findViewById(R.id.okay_popup_change_verses_button).performClick();
        assertEquals("1 and 2", ((TextView) popup.findViewById(R.id.exercise_verse_no_tv)).getText().toString());
        ExerciseBundle next = startFromPopup(mistakes);
        assertEquals("1,2", next.getVerse_id());
        assertEquals(4, next.getDifficulty_level()); // the plan's step after verse 2 level 3
    }

    @Test
    public void chooseRecreatedBeforeAShortLastBatchStillDealsEveryWord() throws Exception {
        // With the introduction turned off, the loop can build the activity itself without closing
        // a popup first.
        sp.edit().putInt("dont_show_again_exercise_introduction", 1).apply();
        openAssistant(ula(V1, "Roses are red\nViolets look blue"));
        ActivityController<ExercisesActivity> c;
        do { // until the second word is not on card B, which the lost refill count would pick by chance
            Dialog popup = levelRow(2, R.id.third_level_stars_layout);
            popup.findViewById(R.id.choose_image_button).performClick();
            popup.findViewById(R.id.btn_start_exercise).performClick();
            AppHost.run(300);
            // The activity is built through an ActivityController, so that c.recreate can later
            // replace it as a rotation would.
            c = Robolectric.buildActivity(ExercisesActivity.class, shadowOf(laa).getNextStartedActivity()).setup();
            AppHost.run(3500);
            choose(c.get(), true); // 6 blanks dealt 4 at a time: its card takes one of the last 2
        } while (((TextView) c.get().findViewById(R.id.optionB_tv)).getText().toString().equals(word(c.get())));
        c.recreate(); // a rotation
        AppHost.run(3500);
        ExercisesActivity ex = c.get();
        // Six blanks minus the one already filled leave exactly five right choices, and the bound
        // stops the loop if a word is never dealt.
        for (int i = 0; i < 5 && running(ex); i++) choose(ex, true);
        assertFalse(running(ex));
    }

    @Test
    public void tapFirstLetterTakesTheLetterPairsAndLevel5MemorizesTheVerse() throws Exception {
        openAssistant(ula(V1, V2));
        // Page 1 and the fifth level row give verse 1 at level 5, a level the test expects to mark
        // the verse as memorized.
        ExercisesActivity ex = start(levelRow(1, R.id.fifth_level_stars_layout), R.id.tapfirst_image_button);
        EditText letter = ex.findViewById(R.id.input_letter_et);
        letter.setText("s"); // Şu: 10
        letter.setText("x"); // wrong
        letter.setText("D"); // dağlar, after a wrong answer: 5
        letter.setText("c"); // Çiçek: 10
        ex.findViewById(R.id.hint_image_button_tf).performClick(); // açar: 10
        AppHost.run(4000);

        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("You have completed verse 1"));
        // The score adds up to 10 + 5 + 10 + 10 = 35 from the letters and the hint given above.
        assertTrue(texts(ex.getWindow().getDecorView()).containsAll(Arrays.asList("Your score: 35", "Good, but you can do better!", "See mistakes")));
        UserLearningActivity ula = saved();
        // Character 1 of the progress string stands for verse 1 and now reads 1; the others stay
        // 0.
        assertEquals("010", ula.getProgress_str());
        // Verse 1 level 5 is at 5 + 5 - 1 = 9 in the stars string.
        assertEquals('3', ula.getProgress_stars_str().charAt(5 + 5 - 1));
        assertEquals(1, sp.getInt("memorized_verse_count", 0));
    }

    @Test
    public void writeOnTheRoutesAllVersesLevel4StepFinishesThatStep() throws Exception {
        UserLearningActivity ula = ula(V1, V2, V3);
        // The route list holds one row per plan step, and step steps - 2 is the all-verses level 4
        // step of this three-verse plan.
        int steps = ula.getPractices().size();
        openAssistant(ula);
        row(R.id.route_recyclerView, steps - 2).findViewById(R.id.start_exercise_route_button).performClick();
        ExercisesActivity ex = start(ShadowDialog.getLatestDialog(), R.id.write_image_button);
        EditText input = ex.findViewById(R.id.input_word_write);
        while (running(ex)) {
            // Typing each word in capitals still scores as right, since the result shown is
            // "Perfect!".
            input.setText(word(ex).toUpperCase());
            // 350 ms lets the exercise move on to the next blank before the next word is typed.
            AppHost.run(350);
        }
        AppHost.run(4000);

        assertTrue(texts(ex.getWindow().getDecorView()).contains("Perfect!"));
        ula = saved();
        assertEquals(1, ula.getPractices().get(steps - 2).getIsFinished()); // verses 1-3, level 4
        assertEquals(0, ula.getPractices().get(steps - 3).getIsFinished()); // verses 1-3, level 3
        // The all-verses level 4 star is entry 0, at 0 * 5 + 4 - 1 = 3.
        assertEquals('5', ula.getProgress_stars_str().charAt(4 - 1));
        ex.findViewById(R.id.button_continue).performClick();
        ExerciseBundle next = startFromPopup(ex);
        assertEquals("1,2,3", next.getVerse_id());
        assertEquals(5, next.getDifficulty_level());
    }

    @Test
    public void customizeIsForProOnlyAndFinishesLevel1WithoutAStar() throws Exception {
        openAssistant(ula(V1, V2));
        levelRow(2, R.id.first_level_stars_layout).findViewById(R.id.customize_exercise_button).performClick();
        // Without pro, the customize button shows the premium popup instead of the customize
        // options.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Become premium"));

        // Pro comes only from a purchase, as the app's own recognition at the home's start finds it.
        BillingClient.addPurchaseForTest("learnpoemsyearly", BillingClient.SkuType.SUBS);
        new ProUserRecognition(AppHost.start(new Intent(app, StarterNavigationActivity.class))).recognizeProUser();
        AppHost.run(300);
        BillingClient.clearPurchasesForTest();
        // The flag stays stored after the purchase is cleared, and it is what the next popup goes
        // by.
        assertTrue(sp.getBoolean("isPro", false));
        Dialog popup = levelRow(2, R.id.first_level_stars_layout);
        popup.findViewById(R.id.customize_exercise_button).performClick();
        ((Spinner) popup.findViewById(R.id.cut_words_count_for_each_row_spinner)).setSelection(1);
        ((Spinner) popup.findViewById(R.id.option_count_for_multiple_choice_spinner)).setSelection(1);
        AppHost.run(100);
        ExercisesActivity ex = start(popup, R.id.choose_image_button);
        // Verse 2's two lines, with two blanks cut from each row, give four blanks.
        assertEquals(2 * 2, ex.exercise.editTextCount);
        int shown = 0;
        for (int id : OPTIONS) shown += ex.findViewById(id).isShown() ? 1 : 0;
        // The second option-count entry leaves three of the six cards shown.
        assertEquals(3, shown);
        while (running(ex)) choose(ex, true);
        AppHost.run(4000);

        UserLearningActivity ula = saved();
        assertEquals(1, ula.getPractices().get(7).getIsFinished()); // verse 2, level 1
        // A finished customized level 1 marks the step done but leaves every star at 0.
        assertEquals("000000000000000", ula.getProgress_stars_str());
    }

    @Test
    public void aLevelBelow5OfASingleVersePoemLeavesItUnlearned() throws Exception {
        openAssistant(ula(V2));
        ExercisesActivity ex = start(levelRow(0, R.id.first_level_stars_layout), R.id.choose_image_button);
        while (running(ex)) choose(ex, true);
        AppHost.run(4000);
        // Both characters stay 0: neither the whole poem nor its only verse counts as learned
        // after level 1.
        assertEquals("00", saved().getProgress_str());
    }

    @Test
    public void healthDrainsOncePerSecondAfterAPauseAndWrongAnswersFail() throws Exception {
        openAssistant(ula(V1, V2));
        ExercisesActivity ex = start(levelRow(2, R.id.first_level_stars_layout), R.id.write_image_button);
        View pause = ex.findViewById(R.id.pause_button_exercise);
        pause.performClick();
        pause.performClick();
        // Three clicks pause, resume and pause again, and the last one lands during the countdown
        // that resuming starts.
        pause.performClick(); // during the countdown: the time stands still
        int health = ex.exercise.health;
        AppHost.run(7500);
        // Nothing drains while the exercise is paused, even after 7.5 s.
        assertEquals(health, ex.exercise.health);
        pause.performClick();
        // After resuming, 3.5 s waits out the countdown before the drain is measured.
        AppHost.run(3500);
        health = ex.exercise.health;
        AppHost.run(4000);
        // 4 s of play takes at most 5 points, which is about one point a second with some slack.
        assertTrue(health - ex.exercise.health <= 5);

        EditText input = ex.findViewById(R.id.input_word_write);
        health = ex.exercise.health;
        input.setText(word(ex));
        // A right word adds 3 health, capped at 100, and 10 points of score.
        assertEquals(Math.min(health + 3, 100), ex.exercise.health);
        assertEquals(10, ex.exercise.score);
        AppHost.run(350);
        // Each wrong word takes 10 health, so at most 10 wrong words empty it from 100; the bound
        // of 15 only guards the loop.
        for (int i = 0; i < 15 && ex.exercise.health > 0; i++) {
            health = ex.exercise.health;
            // Every character turns into z, which keeps the length but makes the word wrong.
            input.setText(word(ex).replaceAll(".", "z"));
            assertEquals(health - 10, ex.exercise.health);
            AppHost.run(350);
        }
        AppHost.run(3000);

        assertTrue(texts(ex.getWindow().getDecorView()).contains("You failed, try again!"));
        // A failed exercise leaves the stars and the user score unchanged.
        assertEquals("000000000000000", saved().getProgress_stars_str());
        assertEquals(0, sp.getLong("user_score", 0));
        ex.findViewById(R.id.button_continue).performClick();
        ExerciseBundle again = startFromPopup(ex);
        // Continuing after a failure offers the same exercise again: verse 2, level 1, practice id
        // 3.
        assertEquals(Arrays.asList("2", 1, 3), Arrays.asList(again.getVerse_id(), again.getDifficulty_level(), again.getPractice_id()));
    }

    @Test
    public void assistantShowsPlanAndStarsAndAnAllVersesExerciseKeepsTheRoute() throws Exception {
        UserLearningActivity ula = ula(V1, V2);
        // Steps 1 to 3 are marked as finished and step 3 as the last one finished.
        for (int i = 1; i <= 3; i++) ula.getPractices().get(i).setIsFinished(1);
        ula.setLast_finished_practice_index(3);
        // Entry 1, verse 1, gets stars 3, 4 and 5 for levels 1 to 3, at indices 5 to 7.
        ula.setProgress_stars_str("000003450000000");
        openAssistant(ula);
        // Integer division gives 3 * 100 / 14 = 21 for the route bar.
        assertEquals(3 * 100 / 14, ((ProgressBar) laa.findViewById(R.id.progressBar_learning_route)).getProgress());
        assertEquals(Arrays.asList("Verse 1", "Read and learn", "Start"), texts(row(R.id.route_recyclerView, 0)));
        // The second star bar of page 1 is verse 1's level 2, the 4 set at index 6 above.
        assertEquals(4, ((RatingBar) row(R.id.circleProgressRecyclerView, 1).findViewById(R.id.resultStars2)).getRating(), 0);

        // Page 0 is the all-verses entry, which the route's last finished step does not follow.
        ExercisesActivity ex = start(levelRow(0, R.id.first_level_stars_layout), R.id.choose_image_button);
        while (running(ex)) choose(ex, true);
        AppHost.run(4000);

        assertEquals(3, saved().getLast_finished_practice_index()); // no plan step is "all verses"
        ex.findViewById(R.id.button_continue).performClick();
        ExerciseBundle next = startFromPopup(ex);
        assertEquals("0", next.getVerse_id());
        // The next exercise after all verses at level 1 is all verses at level 2.
        assertEquals(2, next.getDifficulty_level());
    }

    @Test
    public void routeScrolledBackShowsFinishedStepsWithoutTheUnfinishedTint() throws Exception {
        UserLearningActivity ula = ula(V1, V2, V3);
        // The first 14 steps of the three-verse plan are marked as finished.
        for (int i = 0; i < 14; i++) ula.getPractices().get(i).setIsFinished(1);
        ula.setLast_finished_practice_index(13);
        openAssistant(ula);
        RecyclerView rv = laa.findViewById(R.id.route_recyclerView);
        // Unlike row(), an exact 1000 by 1000 box lays out only some rows, so scrolling has to
        // recycle and rebind them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1000); // opens at step 13, the last finished one
        rv.scrollBy(0, 4000); // to the last row, then back to the first rows
        rv.scrollBy(0, -8000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Every rebound row of a finished step shows its icon without a color filter and keeps
            // its connecting circles.
            assertNull(((ImageView) rv.getChildAt(i).findViewById(R.id.practice_isFinished_imageview)).getColorFilter());
            assertEquals(View.VISIBLE, rv.getChildAt(i).findViewById(R.id.circles_between_practices_layout).getVisibility());
        }
    }

    @Test
    public void exerciseIconOfAPoemWithoutAPlanOpensItForReading() throws Exception {
        // The poem's newlines are escaped, so the text fits inside a JSON string.
        String content = "{\"name\":\"Roses\",\"author\":\"Anon\",\"content_category\":\"Poem\",\"content_allverses_text\":\"" + V2.replace("\n", "\\n") + "\"}";
        // Gson encodes the content object as a quoted string, so the document's "content" field
        // holds JSON text rather than a nested object.
        String data = "{\"Contents/English/contents/doc1\": {\"valid\":\"1\",\"clickCount\":3,\"content\":" + new Gson().toJson(content) + "}}";
        FirebaseFirestore.loadJson(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        // Section 3 is the poems list, the same id the home's poem card sends.
        Activity list = AppHost.start(new Intent(app, ContentsListActivity.class).putExtra("section_id", 3));
        AppHost.run(1000);
        RecyclerView rv = list.findViewById(R.id.contents_gridView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        View row = rv.getLayoutManager().findViewByPosition(0);
        // The options icon is clicked first so that the row's exercise icon can then be pressed.
        row.findViewById(R.id.content_open_options_icon).performClick();
        row.findViewById(R.id.exercise_content_icon).performClick();
        AppHost.run(1000);

        assertEquals(InfoActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Opening the poem still saves a plan to slot 0: 1 + 5 steps for its single verse.
        assertEquals(1 + 5, saved().getPractices().size());
    }
}
