// Stand-in for com.google.firebase.firestore.FieldValue (firebase-firestore is not served here): increment and delete.
package com.google.firebase.firestore;

public final class FieldValue {

    private static final FieldValue DELETE = new FieldValue(0);

    private final long operand;

    private FieldValue(long operand) {
        this.operand = operand;
    }

    public static FieldValue increment(long l) {
        return new FieldValue(l);
    }

    public static FieldValue delete() {
        return DELETE;
    }

    boolean isDelete() {
        return this == DELETE;
    }

    // As Firestore: a missing or non-numeric old value is replaced by the operand.
    Object applyTo(Object old) {
        if (old instanceof Long) return (Long) old + operand;
        if (old instanceof Double) return (Double) old + operand;
        return operand;
    }
}
