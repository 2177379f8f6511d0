/*
 * First step of adding or editing content: collects a title and an author and hands them on to
 * AddPoem1Fragment in the same container. In edit mode (edit 1) the fields are prefilled from the
 * passed learning record. The new values are then written onto that record, which travels on to
 * the next fragment. In add mode the two strings are passed as plain arguments. An exactly empty
 * title stops the step with a dialog, while the author may be left empty.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject.CommonMethods;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

public class AddPoemInitialFragment extends Fragment {

    private EditText title_et;
    private EditText author_et;
    private String content_name_from_user;
    private String content_author_from_user;
    private FloatingActionButton btn_next_add_poem;
    private int edit;
    private UserLearningActivity current_userLearningActivity;
    private Activity mActivity;
    private Context mContext;
    private View view;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity and context are kept only when the host is an Activity; the action bar
        // setup and the fragment switch both rely on them.
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
            this.mContext = context;
        }
    }

    public AddPoemInitialFragment() {
        // Required empty public constructor
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The title field takes focus when the view is created, and that focus is cleared here
        // when the view is destroyed.
        title_et.clearFocus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_add_poem_initial, container, false);

        // Without arguments, edit stays 0 and the screen works in add mode.
        if (getArguments() != null) {
            edit = getArguments().getInt("edit");
            if (edit == 1) current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
        }

        title_et = view.findViewById(R.id.title_et);
        author_et = view.findViewById(R.id.author_et);
        btn_next_add_poem = view.findViewById(R.id.btn_next_add_poem);

        title_et.setFocusableInTouchMode(true);
        title_et.requestFocus();

        setHasOptionsMenu(true);

        // The cast needs an AppCompatActivity host with a support action bar. The bar shows an up
        // arrow and a title that matches the mode.
        ActionBar ab = ((AppCompatActivity) mActivity).getSupportActionBar();
        //noinspection ConstantConditions
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        String title_str;
        if (edit == 1) title_str = getString(R.string.edit_content);
        else title_str = getString(R.string.add_content);
        ab.setTitle(title_str);

        if (edit == 1) {
            title_et.setText(current_userLearningActivity.getContent().getName());
            author_et.setText(current_userLearningActivity.getContent().getAuthor());
        }
        title_et.setHint(getString(R.string.title_of_the_content));
        author_et.setHint(getString(R.string.author_of_the_content));

        btn_next_add_poem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content_name_from_user_temp = title_et.getText().toString();
                String content_author_from_user_temp = author_et.getText().toString();
                // Only an exactly empty title is rejected; a title made of spaces passes.
                if (content_name_from_user_temp.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage(getString(R.string.enter_your_title_of_content));
                    builder.setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    content_name_from_user = content_name_from_user_temp;
                    content_author_from_user = content_author_from_user_temp;
                    if (edit == 1) {
                        // The record is changed in place so that AddPoem1Fragment, which reads the
                        // title and author from it in edit mode, gets the new values.
                        current_userLearningActivity.getContent().setName(content_name_from_user);
                        current_userLearningActivity.getContent().setAuthor(content_author_from_user);
                        // Both branches replace the content of R.id.fragmentLayoutAddContent with
                        // the text-entry step under the tag "AddPoem1Fragment".
                        CommonMethods.passToNewFragment((FragmentActivity) mActivity, R.id.fragmentLayoutAddContent, AddPoem1Fragment.newInstance(edit, current_userLearningActivity), "AddPoem1Fragment");
                    } else CommonMethods.passToNewFragment((FragmentActivity) mActivity, R.id.fragmentLayoutAddContent, AddPoem1Fragment.newInstance(edit, content_name_from_user, content_author_from_user), "AddPoem1Fragment");
                }
            }
        });

        return view;
    }

    /**
     * No record is passed, and onCreateView reads one only when isEdit is 1, so this factory suits
     * add mode with 0.
     */
    public static AddPoemInitialFragment newInstance(int isEdit) {
        Bundle args = new Bundle();
        args.putInt("edit", isEdit);

        AddPoemInitialFragment fragment = new AddPoemInitialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Edit mode: the record supplies the prefilled title and author and is passed on, changed, to
     * AddPoem1Fragment.
     */
    public static AddPoemInitialFragment newInstance(int isEdit, UserLearningActivity current_userLearningActivity) {
        Bundle args = new Bundle();
        args.putInt("edit", isEdit);
        args.putSerializable("current_userLearningActivity", current_userLearningActivity);

        AddPoemInitialFragment fragment = new AddPoemInitialFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
