/*
 * Holds one plan step as plain fields, which Gson creates with the no-argument constructor and
 * reads and writes by field name. The four-argument constructor fills mode with 0. The setters let
 * a step's level change and mark it finished, and toString prints every field on one line.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import java.io.Serializable;
import java.util.List;

/**
 * One step of a learning plan. difficulty_level and exercise_type are -1 for a reading step.
 * The field names are the JSON keys Gson stores in the learning activity.
 */
public class Practice implements Serializable {

    /**
     * The verse indices the step covers. The list is stored as given, not copied, so later changes
     * the caller makes to that list show here.
     */
    List<Integer> verses_included;
    /**
     * isFinished is an int flag set through its setter; nothing here limits it to 0 or 1.
     */
    int difficulty_level, exercise_type, mode, isFinished;

    /**
     * Lets Gson create the object before it fills the fields from JSON.
     */
    public Practice() {

    }

    public Practice(List<Integer> verses_included, int difficulty_level, int exercise_type, int isFinished) {
        // Delegates with mode 0, so every step built without a mode shares that value.
        this(verses_included, difficulty_level, exercise_type, 0, isFinished);
    }

    public Practice(List<Integer> verses_included, int difficulty_level, int exercise_type, int mode, int isFinished) {
        this.verses_included = verses_included;
        this.difficulty_level = difficulty_level;
        this.exercise_type = exercise_type;
        this.mode = mode;
        this.isFinished = isFinished;
    }

    public List<Integer> getVerses_included() {
        return verses_included;
    }

    public int getDifficulty_level() {
        return difficulty_level;
    }

    public void setDifficulty_level(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public int getExercise_type() {
        return exercise_type;
    }

    public int getMode() {
        return mode;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    @Override
    public String toString() {
        return "Practice{" +
                "verses_included=" + verses_included +
                ", difficulty_level=" + difficulty_level +
                ", exercise_type=" + exercise_type +
                ", mode=" + mode +
                ", isFinished=" + isFinished +
                '}';
    }
}
