/*
 * Describes one price policy of a room as Gson maps it from JSON, with a nested list of per-date
 * HotelsRoomPriceInfo entries. writeToParcel and createFromParcel share one fixed field order and
 * nest the price list through HotelsRoomPriceInfo.CREATOR. HotelRoomModel parcels a single
 * instance of this class with writeParcelable. The parcel form leaves out policy fields such as
 * guaranteeFlag, advDays, the continuous-stay fields, breakfast, isClickable and checkRoomStates.
 * After a round trip those fields hold their Java defaults or initializers.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelsRoomPricePolicie implements Parcelable{

	@Expose
	@SerializedName("PolicyID")
	public String policyID;
	
	@Expose
	@SerializedName("PolicyName")
	public String policyName;
	
	@Expose
	@SerializedName("OTAType")
	public int OTAType;
	
	@Expose
	@SerializedName("OTAPolicyID")
	public String OTAPolicyID;
	
	@Expose
	@SerializedName("GuaranteeType")
	public int guaranteeType;
	
	@Expose
	@SerializedName("CancelType")
	public String cancelType;
	
	@Expose
	@SerializedName("GuaranteeFlag")
	public int guaranteeFlag;
	
	@Expose
	@SerializedName("PriceInfos")
	public ArrayList<HotelsRoomPriceInfo> priceInfo;
	
	@Expose
	@SerializedName("RoomTypeId")
	public String roomTypeId;
	
	@Expose
	@SerializedName("AvgPrice")
	public float avgPrice;
	
	@Expose
	@SerializedName("IsCanBook")
	public int isCanBook;
	
	/**
	 * Filled from the JSON key ServiceHtl, so JSON lookups must use that key rather than one
	 * matching the field name.
	 */
	@Expose
	@SerializedName("ServiceHtl")
	public float serviceFee;
	
	@Expose
	@SerializedName("bedType")
	public String bedType;
	
	@Expose
	@SerializedName("AdvDays")
	public int advDays;
	
	@Expose
	@SerializedName("ContinuousFreeDays")
	public int continuousFreeDays;
	
	@Expose
	@SerializedName("ContinuousType")
	public int continuousType;	
	
	@Expose
	@SerializedName("ContinuousDays")
	public int continuousDays;
	
	@Expose
	@SerializedName("CancelRule")
	public String cancelRule;
	
	@Expose
	@SerializedName("CancelTime")
	public String cancelTime;
	
	@Expose
	@SerializedName("Breakfast")
	public String breakfast;
	
	public boolean isClickable=true;
	public int index = -1;
	public int checkRoomStates;
	
	public HotelsRoomPricePolicie() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.policyID);
		dest.writeString(this.policyName);
		dest.writeInt(this.OTAType);
		dest.writeString(this.OTAPolicyID);
		dest.writeInt(this.guaranteeType);
		// writeTypedList writes the count and then each price info. The read side always assigns a
		// fresh list, so priceInfo is non-null after a round trip.
		dest.writeTypedList(this.priceInfo);
		dest.writeString(this.roomTypeId);
		dest.writeFloat(this.avgPrice);
		dest.writeInt(this.isCanBook);
		dest.writeFloat(this.serviceFee);
		dest.writeString(this.bedType);
		dest.writeString(this.cancelRule);
		dest.writeString(this.cancelTime);
		// cancelType is written after cancelTime even though it is declared earlier. The read side
		// follows this written order, not declaration order.
		dest.writeString(this.cancelType);
		dest.writeInt(this.index);
	}

	public static final Parcelable.Creator<HotelsRoomPricePolicie> CREATOR = new Parcelable.Creator<HotelsRoomPricePolicie>() {
		@Override
		public HotelsRoomPricePolicie createFromParcel(Parcel source) {
			// Built with the no-arg constructor, so isClickable is true after a round trip
			// whatever it held before.
			HotelsRoomPricePolicie item = new HotelsRoomPricePolicie();

			item.policyID = source.readString();
			item.policyName = source.readString();
			item.OTAType = source.readInt();
			item.OTAPolicyID = source.readString();
			item.guaranteeType = source.readInt();
			ArrayList<HotelsRoomPriceInfo> priceInfo = new ArrayList<HotelsRoomPriceInfo>();
			source.readTypedList(priceInfo, HotelsRoomPriceInfo.CREATOR);
			item.priceInfo = priceInfo;
			item.roomTypeId = source.readString();
			item.avgPrice = source.readFloat();
			item.isCanBook = source.readInt();
			item.serviceFee = source.readFloat();
			item.bedType = source.readString();
			item.cancelRule = source.readString();
			item.cancelTime = source.readString();
			item.cancelType = source.readString();
			item.index = source.readInt();
			return item;
		}
		@Override
		public HotelsRoomPricePolicie[] newArray(int size) {
			return new HotelsRoomPricePolicie[0];
		}
	};
}
