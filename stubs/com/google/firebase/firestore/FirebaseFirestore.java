// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is not served here).
// All instances share one static in-memory store: document path -> fields. Values are kept as Firestore
// keeps them: String, Boolean, Long, Double, null, List and Map; objects are mapped to maps through Gson.
// Data for a run or test: FirebaseFirestore.loadJson(in) reads {"Contents/English/contents/doc1": {fields}, ...};
// FirebaseFirestore.clear() empties the store.
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    static final Map<String, Map<String, Object>> DOCS = new HashMap<>();
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(checkPath(collectionPath, 1));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(checkPath(documentPath, 0));
    }

    /** Loads documents from a JSON object whose keys are document paths and values their fields. */
    public static void loadJson(InputStream in) {
        JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        synchronized (DOCS) {
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                DOCS.put(checkPath(e.getKey(), 0), (Map<String, Object>) fromJson(e.getValue()));
            }
        }
    }

    public static void clear() {
        synchronized (DOCS) {
            DOCS.clear();
        }
    }

    // Collection paths have an odd number of segments, document paths an even one.
    static String checkPath(String path, int parity) {
        String[] segments = path.split("/", -1);
        for (String s : segments) {
            if (s.isEmpty()) throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        }
        if (segments.length % 2 != parity) {
            throw new IllegalArgumentException("Invalid " + (parity == 1 ? "collection" : "document") + " reference. "
                    + (parity == 1 ? "Collection references must have an odd" : "Document references must have an even")
                    + " number of segments, but " + path + " has " + segments.length);
        }
        return path;
    }

    // Turns a written value into its stored form (FieldValues are kept to be applied on write).
    static Object toValue(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof FieldValue) return o;
        if (o instanceof Long || o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(String.valueOf(e.getKey()), toValue(e.getValue()));
            return m;
        }
        if (o instanceof Collection) {
            List<Object> l = new ArrayList<>();
            for (Object x : (Collection<?>) o) l.add(toValue(x));
            return l;
        }
        // Other objects go through Gson field by field rather than Firestore's bean mapper, so
        // getters, @PropertyName, @Exclude and types Firestore stores natively, such as Timestamp,
        // GeoPoint or DocumentReference, do not keep their meaning here.
        return fromJson(GSON.toJsonTree(o));
    }

    static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), fromJson(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(fromJson(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        Number n = p.getAsNumber();
        if (n instanceof Double || n instanceof Float) return n.doubleValue();
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        String s = n.toString();
        return s.contains(".") || s.contains("e") || s.contains("E") ? (Object) Double.parseDouble(s) : (Object) Long.parseLong(s);
    }

    // Deep copy of a stored value, resolving FieldValues against the old value (none here).
    static Object copy(Object o) {
        if (o instanceof FieldValue) return ((FieldValue) o).applyTo(null);
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), copy(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<?>) o) l.add(copy(x));
            return l;
        }
        return o;
    }

    static final Object MISSING = new Object();

    // Reads a field; dots go into nested maps.
    static Object field(Map<String, Object> data, String fieldPath) {
        Object cur = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return MISSING;
            cur = ((Map<?, ?>) cur).get(part);
        }
        return cur;
    }
}
