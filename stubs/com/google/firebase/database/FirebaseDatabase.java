// Stand-in for Firebase Realtime Database (not served here): an in-memory JSON tree with push keys, listeners, queries and transactions; callbacks on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long pushCount;
    // Firebase key order: integer-like keys first (numerically), then the rest as strings.
    static final Comparator<String> KEYS = (a, b) -> {
        boolean ia = a.matches("-?\\d{1,18}"), ib = b.matches("-?\\d{1,18}");
        return ia && ib ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : ia ? -1 : ib ? 1 : a.compareTo(b);
    };
    static {
        GameServer.start(INSTANCE); // the game's server is simply there, as a real backend is
    }
    private Object root = toTree(Collections.singletonMap(".info", Collections.singletonMap("serverTimeOffset", 0)));
    private final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final Query query;
        final Object listener;
        Object last;
        boolean active = true;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    public void setPersistenceEnabled(boolean enabled) {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static synchronized String pushKey() {
        char[] c = new char[20];
        long t = System.currentTimeMillis(), n = ++pushCount;
        for (int i = 7; i >= 0; i--, t /= 64) c[i] = PUSH_CHARS.charAt((int) (t % 64));
        for (int i = 19; i >= 8; i--, n /= 64) c[i] = PUSH_CHARS.charAt((int) (n % 64));
        return new String(c);
    }

    static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static Object get(Object node, String path) {
        for (String k : split(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    synchronized Object get(String path) {
        return get(root, path);
    }

    private static Object put(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> m = new TreeMap<>(KEYS);
        if (node instanceof Map) m.putAll((Map<String, Object>) node);
        Object c = put(m.get(path[i]), path, i + 1, value);
        if (c == null) m.remove(path[i]);
        else m.put(path[i], c);
        return m.isEmpty() ? null : m;
    }

    synchronized void set(String path, Object value) {
        root = put(root, split(path), 0, toTree(value));
        for (Registration r : registrations) {
            String p = r.query.path;
            if (p.isEmpty() || path.isEmpty() || p.equals(path) || p.startsWith(path + "/") || path.startsWith(p + "/"))
                deliver(r, false);
        }
    }

    synchronized void listen(Query q, Object listener, boolean once) {
        if (once) {
            DataSnapshot s = new DataSnapshot(q.key(), q.view(get(q.path)));
            post(() -> ((ValueEventListener) listener).onDataChange(s));
            return;
        }
        Registration r = new Registration(q, listener);
        registrations.add(r);
        deliver(r, true);
    }

    synchronized void unlisten(String path, Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.query.path.equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    synchronized void transaction(DatabaseReference ref, Transaction.Handler h) {
        Transaction.Result result = h.doTransaction(new MutableData(get(ref.path)));
        set(ref.path, result.data.value);
        DataSnapshot s = new DataSnapshot(ref.getKey(), get(ref.path));
        post(() -> h.onComplete(null, true, s));
    }

    private void deliver(Registration r, boolean first) {
        Object v = r.query.view(get(r.query.path));
        if (r.listener instanceof ValueEventListener) {
            if (!first && Objects.equals(v, r.last)) return;
            r.last = v;
            DataSnapshot s = new DataSnapshot(r.query.key(), v);
            post(() -> {
                if (r.active) ((ValueEventListener) r.listener).onDataChange(s);
            });
            return;
        }
        ChildEventListener l = (ChildEventListener) r.listener;
        Map<String, Object> old = r.last == null ? Collections.emptyMap() : (Map<String, Object>) r.last;
        Map<String, Object> now = v instanceof Map ? (Map<String, Object>) v : Collections.emptyMap();
        r.last = now;
        for (Map.Entry<String, Object> e : old.entrySet())
            if (!now.containsKey(e.getKey())) {
                DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
                post(() -> {
                    if (r.active) l.onChildRemoved(s);
                });
            }
        String prev = null;
        for (Map.Entry<String, Object> e : now.entrySet()) {
            Object o = old.get(e.getKey());
            DataSnapshot s = new DataSnapshot(e.getKey(), e.getValue());
            String p = prev;
            if (o == null) post(() -> {
                if (r.active) l.onChildAdded(s, p);
            });
            else if (!o.equals(e.getValue())) post(() -> {
                if (r.active) l.onChildChanged(s, p);
            });
            prev = e.getKey();
        }
    }

    // Property name of a bean getter/setter, as Firebase derives it (getQ1 -> q1, isLida -> lida).
    private static String property(String name, int prefix) {
        char[] c = name.substring(prefix).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    static Object toTree(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean) return o;
        if (o instanceof Double || o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        if (ServerValue.TIMESTAMP.equals(o)) return System.currentTimeMillis();
        Map<?, ?> in = o instanceof Map ? (Map<?, ?>) o : null;
        if (in == null) {
            Map<String, Object> bean = new HashMap<>();
            try {
                for (Method m : o.getClass().getMethods()) {
                    String n = m.getName();
                    int pre = n.startsWith("get") && n.length() > 3 ? 3 : n.startsWith("is") && n.length() > 2 && m.getReturnType() == boolean.class ? 2 : 0;
                    if (pre > 0 && m.getParameterCount() == 0 && !n.equals("getClass") && !m.isAnnotationPresent(Exclude.class))
                        bean.put(property(n, pre), m.invoke(o));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            in = bean;
        }
        TreeMap<String, Object> t = new TreeMap<>(KEYS);
        for (Map.Entry<?, ?> e : in.entrySet()) {
            Object v = toTree(e.getValue());
            if (v != null) t.put(String.valueOf(e.getKey()), v);
        }
        return t.isEmpty() ? null : t;
    }

    static <T> T fromTree(Object v, Class<T> c) {
        if (v == null) return null;
        Object r;
        if (c == Integer.class || c == int.class) r = ((Number) v).intValue();
        else if (c == Long.class || c == long.class) r = ((Number) v).longValue();
        else if (c == Double.class || c == double.class) r = ((Number) v).doubleValue();
        else if (c == Boolean.class || c == boolean.class) r = (Boolean) v;
        else if (c == String.class || c == Object.class) r = v;
        else if (Map.class.isAssignableFrom(c)) r = new HashMap<>((Map<?, ?>) v);
        else try {
            Map<?, ?> m = (Map<?, ?>) v;
            r = c.getConstructor().newInstance();
            for (Method s : c.getMethods()) {
                String p = s.getName().startsWith("set") ? property(s.getName(), 3) : null;
                if (p != null && s.getParameterCount() == 1 && m.containsKey(p))
                    s.invoke(r, fromTree(m.get(p), s.getParameterTypes()[0]));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return c.isPrimitive() ? (T) r : c.cast(r);
    }
}
