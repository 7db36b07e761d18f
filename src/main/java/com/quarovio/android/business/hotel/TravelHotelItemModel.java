/*
 * Gson-bound stay record for the trip timeline, and Serializable, so Java serialization can carry
 * it whole. Display values such as statusStr, the date strings and arriveAtStr arrive
 * pre-formatted as strings, while status, roomNumber and quantity stay ints.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * Hotel stay on the trip timeline. quantity counts room nights; the dates are yyyy-MM-dd and
 * arriveAtStr is the hour of arrival.
 */
public class TravelHotelItemModel implements Serializable {

    /**
     * Order id.
     */
    @Expose
    @SerializedName("SerialId")
    public String serialId;

    @Expose
    @SerializedName("HotelName")
    public String hotelName;

    @Expose
    @SerializedName("HotelAddress")
    public String hotelAddress;

    @Expose
    @SerializedName("HotelTel")
    public String hotelTel;

    @Expose
    @SerializedName("RoomTypeName")
    public String roomTypeName;

    /**
     * status and statusStr arrive side by side, and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("Status")
    public int status;

    @Expose
    @SerializedName("StatusStr")
    public String statusStr;

    @Expose
    @SerializedName("ComeDateStr")
    public String comeDateStr;

    @Expose
    @SerializedName("LeaveDateStr")
    public String leaveDateStr;

    @Expose
    @SerializedName("ArriveAtStr")
    public String arriveAtStr;

    @Expose
    @SerializedName("RoomNumber")
    public int roomNumber;

    @Expose
    @SerializedName("Quantity")
    public int quantity;

    /**
     * customersList holds plain strings, one per entry, and Gson leaves it null when the key is
     * missing.
     */
    @Expose
    @SerializedName("CustomersList")
    public ArrayList<String> customersList;
}
