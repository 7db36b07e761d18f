/*
 * Holds one contact read from JSON, plus three client-only fields used to build a lettered list.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 联系人. isTitle rows are the A-Z section headers of the list.
 */
public class ContactModel implements Serializable {

    /**
     * This is the same PassengerID key that DeleteMemberPassengerRequest sends.
     */
    @Expose
    @SerializedName("PassengerID")
    public int passengerID;

    @Expose
    @SerializedName("UID")
    public String uId;

    @Expose
    @SerializedName("UserName")
    public String userName;

    @Expose
    @SerializedName("Mobilephone")
    public String mobilephone;

    @Expose
    @SerializedName("Email")
    public String email;

    public boolean isTitle;

    /**
     * The letter a row is grouped under; it is null until the client sets it.
     */
    public String nameFirstLetter;

    /* position in the list */
    public int index;
}
