/*
 * Shows holy-book entries as selectable cards and reacts to a tap according to the section the
 * adapter was built for. In the Bible section, tapping a book resets every visible card,
 * highlights the tapped one and saves its position in the host screen's full book list to
 * SharedPreferences. It then fills the chapters panel with a BibleChaptersAdapter for that book.
 * In the Quran section, a tap that LimitedVersionHelper allows downloads the surah's ayahs with
 * Volley, stores them as a new user learning activity and opens InfoActivity on it. The saved
 * position is read back on the first bind, so a Bible reader sees the last book selected and its
 * chapters shown. The activity passed in must be a HolyBooksContentsListActivity, because its book
 * list and progress bar are reached through casts.
 */
package com.sylalix.keypsd.learnpoemsfinal.Adapters.Bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.ContentHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.LimitedVersionHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.BookInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentModel;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.GetSelectedContent.CreateUserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks.HolyBooksContentsListActivity;
import com.sylalix.keypsd.learnpoemsfinal.Screens.ReadContent.Read.InfoActivity;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BibleBooksAdapter extends RecyclerView.Adapter<BibleBooksAdapter.MyViewHolder> {

    /**
     * Used for resources, preferences, starting screens and the casts to
     * HolyBooksContentsListActivity.
     */
    private Activity activity;
    private Context context;
    private Dialog dialog;
    /**
     * Rows shown by this adapter; it may be a filtered list whose book objects are also in the
     * screen's full list.
     */
    private List<BookInformation> list;
    /**
     * The chapters panel belongs to the screen; this adapter only shows, hides and fills it.
     */
    private LinearLayout chapters_layout;
    private TextView bookname_textView;
    private RecyclerView bible_chapters_recyclerView;
    private int section_id;
    /**
     * -1 means no book is selected, or the saved choice has not yet been read from preferences.
     */
    private int selected_bible_book_position = -1;

    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Middle part of the preference keys, so the Bible and Quran each keep their own saved book
     * and chapter positions.
     */
    private String sp_content_name = "";

    public BibleBooksAdapter(Activity activity, Context context, Dialog dialog, List<BookInformation> list,
                             LinearLayout chapters_layout, TextView bookname_textView, RecyclerView bible_chapters_recyclerView,
                             int section_id) {
        this.activity = activity;
        this.context = context;
        this.dialog = dialog;
        this.list = list;
        this.chapters_layout = chapters_layout;
        this.bookname_textView = bookname_textView;
        this.bible_chapters_recyclerView = bible_chapters_recyclerView;
        this.section_id = section_id;

        // Every key this adapter reads or writes lives in this one preferences file.
        mPrefs = activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();

        // For any other section id the name stays empty.
        if (section_id == Constants.BIBLE_SECTION_ID) {
            sp_content_name = "bible";
        } else if (section_id == Constants.QURAN_SECTION_ID) {
            sp_content_name = "quran";
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.content_adapter_layout, parent, false);
        // The parent is kept in the holder so a click can reach and restyle the sibling rows.
        MyViewHolder myViewHolder = new MyViewHolder(view, parent);
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Edit and delete options do not apply to these rows, so they are always hidden.
        holder.content_edit_del_options_layout.setVisibility(View.GONE);

        final BookInformation bookInformation = list.get(position);
        // The saved selection is the book's position in the screen's full list, which a search's
        // list shares its books with, so it names the same book in both.
        final int bookPosition = ((HolyBooksContentsListActivity) activity).books.indexOf(bookInformation);
        holder.title_tv.setText(bookInformation.getName().trim());
        holder.author_tv.setVisibility(View.GONE);

        // The saved position is read only while the field is still -1, which makes the first bind
        // load it.
        if (selected_bible_book_position == -1) {      //bible; when the app is first loaded
            selected_bible_book_position = mPrefs.getInt("selected_" + sp_content_name + "_book_position", -1);
            // Nothing was ever saved, so there is no book whose chapters could be shown.
            if (selected_bible_book_position == -1) {
               chapters_layout.setVisibility(View.GONE);
            }
        }

            // Every bind sets the colors either way, because a recycled card may still carry the
            // highlight of another book.
            if (section_id == Constants.BIBLE_SECTION_ID && selected_bible_book_position == bookPosition) {
                selectLastSelectedBibleBook(position, holder.contentAdapter_card1, holder.title_tv, holder.content_icon);
            } else {    //quran and unselected bible
                holder.contentAdapter_card1.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
                holder.title_tv.setTextColor(activity.getResources().getColor(R.color.statusbar_blue));
                setBgResourceOfCircle(holder.content_icon);
            }

        holder.contentAdapter_card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (section_id == Constants.BIBLE_SECTION_ID) {
                    // The book's position captured when the row was bound becomes the new selection.
                    selected_bible_book_position = bookPosition;
                    // Only rows currently attached to the parent are reset; detached rows are
                    // restyled when they are bound again, by the comparison in onBindViewHolder.
                    unselectAllVisibleBibleBooks(holder.viewGroup);
                    selectNewSelectedBibleBook(holder.contentAdapter_card1, holder.title_tv, holder.content_icon);

                    // Saving also clears the chapter position, because a chapter chosen in the
                    // previous book does not belong to this one.
                    writeSelectedBookToSharedPref(bookPosition);

                    setUpChaptersRecyclerView(bookInformation);

                } else if (section_id == Constants.QURAN_SECTION_ID) {

                    // When the limit check fails, nothing is shown and no request is sent.
                    if (LimitedVersionHelper.checkUsersLimits(activity, dialog) == false) {
                        return;
                    }

                    ((HolyBooksContentsListActivity) activity).progress_bar_layout_bible.setVisibility(View.VISIBLE);

                    // A new request queue is created on every tap.
                    RequestQueue queue = Volley.newRequestQueue(activity);
                    // The surah number comes with the surah (its id), so a row of a filtered list
                    // requests its own surah, e.g. ".../surah/36/<edition>". The edition comes from
                    // the same preference used for the Bible version.
                    String quran_url = Constants.QURAN_API_HOST + "/v1/surah/" + bookInformation.getId() + "/" +
                            mPrefs.getString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_ABR_TITLE, HolyBooksContentsListActivity.DEFAULT_BIBLE_ABBREVIATED_TITLE);

                    // One-element arrays let the anonymous listener below assign these values,
                    // since captured locals must be effectively final.
                    final String[] json_str = {""};
                    final ContentModel[] current_chapter_content = new ContentModel[1];

                    // Request a string response from the provided URL.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, quran_url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    ((HolyBooksContentsListActivity) activity).progress_bar_layout_bible.setVisibility(View.GONE);
                                    // Log the first 500 characters of the response string.
                                    json_str[0] = response;
                                    // Math.min keeps the substring in range when the response is
                                    // shorter than 500 characters.
                                    Log.i("json_str", json_str[0].substring(0, Math.min(500, json_str[0].length())));

                                    try {
                                        // The expected shape is
                                        // {"data":{"ayahs":[{"text":...},...]}}; a missing key
                                        // throws JSONException and ends in the catch, with the
                                        // progress bar already hidden.
                                        JSONObject jsonObject = new JSONObject(json_str[0]);

                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                        JSONArray ayahsArray = dataObject.getJSONArray("ayahs");

                                        // If the ayahs array is empty, get(0) throws here, so
                                        // nothing is saved and no screen opens.
                                        Log.i("json_str", "text: " + ((JSONObject)ayahsArray.get(0)).getString("text"));

                                        int new_content_index = 0;
                                        // Scans for the first unused key: if "content_fromUser-0"
                                        // and "-1" hold text and "-2" is empty, the new content
                                        // gets index 2.
                                        for ( ; ! (mPrefs.getString("content_fromUser-" + new_content_index, "").equals("")); new_content_index++ );     //the loop finishes and new_content_index is the next available content index


                                        String content_ = "";

                                        // Each ayah is followed by a blank line, so ayahs "A" and
                                        // "B" give "A\n\nB\n\n".
                                        for (int j = 0; j < ayahsArray.length(); j++) {
                                            content_ += ((JSONObject)ayahsArray.get(j)).getString("text") +"\n\n";
                                        }

                                        //saving data to a ContentModel object
                                        String[] content_verses_array = ContentHelper.seperateTheContentIntoVerses(
                                                activity, content_, "bible_verse");

                                        // The surah's name becomes the title, and the free index
                                        // found above is stored as a string.
                                        current_chapter_content[0] = new ContentModel(
                                                bookInformation.getName(), content_, content_verses_array,
                                                "", String.valueOf(new_content_index), ContentHelper.getContentCategoryNameForDefautContents(activity, Constants.QURAN_SECTION_ID));

                                        // The verse count is the length of the verse array: the whole text, then one entry per ayah.
                                        UserLearningActivity new_user_learning_activity = new UserLearningActivity(current_chapter_content[0], "", "","",
                                                content_verses_array.length, new ArrayList<>(), 0);
                                        // The activity is stored before InfoActivity is opened,
                                        // and InfoActivity receives the same object.
                                        CreateUserLearningActivity.writeNewUserLearningActivity(activity, new_user_learning_activity);

                                        Intent info_intent = new Intent(activity, InfoActivity.class);
                                        info_intent.putExtra("current_userLearningActivity", new_user_learning_activity);
                                        activity.startActivity(info_intent);

                                   } catch (JSONException e) {
                                        // A parse failure is only logged, so the user sees the
                                        // progress bar vanish with no new screen.
                                        Log.i("json_str", e.toString());
                                    }

                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network errors and timeouts end here; only the progress bar is
                            // reset.
                            Log.i("json_str", "That didn't work!: " + error.toString());
                            ((HolyBooksContentsListActivity) activity).progress_bar_layout_bible.setVisibility(View.GONE);
                        }
                    });

                    // The request may wait 30000 ms (30 s) before timing out. A failed attempt is
                    // not retried: it goes to the error listener.
                    stringRequest.setRetryPolicy(new RetryPolicy() {
                        @Override
                        public int getCurrentTimeout() {
                            return 30000;
                        }

                        @Override
                        public int getCurrentRetryCount() {
                            return 30000;
                        }

                        @Override
                        public void retry(VolleyError error) throws VolleyError {
                            // Throwing the error instead of retrying ends the request at once.
                            throw error;
                        }
                    });
                    // Add the request to the RequestQueue.
                    queue.add(stringRequest);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size of the list given to the constructor, which may be filtered rather than the
        // screen's full list.
        return list.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CardView contentAdapter_card1;
        TextView title_tv, author_tv;
        LinearLayout content_edit_del_options_layout;
        ImageView content_icon;
        /**
         * The RecyclerView the row was created in, which is used to reach every attached sibling
         * row.
         */
        ViewGroup viewGroup;

        public MyViewHolder(View view, ViewGroup viewGroup) {
            super(view);
            content_edit_del_options_layout = view.findViewById(R.id.content_edit_del_options_layout);
            contentAdapter_card1 = view.findViewById(R.id.contentAdapter_card1);
            title_tv = view.findViewById(R.id.title_tv);
            author_tv = view.findViewById(R.id.author_tv);
            content_icon = view.findViewById(R.id.content_icon);
            this.viewGroup = viewGroup;
        }
    }

         /**
          * Uses the same circle image that unselectAllVisibleBibleBooks sets on unselected rows.
          */
         private void setBgResourceOfCircle(ImageView circle_imageView) {

                 circle_imageView.setImageResource(R.drawable.blue_circle);
        }


        /**
         * Runs whenever the saved book's row is bound, for example when it scrolls back into view.
         * Each run rebuilds the chapters panel with a fresh adapter.
         */
        private void selectLastSelectedBibleBook (int position, CardView contentAdapter_card1, TextView title_tv, ImageView content_icon) {
            final BookInformation bookInformation = list.get(position);

            selectNewSelectedBibleBook(contentAdapter_card1, title_tv, content_icon);

            if (section_id == Constants.BIBLE_SECTION_ID) {
                setUpChaptersRecyclerView(bookInformation);
            }
        }


    /**
     * commit() writes synchronously, so both keys are stored before the chapters panel is rebuilt.
     */
    private void writeSelectedBookToSharedPref(int position) {
        prefsEditor.putInt("selected_" + sp_content_name + "_book_position", position);
        prefsEditor.putInt("selected_" + sp_content_name + "_chapter_position", -1);
        prefsEditor.commit();
    }

    /**
     * Reads the card parts of each attached child by id and applies the unselected white and blue
     * style.
     */
    private void unselectAllVisibleBibleBooks(ViewGroup viewGroup) {
        if(viewGroup != null) {
            for (int i=0; i<viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);

                CardView contentAdapter_card1 = child.findViewById(R.id.contentAdapter_card1);
                TextView title_tv = child.findViewById(R.id.title_tv);
                ImageView content_icon = child.findViewById(R.id.content_icon);

                contentAdapter_card1.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
                title_tv.setTextColor(activity.getResources().getColor(R.color.statusbar_blue));
                content_icon.setImageResource(R.drawable.blue_circle);
            }
        }
        }


        /**
         * The highlight style is the reverse of the unselected one: blue card, white title and
         * white circle.
         */
        private void selectNewSelectedBibleBook(CardView contentAdapter_card1, TextView title_tv, ImageView content_icon) {

            contentAdapter_card1.setCardBackgroundColor(activity.getResources().getColor(R.color.verseoption_blue));
            title_tv.setTextColor(activity.getResources().getColor(R.color.white));
            content_icon.setImageResource(R.drawable.white_circle);
        }


        /**
         * Each call creates a new chapters adapter for the given book, so the panel always matches
         * the latest selection.
         */
        private void setUpChaptersRecyclerView(BookInformation bookInformation) {
            chapters_layout.setVisibility(View.VISIBLE);
            bookname_textView.setText(bookInformation.getName());

            //Set up BibleChaptersAdapter
            BibleChaptersAdapter bibleChaptersAdapter = new BibleChaptersAdapter(activity, context, dialog, bookInformation);
            bibleChaptersAdapter.notifyDataSetChanged();

            bible_chapters_recyclerView.setAdapter(bibleChaptersAdapter);
            bible_chapters_recyclerView.setLayoutManager(new LinearLayoutManager(activity));

            // Scrolls to the saved chapter of the current book, or to the top when no chapter key
            // exists.
            bible_chapters_recyclerView.scrollToPosition(mPrefs.getInt("selected_" + sp_content_name + "_chapter_position", 0));
        }
    }
