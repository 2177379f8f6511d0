/*
 * Serializable so a screen can pass it whole through a Bundle; the fields have no setters, so
 * whatever fills them sets them directly.
 */
package quizmodels;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a quiz: the question text, its options and the index of the right option, as the
 * quiz generation service sends them.
 */
public class QuizItem implements Serializable {

    String question;
    List<String> options;
    int answerIndex;

    public String getQuestion() {
        return question;
    }

    public List<String> getOptions() {
        return options;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }
}
