/*
 * Keeps the user's list of content categories as a JSON string array in private shared
 * preferences, and runs the popups that add, rename and delete entries. Index 0 is always a
 * placeholder entry: adding inserts right after it, and renames and deletes address the stored
 * list by spinner position, so spinner positions and stored indexes must match. Renames and
 * deletes also rewrite the category of each saved learning activity before the list is stored
 * again. After a change the spinner gets a new adapter, or for a delete the list screen is
 * restarted.
 */
package com.sylalix.keypsd.learnpoemsfinal.Helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.PopupMenu;

import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.ContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoriesHelper {

    /**
     * Both preference fields point to the "SP_name" file, and every write goes through the one
     * editor created in the constructor.
     */
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    private Activity activity;
    private Context context;
    private UserInformationHelper userInformationHelper;

    public CategoriesHelper(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        userInformationHelper = new UserInformationHelper(activity);
    }

    /**
     * The whole list is stored under "user_categories", replacing the previous value; commit
     * writes synchronously, so a getCategories call right after sees the new list.
     */
    public void storeCategories(List<String> categories) {
        Gson gson = new Gson();
        String json = gson.toJson(categories);
        prefsEditor.putString("user_categories", json);
        prefsEditor.commit();
    }

    /**
     * The first entry is the placeholder category string that sits at index 0; deleted categories
     * are later mapped back to it, and the dashboard list skips it.
     */
    public List<String> storeDefaultCategories() {
        List<String> defaultCategories = new ArrayList<>();
        defaultCategories.add(activity.getString(R.string.category));
        defaultCategories.add(activity.getString(R.string.poem));
        defaultCategories.add(activity.getString(R.string.speech));
        defaultCategories.add(activity.getString(R.string.holy_book_verse));
        defaultCategories.add(activity.getString(R.string.scenario));
        defaultCategories.add(activity.getString(R.string.law));
        defaultCategories.add(activity.getString(R.string.paragraph));
        Gson gson = new Gson();
        String json = gson.toJson(defaultCategories);
        prefsEditor.putString("user_categories", json);
        prefsEditor.commit();
        return defaultCategories;
    }

    public List<String> getCategories(){
        // An empty or missing value is the only trigger for seeding defaults; a stored empty JSON
        // array does not count as empty here.
        if(mPrefs.getString("user_categories", "").equals("")){
            storeDefaultCategories();
        }
        Gson gson = new Gson();
        // Arrays.asList gives a fixed-size list, which is why callers that add, set or remove
        // entries first copy it into an ArrayList.
        return Arrays.asList(gson.fromJson(mPrefs.getString("user_categories", ""), String[].class));
    }

    public void showAddCategoryPopup(Dialog dialog, Spinner category_spinner) {
        dialog.setContentView(R.layout.popup_add_category);
        // The dialog is reused: its content view is replaced here, and the keyboard is forced open
        // so the name can be typed at once.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        EditText et_category_name = dialog.findViewById(R.id.et_category_name);
        et_category_name.requestFocus();
        final TextView category_error_message_tv = dialog.findViewById(R.id.category_error_message_tv);
        Button add_category_button = dialog.findViewById(R.id.add_category_button);
        add_category_button.setOnClickListener(v -> {
            String categoryName = et_category_name.getText().toString().trim();
            // The input is already trimmed, so a name made only of spaces counts as empty.
            if (categoryName.trim().equals("")) {
                category_error_message_tv.setVisibility(View.VISIBLE);
                category_error_message_tv.setText(activity.getString(R.string.this_field_cant_be_empty));
            } else if (getCategories().contains(categoryName)) {
                category_error_message_tv.setVisibility(View.VISIBLE);
                category_error_message_tv.setText(activity.getString(R.string.this_category_already_exists));
            } else {
                final List<String> filteredProfileCategories = new ArrayList<>(getCategories());
                // Index 1 puts the new name right after the placeholder. For example,
                // ["Category","Poem"] plus "Essay" is stored as ["Category","Essay","Poem"], and
                // selection 1 then selects "Essay".
                filteredProfileCategories.add(1, categoryName);
                storeCategories(filteredProfileCategories);
                final ArrayAdapter profileCategoriesSpinnerAdapter = new ArrayAdapter(context, R.layout.spinner_custom_item, filteredProfileCategories);
                category_spinner.setAdapter(profileCategoriesSpinnerAdapter);
                category_spinner.setSelection(1);
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Both menu choices act on current_position, which must be a valid index into the stored
     * category list.
     */
    public void showEditDeleteMenuPopup(final AppCompatImageButton imageButton, final Dialog dialog, final int current_position, final Spinner category_spinner) {
        final ContextThemeWrapper ctw = new ContextThemeWrapper(activity, R.style.PopupMenu);
        final PopupMenu popup = new PopupMenu(ctw, imageButton);
        popup.getMenuInflater().inflate(R.menu.popup_category_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.editCategoryItem) {
                showEditCategoryPopup(activity, dialog, current_position, category_spinner);
                popup.dismiss();
            } else if (item.getItemId() == R.id.deleteCategoryItem) {
                showDeleteCategoryPopup(current_position);
                popup.dismiss();
            }
            return true;
        });
        popup.show();
    }

    private void showEditCategoryPopup(final Activity activity, final Dialog dialog, final int current_position, final Spinner category_spinner) {
        dialog.setContentView(R.layout.popup_edit_category);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        final EditText et_category_edit = dialog.findViewById(R.id.et_category_edit);
        et_category_edit.requestFocus();
        ImageView closeIcon = dialog.findViewById(R.id.close_icon_edit_category);
        final TextView error_message_tv_editCategory = dialog.findViewById(R.id.error_message_tv_editCategory);
        final Button button = dialog.findViewById(R.id.accept_new_category_button);
        closeIcon.setOnClickListener(v ->
                dialog.dismiss());
        // The list is read again on each click, so validation and the rename use whatever is
        // stored at that moment.
        button.setOnClickListener(view -> {
            String newCategory = et_category_edit.getText().toString().trim();
            List<String> filteredProfileCategories = new ArrayList<>(getCategories());
            if (newCategory.equals("")) {
                error_message_tv_editCategory.setVisibility(View.VISIBLE);
                error_message_tv_editCategory.setText(activity.getString(R.string.this_field_cant_be_empty));
                return;
            } else if (filteredProfileCategories.contains(newCategory)) {
                error_message_tv_editCategory.setVisibility(View.VISIBLE);
                error_message_tv_editCategory.setText(activity.getString(R.string.this_category_already_exists));
                return;
            } else {
                error_message_tv_editCategory.setVisibility(View.GONE);
                // The old name must be read before the list is changed so matching activities can
                // be found.
                final String oldCategory = filteredProfileCategories.get(current_position);
                final List<UserLearningActivity> databaseUserLearningListFinal = userInformationHelper.getAllUserLearningActivitiesFromSharedPref();
                // Every activity is written back, including those whose category did not match and
                // are unchanged.
                for (UserLearningActivity userLearningActivity : databaseUserLearningListFinal) {
                    ContentModel contentModel = userLearningActivity.getContent();
                    if (contentModel.getContent_category().equals(oldCategory)) {
                        contentModel.setContent_category(newCategory);
                    }
                    userLearningActivity.setContent(contentModel);
                    userInformationHelper.updateUserLearningActivityInSharedPref(userLearningActivity);
                }
                // Only the stored list keeps the renamed entry with the placeholder at 0. For
                // example, ["Category","Poem","Speech"] renamed at position 1 to "Lyric" is stored
                // as ["Category","Lyric","Speech"].
                filteredProfileCategories.set(current_position, newCategory);
                storeCategories(filteredProfileCategories);

                // Index 0 is replaced after storing, so the spinner shows the all_contents string
                // at the top while preferences keep the placeholder.
                filteredProfileCategories.set(0, activity.getString(R.string.all_contents));
                final ArrayAdapter profileCategoriesSpinnerAdapter = new ArrayAdapter(context, R.layout.spinner_custom_item, filteredProfileCategories);
                category_spinner.setAdapter(profileCategoriesSpinnerAdapter);
                // Selecting the same position keeps the renamed category selected.
                category_spinner.setSelection(current_position);
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    private void showDeleteCategoryPopup(final int current_position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getString(R.string.ask_delete_category))
                .setCancelable(true)
                .setPositiveButton(activity.getString(R.string.yes_delete), (dialog, which) -> {
                    List<String> filteredProfileCategories = new ArrayList<>(getCategories());
                    String deletedItem = filteredProfileCategories.get(current_position);

                    // Activities in the deleted category are moved to the placeholder category, so
                    // no activity points to a name that is no longer stored.
                    final List<UserLearningActivity> databaseUserLearningListFinal = userInformationHelper.getAllUserLearningActivitiesFromSharedPref();
                    if (databaseUserLearningListFinal != null && databaseUserLearningListFinal.size() > 0) {
                        for (UserLearningActivity userLearningActivity : databaseUserLearningListFinal) {
                            ContentModel contentModel = userLearningActivity.getContent();
                            String content_category = contentModel.getContent_category();
                            // The null check skips activities that have no category.
                            if (content_category != null && content_category.equals(deletedItem)) {
                                contentModel.setContent_category(activity.getString(R.string.category));
                            }
                            userLearningActivity.setContent(contentModel);
                            userInformationHelper.updateUserLearningActivityInSharedPref(userLearningActivity);
                        }
                    }

                    // Removal comes after the lookup at the same index, so deletedItem and the
                    // removed entry are the same.
                    filteredProfileCategories.remove(current_position);
                    storeCategories(filteredProfileCategories);
                    // The list screen is restarted with the section id rather than refreshing the
                    // spinner, and the current activity is finished so it is not left on the back
                    // stack.
                    Intent intent = new Intent(activity, ContentsListActivity.class);
                    intent.putExtra("section_id", Constants.SON_AKTIVITELER_SECTION_ID);
                    activity.startActivity(intent);
                    activity.finish();
                    UIHelper.showToast(activity, context, activity.getString(R.string.category_delete_success));
                })
                .setNegativeButton(activity.getString(R.string.no), (dialog, id) ->
                        dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
        // Resizing happens after show, once the dialog's views exist.
        UIHelper.resizeAlertDialogElements(activity, alert);
    }

    /**
     * Two fixed entries, then stored entries from index 1 up to but excluding the last one. With
     * the seven defaults this gives 2 + 5 = 7 entries. With only the placeholder left, only the two
     * fixed entries.
     */
    public List<String> getDashboardCategories() {
        List<String> dashboardCategories = new ArrayList<>();
        dashboardCategories.add(activity.getString(R.string.bible));
        dashboardCategories.add(activity.getString(R.string.quran));
        // getCategories reads preferences twice here; the Math.max keeps the end index from
        // falling below the start index 1.
        dashboardCategories.addAll(getCategories().subList(1, Math.max(1, getCategories().size() - 1)));
        return dashboardCategories;
    }

}
