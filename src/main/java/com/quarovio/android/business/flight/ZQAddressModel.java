/*
 * A ticket pick-up place: the address and phone come from JSON, and addressString is a local field
 * with no Gson annotations.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place where tickets can be picked up.
 */
public class ZQAddressModel implements Serializable {

    @Expose
    @SerializedName("Address")
    public String Address;

    @Expose
    @SerializedName("Phone")
    public String Phone;

    public String addressString;
}
