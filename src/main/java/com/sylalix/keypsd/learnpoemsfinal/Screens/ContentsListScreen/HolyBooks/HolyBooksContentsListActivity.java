package com.sylalix.keypsd.learnpoemsfinal.specific.holy_books;

import listutils.ListUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.screens.contents_list.ContentsListActivity;

import helpers.ActivityUtils;
import helpers.BooksCallbackListener;
import helpers.PrefsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import handlers.CallbackHandler;

import search.SearchHelper;

import timber.log.Timber;

import holybookloaders.BibleLoader;
import holybookloaders.HolyBookLoader;
import holybookloaders.QuranLoader;

import callbackwrappers.BooksCallbackWrapper;
import callbackwrappers.ContentCallbackWrapper;

import holybookui.InitialLoadListener;
import holybookui.LanguageAdapter;
import holybookui.LanguageSelectedListener;
import holybookui.LanguageTouchListener;
import holybookui.RestoreLoadListener;
import holybookui.VersionTouchListener;

import adapters.BooksAdapter;
import bookmodels.BookItem;
import versionmodels.VersionItem;
import holybookprefs.HolyBookPrefs;
import dataloading.DataLoader;
import prefsfactory.HolyBookPrefsFactory;
import languagecallbacks.LanguageListener;

/**
 * Lists the books of the Bible or the Quran, chosen by section id, with language and version
 * spinners; the loaded lists are kept across recreation through the saved instance state.
 */
public class HolyBooksContentsListActivity extends AppCompatActivity {
    /**
     * The defined section id to identify the sections
     */
    public int sectionId;

    /**
     * Callback when the versions are loaded
     */
    public interface VersionsCallback {
        void onVersionsLoaded(List<VersionItem> versions);
    }

    public RelativeLayout parentLayout;

    public Toolbar toolbar;

    public Dialog dialog;

    public Spinner languageSpinner;

    public Spinner versionSpinner;

    /**
     * Contains the names of the books to fill the dialog list
     * The {@link BooksAdapter} takes this list as a parameter
     */
    public List<BookItem> books;

    /**
     * All the languages names as string, used for filling the Language Spinner
     */
    public List<String> languages;

    /**
     * Contains language codes that are used for determining the language for data syncs
     */
    public List<String> languageCodes;

    public List<VersionItem> versions;

    public RelativeLayout progressBarLayout;

    public RecyclerView booksRecyclerView, chaptersRecyclerView;

    public boolean isSpinnerReady;

    public TextView copyrightText;

    /**
     * Callback when loading is finished
     */
    public interface LanguagesCallback {
        void onLanguagesLoaded(List<String> languageCodes, List<String> languageStrings);
    }

    /**
     * Callback when the contents of a book is loaded
     */
    public interface ContentLoadCallback {
        void onContentLoaded(String content, String content_cat, String content_str, String book,
                             String chapter, List allPoems, ArrayList midPointIdArray,
                             RelativeLayout buttonsLayout, CallbackHandler callbackHandler,
                             long initTime, boolean contentExist);
    }

    public interface BooksCallback {
        void onBooksLoaded(List<BookItem> chapters, List<String> chapterIds, List<String> chapterTitles,
                           List<Integer> chapterSubTitleIds, List<String> chapterSubTitles, long initTime);
    }

    public CallbackHandler mCallbackHandler;

    public LinearLayout chaptersLayout;

    /**
     * Preferences manager
     */
    public HolyBookPrefs prefs;

    /**
     * Handles the core operations; language loading, book and version lists preparation
     */
    public HolyBookLoader bookLoader;

    /**
     * A service for data operations
     */
    public DataLoader dataLoader;

    /**
     * A callback interface for fetching single strings
     */
    public interface StringCallback {
        /**
         * Called when a string is available
         *
         * @param resultString the resulting string
         */
        void onStringResult(String resultString);
    }

    /**
     * When the activity will be restored from the background
     */
    public boolean isRestoring;

    public boolean isInitialized;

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

        progressBarLayout = findViewById(R.id.progress_bar_layout_holybook);

        booksRecyclerView = findViewById(R.id.books_recyclerView);

        TextView selectedBookName = findViewById(R.id.selected_book_name);

        chaptersRecyclerView = findViewById(R.id.chapters_recyclerView);

        languageSpinner = findViewById(R.id.choose_holybook_language_spinner);

        versionSpinner = findViewById(R.id.choose_holybook_version_spinner);

        chaptersLayout = findViewById(R.id.chapters_layout);

        copyrightText = findViewById(R.id.holybook_copyright_tv);

