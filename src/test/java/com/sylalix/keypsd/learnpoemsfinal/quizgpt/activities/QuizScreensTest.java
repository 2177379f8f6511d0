/*
 * Drives the quiz screens and the onboarding through real activities, using a poem saved the way
 * the app saves it. savePoem writes the poem into shared preferences through the app's own
 * helpers, then copies that slot into a ContentRepository, where it becomes content 1; every quiz
 * test depends on that row. takeQuiz starts a quiz on verses 10 and 11, answers each question by
 * checking the option against POEM, and returns the review that the quiz opens. The onboarding
 * tests set remote config values before IntroActivity starts, then step through its pages with its
 * next button.
 */
package com.sylalix.keypsd.learnpoemsfinal.quizgpt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.screens.main_screen.onboarding.IntroActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import helpers.ContentRepository;
import models.ContentHolder;
import standin.QuizGenerator;

/** Jobs 42 and 43: a quiz on saved verses, its review and the list of quizzes; the onboarding pages. */
@RunWith(RobolectricTestRunner.class)
public class QuizScreensTest {

    /** Eleven verses; the quizzes are on the last two. */
    private static final String POEM = "One\n\nTwo\n\nThree\n\nFour\n\nFive\n\nSix\n\nSeven\n\nEight\n\nNine\n\n"
            + "Roses are red\nViolets are blue\n\nSugar is sweet\nAnd so are you";

    private Application app;

    @Before
    public void setUp() {
        // Firestore data and the signed-in user are reset before the process starts, so each test
        // begins with neither.
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        AppHost.startProcess();
        app = ApplicationProvider.getApplicationContext();
        // commit writes synchronously, so the flag is stored before any activity in the test
        // starts and reads it.
        app.getSharedPreferences("SP_name", Context.MODE_PRIVATE).edit()
                .putInt("dont_show_again_info_introduction", 1).commit();
    }

    /** Saves the poem the way the main program does and puts its slot into the store, as row 1. */
    private void savePoem() throws Exception {
        // A running home activity is needed because the verse splitter and
        // writeNewUserLearningActivity both take an activity as their context.
        Activity home = AppHost.start(new Intent(app, StarterNavigationActivity.class));
        String[] verses = ContentHelper.seperateTheContentIntoVerses(home, POEM, "Poem");
        CreateUserLearningActivity.writeNewUserLearningActivity(home, new UserLearningActivity(
                new ContentModel("Roses", POEM, verses, "Anon", "0", "Poem"), "", "", "", verses.length, new ArrayList<>(), 0));
        // Reads back the JSON the app wrote for its first user content; this same text is what the
        // store then holds.
        String slot = app.getSharedPreferences("SP_name", Context.MODE_PRIVATE).getString("content_fromUser-0", "");
        try (ContentRepository store = new ContentRepository(app)) {
            // The poem becomes the store's first row, which is why quizIntent asks for CONTENT_ID
            // 1. try-with-resources closes the repository after the insert.
            store.addContent(new Gson().fromJson(slot, ContentHolder.class));
        }
    }

    private Intent quizIntent() {
        // CONTENT_ID is put as an int here. verse_ids names the last two of POEM's eleven
        // blank-line-separated verses, the ones holding the rhyme.
        return new Intent(app, QuizActivity.class).putExtra("CONTENT_ID", 1).putExtra("verse_ids", "10,11");
    }

