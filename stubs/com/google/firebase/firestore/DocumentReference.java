// Stand-in for Firestore's com.google.firebase.firestore.DocumentReference: reads and writes one document
// of the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;

    DocumentReference(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(db, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.deliver(new DocumentSnapshot(this, db.read(path)), null);
    }

    /** Replaces the document with a Map's entries or a model object's fields. */
    public Task<Void> set(Object data) {
        db.write(path, Values.storeMap(data));
        return FirebaseFirestore.deliver(null, null);
    }

    /** Sets (or with FieldValue.delete() removes) one field; fails if the document does not exist. */
    public Task<Void> update(String field, Object value) {
        synchronized (db) {
            Map<String, Object> old = db.read(path);
            if (old == null) {
                return FirebaseFirestore.deliver(null,
                        new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
            }
            Map<String, Object> data = new HashMap<>(old);
            // The field name is used as one literal key, so "a.b" sets a top-level field named
            // a.b, unlike Firestore, which splits dotted names into a nested field path.
            if (value instanceof FieldValue && ((FieldValue) value).isDelete()) data.remove(field);
            else data.put(field, value instanceof FieldValue ? ((FieldValue) value).apply(old.get(field))
                    : Values.store(value));
            db.write(path, data);
        }
        return FirebaseFirestore.deliver(null, null);
    }

    public Task<Void> delete() {
        db.write(path, null);
        return FirebaseFirestore.deliver(null, null);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return db.watch(this, null, listener);
    }
}
