/*
 * Holds a book's display name and, for chapter lists, its id and chapter count. With the name-only
 * constructor, id is null and the count is 0.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

/**
 * A holy-book book (Bible book or Quran surah) in the books list. id and chapter_count are what a
 * Bible book's chapters list needs; a surah has its name and its number as id.
 */
public class BookInformation {

    private String name, id;
    private int chapter_count;

    public BookInformation(String name) {
        this.name = name;
    }

    public BookInformation(String name, String id, int chapter_count) {
        this.name = name;
        this.id = id;
        this.chapter_count = chapter_count;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getChapter_count() {
        return chapter_count;
    }
}
