/*
 * Records one wrong answer or skipped word at a row and word position in a poem. It takes one of
 * two shapes: either an option list with the chosen and correct option indexes, or the typed and
 * expected answer strings. Each constructor fills one shape, and the fields it skips keep Java
 * defaults (0 or null). The object can be passed both by Java serialization and as a Parcelable:
 * writeToParcel and the Parcel constructor handle the same eight fields in the same order, and
 * CREATOR rebuilds instances from a Parcel.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

public class Mistake implements Serializable, Parcelable {

    //Coordinates in the poem
    int row;
    int word_index;

    //Mistake (wrong choice) or Hint (skipped choice)
    int mistake_or_hint;

    //Options of the question
    String[] options;
    /**
     * Positions within options for the user's pick and the right answer; the hint constructor
     * leaves both at 0.
     */
    int users_choice_option;
    int true_answer_option;

    //Answer given by the user and the expected answer
    String users_answer;
    String true_answer;


    //Mistake(wrong option) constructor
    public Mistake(int row, int word_index, int mistake_or_hint, String[] options, int users_choice_option, int true_answer_option) {
        this.row = row;
        this.word_index = word_index;
        this.mistake_or_hint = mistake_or_hint;
        this.options = options;
        this.users_choice_option = users_choice_option;
        this.true_answer_option = true_answer_option;
    }

    //Hint ((unattempted/skipped option) constructor
    public Mistake(int row, int word_index, int mistake_or_hint, String users_answer, String true_answer) {
        this.row = row;
        this.word_index = word_index;
        this.mistake_or_hint = mistake_or_hint;
        // The hint form keeps a six-slot array of nulls instead of null, so writeToParcel writes
        // six entries that the Parcel constructor's six-slot array can take back.
        this.options = new String[6];
        this.users_answer = users_answer;
        this.true_answer = true_answer;
    }

    /**
     * Reads must follow writeToParcel's order exactly, since a Parcel has no field names; a field
     * added in one method must go at the same position in the other.
     */
    public Mistake(Parcel source)
    {
        row = source.readInt();
        word_index = source.readInt();
        mistake_or_hint = source.readInt();
        // readStringArray fills the given array and throws if the parceled length differs, so only
        // Mistakes whose options hold exactly six entries can be rebuilt from a Parcel.
        options = new String[6];
        source.readStringArray(options);
        users_choice_option = source.readInt();
        true_answer_option = source.readInt();
        users_answer = source.readString();
        true_answer = source.readString();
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

    public int getMistake_or_hint() {
        return mistake_or_hint;
    }

    public void setMistake_or_hint(int mistake_or_hint) {
        this.mistake_or_hint = mistake_or_hint;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public int getUsers_choice_option() {
        return users_choice_option;
    }

    public void setUsers_choice_option(int users_choice_option) {
        this.users_choice_option = users_choice_option;
    }

    public int getTrue_answer_option() {
        return true_answer_option;
    }

    public void setTrue_answer_option(int true_answer_option) {
        this.true_answer_option = true_answer_option;
    }

    public String getUsers_answer() {
        return users_answer;
    }

    public void setUsers_answer(String users_answer) {
        this.users_answer = users_answer;
    }

    public String getTrue_answer() {
        return true_answer;
    }

    public void setTrue_answer(String true_answer) {
        this.true_answer = true_answer;
    }

    /**
     * Prints every field for logging, with options expanded through Arrays.toString.
     */
    @Override
    public String toString() {
        return "Mistake{" +
                "row=" + row +
                ", word_index=" + word_index +
                ", mistake_or_hint=" + mistake_or_hint +
                ", options=" + Arrays.toString(options) +
                ", users_choice_option=" + users_choice_option +
                ", true_answer_option=" + true_answer_option +
                ", users_answer='" + users_answer + '\'' +
                ", true_answer='" + true_answer + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; the write order here defines the layout the Parcel
     * constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(row);
        dest.writeInt(word_index);
        dest.writeInt(mistake_or_hint);
        dest.writeStringArray(options);
        dest.writeInt(users_choice_option);
        dest.writeInt(true_answer_option);
        dest.writeString(users_answer);
        dest.writeString(true_answer);
    }

    /**
     * Android looks up this field by the name CREATOR when unparceling, for example through
     * getParcelableExtra, and it delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        @Override
        public Mistake createFromParcel(Parcel in) {
            return new Mistake(in);
        }

        @Override
        public Mistake[] newArray(int size) {
            return new Mistake[size];
        }
    };
}
