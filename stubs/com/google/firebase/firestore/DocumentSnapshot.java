// Stand-in for com.google.firebase.firestore.DocumentSnapshot (firebase-firestore is not served here).
// Holds a copy of the document's fields as they were at get() time; null data means the document is missing.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        if (data == null) return null;
        Object v = FirebaseFirestore.field(data, field);
        return v == FirebaseFirestore.MISSING ? null : v;
    }

    /** Maps the fields onto a new T through Gson (field names are the keys); null if the document is missing. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) return null;
        // Gson maps by fields, so getters, setters, @PropertyName and @Exclude, which Firestore's
        // mapper honours, have no effect here.
        return FirebaseFirestore.GSON.fromJson(FirebaseFirestore.GSON.toJsonTree(data), valueType);
    }
}
