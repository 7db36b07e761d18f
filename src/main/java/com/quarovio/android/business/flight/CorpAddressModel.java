/*
 * Models one company delivery address as Gson parses it. Field names are capitalised to match the
 * keys. addressString is not in the JSON and is filled in code.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A company address tickets can be delivered to.
 */
public class CorpAddressModel implements Serializable {

    /**
     * Primitive int, so a missing ID reads as 0.
     */
    @Expose
    @SerializedName("ID")
    public int ID;

    @Expose
    @SerializedName("ProvinceId")
    public int ProvinceId;

    @Expose
    @SerializedName("CityId")
    public int CityId;

    @Expose
    @SerializedName("CantonId")
    public int CantonId;

    @Expose
    @SerializedName("ProvinceName")
    public String ProvinceName;

    @Expose
    @SerializedName("CityName")
    public String CityName;

    @Expose
    @SerializedName("CantonName")
    public String CantonName;

    @Expose
    @SerializedName("Address")
    public String Address;

    @Expose
    @SerializedName("ZipCode")
    public String ZipCode;

    /**
     * Same role as CommonDeliveryAddressModel.receiver, but under a different key.
     */
    @Expose
    @SerializedName("RecipientName")
    public String RecipientName;

    @Expose
    @SerializedName("Tel")
    public String Tel;

    @Expose
    @SerializedName("Mobile")
    public String Mobile;

    public String addressString;
}
