/*
 * Holds one page of a hotel's pictures with the page number, the page count and the picture count.
 * Gson fills it from JSON, and as a Parcelable it is written to a Parcel and rebuilt from one.
 * writeToParcel writes the list and then the three ints, and the Parcel constructor reads them
 * back in that same order, so the two must change together.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of a hotel's pictures with the paging counts; handed from the detail screen to the
 * picture screen.
 */
public class GetHotelImageListData implements Parcelable {

    @Expose
    @SerializedName("HotelImages")
    public ArrayList<HotelImageModel> hotelImages;

    @Expose
    @SerializedName("Page")
    public int page;

    @Expose
    @SerializedName("TotalPage")
    public int totalPage;

    @Expose
    @SerializedName("TotalCount")
    public int totalCount;

    /**
     * An empty constructor for building the object by hand or through Gson.
     */
    public GetHotelImageListData() {
    }

    protected GetHotelImageListData(Parcel in) {
        // A list written as null by writeTypedList comes back null here, not empty.
        hotelImages = in.createTypedArrayList(HotelImageModel.CREATOR);
        // The reads must follow writeToParcel's order of page, then totalPage, then totalCount.
        page = in.readInt();
        totalPage = in.readInt();
        totalCount = in.readInt();
    }

    public static final Creator<GetHotelImageListData> CREATOR = new Creator<GetHotelImageListData>() {
        @Override
        public GetHotelImageListData createFromParcel(Parcel in) {
            return new GetHotelImageListData(in);
        }

        @Override
        public GetHotelImageListData[] newArray(int size) {
            // Makes an array of nulls for the Parcelable framework to fill.
            return new GetHotelImageListData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are held.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each HotelImageModel is written through its own writeToParcel, so HotelImageModel must
        // stay Parcelable.
        dest.writeTypedList(hotelImages);
        dest.writeInt(page);
        dest.writeInt(totalPage);
        dest.writeInt(totalCount);
    }
}
