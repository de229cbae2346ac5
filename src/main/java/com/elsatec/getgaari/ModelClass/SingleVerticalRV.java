package com.elsatec.getgaari.ModelClass;

/**
 * One car row of the featured lists: a heading (model), a sub heading (car id), an image and the car itself.
 */
public class SingleVerticalRV {
    String header;
    String subHeader;
    int image;
    /**
     * Null until setCarData is called; getCarData returns whatever was set.
     */
    CarData carData;

    public void setHeader(String header) {
        this.header = header;
    }

    public void setSubHeader(String subHeader) {
        this.subHeader = subHeader;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public CarData getCarData() {
        return carData;
    }

    public void setCarData(CarData carData) {
        this.carData = carData;
    }
}
