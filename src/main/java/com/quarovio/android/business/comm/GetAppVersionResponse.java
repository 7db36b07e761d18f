/*
 * Gson model of the version reply. It carries two parallel sets of fields: integer version codes
 * with a name, explanation and URL under the prefixed keys, and a separate plain VersionName,
 * UpdateNotes and ApkUrl trio.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * The latest app version, its notes and download address.
 */
public class GetAppVersionResponse extends ResponseData {

    /**
     * Version codes are ints, so comparing the new code with the installed one is a numeric test;
     * a missing key reads as 0.
     */
    @Expose
    @SerializedName("MTMC_AndroidCurrentVersionCode")
    public int mTMC_AndroidCurrentVersionCode;

    @Expose
    @SerializedName("MTMC_AndroidNewVersionCode")
    public int mTMC_AndroidNewVersionCode;

    @Expose
    @SerializedName("MTMC_AndroidNewVersion")
    public String mTMC_AndroidNewVersion;

    @Expose
    @SerializedName("MTMC_AndroidNewVersionExplain")
    public String mTMC_AndroidNewVersionExplain;

    @Expose
    @SerializedName("MTMC_AndroidNewVersionUrl")
    public String mTMC_AndroidNewVersionUrl;

    @Expose
    @SerializedName("VersionName")
    public String versionName;

    @Expose
    @SerializedName("UpdateNotes")
    public String updateNotes;

    @Expose
    @SerializedName("ApkUrl")
    public String apkUrl;
}
