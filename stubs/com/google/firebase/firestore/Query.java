// Stand-in for Firestore's com.google.firebase.firestore.Query: equality filters (ANDed) and ordering over
// the documents of one collection of the in-memory database.
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Object[]> filters;   // {field, stored value}
    private final List<Object[]> orders;    // {field, Direction}

    Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, Values.store(value)});
        return new Query(db, path, f, orders);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(db, path, filters, o);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.deliver(db.run(this), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.watch(null, this, listener);
    }

    /** As the real one, the listener is removed when the activity stops. */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        ListenerRegistration registration = addSnapshotListener(listener);
        Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityStopped(Activity a) {
                if (a != activity) return;
                registration.remove();
                app.unregisterActivityLifecycleCallbacks(this);
            }
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        return registration;
    }

    /** Whether a document's fields pass every filter and have every ordered field. */
    boolean matches(Map<String, Object> data) {
        if (data == null) return false;
        for (Object[] f : filters) {
            // NaN never passes here, because NaN == NaN is false, whereas Firestore lets a NaN
            // filter match NaN fields.
            if (!data.containsKey(f[0]) || !Values.same(data.get(f[0]), f[1])) return false;
        }
        for (Object[] o : orders) {
            if (!data.containsKey(o[0])) return false;
        }
        return true;
    }

    /** Order of two matching documents; ties go by document id, in the last ordering's direction. */
    int compare(String idA, Map<String, Object> a, String idB, Map<String, Object> b) {
        boolean descending = false;
        for (Object[] o : orders) {
            descending = o[1] == Direction.DESCENDING;
            // Lists and maps tie here, since Values.compare gives them 0, so the next ordering
            // decides; Firestore orders arrays and maps.
            int c = Values.compare(a.get(o[0]), b.get(o[0]));
            if (c != 0) return descending ? -c : c;
        }
        return descending ? idB.compareTo(idA) : idA.compareTo(idB);
    }
}
