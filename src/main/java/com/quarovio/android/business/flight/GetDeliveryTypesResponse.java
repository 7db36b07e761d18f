/*
 * Carries delivery ways as DeliveryModel objects and company delivery addresses as
 * CorpAddressModel objects, the type GetDeliveryTypesAddressResponse also uses; a missing list
 * stays null.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * The delivery ways and the company delivery addresses.
 */
public class GetDeliveryTypesResponse extends ResponseData {

    @Expose
    @SerializedName("Deliverys")
    public ArrayList<DeliveryModel> deliverys;

    @Expose
    @SerializedName("CorpAddressList")
    public ArrayList<CorpAddressModel> corpAddressList;
}
