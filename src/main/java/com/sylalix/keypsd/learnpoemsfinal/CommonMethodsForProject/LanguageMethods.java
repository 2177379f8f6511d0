package com.sylalix.keypsd.learnpoemsfinal.CommonMethodsForProject;

import com.sylalix.keypsd.learnpoemsfinal.Models.CommonVariables;

import java.util.Locale;

/**
 * Both methods are static and never read cv.
 */
public class LanguageMethods {

    private CommonVariables cv;

    //**********************************************************************************************
    //*   CONSTRUCTOR METHOD

    //    constructor method
    LanguageMethods(CommonVariables mv) {
        this.cv = mv;
    }

    //* CONSTRUCTOR METHOD
    //**********************************************************************************************
    //*   LANGUAGE JOBS

    /**
     * This method finds the language of the phone system.
     * @return It returns the display name of the language of the phone system. There are two
     * important situations, English and Russian. Other languages are returned as 'Others'.
     */
    public static String findLanguage(){
        Locale locale = Locale.getDefault();
        // getDisplayLanguage names the language in the default locale's own language. An English
        // default gives "English", and a Russian default gives "русский".
        String language = locale.getDisplayLanguage();

        // Only these exact names are kept. Every other language returns "Others".
        switch (language) {
            case "English":
                break;
            case "русский":
                break;

            default:
                language = "Others";
        }

        return language;
    }

    /**
     * This method returns the system used language.
     * @return It returns the display name of the language of the phone system if it is Russian.
     * Otherwise it returns 'English'.
     */
    public static String displayEnglishContentToAll(){
        Locale locale = Locale.getDefault();
        String language = locale.getDisplayLanguage();

        // Only Russian keeps its own name. Every other language, English included, returns
        // "English".
        switch (language) {
            case "русский":
                break;

            default:
                language = "English";
        }

        return language;
    }

    //* LANGUAGE JOBS
    //**********************************************************************************************

}
