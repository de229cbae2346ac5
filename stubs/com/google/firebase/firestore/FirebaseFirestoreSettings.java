// Stand-in for Firestore's com.google.firebase.firestore.FirebaseFirestoreSettings: accepted, no effect on
// the in-memory database.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    public static final long CACHE_SIZE_UNLIMITED = -1;

    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        /**
         * Ignores bytes, with none of the 1 MB minimum check that Firestore's builder makes.
         */
        public Builder setCacheSizeBytes(long bytes) {
            return this;
        }

        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
