package com.elsatec.getgaari.Adapters;

import android.content.Context;
import android.net.Uri;

import com.elsatec.getgaari.Interfaces.OnRowClick;

import java.util.ArrayList;

/**
 * Thumbnails of the photos picked for a new listing, as SelectedImageAdapter shows them.
 */
public class GalleryImageAdpater extends SelectedImageAdapter {

    /**
     * Adds nothing; picked Uris are loaded by Glide the same way as URL strings.
     */
    public GalleryImageAdpater(Context context, ArrayList<Uri> imageUris, OnRowClick onRowClick) {
        super(context, imageUris, onRowClick);
    }
}
