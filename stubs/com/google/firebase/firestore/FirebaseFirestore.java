// Stand-in for Firebase Cloud Firestore's com.google.firebase.firestore.FirebaseFirestore: an in-memory
// document database. At first use it loads the JSON file named by the system property
// getgaari.firestore.data ({"collection/docId": {fields}, ...}); unset, it starts empty. Results and
// snapshot events are delivered on the main thread, as the real client delivers them.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    private TreeMap<String, Map<String, Object>> documents;   // document path -> stored fields
    private final List<Watch> watches = new ArrayList<>();

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * Settings are dropped here, while Firestore applies them and throws IllegalStateException if
     * they are set after the instance has started.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    /** Shuts this instance down: its listeners stop, and getInstance() then gives a fresh one. */
    public Task<Void> terminate() {
        // After this, the old instance still reads and writes its data in this stub, whereas
        // Firestore throws IllegalStateException on any further use of a terminated instance.
        synchronized (FirebaseFirestore.class) {
            // The next instance reloads from the data file, so writes made through this one are
            // lost, unlike Firestore, where they persist on the server.
            if (instance == this) instance = null;
        }
        synchronized (this) {
            for (Watch w : watches) w.removed = true;
            watches.clear();
        }
        return deliver(null, null);
    }

    static <T> Task<T> deliver(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) source.setResult(result);
            else source.setException(error);
        });
        return source.getTask();
    }

    synchronized Map<String, Object> read(String path) {
        return data().get(path);
    }

    /** Stores (or with null removes) a document and tells the listeners it concerns. */
    synchronized void write(String path, Map<String, Object> fields) {
        Map<String, Object> old = fields == null ? data().remove(path) : data().put(path, fields);
        if (Objects.equals(old, fields)) return;
        String parent = path.substring(0, path.lastIndexOf('/'));
        for (Watch w : watches) {
            boolean concerned = w.document != null ? w.document.getPath().equals(path)
                    : w.query.path.equals(parent) && (w.query.matches(old) || w.query.matches(fields));
            if (concerned) w.fire();
        }
    }

    synchronized QuerySnapshot run(Query query) {
        String prefix = query.path + "/";
        List<Map.Entry<String, Map<String, Object>>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : data().subMap(prefix, prefix + '\uffff').entrySet()) {
            if (e.getKey().indexOf('/', prefix.length()) < 0 && query.matches(e.getValue())) found.add(e);
        }
        found.sort((a, b) -> query.compare(a.getKey(), a.getValue(), b.getKey(), b.getValue()));
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : found) {
            docs.add(new QueryDocumentSnapshot(new DocumentReference(this, e.getKey()), e.getValue()));
        }
        return new QuerySnapshot(docs);
    }

    synchronized ListenerRegistration watch(DocumentReference document, Query query, EventListener<?> listener) {
        Watch w = new Watch(document, query, listener);
        watches.add(w);
        w.fire();
        return w;
    }

    private final class Watch implements ListenerRegistration {
        final DocumentReference document;
        final Query query;
        final EventListener<Object> listener;
        volatile boolean removed;

        @SuppressWarnings("unchecked")
        Watch(DocumentReference document, Query query, EventListener<?> listener) {
            this.document = document;
            this.query = query;
            this.listener = (EventListener<Object>) listener;
        }

        /** Posts a snapshot of the present state to the main thread. */
        void fire() {
            Object snapshot = document != null ? new DocumentSnapshot(document, read(document.getPath())) : run(query);
            new Handler(Looper.getMainLooper()).post(() -> {
                // The error argument is always null here, while Firestore can pass a
                // FirebaseFirestoreException such as PERMISSION_DENIED to a listener.
                if (!removed) listener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }

    private TreeMap<String, Map<String, Object>> data() {
        if (documents != null) return documents;
        documents = new TreeMap<>();
        String file = System.getProperty("getgaari.firestore.data");
        if (file == null) return documents;
        try (Reader in = Files.newBufferedReader(Paths.get(file))) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet()) {
                @SuppressWarnings("unchecked")
                Map<String, Object> fields = (Map<String, Object>) fromJson(e.getValue());
                documents.put(e.getKey(), fields);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read Firestore data file " + file, e);
        }
        return documents;
    }

    /** JSON integers become Long, other numbers Double; {"__timestamp": millis} becomes a Timestamp. */
    private static Object fromJson(JsonElement e) {
        if (e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) list.add(fromJson(x));
            return list;
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1 && o.has("__timestamp")) return new Timestamp(new Date(o.get("__timestamp").getAsLong()));
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> x : o.entrySet()) map.put(x.getKey(), fromJson(x.getValue()));
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String n = p.getAsString();
        return n.matches("-?\\d{1,18}") ? (Object) Long.parseLong(n) : (Object) Double.parseDouble(n);
    }
}
