/*
 * Runs one quiz. onViewCreated loads the stored activity from ContentRepository, picks the chosen
 * verses and asks QuizGenerator for questions, whose JSON is parsed into QuizItems. showNext and
 * onClick then take turns: each click records the option's index and shows the next question,
 * until finishQuiz saves a QuizPerformance and hands it to the review screen. userAnswers drives
 * the whole flow, as its size is the index of the current question.
 */
package quizfragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.quizgpt.activities.QuizReviewActivity;

import java.util.ArrayList;
import java.util.List;

import helpers.ContentRepository;
import models.ContentHolder;
import quizmodels.QuizItem;
import quizmodels.QuizPerformance;
import standin.QuizGenerator;

/**
 * A quiz on verses (verse_ids) of a stored learning activity (CONTENT_ID): its questions come from
 * the quiz generation service, one at a time with a button per option. When all are answered the
 * quiz is saved and its review opens.
 */
public class QuizFragment extends Fragment implements View.OnClickListener {

    /**
     * The row id of the stored learning activity, passed on unchanged to the saved quiz and to the
     * review.
     */
    private int contentId;
    /**
     * Comma-separated verse indexes such as "2, 5", kept as given for the saved quiz and the
     * review.
     */
    private String verseIds;
    private ContentRepository repository;
    private List<QuizItem> quizItems;
    /**
     * One option index per answered question, in question order.
     */
    private final List<Integer> userAnswers = new ArrayList<>();
    private TextView questionNumberText, questionText;
    private LinearLayout optionsLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_quiz, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        questionNumberText = view.findViewById(R.id.quiz_question_number_tv);
        questionText = view.findViewById(R.id.quiz_question_tv);
        optionsLayout = view.findViewById(R.id.quiz_options_layout);
        contentId = getArguments().getInt("CONTENT_ID");
        verseIds = getArguments().getString("verse_ids");

        repository = new ContentRepository(getActivity());
        ContentHolder holder = repository.getContentById(contentId);
        // Index 0 of the verses is the whole text, so a verse id is its index.
        String[] verses = holder.getContent().getContentVerses(getActivity(), holder);
        List<String> quizVerses = new ArrayList<>();
        // Example: "2, 5" gives verses[2] and verses[5]. An id that isn't a number throws
        // NumberFormatException, and one past the last verse throws
        // ArrayIndexOutOfBoundsException.
        for (String verseId : verseIds.split(",")) quizVerses.add(verses[Integer.parseInt(verseId.trim())]);

        // Looked up in the activity, not in this fragment's view.
        final View progressBar = getActivity().findViewById(R.id.progress_bar_layout_quiz);
        progressBar.setVisibility(View.VISIBLE);
        QuizGenerator.generate(quizVerses, new QuizGenerator.Callback() {
            @Override
            public void onQuestions(String json) {
                // The answer can arrive after the fragment has left its activity, when getString
                // and the views would fail, so the result is dropped.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                // The JSON must be an array of QuizItem objects; the TypeToken keeps the element
                // type that a plain List class would lose.
                quizItems = new Gson().fromJson(json, new TypeToken<List<QuizItem>>() {}.getType());
                showNext();
            }
        });
    }

    /**
     * Shows the first unanswered question, or ends the quiz when there is none.
     */
    private void showNext() {
        int index = userAnswers.size();
        // Example: with 3 questions, 3 answers mean all are done, so the quiz ends instead of
        // reading a fourth item.
        if (index == quizItems.size()) {
            finishQuiz();
            return;
        }
        QuizItem item = quizItems.get(index);
        questionNumberText.setText(getString(R.string.quiz_question_number, index + 1, quizItems.size()));
        questionText.setText(item.getQuestion());
        // Clears the previous question's buttons before adding this one's.
        optionsLayout.removeAllViews();
        for (int i = 0; i < item.getOptions().size(); i++) {
            Button option = new Button(getActivity());
            option.setText(item.getOptions().get(i));
            // The tag carries the option's index, which onClick records as the answer.
            option.setTag(i);
            option.setOnClickListener(this);
            optionsLayout.addView(option);
        }
    }

    @Override
    public void onClick(View option) {
        userAnswers.add((Integer) option.getTag());
        showNext();
    }

    private void finishQuiz() {
        QuizPerformance performance = new QuizPerformance(contentId, verseIds, quizItems, userAnswers);
        // Saved before the review opens, so the result is stored even if the review is left at
        // once.
        repository.addQuiz(performance);
        Intent intent = new Intent(getActivity(), QuizReviewActivity.class);
        intent.putExtra("CONTENT_ID", contentId);
        intent.putExtra("verse_ids", verseIds);
        // QuizPerformance must be Serializable or Parcelable to go into this extra.
        intent.putExtra("quiz_performance", performance);
        startActivity(intent);
        // Ends the quiz's activity, so going back from the review doesn't return to an answered
        // quiz.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, since the repository is only made in
        // onViewCreated.
        if (repository != null) repository.close();
    }
}
