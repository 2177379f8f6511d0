/*
 * Static helpers for poem exercises. They reshape stanza text into lines, sentences or single
 * words, and count words and the blanks to hide. They choose hidden words by delegating to the
 * word-hiding or letter-hiding classes, and compare answers while tolerating Turkish letter
 * variants. splitStanzaIntoWords builds a grid of words per line, which is the shape that
 * findWordCount and replaceWithAsterisk take. The class keeps no state, so its methods can be
 * called in any order.
 */
package com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises;

import com.sylalix.keypsd.learnpoemsfinal.Helpers.CommonHelper;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.Punctuation;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.RemoveMethodsForHideLetters;
import com.sylalix.keypsd.learnpoemsfinal.Screens.Exercises.CommonMethodsForExercises.RemoveMethodsForHideWords;

import java.io.Serializable;
import java.text.BreakIterator;

public class CommonMetsForExs implements Serializable {

    /**
     * With practice_id 0, difficultyLevel picks the word-hiding method (0 custom, 1 to 5 the named
     * modes) and its result is returned. Any other difficultyLevel leaves a zeroed array of
     * editTextCount. Any other practice_id takes the letter path and returns a one-element zeroed
     * array.
     */
    public static int[] replaceWithAsterisk(int rowCount, String[][] stanza, int editTextCount, int difficultyLevel, int wordsPerRow, int practice_id) {
        int[] editCell;
        if (practice_id == 0) {//edit words
            editCell = new int[editTextCount];
            RemoveMethodsForHideWords removeMethods = new RemoveMethodsForHideWords();
            // Each mode method receives stanza and rowCount, and only the custom mode also gets
            // wordsPerRow. The returned array's length comes from that method, not from
            // editTextCount.
            switch (difficultyLevel) {
                case 0:
                    editCell = removeMethods.removeForCustomMode(stanza, rowCount, wordsPerRow);
                    break;
                case 1:
                    editCell = removeMethods.removeForEasyMode(stanza, rowCount);
                    break;
                case 2:
                    editCell = removeMethods.removeForMediumMode(stanza, rowCount);
                    break;
                case 3:
                    editCell = removeMethods.removeForHardMode(stanza, rowCount);
                    break;
                case 4:
                    editCell = removeMethods.removeForLevel4(stanza, rowCount);
                    break;
                case 5:
                    editCell = removeMethods.removeForVeryHardMode(stanza, rowCount);
                    break;
            }
        } else {//edit letters
            editCell = new int[1];
            // On this path the work is done by editStrArray on an object built from
            // difficultyLevel, stanza and rowCount. The returned array carries no positions.
            RemoveMethodsForHideLetters removeMethods = new RemoveMethodsForHideLetters(difficultyLevel, stanza, rowCount);
            removeMethods.editStrArray();
        }

        return editCell;
    }

