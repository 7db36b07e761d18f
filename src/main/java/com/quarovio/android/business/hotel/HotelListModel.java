/*
 * One hotel row in the search results, filled by Gson from the reply and passed between Android
 * components as a Parcelable. Besides the nine fields read from JSON it carries isLoading, which
 * belongs to the list only. writeToParcel and the parcel constructor walk the same ten fields in
 * the same order, so a new field has to go in at the same position in both.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One hotel in the search result list.
 */
public class HotelListModel implements Parcelable {

    @Expose
    @SerializedName("HotelId")
    public int hotelId;

    @Expose
    @SerializedName("HotelName")
    public String hotelName;

    @Expose
    @SerializedName("Img")
    public String img;

    @Expose
    @SerializedName("StarRatedName")
    public String starRatedName;

    /**
     * Share of good ratings, "-" when the hotel has none.
     */
    @Expose
    @SerializedName("Score")
    public String score;

    /**
     * lowestPrice is a float, so it is parcelled with writeFloat and readFloat rather than as a
     * string.
     */
    @Expose
    @SerializedName("LowestPrice")
    public float lowestPrice;

    @Expose
    @SerializedName("Latitude")
    public String latitude;

    @Expose
    @SerializedName("Longitude")
    public String longitude;

    /**
     * Distance to the searched point as display text; null for a search without a point.
     */
    @Expose
    @SerializedName("Distance")
    public String distance;

    /**
     * 1 marks the list's "loading more" footer row, which is not a hotel.
     */
    public int isLoading;

    public HotelListModel() {
    }

    /**
     * Reads in write order: an int, four strings, a float, three strings and the isLoading int.
     * Any mismatch would shift every later value.
     */
    protected HotelListModel(Parcel in) {
        hotelId = in.readInt();
        hotelName = in.readString();
        img = in.readString();
        starRatedName = in.readString();
        score = in.readString();
        lowestPrice = in.readFloat();
        latitude = in.readString();
        longitude = in.readString();
        distance = in.readString();
        // isLoading carries no Gson annotations, so a Gson set to exposed fields only leaves it at
        // 0 after parsing. The parcel is how it keeps a value that the list has set.
        isLoading = in.readInt();
    }

    public static final Creator<HotelListModel> CREATOR = new Creator<HotelListModel>() {
        @Override
        public HotelListModel createFromParcel(Parcel in) {
            return new HotelListModel(in);
        }

        @Override
        public HotelListModel[] newArray(int size) {
            return new HotelListModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(hotelId);
        dest.writeString(hotelName);
        dest.writeString(img);
        dest.writeString(starRatedName);
        dest.writeString(score);
        dest.writeFloat(lowestPrice);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(distance);
        dest.writeInt(isLoading);
    }
}
