/*
 * Gson model holding the CorpAnns array as AnnouncementContext items; it is null when the key is
 * missing.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.util.ArrayList;

/**
 * The announcements.
 */
public class ShowAnnouncementResponse extends ResponseData {

    @Expose
    @SerializedName("CorpAnns")
    public ArrayList<AnnouncementContext> corpAnns;
}
