/*
 * Models one entry of the city picker, parsed by Gson and passed between screens as a Parcelable.
 * writeToParcel and CREATOR must write and read the fields in the same order: code, name, enName,
 * isHot, isTitle, title. Header rows set isTitle and title instead of a city.
 */
package com.quarovio.android.business.flight;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Flight city (or, in flight status, airline) entry of the city list; passed between screens as a
 * Parcelable. Rows with isTitle set head a section titled title.
 */
public class FlightCityModel implements Parcelable {

    @Expose
    @SerializedName("CityCode")
    public String code;

    @Expose
    @SerializedName("CityName")
    public String name;

    @Expose
    @SerializedName("ChSpelling")
    public String enName;

    @Expose
    @SerializedName("IsHot")
    public boolean isHot;

    public boolean isTitle;
    public String title;

    public FlightCityModel() {
    }

    /**
     * Upper-case first letter of enName, the A-Z section of the city; "" when enName is empty.
     */
    public String getFirstLetter() {
        // Example: "beijing" gives "B"; a null or "" enName gives "", so callers must handle the
        // empty section.
        return enName == null || enName.isEmpty() ? "" : enName.substring(0, 1).toUpperCase();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding or moving a field here needs the same change in createFromParcel, or every later
        // field is read into the wrong place.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(enName);
        // The Parcel stores these booleans as ints; 1 is true, and any nonzero value reads back as
        // true.
        dest.writeInt(isHot ? 1 : 0);
        dest.writeInt(isTitle ? 1 : 0);
        dest.writeString(title);
    }

    /**
     * Android looks up this exact public static field named CREATOR to rebuild the object.
     */
    public static final Parcelable.Creator<FlightCityModel> CREATOR = new Parcelable.Creator<FlightCityModel>() {
        @Override
        public FlightCityModel createFromParcel(Parcel source) {
            FlightCityModel model = new FlightCityModel();
            model.code = source.readString();
            model.name = source.readString();
            model.enName = source.readString();
            model.isHot = source.readInt() != 0;
            model.isTitle = source.readInt() != 0;
            model.title = source.readString();
            return model;
        }

        @Override
        public FlightCityModel[] newArray(int size) {
            return new FlightCityModel[size];
        }
    };
}
