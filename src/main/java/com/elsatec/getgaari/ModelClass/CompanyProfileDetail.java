/*
 * A plain, mutable holder for one rental company's document. It carries the owner's contact fields
 * under the same names as UserProfileDetails, plus the company's name, its description, two
 * pictures, a featured flag and an availability value. Every value is a String that is stored and
 * returned exactly as given, so any field that is never set stays null.
 */
package com.elsatec.getgaari.ModelClass;

/**
 * One rental company, as stored in RentalCompanies/{uid}. Field names are the document keys; EmailId holds the owner's uid.
 */
public class CompanyProfileDetail {
    String Name;
    String Email;
    String Phone;
    String CNIC;
    String Address;
    String City;
    String EmailId;
    String NumberId;
    String CompanyName;
    String CompanyDescription;
    /**
     * Both pictures are kept as Strings, not as a Uri or a Bitmap the way ImagesDetails keeps a
     * photo. Turning one into an image is left to whoever reads it.
     */
    String CompanyCoverPhoto;
    String CompanyProfilePicture;
    /**
     * Featured is text rather than a boolean, so any test of this flag has to compare strings. If
     * it was never set, it is null.
     */
    String Featured;
    /**
     * Like Featured, availability is free text that this class neither limits nor parses.
     */
    String CompanyAvailability;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getCNIC() {
        return CNIC;
    }

    /**
     * The parameter is named cNIC so that this line needs no "this.". If the parameter were named
     * CNIC, it would shadow the field, the line would assign it to itself, and the field would
     * stay unset.
     */
    public void setCNIC(String cNIC) {
        CNIC = cNIC;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getNumberId() {
        return NumberId;
    }

    public void setNumberId(String numberId) {
        NumberId = numberId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyDescription() {
        return CompanyDescription;
    }

    public void setCompanyDescription(String companyDescription) {
        CompanyDescription = companyDescription;
    }

    public String getCompanyCoverPhoto() {
        return CompanyCoverPhoto;
    }

    public void setCompanyCoverPhoto(String companyCoverPhoto) {
        CompanyCoverPhoto = companyCoverPhoto;
    }

    public String getCompanyProfilePicture() {
        return CompanyProfilePicture;
    }

    public void setCompanyProfilePicture(String companyProfilePicture) {
        CompanyProfilePicture = companyProfilePicture;
    }

    public String getFeatured() {
        return Featured;
    }

    public void setFeatured(String featured) {
        Featured = featured;
    }

    public String getCompanyAvailability() {
        return CompanyAvailability;
    }

    public void setCompanyAvailability(String companyAvailability) {
        CompanyAvailability = companyAvailability;
    }
}