        languages = new ArrayList<>();

        books = new ArrayList<>();

        //get an instance for writing to the memory
        getSharedPreferences("SP_name", Context.MODE_PRIVATE).edit();

        dataLoader = new DataLoader(this, parentLayout);
        prefs = HolyBookPrefsFactory.create(this, sectionId);

        getSharedPreferences("SP_name", Context.MODE_PRIVATE).edit();

        dialog = new Dialog(this);
        AdView mAdView = findViewById(R.id.adView_holybook_contents_list);
        dataLoader.loadAd(mAdView);

        mCallbackHandler = new CallbackHandler(this);
        dataLoader.register(DataLoader.getKey(4), mCallbackHandler);

        //Set toolbar properties
        setSupportActionBar(toolbar);
        ActivityUtils.applyWindowSettings(this);
        // Section 5 is the Bible, every other section is the Quran
        setTitle(getString(sectionId == 5 ? R.string.bible : R.string.quran));

        setSupportActionBar(toolbar);
        getSupportActionBar().n(true);
        getSupportActionBar().o();

        // Any other section id throws here, before anything is loaded.
        switch (sectionId) {
            case 5:
                bookLoader = new BibleLoader(this, dialog, prefs, progressBarLayout, parentLayout);
                break;
            case 6:
                bookLoader = new QuranLoader(this, dialog, prefs, progressBarLayout, parentLayout);
                break;
            default:
                throw new IllegalArgumentException("Invalid section id: " + sectionId);
        }

        // A fresh start does a full load. Otherwise the lists come from the bundle written by
        // onSaveInstanceState, and the keys there must match the ones read here.
        if (savedInstanceState == null) {
            progressBarLayout.setVisibility(View.VISIBLE);
            bookLoader.loadInitial(new InitialLoadListener(this));
        } else {
            // Set restoring configuration
            isRestoring = true;
            // Recover language list
            languages = savedInstanceState.getStringArrayList("LANGUAGES_LIST");
            // Recover all language codes that will be used to track selected languages
            languageCodes = savedInstanceState.getStringArrayList("LANGUAGES_CODES_LIST");
            // Recover versions list
            bookLoader.versions = savedInstanceState.getParcelableArrayList("VERSIONS_LIST");
            // Update versions to the loader
            versions = bookLoader.getVersions(prefs.getLanguageCode());
            // Recovers books list
            books = savedInstanceState.getParcelableArrayList("BOOKS_LIST");

            // If any restored list is empty, all of them are cleared and everything is reloaded.
            // isRestoring is reset first so the later steps fetch versions and books again instead
            // of skipping them.
            if (ListUtils.isEmpty(languages) || ListUtils.isEmpty(languageCodes) ||
                    ListUtils.isEmpty(bookLoader.versions) || ListUtils.isEmpty(books)) {
                // If the list cannot be loaded for any reason, ignore saved settings
                isRestoring = false;
                if (!ListUtils.isEmpty(languages)) {
                    languages.clear();
                }
                if (!ListUtils.isEmpty(languageCodes)) {
                    languageCodes.clear();
                }
                if (!ListUtils.isEmpty(bookLoader.versions)) {
                    bookLoader.versions.clear();
                }
                if (!ListUtils.isEmpty(versions)) {
                    versions.clear();
                }
                if (!ListUtils.isEmpty(books)) {
                    books.clear();
                }
                // Make loading indicator visible
                progressBarLayout.setVisibility(View.VISIBLE);
                // Load languages of the intended source again
                bookLoader.loadInitial(new RestoreLoadListener(this));
            } else {
                // Get time instance when start loading
                long initTime = System.currentTimeMillis();
                // Set languages to spinner
                setupLanguages(languageCodes, languages);
                // Set versions of selected language
                showVersions(versions);
                // Bind the books and chapters
                finishLoading(books, initTime);
            }
        }
        // Make the chapters list gone always
        chaptersLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the contents list screen is started again.
        Intent intent = new Intent(this, ContentsListActivity.class);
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