    /**
     * Compares two strings of equal length character by character. It treats i/ı, o/ö, c/ç, u/ü,
     * g/ğ and s/ş as equal in either order, so "agac" matches "ağaç". It returns false for
     * different lengths, a null s2, or the first pair that is neither identical nor one of these
     * variants.
     */
    public static boolean equalsTRENG(String s1, String s2) {
        if (s1 == s2)
            return true;
        if ((s2 instanceof String)) {
            int n = s1.length();
            if (n == s2.length()) {
                int i = 0;
                boolean mismatch = false;
                while (n-- != 0) {
                    if (s1.charAt(i) != s2.charAt(i))
                        mismatch = true;
                    // The mismatch flag is reset for each accepted variant pair, so only an
                    // unaccepted difference reaches the return false below.
                    if (mismatch == true) {
                        if (s1.charAt(i) == 'i' && s2.charAt(i) == 'ı' || s1.charAt(i) == 'o' && s2.charAt(i) == 'ö' || s1.charAt(i) == 'ç' && s2.charAt(i) == 'c' || s1.charAt(i) == 'u' && s2.charAt(i) == 'ü' || s1.charAt(i) == 'ğ' && s2.charAt(i) == 'g' || s1.charAt(i) == 's' && s2.charAt(i) == 'ş')
                            mismatch = false;
                        else if (s1.charAt(i) == 'ı' && s2.charAt(i) == 'i' || s1.charAt(i) == 'ö' && s2.charAt(i) == 'o' || s1.charAt(i) == 'c' && s2.charAt(i) == 'ç' || s1.charAt(i) == 'ü' && s2.charAt(i) == 'u' || s1.charAt(i) == 'g' && s2.charAt(i) == 'ğ' || s1.charAt(i) == 'ş' && s2.charAt(i) == 's')
                            mismatch = false;
                    }

                    if (mismatch == true)
                        return false;
                    i++;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Splits on newlines and, in each line, removes leading and trailing spaces one at a time,
     * then collapses every run of spaces to one. "  a   b " becomes "a b". Only the space
     * character is handled; tabs are kept.
     */
    public static String[] fixVerseRows(String stanza) {
        String[] hideTemp = stanza.split("\n");
        for (int a = 0; a < hideTemp.length; a++) {
            while (hideTemp[a].length() != 0 && hideTemp[a].charAt(0) == ' ') {
                hideTemp[a] = CommonHelper.charRemoveAt(hideTemp[a], 0);
            }
            while (hideTemp[a].length() != 0 && hideTemp[a].charAt(hideTemp[a].length() - 1) == ' ') {
                hideTemp[a] = CommonHelper.charRemoveAt(hideTemp[a], hideTemp[a].length() - 1);
            }
            for (int b = 0; b < hideTemp[a].length(); b++) {
                while (hideTemp[a].length() != 0 && hideTemp[a].charAt(b) == ' ' && hideTemp[a].charAt(b + 1) == ' ') {
                    hideTemp[a] = CommonHelper.charRemoveAt(hideTemp[a], b + 1);
                }
            }
        }
        return hideTemp;
    }

    /**
     * Trims the whole text, collapses runs of spaces and splits on single spaces. Newlines inside
     * the text are not separators, so they stay inside the words.
     */
    public static String[] splitStanzaIntoWordsForSpeech2Text(String stanza) {

        String hideTemp = stanza.trim();

        for (int a = 0; a < hideTemp.length(); a++) {
            while (hideTemp.length() != 0 && hideTemp.charAt(a) == ' ' && hideTemp.charAt(a + 1) == ' ') {
                hideTemp = CommonHelper.charRemoveAt(hideTemp, a + 1);
            }
        }
        String[] words = hideTemp.split(" ");
        return words;
    }


    /**
     * Lines longer than 50 characters are broken into sentences; shorter lines are kept as they
     * are. Each piece is rejoined with a single trailing newline, so the result always ends in
     * "\n", even for empty input.
     */
    public static String turnIntoLineByLineModel(String m) {

        String[] strlineByLine = m.split("\n");


        for (int i = 0; i < strlineByLine.length; i++) {
            if (strlineByLine[i].length() > 50) {
                strlineByLine[i] = linebyline(strlineByLine[i]);
            }
        }
        String stanza = "";
        for (String box : strlineByLine
        ) {
            // Pieces from linebyline already end in "\n", so no second newline is added after
            // them.
            stanza += box + (box.endsWith("\n") ? "" : "\n");

        }

        return stanza;
    }

    /**
     * Uses the default-locale sentence BreakIterator. Each segment keeps its trailing spaces and
     * gets a newline unless it already ends in one, so "Hi there. Bye." becomes "Hi there.
     * \nBye.\n". Each sentence is also printed to standard output.
     */
    public static String linebyline(String stanza) {
        String linebyline = "";
        BreakIterator bi = BreakIterator.getSentenceInstance();
        bi.setText(stanza);
        int index = 0;
        while (bi.next() != BreakIterator.DONE) {
            String sentence = stanza.substring(index, bi.current());
            System.out.println("Sentence: " + sentence);
            linebyline += sentence + (sentence.endsWith("\n") ? "" : "\n");
            index = bi.current();
        }
        return linebyline;
    }

    /**
     * Inserts a newline after every ., ?, ! or … unless a newline already follows. When a double
     * quote follows the mark, the newline goes after the quote instead: He said "Go." Then becomes
     * He said "Go."\n Then. A mark at the very end gets nothing.
     */
    public static String turnIntoLineByLineModel2(String m) {

        int length = m.length();
        for (int i = 0; i < length; i++) {
            if (m.charAt(i) == '.' || m.charAt(i) == '?' || m.charAt(i) == '!' || m.charAt(i) == '…') {
                StringBuilder multiLiner = new StringBuilder(m);
                if (i + 1 < m.length() && m.charAt(i + 1) == '"') {
                    if (i + 2 < m.length() && m.charAt(i + 2) != '\n') {
                        multiLiner.insert(i + 2, '\n');
                    }
                } else {
                    if (i + 1 < m.length() && m.charAt(i + 1) != '\n') {
                        multiLiner.insert(i + 1, '\n');
                    }
                }
                m = multiLiner.toString();
                // The length is refreshed after each insert so the loop also scans the grown text.
                // The inserted newline is not a terminator, so it is never split again.
                length = m.length();
            }
        }
        return m;
    }


    /**
     * Returns one word row for each of the first rowCount lines, so the stanza needs at least
     * that many lines. The 20-slot rows are replaced by split results of any length.
     */
    public static String[][] splitStanzaIntoWords(String stanza, int rowCount) {
        int[] sizes = {rowCount, 20};
        String[][] stanza2dArray = new String[sizes[0]][sizes[1]];
        String[] remSpaces = stanza.split("\n");
        for (int a = 0; a < rowCount; a++) {
            if (remSpaces[a].length() != 0)
                remSpaces[a] = remSpaces[a].trim();
        }


        try {
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < remSpaces[i].length(); j++) {
                    // Collapses double spaces inside each of the first rowCount lines.
                    while (remSpaces[i].length() != 0 && remSpaces[i].charAt(j) == ' ' && remSpaces[i].charAt(j + 1) == ' ') {
                        remSpaces[i] = CommonHelper.charRemoveAt(remSpaces[i], j + 1);
                    }
                }
            }


            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < remSpaces[i].length(); j++) {
                    // A punctuation character that stands alone, with a space or line start before
                    // it and a space, line end or more punctuation after it, is attached to the
                    // word before it by deleting that space. At line start the character itself is
                    // deleted. For example, "bir , iki" becomes "bir, iki".
                    while (remSpaces[i].length() != 0 && (j == 0 || remSpaces[i].charAt(j - 1) == ' ') && Punctuation.isPunctuation(remSpaces[i].charAt(j)) && (j + 1 == remSpaces[i].length() || Punctuation.isPunctuation(remSpaces[i].charAt(j + 1)) || remSpaces[i].charAt(j + 1) == ' ')) {
                        if (j == 0) {
                            remSpaces[i] = CommonHelper.charRemoveAt(remSpaces[i], j);
                        } else {
                            remSpaces[i] = CommonHelper.charRemoveAt(remSpaces[i], j - 1);
                        }
                    }
                }
            }

            for (int a = 0; a < rowCount; a++) {
                if (remSpaces[a].length() != 0)
                    remSpaces[a] = remSpaces[a].trim();
            }

        } catch (Exception e) {
            // on an index error the lines are split as cleaned so far
        }

        // Each row is split on single spaces after cleaning, so a blank line yields [""].
        for (int i = 0; i < rowCount; i++) {
            stanza2dArray[i] = remSpaces[i].split(" ");
        }

        return stanza2dArray;
    }

