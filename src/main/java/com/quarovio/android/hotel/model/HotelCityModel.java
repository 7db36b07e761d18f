/*
 * City entry that Gson fills from JSON and that passes between Android components as a Parcelable.
 * Only id, name and spelling cross a parcel, and they are written and read in that same order. The
 * first letter, hot flag and both title fields therefore come back at their defaults. The
 * single-string constructor builds a header row instead of a real city.
 */
package com.quarovio.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelCityModel implements Parcelable {
    @Expose
    @SerializedName("ID")
    public int id;
    @Expose
    @SerializedName("CityName")
    public String name;
    @Expose
    @SerializedName("ChSpelling")
    public String spelling;
    @Expose
    @SerializedName("StartChar")
    public String firstLetter;
    @Expose
    @SerializedName("IsHot")
    public boolean isHot;

    public String title;

    public boolean isTitle;

    public HotelCityModel() {

    }

    /**
     * The header text goes into name while title stays null, and id stays 0.
     */
    public HotelCityModel(String title) {
        this.name = title;
        this.isTitle = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(spelling);
    }

    public static final Parcelable.Creator<HotelCityModel> CREATOR = new Parcelable.Creator<HotelCityModel>() {
        @Override
        public HotelCityModel createFromParcel(Parcel in) {
            HotelCityModel result = new HotelCityModel();
            result.id = in.readInt();
            result.name = in.readString();
            result.spelling = in.readString();
            return result;
        }

        @Override
        public HotelCityModel[] newArray(int size) {
            return new HotelCityModel[size];
        }
    };
}
