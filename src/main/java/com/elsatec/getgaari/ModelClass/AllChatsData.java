/*
 * A plain, mutable holder for one chat thread header. Each field is reached only through its
 * getter and setter pair, and nothing is checked or converted, so a field that is never set stays
 * null.
 */
package com.elsatec.getgaari.ModelClass;

import java.util.Date;

/**
 * One chat thread header of Chat/{uid}/Threads, named after the document keys; UserUid is the other party.
 */
public class AllChatsData {
    Date DateTime;
    String UserUid;
    String CarID;
    String CarName;
    String CarYear;
    /**
     * Read is a primitive, so a thread header that is never given a value reads as false, which is
     * unread. The getter follows the boolean convention isRead rather than getRead.
     */
    boolean Read;

    public Date getDateTime() {
        return DateTime;
    }

    public void setDateTime(Date dateTime) {
        DateTime = dateTime;
    }

    public String getUserUid() {
        return UserUid;
    }

    public void setUserUid(String userUid) {
        UserUid = userUid;
    }

    public String getCarID() {
        return CarID;
    }

    public void setCarID(String carID) {
        CarID = carID;
    }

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

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }
}
