/*
 * Hides whole words of a verse held as rows of words by overwriting every character of a chosen
 * word with '@', which keeps its length. Each mode edits the rows in place and returns, in row
 * order, the index within its row of each hidden word. The easy, medium, hard and custom modes
 * give each row a fixed number of slots and fill the unused ones with -1. Easy, medium and hard
 * hide up to one, two and three words per row. Level 4 hides all but each row's first word, very
 * hard hides every word, and custom hides a given number per row spread across the row.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises;

public class RemoveMethodsForHideWords {

    /**
     * Each pass replaces every occurrence of the character at i, so after the loop every position
     * holds '@' and "tree" becomes "@@@@".
     */
    public String replaceWithAsterisk(String str){
        for(int i =0; i< str.length(); i++){
            str = str.replace(str.charAt(i), '@');

        }
        return str;
    }

    /**
     * Returns one slot per row, holding a random word index in that row, or -1 for an empty row.
     */
    public int[] removeForEasyMode(String[][] newStr, int rowNumber){
        int roll = 0;

        int[] removed_words= new int[rowNumber];

        for(int i =0; i<rowNumber; i++) {
            if (newStr[i].length == 0) removed_words[i] = -1;
            else {
                roll = (int) (Math.random() * newStr[i].length);
                removed_words[i] = roll;
            }

            if(removed_words[i] != -1){
                // Masks the chosen word with the same per-character replace as
                // replaceWithAsterisk.
                for (int j = 0; j < newStr[i][removed_words[i]].length(); j++)
                    newStr[i][removed_words[i]] = newStr[i][removed_words[i]].replace(newStr[i][removed_words[i]].charAt(j), '@');
            }
        }

        return removed_words;
    }

    /**
     * Returns two slots per row, at 2i and 2i+1. Rows of one or two words hide every word they
     * have. Longer rows take the first hidden word from the first two or three words and the
     * second from the words after them.
     */
    public int[] removeForMediumMode(String[][] newStr, int rowNumber){
        int roll = 0;
        int[] removed = new int[rowNumber*2];
        int index = 0;
        for(int i =0; i<rowNumber; i++) {
            if (index >= (rowNumber*2)) {
                break;
            }
            if(newStr[i].length == 0){
                removed[index] = -1;
                removed[index+1] = -1;
                index += 2;
                continue;
            }
            if(newStr[i].length == 1){
                removed[index] = 0;
                removed[index+1] = -1;
                index += 2;

            } else if(newStr[i].length == 2){
                removed[index] = 0;
                removed[index+1] = 1;
                index +=2;
            } else if(newStr[i].length == 3){
                roll = (int) (Math.random() *2);
                removed[index] =  roll;
                removed[index+1] = 2;
                index +=2;
            } else if(newStr[i].length  == 4){
                roll = (int) (Math.random() *2);
                removed[index] =  roll;
                roll = (int) (Math.random() *2) + 2;
                removed[index+1] = roll;
                index +=2;
            } else {
                // With five or more words, the first slot is 0..2 and the second runs from 3 to
                // the last word, so a six-word row gives 3 plus a random 0..2.
                roll = (int) (Math.random() *3);
                removed[index] =  roll;
                roll = 3 + (int) (Math.random() *(newStr[i].length - 3));
                removed[index+1] = roll;
                index +=2;
            }

            // index has already moved past this row, so index-2 and index-1 are this row's two
            // slots; a -1 slot is skipped.
            if(removed[index - 2] != -1){
                for (int j = 0; j < newStr[i][removed[index - 2]].length(); j++)
                    newStr[i][removed[index - 2]] = newStr[i][removed[index - 2]].replace(newStr[i][removed[index - 2]].charAt(j), '@');
            }

            if(removed[index - 1] != -1){
                for (int j = 0; j < newStr[i][removed[index - 1]].length(); j++)
                    newStr[i][removed[index - 1]] = newStr[i][removed[index - 1]].replace(newStr[i][removed[index - 1]].charAt(j), '@');
            }
        }

        return removed;
    }

    /**
     * Writes three consecutive slots starting at index, so index+2 must lie inside the array.
     */
    public void setRnd(int[] removed, int index, int pos1, int pos2, int pos3)  {
        removed[index] = pos1;
        removed[index+1] = pos2;
        removed[index+2] = pos3;
    }

    /**
     * Returns three slots per row, at 3i to 3i+2. Rows of up to three words hide all of them, with
     * -1 in the unused slots. Four words hide 0 or 1, then 2 and 3; five hide 0 or 1, 2 or 3, then
     * 4; six or more hide 0 or 1, 2 or 3, then one from 4 to the last.
     */
    public int[] removeForHardMode(String[][] newStr, int rowNumber){
        int roll = 0;
        int[] removed = new int[rowNumber*3];
        int index = 0;
        for(int i =0; i<rowNumber; i++) {
            if (index >= (rowNumber*3)) {
                break;
            }
            if(newStr[i].length == 0){
                setRnd(removed, index, -1, -1, -1);
                index += 3;
                continue;
            }
            if(newStr[i].length == 1){
                setRnd(removed, index, 0, -1, -1);
                index += 3;

            } else if(newStr[i].length == 2){
                setRnd(removed, index, 0, 1, -1);
                index +=3;
            } else if(newStr[i].length == 3){
                setRnd(removed, index, 0, 1, 2);
                index +=3;
            } else if(newStr[i].length  == 4){
                roll = (int) (Math.random() *2);
                setRnd(removed, index, roll, 2, 3);
                index +=3;
            } else if(newStr[i].length  == 5){
                roll = (int) (Math.random() *2);
                int rl2 = (int) (Math.random() *2) + 2;
                setRnd(removed, index, roll, rl2, 4);
                index +=3;
            } else {
                roll = (int) (Math.random() *2);
                removed[index] =  roll;
                roll = (int) (Math.random() *2) + 2;
                removed[index+1] = roll;
                // With seven words the third slot is 4 plus a random 0..2.
                roll = 4 + (int) (Math.random() *(newStr[i].length - 4));
                removed[index+2] = roll;
                index +=3;
            }

            if(removed[index - 3] != -1){
                for (int j = 0; j < newStr[i][removed[index - 3]].length(); j++)
                    newStr[i][removed[index - 3]] = newStr[i][removed[index - 3]].replace(newStr[i][removed[index - 3]].charAt(j), '@');
            }

            if(removed[index - 2] != -1){
                for (int j = 0; j < newStr[i][removed[index - 2]].length(); j++)
                    newStr[i][removed[index - 2]] = newStr[i][removed[index - 2]].replace(newStr[i][removed[index - 2]].charAt(j), '@');
            }

            if(removed[index - 1] != -1){
                for (int j = 0; j < newStr[i][removed[index - 1]].length(); j++)
                    newStr[i][removed[index - 1]] = newStr[i][removed[index - 1]].replace(newStr[i][removed[index - 1]].charAt(j), '@');
            }
        }

        return removed;
    }

    //Always get first one word
    public int[] removeForLevel4(String[][] newStr, int rowNumber){
        // Keeps each row's first word visible and hides the rest, listing the hidden indexes row
        // by row.
        int[] removed_words;
        int word_index = 0;

        int total_word_count = 0;
        int empty_row_count = 0;

        for(int i =0; i<rowNumber; i++) {
            for (int j = 0; j < newStr[i].length; j++)
                total_word_count++;
            if (newStr[i].length == 0) empty_row_count++;
        }

        // With only one word in the whole verse the keep-first rule would hide nothing, so that
        // lone word is hidden and the result is [0]. The while loop skips empty rows to find it.
        if(total_word_count == 1){
            removed_words = new int[total_word_count];

            removed_words[0] = 0;
            int row = 0;
            while (newStr[row].length == 0) row++;
            for (int k = 0; k < newStr[row][0].length(); k++)
                newStr[row][0] = newStr[row][0].replace(newStr[row][0].charAt(k), '@');
        } else {
            // Each non-empty row hides its length minus one. Rows of 3, 0 and 2 words give 5 - 3 +
            // 1 = 3 slots, filled with [1, 2, 1].
            removed_words = new int[total_word_count - rowNumber + empty_row_count];
            word_index = 0;

            for (int i = 0; i < rowNumber; i++) {
                for (int j = 1; j < newStr[i].length; j++) {
                    removed_words[word_index] = j;

                    for (int k = 0; k < newStr[i][removed_words[word_index]].length(); k++)
                        newStr[i][removed_words[word_index]] = newStr[i][removed_words[word_index]].replace(newStr[i][removed_words[word_index]].charAt(k), '@');
                    word_index++;
                }
            }
        }

        return removed_words;
    }

    /**
     * Hides every word. Rows of 2 and 3 words give [0, 1, 0, 1, 2].
     */
    public int[] removeForVeryHardMode(String[][] newStr, int rowNumber){
        int word_index = 0;
        int[] removed_words;

        int total_word_count = 0;

        for(int i =0; i<rowNumber; i++) {
            for (int j = 0; j < newStr[i].length; j++)
                total_word_count++;
        }

        removed_words = new int[total_word_count];
        word_index = 0;

        for(int i =0; i<rowNumber; i++) {
            for (int j = 0; j < newStr[i].length; j++){
                removed_words[word_index] = j;

                for (int k = 0; k < newStr[i][removed_words[word_index]].length(); k++)
                    newStr[i][removed_words[word_index]] = newStr[i][removed_words[word_index]].replace(newStr[i][removed_words[word_index]].charAt(k), '@');
                word_index++;
            }
        }
        return removed_words;
    }

    /**
     * Returns word_count slots per row, so row i owns the slots from i*word_count onward. A
     * word_count of 0 gives an empty result and touches no row.
     */
    public int[] removeForCustomMode(String[][] verse_arr, int rowNumber, int word_count){
        int roll;
        int word_index = 0;
        int editedWordNumber;

        editedWordNumber = rowNumber*word_count;
        int[] exclude_arr = new int[editedWordNumber];
        word_index = 0;

        for(int i =0; i<rowNumber && word_index < editedWordNumber; i++, word_index += word_count) {
            // If the row has fewer than word_count words then include all words in the row
            if(verse_arr[i].length  < word_count){
                for(int j = 0; j < verse_arr[i].length; j++){
                    exclude_arr[word_index + j] = j;
                }

                // A short row's unused slots are set to -1 so that the masking loop skips them.
                for(int j = verse_arr[i].length; j < word_count; j++){
                    exclude_arr[word_index + j] = -1;
                }
            } else {
                /* Divide each verse into word_count equal parts */
                float split_range = (float) verse_arr[i].length / (float) word_count; //This is the range for random selection of words.
                for(int j = 0; j<word_count; j++){
                    // When word_count is above 1, the last slot is drawn from the previous slot's
                    // index up to the row's end, so it never falls below that index.
                    if(j == (word_count - 1)){
                        if(word_count == 1 ) {
                            exclude_arr[word_index + j] = (int) (Math.random() * verse_arr[i].length);
                        } else {
                            // With seven words and the previous slot at 2, roll is 5 and the last
                            // slot is 2 plus 0..4, giving 2..6.
                            roll = verse_arr[i].length - exclude_arr[word_index + j - 1];
                            exclude_arr[word_index + j] = exclude_arr[word_index + j - 1] + (int) (Math.random() * roll);
                        }
                    } else {
                        // Slot j starts at j times split_range, truncated, and adds a random part
                        // below split_range. With seven words and word_count 3 the range is about
                        // 2.33, so slot 1 is 2 plus 0..2.
                        exclude_arr[word_index + j] = (int) (j*split_range) + (int) (Math.random() * split_range);
                    }

                    // The first slot of each row is skipped: the slot before it belongs to the
                    // previous row. The check looks back one slot only.
                    if(j != 0){
                        // If the same integer is assigned to more than one words... increase the value by one
                        exclude_arr[word_index + j] = (exclude_arr[word_index + j - 1] == exclude_arr[word_index + j]) ? (exclude_arr[word_index + j - 1] + 1) : exclude_arr[word_index + j];
                    }
                }
            }

            // Hides each word named by this row's slots and skips -1.
            for (int j = 0; j < word_count; j++) {
                if(exclude_arr[word_index + j] != -1){
                    for (int k = 0; k < verse_arr[i][exclude_arr[word_index + j]].length(); k++){
                        verse_arr[i][exclude_arr[word_index + j]] = verse_arr[i][exclude_arr[word_index + j]].replace(verse_arr[i][exclude_arr[word_index + j]].charAt(k), '@');
                    }
                }
            }
        }

        return exclude_arr;
    }
}
