/*
 * Shows the signed-in user's profile: name, score and memorized verse count read from
 * UserInformationHelper, plus a leaderboard of at most ten rows fetched from Firestore. onCreate
 * binds the views, obtains the Firebase handles and installs the period spinner. The spinner's
 * selection drives getQueryResults and then startQuery, which refills the shared userList and
 * replaces the RecyclerView adapter. When the current user is not among the fetched rows, an extra
 * row is appended using the period score kept in shared preferences. Username edits go through a
 * popup on the shared dialog, which validates the text before storing it.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ProfileScreen;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.sylalix.keypsd.learnpoemsfinal.Adapters.LeaderboardAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ChangeActivityHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.User;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AppSettings.AppSettingsActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.ScoreMethods;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends AppCompatActivity {

    /**
     * One Dialog instance is reused: it is handed to ChangeActivityHelper for the premium icon and
     * also hosts the username popup.
     */
    Dialog dialog;
    TextView username_tv;
    String userName;
    Toolbar toolbar_profile;
    TextView user_score_tv;
    long user_score;
    TextView memorized_verse_count_tv;
    int memorized_verse_count;
    ImageButton edit_username_button;
    private UserInformationHelper userInformationHelper;
    RecyclerView leaderboard_recyclerView;
    /**
     * The same list object is cleared at the start of every query, refilled in the callback and
     * then passed to the new adapter.
     */
    List<User> userList;
    RelativeLayout progress_bar_profile;
    SharedPreferences mPrefs;

    FirebaseAuth mAuth;
    FirebaseUser myUserObj;
    FirebaseFirestore fStore;

    TextView error_scoreboard_tv;
    Spinner leaderboard_period_spinner;
    /**
     * Created in getQueryResults and read again in the startQuery callback for the period score
     * key, so a query must be built through getQueryResults before startQuery runs.
     */
    ScoreMethods scoreMethods;
    /**
     * Index in userList of the current user's row, ranked or appended.
     */
    int userPosition;
    TextView leaderboard_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Must run before any spinner selection, because the query needs fStore and the callback
        // compares ids against myUserObj.
        defineFirebaseVariables();

        leaderboard_recyclerView = findViewById(R.id.leaderboard_recyclerView);

        userList = new ArrayList<>();
        progress_bar_profile = findViewById(R.id.progress_bar_profile);

        toolbar_profile = findViewById(R.id.toolbar_profile);

        user_score_tv = findViewById(R.id.user_score_tv);
        username_tv = findViewById(R.id.username_tv);
        memorized_verse_count_tv = findViewById(R.id.memorized_verse_count_tv);
        edit_username_button = findViewById(R.id.edit_username_button);

        dialog = new Dialog(this);
        error_scoreboard_tv = findViewById(R.id.error_scoreboard_tv);

        leaderboard_period_spinner = findViewById(R.id.leaderboard_period_spinner);

        // This preferences file holds the per-period scores read when the user is missing from the
        // leaderboard.
        mPrefs = getSharedPreferences("SP_name", MODE_PRIVATE);

        leaderboard_text = findViewById(R.id.leaderboard_text);
        leaderboard_text.setText(getString(R.string.leaderboard));

        // The adapter is attached here, and the spinner's initial selection then triggers the
        // first leaderboard query.
        setupLeaderboardPeriodSpinner();

        toolbar_profile.findViewById(R.id.premium_logo_profile_iv).setOnClickListener(view -> new ChangeActivityHelper(ProfileActivity.this).passToSubscriptionActivity(dialog));
        toolbar_profile.findViewById(R.id.profile_settings_iv).setOnClickListener(view -> startActivity(new Intent(ProfileActivity.this, AppSettingsActivity.class)));

        setSupportActionBar(toolbar_profile);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //To add a back button to the Action Bar

        userInformationHelper = new UserInformationHelper(ProfileActivity.this);

        userName = userInformationHelper.getUserName();

        user_score = userInformationHelper.getUserScore();
        memorized_verse_count = userInformationHelper.getMemorizedVerseCount();

        username_tv.setText(userName);
        // The long score is narrowed to int before it is displayed.
        user_score_tv.setText(String.valueOf((int)user_score));
        memorized_verse_count_tv.setText(String.valueOf(memorized_verse_count));

        edit_username_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeUsernamePopup();
            }
        });
    }

    /**
     * Maps the period to a collection name through ScoreMethods, then sorts that collection by
     * score from high to low and keeps the first ten, so a result holds zero to ten documents.
     */
    private Query getQueryResults(String spinnerPeriod) {
        scoreMethods = new ScoreMethods(ProfileActivity.this);
        String collection_name = scoreMethods.getFirebaseCollectionString(spinnerPeriod);

        Query query = fStore.collection(collection_name)
                .orderBy("score", Query.Direction.DESCENDING)
                .limit(10);

        return query;
    }

    /**
     * The order of these three items must match the index checks in onItemSelected: 0 is monthly,
     * 1 weekly and 2 daily. Reorder both places together.
     */
    private void setupLeaderboardPeriodSpinner() {
        List<String> statisticPeriodList = new ArrayList<>();

        statisticPeriodList.add(statisticPeriodList.size(), getString(R.string.monthly));
        statisticPeriodList.add(statisticPeriodList.size(), getString(R.string.weekly));
        statisticPeriodList.add(statisticPeriodList.size(), getString(R.string.daily));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_custom_item, statisticPeriodList);
        leaderboard_period_spinner.setAdapter(arrayAdapter);
        leaderboard_period_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // The progress bar stays visible until the query callback hides it in either
                // branch.
                progress_bar_profile.setVisibility(View.VISIBLE);

                String spinnerPeriod;
                if(i == 0) {
                    spinnerPeriod = "MONTHLY";
                } else if(i == 1) {
                    spinnerPeriod = "WEEKLY";
                } else {
                    spinnerPeriod = "DAILY";
                }

                Query query = getQueryResults(spinnerPeriod);
                startQuery(query, spinnerPeriod);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * The list is cleared synchronously, while rows are added later in the async callback in query
     * order, so a row's index is its rank minus one.
     */
    private void startQuery(Query query, String spinnerPeriod) {
        userList.clear();

        query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            progress_bar_profile.setVisibility(View.GONE);
                            leaderboard_recyclerView.setVisibility(View.VISIBLE);
                            error_scoreboard_tv.setVisibility(View.GONE);
                            boolean userFound = false;

                            int position = 0;

                            // Example: if the current user is the third document returned,
                            // position is 2 when the ids match, so userPosition becomes 2.
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Log.i("log_result", document.getId() + " => " + document.getData());
                                // The name is taken with toString and the score is cast to long,
                                // as Firestore returns whole numbers as Long.
                                String username = document.getData().get("name").toString();
                                long score = (long) document.getData().get("score");

                                // Leaderboard rows carry only a name and a score; the other User
                                // fields get empty, zero or null placeholders.
                                User user = new User(username, "", score, 0, null, false);

                                // Both branches add the row, so every document is listed; a match
                                // only records the index and sets the flag.
                                if(document.getId().equals(myUserObj.getUid())) { //eger user bulunabilecekse
                                    userList.add(user);
                                    userPosition = position;
                                    userFound = true;
                                } else {
                                    userList.add(user);
                                }

                                position += 1;
                            }

                            // Example: seven documents come back and none is the user's, so
                            // position ends at 7 and the appended row sits at index 7.
                            if(userFound == false) {
                                String username = userInformationHelper.getUserName();
                                long userScore = userInformationHelper.getUserScore();

                                ArrayList<UserLearningActivity> userLearningInformationList = new ArrayList<>();
                                User user = new User(username, "", userScore, 0, userLearningInformationList, false);

                                String name_of_score_key = scoreMethods.getUsersPeriodScoreString(spinnerPeriod);
                                // Falls back to 0 when nothing is stored for that period's key.
                                // The result replaces the overall score that was passed to the
                                // constructor.
                                long userPeriodScore = mPrefs.getLong(name_of_score_key, 0);
                                user.setUser_score(userPeriodScore);

                                userList.add(user);
                                // The row sits just past the ranked rows, at the index position
                                // has counted up to; the adapter leaves it without a rank.
                                userPosition = position;
                            }

                            // The adapter is rebuilt for every result, and userPosition tells it
                            // which row belongs to the current user, userFound whether it is ranked.
                            LeaderboardAdapter leaderboardAdapter = new LeaderboardAdapter(userList, ProfileActivity.this, userPosition, userFound);
                            leaderboard_recyclerView.setAdapter(leaderboardAdapter);
                            // A new layout manager is also set on each result, together with the
                            // new adapter.
                            leaderboard_recyclerView.setLayoutManager(new LinearLayoutManager(ProfileActivity.this));
                        } else {
                            // On failure the cleared list is not shown: the recycler is hidden and
                            // the error text takes its place.
                            Log.i("log_email", "Error getting documents: ", task.getException());
                            progress_bar_profile.setVisibility(View.GONE);
                            leaderboard_recyclerView.setVisibility(View.GONE);
                            error_scoreboard_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * The popup layout is set again on each call, so its views are fresh and their listeners are
     * bound anew each time.
     */
    private void showChangeUsernamePopup() {
        dialog.setContentView(R.layout.popup_username);

        ImageView closeIcon = dialog.findViewById(R.id.close_icon_username_change);
        EditText et_username = dialog.findViewById(R.id.et_username);
        Button button = dialog.findViewById(R.id.accept_username_button);
        TextView error_message_tv = dialog.findViewById(R.id.error_message_tv);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed before checking. Accepted names are 5 to 16 characters
                // long. The empty check comes before the shorter-than-five check so that empty
                // input gets its own message. Example: "  abc  " trims to "abc", which has length
                // 3 and shows the too-short message.
                String username = et_username.getText().toString().trim();

                if(username.length() > 16) {
                    error_message_tv.setVisibility(View.VISIBLE);
                    error_message_tv.setText(getString(R.string.username_less_than_16));
                } else if(username.equals("")) {
                    error_message_tv.setVisibility(View.VISIBLE);
                    error_message_tv.setText(getString(R.string.enter_new_usename));
                } else if(username.length() < 5) {
                    error_message_tv.setVisibility(View.VISIBLE);
                    error_message_tv.setText(getString(R.string.username_more_than_5));
                } else {
                    error_message_tv.setVisibility(View.GONE);
                    // On success the name is saved through the helper, shown in the header, and
                    // the dialog is closed.
                    userInformationHelper.updateUserNameInSharedPref(username);
                    username_tv.setText(username);

                    dialog.dismiss();
                }
            }
        });

        // A transparent window background lets the popup layout's own background show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts as back, and the item is
        // still passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Caches the auth and Firestore instances and the current user once for the activity's
     * lifetime.
     */
    private void defineFirebaseVariables() {
        mAuth = FirebaseAuth.getInstance();
        myUserObj = mAuth.getCurrentUser();
        fStore = FirebaseFirestore.getInstance();
    }
}
