package com.sylalix.keypsd.learnpoemsfinal.screens.add_content;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.R;

import helpers.ActivityUtils;
import helpers.ContentRepository;
import helpers.FragmentHelper;

import models.ContentHolder;
import models.GroupContent;

import java.util.ArrayList;
import java.util.Locale;

import addcontent.AddContentFragment;
import addcontent.ContentFragment;
import addcontent.PreAddContentFragment;

import session.SessionTracker;

/**
 * Hosts the add and edit content flow. The "comingFrom" extra selects the first fragment.
 */
public class AddContentActivity extends AppCompatActivity {


    private String groupId;
    ArrayList groupContentIds;

    /*view used*/
    private View parentLayout;


    /**
     * Picks the fragment from the intent extras. "addContentRequest" opens PreAddContentFragment.
     * "editContentRequest" opens AddContentFragment for either a group content or a stored
     * learning activity. Any other value shows nothing. Back from the preview also calls this.
     */
    public void showFragment(){
        Bundle extras = getIntent().getExtras();
        groupId = extras.getString("GROUP_ID", "");
        // Replaces the empty list made in onCreate, and is null when the extra is absent.
        groupContentIds= extras.getStringArrayList("GROUP_CONTENT_IDS");
        // An empty GROUP_ID, which is also the default when the extra is missing, means the edit
        // is outside any group.
        boolean isThereGroupInContext = !groupId.equals("");
        if (extras.getString("comingFrom", "").equals("addContentRequest")) {
            PreAddContentFragment preAddContentFragment = PreAddContentFragment.newInstance(groupId, groupContentIds);
            FragmentHelper.replaceFragment(this, R.id.fragmentLayoutAddContent, preAddContentFragment, "PRE_ADD_CONTENT_FRAGMENT");
        } else if (extras.getString("comingFrom", "").equals("editContentRequest")) {
            Fragment addContentFragment;
            if (isThereGroupInContext) {
                GroupContent content = (GroupContent) extras.getSerializable("GROUP_CONTENT");
                // These locals shadow the fields and hold the same values.
                String groupId = this.groupId;
                ArrayList groupContentIds = this.groupContentIds;
                Bundle arguments = new Bundle();
                arguments.putInt("edit", 1);
                arguments.putSerializable("content", content);
                arguments.putString("GROUP_ID", groupId);
                arguments.putStringArrayList("GROUP_CONTENT_IDS", groupContentIds);
                addContentFragment = new AddContentFragment();
                addContentFragment.setArguments(arguments);
            } else {

                SQLiteDatabase db = this.openOrCreateDatabase("CONTENTS_DATABASE", Context.MODE_PRIVATE, null);
                // CONTENT_ID is a string extra here and must parse as an int, or parseInt throws
                // NumberFormatException.
                int contentId = Integer.parseInt(extras.getString("CONTENT_ID"));
                Cursor cursor = db.rawQuery(String.format(Locale.ENGLISH, "SELECT * FROM %s WHERE %s = %d",
                        "LearningActivities", "Id", contentId), null);
                // Only the first row is mapped. Matching on Id is expected to give one row.
                cursor.moveToFirst();
                ContentHolder content = ContentRepository.mapContent(cursor);
                Bundle arguments = new Bundle();
                arguments.putInt("edit", 1);
                // The fragment gets the id read back from the mapped row, not the raw extra.
                arguments.putString("CONTENT_ID", content.getContent().getContentId());
                addContentFragment = new AddContentFragment();
                addContentFragment.setArguments((arguments));
            }

            FragmentHelper.replaceFragment(this, R.id.fragmentLayoutAddContent, addContentFragment, "ADD_CONTENT_INITIAL_FRAGMENT");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_addContent);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parentLayout = findViewById(R.id.parent_layout_add_content);
        groupContentIds = new ArrayList();
        new Dialog(this);
        ActivityUtils.setup(this);

        // Only on first creation. After recreation the fragment manager restores the shown
        // fragment, and calling again would replace it.
        if (savedInstanceState == null)
            showFragment();
    }

    @Override
    public void onBackPressed() {
        AddContentFragment addContentFragment = (AddContentFragment) getSupportFragmentManager()
                .findFragmentByTag("ADD_CONTENT_INITIAL_FRAGMENT");

        ContentFragment addContentPreviewFragment = (ContentFragment) getSupportFragmentManager()
                .findFragmentByTag("ADD_CONTENT_SECOND_FRAGMENT");
        // From the first form, an edit leaves the activity and ends the session, while an add
        // returns to PreAddContentFragment.
        if (addContentFragment != null && addContentFragment.isVisible()) {
            Bundle bundle = getIntent().getExtras();
            boolean editingAContent = false;
            if (bundle != null) {
                editingAContent = bundle.getString("comingFrom", "").equals("editContentRequest");
            }
            if (editingAContent) {
                super.onBackPressed();
                SessionTracker.endSession(this);
                finish();
            } else {
                PreAddContentFragment preAddContentFragment = PreAddContentFragment.newInstance(groupId, groupContentIds);
                FragmentHelper.replaceFragment(this, R.id.fragmentLayoutAddContent, preAddContentFragment, "PRE_ADD_CONTENT_FRAGMENT");
            }
        } else if (addContentPreviewFragment != null && addContentPreviewFragment.isVisible()) {
            // From the preview, the starting fragment is rebuilt from the intent extras.
            showFragment();
        } else {
            // Any other screen leaves the activity and ends the session.
            super.onBackPressed();
            SessionTracker.endSession(this);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow follows the same path as Back.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }





}
