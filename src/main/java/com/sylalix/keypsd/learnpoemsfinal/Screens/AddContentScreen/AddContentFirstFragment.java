package com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.CategoriesHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ReminderHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Popups.ReminderPopup;

import java.util.List;

/**
 * First step of adding or editing a content: title, author, category and reminders. In add mode
 * the values go on to AddContentSecondFragment; in edit mode the passed UserLearningActivity is
 * changed in place.
 */
public class AddContentFirstFragment extends Fragment {
    //General
    private Activity mActivity;
    private Context mContext;
    private View view;

    //Category spinner
    private Spinner category_spinner;
    private CategoriesHelper categoriesHelper;
    private FloatingActionButton btn_add_category;

    //Title and Author
    private EditText title_et;
    private EditText author_et;
    private String content_name_from_user, content_author_from_user, content_category_from_user;

    //Next button
    private FloatingActionButton btn_next_add_poem;

    //Edit content functions
    private int edit; //0 - add, 1 - edit
    private UserLearningActivity current_userLearningActivity; //Only for the case of edit

    //For reminder stuff
    private Dialog dialog;
    private ReminderPopup reminderPopup;
    private CheckBox remind_this_content_cb;
    private String alarmRequestCodes;

    //Flag to destroyed
    private boolean destroyedWithSave = false;

    //Override on Attach to set the appropriate variables
    @Override
    public void onAttach(Context context) {
        // mActivity and mContext are set only when the host is an Activity; the rest of the
        // fragment assumes they are non-null.
        super.onAttach(context);
        if (context instanceof Activity){
            mActivity = (Activity) context;
            mContext = context;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the focus requested in onCreateView; title_et is assigned there, so this relies on
        // the view having been created.
        title_et.clearFocus();
    }

    //Override onCreateView to initialize this fragments, set values, and listen to events
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_poem_initial, container, false);

        if (getArguments() != null){
            edit = getArguments().getInt("edit");
            // In edit mode the caller must supply current_userLearningActivity; later code
            // dereferences it without a null check.
            if (edit == 1) {
                //If the fragment is for editing a content
                current_userLearningActivity = (UserLearningActivity) getArguments().getSerializable("current_userLearningActivity");
            }
        }

        //Reminder stuff
        dialog = new Dialog(mContext);

        category_spinner = view.findViewById(R.id.category_spinner);
        categoriesHelper = new CategoriesHelper(mActivity, mContext);
        title_et = view.findViewById(R.id.title_et);
        author_et = view.findViewById(R.id.author_et);
        btn_next_add_poem = view.findViewById(R.id.btn_next_add_poem);

        title_et.setFocusableInTouchMode(true);
        title_et.requestFocus();

        setHasOptionsMenu(true);

        //Edit the actionbar values
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        // The host must be an AppCompatActivity with a support action bar, since
        // getSupportActionBar returns null otherwise.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(edit == 1 ? getString(R.string.edit_content) : getString(R.string.add_content));



        //If editing, set the title etc.
        if (edit == 1){
            title_et.setText(current_userLearningActivity.getContent().getName());
            author_et.setText(current_userLearningActivity.getContent().getAuthor());

            //Getting current reminders
            alarmRequestCodes = current_userLearningActivity.getContent().getAlarmRequestCodes();
        }

        //Set hint text
        title_et.setHint(getString(R.string.title_of_the_content));
        author_et.setHint(getString(R.string.author_of_the_content));

        //WHEN the button is pressed, go to next fragment or edit content.
        btn_next_add_poem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the title is required; a title of only spaces counts as empty, while the
                // author may be blank.
                String current_poem_name = title_et.getText().toString();
                String current_author_name = author_et.getText().toString();
                // The spinner needs a selected item; with an empty category list getSelectedItem
                // returns null.
                String current_category_name = category_spinner.getSelectedItem().toString();

