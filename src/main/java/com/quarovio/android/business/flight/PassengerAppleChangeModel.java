/*
 * Names one passenger for a ticket change by an int id and a name, read from "PassengerID" and
 * "Name"; it is Serializable so it can be passed on whole.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A passenger whose ticket is to be changed.
 */
public class PassengerAppleChangeModel implements Serializable {

    @Expose
    @SerializedName("PassengerID")
    public int passengerID;

    @Expose
    @SerializedName("Name")
    public String name;
}
