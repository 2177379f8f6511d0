/*
 * Shows the contents of one section, chosen by the caller's "section_id" extra. onCreate builds
 * helpers and views, shows a progress bar, and starts GetContentsList, which calls showList back
 * with two parallel lists of ContentInformation and UserLearningActivity. showList attaches a
 * ContentAdapter on the UI thread. For the SON_AKTIVITELER section, a category spinner filters
 * both lists by matching index. Other sections hide the category row, and users with a blank name
 * see a sign-up button. Each change in the search box passes the current full lists to
 * SearchContent.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.Adapters.ContentAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.CategoriesHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.FirebaseHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LogHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.GetContent;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class ContentsListActivity extends AppCompatActivity {
    //widgets
    Toolbar toolbar;
    AppCompatImageButton category_settings_icon;
    RecyclerView contents_recyclerView;
    Button add_yourself_button;
    private Button sign_up_for_more_button;
    Spinner choose_category_spinner;
    public RelativeLayout progressBar_contents_list;
    //helper
    private UserInformationHelper userInformationHelper;
    //variables
    public List<ContentInformation> contentsInformations;
    public List<UserLearningActivity> userLearningActivities;
    /**
     * Stays 0 when the intent has no extras, because the value is read only inside the extras
     * check in defineViews.
     */
    int current_section_id;
    Dialog dialog;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the bar that getSelectedContent shows, so it is gone when the user returns to this
        // screen.
        UIHelper.hideProgressBar(progressBar_contents_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contents_list);

        //*************************************************** TEST ***********************************
        long startTime = System.currentTimeMillis();

        // Toolbar Ayarlanması
        toolbar = findViewById(R.id.toolbar_contentsList);
        setSupportActionBar(toolbar);

        // Tanımlamalar ve İlkel Ayarlamalar
        define();

        // defineVariables has just assigned an empty list, so this condition holds on every
        // creation, and the bar stays until showList hides it.
        if (contentsInformations == null || contentsInformations.size() == 0)
            UIHelper.showProgressBar(progressBar_contents_list);

        // Listeyi Göster
        getContents();


        //*************************************************** TEST ***********************************
        long endTime = System.currentTimeMillis();
        long totalTime = endTime - startTime;
        // Logs the milliseconds from setContentView until getContents has returned.
        Log.i("problema", "TÜMÜ: " + totalTime);

        //*************************************************** TEST ***********************************


        UIHelper.setNavBarColor(this);
    }

    private void define() {
        // defineVariables must run first because defineViews reads userInformationHelper for the
        // sign-up check.
        defineVariables();
        defineViews();
    }

    private void defineViews() {
        progressBar_contents_list = findViewById(R.id.progressBar_contents_list);
        contents_recyclerView = findViewById(R.id.contents_gridView);
        choose_category_spinner = findViewById(R.id.choose_category_spinner);

        // One Dialog shared by the category popup, the adapters, the search and the add-content
        // flow.
        dialog = new Dialog(this);

        add_yourself_button = findViewById(R.id.add_yourself_button);
        add_yourself_button.setOnClickListener(v -> onAddYourselfClick());

        category_settings_icon = findViewById(R.id.category_settings_icon);
        category_settings_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CategoriesHelper categoriesHelper = new CategoriesHelper(ContentsListActivity.this, getApplicationContext());

                int selectedCategoryIndex = choose_category_spinner.getSelectedItemPosition();
                // The spinner's current position tells the helper which category to edit or
                // delete.
                categoriesHelper.showEditDeleteMenuPopup(category_settings_icon, dialog, selectedCategoryIndex, choose_category_spinner);
            }
        });

        //Change the title according to section
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            current_section_id = extras.getInt("section_id");
        }
        String title = ContentHelper.getContentName(this, current_section_id);
        setTitle(title);

        sign_up_for_more_button = findViewById(R.id.sign_up_for_more_button);
        // The sign-up button appears outside the SON_AKTIVITELER section when the stored user name
        // is blank after trimming.
        if (current_section_id != Constants.SON_AKTIVITELER_SECTION_ID && userInformationHelper.getUserName().trim().equals("")) {
            sign_up_for_more_button.setVisibility(View.VISIBLE);
            sign_up_for_more_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ContentsListActivity.this, FirstLoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        //setup category stuff from user contents list
        if (current_section_id == Constants.SON_AKTIVITELER_SECTION_ID)
            setupCategoryViews();
        else
            findViewById(R.id.category_options_layout).setVisibility(View.GONE);
    }

    private void setupCategoryViews() {
        CategoriesHelper categoriesHelper = new CategoriesHelper(this, getApplicationContext());

        // The helper's list is copied, so replacing entry 0 only changes this copy. Entry 0
        // becomes the "all contents" label, so spinner index 0 means no filter. The list needs at
        // least one entry, or set(0) throws.
        List<String> categories = new ArrayList<>(categoriesHelper.getCategories());
        categories.set(0, getString(R.string.all_contents));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_custom_item, categories);
        choose_category_spinner.setAdapter(adapter);

        // The caller can preselect a category by index, and 0 (all contents) is the default.
        int selectedCategoryIndex = getIntent().getIntExtra("selectedCategoryIndex", 0);
        choose_category_spinner.setSelection(selectedCategoryIndex);

        choose_category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int index, long l) {
                List<ContentInformation> newContentsInfo = new ArrayList<>();
                List<UserLearningActivity> newUserContentsInfo = new ArrayList<>();

                // Index 0 reuses the full field lists themselves, not copies.
                if (index == 0) {
                    newContentsInfo = contentsInformations;
                    newUserContentsInfo = userLearningActivities;
                } else {
                    category_settings_icon.setVisibility(View.VISIBLE);

                    //create new lists suitable for the section and category
                    int i = 0;
                    // i tracks each item's position in userLearningActivities, and the item at the
                    // same index in contentsInformations is taken with it. With categories ["All",
                    // "Poems"], index 1 keeps only the pairs whose category equals "Poems".
                    for (UserLearningActivity userContentInfo : userLearningActivities) {
                        // getContent() is dereferenced here, so each activity in the list needs a
                        // content object.
                        String category = userContentInfo.getContent().getContent_category();

                        if (category != null && category.equals(categories.get(index))) {
                            try {
                                // If contentsInformations is shorter, get(i) throws before either
                                // add, so neither list gets an unmatched entry. The error is
                                // logged and the loop goes on.
                                newContentsInfo.add(contentsInformations.get(i));
                                newUserContentsInfo.add(userLearningActivities.get(i));
                            } catch (IndexOutOfBoundsException ex) {
                                new LogHelper(ContentsListActivity.this).logError("CATEGORY_SPINNER_ERROR", ex.getMessage());
                            }
                        }

                        i++;
                    }
                }

                //update the RecyclerView content
                ContentAdapter adapter = new ContentAdapter(ContentsListActivity.this, getApplicationContext(),
                        newContentsInfo, newUserContentsInfo, current_section_id, dialog);
                // A new adapter is built on every selection instead of updating the existing one.
                contents_recyclerView.setAdapter(adapter);
                contents_recyclerView.setLayoutManager(new LinearLayoutManager(ContentsListActivity.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    private void defineVariables() {
        userInformationHelper = new UserInformationHelper(this);
        // userLearningActivities is left null until showList assigns it.
        contentsInformations = new ArrayList<>();
    }

    private void getContents() {
        GetContentsList getContentsList = new GetContentsList(this, current_section_id);
        // The loader calls showList when the data is ready.
        getContentsList.getContentList();
    }

    /**
     * Called from GetContentsList class after getting the data
     * **/
    public void showList(List<ContentInformation> p_contentInformationsList, List<UserLearningActivity> p_userContentInformationArray) {
        contentsInformations = p_contentInformationsList;
        // Both fields are overwritten before the null check, so a failed load leaves them null for
        // the spinner and the search.
        userLearningActivities = p_userContentInformationArray;

        //if there is no list, tell the user that a connection is required
        if (contentsInformations == null) {
            UIHelper uiHelper = new UIHelper(this);
            uiHelper.createAlertDialogForGivingInformation(getString(R.string.connection_required),
                    getString(R.string.connection_required), getString(R.string.okay), "passToMainScreen");
            // Returns without touching the list, so the progress bar stays shown under the alert.
            // The "passToMainScreen" tag selects what the dialog does on OK.
            return;
        }

        // runOnUiThread lets showList be called from a background thread. On the UI thread, it
        // runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //almış olduğum adapteri RecyclerView'a veriyorum
                ContentAdapter adapter = new ContentAdapter(ContentsListActivity.this, getApplicationContext(),
                        p_contentInformationsList, p_userContentInformationArray, current_section_id, dialog);
                contents_recyclerView.setAdapter(adapter);
                contents_recyclerView.setLayoutManager(new LinearLayoutManager(ContentsListActivity.this));
                // Hidden only after the adapter is set, so the bar covers the load.
                UIHelper.hideProgressBar(progressBar_contents_list);
            }
        });
    }

    public void getSelectedContent(UserLearningActivity p_info) {
        UIHelper.showProgressBar(progressBar_contents_list);
        GetContent getContent = new GetContent(this, current_section_id, p_info);
        // GetContent fetches the chosen item and opens the info screen. The progress bar shown
        // above is hidden in onStop.
        getContent.getSelectedContentAndPassToInfoActivity();
    }

    //////////////////////////////////////////// GÖREV EKLE ////////////////////////////////////////////
    private void onAddYourselfClick() {
        //log analytics
        FirebaseHelper firebaseHelper = new FirebaseHelper(this);
        // The analytics event is recorded before navigating.
        firebaseHelper.addSectionClickToFirebase(Constants.ICERIK_EKLE_SECTION_ID);

        //pass to add content activity
        ChangeActivityHelper changeActivityHelper = new ChangeActivityHelper(this);
        changeActivityHelper.passToAddContentActivityForAdding(dialog);
    }
    ////////////////////////////////////////////// ONBACK ///////////////////////////////////////////////

    @Override
    public void onBackPressed() {
        // After the default back handling, StarterNavigationActivity is started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(this, StarterNavigationActivity.class);
        startActivity(intent);
    }

    //////////////////////////////////////////// SEARCH MENU ////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final MenuItem searchMenuItem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // The keyboard action key shows Done instead of a search action.
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        //change hint texts color and style
        int color = getResources().getColor(R.color.white);
        LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(2);
        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
        // Reaches the SearchView's text field by fixed child positions (0, then 2, 1, 0), so this
        // relies on that exact layout nesting.
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) linearLayout3.getChildAt(0);
        autoComplete.setHintTextColor(color);
        autoComplete.setTextColor(color);
        // getDimensionPixelSize already returns pixels, hence COMPLEX_UNIT_PX.
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_18));

        // Built once per menu creation. It receives the lists at each query change, so data loaded
        // after the menu was created is still searched.
        final SearchContent searchContent = new SearchContent(this, getApplicationContext(), contents_recyclerView, searchView, current_section_id, dialog);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                //Tek tek harfler için bu fonksiyona giriliyor

                searchContent.getData(s, contentsInformations, userLearningActivities);
                // Runs on every keystroke over the full field lists, not over the lists filtered
                // by the category spinner.
                return false;
            }
        });
        // Returning true makes the menu show.
        return true;
    }
}
