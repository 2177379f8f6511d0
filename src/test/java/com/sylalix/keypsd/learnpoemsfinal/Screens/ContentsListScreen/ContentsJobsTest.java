/*
 * Robolectric tests of browsing and opening contents from the home screen. Poems and speeches load
 * from Firestore filled with a JSON resource. Saved learning activities are kept in numbered
 * preference slots. Quran and Bible data come over HTTP from a local server, because setUp points
 * the API hosts in Constants at it. Helpers tap a home card and return the opened screen, read the
 * titles of the rows currently laid out, type into a toolbar search, and save activities into the
 * next free slot as the app would. Assertions then read the slots, the started intents, the
 * dialogs and the Firestore documents.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sylalix.keypsd.learnpoemsfinal.AppHost;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.CategoriesHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UserInformationHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.Practice;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.AddContentScreen.AddContentActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.LoginSignupSystem.FirstLoginActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.ProUserRecognition;
import com.sylalix.keypsd.learnpoemsfinal.Screens.MainScreen.StarterNavigationActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.HolyBooksServer;

/**
 * Jobs 9-15 of the scope, from the home screen: poems and speeches from the Firestore stand-in
 * (src/test/resources/firestore-sample.json), last activities and categories, search, row actions,
 * opening a content, and the holy books over HTTP from the stand-in server (stubs/standin).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentsJobsTest {

    /**
     * The document counted when Ozymandias is opened. Its clickCount reads 30 before any tap and
     * 31 after one counted open.
     */
    private static final String OZYMANDIAS = "Contents/English/contents/00000002 Ozymandias";

    private Activity home;

    @Before
    public void setUp() throws Exception {
        AppHost.startProcess();
        FirebaseFirestore.clear();
        // Every test starts from the same sample data: prior documents are cleared, then the JSON
        // resource is loaded.
        FirebaseFirestore.loadJson(getClass().getClassLoader().getResourceAsStream("firestore-sample.json"));
        // Both holy-book hosts are static fields, set here to one local server before any screen
        // reads them. Tests that need other answers overwrite QURAN_API_HOST or BIBLE_API_HOST
        // afterwards.
        Constants.QURAN_API_HOST = Constants.BIBLE_API_HOST = HolyBooksServer.start();
        home = AppHost.start(new Intent(ApplicationProvider.getApplicationContext(), StarterNavigationActivity.class));
        AppHost.run(300);
    }

    private SharedPreferences prefs() {
        return home.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
    }

    /** Taps a home card and starts the screen it opens. */
    private Activity open(int card, long loadMs) throws Exception {
        // AppHost.next(home) yields the screen this tap started; loadMs is how long it gets to
        // load before it is read.
        home.findViewById(card).performClick();
        Activity next = AppHost.next(home);
        AppHost.run(loadMs);
        return next;
    }

    private static RecyclerView rows(Activity a) {
        // The contents list keeps its rows in contents_gridView, while the holy-book screens use
        // books_recyclerView.
        return a.findViewById(a instanceof ContentsListActivity ? R.id.contents_gridView : R.id.books_recyclerView);
    }

    /**
     * Only laid-out children are read, so rows scrolled out of view are absent. Order is top to
     * bottom on screen.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
        }
        return out;
    }

    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.title_tv)).getText().toString().equals(title)) return row;
        }
        // A missing title fails with the titles that are visible, to show what the list held
        // instead.
        throw new AssertionError(title + " not in " + titles(list));
    }

    private static void search(Activity a, int toolbar, String text) throws Exception {
        Toolbar bar = a.findViewById(toolbar);
        ((SearchView) bar.getMenu().findItem(R.id.app_bar_search).getActionView()).setQuery(text, false);
        AppHost.run(100);
    }

    /** Starts a local server answering with the handler, and points the Quran API at it. */
    private static HttpServer quranServer(HttpHandler handler) throws IOException {
        // Port 0 picks a free port. The caller must stop the server, and QURAN_API_HOST keeps
        // pointing at it after that.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", handler);
        server.start();
        Constants.QURAN_API_HOST = "http://127.0.0.1:" + server.getAddress().getPort();
        return server;
    }

    /** The learning activity the next started reading screen gets. */
    private static UserLearningActivity readingScreenOpenedWith(Activity from) {
        // getNextStartedActivity removes the intent it returns, so two calls check two separate
        // starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());
        return (UserLearningActivity) next.getSerializableExtra("current_userLearningActivity");
    }

    /** Saves a content as a learning activity in the next slot, as adding it would. */
    private UserLearningActivity save(String name, String category, String text) {
        // Takes the first slot whose value is empty. A "deleted" slot is not empty and is skipped,
        // as the app's own numbering does.
        int slot = 0;
        while (!prefs().getString("content_fromUser-" + slot, "").equals("")) slot++;
        // The content id is the slot number and the author is "Author " plus the name, which later
        // asserts rely on.
        String[] verses = ContentHelper.seperateTheContentIntoVerses(home, text, category);
        UserLearningActivity ula = new UserLearningActivity(new ContentModel(name, text, verses, "Author " + name,
                String.valueOf(slot), category), "", "", "", verses.length, new ArrayList<>(), 0);
        CreateUserLearningActivity.writeNewUserLearningActivity(home, ula);
        return ula;
    }

    private UserLearningActivity slot(int n) {
        // Slots are looked up by id, the slot number as a string.
        return new UserInformationHelper(home).getUserLearningActivityById(String.valueOf(n));
    }

    // Job 9
    @Test
    public void poemsComeFromFirestoreValidOnesMostClickedFirst() throws Exception {
        // With a user name set, poems load from Firestore and the sign-up button stays hidden.
        prefs().edit().putString("userName", "reader").commit();
        Activity list = open(R.id.siirler_card, 300);

        assertEquals(home.getString(R.string.poems), list.getTitle().toString());
        assertEquals(Arrays.asList("Stopping by Woods on a Snowy Evening", "Ozymandias", "Hope is the thing with feathers"),
                titles(rows(list)));
        assertEquals(View.GONE, list.findViewById(R.id.sign_up_for_more_button).getVisibility());
    }

    @Test
    public void withoutUserNameSpeechesComeFromTheDefaultListAndSignUpIsOffered() throws Exception {
        // Without a user name, the speeches come from the built-in default list and the sign-up
        // button leads to FirstLoginActivity.
        Activity list = open(R.id.speeches_card, 300);

        assertEquals(Arrays.asList("The Gettysburg Address", "Second Inaugural Address (closing)"), titles(rows(list)));
        list.findViewById(R.id.sign_up_for_more_button).performClick();
        assertEquals(FirstLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    // Job 10, with the category filter
    @Test
    public void lastActivitiesShowNewestFirstAndFilterByCategory() throws Exception {
        save("Verse A", "Poem", "a1\na2\n\na3");
        save("Talk B", "Speech", "b1\n\nb2");
        save("Verse C", "Poem", "c1");
        // Verse A takes slot 0, Talk B slot 1 and Verse C slot 2. Marking slot 1 deleted puts Talk
        // D in slot 3, so the list shows D, C, A: newest slot first, with the deleted one left
        // out.
        prefs().edit().putString("content_fromUser-1", "deleted").commit();
        save("Talk D", "Speech", "d1");
        Activity list = open(R.id.last_activities_card, 300);

        assertEquals(Arrays.asList("Talk D", "Verse C", "Verse A"), titles(rows(list)));
        Spinner categories = list.findViewById(R.id.choose_category_spinner);
        assertEquals(home.getString(R.string.all_contents), categories.getItemAtPosition(0));
        // Position 0 is "All contents", so the first category sits at position 1.
        categories.setSelection(1); // Poem
        AppHost.run(100);
        assertEquals(Arrays.asList("Verse C", "Verse A"), titles(rows(list)));

        row(rows(list), "Verse A").performClick();
        // The tapped row opens with its own slot's id, "0" for Verse A, even while a filter is
        // active.
        assertEquals("0", readingScreenOpenedWith(list).getContent().getContent_id());
    }

    // Jobs 10 and 13: a row deleted under a category filter is gone from "All contents" too
    @Test
    public void aRowDeletedUnderACategoryIsGoneFromAllContents() throws Exception {
        save("Verse A", "Poem", "a1");
        save("Talk B", "Speech", "b1");
        save("Verse C", "Poem", "c1");
        Activity list = open(R.id.last_activities_card, 300);
        Spinner categories = list.findViewById(R.id.choose_category_spinner);
        categories.setSelection(1); // Poem
        AppHost.run(100);

        // Deleting under the Poem filter must also remove the row once the filter returns to all
        // contents.
        row(rows(list), "Verse C").findViewById(R.id.delete_content_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        categories.setSelection(0);
        AppHost.run(300);
        assertEquals(Arrays.asList("Talk B", "Verse A"), titles(rows(list)));
    }

    // Job 10: a row scrolled into view shows its author, also when it showed a content without one before
    @Test
    public void rowsScrolledIntoViewShowTheirAuthors() throws Exception {
        // Twelve contents with authors are saved first, then twelve with an empty author.
        for (int i = 0; i < 12; i++) save("Verse " + i, "Poem", "v" + i);
        for (int i = 0; i < 12; i++) {
            UserLearningActivity untitled = save("Untitled " + i, "Poem", "u" + i);
            untitled.getContent().setAuthor("");
            // Rewrites that same slot with the author cleared.
            new UserInformationHelper(home).updateUserLearningActivityInSharedPref(untitled);
        }
        Activity list = open(R.id.last_activities_card, 300);
        // Newest first puts the authored rows at the bottom. Scrolling 60 times 100 px brings
        // Verse 0 into a row that may have been recycled from an author-less one.
        for (int i = 0; i < 60; i++) rows(list).scrollBy(0, 100);
        AppHost.run(100);

        View verse0 = row(rows(list), "Verse 0");
        assertEquals("Author Verse 0", ((TextView) verse0.findViewById(R.id.author_tv)).getText().toString());
        assertEquals(View.VISIBLE, verse0.findViewById(R.id.author_tv).getVisibility());
    }

    // Job 11
    @Test
    public void renamingAndDeletingACategoryUpdatesTheSavedActivities() throws Exception {
        save("Verse A", "Poem", "a1");
        save("Talk B", "Speech", "b1");
        Activity list = open(R.id.last_activities_card, 300);
        ((Spinner) list.findViewById(R.id.choose_category_spinner)).setSelection(1); // Poem
        AppHost.run(100);

        // Renaming the filtered category to Sonnet changes only the Poem activity (slot 0) and
        // replaces the entry at index 1 of the saved categories.
        chooseFromCategoryMenu(list, R.id.editCategoryItem);
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_category_edit)).setText("Sonnet");
        edit.findViewById(R.id.accept_new_category_button).performClick();
        assertEquals("Sonnet", slot(0).getContent().getContent_category());
        assertEquals("Speech", slot(1).getContent().getContent_category());
        assertEquals("Sonnet", new CategoriesHelper(home, home).getCategories().get(1));

        chooseFromCategoryMenu(list, R.id.deleteCategoryItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertEquals(home.getString(R.string.category), slot(0).getContent().getContent_category());
        assertFalse(new CategoriesHelper(home, home).getCategories().contains("Sonnet"));
        // After the delete the list screen is started again with section_id 100.
        Intent restart = shadowOf(list).getNextStartedActivity();
        assertEquals(ContentsListActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(100, restart.getIntExtra("section_id", 0));
    }

    /**
     * Opens the category settings popup and clicks the menu entry with the given id. The popup's
     * content is either the ListView itself or holds one under android.R.id.list, so both are
     * handled.
     */
    private static void chooseFromCategoryMenu(Activity list, int item) throws Exception {
        list.findViewById(R.id.category_settings_icon).performClick();
        AppHost.run(100);
        View popup = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        ListView menu = popup instanceof ListView ? (ListView) popup : popup.findViewById(android.R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                menu.performItemClick(menu.getChildAt(i), i, i);
            }
        }
        AppHost.run(100);
    }

    // Job 12
    @Test
    public void searchKeepsRowsMatchingNameOrAuthorAndOpensTheFoundOne() throws Exception {
        prefs().edit().putString("userName", "reader").commit();
        Activity list = open(R.id.siirler_card, 300);

        // An upper-case query still matches, and "ozy" narrows the list to one row by its name.
        search(list, R.id.toolbar_contentsList, "DICKINSON");
        assertEquals(Collections.singletonList("Hope is the thing with feathers"), titles(rows(list)));
        search(list, R.id.toolbar_contentsList, "ozy");
        assertEquals(Collections.singletonList("Ozymandias"), titles(rows(list)));

        // With the filter on, the only child is the found row, and tapping it opens that content.
        rows(list).getChildAt(0).performClick();
        AppHost.run(100);
        assertEquals("Ozymandias", readingScreenOpenedWith(list).getContent().getName());
    }

    // Job 13
    @Test
    public void rowActionsShowProgressExerciseEditAndDelete() throws Exception {
        save("Verse A", "Poem", "a1\n\na2");
        UserLearningActivity b = save("Verse B", "Poem", "b1\n\nb2");
        // Two stanzas give 14 practices, and 7 of them are finished: 7/14 shows as 50 on the
        // progress bar.
        for (int i = 0; i < 7; i++) b.getPractices().get(i).setIsFinished(1);
        new UserInformationHelper(home).updateUserLearningActivityInSharedPref(b);
        save("Verse C", "Poem", "c1");
        Activity list = open(R.id.last_activities_card, 300);
        RecyclerView rows = rows(list);

        View rowB = row(rows, "Verse B");
        // The options icon reveals the row's actions; the progress bar is read after it is shown.
        rowB.findViewById(R.id.content_open_options_icon).performClick();
        assertEquals(50, ((ProgressBar) rowB.findViewById(R.id.progressBar_content)).getProgress());
        rowB.findViewById(R.id.exercise_content_icon).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.title_next_exercise_tv) != null);
        ShadowDialog.getLatestDialog().dismiss();

        rowB.findViewById(R.id.edit_content_icon).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(AddContentActivity.class.getName(), edit.getComponent().getClassName());
        // Edit opens the add screen with "editContentRequest" and the row's learning activity.
        assertEquals("editContentRequest", edit.getStringExtra("comingFrom"));
        assertEquals("Verse B", ((UserLearningActivity) edit.getSerializableExtra("current_userLearningActivity")).getContent().getName());

        row(rows, "Verse C").findViewById(R.id.delete_content_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(300);
        // Deleting Verse C marks its slot 2 "deleted" rather than clearing it. The adapter then
        // holds only the two remaining rows.
        assertEquals("deleted", prefs().getString("content_fromUser-2", ""));
        assertEquals(Arrays.asList("Verse B", "Verse A"), titles(rows));
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    // Job 14: open a poem, its plan is made once, the click is counted; opened again, it is found
    @Test
    public void openingAPoemSavesItsPlanOnceAndCountsTheClick() throws Exception {
        prefs().edit().putString("userName", "reader").commit();
        Activity list = open(R.id.siirler_card, 300);

        row(rows(list), "Ozymandias").performClick();
        AppHost.run(100);
        UserLearningActivity opened = readingScreenOpenedWith(list);
        // The first content saved gets id "0" and the translated R.string.poem category.
        assertEquals("0", opened.getContent().getContent_id());
        assertEquals(home.getString(R.string.poem), opened.getContent().getContent_category());
        assertEquals(3, opened.getVerse_count());
        // Ozymandias splits into 3 entries, so its saved plan has 14 practices.
        assertEquals(14, slot(0).getPractices().size());
        assertEquals(31L, FirebaseFirestore.getInstance().document(OZYMANDIAS).get().getResult().get("clickCount"));

        row(rows(list), "Ozymandias").performClick();
        AppHost.run(100);
        assertEquals("0", readingScreenOpenedWith(list).getContent().getContent_id());
        // The second tap opens the saved activity again: nothing is written to slot 1, and the id
        // stays "0".
        assertEquals("", prefs().getString("content_fromUser-1", ""));
    }

    // Job 13 on a German device: the lists are the English ones, and so is the document the click counts on
    @Test
    @Config(qualifiers = "de")
    public void onAnotherLanguagesDeviceTheClickCountsOnTheDocumentTheRowCameFrom() throws Exception {
        prefs().edit().putString("userName", "reader").commit();
        Activity list = open(R.id.siirler_card, 300);

        row(rows(list), "Ozymandias").performClick();
        AppHost.run(100);
        // Under the German locale the click still lands on the English document the row came from.
        assertEquals(31L, FirebaseFirestore.getInstance().document(OZYMANDIAS).get().getResult().get("clickCount"));
    }

    // The free tier: three saved activities (deleted ones count) block a new one; pro passes
    @Test
    public void freeTierLimitBlocksAFourthContentUnlessPro() throws Exception {
        prefs().edit().putString("userName", "reader").commit();
        save("Verse A", "Poem", "a1");
        save("Verse B", "Poem", "b1");
        save("Verse C", "Poem", "c1");
        // Slots 0 to 2 are used, one of them deleted, and that still reaches the free limit of
        // three.
        prefs().edit().putString("content_fromUser-2", "deleted").commit();
        Activity list = open(R.id.siirler_card, 300);

        row(rows(list), "Ozymandias").performClick();
        AppHost.run(100);
        // Blocked: no screen starts, the advantages popup shows instead, and the click count stays
        // at 30.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lottiView_customizeAdvantagesPopup) != null);
        assertEquals(30L, FirebaseFirestore.getInstance().document(OZYMANDIAS).get().getResult().get("clickCount"));

        // Pro comes only from a purchase, as the app's own recognition at start finds it.
        BillingClient.addPurchaseForTest("learnpoemsyearly", BillingClient.SkuType.SUBS);
        new ProUserRecognition(home).recognizeProUser();
        AppHost.run(100);
        // The purchases are cleared after recognition has run, and the next tap still passes, so
        // the pro state outlives the purchase list.
        BillingClient.clearPurchasesForTest();
        row(rows(list), "Ozymandias").performClick();
        AppHost.run(100);
        // The new activity takes slot 3, the first empty slot after 0, 1 and 2.
        assertEquals("3", readingScreenOpenedWith(list).getContent().getContent_id());
    }

    // The practice plan: per verse a reading step and five levels, reviews from verse 2, two final steps past 2 verses
    @Test
    public void practicePlanFollowsTheVerses() {
        for (int n = 1; n <= 3; n++) {
            // Index 0 of a verse array is the whole text, so n stanzas need n + 1 entries. The
            // plan has 6 steps per stanza, 2 reviews per stanza after the first, and 2 final steps
            // when there are more than 2 stanzas: 6, 14 and 24 for n = 1, 2, 3.
            String[] verses = new String[n + 1];
            List<Practice> plan = CreateUserLearningActivity.createPracticesArray(verses);
            assertEquals(6 * n + 2 * (n - 1) + (n > 2 ? 2 : 0), plan.size());
            int p = 0;
            for (int i = 1; i <= n; i++) {
                // Each stanza opens with a reading step on that stanza alone, with level and type
                // -1.
                assertPractice(plan.get(p++), Collections.singletonList(i), -1, -1);
                HashSet<Integer> firstThree = new HashSet<>(), lastTwo = new HashSet<>();
                for (int level = 1; level <= 5; level++) {
                    Practice practice = plan.get(p++);
                    assertEquals(Collections.singletonList(i), practice.getVerses_included());
                    assertEquals(level, practice.getDifficulty_level());
                    (level <= 3 ? firstThree : lastTwo).add(practice.getExercise_type());
                }
                // Levels 1 to 3 use exercise types 1, 2 and 3 in some order; levels 4 and 5 use 1
                // and 2.
                assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), firstThree);
                assertEquals(new HashSet<>(Arrays.asList(1, 2)), lastTwo);
                if (i == 1) continue;
                List<Integer> upToI = new ArrayList<>();
                for (int v = 1; v <= i; v++) upToI.add(v);
                // From stanza 2 on, two reviews cover stanzas 1 to i: a reading step, then level 3
                // with type 1.
                assertPractice(plan.get(p++), upToI, -1, -1);
                assertPractice(plan.get(p++), upToI, 3, 1);
            }
            if (n > 2) {
                assertEquals(4, plan.get(p).getDifficulty_level());
                assertEquals(5, plan.get(p + 1).getDifficulty_level());
                // The two final steps at levels 4 and 5 have types adding to 3; the first one
                // covers stanzas 1 to 3.
                assertEquals(3, plan.get(p).getExercise_type() + plan.get(p + 1).getExercise_type());
                assertEquals(Arrays.asList(1, 2, 3), plan.get(p).getVerses_included());
            }
            UserLearningActivity ula = CreateUserLearningActivity.setProgressStringsForULA(verses, new UserLearningActivity());
            // Progress strings follow the entry count: one character per entry, five stars per
            // entry, and one reciting star per entry.
            assertEquals(n + 1, ula.getProgress_str().length());
            assertEquals(5 * (n + 1), ula.getProgress_stars_str().length());
            assertEquals(n + 1, ula.getReciting_stars_str().length());
        }
    }

    /**
     * Every step of a fresh plan starts unfinished.
     */
    private static void assertPractice(Practice practice, List<Integer> verses, int level, int type) {
        assertEquals(verses, practice.getVerses_included());
        assertEquals(level, practice.getDifficulty_level());
        assertEquals(type, practice.getExercise_type());
        assertEquals(0, practice.getIsFinished());
    }

    // Verse splitting: whole text first, then one entry per stanza, for every category the code passes
    @Test
    public void versesSplitOnBlankLinesForEveryCategory() {
        for (String category : new String[]{"Poem", "Speech", "Holy book verse", Constants.BIBLE_STR, "My own"}) {
            // Whatever the category, leading blank lines are dropped and a run of blank lines is
            // one separator. The first entry is the trimmed whole text.
            assertArrayEquals(new String[]{"one\ntwo\n\nthree", "one\ntwo", "three"},
                    ContentHelper.seperateTheContentIntoVerses(home, "\n\none\ntwo\n\n\n\nthree", category));
            // a surah or chapter as the holy-book code joins it: each verse followed by a blank line
            assertArrayEquals(new String[]{"a1\n\na2", "a1", "a2"},
                    ContentHelper.seperateTheContentIntoVerses(home, "a1\n\na2\n\n", category));
            // a text ending with a line of spaces, or typed with CRLF line ends
            assertArrayEquals(new String[]{"a1\n\na2", "a1", "a2"},
                    ContentHelper.seperateTheContentIntoVerses(home, "a1\n\na2\n \n", category));
            // With CRLF line ends the same split still gives the whole text and two verses.
            assertEquals(3, ContentHelper.seperateTheContentIntoVerses(home, "a1\r\n\r\na2\r\n\r\n", category).length);
        }
    }

    // Job 15, Quran: languages, editions and surahs over HTTP; a surah found by search opens as a learning activity
    @Test
    public void quranSurahFoundBySearchOpensAsALearningActivity() throws Exception {
        Activity quran = open(R.id.quran_card, 2000);

        // The local server offers 2 languages and two editions for the selected one, and the first
        // three surahs are listed.
        assertEquals(2, ((Spinner) quran.findViewById(R.id.choose_holybook_language_spinner)).getCount());
        Spinner editions = quran.findViewById(R.id.choose_holybook_version_spinner);
        assertEquals(Arrays.asList("Ahmed Ali", "Saheeh International"),
                Arrays.asList(editions.getItemAtPosition(0), editions.getItemAtPosition(1)));
        assertEquals(Arrays.asList("Al-Faatiha", "Al-Baqara", "Aal-i-Imraan"), titles(rows(quran)));

        // A lower-case query matches the title with its capital letters.
        search(quran, R.id.toolbar_holybook_contentsList, "imraan");
        assertEquals(Collections.singletonList("Aal-i-Imraan"), titles(rows(quran)));
        rows(quran).getChildAt(0).performClick();
        AppHost.run(1500);
        UserLearningActivity surah = readingScreenOpenedWith(quran);
        assertEquals("Aal-i-Imraan", surah.getContent().getName());
        assertTrue(surah.getContent().getContent_allverses_text().startsWith("Aal-i-Imraan, ayah 1"));
        assertEquals(4, surah.getVerse_count());
        // The surah splits into 4 entries, and the saved progress string has one character per
        // entry.
        assertEquals(surah.getVerse_count(), slot(0).getProgress_str().length());
        assertEquals(home.getString(R.string.holy_book_verse), slot(0).getContent().getContent_category());

        // Another language: its first edition is saved and shown, and surahs are requested in it
        editions.setSelection(1);
        AppHost.run(300);
        // Choosing an edition stores its abbreviation, read later when a surah is requested.
        assertEquals("en.sahih", prefs().getString("selected_quran_version_abr_title", ""));
        ((Spinner) quran.findViewById(R.id.choose_holybook_language_spinner)).setSelection(0);
        AppHost.run(1500);
        assertEquals("Simple", editions.getSelectedItem());
        assertEquals("Simple", prefs().getString("selected_quran_version_title", ""));
        // Switching language selects and stores that language's first edition, by both title and
        // abbreviation.
        assertEquals("quran-simple", prefs().getString("selected_quran_version_abr_title", ""));
        List<String> asked = new ArrayList<>();
        // Records each requested path and answers 404 with no body, so only the path of the next
        // surah request is checked.
        HttpServer recording = quranServer(e -> { asked.add(e.getRequestURI().getPath()); e.sendResponseHeaders(404, -1); e.close(); });
        try {
            row(rows(quran), "Al-Baqara").performClick();
            AppHost.run(1000);
            // Al-Baqara, the second row, is requested by its number 2 with the stored edition
            // abbreviation.
            assertEquals(Collections.singletonList("/v1/surah/2/quran-simple"), asked);
        } finally {
            recording.stop(0);
        }
    }

    // Job 15, Quran: a server that refuses (403) is not asked again and again; the surah's loading overlay goes
    @Test
    public void quranRequestsToARefusingServerEnd() throws Exception {
        Activity quran = open(R.id.quran_card, 2000);
        Spinner editions = quran.findViewById(R.id.choose_holybook_version_spinner);
        // Waits up to 50 rounds of 100 ms for the editions, which load only after the languages.
        for (int i = 0; i < 50 && editions.getCount() == 0; i++) AppHost.run(100); // editions come after the languages
        AtomicInteger asked = new AtomicInteger();
        // Answers every request 403 with the 2-byte body "{}" and counts the requests.
        HttpServer refusing = quranServer(e -> { asked.incrementAndGet(); e.sendResponseHeaders(403, 2); e.getResponseBody().write("{}".getBytes()); e.close(); });
        try {
            rows(quran).getChildAt(0).performClick();
            AppHost.run(1500);
            assertEquals(View.GONE, quran.findViewById(R.id.progress_bar_layout_holybook).getVisibility());

            Spinner languages = quran.findViewById(R.id.choose_holybook_language_spinner);
            // Switches between positions 0 and 1 so the new language's editions are requested from
            // the refusing server.
            languages.setSelection(1 - languages.getSelectedItemPosition()); // its editions are requested
            AppHost.run(1500);
            int answered = asked.get();
            AppHost.run(1000);
            // No further requests arrive during the extra second, so the 403 does not set off a
            // retry loop.
            assertEquals(answered, asked.get());
        } finally {
            refusing.stop(0);
        }
    }

    // Job 15, Bible: versions, books and chapters over HTTP; a chapter opens as a learning activity
    @Test
    public void bibleChapterOpensAsALearningActivity() throws Exception {
        Activity bible = open(R.id.bible_card, 2000);

        assertEquals("The Lexham English Bible", ((Spinner) bible.findViewById(R.id.choose_holybook_version_spinner)).getItemAtPosition(0));
        assertEquals(Arrays.asList("Genesis", "Ruth"), titles(rows(bible)));
        // Tapping a book shows its name and loads its chapters into chapters_recyclerView.
        row(rows(bible), "Ruth").performClick();
        AppHost.run(100);
        assertEquals("Ruth", ((TextView) bible.findViewById(R.id.selected_book_name)).getText().toString());
        RecyclerView chapters = bible.findViewById(R.id.chapters_recyclerView);
        assertEquals(Collections.singletonList("1"), titles(chapters));

        chapters.getChildAt(0).performClick();
        AppHost.run(1500);
        UserLearningActivity chapter = readingScreenOpenedWith(bible);
        assertEquals("Ruth 1", chapter.getContent().getName());
        // Chapter 1 of Ruth splits into 3 entries; index 1 is its first verse.
        assertEquals(3, chapter.getVerse_count());
        assertEquals("1 Ruth 1:1 (stand-in text)", chapter.getContent().getContent_verses(bible, chapter)[1]);
        // The chosen book's position, 1 for Ruth, is stored in the preferences.
        assertEquals(1, prefs().getInt("selected_bible_book_position", -1));
    }

    // Jobs 12 and 15, Bible: a book tapped among search results is still the one chosen once the search is cleared
    @Test
    public void bibleBookChosenFromASearchStaysChosenWhenTheSearchIsCleared() throws Exception {
        Activity bible = open(R.id.bible_card, 2000);

        search(bible, R.id.toolbar_holybook_contentsList, "ru");
        // Among the "ru" results Ruth is the only row, at position 0.
        row(rows(bible), "Ruth").performClick();
        search(bible, R.id.toolbar_holybook_contentsList, "");
        assertEquals(Arrays.asList("Genesis", "Ruth"), titles(rows(bible)));
        assertEquals("Ruth", ((TextView) bible.findViewById(R.id.selected_book_name)).getText().toString());
        // After the search is cleared, the stored position is Ruth's 1 in the full list, not 0
        // from the filtered one.
        assertEquals(1, prefs().getInt("selected_bible_book_position", -1));
    }

    // The server's 404 (here for every Bible path), as the code takes it: no books, the loading overlay gone
    @Test
    public void bibleApiAnsweringNotFoundLeavesNoBooks() throws Exception {
        // Every Bible path now lies under "/missing", so each request gets 404.
        Constants.BIBLE_API_HOST = HolyBooksServer.start() + "/missing";
        Activity bible = open(R.id.bible_card, 1000);

        assertEquals(0, rows(bible).getChildCount());
        assertEquals(View.GONE, bible.findViewById(R.id.progress_bar_layout_holybook).getVisibility());
        // With no answer there are no books, no versions, and the loading overlay is hidden.
        assertEquals(0, ((Spinner) bible.findViewById(R.id.choose_holybook_version_spinner)).getCount());
    }
}
