/*
 * Holds one row of the car city picker, either a city or a letter heading, and passes it between
 * Android components through a Parcel or Java serialization. writeToParcel and CREATOR must write
 * and read the same seven fields in the same order, or every field after the first mismatch is
 * misread.
 */
package com.quarovio.android.business.taxi;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A city where cars can be ordered; a row with isTitle set is the heading of a letter group.
 */
public class TaxiCityModel implements Parcelable, Serializable {

    public int cityId;
    public String name;

    /**
     * Pinyin name, read from the local city table.
     */
    public String enName;

    /**
     * Index letter of a city of the car provider's list.
     */
    public String enNameDiDi;
    public String district;
    public String title;
    public boolean isTitle;

    /**
     * Index letter taken from the pinyin name.
     */
    public String getFirstLetter() {
        // enName must be non-null and non-empty: null throws NullPointerException and an empty
        // name throws StringIndexOutOfBoundsException. For "beijing" this returns "b".
        return enName.substring(0, 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cityId);
        dest.writeString(name);
        dest.writeString(enName);
        dest.writeString(enNameDiDi);
        dest.writeString(district);
        dest.writeString(title);
        // The flag is written as an int, 1 or 0, and createFromParcel turns any nonzero value back
        // into true.
        dest.writeInt(isTitle ? 1 : 0);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them: cityId, name, enName,
     * enNameDiDi, district, title, isTitle.
     */
    public static final Creator<TaxiCityModel> CREATOR = new Creator<TaxiCityModel>() {
        public TaxiCityModel createFromParcel(Parcel source) {
            TaxiCityModel item = new TaxiCityModel();
            item.cityId = source.readInt();
            item.name = source.readString();
            item.enName = source.readString();
            item.enNameDiDi = source.readString();
            item.district = source.readString();
            item.title = source.readString();
            item.isTitle = source.readInt() != 0;
            return item;
        }

        // Parcel uses this to build typed arrays; every slot starts null.
        public TaxiCityModel[] newArray(int size) {
            return new TaxiCityModel[size];
        }
    };
}
