/*
 * Search conditions for a hotel query, covering dates, city, price range, location, filters and
 * policy data, passed between Android components as a Parcelable. The constructor sets the
 * defaults. createFromParcel starts from a freshly constructed instance and then overwrites each
 * field it reads. writeToParcel and createFromParcel must list fields in exactly the same order
 * and with the same types, because a parcel holds no field names. A new field has to be added at
 * the same position in both.
 */
package com.quarovio.android.hotel.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.business.hotel.HotelsRoomPricePolicie;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class HotelConditionModel implements Parcelable {
    public static final int DEFAULT_PRICE_LOW = 0;
    public static final int DEFAULT_PRICE_HIGH = 100000;

    public HotelConditionModel() {
        // Today's date is built by formatting the current Date through DateUtils and parsing that
        // text back into a date4j DateTime, so the value depends on that helper's output format.
        DateTime today = new DateTime(DateUtils.formatDate(new Date()));
        this.checkDays = 1;
        this.checkInDate = today;
        // Check-out defaults to one night after check-in, matching checkDays = 1.
        this.checkOutDate = today.plusDays(this.checkDays);
        this.isForPublic = true;
        this.isForSelf = true;
        this.isPrePay = false;
        this.isPrePayPower = true;
        this.priceLow = DEFAULT_PRICE_LOW;
        this.priceHigh = DEFAULT_PRICE_HIGH;
        this.districtId = "";
        this.districtName = "";
        // selectedPriceIndex starts at -1, a value no list index takes.
        this.selectedPriceIndex = -1;
        this.locationType = 0;
        this.hotelPositionId = "";
        this.rightPricIndex = 5;
    }

    public HotelCityModel checkInCity;

    public DateTime checkInDate;
    public DateTime checkOutDate;
    public int checkDays;

    public boolean isForPublic;
    public boolean isForSelf;
    public boolean isPrePay;
    public boolean isPrePayPower;

    public int policyMaxPrice;
    public String policyText;
    public boolean hasPolicy; //是不是所有的都未校验

    public int priceLow;
    public int priceHigh;
    public String districtId;
    public String districtName;
    public int selectedPriceIndex;

    public String starRated;
    public int leftPricIndex;
    public int rightPricIndex;
    public String keyWord;

    public String cityName;
    public String hotelPosition;
    public boolean isSearchNearBy;
    public double longitude;
    public double latitude;

    public int locationType; //  0 为位置搜索 1 为商圈搜索
    public String hotelPositionId;  //商圈Id

    public boolean isBusHotel;
    public String isHotelBooking;

    public ReasonModel selectedReason;

    public HotelsRoomPricePolicie pricePolicie;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // checkInCity travels through HotelCityModel's own parcel code, which carries only id,
        // name and spelling.
        dest.writeParcelable(checkInCity, 1);
        // Dates cross as text in date4j's YYYY-MM-DD pattern and are parsed back with new
        // DateTime. Both must be non-null here, which the constructor's defaults provide.
        dest.writeString(checkInDate.format("YYYY-MM-DD"));
        dest.writeString(checkOutDate.format("YYYY-MM-DD"));
        dest.writeInt(checkDays);
        // Booleans are written inverted: true becomes 0 and false becomes 1. The reader treats
        // only 0 as true, so isForPublic true is written as 0 and read back as true.
        dest.writeInt(isForPublic ? 0 : 1);
        dest.writeInt(isForSelf ? 0 : 1);
        dest.writeInt(policyMaxPrice);
        dest.writeString(policyText);
        dest.writeString(cityName);
        dest.writeInt(hasPolicy ? 0 : 1);
        dest.writeInt(isPrePay ? 0 : 1);
        dest.writeInt(isPrePayPower ? 0 : 1);
        // Latitude is written before longitude, and the reader keeps the same order.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(isSearchNearBy ? 0 : 1);
        dest.writeInt(isBusHotel ? 0 : 1);
        dest.writeString(hotelPosition);
        dest.writeString(hotelPositionId);
        dest.writeInt(locationType);
        dest.writeString(starRated);
        dest.writeInt(this.leftPricIndex);
        dest.writeInt(this.rightPricIndex);
        dest.writeInt(this.priceLow);
        dest.writeInt(this.priceHigh);
        dest.writeString(this.keyWord);
        // selectedReason and pricePolicie may be null; writeParcelable then writes a null marker
        // that readParcelable turns back into null.
        dest.writeParcelable(this.selectedReason, 1);
        dest.writeParcelable(this.pricePolicie, 1);
        // Fields missing from this list keep the values set by the constructor after unparcelling.
        dest.writeString(this.isHotelBooking);
        dest.writeString(this.districtId);
        dest.writeString(this.districtName);
        dest.writeInt(this.selectedPriceIndex);
    }

    public static final Parcelable.Creator<HotelConditionModel> CREATOR = new Parcelable.Creator<HotelConditionModel>() {
        @Override
        public HotelConditionModel createFromParcel(Parcel in) {
            HotelConditionModel result = new HotelConditionModel();
            // Each nested model is read with its own class's loader, since the framework's default
            // loader may not find app classes.
            result.checkInCity = in.readParcelable(HotelCityModel.class.getClassLoader());
            result.checkInDate = new DateTime(in.readString());
            result.checkOutDate = new DateTime(in.readString());
            result.checkDays = in.readInt();
            result.isForPublic = in.readInt() == 0;
            result.isForSelf = in.readInt() == 0;
            result.policyMaxPrice = in.readInt();
            result.policyText = in.readString();
            result.cityName = in.readString();
            result.hasPolicy = in.readInt() == 0;
            result.isPrePay = in.readInt() == 0;
            result.isPrePayPower = in.readInt() == 0;
            result.latitude = in.readDouble();
            result.longitude = in.readDouble();
            result.isSearchNearBy = in.readInt() == 0;
            // This is the same test as the other flags: isBusHotel is true only when 0 was read.
            result.isBusHotel = !(in.readInt() != 0);
            result.hotelPosition = in.readString();
            result.hotelPositionId = in.readString();
            result.locationType = in.readInt();
            result.starRated = in.readString();
            result.leftPricIndex = in.readInt();
            result.rightPricIndex = in.readInt();
            result.priceLow = in.readInt();
            result.priceHigh = in.readInt();
            result.keyWord = in.readString();
            result.selectedReason = in.readParcelable(ReasonModel.class.getClassLoader());
            result.pricePolicie = in.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
            result.isHotelBooking = in.readString();
            result.districtId = in.readString();
            result.districtName = in.readString();
            result.selectedPriceIndex = in.readInt();
            return result;
        }

        @Override
        public HotelConditionModel[] newArray(int size) {
            return new HotelConditionModel[size];
        }
    };
}
