/*
 * Lists finished quizzes in a RecyclerView, one row per QuizPerformance in the given list. The
 * list holds only ids and raw scores. Each bind looks up the content by id through the
 * ContentRepository to get its name, formats the verse ids into a string resource and formats the
 * score.
 */
package listadapters;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.List;

import formatting.ScoreFormatter;
import helpers.ContentRepository;
import quizmodels.QuizPerformance;

/**
 * The finished quizzes, one row each: the name of the content, the verses and the score.
 */
public class QuizzesAdapter extends RecyclerView.Adapter<QuizzesAdapter.QuizViewHolder> {

    private final Activity activity;
    private final List<QuizPerformance> quizzes;
    private final ContentRepository dbHelper;

    public QuizzesAdapter(Activity activity, Dialog dialog, View parentLayout, List<QuizPerformance> quizzes,
                          ContentRepository dbHelper) {
        this.activity = activity;
        this.quizzes = quizzes;
        this.dbHelper = dbHelper;
    }

    @NonNull
    @Override
    public QuizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new QuizViewHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_quiz_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QuizViewHolder holder, int position) {
        QuizPerformance quiz = quizzes.get(position);
        // The lookup runs on every bind, so the row shows the repository's content for that id at
        // bind time.
        holder.nameText.setText(dbHelper.getContentById(quiz.getContentId()).getContent().getName());
        // The quiz_verses string takes the verse ids as its format argument; a new ScoreFormatter
        // built with 16 formats the score on each bind.
        holder.versesText.setText(activity.getString(R.string.quiz_verses, quiz.getVerseIds()));
        holder.scoreText.setText(new ScoreFormatter(16).format(quiz.getScore()));
    }

    @Override
    public int getItemCount() {
        return quizzes.size();
    }

    /**
     * Holds the row's three text views, found once when the row is created, so binds do no view
     * lookups.
     */
    static class QuizViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText, versesText, scoreText;

        QuizViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.quiz_item_name_tv);
            versesText = view.findViewById(R.id.quiz_item_verses_tv);
            scoreText = view.findViewById(R.id.quiz_item_score_tv);
        }
    }
}
