/*
 * Replaces the Firebase Realtime Database library here: a path into the in-memory FirebaseDatabase.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static long pushCount;
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String joined = (path + "/" + name).replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new DatabaseReference(database, joined);
    }

    /** A child with a new key; keys made later sort after earlier ones. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            // Keys here are a dash and a 19-digit process-wide count, such as
            // -0000000000000000001. Firebase makes 20-character keys from the time and random
            // characters.
            return child(String.format("-%019d", ++pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces this node with the value; null, or a value with no children, removes it. */
    public void setValue(Object value) {
        // This stub writes at once and returns nothing, whereas Firebase's setValue returns a Task
        // that completes once the server has the write.
        Object converted = convert(value, System.currentTimeMillis());
        synchronized (database) {
            Map<String, Object> parent = database.root;
            String[] names = path.split("/");
            for (int i = 0; i < names.length - 1; i++) {
                Object next = parent.get(names[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    parent.put(names[i], next);
                }
                parent = asMap(next);
            }
            if (converted == null) {
                parent.remove(names[names.length - 1]);
            } else {
                parent.put(names[names.length - 1], converted);
            }
        }
    }

    /** Delivers the node's data once, later, on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(read()));
            }
        });
    }

    private Object read() {
        synchronized (database) {
            Object node = database.root;
            for (String name : path.split("/")) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = asMap(node).get(name);
            }
            return copy(node);
        }
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copied = new TreeMap<>();
        for (Map.Entry<String, Object> entry : asMap(node).entrySet()) {
            copied.put(entry.getKey(), copy(entry.getValue()));
        }
        return copied;
    }

    /** Turns a value into stored form: a bean's getters and a map's entries become children. */
    private static Object convert(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (ServerValue.TIMESTAMP.equals(value)) {
            return now;
        }
        Map<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(children, String.valueOf(entry.getKey()), convert(entry.getValue(), now));
            }
        } else {
            // Only public get-prefixed methods are read here. Firebase's mapper also reads public
            // fields and is-prefixed boolean getters.
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                        && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                    String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                    try {
                        putChild(children, key, convert(method.invoke(value), now));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Can't read " + name + " of " + value, e);
                    }
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static void putChild(Map<String, Object> children, String key, Object child) {
        if (child != null) {
            children.put(key, child);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object node) {
        return (Map<String, Object>) node;
    }
}
