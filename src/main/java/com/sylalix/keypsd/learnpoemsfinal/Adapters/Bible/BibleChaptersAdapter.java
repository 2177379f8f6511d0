/*
 * Shows one row per chapter of a Bible book, numbered from 1. A tap checks the usage limits,
 * stores the chapter position in prefs, shows the host screen's progress layout and sends a Volley
 * GET for the passage in the version saved in prefs. On success the text is reshaped to one verse
 * per paragraph and saved as a new content and a new learning activity, and InfoActivity opens
 * with it. On error the progress layout is hidden and a toast is shown. The activity must be a
 * HolyBooksContentsListActivity, because both paths cast to it.
 */
package com.sylalix.keypsd.learnpoemsfinal.Adapters.Bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LimitedVersionHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.BookInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks.HolyBooksContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;

/**
 * Lists the chapters of a Bible book. A tap fetches the chapter's text (api.biblia.com), saves it
 * as a new learning activity and opens InfoActivity with it, as the Quran branch of
 * BibleBooksAdapter does for a surah.
 */
public class BibleChaptersAdapter extends RecyclerView.Adapter<BibleChaptersAdapter.MyViewHolder> {

    private Activity activity;
    private Context context;
    private Dialog dialog;
    private BookInformation bookInformation;

    /**
     * Holds the selected chapter position, the chosen version abbreviation and the
     * content_fromUser slots that are scanned for a free index.
     */
    private SharedPreferences mPrefs;

    public BibleChaptersAdapter(Activity activity, Context context, Dialog dialog, BookInformation bookInformation) {
        this.activity = activity;
        this.context = context;
        this.dialog = dialog;
        this.bookInformation = bookInformation;
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_adapter_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows reuse the content layout: the edit/delete options and the author are hidden, and
        // the title is the chapter number counted from 1, so position 0 shows 1.
        holder.content_edit_del_options_layout.setVisibility(View.GONE);
        holder.author_tv.setVisibility(View.GONE);
        holder.title_tv.setText(String.valueOf(position + 1));
        holder.content_icon.setImageResource(R.drawable.blue_circle);

        holder.contentAdapter_card1.setOnClickListener(v -> {
            // Stops before any network work when the user's limits are not met.
            if (!LimitedVersionHelper.checkUsersLimits(activity, dialog)) {
                return;
            }
            // commit writes synchronously, so the position is stored before the request starts.
            mPrefs.edit().putInt("selected_bible_chapter_position", position).commit();

            ((HolyBooksContentsListActivity) activity).progress_bar_layout_bible.setVisibility(View.VISIBLE);

            // For a book named Genesis at position 2 this gives Genesis 3.
            String chapter_name = bookInformation.getName() + " " + (position + 1);
            // The passage is the book id plus the chapter number, URL-encoded; for example id Gen
            // at position 0 becomes Gen%201. The version falls back to
            // DEFAULT_BIBLE_ABBREVIATED_TITLE when none is stored.
            String bible_url = Constants.BIBLE_API_HOST + "/v1/bible/content/" +
                    mPrefs.getString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_ABR_TITLE, HolyBooksContentsListActivity.DEFAULT_BIBLE_ABBREVIATED_TITLE) +
                    ".txt?passage=" + Uri.encode(bookInformation.getId() + " " + (position + 1)) +
                    "&style=oneVersePerLine&key=" + Constants.BIBLE_API_KEY;

            StringRequest stringRequest = new StringRequest(Request.Method.GET, bible_url, response -> {
                // One verse per line; each verse ends with a blank line, which the verse split
                // below relies on.
                String content_ = "";
                // Blank lines are dropped and each kept line is trimmed. Lines "a", "", " b"
                // therefore give a followed by two newlines, then b followed by two newlines.
                for (String line : response.split("\n")) {
                    if (!line.trim().isEmpty()) content_ += line.trim() + "\n\n";
                }

                // The first free content_fromUser-<n> slot
                int new_content_index = 0;
                // Counts up from 0 and stops at the first slot that is missing or empty. If slots
                // 0 and 1 are filled and 2 is not, this gives 2, which becomes the new content's
                // id.
                for ( ; ! (mPrefs.getString("content_fromUser-" + new_content_index, "").equals("")); new_content_index++ );

                // Entry 0 of the result is the whole text and each later entry is one verse, split
                // at the blank lines built above.
                String[] content_verses_array = ContentHelper.seperateTheContentIntoVerses(activity, content_, "bible_verse");

                ContentModel contentModel = new ContentModel(chapter_name, content_, content_verses_array, "",
                        String.valueOf(new_content_index), ContentHelper.getContentCategoryNameForDefautContents(activity, Constants.BIBLE_SECTION_ID));

                // The verse count passed is the array's length, which includes entry 0 holding the
                // whole text.
                UserLearningActivity new_user_learning_activity = new UserLearningActivity(contentModel, "", "", "",
                        content_verses_array.length, new ArrayList<>(), 0);
                CreateUserLearningActivity.writeNewUserLearningActivity(activity, new_user_learning_activity);

                Intent info_intent = new Intent(activity, InfoActivity.class);
                // The same object that was just written is handed to InfoActivity, so both see
                // identical content and verse data.
                info_intent.putExtra("current_userLearningActivity", new_user_learning_activity);
                activity.startActivity(info_intent);
            }, error -> {
                // Hides the progress layout and tells the user the chapter could not be loaded;
                // tapping again sends a new request.
                Log.i("json_str", "That didn't work!: " + error.toString());
                ((HolyBooksContentsListActivity) activity).progress_bar_layout_bible.setVisibility(View.GONE);
                UIHelper.showToast(activity, context, activity.getString(R.string.content_cannot_be_loaded));
            });

            // Each attempt may wait 30000 ms (30 s) before timing out.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
            Volley.newRequestQueue(activity).add(stringRequest);
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the book's chapter count; a book made with the name-only constructor
        // has 0 and shows no rows.
        return bookInformation.getChapter_count();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView contentAdapter_card1;
        TextView title_tv, author_tv;
        LinearLayout content_edit_del_options_layout;
        ImageView content_icon;

        public MyViewHolder(View view) {
            super(view);
            content_edit_del_options_layout = view.findViewById(R.id.content_edit_del_options_layout);
            contentAdapter_card1 = view.findViewById(R.id.contentAdapter_card1);
            title_tv = view.findViewById(R.id.title_tv);
            author_tv = view.findViewById(R.id.author_tv);
            content_icon = view.findViewById(R.id.content_icon);
        }
    }
}