        autoComplete.setHintTextColor(g0.a_2.b(this, R.color.white));
        autoComplete.setTextColor(g0.a_2.b(this, R.color.white));
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_18));
        SearchHelper searchHelper = new SearchHelper(this, booksRecyclerView, searchView, sectionId);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                chaptersLayout.setVisibility(View.GONE);
                // Keep only the books whose names contain the query
                List<BookItem> outOfFilteredBooks = books;
                ArrayList<BookItem> matchingBooks = new ArrayList<>();
                // Matching is a case-insensitive substring test against the full books list, not
                // the last results, so deleting characters widens the results again; an empty
                // query matches every book.
                if (searchHelper.searchView != null && outOfFilteredBooks != null) {
                    for (BookItem bookItem : outOfFilteredBooks) {
                        if (bookItem.name.toLowerCase().contains(newText.toLowerCase())) {
                            matchingBooks.add(bookItem);
                        }
                    }
                    outOfFilteredBooks = matchingBooks;
                }
                showBooks(outOfFilteredBooks);
                // Returning false leaves the SearchView's default handling of the query in place.
                return false;
            }
        });

        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Cancel any requests before saving
        k3.o_2 requestQueue = bookLoader.requestQueue;
        synchronized (requestQueue.b) {
            for (k3.n_2 request : (HashSet<k3.n_2>) requestQueue.b) {
                request.d();
            }
        }
        // Save language list
        outState.putStringArrayList("LANGUAGES_LIST", (ArrayList<String>) languages);
        // Save all language codes of the source
        outState.putStringArrayList("LANGUAGES_CODES_LIST", (ArrayList<String>) languageCodes);
        // Save versions list
        outState.putParcelableArrayList("VERSIONS_LIST", (ArrayList<VersionItem>) bookLoader.versions);
        // Save books list
        outState.putParcelableArrayList("BOOKS_LIST", (ArrayList<BookItem>) books);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Sets languages to spinner, fetches versions according to selected language
     *
     * @param languageCodes codes of the available languages
     * @param languages     names of the available languages
     */
    public final void setupLanguages(@NonNull List<String> languageCodes, @NonNull List<String> languages) {
        // Define the lists
        this.languageCodes = languageCodes;
        this.languages = languages;
        // Determine language code to be selected
        String loadedLanguageCode = prefs.getLanguageCode();
        // If the saved language is not offered, the loader's default language is used instead. For
        // example, codes [en, tr] with a saved "de" and default "en" select index 0. If the
        // default is not offered either, the index stays -1.
        int languageIndex = languageCodes.indexOf(loadedLanguageCode);
        if (languageIndex == -1) {
            loadedLanguageCode = bookLoader.defaultLanguage;
            languageIndex = languageCodes.indexOf(loadedLanguageCode);
        }

        // Determine index of the loaded language code that will be set to spinner
        bookLoader.languageIndex = languageIndex;

        // Set the array of languages to the spinner
        LanguageAdapter languageAdapter = new LanguageAdapter(this, this, languages);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        languageSpinner.setAdapter(languageAdapter);

        // Set language that is loaded and initially selected to the spinner
        languageSpinner.setSelection(bookLoader.languageIndex);

        languageSpinner.setOnTouchListener(new LanguageTouchListener(this));

        languageSpinner.setOnItemSelectedListener(new LanguageSelectedListener(this, languageCodes));

        // While restoring, versions come from the saved state, so nothing is fetched.
        if (!isRestoring) {
            // Fetch versions of the selected language
            bookLoader.fetchVersions(new LanguageListener(13, this), loadedLanguageCode, false);
        }

    }

    public final void setupVersions(List<VersionItem> versions) {
        // Collect the names of the versions
        ArrayList<String> versionNames = new ArrayList<>();
        for (VersionItem versionItem : versions) {
            versionNames.add(versionItem.name);
        }

        // Version names shown in the spinner; the selected one is highlighted
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_custom_item, versionNames) {
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {

                // Passing null instead of convertView inflates each drop-down row fresh, so the
                // highlight colours of the selected row cannot carry over to a reused row for
                // another version.
                TextView view = (TextView) super.getDropDownView(position, null, parent);

                if (position == bookLoader.versionIndex) {
                    view.setBackgroundColor(g0.a_2.b(HolyBooksContentsListActivity.this,
                            R.color.verseoption_blue));
                    view.setTextColor(g0.a_2.b(HolyBooksContentsListActivity.this,
                            R.color.White));
                }

                return view;
            }
        };

        arrayAdapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item);
        versionSpinner.setAdapter(arrayAdapter);

        // Select the version that is loaded initially
        versionSpinner.setSelection(bookLoader.versionIndex);

        versionSpinner.setOnTouchListener(new VersionTouchListener(this));

        versionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection events are ignored until isSpinnerReady is set, so selections made in
                // code, such as setSelection above, do not reload the books.
                if (!isSpinnerReady)
                    return;

                // Get version data that is selected
                VersionItem versionItem = versions.get(i);

                // Track version index that is selected
                bookLoader.selectVersion(i);

                progressBarLayout.setVisibility(View.VISIBLE);
                // If a different version was selected, the books should be re-loaded
                showBooks(new ArrayList<>());
                chaptersLayout.setVisibility(View.GONE);
                // Set the version data. Both name and code
                prefs.setVersionName(versionItem.name);
                prefs.setVersionCode(versionItem.code);

                // A new version starts again from the first book and chapter, both in memory and
                // in the saved preferences.
                bookLoader.bookIndex = 0;
                bookLoader.chapterIndex = 0;
                PrefsHelper.saveInt(prefs.context, prefs.bookKey, 0);
                PrefsHelper.saveInt(prefs.context, prefs.chapterKey, 0);

                // Load the books of the selected version unless restoring
                if (!isRestoring) {
                    bookLoader.loadBooks(new BooksCallbackWrapper(11, HolyBooksContentsListActivity.this),
                            new InitialLoadListener(HolyBooksContentsListActivity.this),
                            null, null, null, prefs.getLanguageCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Adapts versions to UI elements, such as pre-selecting the version that is loaded before
     *
     * @param versions that will be prepared to version names that will be populated in spinner
     */
    public final void showVersions(List<VersionItem> versions) {
        // With no versions the loading indicator is hidden and a message is shown, and no books
        // are requested.
        if (ListUtils.isEmpty(versions)) {
            progressBarLayout.setVisibility(View.GONE);
            Timber.log(Log.ERROR, "Holy Book Versions are empty! Section id: %d Book: %s",
                    sectionId, prefs.preferences.getInt(prefs.bookKey, DEFAULT_VALUE));
            // Provide a user friendly message to user
            ActivityUtils.showMessage(parentLayout, getString(R.string.content_cannot_be_loaded), false);
            return;
        }

        // Determine the version key that will be selected
        // prefs handles the default versions and version data
        String loadedVersionCode = versions.get(0).code;
        // Set version code and language code for comparison
        loadedVersionCode = prefs.resolveVersion(loadedVersionCode, languageCodes.get(bookLoader.languageIndex));

        // Determine index of the loaded version key that will be set to spinner
        int versionIndex = bookLoader.findVersionIndex(loadedVersionCode, versions);
        // Set the found index, -1 if the version key is not in the list
        bookLoader.selectVersion(versionIndex);

        // If not found, save default version key assuming 0 exists
        if (versionIndex == -1) {
            // Set the first index of the versions array list
            bookLoader.selectVersion(0);
            // Assuming versions array has at least one element
            prefs.setVersionCode(versions.get(0).code);
        }
        // Add the new versions list that is found before to versions spinner
        setupVersions(versions);

        // While restoring, the books come from the saved state, so they are not loaded again.
        if (!isRestoring) {
            bookLoader.loadBooks(new BooksCallbackListener(9, this),
                    new ContentCallbackWrapper(14, this),
                    null, null, null, prefs.getLanguageCode());
        }
    }

    /**
     * Binds the given books to the books list and scrolls to the book saved in the preferences
     *
     * @param bookItems the books to show
     */
    public final void showBooks(List<BookItem> bookItems) {
        // The adapter receives both the full books list and the subset to display, which can be a
        // search result or an empty list while a new version loads.
        BooksAdapter booksAdapter = new BooksAdapter(this, dialog, books, bookItems, bookLoader, prefs,
                booksRecyclerView, chaptersLayout, chaptersRecyclerView, progressBarLayout,
                mCallbackHandler);

        booksRecyclerView.setAdapter(booksAdapter);
        booksRecyclerView.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.VERTICAL));
        // Select the book that is loaded from pref
        booksRecyclerView.c0(prefs.preferences.getInt(prefs.bookKey, DEFAULT_VALUE));
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Hides the loading indicator when the screen stops; the null check guards against onStop
        // running before the layout was found.
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This function is the last step of all the operations that preparing the versions and
     * binding the books and sub chapter values
     *
     * @param items      the loaded books
     * @param loadTaskMs when the first step have started
     */
    public final void finishLoading(final List items, final long loadTaskMs) {
        // Track result items as the books list
        books = items;
        progressBarLayout.setVisibility(View.GONE);
        showBooks(items);
        // Clearing isRestoring here lets later language and version changes fetch data again.
        isRestoring = false;

        // In the end, show how much time it took to load
        long loadTaskClosedMs = System.currentTimeMillis();
        // Logs the time since loading started; for example, starting at 1000 ms and finishing at
        // 1350 ms logs 350 ms.
        Timber.tag(bookLoader.getLogTag()).log(Log.INFO, "Listing is finished in %d ms.", (loadTaskClosedMs - loadTaskMs));
    }
}
