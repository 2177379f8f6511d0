package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdView;
import com.sylalix.keypsd.learnpoemsfinal.Adapters.Bible.BibleBooksAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.AdHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.BibleVersion;
import com.sylalix.keypsd.learnpoemsfinal.Models.BookInformation;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.SearchContent;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Lists the books of the Bible or the Quran, chosen by section id, with language and version
 * spinners.
 */
public class HolyBooksContentsListActivity extends AppCompatActivity {

    /**
     * Preference keys and defaults of the shown section (set again in onResume, as another
     * holy-books screen may have changed them). Read by Quran, HolyBooksOptionsSpinnerSetup and the adapters.
     */
    public static String SELECTED_LANGUAGE_ABR_TITLE, SELECTED_BIBLE_VERSION_TITLE, SELECTED_BIBLE_VERSION_ABR_TITLE;
    public static String DEFAULT_LANG_ABBREVIATED_TITLE, DEFAULT_BIBLE_TITLE, DEFAULT_BIBLE_ABBREVIATED_TITLE;

    /**
     * The defined section id to identify the sections
     */
    public int sectionId;

    public RelativeLayout parentLayout;

    public Toolbar toolbar;

    public Dialog dialog;

    public Spinner languageSpinner;

    public Spinner versionSpinner;

    /**
     * The books shown in the list; the {@link BibleBooksAdapter} takes this list as a parameter
     */
    public List<BookInformation> books;

    /**
     * Language codes, used for filling the Language Spinner
     */
    public List<String> languagesList;

    public List<BibleVersion> versionList;

    public RelativeLayout progress_bar_layout_bible;

    public RecyclerView booksRecyclerView, chaptersRecyclerView;

    public TextView copyrightText, selectedBookName;

    public LinearLayout chapters_layout;

