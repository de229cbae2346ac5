// Part of the Firestore stand-in (no public counterpart): converts values to their stored form, copies,
// compares and maps them to and from the app's model classes by field name.
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Values {
    private Values() {
    }

    /** The stored form of a value: Long, Double, String, Boolean, Timestamp, ArrayList, HashMap or null. */
    static Object store(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Long
                || v instanceof Double || v instanceof Timestamp) return v;
        // Accepts Short and Byte, which Firestore's mapper rejects, asking for int, long, float or
        // double.
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
        if (v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Date) return new Timestamp((Date) v);
        if (v instanceof FieldValue) return ((FieldValue) v).apply(null);
        if (v instanceof Collection) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object e : (Collection<?>) v) list.add(store(e));
            return list;
        }
        return storeMap(v);
    }

    /** A Map's entries, or a model object's instance fields by name, in stored form. */
    static HashMap<String, Object> storeMap(Object o) {
        HashMap<String, Object> out = new HashMap<>();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                boolean delete = e.getValue() instanceof FieldValue && ((FieldValue) e.getValue()).isDelete();
                if (!delete) out.put(String.valueOf(e.getKey()), store(e.getValue()));
            }
            return out;
        }
        // Takes every non-static, non-transient field up the class chain, private ones too, where
        // Firestore's mapper uses public getters and public fields and skips members marked
        // @Exclude.
        for (Class<?> c = o.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || out.containsKey(f.getName())) continue;
                try {
                    f.setAccessible(true);
                    out.put(f.getName(), store(f.get(o)));
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return out;
    }

    static Object copy(Object v) {
        if (v instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object e : (List<?>) v) list.add(copy(e));
            return list;
        }
        if (v instanceof Map) {
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put((String) e.getKey(), copy(e.getValue()));
            return map;
        }
        return v;
    }

    /** Equality as Firestore sees it: numbers by value, whatever their type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number && !(a instanceof Long && b instanceof Long)) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    /** Firestore's order: null, booleans, numbers, timestamps, strings, then the rest. */
    static int compare(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0 || a == null) return c;
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Timestamp) return ((Timestamp) a).compareTo((Timestamp) b);
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Timestamp ? 3
                : v instanceof String ? 4 : 5;
    }

    /** A new instance of type, each key filling the instance field of that name; unknown keys are ignored. */
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            java.lang.reflect.Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Map.Entry<String, Object> e : data.entrySet()) {
                Field f = field(type, e.getKey());
                if (f == null || (e.getValue() == null && f.getType().isPrimitive())) continue;
                f.setAccessible(true);
                // Writes the field directly, even a private one, where Firestore's mapper goes
                // through a public setter or a public field.
                f.set(obj, convert(copy(e.getValue()), f.getType(), e.getKey()));
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static Field field(Class<?> type, String name) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Object convert(Object v, Class<?> t, String key) {
        if (v == null) return null;
        Class<?> w = t == int.class ? Integer.class : t == long.class ? Long.class : t == double.class
                ? Double.class : t == float.class ? Float.class : t == boolean.class ? Boolean.class : t;
        if (w.isInstance(v)) return v;
        if (v instanceof Number) {
            Number n = (Number) v;
            // A long outside the int range is silently truncated, where Firestore's mapper throws
            // instead.
            if (w == Integer.class) return n.intValue();
            if (w == Long.class) return n.longValue();
            if (w == Double.class) return n.doubleValue();
            if (w == Float.class) return n.floatValue();
        }
        if (v instanceof Timestamp && w == Date.class) return ((Timestamp) v).toDate();
        if (v instanceof Map && !w.isInterface()) return toObject(castMap(v), w);
        throw new RuntimeException("Could not deserialize object. Failed to convert value of type "
                + v.getClass().getName() + " to " + w.getSimpleName() + " (found in field '" + key + "')");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object v) {
        return (Map<String, Object>) v;
    }
}
