/*
 * Holds one guest entry of a hotel order as Gson fills it from JSON keys, and carries it between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel handle the same
 * five fields in the same fixed order. Every write must be matched by a read in the same position.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HotelOrderGuest implements Parcelable, Serializable {

	@Expose
	@SerializedName("UserName")
	public String userName;
	
	@Expose
	@SerializedName("CostCenter")
	public String costCenter;
	
	@Expose
	@SerializedName("ShareAmount")
	public int shareAmount;
	
	@Expose
	@SerializedName("UserMobile")
	public String userMobile;
	
	@Expose
	@SerializedName("IsSend")
	public String isSend;

	public HotelOrderGuest() {
		super();
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel layout: userName, costCenter, shareAmount, userMobile,
		// isSend. createFromParcel reads them back by position, so inserting or reordering a field
		// means changing both sides together.
		dest.writeString(this.userName);
		dest.writeString(this.costCenter);
		dest.writeInt(this.shareAmount);
		dest.writeString(this.userMobile);
		dest.writeString(this.isSend);
	}

	public static final Parcelable.Creator<HotelOrderGuest> CREATOR = new Parcelable.Creator<HotelOrderGuest>() {
		@Override
		public HotelOrderGuest createFromParcel(Parcel source) {
			HotelOrderGuest item = new HotelOrderGuest();
			item.userName = source.readString();
			item.costCenter = source.readString();
			item.shareAmount = source.readInt();
			item.userMobile = source.readString();
			item.isSend = source.readString();
			return item;
		}

		@Override
		public HotelOrderGuest[] newArray(int size) {
			return null;
		}
	};
}
