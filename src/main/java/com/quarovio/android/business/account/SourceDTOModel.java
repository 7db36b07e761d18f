/*
 * Gson fills sourceTel from the key SourceTel; it stays null when the reply omits it.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Source (TMC) settings.
 */
public class SourceDTOModel implements Serializable {

    @Expose
    @SerializedName("SourceTel")
    public String sourceTel;
}
