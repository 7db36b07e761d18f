/*
 * Result of the room check: checkRoomStates is an int state code, and newRoomPrice is a float that
 * a caller can compare with the roomAvgPrice it sent.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Room check result; newRoomPrice is the current nightly price.
 */
public class CheckRoomStateResponse extends ResponseData {

    @Expose
    @SerializedName("CheckRoomStates")
    public int checkRoomStates;

    @Expose
    @SerializedName("NewRoomPrice")
    public float newRoomPrice;
}
