/*
 * Gson writes each field under its capitalized key, such as PassengerID and IDCardList; primitives
 * go out as 0 or false when unset.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One passenger to save; Type 0 passenger, 1 contact.
 */
public class SavePassengerList implements Serializable {

    @Expose
    @SerializedName("PassengerID")
    public int PassengerID;

    @Expose
    @SerializedName("Name")
    public String Name;

    @Expose
    @SerializedName("MobilePhone")
    public String MobilePhone;

    /**
     * The key IsEmoloyee is sent exactly as spelled here; renaming the Java field leaves the key
     * alone as long as this annotation text stays.
     */
    @Expose
    @SerializedName("IsEmoloyee")
    public boolean IsEmoloyee;

    @Expose
    @SerializedName("IsServer")
    public boolean IsServer;

    @Expose
    @SerializedName("Type")
    public int Type;

    @Expose
    @SerializedName("IDCardList")
    public ArrayList<IDCardModel> IDCardList;
}