    /**
     * Counts non-empty tokens in the first rowCount rows. A blank line splits to [""] and adds
     * nothing.
     */
    public static int findWordCount(int rowCount, String stanza2dArray[][]) {
        int wordCount = 0;

        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < stanza2dArray[row].length; column++) {
                if (!stanza2dArray[row][column].equals(""))
                    wordCount++;
            }
        }
        return wordCount;
    }

    /**
     * Mode 5 hides every word, and mode 4 all but one per line. Modes 1 to 3 hide difficultyLevel per
     * line. Any other mode gives rowCount * wordsPerRow. For example, 4 lines with 20 words give
     * 16 in mode 4 and 8 in mode 2.
     */
    public static int findEditTextCount(int wordCount, int rowCount, int difficultyLevel, int wordsPerRow) {
        int editTextCount;
        if (difficultyLevel == 5) {
            editTextCount = wordCount;

        } else if (difficultyLevel == 4) {
            editTextCount = wordCount - rowCount;
            // With one word per line, mode 4 would give 0, for example 3 lines of 1 word give 3 -
            // 3 = 0. It is raised to 1 so at least one field is hidden.
            if (editTextCount == 0)
                editTextCount = 1;
        } else if (difficultyLevel == 3 || difficultyLevel == 2 || difficultyLevel == 1) {
            editTextCount = rowCount * difficultyLevel;
        } else {
            editTextCount = rowCount * wordsPerRow;
        }
        return editTextCount;
    }

}
