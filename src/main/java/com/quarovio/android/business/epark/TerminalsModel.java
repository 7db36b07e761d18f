/*
 * A terminal, read by Gson from the "terminalName" key; it is Serializable so it can be passed
 * between screens.
 */
package com.quarovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An airport terminal where the valet meets the traveller.
 */
public class TerminalsModel implements Serializable {

    @Expose
    @SerializedName("terminalName")
    public String terminalName;
}
