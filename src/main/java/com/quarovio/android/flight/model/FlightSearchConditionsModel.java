/*
 * Holds what the user chose for a flight search (cities, dates, trip kind) and the travel policy
 * details returned while booking, and carries them between screens as a Parcelable. writeToParcel
 * and the Parcel constructor mirror each other: fields go out and come back in one fixed order.
 * Any field added must be written and read at the same position in both, or every later field is
 * read from the wrong bytes. CREATOR is what Android calls to rebuild the model from a Parcel.
 */
package com.quarovio.android.flight.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarovio.android.business.flight.FlightCityModel;

import hirondelle.date4j.DateTime;

/**
 * Flight search conditions and the policy state found while booking. One instance is shared by
 * the whole process (FlightViewModule), so the search, list, detail and fill-order screens read the
 * same state; a parcelled copy travels as the "condition" extra.
 */
public class FlightSearchConditionsModel implements Parcelable {

    public FlightCityModel departCity;
    public FlightCityModel arriveCity;
    public DateTime departDate;
    public DateTime backDate;
    /**
     * A fresh model starts with isSingleTrip, isForPublic and isForSelf all true; screens see
     * these values until something else is set.
     */
    public boolean isSingleTrip = true;
    public boolean isForPublic = true;
    public boolean isForSelf = true;
    public boolean hasPolicy;
    public String policyDesc;
    public int policyLowestPrice;
    /** "T" when the policy asks for insurance. */
    public String insurancePolicy;
    /** "T" when booking against the policy needs a reason. */
    public String isNeedFltRC;
    /** "T" when the policy allows flight booking. */
    public String isFltBooking;

    public FlightSearchConditionsModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each date comes back from its text, so a
     * null date stays null and any other is rebuilt with new DateTime(text).
     */
    protected FlightSearchConditionsModel(Parcel in) {
        departCity = in.readParcelable(FlightCityModel.class.getClassLoader());
        arriveCity = in.readParcelable(FlightCityModel.class.getClassLoader());
        String date = in.readString();
        departDate = date == null ? null : new DateTime(date);
        date = in.readString();
        backDate = date == null ? null : new DateTime(date);
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        isSingleTrip = in.readByte() != 0;
        isForPublic = in.readByte() != 0;
        isForSelf = in.readByte() != 0;
        hasPolicy = in.readByte() != 0;
        policyDesc = in.readString();
        policyLowestPrice = in.readInt();
        insurancePolicy = in.readString();
        isNeedFltRC = in.readString();
        isFltBooking = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(departCity, flags);
        dest.writeParcelable(arriveCity, flags);
        // Each date goes as its toString text and is read back with new DateTime. A null date is
        // written as a null string, so the reader restores null.
        dest.writeString(departDate == null ? null : departDate.toString());
        dest.writeString(backDate == null ? null : backDate.toString());
        dest.writeByte((byte) (isSingleTrip ? 1 : 0));
        dest.writeByte((byte) (isForPublic ? 1 : 0));
        dest.writeByte((byte) (isForSelf ? 1 : 0));
        dest.writeByte((byte) (hasPolicy ? 1 : 0));
        dest.writeString(policyDesc);
        dest.writeInt(policyLowestPrice);
        dest.writeString(insurancePolicy);
        dest.writeString(isNeedFltRC);
        dest.writeString(isFltBooking);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FlightSearchConditionsModel> CREATOR = new Creator<FlightSearchConditionsModel>() {
        @Override
        public FlightSearchConditionsModel createFromParcel(Parcel source) {
            return new FlightSearchConditionsModel(source);
        }

        @Override
        public FlightSearchConditionsModel[] newArray(int size) {
            return new FlightSearchConditionsModel[size];
        }
    };
}
