/*
 * Gson maps the reply's Data object onto a single ValidateCreditCardModel, and the field is null
 * when Data is missing.
 */
package com.quarovio.android.business.hotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.hotel.model.ValidateCreditCardModel;

/**
 * Credit card check result.
 */
public class ValidateCreditCardResponse extends ResponseData {

    @Expose
    @SerializedName("Data")
    public ValidateCreditCardModel data;
}
