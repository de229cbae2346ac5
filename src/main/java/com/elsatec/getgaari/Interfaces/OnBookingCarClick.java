package com.elsatec.getgaari.Interfaces;

/**
 * A tap on a car kind of the "book with us" strip: the strip's data and the tapped position.
 */
public interface OnBookingCarClick {
    /**
     * data is the strip's whole data, not the tapped item; position indexes into it.
     */
    void onBookingCarclick(Object data, int position);
}
