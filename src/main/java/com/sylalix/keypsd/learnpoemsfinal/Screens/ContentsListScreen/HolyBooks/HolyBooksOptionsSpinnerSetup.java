/*
 * Fills one Spinner on the holy-books screen with either languages or editions, chosen by
 * itemType, and turns the user's picks into saved preferences and reloads on the host
 * HolyBooksContentsListActivity. setup() builds the items through getItems(). That call also fills
 * languageCodesList and, for Bible editions, narrows versionList to the current language, so item
 * positions, codes and versions share one index. setup() then preselects the entry that matches
 * the stored choice. A later pick is written to the "SP_name" preferences, the stored book and
 * chapter are reset, and the activity is asked to reload.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.LanguageHelper;
import com.sylalix.keypsd.learnpoemsfinal.Helpers.UIHelper;
import com.sylalix.keypsd.learnpoemsfinal.Models.BibleVersion;
import com.sylalix.keypsd.learnpoemsfinal.R;
import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HolyBooksOptionsSpinnerSetup {
    private String itemType;
    private Spinner spinner;
    private Activity activity;
    private Context context;
    /**
     * Counts onItemSelected calls. The first call comes from the selection the Spinner starts
     * with, not from a user, so only calls after it are saved.
     */
    private int spinner_user_select=0;
    private List<String> languageList;
    /**
     * Language codes in the same order as the displayed names, filled by getLanguagesList. The
     * list starts empty, so its positions line up with the adapter's items.
     */
    private List<String> languageCodesList;
    private List<BibleVersion> versionList;
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor prefsEditor;
    private Quran quran;
    private int section_id;

    public HolyBooksOptionsSpinnerSetup(Activity activity, Context context, Spinner spinner, String itemType, int section_id, List<String> languageList, List<BibleVersion> versionList) {
        this.activity = activity;
        this.context = context;
        this.spinner = spinner;
        this.itemType = itemType;
        this.section_id = section_id;
        this.languageList = languageList;
        this.languageCodesList = new ArrayList<>();
        this.versionList = versionList;
        // This is the same preferences file that Quran.getFinalLanguage reads, so both see the
        // same stored language.
        mPrefs = this.activity.getSharedPreferences("SP_name", Context.MODE_PRIVATE);
        prefsEditor = mPrefs.edit();
        // Used for getFinalLanguage and, when the Quran language changes, to fetch that language's
        // editions. Each instance creates its own Volley queue.
        quran = new Quran(activity, context);
    }

    public void setup(){
        // A one-element array lets the anonymous adapter and listener change the highlighted
        // position, which a plain local int could not allow.
        final int[] version_spinner_pos = {0};
        List<String> items = getItems();
        //fit items (languages or versions) to dropdown, highlighting the selected one
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_custom_item, items) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Passing null instead of convertView inflates a fresh row, so a reused row never
                // keeps another position's highlight colour.
                View view = super.getDropDownView(position, null, parent);

                if (position == version_spinner_pos[0]) {
                    view.setBackgroundColor(activity.getResources().getColor(R.color.verseoption_blue));
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        //set up touch listener
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The size check treats a list with one entry or none as not yet loaded. Returning
                // false still lets the Spinner handle the touch and open, so the toast is only a
                // hint.
                boolean check = itemType.equals("languages");
                int toast_dialog_message_id = check ? R.string.languages_loading : R.string.versions_loading;
                List<?> list_to_check = check ? languageList : versionList;
                if (list_to_check.size() <= 1){//show a loading message while the list is not loaded yet
                    UIHelper.showToast(activity, context, activity.getString(toast_dialog_message_id));
                }

                return false;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Builds the prefix of the per-section keys, for example
                // "selected_bible_book_position".
                String type="";
                if (section_id==Constants.BIBLE_SECTION_ID){
                    type = "bible";
                }
                else if (section_id==Constants.QURAN_SECTION_ID){
                    type = "quran";
                }
                spinner_user_select++;
                if (spinner_user_select>1){
                    if (itemType.equals("languages")) {
                        version_spinner_pos[0] = position;
                        // Saves the language code, not the display name, by reading the same
                        // position from languageCodesList.
                        prefsEditor.putString(HolyBooksContentsListActivity.SELECTED_LANGUAGE_ABR_TITLE, languageCodesList.get(position));
                        List<BibleVersion> sortedList = new ArrayList<>();
                        if (section_id == Constants.BIBLE_SECTION_ID) {
                            sortedList = filterVersionsByLanguage(languageCodesList.get(position));
                        } else if (section_id == Constants.QURAN_SECTION_ID) {
                            sortedList = versionList;
                        }
                        // The filtered list must not be empty: its first version becomes the new
                        // selection. For the Quran these are still the editions of the language
                        // left, until the editions request below saves the first new one.
                        prefsEditor.putString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_TITLE, sortedList.get(0).getTitle());
                        prefsEditor.putString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_ABR_TITLE, sortedList.get(0).getAbbreviatedTitle());
                        // Resets the book and chapter to -1 so that no book or chapter stays
                        // selected after the edition changes.
                        prefsEditor.putInt("selected_" + type + "_book_position", -1);
                        prefsEditor.putInt("selected_" + type + "_chapter_position", -1);
                        // commit writes synchronously, so the new values are stored before the
                        // reload calls below run.
                        prefsEditor.commit();

                        ((HolyBooksContentsListActivity) activity).chapters_layout.setVisibility(View.GONE);
                        if (section_id == Constants.BIBLE_SECTION_ID) {
                            ((HolyBooksContentsListActivity) activity).setBibleVersionsSpinner();
                            ((HolyBooksContentsListActivity) activity).getBooksFromAPI();
                        } else if (section_id == Constants.QURAN_SECTION_ID) {
                            // Versions arrive asynchronously. That request's callback saves the
                            // first of them as the selection and rebuilds the versions spinner.
                            quran.getQuranVersionsByLanguage(languageCodesList.get(position), true);
                            ((HolyBooksContentsListActivity) activity).getBooksFromAPI();
                        }

                    }
                    else if (itemType.equals("versions")) {
                        // This versionList is the list the titles came from (narrowed by language
                        // for the Bible in getVersionTitlesList), so position points straight at
                        // the chosen edition.
                        version_spinner_pos[0] =position;
                        int i=0;
                        for (BibleVersion version: versionList){
                            Log.i("denemeleerrr", i+": "+version.getTitle()+" "+version.getAbbreviatedTitle());
                            i++;
                        }
                        Log.i("denemeleerrr", "version degisti: "+versionList.get(position).getTitle()+" "+versionList.get(position).getAbbreviatedTitle());
                        prefsEditor.putString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_TITLE, versionList.get(position).getTitle());
                        prefsEditor.putString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_ABR_TITLE, versionList.get(position).getAbbreviatedTitle());
                        prefsEditor.putInt("selected_" + type + "_book_position", -1);
                        prefsEditor.putInt("selected_" + type + "_chapter_position", -1);
                        prefsEditor.commit();
                        ((HolyBooksContentsListActivity) activity).chapters_layout.setVisibility(View.GONE);
                        ((HolyBooksContentsListActivity) activity).getBooksFromAPI();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        List<BibleVersion> tempList = new ArrayList<>();

        // Ends as the index of the stored choice, or as the list's size when nothing matches.
        int sndindex = 0;
        if (itemType.equals("versions")) {
            if (section_id == Constants.BIBLE_SECTION_ID) {//process intermediate list for Bible section
                // Filters by the same language as getVersionTitlesList, so these indices agree
                // with the adapter's items.
                tempList = filterVersionsByLanguage(quran.getFinalLanguage());
            } else if (section_id == Constants.QURAN_SECTION_ID) {
                tempList = versionList;
            }
            for (BibleVersion version : tempList) {
                // Matches by title against the stored edition, or against the activity's default
                // title when none is stored.
                if (version.getTitle().equals(mPrefs.getString(HolyBooksContentsListActivity.SELECTED_BIBLE_VERSION_TITLE, HolyBooksContentsListActivity.DEFAULT_BIBLE_TITLE))) {
                    break;
                }
                sndindex++;
            }

        }
        else if (itemType.equals("languages")) {
            String lng = quran.getFinalLanguage();
            Log.i("lango_deneme", "itemType eq lang ? : "+lng);
            // getItems must have run first to fill languageCodesList. The match is on codes, not
            // on display names.
            for (String lang : languageCodesList) {
                if (lang.equals(lng)) {
                    break;
                }
                sndindex++;
            }
        }


        version_spinner_pos[0] = sndindex;
        // && binds tighter than ||, so each item type is checked against its own list. Example:
        // three editions and no match give sndindex 3, which fails 3 < 3, so the spinner keeps its
        // first item.
        if (itemType.equals("versions") && sndindex < tempList.size() || itemType.equals("languages") && sndindex < languageList.size()){
            spinner.setSelection(sndindex);
        }

    }

    public List<String> getItems(){
        //versions are filtered by the selected language

        List<String> items = new ArrayList<>();

        if (itemType.equals("languages")){
            items = getLanguagesList();
            // Replaces the given list of codes with display names. For the Quran, getLanguagesList
            // has already read the codes, and the touch listener later checks this list's size.
            languageList = items;
        }
        else if (itemType.equals("versions")){
            items = getVersionTitlesList();
        }
        return items;
    }

    private List<String> getLanguagesList() {
        List<String> displayList = new ArrayList<>();
        if (section_id == Constants.BIBLE_SECTION_ID) {
            // The HashSet drops duplicate codes and has no fixed order. Names and codes are still
            // added in the same loop, so their positions match.
            Set<String> uniqueLangs = new HashSet<>();
            for (BibleVersion version : versionList) {
                uniqueLangs.add(version.getLanguage());
            }
            for (String s : uniqueLangs) {
                displayList.add(LanguageHelper.getDisplayLanguage(s));
                // Appends without clearing, so the codes keep pace with displayList only as long
                // as languageCodesList started empty.
                languageCodesList.add(s);
            }
        } else if (section_id == Constants.QURAN_SECTION_ID) {
            for (String s : languageList) {
                displayList.add(LanguageHelper.getDisplayLanguage(s));
                languageCodesList.add(s);
            }
        }
        return displayList;
    }

    private List<String> getVersionTitlesList(){
        List<String> displayList = new ArrayList<>();
        if (section_id == Constants.BIBLE_SECTION_ID) {
            List<BibleVersion> finalList = filterVersionsByLanguage(quran.getFinalLanguage());
            for (BibleVersion version : finalList) {
                displayList.add(version.getTitle());
            }
            // Narrows versionList to the shown editions, which onItemSelected then reads by
            // position.
            versionList = finalList;
        } else if (section_id == Constants.QURAN_SECTION_ID) {
            for (BibleVersion version : versionList) {
                displayList.add(version.getTitle());
            }
        }
        return displayList;
    }

    /**
     * Matches language codes exactly, so a code with no editions yields an empty list.
     */
    private List<BibleVersion> filterVersionsByLanguage(String finalLanguage){
        List<BibleVersion> filteredList = new ArrayList<>();
        for (BibleVersion version : versionList) {
            if (version.getLanguage().equals(finalLanguage)) {
                filteredList.add(version);
            }
        }
        return filteredList;
    }


}
