/*
 * Holds one car listing as a plain mutable record, using the same field names as CarData but with
 * no single CarImage field and no OrderId. Unlike CarData, no field has an initializer, so every
 * String starts as null and both ints start at 0 until a setter or same-package code assigns them.
 * Each public getter returns its field and each setter assigns its argument directly, with no
 * checks or conversions. Copying between the two classes therefore needs care with FeaturedCar,
 * Date and the insurance fields, whose starting values differ.
 */
package com.elsatec.getgaari.ModelClass;

import java.util.ArrayList;

public class RecentCarData {
    /**
     * Every String field here starts as null, so readers should guard against null until the
     * setters have run.
     */
    String CarMake;
    String CarModel;
    String CarPickUpCity;
    String CarRegistrationCity;
    String CarTransmission;
    String CarType;
    String CarVariant;
    String DriverAvailability;
    String LocalVariant;
    String ImportedVariant;
    String EngineCapacity;
    String EngineType;
    String SeatingCapacity;
    String RenterName;
    String RenterPhone;
    String UserId;
    String BetweenCities;
    String CarAvailability;
    String CarAssembly;
    /**
     * No "Inactive" default here, so a freshly built object reports null for the featured status.
     */
    String FeaturedCar;
    /**
     * Holds whatever list reference was last set, shared with the caller and not copied.
     */
    ArrayList<String> CarImages;
    String CarColor;
    String CarDescription;
    String CarID;
    String CarModelYear;

    /**
     * Both ints default to 0, which an unset mileage or rent shares with a real zero.
     */
    int CarMileage;
    int CarRent;
    /**
     * Null until set, unlike the empty-string default that CarData gives its Date.
     */
    String Date;

    /**
     * Both insurance fields start as real null references, whereas CarData starts them as the text
     * "null".
     */
    String InsuredIB;
    String InsuredTP;

    public String getBetweenCities() {
        return BetweenCities;
    }

    public void setBetweenCities(String betweenCities) {
        BetweenCities = betweenCities;
    }

    public String getCarAssembly() {
        return CarAssembly;
    }

    public void setCarAssembly(String carAssembly) {
        CarAssembly = carAssembly;
    }

    public String getCarAvailability() {
        return CarAvailability;
    }

    public void setCarAvailability(String carAvailability) {
        CarAvailability = carAvailability;
    }

    public String getCarColor() {
        return CarColor;
    }

    public void setCarColor(String carColor) {
        CarColor = carColor;
    }

    public String getCarDescription() {
        return CarDescription;
    }

    public void setCarDescription(String carDescription) {
        CarDescription = carDescription;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

    public String getCarMake() {
        return CarMake;
    }

    public void setCarMake(String carMake) {
        CarMake = carMake;
    }

    public int getCarMileage() {
        return CarMileage;
    }

    public void setCarMileage(int carMileage) {
        CarMileage = carMileage;
    }

    public String getCarModel() {
        return CarModel;
    }

    public void setCarModel(String carModel) {
        CarModel = carModel;
    }

    public String getCarModelYear() {
        return CarModelYear;
    }

    public void setCarModelYear(String carModelYear) {
        CarModelYear = carModelYear;
    }

    public String getCarPickUpCity() {
        return CarPickUpCity;
    }

    public void setCarPickUpCity(String carPickUpCity) {
        CarPickUpCity = carPickUpCity;
    }

    public String getCarRegistrationCity() {
        return CarRegistrationCity;
    }

    public void setCarRegistrationCity(String carRegistrationCity) {
        CarRegistrationCity = carRegistrationCity;
    }

    public int getCarRent() {
        return CarRent;
    }

    public void setCarRent(int carRent) {
        CarRent = carRent;
    }

    public String getCarTransmission() {
        return CarTransmission;
    }

    public void setCarTransmission(String carTransmission) {
        CarTransmission = carTransmission;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        CarType = carType;
    }

    public String getCarVariant() {
        return CarVariant;
    }

    public void setCarVariant(String carVariant) {
        CarVariant = carVariant;
    }

    public String getDriverAvailability() {
        return DriverAvailability;
    }

    public void setDriverAvailability(String driverAvailability) {
        DriverAvailability = driverAvailability;
    }

    public String getEngineCapacity() {
        return EngineCapacity;
    }

    public void setEngineCapacity(String engineCapacity) {
        EngineCapacity = engineCapacity;
    }

    public String getImportedVariant() {
        return ImportedVariant;
    }

    public void setImportedVariant(String importedVariant) {
        ImportedVariant = importedVariant;
    }

    public String getLocalVariant() {
        return LocalVariant;
    }

    public void setLocalVariant(String localVariant) {
        LocalVariant = localVariant;
    }

    public String getSeatingCapacity() {
        return SeatingCapacity;
    }

    public void setSeatingCapacity(String seatingCapacity) {
        SeatingCapacity = seatingCapacity;
    }

    public String getEngineType() {
        return EngineType;
    }

    public void setEngineType(String engineType) {
        EngineType = engineType;
    }

    public String getRenterName() {
        return RenterName;
    }

    public void setRenterName(String renterName) {
        RenterName = renterName;
    }

    public String getRenterPhone() {
        return RenterPhone;
    }

    public void setRenterPhone(String renterPhone) {
        RenterPhone = renterPhone;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this object.
     */
    public ArrayList<String> getCarImages() {
        return CarImages;
    }

    /**
     * Keeps the caller's reference, so later edits to that list are visible here; null is
     * accepted.
     */
    public void setCarImages(ArrayList<String> carImages) {
        CarImages = carImages;
    }

    /**
     * Returns null when no setter has run, since this field has no default.
     */
    public String getFeaturedCar() {
        return FeaturedCar;
    }

    public void setFeaturedCar(String featuredCar) {
        FeaturedCar = featuredCar;
    }

    /**
     * Returns null for an object whose date was never set.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Returns null when unset, so code written for CarData's "null" text will not match here.
     */
    public String getInsuredIB() {
        return InsuredIB;
    }

    public void setInsuredIB(String insuredIB) {
        InsuredIB = insuredIB;
    }

    public String getInsuredTP() {
        return InsuredTP;
    }

    public void setInsuredTP(String insuredTP) {
        InsuredTP = insuredTP;
    }


}
