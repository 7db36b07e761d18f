/*
 * Holds the answer to CanSellPriceTicketRequest as four flags in one Data object. The caller
 * combines them using the rule on Data to decide whether booking can go on.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.http.ResponseData;

import java.io.Serializable;

/**
 * Whether the chosen cabin is bookable, in "data".
 */
public class CanSellPriceTicketResponse extends ResponseData {

    /**
     * Null if the reply lacks "Data"; check it before applying the rule.
     */
    @Expose
    @SerializedName("Data")
    public Data data;

    /**
     * A non-VIBE fare is bookable; a VIBE fare only when comparePrice is set, noBook is not and lowPrice is not.
     */
    public static class Data implements Serializable {

        /**
         * Worked case: isVIBE true, comparePrice true, noBook false and lowPrice true means not
         * bookable, because lowPrice is set.
         */
        @Expose
        @SerializedName("IsVIBE")
        public boolean isVIBE;

        @Expose
        @SerializedName("ComparePrice")
        public boolean comparePrice;

        @Expose
        @SerializedName("NoBook")
        public boolean noBook;

        @Expose
        @SerializedName("LowPrice")
        public boolean lowPrice;
    }
}
