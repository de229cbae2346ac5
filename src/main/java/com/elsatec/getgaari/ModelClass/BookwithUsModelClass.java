package com.elsatec.getgaari.ModelClass;

/**
 * One car kind of the "book with us" strip: its picture (a drawable resource) and its name.
 */
public class BookwithUsModelClass {
    int image;
    String carName;

    public BookwithUsModelClass(int image, String carName) {
        this.image = image;
        this.carName = carName;
    }

    public int getImage() {
        return image;
    }

    public String getCarName() {
        return carName;
    }
}
