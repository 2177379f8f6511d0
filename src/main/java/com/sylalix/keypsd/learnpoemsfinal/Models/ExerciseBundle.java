/*
 * Holds the choice for one exercise run as a plain value. The constructor sets all four fields,
 * and afterwards only the difficulty level can change, through its setter.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import java.io.Serializable;

/**
 * What an exercise run is about: the verses (comma-separated ids), level, exercise type and mode.
 * Serializable, as it travels in Intent extras and Bundles.
 */
public class ExerciseBundle implements Serializable {

    /**
     * A String rather than an int, so one value can name several verses.
     */
    String verse_id;
    int difficulty_level, practice_id, practiceMode;

    public ExerciseBundle(String verse_id, int difficulty_level, int practice_id, int practiceMode) {
        this.verse_id = verse_id;
        this.difficulty_level = difficulty_level;
        this.practice_id = practice_id;
        this.practiceMode = practiceMode;
    }

    public String getVerse_id() {
        return verse_id;
    }

    public int getDifficulty_level() {
        return difficulty_level;
    }

    /**
     * The only mutable field; the others stay as the constructor set them.
     */
    public void setDifficulty_level(int difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public int getPractice_id() {
        return practice_id;
    }

    public int getPracticeMode() {
        return practiceMode;
    }
}
