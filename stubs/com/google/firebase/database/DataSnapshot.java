/*
 * Replaces the Firebase Realtime Database library here: a copy of one node's data.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    /**
     * A new instance made through the no-arg constructor, its fields named like the stored keys
     * filled in; numbers take the field's type.
     */
    public <T> T getValue(Class<T> type) {
        if (!(value instanceof Map)) {
            return type.cast(value);
        }
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T instance = constructor.newInstance();
            for (Map.Entry<String, Object> entry : DatabaseReference.asMap(value).entrySet()) {
                Field field = findField(type, entry.getKey());
                if (field != null) {
                    field.setAccessible(true);
                    field.set(instance, toFieldType(entry.getValue(), field.getType()));
                }
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't make a " + type.getName() + " from " + value, e);
        }
    }

    private static Field findField(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object toFieldType(Object stored, Class<?> fieldType) {
        if (!(stored instanceof Number)) {
            return stored;
        }
        Number number = (Number) stored;
        if (fieldType == long.class || fieldType == Long.class) {
            return number.longValue();
        }
        if (fieldType == int.class || fieldType == Integer.class) {
            return number.intValue();
        }
        if (fieldType == double.class || fieldType == Double.class) {
            return number.doubleValue();
        }
        return stored;
    }
}
