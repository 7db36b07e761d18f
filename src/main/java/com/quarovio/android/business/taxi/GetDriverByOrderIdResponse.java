/*
 * Gson fills this response with one order's driver and car details; every field is a string and
 * stays null when the server leaves its key out.
 */
package com.quarovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Driver and car of an order; driverName is null until a driver accepts.
 */
public class GetDriverByOrderIdResponse extends ResponseData {

    @Expose
    @SerializedName("driverName")
    public String driverName;

    @Expose
    @SerializedName("driverPhone")
    public String driverPhone;

    @Expose
    @SerializedName("carLessor")
    public String carLessor;

    @Expose
    @SerializedName("carColor")
    public String carColor;

    @Expose
    @SerializedName("carModel")
    public String carModel;

    @Expose
    @SerializedName("carPlateId")
    public String carPlateId;

    @Expose
    @SerializedName("driverPhoto")
    public String driverPhoto;

    /**
     * The rating arrives as text, so a caller that needs a number must parse it and handle null.
     */
    @Expose
    @SerializedName("driverStar")
    public String driverStar;
}
