// Stands in for com.denzcoskun.imageslider.constants.ScaleTypes (ImageSlideshow, not served by Maven):
// how a slide's image fills the slider.
package com.denzcoskun.imageslider.constants;

import android.widget.ImageView;

public enum ScaleTypes {
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    FIT(ImageView.ScaleType.FIT_XY),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    private final ImageView.ScaleType scaleType;

    ScaleTypes(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType toImageViewScaleType() {
        return scaleType;
    }
}
