/*
 * Carries company delivery addresses as CorpAddressModel objects and self pick-up places as
 * ZQAddressModel objects; either list is null when its key is absent.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * Company delivery addresses and self pick-up places.
 */
public class GetDeliveryTypesAddressResponse extends ResponseData {

    @Expose
    @SerializedName("CorpAddressList")
    public ArrayList<CorpAddressModel> corpAddressList;

    @Expose
    @SerializedName("ZqAddress")
    public ArrayList<ZQAddressModel> zqAddress;
}
