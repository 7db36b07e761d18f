/*
 * Holds one date's room state and sale price within a price policy, as mapped by Gson. It is
 * parceled as roomState, salePrice, saleDate in that fixed order, which createFromParcel reads
 * back by position. HotelsRoomPricePolicie nests a list of these through CREATOR.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HotelsRoomPriceInfo implements Parcelable{
	
	@Expose
	@SerializedName("RoomState")
	public int roomState;
	
	@Expose
	@SerializedName("SalePrice")
	public float salePrice;
	
	@Expose
	@SerializedName("SaleDate")
	public String saleDate;

	public HotelsRoomPriceInfo() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// All three fields are written, so a parcel round trip keeps the whole object.
		dest.writeInt(this.roomState);
		dest.writeFloat(this.salePrice);
		dest.writeString(this.saleDate);
	}

	public static final Parcelable.Creator<HotelsRoomPriceInfo> CREATOR = new Parcelable.Creator<HotelsRoomPriceInfo>() {
		@Override
		public HotelsRoomPriceInfo createFromParcel(Parcel source) {
			HotelsRoomPriceInfo item = new HotelsRoomPriceInfo();

			item.roomState = source.readInt();
			item.salePrice = source.readFloat();
			item.saleDate = source.readString();

			return item;
		}

		@Override
		public HotelsRoomPriceInfo[] newArray(int size) {
			return new HotelsRoomPriceInfo[0];
		}
	};

}
