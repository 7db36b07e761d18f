/*
 * ID card record that can travel in Android Parcels and through Java serialization. Gson fills it
 * from JSON keys, while writeToParcel and CREATOR copy UId, cardType, cardNumber, isDefault and
 * cardExpireString in one fixed order.
 */
package com.quarovio.android.business.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 身份证对象
 *
 */
public class IDCardModel implements Parcelable, Serializable {
    /**
     * Fixed at 1, so saved serialized instances still load after the class changes only while this
     * value stays the same.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("UID")
    public String UId;

    @Expose
    @SerializedName("CardType")
    public int cardType;

    @Expose
    @SerializedName("CardNumber")
    public String cardNumber;

    @Expose
    @SerializedName("IsDefault")
    public String isDefault;

    @Expose
    @SerializedName("CardPeriod")
    public String cardExpireString;

    @Expose
    @SerializedName("CardPeriodStr")
    public String cardPeriodStr;

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly: Parcel stores
        // values by position, so adding or moving a field on only one side shifts every later
        // value.
        dest.writeString(UId);
        dest.writeInt(cardType);
        dest.writeString(cardNumber);
        dest.writeString(isDefault);
        dest.writeString(cardExpireString);
    }

    public static final Parcelable.Creator<IDCardModel> CREATOR = new Parcelable.Creator<IDCardModel>() {
        @Override
        public IDCardModel createFromParcel(Parcel source) {
            IDCardModel idCardModel = new IDCardModel();
            idCardModel.UId = source.readString();
            idCardModel.cardType = source.readInt();
            idCardModel.cardNumber = source.readString();
            idCardModel.isDefault = source.readString();
            idCardModel.cardExpireString = source.readString();
            return idCardModel;
        }

        @Override
        public IDCardModel[] newArray(int size) {
            return new IDCardModel[size];
        }
    };
}
