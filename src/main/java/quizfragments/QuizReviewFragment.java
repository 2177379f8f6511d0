/*
 * Builds a read-only review of one answered question from its fragment arguments: the question
 * text, one inflated row per option coloured by correctness, and a line quoting the chosen option.
 * Both argument keys must be set before onCreateView runs.
 */
package quizfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.R;

import quizmodels.QuizItem;

/**
 * One reviewed quiz question (QUIZ_ITEM) with the option the user chose (USER_ANSWER_INDEX): the
 * right option in green, a wrong choice in red, and the user's answer below.
 */
public class QuizReviewFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz_review, container, false);
        QuizItem item = (QuizItem) getArguments().getSerializable("QUIZ_ITEM");
        // A missing index reads as 0, and the last setText indexes the option list with it, so the
        // index must lie inside that list.
        int userAnswer = getArguments().getInt("USER_ANSWER_INDEX");

        ((TextView) view.findViewById(R.id.quiz_review_question_tv)).setText(item.getQuestion());
        LinearLayout optionsLayout = view.findViewById(R.id.quiz_review_options_layout);
        for (int i = 0; i < item.getOptions().size(); i++) {
            TextView option = (TextView) inflater.inflate(android.R.layout.simple_list_item_1, optionsLayout, false);
            option.setText(item.getOptions().get(i));
            // The right option is tested first, so a correct choice shows only green; with answer
            // 2 and choice 0, row 2 turns green, row 0 red, and the rest keep the default colour.
            if (i == item.getAnswerIndex())
                option.setTextColor(ContextCompat.getColor(requireContext(), R.color.GreenMy));
            else if (i == userAnswer)
                option.setTextColor(ContextCompat.getColor(requireContext(), R.color.Red));
            optionsLayout.addView(option);
        }
        ((TextView) view.findViewById(R.id.quiz_review_user_answer_tv))
                .setText(getString(R.string.quiz_your_answer, item.getOptions().get(userAnswer)));
        return view;
    }
}
