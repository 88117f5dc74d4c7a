// Stand-in for Firebase Realtime Database's Query (not served here): ordering, range and limit over the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseDatabase db;
    final String path;
    private String orderBy; // null: by key; else the child ordered by
    private String start, end;
    private int last;

    Query(FirebaseDatabase db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query with(String orderBy, String start, String end, int last) {
        Query q = new Query(db, path);
        q.orderBy = orderBy;
        q.start = start;
        q.end = end;
        q.last = last;
        return q;
    }

    public Query orderByKey() {
        return with(null, start, end, last);
    }

    /**
     * Replaces any earlier ordering, whereas Firebase throws IllegalArgumentException when a query
     * is ordered a second time.
     */
    public Query orderByChild(String child) {
        return with(child, start, end, last);
    }

    /**
     * A count of zero or less means no limit here, and a second limit replaces the first; Firebase
     * throws IllegalArgumentException in both cases.
     */
    public Query limitToLast(int n) {
        return with(orderBy, start, end, n);
    }

    public Query startAt(String value) {
        return with(orderBy, value, end, last);
    }

    public Query endAt(String value) {
        return with(orderBy, start, value, last);
    }

    public ValueEventListener addValueEventListener(ValueEventListener l) {
        db.listen(this, l, false);
        return l;
    }

    public void addListenerForSingleValueEvent(ValueEventListener l) {
        db.listen(this, l, true);
    }

    public ChildEventListener addChildEventListener(ChildEventListener l) {
        db.listen(this, l, false);
        return l;
    }

    public void removeEventListener(ValueEventListener l) {
        db.unlisten(path, l);
    }

    public void removeEventListener(ChildEventListener l) {
        db.unlisten(path, l);
    }

    String key() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    // Firebase value order: null, false, true, numbers, strings, objects.
    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? ((Boolean) v ? 2 : 1) : v instanceof Number ? 3 : v instanceof String ? 4 : 5;
    }

    private static int compare(Object a, Object b) {
        int r = Integer.compare(rank(a), rank(b));
        if (r != 0 || rank(a) < 3 || rank(a) > 4) return r;
        return a instanceof Number ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue()) : ((String) a).compareTo((String) b);
    }

    private Object orderValue(Map.Entry<String, Object> e) {
        return e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(orderBy) : null;
    }

    Object view(Object node) {
        if (!(node instanceof Map)) return node;
        List<Map.Entry<String, Object>> es = new ArrayList<>(((Map<String, Object>) node).entrySet());
        if (orderBy != null)
            es.sort(Comparator.<Map.Entry<String, Object>, Object>comparing(this::orderValue, Query::compare)
                    .thenComparing(Map.Entry::getKey, FirebaseDatabase.KEYS));
        es.removeIf(e -> start != null && (orderBy == null ? FirebaseDatabase.KEYS.compare(e.getKey(), start) : compare(orderValue(e), start)) < 0
                || end != null && (orderBy == null ? FirebaseDatabase.KEYS.compare(e.getKey(), end) : compare(orderValue(e), end)) > 0);
        if (last > 0 && es.size() > last) es = es.subList(es.size() - last, es.size());
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : es) m.put(e.getKey(), e.getValue());
        return m.isEmpty() ? null : m;
    }
}
