/*
 * Gson model of one company announcement: title, body text and last update time, all kept as
 * strings. The update time stays in its wrapped form and must be unpacked before it can be used as
 * a date.
 */
package com.quarovio.android.business.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A company announcement.
 */
public class AnnouncementContext implements Serializable {

    @Expose
    @SerializedName("Title")
    public String title;

    @Expose
    @SerializedName("Content")
    public String content;

    /** "/Date(ms)/" */
    @Expose
    @SerializedName("LastUpdateTime")
    public String lastUpdateTime;
}
