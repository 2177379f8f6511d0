// Stand-in for the quiz generation service the quiz screens get their questions from (an outside service, not in
// this repository). It makes the questions from the verses it is given, one per verse: the verse with its longest
// word blanked out, and as options that word and up to three other words of the given verses (the longest ones),
// in alphabetical order. It answers later on the main thread, as an answer from the network comes, with the
// questions as JSON: [{"question": "...", "options": ["...", ...], "answerIndex": n}, ...].
package standin;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuizGenerator {

    /** What stands for the missing word in a question. */
    public static final String BLANK = "_____";

    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    /** Receives the questions. */
    public interface Callback {
        void onQuestions(String json);
    }

    private QuizGenerator() {
    }

    public static void generate(List<String> verses, final Callback callback) {
        final String json = questions(verses).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onQuestions(json);
            }
        });
    }

    private static JsonArray questions(List<String> verses) {
        List<String> words = new ArrayList<>();
        for (String verse : verses) {
            Matcher m = WORD.matcher(verse);
            while (m.find()) {
                if (indexIgnoringCase(words, m.group()) < 0) words.add(m.group());
            }
        }
        JsonArray out = new JsonArray();
        for (String verse : verses) {
            Matcher m = WORD.matcher(verse);
            int start = -1, end = -1;
            while (m.find()) {
                if (m.end() - m.start() > end - start) {
                    start = m.start();
                    end = m.end();
                }
            }
            if (start < 0) continue;
            String answer = verse.substring(start, end);
            List<String> options = new ArrayList<>(words);
            options.remove(indexIgnoringCase(options, answer));
            Collections.sort(options, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return b.length() - a.length();
                }
            });
            options = new ArrayList<>(options.subList(0, Math.min(3, options.size())));
            options.add(answer);
            Collections.sort(options, String.CASE_INSENSITIVE_ORDER);
            JsonObject question = new JsonObject();
            question.addProperty("question", verse.substring(0, start) + BLANK + verse.substring(end));
            JsonArray optionArray = new JsonArray();
            for (String option : options) optionArray.add(option);
            question.add("options", optionArray);
            question.addProperty("answerIndex", options.indexOf(answer));
            out.add(question);
        }
        return out;
    }

    private static int indexIgnoringCase(List<String> words, String word) {
        for (int i = 0; i < words.size(); i++) {
            if (words.get(i).equalsIgnoreCase(word)) return i;
        }
        return -1;
    }
}
