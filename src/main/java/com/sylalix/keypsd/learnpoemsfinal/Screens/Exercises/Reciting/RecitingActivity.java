/*
 * Reads the learning activity, verse_id and the caller from the Intent, joins the chosen verses
 * into one expected text, and starts the speech recognizer from a button. onActivityResult passes
 * the best guess to onRecited. onRecited normalizes both texts, diffs them, shows the visitor's
 * two texts, rates the match, stores the star digit for a single verse and sends the result to
 * Firebase. onBackPressed reopens the caller with the same extras.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.Reciting;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Punctuation;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMetsForExs;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant.LearningAssistantActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

import org.apache.commons.text.diff.EditScript;
import org.apache.commons.text.diff.StringsComparator;

/**
 * The user recites the verses of verse_id from memory through the speech recognizer. The spoken
 * text is compared with the verses letter by letter, and the match gives 1 to 5 stars. Both
 * callers finish themselves, so back opens the caller again.
 */
public class RecitingActivity extends AppCompatActivity {

    /**
     * Checked in onActivityResult, so results from other requests are ignored.
     */
    private static final int SPEECH_REQUEST_CODE = 1;

    UserLearningActivity current_userLearningActivity;
    String verse_id;
    String comingFrom;
    /**
     * The expected text. It is built once in onCreate and compared on every recital.
     */
    String verse_text;

    TextView reciting_verse_tv, reciting_spoken_tv;
    RatingBar reciting_stars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reciting);

        current_userLearningActivity = (UserLearningActivity) getIntent().getSerializableExtra("current_userLearningActivity");
        verse_id = getIntent().getStringExtra("verse_id");
        comingFrom = getIntent().getStringExtra("comingFrom");

        // verse_id is "0" (the whole text), one verse or a comma list, as in ExerciseSetup.
        String[] content_verses = current_userLearningActivity.getContent().getContent_verses(this, current_userLearningActivity);
        // Each verse is followed by a blank line. For example, "2,3" joins verses 2 and 3. An id
        // that is not a number throws NumberFormatException.
        verse_text = "";
        for (String id : verse_id.split(",")) {
            verse_text += content_verses[Integer.parseInt(id)] + "\n\n";
        }

        TextView reciting_title_tv = findViewById(R.id.reciting_title_tv);
        // verse_id is shown as given, so a list appears with its commas.
        reciting_title_tv.setText(current_userLearningActivity.getContent().getName() + " - "
                + (verse_id.equals("0") ? getString(R.string.all_verses) : getString(R.string.verse) + verse_id));
        reciting_verse_tv = findViewById(R.id.reciting_verse_tv);
        reciting_spoken_tv = findViewById(R.id.reciting_spoken_tv);
        reciting_stars = findViewById(R.id.reciting_stars);

        Button start_reciting_button = findViewById(R.id.start_reciting_button);
        start_reciting_button.setOnClickListener(view -> {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            startActivityForResult(intent, SPEECH_REQUEST_CODE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognizer or a missing result Intent leaves the screen as it was.
        if (requestCode == SPEECH_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The first result is the recognizer's best guess.
            onRecited(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    /**
     * Scores one recital. Each call replaces the previous texts and rating.
     */
    private void onRecited(String spoken_text) {
        String expected = normalize(verse_text);
        String spoken = normalize(spoken_text);

        // The diff works on characters, so one wrong letter costs one letter, not a whole word.
        EditScript<Character> script = new StringsComparator(expected, spoken).getScript();
        MyCommandsVisitor visitor = new MyCommandsVisitor();
        script.visit(visitor);
        reciting_verse_tv.setText(visitor.left);
        reciting_spoken_tv.setText(visitor.right);

        // Letters kept over the longer text, so both missing and extra letters lower the match.
        int percentage = (int) (100 * ((float) script.getLCSLength() / Math.max(expected.length(), spoken.length())));
        // For example, 100 expected letters, 90 spoken and 85 kept gives 85, which findStars turns
        // into 3. If both texts normalize to empty, 0/0 is NaN, the int cast turns that into 0,
        // and the result is 1 star.
        int stars = findStars(percentage);
        reciting_stars.setRating(stars);

        // One digit per verse id; a comma list has no single place, so it is not stored.
        String reciting_stars_str = current_userLearningActivity.getReciting_stars_str();
        // Stored only when the string exists and has a place at this index; "0" uses index 0.
        if (!verse_id.contains(",") && reciting_stars_str != null && Integer.parseInt(verse_id) < reciting_stars_str.length()) {
            StringBuilder new_stars_str = new StringBuilder(reciting_stars_str);
            // forDigit turns 1 to 5 into '1' to '5'. For example, "000000" with verse 3 and 4
            // stars becomes "000400".
            new_stars_str.setCharAt(Integer.parseInt(verse_id), Character.forDigit(stars, 10));
            current_userLearningActivity.setReciting_stars_str(new_stars_str.toString());
            // Saved right after the change, so the stored activity carries the new digit.
            new UserInformationHelper(this).updateUserLearningActivityInSharedPref(current_userLearningActivity);
        }

        // Sent for every recital, including comma lists that skip the local store.
        new FirebaseHelper(this).putRecitingExerciseResultToFirebase(stars, current_userLearningActivity.getContent().getName(), spoken_text);
    }

    /**
     * Lower case words without punctuation, separated by single spaces, as speech results come.
     */
    private String normalize(String text) {
        // Newlines become spaces first, so line breaks count as word gaps, as in the one-line
        // speech result.
        String cleared = Punctuation.clearPunctuation(text.replace("\n", " ")).toLowerCase();
        return TextUtils.join(" ", CommonMetsForExs.splitStanzaIntoWordsForSpeech2Text(cleared));
    }

    /**
     * The same thresholds as the exercises' success level (ExerciseFinish).
     */
    private int findStars(int percentage) {
        // Checked from the top, so a score falls into the highest band it reaches. Anything below
        // 70, including 0, still gives one star.
        if (percentage >= 95) return 5;
        if (percentage >= 90) return 4;
        if (percentage >= 80) return 3;
        if (percentage >= 70) return 2;
        return 1;
    }

    @Override
    public void onBackPressed() {
        // A null or any other comingFrom opens InfoActivity.
        Intent intent = new Intent(this, "LearningAssistantActivity".equals(comingFrom) ? LearningAssistantActivity.class : InfoActivity.class);
        // The activity passed on carries any star digit set during this visit.
        intent.putExtra("current_userLearningActivity", current_userLearningActivity);
        intent.putExtra("verse_id", verse_id);
        startActivity(intent);
        // Finished, so the new caller instance replaces this screen instead of sitting above it.
        finish();
    }
}
