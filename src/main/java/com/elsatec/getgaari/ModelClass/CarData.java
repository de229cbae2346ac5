/*
 * Holds one car listing as a plain mutable record: every field is set and read through matching
 * public getters and setters, with no validation, conversion or cross-field checks. Fields are
 * package-private, so classes in the same package can also read or write them directly and skip
 * the accessors. Only the implicit no-argument constructor exists, so a new object starts with
 * nulls, zeros and the few defaults given below until callers fill it. The single CarImage string
 * and the CarImages list are independent, and setting one never updates the other.
 */
package com.elsatec.getgaari.ModelClass;

import java.util.ArrayList;

public class CarData {

    /**
     * Independent of CarImages: callers that keep both must set each one themselves.
     */
    String CarImage;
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
    String SeatingCapacity;
    /**
     * Kept as a String, so a phone number keeps leading zeros or a plus sign that an int field
     * would drop.
     */
    String RenterName;
    String RenterPhone;
    String UserId;
    String BetweenCities;
    String CarAvailability;
    String CarAssembly;
    /**
     * Holds whatever list reference the setter was given, or null when it was never set.
     */
    ArrayList<String> CarImages;
    String CarColor;
    String CarDescription;
    String CarID;
    String CarModelYear;
    String EngineType;

    /**
     * Field initializers declared further down still run during construction, so no accessor can
     * see them unset.
     */
    public String getEngineType() {
        return EngineType;
    }

    public void setEngineType(String engineType) {
        EngineType = engineType;
    }

    /**
     * Both ints default to 0, so an unset mileage or rent cannot be told apart from a real value
     * of 0.
     */
    int CarMileage;
    int CarRent;
    /**
     * Starts as "Inactive" rather than null, so a new object already carries a featured status
     * before any setter runs.
     */
    String FeaturedCar = "Inactive";
    /**
     * OrderId and Date start as empty strings, so an isEmpty() check on them is null-safe until a
     * caller stores null.
     */
    String OrderId = "";
    String Date = "";
    /**
     * Both insurance fields start as the four-character text "null", not a null reference, so a
     * `== null` check finds an unset value non-null.
     */
    String InsuredIB = "null";
    String InsuredTP = "null";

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

    public String getCarImage() {
        return CarImage;
    }

    public void setCarImage(String carImage) {
        CarImage = carImage;
    }

    public String getCarModelYear() {
        return CarModelYear;
    }

    public void setCarModelYear(String carModelYear) {
        CarModelYear = carModelYear;
    }

    public String getCarMake() {
        return CarMake;
    }

    public void setCarMake(String carMake) {
        CarMake = carMake;
    }

    public String getCarModel() {
        return CarModel;
    }

    public void setCarModel(String carModel) {
        CarModel = carModel;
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

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this
     * object's images.
     */
    public ArrayList<String> getCarImages() {
        return CarImages;
    }

    /**
     * Stores the reference without copying, so later edits to the caller's list show up here; null
     * is accepted.
     */
    public void setCarImages(ArrayList<String> carImages) {
        CarImages = carImages;
    }

    public int getCarMileage() {
        return CarMileage;
    }

    public void setCarMileage(int carMileage) {
        CarMileage = carMileage;
    }

    public int getCarRent() {
        return CarRent;
    }

    /**
     * Accepts any int, including 0 or negative values, with no range check.
     */
    public void setCarRent(int carRent) {
        CarRent = carRent;
    }

    public String getFeaturedCar() {
        return FeaturedCar;
    }

    /**
     * Any string replaces the "Inactive" default, and passing null drops the default entirely.
     */
    public void setFeaturedCar(String featuredCar) {
        FeaturedCar = featuredCar;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getInsuredIB() {
        return InsuredIB;
    }

    /**
     * Stores the value as given; passing null replaces the "null" text default with a real null
     * reference.
     */
    public void setInsuredIB(String insuredIB) {
        InsuredIB = insuredIB;
    }

    public String getInsuredTP() {
        return InsuredTP;
    }

    public void setInsuredTP(String insuredTP) {
        InsuredTP = insuredTP;
    }

    public String getDate() {
        return Date;
    }

    /**
     * The date is kept as free text, so its format is whatever the caller supplies.
     */
    public void setDate(String date) {
        Date = date;
    }

}
