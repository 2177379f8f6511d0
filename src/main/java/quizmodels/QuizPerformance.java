/*
 * Pairs each question with the user's answer by position and derives the hit, fail and percent
 * figures on every call; nothing is cached, so later changes to either list change the results.
 */
package quizmodels;

import java.io.Serializable;
import java.util.List;

/**
 * A taken quiz: the stored content (its row id) and verses it was on, its questions and the index
 * of the option the user chose for each. The score is the share of right answers in percent.
 */
public class QuizPerformance implements Serializable {

    int contentId;
    String verseIds;
    List<QuizItem> quizItemList;
    List<Integer> userAnswerIndexesList;

    public QuizPerformance(int contentId, String verseIds, List<QuizItem> quizItemList,
                           List<Integer> userAnswerIndexesList) {
        this.contentId = contentId;
        this.verseIds = verseIds;
        this.quizItemList = quizItemList;
        this.userAnswerIndexesList = userAnswerIndexesList;
    }

    public int getContentId() {
        return contentId;
    }

    public String getVerseIds() {
        return verseIds;
    }

    public List<QuizItem> getQuizItemList() {
        return quizItemList;
    }

    public List<Integer> getUserAnswerIndexesList() {
        return userAnswerIndexesList;
    }

    public int getHitCount() {
        int hits = 0;
        for (int i = 0; i < quizItemList.size(); i++) {
            // Both lists are walked by the same index, so the answer list needs at least as many
            // non-null entries as there are questions.
            if (quizItemList.get(i).getAnswerIndex() == userAnswerIndexesList.get(i)) hits++;
        }
        return hits;
    }

    public int getFailCount() {
        return quizItemList.size() - getHitCount();
    }

    public int getScore() {
        // Integer division floors the percent, so 2 hits of 3 give 200 / 3 = 66; no questions give
        // 0 instead of dividing by zero.
        return quizItemList.isEmpty() ? 0 : getHitCount() * 100 / quizItemList.size();
    }
}
