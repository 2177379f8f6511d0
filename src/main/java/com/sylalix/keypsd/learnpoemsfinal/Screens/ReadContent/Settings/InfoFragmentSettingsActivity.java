/*
 * Shows the info settings screen for one verse. It reads a verse id and a serialized learning
 * record from the launching intent's extras and places an InfoSettingsFragment built from them in
 * the settingsFragment container. On back, it opens InfoActivity with the same two extras.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;

public class InfoFragmentSettingsActivity extends AppCompatActivity {

    UserLearningActivity current_userLearningActivity;
    String verse_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_fragment_settings);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Without extras, both fields stay null, and the fragment is still created with null
            // arguments.
            current_userLearningActivity = (UserLearningActivity) b.getSerializable("current_userLearningActivity");
            verse_id = b.getString("verse_id");
        }

        ChangeActivityHelper.passToNewFragment(this, R.id.settingsFragment, InfoSettingsFragment.newInstance(verse_id, current_userLearningActivity), "InfoSettingsFragment");
    }

    @Override
    public void onBackPressed() {
        // After the default back handling runs, a new InfoActivity is started under the same extra
        // keys that were read in onCreate.
        super.onBackPressed();

        Intent i = new Intent(InfoFragmentSettingsActivity.this, InfoActivity.class);
        i.putExtra("verse_id", verse_id);
        i.putExtra("current_userLearningActivity", current_userLearningActivity);

        startActivity(i);
    }
}
