/*
 * Shows how far the user has got in one learning activity as a vertical list run by
 * VersePageAdapter. The activity arrives serialized in the fragment arguments. Its progress string
 * is turned into one integer per character and handed, with the activity and its host, to the
 * adapter. onAttach has to run before onCreateView, since the dialog, the adapter and the
 * screen-size helper all use the Activity it stores.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.LearningAssistant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sylalix.keypsd.learnpoemsfinal.Adapters.VersePageAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.DeviceHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class LearningProgressFragment extends Fragment{
    private String content_id;
    private String progress_str = "";
    private Context mContext;
    private Activity mActivity;
    private View view;
    private FirebaseDatabase database;
    private DatabaseReference ref;
    private int screen_width;
    private int screen_height;
    private RecyclerView circleProgressRecyclerView;
    private UserLearningActivity current_userLearningActivity;
    private Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as both Activity and Context for the helper, the dialog and the adapter
        // created in onCreateView.
        if(context instanceof Activity) {
            this.mActivity = (Activity) context;
            this.mContext = context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_learning_progress, container, false);
        if(getArguments() != null) {
            // Expects the activity under the key "current_userLearningActivity"; content_id is
            // taken from its content.
            current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
            content_id = current_userLearningActivity.getContent().getContent_id();
        }
        // Screen sizes are read from the host activity through DeviceHelper and kept in fields.
        screen_height = DeviceHelper.getScreenHeight(mActivity);
        screen_width = DeviceHelper.getScreenWidth(mActivity);

        database = FirebaseDatabase.getInstance();
        ref = database.getReference();

        circleProgressRecyclerView = view.findViewById(R.id.circleProgressRecyclerView);
        // The dialog is made here so that onDestroy has one to dismiss.
        dialog = new Dialog(mContext);

        progress_str = current_userLearningActivity.getProgress_str();
        // Each character becomes one entry. Character.getNumericValue maps '0' to '9' onto 0 to 9,
        // so "0120" gives {0, 1, 2, 0}. Letters map to 10 and up and other characters to -1. An
        // empty string gives an empty array and so an empty list.
        int [] progress_int_list = new int[progress_str.length()];
        for(int i = 0; i < progress_str.length(); i++) {
            progress_int_list[i] = Character.getNumericValue(progress_str.charAt(i));
        }

        VersePageAdapter adapter = new VersePageAdapter(progress_int_list, mContext, mActivity, current_userLearningActivity);
        circleProgressRecyclerView.setAdapter(adapter);
        // LinearLayoutManager lays the items out as a vertical list by default.
        circleProgressRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing on destroy keeps the dialog window from outliving the fragment's host.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
