/*
 * Carries the refund, date-change and endorsement rule texts of a cabin in one nested Rule object.
 * rule is null when the JSON lacks it, and each text may be empty, so a reader checks both before
 * showing one.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;

/**
 * Refund and change rules of a cabin.
 */
public class GetAPIChangeRuleResponse extends ResponseData {

    @Expose
    @SerializedName("Rule")
    public Rule rule;

    /**
     * Rule texts; any may be empty.
     */
    public static class Rule implements Serializable {

        @Expose
        @SerializedName("Refund")
        public String refund;

        /** change of date */
        @Expose
        @SerializedName("CDate")
        public String cDate;

        /** endorsement to another airline */
        @Expose
        @SerializedName("Transfer")
        public String transfer;
    }
}
