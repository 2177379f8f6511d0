/*
 * Shows the settings fragment for one content item and, on back, reopens that item's reading
 * screen. onCreate reads the content id, verse id, source section id and category name from the
 * intent extras and loads the content through ContentRepository. It then passes those values, plus
 * the content converted to a user learning activity, as arguments to InfoSettingsFragment in the
 * settingsFragment container.
 */
package com.sylalix.keypsd.learnpoemsfinal.screens.read_content.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Settings.InfoSettingsFragment;

import helpers.ContentRepository;
import helpers.FragmentHelper;

import models.ContentHolder;

public class InfoSettingsActivity extends AppCompatActivity {
    public View parentLayout;
    public Dialog dialog;
    public ContentHolder content;
    public int sectionIdComingFrom;
    public String verseId;
    public String categoryName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_info_fragment_settings);

        parentLayout = findViewById(R.id.parent_layout_infoset);

        dialog = new Dialog(this);
        final Bundle infoBundle = getIntent().getExtras();
        if (infoBundle != null) {
            ContentRepository contentRepository = new ContentRepository(this);
            // CONTENT_ID arrives as a string and is parsed, so a missing or non-numeric value
            // throws here. The other extras are null or 0 when absent.
            content = contentRepository.getContentById(Integer.parseInt(infoBundle.getString("CONTENT_ID")));
            verseId = infoBundle.getString("verse_id");
            sectionIdComingFrom = infoBundle.getInt("sectionIdComingFrom");
            categoryName = infoBundle.getString("CATEGORY_NAME_STR");
        }

        // Open the settings fragment with the data of the selected content
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putString("verse_id", verseId);
        // This reads content, which only the extras block above assigns, so the screen must be
        // started with extras that carry a content id.
        fragmentArgs.putSerializable("CONTENT_ID", content.getContent().getContentId());
        fragmentArgs.putInt("sectionIdComingFrom", sectionIdComingFrom);
        fragmentArgs.putString("CATEGORY_NAME_STR", categoryName);
        fragmentArgs.putSerializable("current_userLearningActivity", content.toUserLearningActivity());
        Fragment infoSettingsFragment = new InfoSettingsFragment();
        infoSettingsFragment.setArguments(fragmentArgs);
        ChangeActivityHelper.passToNewFragment(this, R.id.settingsFragment, infoSettingsFragment, "InfoSettingsFragment");
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, InfoActivity.class);
        intent.putExtra("verse_id", verseId);

        // The default back handling runs first. InfoActivity is then opened again for the same
        // content and verse through FragmentHelper, which receives this screen's dialog and parent
        // layout.
        FragmentHelper fragmentHelper = new FragmentHelper(this, dialog, parentLayout);

        fragmentHelper.openContent(intent, content.getContent().getContentId(), categoryName,
                content.getContent().getSectionId(), sectionIdComingFrom, null, true);
    }
}
