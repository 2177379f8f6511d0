/*
 * Treats as punctuation any character that is not a letter, a digit or a plain space, so tabs and
 * apostrophes count too, and strips such characters from text.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.CommonHelper;

public class Punctuation {
    public static boolean isPunctuation(char chr){
        return !Character.isLetterOrDigit(chr) && chr != ' ';
    }

    public static String clearPunctuation(String verse){
        String cleared_str = verse;
        // Walks backward so that removing a character never shifts the ones still to check.
        for(int i = (cleared_str.length() - 1); i >= 0; i--){
            if(isPunctuation(cleared_str.charAt(i))){
                cleared_str = CommonHelper.charRemoveAt(cleared_str,i);
            }
        }
        return cleared_str;
    }
}
