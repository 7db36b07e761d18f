/*
 * Holds one ticket line of a train order. Gson fills it from the JSON fields, and as a Parcelable
 * it travels between Android components. writeToParcel and the Parcel constructor must handle the
 * eleven fields in the same order, ten strings and then the quantity as an int, because a Parcel
 * is read back by position. The platform rebuilds instances through CREATOR.
 */
package com.quarovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One ticket line of a train order: the train, its stations and times, the seat class, the unit
 * price and the number of tickets. The dates are "/Date(ms)/" text, the times "HH:mm".
 */
public class TrainOrderTicketModel implements Parcelable {

    @Expose
    @SerializedName("TrainNumber")
    public String trainNumber;

    @Expose
    @SerializedName("FromStation")
    public String fromStation;

    @Expose
    @SerializedName("ToStation")
    public String toStation;

    @Expose
    @SerializedName("DepartDate")
    public String departDate;

    @Expose
    @SerializedName("ArriveDate")
    public String arriveDate;

    @Expose
    @SerializedName("DepartTime")
    public String departTime;

    @Expose
    @SerializedName("ArriveTime")
    public String arriveTime;

    @Expose
    @SerializedName("OrgSeatName")
    public String orgSeatName;

    /**
     * Reason given for a seat outside the travel policy, empty otherwise.
     */
    @Expose
    @SerializedName("RcCode")
    public String rcCode;

    @Expose
    @SerializedName("TicketOrgUnitPrice")
    public String ticketOrgUnitPrice;

    /**
     * Number of tickets on this line, 0 when the JSON lacks it. The JSON key keeps the spelling
     * "TicketQuatity", so renaming the field must leave the annotation value as it is.
     */
    @Expose
    @SerializedName("TicketQuatity")
    public int ticketQuatity;

    public TrainOrderTicketModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field has to be added
     * at the same position in both, or every later field is read shifted.
     */
    protected TrainOrderTicketModel(Parcel in) {
        trainNumber = in.readString();
        fromStation = in.readString();
        toStation = in.readString();
        departDate = in.readString();
        arriveDate = in.readString();
        departTime = in.readString();
        arriveTime = in.readString();
        orgSeatName = in.readString();
        rcCode = in.readString();
        ticketOrgUnitPrice = in.readString();
        ticketQuatity = in.readInt();
    }

    public static final Creator<TrainOrderTicketModel> CREATOR = new Creator<TrainOrderTicketModel>() {
        @Override
        public TrainOrderTicketModel createFromParcel(Parcel in) {
            return new TrainOrderTicketModel(in);
        }

        @Override
        public TrainOrderTicketModel[] newArray(int size) {
            return new TrainOrderTicketModel[size];
        }
    };

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags are ignored. Null strings are written as null and come back as null from
     * readString, so fields that were unset stay unset after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(trainNumber);
        dest.writeString(fromStation);
        dest.writeString(toStation);
        dest.writeString(departDate);
        dest.writeString(arriveDate);
        dest.writeString(departTime);
        dest.writeString(arriveTime);
        dest.writeString(orgSeatName);
        dest.writeString(rcCode);
        dest.writeString(ticketOrgUnitPrice);
        dest.writeInt(ticketQuatity);
    }
}
