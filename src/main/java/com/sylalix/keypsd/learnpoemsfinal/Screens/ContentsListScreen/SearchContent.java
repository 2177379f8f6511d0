/*
 * Filters the contents screen's list by a typed filter and puts a fresh adapter on the recycler
 * view. One getData overload handles Bible book lists, and the other handles poem and speech lists
 * with their matching activities. Matching is a case-insensitive substring test, and an empty
 * filter keeps every entry because every string contains the empty string. The constructor sets
 * the search box hint for the section right away.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylalix.keypsd.learnpoemsfinal.Adapters.Bible.BibleBooksAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Adapters.ContentAdapter;
import com.sylalix.keypsd.learnpoemsfinal.Models.BookInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.ContentInformation;
import com.sylalix.keypsd.learnpoemsfinal.Models.UserLearningActivity;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.List;

public class SearchContent {

    private Activity activity;
    private Context context;
    private RecyclerView contentsRecyclerView;
    private SearchView searchView;
    private int current_section_id;
    private Dialog dialog;



    /**
     * Sets the hint at once, so searchView must be non-null here.
     */
    public SearchContent(Activity activity, Context context, RecyclerView contentsRecyclerView, SearchView searchView, int current_section_id, Dialog dialog) {
        this.activity = activity;
        this.context = context;
        this.contentsRecyclerView = contentsRecyclerView;
        this.searchView = searchView;
        this.current_section_id = current_section_id;
        this.dialog = dialog;
        setSearchString();
    }





    public void getData(String filter, List<BookInformation> bookInformations, LinearLayout searchLayout, TextView deleteSearchText, RecyclerView contentRecyclerView) {

        List<BookInformation> filteredBookInformation = new ArrayList<>();


        // Without a search view or a list, the input passes through unfiltered. A null list then
        // ends the method with no adapter change.
        if(searchView != null && bookInformations != null)
            for(BookInformation bookInformation : bookInformations){

                if (bookInformation.getName().toLowerCase().contains(filter.toLowerCase())){

                    filteredBookInformation.add(bookInformation);
                }
            }
        else
            filteredBookInformation = bookInformations;



        if(filteredBookInformation == null){
            return;
        }





        BibleBooksAdapter bibleBooksAdapter = new BibleBooksAdapter(activity, context, dialog, filteredBookInformation, searchLayout, deleteSearchText, contentRecyclerView,
                current_section_id);

        // Unlike the content overload, no layout manager is set here, so the recycler keeps the
        // one it already has.
        contentsRecyclerView.setAdapter(bibleBooksAdapter);

    }





    public void getData(String filter, List<ContentInformation> contentInformations, List<UserLearningActivity> userLearningActivities) {

        List<ContentInformation> filteredContentInformation = new ArrayList<>();
        List<UserLearningActivity> filteredUserLearningActivities = new ArrayList<>();



        if(searchView != null && contentInformations != null){

            // i counts every entry, matched or not, so it stays equal to the position of
            // contentInformation in the full list.
            int i=0;

            for(ContentInformation contentInformation : contentInformations){

                // A match on either the name or the author keeps the entry, so a filter that
                // matches an author keeps all of that author's items.
                if (contentInformation.getName().toLowerCase().contains(filter.toLowerCase())
                        || contentInformation.getAuthor().toLowerCase().contains(filter.toLowerCase())){

                    filteredContentInformation.add(contentInformation);

                    // Relies on userLearningActivities being aligned with contentInformations and
                    // at least as long. If the entry at position 2 matches, the activity at
                    // position 2 goes with it.
                    filteredUserLearningActivities.add(userLearningActivities.get(i));

                }

                i++;
            }
        }
        else
            filteredContentInformation = contentInformations;



        if(filteredContentInformation == null){
            return;
        }





        ContentAdapter adapter_content = new ContentAdapter(
                activity,
                context,
                filteredContentInformation,
                filteredUserLearningActivities,
                current_section_id,
                dialog
                );


        contentsRecyclerView.setAdapter(adapter_content);
        contentsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));


    }




    /**
     * Sections other than Bible and Quran keep the general search hint.
     */
    private void setSearchString(){

        String search_string = activity.getString(R.string.search);

        if(current_section_id == Constants.BIBLE_SECTION_ID){
            search_string = activity.getString(R.string.search_bible_book);
        }
        else if(current_section_id == Constants.QURAN_SECTION_ID){
            search_string = activity.getString(R.string.search_quran);
        }


        searchView.setQueryHint(search_string);
    }


}
