// Stands in for com.esafirm.imagepicker.model.Image (android-image-picker, not served by Maven): one
// picked image.
package com.esafirm.imagepicker.model;

import android.content.ContentResolver;
import android.net.Uri;

public class Image {
    private final Uri uri;

    public Image(Uri uri) {
        this.uri = uri;
    }

    /** The file path for a file: Uri, else the Uri itself as a string. */
    public String getPath() {
        return ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : uri.toString();
    }

    public String getName() {
        return uri.getLastPathSegment();
    }

    public Uri getUri() {
        return uri;
    }
}
