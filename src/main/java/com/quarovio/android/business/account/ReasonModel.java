/*
 * Carries one reason code that can travel in an Android Parcel or through Java serialization.
 */
package com.quarovio.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A reason to pick when a booking breaks the policy.
 */
public class ReasonModel implements Parcelable, Serializable {

    @Expose
    @SerializedName("ReasonCode")
    public String reasonCode;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only reasonCode. Any new field must be written here and read in createFromParcel in
     * the same order, or the values read back shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonCode);
    }

    public static final Parcelable.Creator<ReasonModel> CREATOR = new Parcelable.Creator<ReasonModel>() {
        @Override
        public ReasonModel createFromParcel(Parcel source) {
            // Rebuilds the object through the no-arg constructor, then reads the one string back.
            ReasonModel model = new ReasonModel();
            model.reasonCode = source.readString();
            return model;
        }

        @Override
        public ReasonModel[] newArray(int size) {
            return new ReasonModel[size];
        }
    };
}
