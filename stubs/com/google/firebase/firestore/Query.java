// Stand-in for com.google.firebase.firestore.Query (firebase-firestore is not served here).
// Runs over the documents directly in the collection, as Firestore does: equality filters and 'in' filters on the
// document id (at most 10 ids, as Firestore allows), then order
// (documents without the order field are left out; ties and the default order go by document id), then limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import static com.google.firebase.firestore.FirebaseFirestore.DOCS;
import static com.google.firebase.firestore.FirebaseFirestore.MISSING;
import static com.google.firebase.firestore.FirebaseFirestore.field;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private final List<Object[]> filters;
    private final String orderField;
    private final Direction direction;
    private final long limit;

    Query(String path) {
        this(path, new ArrayList<>(), null, Direction.ASCENDING, -1);
    }

    private Query(String path, List<Object[]> filters, String orderField, Direction direction, long limit) {
        this.path = path;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, FirebaseFirestore.toValue(value)});
        return new Query(path, f, orderField, direction, limit);
    }

    public Query whereIn(FieldPath fieldPath, List<?> values) {
        if (values.isEmpty() || values.size() > 10) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters, "
                    + "and 'in' filters support a maximum of 10 elements in the value array.");
        }
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{fieldPath, new ArrayList<>(values)});
        return new Query(path, f, orderField, direction, limit);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(path, filters, field, direction, limit);
    }

    public Query limit(long limit) {
        // Any value is taken here, and a negative one means no limit, whereas Firestore throws
        // IllegalArgumentException unless the limit is positive.
        return new Query(path, filters, orderField, direction, limit);
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        synchronized (DOCS) {
            for (Map.Entry<String, Map<String, Object>> e : DOCS.entrySet()) {
                String p = e.getKey();
                if (!p.startsWith(path + "/") || p.indexOf('/', path.length() + 1) >= 0) continue;
                if (matches(p.substring(path.length() + 1), e.getValue())) docs.add(new QueryDocumentSnapshot(p, (Map<String, Object>) FirebaseFirestore.copy(e.getValue())));
            }
        }
        int sign = direction == Direction.DESCENDING ? -1 : 1;
        docs.sort((a, b) -> {
            int c = orderField == null ? 0 : compare(field(a.getData(), orderField), field(b.getData(), orderField));
            return sign * (c != 0 ? c : a.getId().compareTo(b.getId()));
        });
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    private boolean matches(String id, Map<String, Object> data) {
        for (Object[] f : filters) {
            if (f[0] instanceof FieldPath) {
                // Only String ids can match here, whereas Firestore also accepts DocumentReference
                // values in a document-id 'in' filter.
                if (!((List<?>) f[1]).contains(id)) return false;
                continue;
            }
            Object v = field(data, (String) f[0]);
            if (v == MISSING || (v instanceof Number ? compare(v, f[1]) != 0 : !Objects.equals(v, f[1]))) return false;
        }
        return orderField == null || field(data, orderField) != MISSING;
    }

    // Firestore's order across types: null < boolean < number < string < list < map.
    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return v instanceof List ? 4 : 5;
    }

    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // Double.compare puts NaN above every number, whereas Firestore orders NaN before all
        // other numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }
}
