/*
 * Holds one booking request as a mutable record of Strings: the car name and year, contact
 * details, city, driver and within-city choices, and the booking and request times. Each public
 * getter returns its field and each setter assigns its argument, with no parsing or validation.
 * Every field starts as null until set.
 */
package com.elsatec.getgaari.ModelClass;

public class RequestFormClass {
    String CarName;
    String CarYear;

    /**
     * Booking times are plain Strings, so nothing checks their format or that the end time comes
     * after the start time.
     */
    public String getBookingEndTime() {
        return BookingEndTime;
    }

    public void setBookingEndTime(String bookingEndTime) {
        BookingEndTime = bookingEndTime;
    }

    public String getBookingStartTime() {
        return BookingStartTime;
    }

    public void setBookingStartTime(String bookingStartTime) {
        BookingStartTime = bookingStartTime;
    }

    public String getRequestTime() {
        return RequestTime;
    }

    public void setRequestTime(String requestTime) {
        RequestTime = requestTime;
    }

    String ContactName;
    String ContactPhone;
    String City;
    /**
     * WithDriver and WithinCity hold text choices rather than booleans, so any string, including
     * null, is accepted.
     */
    String WithDriver;
    String WithinCity;
    String BookingEndTime;
    String BookingStartTime;
    /**
     * The request date and request time are separate fields and are set on their own; nothing
     * keeps them in step.
     */
    String RequestDate;
    String RequestTime;

    public String getCarName() {
        return CarName;
    }

    public void setCarName(String carName) {
        CarName = carName;
    }

    public String getCarYear() {
        return CarYear;
    }

    public void setCarYear(String carYear) {
        CarYear = carYear;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    /**
     * The phone is kept as text, so leading zeros and a plus sign are preserved.
     */
    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getRequestDate() {
        return RequestDate;
    }

    public void setRequestDate(String requestDate) {
        RequestDate = requestDate;
    }

    public String getWithDriver() {
        return WithDriver;
    }

    public void setWithDriver(String withDriver) {
        WithDriver = withDriver;
    }

    public String getWithinCity() {
        return WithinCity;
    }

    public void setWithinCity(String withinCity) {
        WithinCity = withinCity;
    }

}
