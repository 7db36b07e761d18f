/*
 * Models one saved delivery address as Gson parses it, plus three fields for the address list that
 * are not in the JSON. Rows with isTitle set are A-Z section headers, not addresses. Their
 * nameFirstLetter carries the letter.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address saved by the user; rows with isTitle set are A-Z section headers.
 */
public class CommonDeliveryAddressModel implements Serializable {

    /**
     * Primitive int, so a missing ID reads as 0.
     */
    @Expose
    @SerializedName("AddID")
    public int addId;

    @Expose
    @SerializedName("ProvinceId")
    public int provinceId;

    @Expose
    @SerializedName("CityId")
    public int cityId;

    @Expose
    @SerializedName("CantonId")
    public int cantonId;

    @Expose
    @SerializedName("ProvinceName")
    public String provinceName;

    @Expose
    @SerializedName("CityName")
    public String cityName;

    @Expose
    @SerializedName("CantonName")
    public String cantonName;

    @Expose
    @SerializedName("Address")
    public String address;

    @Expose
    @SerializedName("ZipCode")
    public String zipCode;

    /**
     * Named "Receiver" in this model; CorpAddressModel uses "RecipientName" for the same role.
     */
    @Expose
    @SerializedName("Receiver")
    public String receiver;

    @Expose
    @SerializedName("Tel")
    public String tel;

    @Expose
    @SerializedName("Mobile")
    public String mobile;

    public String addressString;
    /**
     * True only on header rows; list code must not treat such rows as addresses.
     */
    public boolean isTitle;
    public String nameFirstLetter;
}
