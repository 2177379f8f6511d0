/*
 * Carries five integer results of an exercise (score, health, hits, fails and success level) as
 * one Serializable object, so the whole set can travel as a single value, for example as a Bundle
 * or Intent extra.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

import java.io.Serializable;

public class ExerciseStatsBundle implements Serializable {
    /**
     * Package-private fields, so other Models classes can reach them without the getters; no range
     * is enforced, and negative values are stored unchanged.
     */
    int score, health, hits_count, fails_count, success_level;

    public ExerciseStatsBundle(int score, int health, int hits_count, int fails_count, int success_level) {
        this.score = score;
        this.health = health;
        this.hits_count = hits_count;
        this.fails_count = fails_count;
        this.success_level = success_level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getHits_count() {
        return hits_count;
    }

    public void setHits_count(int hits_count) {
        this.hits_count = hits_count;
    }

    public int getFails_count() {
        return fails_count;
    }

    public void setFails_count(int fails_count) {
        this.fails_count = fails_count;
    }

    public int getSuccess_level() {
        return success_level;
    }

    public void setSuccess_level(int success_level) {
        this.success_level = success_level;
    }
}
