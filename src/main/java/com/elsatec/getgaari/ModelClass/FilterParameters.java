/*
 * A write-only holder for the ten filters of one search. Each filter is a String set by its own
 * setter. There are no getters, so nothing in this class reads the values back.
 */
package com.elsatec.getgaari.ModelClass;

/**
 * The filters of one advanced search.
 */
public class FilterParameters {
    String carMake;
    String carModel;
    String carVariant;
    String carAssembly;
    String carTransmission;
    String carType;
    String engineCapacity;
    String engineType;
    String seatingCapacity;
    /**
     * The model year and both capacities are Strings like the rest of the filters. No range or
     * number check happens here, and any filter left unset stays null.
     */
    String modelYear;

    public void setCarMake(String carMake) {
        this.carMake = carMake;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public void setCarVariant(String carVariant) {
        this.carVariant = carVariant;
    }

    public void setCarAssembly(String carAssembly) {
        this.carAssembly = carAssembly;
    }

    public void setCarTransmission(String carTransmission) {
        this.carTransmission = carTransmission;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setEngineCapacity(String engineCapacity) {
        this.engineCapacity = engineCapacity;
    }

    public void setEngineType(String engineType) {
        this.engineType = engineType;
    }

    public void setSeatingCapacity(String seatingCapacity) {
        this.seatingCapacity = seatingCapacity;
    }

    public void setModelYear(String modelYear) {
        this.modelYear = modelYear;
    }
}
