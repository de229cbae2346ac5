package com.elsatec.getgaari.ModelClass;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One photo of a car being edited: its link, whether it is already in storage, its Uri and its bitmap.
 */
public class ImagesDetails {
    String stringImageLink;
    /**
     * Tells whether the photo already lives in storage or is still only on the device.
     */
    boolean imageFromStorage;
    Uri uriImageLink;
    /**
     * The bitmap stays in memory for as long as this object is reachable.
     */
    Bitmap image;

    public void setStringImageLink(String stringImageLink) {
        this.stringImageLink = stringImageLink;
    }

    public void setImageFromStorage(boolean imageFromStorage) {
        this.imageFromStorage = imageFromStorage;
    }

    public void setUriImageLink(Uri uriImageLink) {
        this.uriImageLink = uriImageLink;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }
}
