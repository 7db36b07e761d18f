/*
 * Carries a company's travel policy for flight, hotel and train bookings: on/off flags, limits and
 * reason lists for each mode. Flags are texts, so callers compare strings. Int limits read as 0
 * and lists as null when absent.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * 差旅标准. Flags are the texts "T" or "F"; the city tiers are texts of "<cityId>,<cityName>" entries.
 */
public class CorpPolicyResponse extends ResponseData {

    @Expose
    @SerializedName("PolicyName")
    public String policyName;

    @Expose
    @SerializedName("IsFltBooking")
    public String isFltBooking;

    /**
     * IsNeedFltRC, IsTrainNeedRC and InsuranceRc are texts as well, not booleans.
     */
    @Expose
    @SerializedName("IsNeedFltRC")
    public String isNeedFltRC;

    @Expose
    @SerializedName("InsuranceRc")
    public String insuranceRc;

    @Expose
    @SerializedName("FltPreBookDays")
    public int fltPreBookDays;

    @Expose
    @SerializedName("DiscountRc")
    public int discountRc;

    @Expose
    @SerializedName("PreBookingReason")
    public ArrayList<ReasonModel> preBookingReason;

    @Expose
    @SerializedName("FltPriceReason")
    public ArrayList<ReasonModel> fltPriceReason;

    @Expose
    @SerializedName("FltRateReason")
    public ArrayList<ReasonModel> fltRateReason;

    @Expose
    @SerializedName("IsHotelBooking")
    public String isHotelBooking;

    /**
     * The key HotelAmountLimtMax must stay exactly as the server sends it, since Gson matches it
     * letter for letter.
     */
    @Expose
    @SerializedName("HotelAmountLimtMax")
    public int hotelAmountLimtMax;

    @Expose
    @SerializedName("FirstLevelCities")
    public String firstLevelCities;

    /**
     * Declared beside FirstLevelCities, just as HotelTwoAmountMax sits beside SecondLevelCities.
     */
    @Expose
    @SerializedName("HotelOneAmountMax")
    public int hotelOneAmountMax;

    @Expose
    @SerializedName("SecondLevelCities")
    public String secondLevelCities;

    @Expose
    @SerializedName("HotelTwoAmountMax")
    public int hotelTwoAmountMax;

    @Expose
    @SerializedName("HotelReason")
    public ArrayList<ReasonModel> hotelReason;

    @Expose
    @SerializedName("IsTrainBooking")
    public String isTrainBooking;

    @Expose
    @SerializedName("IsTrainNeedRC")
    public String isTrainNeedRC;

    /**
     * GSeat, DSeat and CommonSeat map to gSeat, dSeat and commonSeat; lower-casing the first
     * letter is the only change.
     */
    @Expose
    @SerializedName("GSeat")
    public int gSeat;

    @Expose
    @SerializedName("DSeat")
    public int dSeat;

    @Expose
    @SerializedName("CommonSeat")
    public int commonSeat;

    @Expose
    @SerializedName("TrainReason")
    public ArrayList<ReasonModel> trainReason;
}
