// Stand-in for Firestore's com.google.firebase.firestore.DocumentSnapshot: a copy of one document's fields
// as they were when it was taken.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = (Map<String, Object>) Values.copy(data);
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    /** The fields, or null for a missing document. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) Values.copy(data);
    }

    /** The field's value (lists as ArrayList, maps as HashMap, integers as Long), or null. */
    public Object get(String field) {
        // A dotted name is one literal key here; Firestore reads it as a nested field path.
        return data == null ? null : Values.copy(data.get(field));
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    /** The document as a new instance of type (fields filled by key name), or null for a missing document. */
    public <T> T toObject(Class<T> type) {
        return data == null ? null : Values.toObject(data, type);
    }
}
