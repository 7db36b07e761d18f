/*
 * Reply holding a SourceDTOModel read from SourceDTOMode and an appCodeUrl string; both stay null
 * when their keys are absent.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

public class GetSourceModeResponse extends ResponseData {

    @Expose
    @SerializedName("SourceDTOMode")
    public SourceDTOModel sourceDTOMode;

    @Expose
    @SerializedName("AppCodeUrl")
    public String appCodeUrl;
}
