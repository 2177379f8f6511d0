/*
 * Keeps learning activities and quiz results in a local SQLite database, opened for writing when
 * the repository is built. Whole objects are stored as Gson JSON, with a few fields copied into
 * columns so that queries can filter and sort. On reading, readRow writes the row id, section and
 * last seen time back into the object, so the columns win over what the JSON holds.
 * addAssetsContentsToDB seeds the table once, addContent and recordOpened write rows, and the
 * section and quiz queries read them back.
 */
package helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import models.ContentHolder;
import quizmodels.QuizPerformance;

/**
 * The other version's store, the SQLite database CONTENTS_DATABASE. A LearningActivities row keeps
 * one learning activity as JSON, with the columns its queries read: Id, SectionId, Category and
 * LastSeenTime. A Quizzes row keeps one taken quiz as JSON, with the learning activity's row id
 * (ULA_ID), the verses it was on and its state (1: finished).
 */
public class ContentRepository extends SQLiteOpenHelper {

    /**
     * readRow reads these columns by index 0 to 3, so this list and readRow must change together.
     */
    private static final String ROW_COLUMNS = "Id, SectionId, LastSeenTime, Content";

    public final Context context;
    public final SQLiteDatabase database;
    private final Gson gson = new Gson();

    public ContentRepository(Context context) {
        super(context, "CONTENTS_DATABASE", null, 1);
        this.context = context;
        // Opened once here; for a new database file, this first open runs onCreate, which creates
        // both tables.
        database = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, ids of deleted rows are never handed out again.
        db.execSQL("CREATE TABLE LearningActivities (Id INTEGER PRIMARY KEY AUTOINCREMENT, SectionId INTEGER,"
                + " Category TEXT, LastSeenTime INTEGER, Content TEXT)");
        db.execSQL("CREATE TABLE Quizzes (Id INTEGER PRIMARY KEY AUTOINCREMENT, ULA_ID INTEGER, VERSE_IDS TEXT,"
                + " QUIZ_STATE INTEGER, QUIZ TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a learning activity as a new row and returns the row's id; its section and category
     * come from its content.
     */
    public long addContent(ContentHolder holder) {
        // Section and category are copied from the content's own fields so that getSectionContents
        // can filter without parsing JSON.
        ContentValues values = new ContentValues();
        values.put("SectionId", holder.getContent().getSectionId());
        values.put("Category", holder.getContent().getContent_category());
        values.put("LastSeenTime", holder.getLastSeenTime());
        values.put("Content", gson.toJson(holder));
        // SQLite's insert returns -1 when the row could not be written.
        return database.insert("LearningActivities", null, values);
    }

    /**
     * The row's learning activity, its content carrying the row id and section; null when there is no such row.
     */
    public ContentHolder getContentById(int id) {
        try (Cursor cursor = database.rawQuery("SELECT " + ROW_COLUMNS + " FROM LearningActivities WHERE Id = ?",
                new String[]{String.valueOf(id)})) {
            // Id is the primary key, so there is at most one row to read.
            return cursor.moveToFirst() ? readRow(cursor) : null;
        }
    }

    public int getSectionId(int id) {
        try (Cursor cursor = database.rawQuery("SELECT SectionId FROM LearningActivities WHERE Id = ?",
                new String[]{String.valueOf(id)})) {
            // A missing row gives 0, the same value a stored section 0 would give.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    /**
     * The learning activity of the cursor's row (columns ROW_COLUMNS), its content carrying the
     * row id and section.
     */
    private ContentHolder readRow(Cursor cursor) {
        // Index 3 is Content per ROW_COLUMNS; the JSON supplies the rest of the object.
        ContentHolder holder = gson.fromJson(cursor.getString(3), ContentHolder.class);
        // The row id overrides any id in the JSON, so a holder gets its id only when read back
        // from here; recordOpened depends on that id.
        holder.getContent().setContentId(String.valueOf(cursor.getInt(0)));
        holder.getContent().setSectionId(cursor.getInt(1));
        holder.setLastSeenTime(cursor.getLong(2));
        return holder;
    }

    /**
     * Saves an opened learning activity back into its row: its practices and last seen time.
     */
    public void recordOpened(ContentHolder holder) {
        ContentValues values = new ContentValues();
        // Only LastSeenTime and Content change; SectionId and Category keep the values addContent
        // wrote.
        values.put("LastSeenTime", holder.getLastSeenTime());
        values.put("Content", gson.toJson(holder));
        // Matches on the content id that readRow set; a holder whose content id is not a row id
        // updates nothing.
        database.update("LearningActivities", values, "Id = ?", new String[]{holder.getContent().getContentId()});
    }

    /**
     * Seeds an empty store with the learning activities shipped in the assets folder "contents"
     * (one JSON file each, in the saved slots' format). Adds nothing when the assets hold none.
     */
    public void addAssetsContentsToDB() {
        // Seeding runs only while the table is empty, so calling this on every start adds the
        // assets just once.
        if (DatabaseUtils.queryNumEntries(database, "LearningActivities") > 0) return;
        try {
            for (String file : context.getAssets().list("contents")) {
                try (InputStream in = context.getAssets().open("contents/" + file);
                     Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
                    // An empty file yields an empty string instead of a scanner exception.
                    addContent(gson.fromJson(scanner.hasNext() ? scanner.next() : "", ContentHolder.class));
                }
            }
        } catch (IOException e) {
            // Logged and swallowed: files read before the failure stay added and the rest are
            // skipped.
            Log.e("ContentRepository", "Assets contents could not be read", e);
        }
    }

    /**
     * The learning activities a contents list shows, most recently seen first. Sections 100 and
     * 101 (the last activities) hold every row but the Bible's and the Quran's (5 and 6); sections
     * 3 and 4 hold their own rows. A category, when given, keeps only its rows.
     */
    public List<ContentHolder> getSectionContents(int sectionId, String categoryName) {
        List<String> args = new ArrayList<>();
        String where;
        // For either of these two constants the filter has no placeholder; for section 3 it
        // becomes SectionId = ? with the argument "3".
        if (sectionId == Constants.SON_AKTIVITELER_SECTION_ID || sectionId == Constants.ICERIK_EKLE_SECTION_ID) {
            where = "SectionId != 5 AND SectionId != 6";
        } else {
            where = "SectionId = ?";
            args.add(String.valueOf(sectionId));
        }
        // A null or empty category means no category filter. Otherwise the category is appended
        // after any section argument, which matches the placeholder order.
        if (categoryName != null && !categoryName.isEmpty()) {
            where += " AND Category = ?";
            args.add(categoryName);
        }
        List<ContentHolder> contents = new ArrayList<>();
        // Newest LastSeenTime first; rows with equal times come in no guaranteed order.
        try (Cursor cursor = database.rawQuery("SELECT " + ROW_COLUMNS + " FROM LearningActivities WHERE " + where
                + " ORDER BY LastSeenTime DESC", args.toArray(new String[0]))) {
            while (cursor.moveToNext()) contents.add(readRow(cursor));
        }
        return contents;
    }

    /**
     * Saves a finished quiz (QUIZ_STATE 1).
     */
    public void addQuiz(QuizPerformance quiz) {
        ContentValues values = new ContentValues();
        // The learning activity's row id taken from the quiz; it links the quiz to
        // LearningActivities.
        values.put("ULA_ID", quiz.getContentId());
        values.put("VERSE_IDS", quiz.getVerseIds());
        // Always 1, so every stored quiz counts as finished for getQuiz.
        values.put("QUIZ_STATE", 1);
        values.put("QUIZ", gson.toJson(quiz));
        database.insert("Quizzes", null, values);
    }

    /**
     * The last quiz taken on these verses of the learning activity; null when there is none.
     */
    public QuizPerformance getQuizData(int ulaId, String verseIds) {
        // VERSE_IDS must match as an exact string. The highest Id is the most recent insert.
        return readQuiz("SELECT QUIZ FROM Quizzes WHERE ULA_ID = ? AND VERSE_IDS = ? ORDER BY Id DESC LIMIT 1",
                String.valueOf(ulaId), verseIds);
    }

    /**
     * The last finished quiz of the learning activity; null when there is none.
     */
    public QuizPerformance getQuiz(int ulaId) {
        return readQuiz("SELECT QUIZ FROM Quizzes WHERE ULA_ID = ? AND QUIZ_STATE = 1 ORDER BY Id DESC LIMIT 1",
                String.valueOf(ulaId));
    }

    private QuizPerformance readQuiz(String sql, String... args) {
        try (Cursor cursor = database.rawQuery(sql, args)) {
            // Both callers select only QUIZ, so it is column 0.
            return cursor.moveToFirst() ? gson.fromJson(cursor.getString(0), QuizPerformance.class) : null;
        }
    }
}
