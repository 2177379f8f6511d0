/*
 * Hosts the add-or-edit content flow in one container, R.id.fragmentLayoutAddContent, and picks
 * the first fragment from the launching intent's "comingFrom" extra. showFragment reads the extras
 * and places the fragment. onCreate calls it only on a fresh start, since after recreation the
 * fragment manager restores the fragment that was shown. Back presses and the toolbar's up arrow
 * share one path: it finds the visible fragment by its tag, then either swaps fragments or leaves
 * the activity.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;

import java.util.ArrayList;

public class AddContentActivity extends AppCompatActivity {


    private String groupId;
    ArrayList groupContentIds;

    /*view used*/
    private View parentLayout;


    /**
     * Picks the fragment from the intent extras. "addContentRequest" opens AddContentFirstFragment
     * to add; "editContentRequest" opens it to edit the current_userLearningActivity extra. Any
     * other value shows nothing. Back from AddContentSecondFragment also calls this.
     */
    public void showFragment(){
        Bundle extras = getIntent().getExtras();
        // Missing extras fall back to "", so the comparisons below never run on null.
        // getStringArrayList, by contrast, yields null when "GROUP_CONTENT_IDS" is absent, and
        // that null replaces the empty list set in onCreate.
        groupId = extras.getString("GROUP_ID", "");
        groupContentIds= extras.getStringArrayList("GROUP_CONTENT_IDS");
        if (extras.getString("comingFrom", "").equals("addContentRequest")) {
            AddContentFirstFragment preAddContentFragment = AddContentFirstFragment.newInstance(0);
            ChangeActivityHelper.passToNewFragment(this, R.id.fragmentLayoutAddContent, preAddContentFragment, "PRE_ADD_CONTENT_FRAGMENT");
        } else if (extras.getString("comingFrom", "").equals("editContentRequest")) {
            Fragment addContentFragment = AddContentFirstFragment.newInstance(1,
                    (UserLearningActivity) extras.getSerializable("current_userLearningActivity"));

            ChangeActivityHelper.passToNewFragment(this, R.id.fragmentLayoutAddContent, addContentFragment, "ADD_CONTENT_INITIAL_FRAGMENT");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content);
        Toolbar toolbar = findViewById(R.id.toolbar_addContent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentLayout = findViewById(R.id.parent_layout_add_content);
        // Starts empty and is replaced by the intent's list only when showFragment runs, which
        // happens only when savedInstanceState is null.
        groupContentIds = new ArrayList();
        new Dialog(this);
        UIHelper.setNavBarColor(this);

        if (savedInstanceState == null)
            showFragment();
    }

    @Override
    public void onBackPressed() {
        // In this activity only the edit path tags its first fragment
        // "ADD_CONTENT_INITIAL_FRAGMENT". The add path uses "PRE_ADD_CONTENT_FRAGMENT", so a
        // visible add-mode first form is not matched here and falls through to the final branch.
        AddContentFirstFragment addContentFragment = (AddContentFirstFragment) getSupportFragmentManager()
                .findFragmentByTag("ADD_CONTENT_INITIAL_FRAGMENT");

        AddContentSecondFragment addContentPreviewFragment = (AddContentSecondFragment) getSupportFragmentManager()
                .findFragmentByTag("AddPoem1Fragment");
        // From the first form, an edit leaves the activity, while an add returns to a new first form.
        if (addContentFragment != null && addContentFragment.isVisible()) {
            Bundle bundle = getIntent().getExtras();
            boolean editingAContent = false;
            if (bundle != null) {
                editingAContent = bundle.getString("comingFrom", "").equals("editContentRequest");
            }
            if (editingAContent) {
                super.onBackPressed();
                finish();
            } else {
                AddContentFirstFragment preAddContentFragment = AddContentFirstFragment.newInstance(0);
                ChangeActivityHelper.passToNewFragment(this, R.id.fragmentLayoutAddContent, preAddContentFragment, "PRE_ADD_CONTENT_FRAGMENT");
            }
        } else if (addContentPreviewFragment != null && addContentPreviewFragment.isVisible()) {
            // Rebuilds the first fragment from the same intent extras, so the preview goes back to
            // the first form in the same mode; in edit mode the form again gets the original
            // current_userLearningActivity extra.
            showFragment();
        } else {
            // Any other screen leaves the activity.
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through the same back logic, so the two cannot behave differently;
            // the result of the super call is still returned.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }





}
