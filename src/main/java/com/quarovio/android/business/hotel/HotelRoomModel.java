/*
 * Describes one room type and its price policies as Gson maps them from JSON, plus pricePolicie,
 * imageUrl, position and two flags that the JSON does not set. Its parcel form carries only a
 * subset: roomTypeId, roomOTAType, roomName, the single pricePolicie, imageUrl, addBedDesc,
 * broadbandDesc, position and the two flags. CREATOR reads them back in that same order. The
 * pricePolicies list and the other JSON fields come back null or zero after a round trip.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelRoomModel implements Parcelable{

	public HotelsRoomPricePolicie pricePolicie;
	
	public String imageUrl;
	
	@Expose
	@SerializedName("PricePolicies")
	public ArrayList<HotelsRoomPricePolicie> pricePolicies;
	
	@Expose
	@SerializedName("roomTypeId")
	public String roomTypeId;
	
	@Expose
	@SerializedName("RoomOTAType")
	public int roomOTAType;
	
	@Expose
	@SerializedName("roomName")
	public String roomName;
	
	@Expose
	@SerializedName("floor")
	public String floor;
	
	@Expose
	@SerializedName("area")
	public String area;
	
	@Expose
	@SerializedName("broadbandDesc")
	public String broadbandDesc;
	
	@Expose
	@SerializedName("adsl")
	public int adsl;
	
	@Expose
	@SerializedName("adslDesc")
	public String adslDesc;
	
	@Expose
	@SerializedName("ownBath")
	public String ownBath;
	
	@Expose
	@SerializedName("ownBathDesc")
	public String ownBathDesc;
	
	@Expose
	@SerializedName("bedWidth")
	public String bedWidth;
	
	@Expose
	@SerializedName("bedType")
	public String bed;
	
	@Expose
	@SerializedName("noSmoking")
	public int noSmoking;
	
	@Expose
	@SerializedName("noSmokingDesc")
	public String noSmokingDesc;
	
	@Expose
	@SerializedName("allowAddBed")
	public int allowAddBed;
	
	@Expose
	@SerializedName("addBedDesc")
	public String addBedDesc;
	
	@Expose
	@SerializedName("allowAddBedRemark")
	public String allowAddBedRemark;
	
	public int position = -1;
	public boolean hasMoreRoom = false;
	
	public boolean isShowRoom = true;
	
	public HotelRoomModel() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.roomTypeId);
		dest.writeInt(this.roomOTAType);
		dest.writeString(this.roomName);
		// writeParcelable records the class name before the policy's own fields, which lets
		// readParcelable find HotelsRoomPricePolicie.CREATOR on the read side.
		dest.writeParcelable(this.pricePolicie,1);
		dest.writeString(this.imageUrl);
		dest.writeString(this.addBedDesc);
		dest.writeString(this.broadbandDesc);
		dest.writeInt(this.position);
		// Booleans are written as 0 for true. isShowRoom left at its default true writes 0, and
		// the read side turns it back into true.
		dest.writeInt(this.hasMoreRoom?0:1);
		dest.writeInt(this.isShowRoom?0:1);
	}

	public static final Parcelable.Creator<HotelRoomModel> CREATOR = new Parcelable.Creator<HotelRoomModel>() {
		@Override
		public HotelRoomModel createFromParcel(Parcel source) {
			HotelRoomModel item = new HotelRoomModel();
			item.roomTypeId = source.readString();
			item.roomOTAType = source.readInt();
			item.roomName = source.readString();
			// The class loader of HotelsRoomPricePolicie is passed so the class name written by
			// writeParcelable can be resolved.
			item.pricePolicie = source.readParcelable(HotelsRoomPricePolicie.class.getClassLoader());
			item.imageUrl = source.readString();
			item.addBedDesc = source.readString();
			item.broadbandDesc = source.readString();
			item.position = source.readInt();
			item.hasMoreRoom = source.readInt() == 0 ? true: false;
			item.isShowRoom = source.readInt() == 0 ? true : false;
			return item;
		}

		@Override
		public HotelRoomModel[] newArray(int size) {
			return new HotelRoomModel[0];
		}
	};
	
}