                //If the user has entered an empty title
                if (current_poem_name.trim().equals("")){
                    //alert user to enter a title
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setMessage(getString(R.string.enter_your_title_of_content));
                    builder.setPositiveButton(getString(R.string.okay), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else {
                    //store the content name, author in variables in the class, and pass it to the AddContentSecondFragment when creating an instance
                    content_name_from_user = current_poem_name;
                    content_author_from_user = current_author_name;
                    content_category_from_user = current_category_name;

                    //FOR EDITING, update the content with the new info
                    if (edit == 1) {
                        current_userLearningActivity.getContent().setName(content_name_from_user);
                        current_userLearningActivity.getContent().setAuthor(content_author_from_user);
                        current_userLearningActivity.getContent().setContent_category(content_category_from_user);
                        // reminderPopup is assigned after this listener is set, but clicks can
                        // only happen once onCreateView has returned, so it is non-null here.
                        current_userLearningActivity.getContent().setAlarmRequestCodes(reminderPopup.alarmRequestCodes);

                        //Then pass to the next fragment after the changes
                        ChangeActivityHelper.passToNewFragment(((androidx.fragment.app.FragmentActivity) mActivity), R.id.fragmentLayoutAddContent, AddContentSecondFragment.newInstance(edit, current_userLearningActivity), "AddPoem1Fragment");
                    }
                    //FOR ADDING
                    else {
                        //If ADD (not EDIT), nothing is saved at this stage

                        destroyedWithSave = true;

                        // Both branches use the tag "AddPoem1Fragment" for the transaction.
                        ChangeActivityHelper.passToNewFragment(((androidx.fragment.app.FragmentActivity) mActivity), R.id.fragmentLayoutAddContent, AddContentSecondFragment.newInstance(edit,
                                content_name_from_user, content_author_from_user, content_category_from_user, reminderPopup.alarmRequestCodes), "AddPoem1Fragment");
                    }
                }
            }
        });

        //method to display categories in the spinner
        setupSpinner();

        //Reminder stuffs
        remind_this_content_cb = view.findViewById(R.id.remind_this_content_cb);
        // Built after alarmRequestCodes is read in edit mode, so the popup starts from the
        // content's existing reminders. It shares the dialog with the category popup.
        reminderPopup = new ReminderPopup(mActivity, mContext, dialog, remind_this_content_cb, alarmRequestCodes);

        //If current content is initially reminding, check the checkbox
        if (edit == 1 && reminderPopup.alarmRequestCodes != null && !reminderPopup.alarmRequestCodes.equals("")){
            //The checkbox is checked before its listener is set, so the popup isn't shown here
            remind_this_content_cb.setChecked(true);
        }
        remind_this_content_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
                if (checked) {
                    //set this value
                    reminderPopup.contentName = title_et.getText().toString();

                    //If checked, show reminder popup to set the checked value
                    reminderPopup.showReminderPopup();
                } else {
                    //If unchecked, cancel all the reminder alarms, and set the request codes to an empty string
                    ReminderHelper reminderHelper = new ReminderHelper(mActivity);
                    // Cancel before clearing: clearing first would pass an empty string and leave
                    // the alarms set.
                    reminderHelper.cancelAlarms(reminderPopup.alarmRequestCodes);
                    reminderPopup.alarmRequestCodes = "";
                }
            }
        });

        return view;
    }

    //Fill the category spinner with the categories, and set its behavior when the add button is pressed
    private void setupSpinner(){
        //Fill spinner
        List<String> categories = categoriesHelper.getCategories();
        ArrayAdapter<String> categories_adapter =
                new ArrayAdapter<String>(mContext, R.layout.spinner_custom_item, categories);
        category_spinner.setAdapter(categories_adapter);

        //If editing, set spinner selection to current category
        if (edit == 1){
            // indexOf returns -1 when the stored category is no longer in the list.
            category_spinner.setSelection(categories.indexOf(current_userLearningActivity.getContent().getContent_category()));
        }

        //Initialize Add button, and add method to when it is pressed
        btn_add_category = view.findViewById(R.id.btn_add_category);
        // categoriesHelper and dialog must already exist here; setupSpinner is called after both
        // are created.
        btn_add_category.setOnClickListener(view -> categoriesHelper.showAddCategoryPopup(dialog, category_spinner));
    }


    //Factory method to create this fragment instance
    public static AddContentFirstFragment newInstance(int edit) {
        // Add mode. Use the other overload for edit, which also carries the content to change.
        Bundle args = new Bundle();
        args.putInt("edit", edit);

        AddContentFirstFragment fragment = new AddContentFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }
    public static AddContentFirstFragment newInstance(int edit,
                                                      UserLearningActivity current_userLearningActivity) { //Only for the case of edit
        // The content travels as a Serializable in the arguments.
        Bundle args = new Bundle();
        args.putInt("edit", edit);
        args.putSerializable("current_userLearningActivity", current_userLearningActivity);

        AddContentFirstFragment fragment = new AddContentFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //If adding, and destroyed without saving, cancel any reminder made.
        if (edit == 0 && !destroyedWithSave && reminderPopup != null){
            ReminderHelper reminderHelper = new ReminderHelper(mActivity);
            reminderHelper.cancelAlarms(reminderPopup.alarmRequestCodes);
            reminderPopup.alarmRequestCodes = "";
        }
    }
}
