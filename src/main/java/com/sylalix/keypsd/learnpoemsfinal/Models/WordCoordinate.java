/*
 * Holds a word's position in a poem as a row and a word index. It is Serializable for passing in a
 * Bundle or Intent; no bounds are checked.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import java.io.Serializable;

public class WordCoordinate implements Serializable {
    //Coordinates in the poem
    int row;
    int word_index;

    public WordCoordinate(int row, int word_index) {
        this.row = row;
        this.word_index = word_index;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getWord_index() {
        return word_index;
    }

    public void setWord_index(int word_index) {
        this.word_index = word_index;
    }
}
