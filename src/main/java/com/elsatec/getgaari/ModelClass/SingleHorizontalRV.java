package com.elsatec.getgaari.ModelClass;

/**
 * One category chip: a title and its image.
 */
public class SingleHorizontalRV {
    String title;
    /**
     * Unlike the int image of SingleVerticalRV, this is a String.
     */
    String categoryImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
