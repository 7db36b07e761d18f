/*
 * Implements Serializable so it can be put in an Intent extra. Every field added must be
 * Serializable too, or writing the extra throws NotSerializableException.
 */
package com.quarovio.android.user.model;

import com.quarovio.android.business.train.TrainOrderPassengerModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One train order as shown in the order lists and the to-do list, flattened from its first
 * ticket. Passed to the order detail as the "data" extra.
 */
public class TrainOrderItemViewModel implements Serializable {
    public String id;
    /** Creation time as "yyyy-MM-dd HH:mm", for sorting. */
    public String createDate;
    public int status;
    public String amount;
    /** Creation time as shown: a relative phrase, or the raw "/Date(ms)/" from the server. */
    public String createTime;
    public String seatName;
    public String trainNumber;
    public int ticketQuatity;
    public String ticketPrice;
    public String fromStation;
    public String toStation;
    public String rcCode;
    public String departDate;
    public String arriveDate;
    public String departTime;
    public String arriveTime;
    public int persons;
    /** True while an Alipay payment of this order awaits confirmation. */
    public boolean isExistPending;
    public String payString;
    public String paySerialId;
    /**
     * Starts empty rather than null, so readers can iterate it without a check.
     */
    public ArrayList<TrainOrderPassengerModel> passengers = new ArrayList<>();
}
