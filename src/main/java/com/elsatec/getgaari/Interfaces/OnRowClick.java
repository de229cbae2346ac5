package com.elsatec.getgaari.Interfaces;

/**
 * A tap on a list row: the adapter's data and the tapped position.
 */
public interface OnRowClick {
    /**
     * data is the adapter's whole data, not the row; position picks the row.
     */
    void onclick(Object data, int position);
}
