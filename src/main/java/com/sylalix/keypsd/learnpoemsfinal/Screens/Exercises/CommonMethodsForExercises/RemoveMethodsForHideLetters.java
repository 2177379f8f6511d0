/*
 * Masks letters in place in a verse held as rows of words, keeping only the first few characters
 * of each word, as set by the difficulty level.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

public class RemoveMethodsForHideLetters{
    private int difficulty_level;
    private String[][] newStr;
    private int rowNumber;

    public RemoveMethodsForHideLetters(int difficulty_level, String[][] newStr, int rowNumber){
        this.difficulty_level = difficulty_level;
        this.newStr = newStr;
        this.rowNumber = rowNumber;
    }

    /**
     * Levels 1 to 5 keep four, three, two, one and no leading characters. Any other level leaves
     * the array unchanged.
     */
    public void editStrArray(){
        switch (difficulty_level){
            case 1:                                 //EasyMode
                removeForEasyMode();
                break;
            case 2:
                removeForMediumMode();
                break;
            case 3:
                removeForHardMode();
                break;
            case 4:
                removeForLevel4();
                break;
            case 5:
                removeForVeryHardMode();
                break;
        }
    }

    /**
     * Turns each letter or digit after position start_index into '@' in every word of the first
     * rowNumber rows. Punctuation stays and still counts toward the position, so start 2 turns
     * "night," into "nig@@,". rowNumber must not exceed the number of rows.
     */
    private void removeAfterGivenIndex(int start_index){
        for (int r = 0; r < rowNumber; r++)
            for (int i = 0; i < newStr[r].length; i++)
                for (int j = 0; j < newStr[r][i].length(); j++){
                    if (j > start_index && !Punctuation.isPunctuation(newStr[r][i].charAt(j)))
                        newStr[r][i] = new StringBuilder(newStr[r][i]).replace(j,j + 1,"@").toString();
                }
    }

    private void removeForEasyMode() {       //Always get First 4 Character

        removeAfterGivenIndex(3);
    }

    private void removeForMediumMode() {     //Always get First 3 Character

        removeAfterGivenIndex(2);
    }

    private void removeForHardMode() {      //Always get First 2 Character

        removeAfterGivenIndex(1);
    }

    private void removeForLevel4() {        //Always get First 1 Character

        removeAfterGivenIndex(0);
    }

    private void removeForVeryHardMode(){

        removeAfterGivenIndex(-1);
    }
}
