// Stand-in for Firebase Cloud Storage's com.google.firebase.storage.StorageReference: a path in the local
// storage folder (see FirebaseStorage).
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** Uploads (copies) the file a file: or content: Uri points at. */
    public UploadTask putFile(Uri uri) {
        File target = file();
        // The copy runs on the calling thread before returning, unlike Firebase, which uploads in
        // the background; only the outcome is posted later.
        try (InputStream in = open(uri)) {
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new UploadTask(null);
        } catch (Exception e) {
            return new UploadTask(new FirebaseException("The file could not be uploaded: " + e));
        }
    }

    /** A file: Uri of the stored copy; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        File f = file();
        // A file: Uri, not the https download URL that Firebase gives.
        return f.isFile() ? deliver(Uri.fromFile(f), null) : deliver(null, notFound());
    }

    public Task<Void> delete() {
        return file().delete() ? deliver(null, null) : deliver(null, notFound());
    }

    private File file() {
        return new File(FirebaseStorage.root(), path);
    }

    private static FirebaseException notFound() {
        return new FirebaseException("Object does not exist at location.");
    }

    private static InputStream open(Uri uri) throws Exception {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) return new FileInputStream(uri.getPath());
        Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        return app.getContentResolver().openInputStream(uri);
    }

    static <T> Task<T> deliver(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) source.setResult(result);
            else source.setException(error);
        });
        return source.getTask();
    }
}
