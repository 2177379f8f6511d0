/*
 * Picks the default holy-book edition for the device's current locale and the given section. Both
 * title methods check section_id first. The Bible gets a choice that depends on the locale, the
 * Quran section gets only an abbreviated identifier, and any other section gets an empty string.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.ContentsListScreen.HolyBooks;

import com.sylalix.keypsd.learnpoemsfinal.Utils.Constants.Constants;

import java.util.Locale;

public class HolyBooksMethods {

    private int section_id;

    public HolyBooksMethods(int section_id) {
        this.section_id = section_id;
    }

    /**
     * Returns an empty string for every section except the Bible. Russian is detected by the
     * language's display name, which Locale renders in the default locale, so a Russian default
     * locale yields the Russian-language name compared here.
     */
    public String getDefaultBibleVersionTitle(){
        String title = "";
        if (section_id==Constants.BIBLE_SECTION_ID){
            if (Locale.getDefault().getDisplayLanguage().equals("русский")){
                title = "Russian Synodal Bible Translation";
            }
            else{
                title = "The Lexham English Bible";
            }
        }
        return title;
    }

    public String getDefaultBibleVersionAbbreviatedTitle(){
        String abbreviated = "";
        if (section_id==Constants.BIBLE_SECTION_ID){
            // Compares only the bare language code and ignores any region, so every Portuguese
            // locale maps to the same identifier. Any code not listed falls through to the final
            // else branch.
            String lang = Locale.getDefault().getLanguage();
            if (lang.equals("ru")){
                abbreviated = "bb-sbb-rusbt";
            }
            else if (lang.equals("ar")){
                abbreviated = "ar-vandyke";
            }
            else if (lang.equals("el")){
                abbreviated = "byz";
            }
            else if (lang.equals("it")){
                abbreviated = "it-diodati1649";
            }
            else if (lang.equals("fr")){
                abbreviated = "lsg";
            }
            else if (lang.equals("eo")){
                abbreviated = "eo-zamenbib";
            }
            else if (lang.equals("fi")){
                abbreviated = "fi-raamattu";
            }
            else if (lang.equals("es")){
                abbreviated = "rva";
            }
            else if (lang.equals("nl")){
                abbreviated = "svv";
            }
            else if (lang.equals("pt")){
                abbreviated = "wbtc-ptbrnt";
            }
            else{
                abbreviated = "LEB";
            }
        }
        else if (section_id==Constants.QURAN_SECTION_ID){
            abbreviated = "en.ahmedali";
        }
        return abbreviated;
    }

    /**
     * Returns the code without a region, for example "pt" for a Brazilian Portuguese locale.
     */
    public String getDefaultLanguageCode(){
        return Locale.getDefault().getLanguage();
    }

}
