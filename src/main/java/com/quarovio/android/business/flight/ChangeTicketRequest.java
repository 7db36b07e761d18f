/*
 * Request body that applies to rebook some passengers of an order, sent to "_1_5/ApplyChange"
 * under BUSINESS_FLIGHT and never cached. operatetype chooses which fields count. With 1, the
 * chosen flight goes in fltChangeDto. With 0, only the wished expDate, expTime, changedFltNo and
 * expClass describe the change.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.http.RequestData;

import java.util.ArrayList;

/**
 * Applies to change (rebook) the tickets of some passengers of an order, either to a chosen flight or
 * to the wished date, time, flight number and class.
 */
public class ChangeTicketRequest extends RequestData {

    @Expose
    @SerializedName("OrderId")
    public String orderId;

    /**
     * Only the listed passengers are changed, each as a PassengerAppleChangeModel.
     */
    @Expose
    @SerializedName("Passengers")
    public ArrayList<PassengerAppleChangeModel> passengers;

    /** 1 voluntary, 0 not */
    @Expose
    @SerializedName("IsVoluntary")
    public int isVoluntary;

    /** 1 a flight was chosen (fltChangeDto), 0 wishes only */
    @Expose
    @SerializedName("Operatetype")
    public int operatetype;

    /**
     * Used when operatetype is 1; otherwise leave it null, and Gson omits it.
     */
    @Expose
    @SerializedName("FltChangeDto")
    public FlightMModel fltChangeDto;

    /**
     * Wished date for the new flight when no flight is chosen.
     */
    @Expose
    @SerializedName("ExpDate")
    public String expDate;

    @Expose
    @SerializedName("ExpTime")
    public String expTime;

    /**
     * Wished flight number, same field name as ChangeModel.changedFltNo.
     */
    @Expose
    @SerializedName("ChangedFltNo")
    public String changedFltNo;

    /**
     * Wished class, same field name as ChangeModel.expClass.
     */
    @Expose
    @SerializedName("ExpClass")
    public String expClass;

    @Expose
    @SerializedName("Note")
    public String note;

    @Override
    public BusinessEnum getBusinessType() {
        return BusinessEnum.BUSINESS_FLIGHT;
    }

    @Override
    public String getInterfaceName() {
        return "_1_5/ApplyChange";
    }

    @Override
    public boolean isNeedCache() {
        return false;
    }

    @Override
    public long getCachePeriod() {
        return 0;
    }

    @Override
    public String getRequestKey() {
        return null;
    }
}
