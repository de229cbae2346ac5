/*
 * A plain, mutable holder for one chat message: its text and time, the sender and the receiver,
 * the car it concerns, a read flag and its own id. Each setter stores the value exactly as given,
 * with no checks, and any object field that is never set stays null.
 */
package com.elsatec.getgaari.ModelClass;

import java.util.Date;

/**
 * One chat message of Chat/{uid}/Threads/{other}/Messages. Field names are the document keys; documentId is the message's id.
 */
public class ChatMessageData {
    Date DateTime;
    String Message;
    /**
     * Unlike the other keys, from and to are lower case. Because the field names are the keys,
     * their case has to match the stored documents exactly.
     */
    String from;
    String to;
    String CarID;
    String CarName;
    String CarYear;
    /**
     * This is a primitive, so a message that is never marked reads as false, which is unread.
     */
    boolean Read;
    /**
     * The id is kept in the message itself, so code holding only this object can still tell which
     * stored message it came from.
     */
    String documentId;

    public Date getDateTime() {
        return DateTime;
    }

    public void setDateTime(Date dateTime) {
        DateTime = dateTime;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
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

    public String getDocumentId() {
        return documentId;
    }

    public void setDocumentId(String documentId) {
        this.documentId = documentId;
    }
}
