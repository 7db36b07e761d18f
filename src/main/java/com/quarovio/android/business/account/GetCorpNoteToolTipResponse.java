/*
 * Nothing fixes the array's length, so check NoteToolTips for null and check its length before
 * reading index 0, 1 or 2.
 */
package com.quarovio.android.business.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

/**
 * Titles of the three order remarks; an empty title is shown as 无.
 */
public class GetCorpNoteToolTipResponse extends ResponseData {

    @Expose
    @SerializedName("NoteToolTips")
    public String[] NoteToolTips;
}
