/*
 * Holds one hotel's details in the nested HotelDetail, which Gson fills from the "Data" object.
 * HotelDetail is Serializable, so the whole record can be handed on as one object. The position
 * comes as double latitude and longitude and the lowest price as a float. Everything else, dates
 * and comma-separated service lists included, is text left for the caller to split or format.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;

/**
 * Description of one hotel; data is null when the hotel is unknown.
 */
public class GetHotelDetailResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public HotelDetail data;

    /**
     * Address, phone, position and texts of a hotel. The dates are "yyyy-MM"; the service texts
     * list their items separated by commas.
     */
    public static class HotelDetail implements Serializable {

        @Expose
        @SerializedName("Address")
        public String address;

        @Expose
        @SerializedName("Phone")
        public String phone;

        /**
         * A missing key leaves 0.0, so a position of 0, 0 can mean the position is absent rather
         * than a real place.
         */
        @Expose
        @SerializedName("Latitude")
        public double latitude;

        @Expose
        @SerializedName("Longitude")
        public double longitude;

        /**
         * Stays 0 when the key is absent.
         */
        @Expose
        @SerializedName("LowestPrice")
        public float lowestPrice;

        @Expose
        @SerializedName("Remark")
        public String remark;

        @Expose
        @SerializedName("StarRatedName")
        public String starRatedName;

        @Expose
        @SerializedName("OpeningDate")
        public String openingDate;

        @Expose
        @SerializedName("DecoDate")
        public String decoDate;

        @Expose
        @SerializedName("Intro")
        public String intro;

        /**
         * These lists are comma-separated like service and facility, and splitting is up to the
         * reader; for example, "WiFi,Parking" gives two items.
         */
        @Expose
        @SerializedName("AdditionalService")
        public String additionalService;

        @Expose
        @SerializedName("Service")
        public String service;

        @Expose
        @SerializedName("Facility")
        public String facility;

        /**
         * Restaurants.
         */
        @Expose
        @SerializedName("Tocateringken")
        public String tocateringken;

        @Expose
        @SerializedName("Recreation")
        public String recreation;

        /**
         * Credit cards the hotel accepts.
         */
        @Expose
        @SerializedName("CreditCard")
        public String creditCard;
    }
}
