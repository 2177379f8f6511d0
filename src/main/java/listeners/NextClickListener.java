/*
 * Turns a click on the reading screen's next arrow into opening the neighbouring content.
 * openNeighbour first works out where the screen came from. A list of stored content ids or a
 * group's content ids gives the neighbour at once, and FragmentHelper.openContent opens it in
 * place of the screen. Bible and Quran readings have no such list, so openHolyBookNeighbour
 * fetches the neighbouring chapter or surah with Volley, stores it through the screen's dbHelper
 * and opens it the same way. Every step reads its state from public fields of the given
 * InfoActivity and passes that state on as intent extras, so the next screen can step again.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;
import com.sylalix.keypsd.learnpoemsfinal.screens.read_content.read.InfoActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import helpers.FragmentHelper;
import models.ContentHolder;

/**
 * Click listener of the other version's "next" buttons; the number given with the screen picks
 * the action.
 */
public class NextClickListener implements View.OnClickListener {

    /**
     * The action number given by the screen; only 11 does anything, and any other number makes a
     * click do nothing.
     */
    private final int action;
    /**
     * Must be an InfoActivity whenever action is 11, since onClick casts it.
     */
    private final Activity activity;

    public NextClickListener(int action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 11:
                // The reading screen's next arrow.
                openNeighbour((InfoActivity) activity, 1);
                break;
        }
    }

    /**
     * Replaces the reading screen with the content the given number of steps away in the list it
     * was opened from: the last activities (CONTENT_IDS, kept for the next screen), the group's
     * contents (GROUP_CONTENT_IDS), or the Bible's chapters and the Quran's surahs (loaded first).
     * Nothing happens past either end.
     */
    @SuppressWarnings("unchecked")
    public static void openNeighbour(InfoActivity screen, int step) {
        Intent intent = new Intent(screen, InfoActivity.class);
        String contentId;
        if (screen.isFromContentIds) {
            // Example: at position 0 with step -1 the position is -1 and nothing opens; at
            // position 4 of 5 ids with step 1 it is 5, also past the end.
            int position = screen.contentPosition + step;
            if (position < 0 || position >= screen.contentIds.size()) return;
            contentId = String.valueOf(screen.contentIds.get(position));
            // The cast is unchecked, so the list must be an ArrayList at run time.
            intent.putIntegerArrayListExtra("CONTENT_IDS", (ArrayList<Integer>) screen.contentIds);
        } else if (screen.isGroupContent) {
            int index = screen.groupContentIndex + step;
            if (index < 0 || index >= screen.groupContentIds.size()) return;
            // Group content ids are strings here but must hold whole numbers, because the section
            // lookup below parses them with Integer.parseInt.
            contentId = screen.groupContentIds.get(index);
            intent.putExtra("GROUP_ID", screen.groupId);
            intent.putStringArrayListExtra("GROUP_CONTENT_IDS", screen.groupContentIds);
            intent.putExtra("GROUP_CONTENT_INDEX", index);
        } else {
            // Content from neither a list nor the Bible or Quran has no neighbour, so the click is
            // ignored. In the holy-book case the fetch opens the content later, so this method
            // returns without opening anything itself.
            if (screen.isBibleOrQuran) openHolyBookNeighbour(screen, step);
            return;
        }
        // The section is looked up in dbHelper for the chosen id rather than taken from the
        // screen.
        new FragmentHelper(screen, screen.dialog, screen.rootView).openContent(intent, contentId, screen.categoryName,
                screen.dbHelper.getSectionId(Integer.parseInt(contentId)), screen.comingFromSectionId, screen.listener, true);
    }

    /**
     * The next or previous Bible chapter (across books) or Quran surah (1 to 114): fetched from the
     * holy-book APIs the holy-books screen reads, put into the store, and opened with the screen's
     * holy-book extras moved along.
     */
    private static void openHolyBookNeighbour(InfoActivity screen, int step) {
        // For the Bible, index is a 0-based position in bibleBookIds and chapter is 1-based; for
        // the Quran only index is used, and it is the surah number itself.
        boolean bible = screen.sectionId == Constants.BIBLE_SECTION_ID;
        int index = screen.bookOrSurahIndex;
        int chapter = screen.bibleChapterId + step;
        String url;
        if (bible) {
            // Stepping back from chapter 1 moves to the previous book's last chapter, e.g. from
            // book 3 chapter 1 to book 2 at chapter bibleBookChapterCounts.get(2). From book 0
            // there is no previous book and nothing happens.
            if (chapter < 1) {
                if (--index < 0) return;
                chapter = screen.bibleBookChapterCounts.get(index);
            } else if (chapter > screen.chapterCount) {
                if (++index >= screen.bibleBookIds.size()) return;
                chapter = 1;
            }
            // The passage (book id and chapter joined by a space) is URL-encoded so the space
            // survives in the query.
            url = Constants.BIBLE_API_HOST + "/v1/bible/content/" + screen.versionAbbrTitle + ".txt?passage="
                    + Uri.encode(screen.bibleBookIds.get(index) + " " + chapter) + "&style=oneVersePerLine&key=" + Constants.BIBLE_API_KEY;
        } else {
            index += step;
            // Example: from surah 114 a step of 1 gives 115, which is out of range, so nothing is
            // fetched.
            if (index < 1 || index > 114) return;
            url = Constants.QURAN_API_HOST + "/v1/surah/" + index + "/" + screen.versionAbbrTitle;
        }
        // Final copies, because the response lambda below can only capture effectively final
        // locals.
        final int bookOrSurahIndex = index, chapterId = chapter;
        // Only notLoaded hides the spinner in this class.
        screen.progressCircle.setVisibility(View.VISIBLE);
        // A new request queue is made for every step; Volley runs the response and error callbacks
        // on the main thread, which is why they may touch views.
        Volley.newRequestQueue(screen).add(new StringRequest(url, response -> {
            String name, text = "";
            try {
                if (bible) {
                    // Uses the display names when the screen has them, otherwise the book id,
                    // followed by the chapter number.
                    name = (screen.bookOrSurahNames == null ? screen.bibleBookIds : screen.bookOrSurahNames).get(bookOrSurahIndex)
                            + " " + chapterId;
                    // Blank lines are dropped, and every other line is trimmed and followed by a
                    // blank line, so each line becomes its own paragraph for the verse splitting
                    // below.
                    for (String line : response.split("\n")) {
                        if (!line.trim().isEmpty()) text += line.trim() + "\n\n";
                    }
                } else {
                    // Only this branch can throw JSONException; any missing key fails the whole
                    // load rather than showing partial text.
                    JSONObject surah = new JSONObject(response).getJSONObject("data");
                    name = surah.getString("englishName");
                    JSONArray ayahs = surah.getJSONArray("ayahs");
                    for (int i = 0; i < ayahs.length(); i++) text += ayahs.getJSONObject(i).getString("text") + "\n\n";
                }
            } catch (JSONException e) {
                notLoaded(screen);
                return;
            }
            String[] verses = ContentHelper.seperateTheContentIntoVerses(screen, text, "bible_verse");
            // The three empty strings are the reciting-stars, progress and progress-stars strings,
            // which setProgressStringsForULA fills next. The final 0 is the last finished practice
            // index, so the new activity starts with no practice done.
            UserLearningActivity learningActivity = new UserLearningActivity(new ContentModel(name, text, verses, "", "",
                    ContentHelper.getContentCategoryNameForDefautContents(screen, screen.sectionId)), "", "", "",
                    verses.length, CreateUserLearningActivity.createPracticesArray(verses), 0);
            CreateUserLearningActivity.setProgressStringsForULA(verses, learningActivity);
            Gson gson = new Gson();
            // The round trip through JSON turns the learning activity into the store's holder type
            // by matching field names. Nothing in it sets the content's section, so that is set
            // next.
            ContentHolder holder = gson.fromJson(gson.toJson(learningActivity), ContentHolder.class);
            holder.getContent().setSectionId(screen.sectionId);
            // The row id the store returns becomes the content id opened below.
            long id = screen.dbHelper.addContent(holder);

            Intent intent = new Intent(screen, InfoActivity.class);
            // These extras carry the holy-book position and version to the new screen, so its next
            // arrow can step on from the chapter or surah just opened.
            intent.putStringArrayListExtra("BIBLE_BOOK_IDS", screen.bibleBookIds);
            intent.putIntegerArrayListExtra("BIBLE_BOOK_CHAPTER_COUNTS", screen.bibleBookChapterCounts);
            intent.putExtra("BIBLE_CHAPTER_ID", chapterId);
            intent.putStringArrayListExtra("BOOK_OR_SURAH_NAMES", screen.bookOrSurahNames);
            intent.putExtra("BOOR_OR_SURAH_INDEX", bookOrSurahIndex);
            intent.putExtra("versionTitle", screen.versionTitle);
            intent.putExtra("versionAbrTitle", screen.versionAbbrTitle);
            intent.putExtra("versionLanguage", screen.versionLanguage);
            // Only the Bible needs the book id; for the Quran, bookOrSurahIndex is already the
            // surah number.
            if (bible) intent.putExtra("BOOK_ID", screen.bibleBookIds.get(bookOrSurahIndex));
            new FragmentHelper(screen, screen.dialog, screen.rootView).openContent(intent, String.valueOf(id),
                    screen.categoryName, screen.sectionId, screen.comingFromSectionId, screen.listener, true);
        }, error -> notLoaded(screen)));
    }

    /**
     * Shared error path for a failed request and an unreadable Quran response: hides the spinner
     * and tells the user the content can't be loaded.
     */
    private static void notLoaded(InfoActivity screen) {
        screen.progressCircle.setVisibility(View.GONE);
        UIHelper.showToast(screen, screen.getApplicationContext(), screen.getString(R.string.content_cannot_be_loaded));
    }
}
