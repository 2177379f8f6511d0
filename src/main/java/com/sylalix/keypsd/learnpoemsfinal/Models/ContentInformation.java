/*
 * Row data for a contents list: a name and author to show, an id to find the content by, and its
 * category. No setters exist, so a row is fixed once built.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

/**
 * One row of a contents list. id is the local slot number, or the Firestore document id for the
 * poems and speeches lists.
 */
public class ContentInformation {

    private String name, author, id, category;

    public ContentInformation(String name, String author, String id, String category) {
        this.name = name;
        this.author = author;
        this.id = id;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getId() {
        return id;
    }
}
