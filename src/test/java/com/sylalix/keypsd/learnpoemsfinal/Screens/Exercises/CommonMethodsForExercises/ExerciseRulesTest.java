/*
 * Unit tests, run under Robolectric, that pin down the exercise rules: turning words into '@'
 * blanks at each difficulty level, matching answers that differ only in Turkish versus plain
 * letters, mapping a score to a success level, writing star and progress digits, adding period
 * scores to stored values, and choosing the next practice step. Each test builds its own inputs.
 * The score test clears the Firestore and auth singletons before it starts, so it does not depend
 * on the order the tests run in.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the exercises rest on: hiding, answer checking, success levels, stars and progress, period scores, next step. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseRulesTest {

    /** Blank count and masked words per row of two 3-word rows at a level (0: 2 per row); * when the first is masked. */
    static String hidden(int level) {
        // The rows mix one- and two-letter words, which checks that a blank keeps the word's
        // length: "bb" becomes "@@".
        String[][] rows = {{"a", "bb", "c"}, {"dd", "e", "ff"}};
        int blanks = CommonMetsForExs.findEditTextCount(6, 2, level, 2);
        // The rows are masked in place, and the blank count comes from the line above, so both
        // calls must use the same level.
        CommonMetsForExs.replaceWithAsterisk(2, rows, blanks, level, 2, 0);
        StringBuilder out = new StringBuilder(blanks + ":");
        for (String[] row : rows) {
            int n = 0;
            // A word counts as hidden only when every character is '@', so a partly masked word
            // would not be counted.
            for (String w : row) n += w.matches("@+") ? 1 : 0;
            out.append(' ').append(n).append(row[0].startsWith("@") ? "*" : "");
        }
        return out.toString();
    }

    @Test
    public void eachLevelHidesItsShareOfEveryRow() {
        // At levels 1 and 2 the '*' is optional because which words are chosen is not fixed.
        assertTrue(hidden(1).matches("2: 1\\*? 1\\*?"));
        assertTrue(hidden(2).matches("4: 2\\*? 2\\*?"));
        assertEquals("6: 3* 3*", hidden(3));
        // Level 4 hides 4 of the 6 words: it masks every word except the first of each row, so no
        // '*' appears.
        assertEquals("4: 2 2", hidden(4)); // all but the first word
        assertEquals("6: 3* 3*", hidden(5));
        // Fifty runs give the random choice many chances to break the rule of two blanks per row.
        for (int i = 0; i < 50; i++) assertTrue(hidden(0).matches("4: 2\\*? 2\\*?")); // picks are random
    }

    @Test
    public void answersMatchWithTheTurkishAndEnglishLetterPairs() {
        // Each pair changes only ş, ı, ç, ğ, ö or ü to its plain letter, and the match holds in
        // either argument order.
        assertTrue(CommonMetsForExs.equalsTRENG("şarkı", "sarki"));
        assertTrue(CommonMetsForExs.equalsTRENG("cicek", "çiçek"));
        assertTrue(CommonMetsForExs.equalsTRENG("göğüs", "gogus"));
        assertFalse(CommonMetsForExs.equalsTRENG("rose", "rosa"));
        // The words differ only in length, and that alone is enough to fail the match.
        assertFalse(CommonMetsForExs.equalsTRENG("ros", "rose"));
    }

    @Test
    public void successLevelFollowsTheShareOfTheBestScore() throws Exception {
        // The method is private, so reflection is used to reach it.
        Method level = ExerciseFinish.class.getDeclaredMethod("findSuccessLevel", int.class, int.class);
        level.setAccessible(true);
        int[] scores = {95, 94, 90, 89, 80, 79, 70, 69, 0};
        // With a first argument of 10, the level steps down at 95, 90, 80 and 70, and each pair of
        // scores tests both sides of one cut.
        int[] levels = {5, 4, 4, 3, 3, 2, 2, 1, 1};
        for (int i = 0; i < scores.length; i++)
            assertEquals("score " + scores[i], levels[i], level.invoke(new ExerciseFinish(), 10, scores[i]));
    }

    @Test
    public void starsTakeFiveSlotsPerVerseAndProgressOneDigit() {
        ExerciseFinish finish = new ExerciseFinish();
        finish.exercise = new Exercise();
        finish.exercise.exerciseController = new ExerciseController();
        UserLearningActivity ula = new UserLearningActivity();
        finish.exercise.exerciseController.current_userLearningActivity = ula;
        // Three five-digit blocks give 15 star slots, and the progress string has one digit per
        // step.
        finish.progress_stars_str = "000000000000000";
        finish.progress_str = "000";

        // The '4' lands at index 12, which is slot 3 (counted from one) of block 2 (counted from
        // zero).
        finish.editStarsString(2, 3, 4);
        finish.editStarsString(1, 0, 5); // customize has no slot of its own
        finish.editProgressString(1);
        // The edits are read back from the activity's getters, which shows they are written into
        // current_userLearningActivity.
        assertEquals("000000000000400", ula.getProgress_stars_str());
        assertEquals("010", ula.getProgress_str());
    }

    @Test
    public void periodScoresAddToTheScoreAlreadyOnTheServer() {
        FirebaseFirestore.clear();
        FirebaseAuth.resetForTest();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ann@mail.test", "secret1");
        ScoreMethods scores = new ScoreMethods(Robolectric.buildActivity(Activity.class).setup().get());
        DocumentReference daily = FirebaseFirestore.getInstance().document(scores.getUsersPeriodScoreString("DAILY"));
        // The stored 100 stands for a score that was already on the server before this session.
        daily.set(Collections.singletonMap("score", 100L)); // played on another device, or before a reinstall
        scores.addAllPeriodicScores(10);
        // 100 + 10 = 110 shows the new points are added to the stored score rather than replacing
        // it.
        assertEquals(110L, daily.get().getResult().get("score"));
    }

    @Test
    public void nextStepFollowsTheLastFinishedOneAndWraps() {
        List<Practice> plan = new ArrayList<>();
        for (int i = 0; i < 4; i++) plan.add(new Practice(Arrays.asList(i + 1), i + 1, 1, 0));
        UserLearningActivity ula = new UserLearningActivity(null, "", "", "", 5, plan, 0);
        NextPractice next = new NextPractice(null, null);

        // Nothing is finished yet, so the first step is returned.
        assertSame(plan.get(0), next.getNextPractice(ula, -1));
        plan.get(0).setIsFinished(1); // the first step (a reading, which leaves the index at 0) done
        assertSame(plan.get(1), next.getNextPractice(ula, -1));
        ula.setLast_finished_practice_index(1);
        // The step after index 1 is index 2.
        assertSame(plan.get(2), next.getNextPractice(ula, -1));
        ula.setLast_finished_practice_index(3);
        // Index 3 is the last of the four steps, so the choice wraps around to index 0.
        assertSame(plan.get(0), next.getNextPractice(ula, -1));
        // With a second argument of 0, the returned step has level 0, while the plan's own first
        // step keeps level 1 on the next line.
        assertEquals(0, next.getNextPractice(ula, 0).getDifficulty_level()); // after a customized one
        assertEquals(1, plan.get(0).getDifficulty_level()); // the plan keeps its level
    }

    @Test
    public void anEmptyRowGetsNoBlank() {
        RemoveMethods older = new RemoveMethods(); // the older masker, not called today
        // Medium mode gives two entries per row, and an empty row gets -1 in both.
        assertArrayEquals(new int[] {-1, -1, 0, 1}, older.removeForMediumMode(new String[][] {{}, {"a", "b"}}, 2));
        // Hard mode gives three entries per row, and a row with only two words pads with -1.
        assertArrayEquals(new int[] {-1, -1, -1, 0, 1, -1}, older.removeForHardMode(new String[][] {{}, {"a", "b"}}, 2));
        // Level 4 gives one entry for each non-empty row.
        assertArrayEquals(new int[] {1}, older.removeForLevel4(new String[][] {{"a", "b"}, {}}, 2));
        String[][] rows = {{}, {"a"}};
        assertArrayEquals(new int[] {0}, older.removeForLevel4(rows, 2));
        assertEquals("@", rows[1][0]);
        rows = new String[][] {{"a", "bb"}, {}};
        // Level 4 with one blank picks the second word of the only non-empty row.
        assertArrayEquals(new int[] {1}, CommonMetsForExs.replaceWithAsterisk(2, rows, 1, 4, 0, 0));
        assertEquals("@@", rows[0][1]);
    }
}
