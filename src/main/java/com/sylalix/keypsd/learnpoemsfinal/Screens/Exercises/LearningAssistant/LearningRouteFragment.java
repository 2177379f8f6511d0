/*
 * Shows the practices of one learning activity as a route list, with a progress bar giving the
 * share of finished practices. The activity comes serialized in the arguments. onCreateView counts
 * the practices whose isFinished flag equals 1 and turns that count into a whole percent. It then
 * hands the practices, the activity, a dialog and the host's rewarded video ad to
 * RouteItemAdapter. The host must be a LearningAssistantActivity, since the ad is fetched through
 * a cast to it.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.Adapters.RouteItemAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.List;

public class LearningRouteFragment extends Fragment{
    private Context mContext;
    private Activity mActivity;
    private View view;

    private RecyclerView route_recyclerView;
    private ProgressBar progressBar_learning_route;
    private Dialog dialog;

    private UserLearningActivity current_userLearningActivity;
    private List<Practice> practices;
    private int last_finished_practice_index;
    private int progress_percentage;
    private int finished_practice_count;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity) {
            this.mActivity = (Activity) context;
            this.mContext = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_learning_route, container, false);
        if(getArguments() != null) {
            current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
            practices = current_userLearningActivity.getPractices();
            last_finished_practice_index = current_userLearningActivity.getLast_finished_practice_index();
            // Counted afresh each time the view is created again on the same fragment.
            finished_practice_count = 0;
            for(int i=0;i<practices.size();i++) {
                if(practices.get(i).getIsFinished() == 1) {
                    finished_practice_count ++;
                }
            }
            // Float division, then truncation: 3 of 8 finished gives 100 * 0.375 = 37.5, stored as
            // 37. With no practices, 0f/0 is NaN and the int cast yields 0.
            progress_percentage = (int) (100 * ((float) finished_practice_count / practices.size()));
        }
        // The same dialog goes to the adapter so its items can show it, and onDestroy dismisses
        // it.
        dialog = new Dialog(mContext);
        route_recyclerView = view.findViewById(R.id.route_recyclerView);
        progressBar_learning_route = view.findViewById(R.id.progressBar_learning_route);
        // Stays 0, the field default, when there were no arguments.
        progressBar_learning_route.setProgress(progress_percentage);

        // The cast requires the host activity to be a LearningAssistantActivity; otherwise it
        // throws ClassCastException.
        RouteItemAdapter adapter = new RouteItemAdapter(practices, mContext, mActivity, current_userLearningActivity, dialog, ((LearningAssistantActivity) mActivity).getRewardedVideoAd());
        route_recyclerView.setAdapter(adapter);
        route_recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Brings the item at the last finished practice's index into view instead of starting at
        // the top.
        route_recyclerView.scrollToPosition(last_finished_practice_index);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy keeps the dialog window, possibly opened by the adapter, from
        // outliving the host.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
