/*
 * A plain, mutable holder for one user's document. It has eight String fields, each stored and
 * returned exactly as given and null until set. The fields have the same names as the first eight
 * fields of CompanyProfileDetail.
 */
package com.elsatec.getgaari.ModelClass;

/**
 * One user, as stored in users/{uid}. Field names are the document keys; EmailId holds the uid.
 */
public class UserProfileDetails {
    String Name;
    String Email;
    String Phone;
    String CNIC;
    String Address;
    String City;
    String EmailId;
    /**
     * NumberId sits beside EmailId, but the class sets no link between them. Either one may be
     * empty; the user seeded in LogOutTest, for example, has an empty NumberId.
     */
    String NumberId;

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
     * Using cNIC rather than CNIC as the parameter name keeps "CNIC = cNIC" from turning into a
     * self-assignment that would leave the field unset.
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
}
