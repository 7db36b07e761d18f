/*
 * Gson model of one hotel search suggestion, whose kind shows in which of hotel, districtId and
 * positionId is set, with name and cityId alongside. The nested Hotel implements Serializable
 * because this class does; otherwise, writing a suggestion that holds a hotel would throw
 * NotSerializableException.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A hotel search suggestion: a hotel, or a business district or district by name.
 */
public class GetBusinessAndDistinctList implements Serializable {

    /** null unless the suggestion is a hotel */
    @Expose
    @SerializedName("Hotel")
    public Hotel hotel;

    @Expose
    @SerializedName("Name")
    public String name;

    /**
     * An int, unlike the two ids below, which are strings.
     */
    @Expose
    @SerializedName("CityId")
    public int cityId;

    /** set for a district: HotelConditionModel.districtId */
    @Expose
    @SerializedName("DistrictId")
    public String districtId;

    /** set for a business district: HotelConditionModel.hotelPositionId */
    @Expose
    @SerializedName("PositionId")
    public String positionId;

    /**
     * The suggested hotel.
     */
    public static class Hotel implements Serializable {

        @Expose
        @SerializedName("HotelName")
        public String hotelName;
    }
}
