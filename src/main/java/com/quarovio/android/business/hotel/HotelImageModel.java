/*
 * One hotel picture that Gson fills from Url and Name and that Android can pass between components
 * as a Parcelable. The parcel constructor reads the two strings in the same order writeToParcel
 * writes them, url then name, and swapping either side would exchange the two values.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hotel picture: its address and caption.
 */
public class HotelImageModel implements Parcelable {

    @Expose
    @SerializedName("Url")
    public String url;

    @Expose
    @SerializedName("Name")
    public String name;

    public HotelImageModel() {
    }

    protected HotelImageModel(Parcel in) {
        url = in.readString();
        name = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel, while
     * newArray only sizes an empty array.
     */
    public static final Creator<HotelImageModel> CREATOR = new Creator<HotelImageModel>() {
        @Override
        public HotelImageModel createFromParcel(Parcel in) {
            return new HotelImageModel(in);
        }

        @Override
        public HotelImageModel[] newArray(int size) {
            return new HotelImageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
    }
}
