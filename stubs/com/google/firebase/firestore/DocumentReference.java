// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore is not served here).
// Writes go to the shared in-memory store of FirebaseFirestore at once; tasks complete on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.google.firebase.firestore.FirebaseFirestore.DOCS;

public class DocumentReference {

    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(FirebaseFirestore.checkPath(path + "/" + collectionPath, 1));
    }

    public Task<DocumentSnapshot> get() {
        synchronized (DOCS) {
            Map<String, Object> data = DOCS.get(path);
            return Tasks.forResult(new DocumentSnapshot(path, data == null ? null : (Map<String, Object>) FirebaseFirestore.copy(data)));
        }
    }

    public Task<Void> set(Object data) {
        return write((Map<String, Object>) FirebaseFirestore.toValue(data), false);
    }

    public Task<Void> set(Object data, SetOptions options) {
        return write((Map<String, Object>) FirebaseFirestore.toValue(data), options.merge);
    }

    /** Field paths may be dotted; fails like Firestore (NOT_FOUND) when the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        synchronized (DOCS) {
            Map<String, Object> doc = DOCS.get(path);
            if (doc == null) return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
            put(doc, field, FirebaseFirestore.toValue(value));
            // An unpaired last argument is skipped here, whereas Firestore throws
            // IllegalArgumentException when fields and values don't pair up.
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                put(doc, (String) moreFieldsAndValues[i], FirebaseFirestore.toValue(moreFieldsAndValues[i + 1]));
            }
            return Tasks.forResult(null);
        }
    }

    /** Removes the document (its subcollections stay, as in Firestore); a missing document is no error. */
    public Task<Void> delete() {
        synchronized (DOCS) {
            DOCS.remove(path);
            return Tasks.forResult(null);
        }
    }

    /** The keys are field paths, as in update(field, value, ...). */
    public Task<Void> update(Map<String, Object> data) {
        synchronized (DOCS) {
            Map<String, Object> doc = DOCS.get(path);
            if (doc == null) return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
            for (Map.Entry<String, Object> e : data.entrySet()) put(doc, e.getKey(), FirebaseFirestore.toValue(e.getValue()));
            return Tasks.forResult(null);
        }
    }

    private Task<Void> write(Map<String, Object> data, boolean merge) {
        synchronized (DOCS) {
            Map<String, Object> doc = DOCS.get(path);
            if (doc == null || !merge) doc = new LinkedHashMap<>();
            mergeInto(doc, data);
            DOCS.put(path, doc);
            return Tasks.forResult(null);
        }
    }

    // Nested maps merge field by field; FieldValues apply to the old value.
    private static void mergeInto(Map<String, Object> target, Map<String, Object> data) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            Object old = target.get(e.getKey());
            // In a set without merge, a delete just drops the key here, whereas Firestore rejects
            // FieldValue.delete() outside update and merging set.
            if (v instanceof FieldValue && ((FieldValue) v).isDelete()) {
                target.remove(e.getKey());
            } else if (v instanceof FieldValue) {
                target.put(e.getKey(), ((FieldValue) v).applyTo(old));
            } else if (v instanceof Map && old instanceof Map) {
                mergeInto((Map<String, Object>) old, (Map<String, Object>) v);
            } else {
                target.put(e.getKey(), FirebaseFirestore.copy(v));
            }
        }
    }

    private static void put(Map<String, Object> doc, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> cur = doc;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = cur.get(parts[i]);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                cur.put(parts[i], next);
            }
            cur = (Map<String, Object>) next;
        }
        Object old = cur.get(parts[parts.length - 1]);
        if (value instanceof FieldValue && ((FieldValue) value).isDelete()) {
            cur.remove(parts[parts.length - 1]);
            return;
        }
        cur.put(parts[parts.length - 1], value instanceof FieldValue ? ((FieldValue) value).applyTo(old) : FirebaseFirestore.copy(value));
    }
}