    /** Answers the shown question right or wrong; a right option fills the blank back into the poem. Returns it. */
    private String answer(Activity quiz, boolean right) {
        String question = ((TextView) quiz.findViewById(R.id.quiz_question_tv)).getText().toString();
        ViewGroup options = quiz.findViewById(R.id.quiz_options_layout);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView option = (TextView) options.getChildAt(i);
            String text = option.getText().toString();
            // An option is right when putting it into the blank gives text found in POEM. For
            // example, a question of 'Roses are ' followed by the blank, with the option 'red',
            // gives 'Roses are red', which POEM contains. Comparing the result with right picks
            // the first option of the requested kind.
            if (POEM.contains(question.replace(QuizGenerator.BLANK, text)) == right) {
                option.performClick();
                return text;
            }
        }
        // Reached when no option gives the requested result, so a question whose options are all
        // right or all wrong fails the test here.
        throw new AssertionError("no " + (right ? "right" : "wrong") + " option for " + question);
    }

    /** Takes a quiz on verses 10 and 11 from its screen's start, answering as given, and returns the review it opens. */
    private QuizReviewActivity takeQuiz(List<String> chosen, boolean... rights) throws Exception {
        Activity quiz = AppHost.start(quizIntent());
        AppHost.run(300);
        // There is one flag per question. With two verses the quiz asks two questions, and the
        // chosen answers are kept in order for checking the review pages.
        for (boolean right : rights) chosen.add(answer(quiz, right));
        // The last answer must end the quiz and start the review; AppHost.next returns that
        // started activity.
        assertTrue(quiz.isFinishing());
        QuizReviewActivity review = (QuizReviewActivity) AppHost.next(quiz);
        AppHost.run(300);
        return review;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void quizOnTwoVersesIsReviewedThenRestartsAndContinues() throws Exception {
        savePoem();
        List<String> chosen = new ArrayList<>();
        QuizReviewActivity review = takeQuiz(chosen, true, false);

        // One right and one wrong answer out of two give a score of 50%, with one hit and one
        // fail.
        assertEquals("50%", text(review, R.id.quiz_review_score_tv));
        assertEquals("1", text(review, R.id.quiz_review_hits_count_tv));
        assertEquals("1", text(review, R.id.quiz_review_fails_count_tv));
        ViewPager pager = review.findViewById(R.id.quiz_review_verses_pager);
        assertEquals(2, pager.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            // Each review page belongs to one verse. Its user-answer line must show the option
            // picked for that question, in the order the questions were answered.
            View page = ((adapters.ReviewPagerAdapter) pager.getAdapter()).getItem(i).getView();
            assertEquals(review.getString(R.string.quiz_your_answer, chosen.get(i)),
                    ((TextView) page.findViewById(R.id.quiz_review_user_answer_tv)).getText().toString());
        }
        // Kept before the restart so that the same review can be opened again afterwards with its
        // original extras.
        Intent reviewIntent = review.getIntent();

        review.findViewById(R.id.quiz_restart_iv).performClick();
        assertTrue(review.isFinishing());
        Activity again = AppHost.next(review);
        assertTrue(again instanceof QuizActivity);
        AppHost.run(300);
        // The restarted quiz begins again at question 1 of 2.
        assertEquals(app.getString(R.string.quiz_question_number, 1, 2), text(again, R.id.quiz_question_number_tv));

        review = (QuizReviewActivity) AppHost.start(reviewIntent);
        review.findViewById(R.id.quiz_review_continue_button).performClick();
        InfoActivity info = (InfoActivity) AppHost.next(review);
        AppHost.run(800);
        assertEquals("Roses ", text(info, R.id.content_name_tv));
        // Continuing opens the reading screen on the quizzed content. Its name is shown as 'Roses
        // ' with a trailing space, and the verse pager is on page 10.
        assertEquals(10, ((ViewPager) info.findViewById(R.id.verses_pager)).getCurrentItem());
    }

    @Test
    public void backAsksBeforeLeavingTheQuiz() throws Exception {
        savePoem();
        Activity quiz = AppHost.start(quizIntent());
        AppHost.run(300);
        quiz.onBackPressed();
        // Back alone must not leave the quiz. It opens the exit question, whose negative button
        // keeps the quiz open and whose positive button finishes it.
        assertFalse(quiz.isFinishing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.ask_quiz_exit), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.run(100);
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertTrue(quiz.isFinishing());
    }

    private RecyclerView listQuizzes() throws Exception {
        Activity list = AppHost.start(new Intent(app, ListQuizzesActivity.class));
        AppHost.run(200);
        // The list screen's bottom bar must have its quizzes item selected.
        assertEquals(R.id.navigation_quizzes, ((BottomNavigationView) list.findViewById(R.id.nav_view_list_quizzes)).getSelectedItemId());
        return list.findViewById(R.id.quizzes_recycler_view);
    }

    @Test
    public void listShowsTheFinishedQuizAndIsEmptyBefore() throws Exception {
        savePoem();
        RecyclerView before = listQuizzes();
        // With no quiz taken yet, the list gets no adapter at all. The empty-state layout, which
        // sits beside the list under the same parent, is visible.
        assertNull(before.getAdapter());
        assertEquals(View.VISIBLE, ((View) before.getParent()).findViewById(R.id.no_quizzes_layout).getVisibility());

        takeQuiz(new ArrayList<>(), true, false);
        RecyclerView after = listQuizzes();
        assertEquals(1, after.getAdapter().getItemCount());
        View row = after.getChildAt(0);
        assertEquals("Roses", ((TextView) row.findViewById(R.id.quiz_item_name_tv)).getText().toString());
        // The row shows the quizzed verse ids as the same '10,11' string the quiz was started
        // with.
        assertEquals(app.getString(R.string.quiz_verses, "10,11"), ((TextView) row.findViewById(R.id.quiz_item_verses_tv)).getText().toString());
        assertEquals("50%", ((TextView) row.findViewById(R.id.quiz_item_score_tv)).getText().toString());
        assertEquals(View.GONE, ((View) after.getParent()).findViewById(R.id.no_quizzes_layout).getVisibility());
    }

    @Test
    public void aRetakenQuizIsReviewedAndListedOnceWithItsNewAnswers() throws Exception {
        savePoem();
        // The first attempt is all right and the second all wrong, on the same verses. The review
        // and the list must reflect only the second attempt.
        takeQuiz(new ArrayList<>(), true, true);
        List<String> chosen = new ArrayList<>();
        QuizReviewActivity review = takeQuiz(chosen, false, false);

        assertEquals("0%", text(review, R.id.quiz_review_score_tv));
        View page = ((adapters.ReviewPagerAdapter) ((ViewPager) review.findViewById(R.id.quiz_review_verses_pager))
                .getAdapter()).getItem(1).getView();
        assertEquals(review.getString(R.string.quiz_your_answer, chosen.get(1)),
                ((TextView) page.findViewById(R.id.quiz_review_user_answer_tv)).getText().toString());
        RecyclerView list = listQuizzes();
        // There is still one row after two attempts: the retake replaces the earlier result rather
        // than adding a second entry, and the row shows the new 0% score.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("0%", ((TextView) list.getChildAt(0).findViewById(R.id.quiz_item_score_tv)).getText().toString());
    }

    /** Starts the onboarding with the given remote values and walks it with next, collecting the pages' titles. */
    private IntroActivity walkOnboarding(Map<String, Object> remote, Set<String> titles) throws Exception {
        // The values are set as remote-config defaults before the screen starts, so IntroActivity
        // sees them when it builds its pages.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(remote);
        IntroActivity intro = (IntroActivity) AppHost.start(new Intent(app, IntroActivity.class));
        int pages = intro.viewPager.getAdapter().getCount();
        for (int i = 0; i < pages; i++) {
            AppHost.run(100);
            assertEquals(i, intro.viewPager.getCurrentItem());
            // Titles are read from every page the ViewPager has attached, which includes the
            // neighbours of the current page. The set removes the repeats this causes.
            for (int c = 0; c < intro.viewPager.getChildCount(); c++) {
                titles.add(((TextView) intro.viewPager.getChildAt(c).findViewById(R.id.onboarding_page_title)).getText().toString());
            }
            // The get-started button is visible only on the last page and invisible on the others.
            // Next is pressed on every page but the last.
            assertEquals(i == pages - 1 ? View.VISIBLE : View.INVISIBLE, intro.getStartedButton.getVisibility());
            if (i < pages - 1) intro.nextButton.performClick();
        }
        return intro;
    }

    @Test
    public void onboardingWalksItsPagesAndGoesHome() throws Exception {
        Set<String> titles = new HashSet<>();
        IntroActivity intro = walkOnboarding(Collections.emptyMap(), titles);
        // With no remote values the onboarding has five pages, and none of them is the quiz page.
        assertEquals(5, intro.viewPager.getAdapter().getCount());
        assertFalse(titles.contains(app.getString(R.string.quizgpt_title)));
        assertTrue(titles.contains(app.getString(R.string.ready_to_go)));
        assertEquals(View.INVISIBLE, intro.nextButton.getVisibility());
        intro.getStartedButton.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(StarterNavigationActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

        // A fresh IntroActivity checks that skip also finishes the onboarding and starts the home
        // screen straight away.
        intro = (IntroActivity) AppHost.start(new Intent(app, IntroActivity.class));
        intro.skipTextView.performClick();
        assertTrue(intro.isFinishing());
        assertEquals(StarterNavigationActivity.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onboardingShowsTheQuizPageOnlyWithItsRemoteValue() throws Exception {
        Set<String> titles = new HashSet<>();
        // Setting QuizGPTEnabled to true adds a sixth page, the quiz page.
        IntroActivity intro = walkOnboarding(Map.of("QuizGPTEnabled", true), titles);
        assertEquals(6, intro.viewPager.getAdapter().getCount());
        assertTrue(titles.contains(app.getString(R.string.quizgpt_title)));
    }
}
