// Stand-in for Firebase Cloud Storage's com.google.firebase.storage.FirebaseStorage: files are kept in a
// local folder, the system property getgaari.storage.dir (default ${java.io.tmpdir}/getgaari-storage).
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The reference whose getDownloadUrl() gave url. */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        String root = root().getAbsolutePath() + "/";
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null || !uri.getPath().startsWith(root)) {
            throw new IllegalArgumentException("The storage Uri could not be parsed: " + url);
        }
        return new StorageReference(uri.getPath().substring(root.length()));
    }

    static File root() {
        return new File(System.getProperty("getgaari.storage.dir",
                System.getProperty("java.io.tmpdir") + "/getgaari-storage")).getAbsoluteFile();
    }
}
