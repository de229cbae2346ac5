// Stand-in for Firestore's com.google.firebase.firestore.FieldValue: sentinels that set() and update()
// resolve against the stored value (server time, array union/removal, field deletion).
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FieldValue {
    private static long lastMicros;
    private final String kind;
    private final List<Object> elements;

    private FieldValue(String kind, Object[] elements) {
        this.kind = kind;
        this.elements = elements == null ? null : Arrays.asList(elements);
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue("serverTimestamp", null);
    }

    public static FieldValue delete() {
        return new FieldValue("delete", null);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue("arrayUnion", elements);
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue("arrayRemove", elements);
    }

    boolean isDelete() {
        return kind.equals("delete");
    }

    /** The value to store in place of this sentinel, given the field's stored value. */
    Object apply(Object old) {
        if (kind.equals("serverTimestamp")) return serverTime();
        ArrayList<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object e : elements) {
            Object v = Values.store(e);
            if (kind.equals("arrayRemove")) list.removeIf(x -> Values.same(x, v));
            else if (list.stream().noneMatch(x -> Values.same(x, v))) list.add(v);
        }
        return list;
    }

    /** Server time; strictly increasing, as successive commits on the server are. */
    private static synchronized Timestamp serverTime() {
        // Uses the local clock; Firestore's local snapshots show a pending server timestamp as
        // null by default.
        lastMicros = Math.max(System.currentTimeMillis() * 1000, lastMicros + 1);
        return new Timestamp(lastMicros / 1000000, (int) (lastMicros % 1000000) * 1000);
    }

    @Override
    public String toString() {
        return "FieldValue." + kind + "()";
    }
}