    /**
     * Book position used when no book index has been saved yet.
     */
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.specific_activity_holybook_contents_list);

        parentLayout = findViewById(R.id.parent_layout_holybooks);

        Intent categoryIdIntent = getIntent();
        // Only section ids 5 and 6 are accepted by the switch below, so a missing extra, which
        // defaults to 1, makes onCreate throw.
        sectionId = categoryIdIntent.getIntExtra("section_id", 1);

        toolbar = findViewById(R.id.toolbar_holybook_contentsList);

        progress_bar_layout_bible = findViewById(R.id.progress_bar_layout_holybook);

        booksRecyclerView = findViewById(R.id.books_recyclerView);

        selectedBookName = findViewById(R.id.selected_book_name);

        chaptersRecyclerView = findViewById(R.id.chapters_recyclerView);

        languageSpinner = findViewById(R.id.choose_holybook_language_spinner);

        versionSpinner = findViewById(R.id.choose_holybook_version_spinner);

        chapters_layout = findViewById(R.id.chapters_layout);

        copyrightText = findViewById(R.id.holybook_copyright_tv);

        languagesList = new ArrayList<>();

        versionList = new ArrayList<>();

        books = new ArrayList<>();

        dialog = new Dialog(this);
        AdView mAdView = findViewById(R.id.adView_holybook_contents_list);
        AdHelper.setBannerAd(this, mAdView);

        //Set toolbar properties
        setSupportActionBar(toolbar);
        UIHelper.setNavBarColor(this);
        // Section 5 is the Bible, every other section is the Quran
        setTitle(getString(sectionId == Constants.BIBLE_SECTION_ID ? R.string.bible : R.string.quran));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progress_bar_layout_bible.setVisibility(View.VISIBLE);
        // Any other section id throws here, before anything is loaded.
        setSectionKeys();
        switch (sectionId) {
            case Constants.BIBLE_SECTION_ID:
                getBibleVersions();
                break;
            case Constants.QURAN_SECTION_ID:
                new Quran(this, this).getQuranLanguages();
                getBooksFromAPI();
                break;
            default:
                throw new IllegalArgumentException("Invalid section id: " + sectionId);
        }

        // Make the chapters list gone always
        chapters_layout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setSectionKeys();
    }

    private void setSectionKeys() {
        String type = sectionId == Constants.BIBLE_SECTION_ID ? "bible" : "quran";
        SELECTED_LANGUAGE_ABR_TITLE = "selected_" + type + "_language_abr_title";
        SELECTED_BIBLE_VERSION_TITLE = "selected_" + type + "_version_title";
        SELECTED_BIBLE_VERSION_ABR_TITLE = "selected_" + type + "_version_abr_title";
        HolyBooksMethods holyBooksMethods = new HolyBooksMethods(sectionId);
        DEFAULT_LANG_ABBREVIATED_TITLE = holyBooksMethods.getDefaultLanguageCode();
        DEFAULT_BIBLE_TITLE = holyBooksMethods.getDefaultBibleVersionTitle();
        DEFAULT_BIBLE_ABBREVIATED_TITLE = holyBooksMethods.getDefaultBibleVersionAbbreviatedTitle();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the home screen is started again.
        Intent intent = new Intent(this, StarterNavigationActivity.class);
        startActivity(intent);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.app_bar_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Reaches the search text field through the SearchView's child layout at positions 0, 2,
        // 1, 0; any other layout structure breaks these casts.
        LinearLayout linearLayout1 = (LinearLayout) searchView.getChildAt(0);
        LinearLayout linearLayout2 = (LinearLayout) linearLayout1.getChildAt(2);
        LinearLayout linearLayout3 = (LinearLayout) linearLayout2.getChildAt(1);
        AutoCompleteTextView autoComplete = (AutoCompleteTextView) linearLayout3.getChildAt(0);

        autoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.white));
        autoComplete.setTextColor(ContextCompat.getColor(this, R.color.white));
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_18));
        SearchContent searchContent = new SearchContent(this, this, booksRecyclerView, searchView, sectionId, dialog);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                chapters_layout.setVisibility(View.GONE);
                // Keep only the books whose names contain the query
                searchContent.getData(newText, books, chapters_layout, selectedBookName, chaptersRecyclerView);
                // Returning false leaves the SearchView's default handling of the query in place.
                return false;
            }
        });

        return true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sets the language codes of languagesList to the language spinner.
     */
    public final void setHolyBookLanguagesSpinner() {
        new HolyBooksOptionsSpinnerSetup(this, this, languageSpinner, "languages", sectionId, languagesList, versionList).setup();
    }

    /**
     * Sets versionList (for the Bible, those of the selected language) to the version spinner.
     */
    public final void setBibleVersionsSpinner() {
        // With no versions the loading indicator is hidden and a message is shown.
        if (versionList.isEmpty()) {
            progress_bar_layout_bible.setVisibility(View.GONE);
            Timber.log(Log.ERROR, "Holy Book Versions are empty! Section id: %d", sectionId);
            // Provide a user friendly message to user
            UIHelper.showToast(this, this, getString(R.string.content_cannot_be_loaded));
            return;
        }
        new HolyBooksOptionsSpinnerSetup(this, this, versionSpinner, "versions", sectionId, languagesList, versionList).setup();
    }

    /**
     * Bible: every version (api.biblia.com), then the languages, versions and books of the
     * selected one.
     */
    private void getBibleVersions() {
        String url = Constants.BIBLE_API_HOST + "/v1/bible/find?key=" + Constants.BIBLE_API_KEY;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                JSONArray bibles = new JSONObject(response).getJSONArray("bibles");
                for (int i = 0; i < bibles.length(); i++) {
                    JSONObject bible = bibles.getJSONObject(i);
                    String language = bible.getJSONArray("languages").getString(0);
                    versionList.add(new BibleVersion(bible.getString("title"), bible.getString("bible"), language));
                    if (!languagesList.contains(language)) languagesList.add(language);
                }
                setHolyBookLanguagesSpinner();
                setBibleVersionsSpinner();
                getBooksFromAPI();
            } catch (JSONException e) {
                onLoadError(e.toString());
            }
        }, error -> onLoadError(error.toString()));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Loads the books of the selected Bible version (api.biblia.com), or the surahs
     * (api.alquran.cloud), and shows them.
     */
    public final void getBooksFromAPI() {
        progress_bar_layout_bible.setVisibility(View.VISIBLE);
        showBooks(new ArrayList<>());
        long initTime = System.currentTimeMillis();
        String url = sectionId == Constants.BIBLE_SECTION_ID
                ? Constants.BIBLE_API_HOST + "/v1/bible/contents/" + getSharedPreferences("SP_name", Context.MODE_PRIVATE)
                .getString(SELECTED_BIBLE_VERSION_ABR_TITLE, DEFAULT_BIBLE_ABBREVIATED_TITLE) + "?key=" + Constants.BIBLE_API_KEY
                : Constants.QURAN_API_HOST + "/v1/surah";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, response -> {
            try {
                List<BookInformation> items = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(response);
                if (sectionId == Constants.BIBLE_SECTION_ID) {
                    // Each book: {"passage": "Genesis", "chapters": [{"passage": "Genesis 1"}, ...]}
                    JSONArray booksArray = jsonObject.getJSONArray("books");
                    for (int i = 0; i < booksArray.length(); i++) {
                        JSONObject book = booksArray.getJSONObject(i);
                        items.add(new BookInformation(book.getString("passage"), book.getString("passage"),
                                book.getJSONArray("chapters").length()));
                    }
                } else {
                    JSONArray surahs = jsonObject.getJSONArray("data");
                    for (int i = 0; i < surahs.length(); i++) {
                        items.add(new BookInformation(surahs.getJSONObject(i).getString("englishName"),
                                surahs.getJSONObject(i).getString("number"), 0));
                    }
                }
                finishLoading(items, initTime);
            } catch (JSONException e) {
                onLoadError(e.toString());
            }
        }, error -> onLoadError(error.toString()));
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    private void onLoadError(String error) {
        Log.i("json_str", error);
        progress_bar_layout_bible.setVisibility(View.GONE);
        UIHelper.showToast(this, this, getString(R.string.content_cannot_be_loaded));
    }

    /**
     * Binds the given books to the books list and scrolls to the book saved in the preferences
     *
     * @param bookItems the books to show
     */
    public final void showBooks(List<BookInformation> bookItems) {
        BibleBooksAdapter booksAdapter = new BibleBooksAdapter(this, this, dialog, bookItems,
                chapters_layout, selectedBookName, chaptersRecyclerView, sectionId);

        booksRecyclerView.setAdapter(booksAdapter);
        booksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Select the book that is loaded from pref
        booksRecyclerView.scrollToPosition(Math.max(DEFAULT_VALUE, getSharedPreferences("SP_name", Context.MODE_PRIVATE)
                .getInt("selected_" + (sectionId == Constants.BIBLE_SECTION_ID ? "bible" : "quran") + "_book_position", DEFAULT_VALUE)));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hides the loading indicator when the screen stops; the null check guards against onStop
        // running before the layout was found.
        if (progress_bar_layout_bible != null) {
            progress_bar_layout_bible.setVisibility(View.GONE);
        }
    }

    /**
     * This function is the last step of all the operations that preparing the versions and
     * binding the books and sub chapter values
     *
     * @param items      the loaded books
     * @param loadTaskMs when the first step have started
     */
    public final void finishLoading(final List<BookInformation> items, final long loadTaskMs) {
        // Track result items as the books list
        books = items;
        progress_bar_layout_bible.setVisibility(View.GONE);
        showBooks(items);

        // In the end, show how much time it took to load
        long loadTaskClosedMs = System.currentTimeMillis();
        // Logs the time since loading started; for example, starting at 1000 ms and finishing at
        // 1350 ms logs 350 ms.
        Timber.tag("HOLY_BOOKS").log(Log.INFO, "Listing is finished in %d ms.", (loadTaskClosedMs - loadTaskMs));
    }
}
