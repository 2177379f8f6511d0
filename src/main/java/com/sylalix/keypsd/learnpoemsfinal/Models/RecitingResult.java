/*
 * Holds one reciting result for storage. The full constructor sets every field and the getters
 * expose them. The empty constructor lets the object be built again when the document is read
 * back.
 */
package com.sylalix.keypsd.learnpoemsfinal.Models;

/**
 * A reciting result as written to Firestore; the document fields are named after the getters.
 */
public class RecitingResult {

    private String userName, contentName, allText;
    private int result;

    public RecitingResult() {

    }

    /**
     * The argument order differs from the field order: result comes second, between the user name
     * and the content name.
     */
    public RecitingResult(String userName, int result, String contentName, String allText) {
        this.userName = userName;
        this.result = result;
        this.contentName = contentName;
        this.allText = allText;
    }

    public String getUserName() {
        return userName;
    }

    public int getResult() {
        return result;
    }

    public String getContentName() {
        return contentName;
    }

    public String getAllText() {
        return allText;
    }
}
