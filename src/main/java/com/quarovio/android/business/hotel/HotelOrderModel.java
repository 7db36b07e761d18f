/*
 * Holds the full details of one hotel order as Gson maps them from JSON keys, and moves them
 * between Android components as a Parcelable or through Java serialization. writeToParcel writes a
 * fixed sequence of fields, and CREATOR.createFromParcel reads the identical sequence back by
 * position. The guest list is nested through HotelOrderGuest.CREATOR, and booleans travel as ints
 * in which 0 means true. Only fields in that sequence survive a parcel round trip. The rest, such
 * as cityId, cityName, latitude or specialRequies, come back at their Java defaults.
 */
package com.quarovio.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情
 */
public class HotelOrderModel implements Parcelable, Serializable {

	@Expose
	@SerializedName("OrderID")
	public String orderID;
	
	@Expose
	@SerializedName("Status")
	public int status;
	
	@Expose
	@SerializedName("OrderType")
	public int orderType;
	
	@Expose
	@SerializedName("HotelId")
	public int hotelId;
	
	@Expose
	@SerializedName("HotelName")
	public String hotelName;
	
	@Expose
	@SerializedName("HotelAddress")
	public String hotelAddress;
	
	@Expose
	@SerializedName("CityId")
	public String cityId;
	
	@Expose
	@SerializedName("CityName")
	public String cityName;
	
	@Expose
	@SerializedName("RoomTypeName")
	public String roomTypeName;
	
	@Expose
	@SerializedName("RoomNumber")
	public int roomNumber;
	
	/**
	 * amount is a float here, while the list-row model keeps Amount as a String.
	 */
	@Expose
	@SerializedName("Amount")
	public float amount;
	
	@Expose
	@SerializedName("ComeDate")
	public String comeDate;
	
	@Expose
	@SerializedName("LeaveDate")
	public String leaveDate;
	
	@Expose
	@SerializedName("ContactName")
	public String contactName;
	
	@Expose
	@SerializedName("ContactMobile")
	public String contactMobile;
	
	@Expose
	@SerializedName("CanCancel")
	public boolean canCancel;
	
	@Expose
	@SerializedName("CanPay")
	public boolean canPay;
	
	@Expose
	@SerializedName("PaySerialId")
	public String paySerialId;
	
	/**
	 * Each guest is parceled by HotelOrderGuest.writeToParcel through writeTypedList, so guest
	 * fields follow that class's own layout.
	 */
	@Expose
	@SerializedName("Guests")
	public ArrayList<HotelOrderGuest> guests;
	
	@Expose
	@SerializedName("OrderDate")
	public String orderDate;
	
	/**
	 * This is a boxed Float, so it stays null when the JSON omits ServicePrice. writeToParcel
	 * writes 0 in place of a null value.
	 */
	@Expose
	@SerializedName("ServicePrice")
	public Float servicePrice;
	
	@Expose
	@SerializedName("ArrivedAt")
	public String arrivedAt;

	@Expose
	@SerializedName("SpecialRequies")
	public String specialRequies;

	@Expose
	@SerializedName("LastCancelTime")
	public String lastCancelTime;

	/**
	 * The coordinates are doubles here, unlike the string coordinates in the list-row model.
	 * Neither is part of the parcel layout.
	 */
	@Expose
	@SerializedName("latitude")
	public double latitude;

	@Expose
	@SerializedName("longitude")
	public double longitude;

	@Expose
	@SerializedName("ReasonCode")
	public String reasonCode;
	
	@Expose
	@SerializedName("PayString")
	public String payString;
	
	@Expose
	@SerializedName("MoreRemarkOne")
	public String moreRemarkOne;
	
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String moreRemarkTwo;
	
	@Expose
	@SerializedName("MoreRemarkThree")
	public String moreRemarkThree;
	
	@Expose
	@SerializedName("HotelTel")
	public String hotelTel;
	
	/**
	 * Filled from the JSON key moreRemarkOneTitle rather than a key matching the field name. The
	 * Two and Three fields below pair with their Title keys the same way.
	 */
	@Expose
	@SerializedName("moreRemarkOneTitle")
	public String noteTooLTipOne;
	
	@Expose
	@SerializedName("moreRemarkTwoTitle")
	public String noteTooLTipTwo;
	
	@Expose
	@SerializedName("moreRemarkThreeTitle")
	public String noteTooLTipThree;
	
	@Expose
	@SerializedName("TravelReason")
	public String travelReason;
	
	@Expose
	@SerializedName("TravelReasonRemark")
	public String travelReasonRemark;
	
	@Expose
	@SerializedName("CancelType")
	public String cancelType;
	
	@Expose
	@SerializedName("Breakfast")
	public String breakfast;
	
	@Expose
	@SerializedName("IsApproalOrder")
	public boolean isApproalOrder;
	
	@Expose
	@SerializedName("ApproalPerson")
	public String approalPerson;
	
	@Expose
	@SerializedName("ApprovalStatus")
	public int approvalStatus;
	
	@Expose
	@SerializedName("ApprovalStatusStr")
	public String approvalStatusStr;
	
	@Expose
	@SerializedName("OTAType")
	public int oTAType;
	
	@Expose
	@SerializedName("FeeType")
	public int feeType;
	
	public boolean isExistPending = false;
	
	public HotelOrderModel() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order below is the parcel layout and must match createFromParcel slot by slot. One
	 * int, float or String read in the wrong slot shifts every later read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.orderID);
		dest.writeInt(this.status);
		dest.writeInt(this.orderType);
		dest.writeInt(this.hotelId);
		dest.writeString(this.hotelName);
		dest.writeString(this.hotelAddress);
		dest.writeString(this.roomTypeName);
		dest.writeInt(this.roomNumber);
		dest.writeFloat(this.amount);
		dest.writeString(this.comeDate);
		dest.writeString(this.leaveDate);
		dest.writeString(this.contactName);
		dest.writeString(this.contactMobile);
		// Booleans are encoded as 0 for true and 1 for false, so canCancel true writes 0. The read
		// side turns readInt()==0 back into true, and both sides must keep this mapping.
		dest.writeInt(this.canCancel ? 0 : 1);
		dest.writeInt(this.canPay ? 0 : 1);
		dest.writeString(this.paySerialId);
		// writeTypedList writes the element count and then each guest. The read side supplies
		// HotelOrderGuest.CREATOR to rebuild them.
		dest.writeTypedList(this.guests);
		dest.writeString(this.orderDate);
		dest.writeFloat(this.servicePrice != null ? this.servicePrice : 0f);
		dest.writeString(this.arrivedAt);
		dest.writeString(this.reasonCode);
		dest.writeString(this.payString);
		dest.writeString(this.moreRemarkOne);
		dest.writeString(this.moreRemarkTwo);
		dest.writeString(this.moreRemarkThree);
		dest.writeString(this.hotelTel);
		dest.writeInt(this.isExistPending?0:1);
		dest.writeString(this.noteTooLTipOne);
		dest.writeString(this.noteTooLTipTwo);
		dest.writeString(this.noteTooLTipThree);
		dest.writeString(this.travelReason);
		dest.writeString(this.travelReasonRemark);
		dest.writeString(this.cancelType);
		dest.writeString(this.breakfast);
		dest.writeInt(this.isApproalOrder?0:1);
		dest.writeString(this.approalPerson);
		dest.writeInt(this.approvalStatus);
		dest.writeString(this.approvalStatusStr);
		dest.writeInt(this.oTAType);
		dest.writeInt(this.feeType);
	}

	public static final Parcelable.Creator<HotelOrderModel> CREATOR = new Parcelable.Creator<HotelOrderModel>() {
		@Override
		public HotelOrderModel createFromParcel(Parcel source) {
			// Starts from the no-arg constructor, so any field outside the parcel layout keeps its
			// initializer or Java default.
			HotelOrderModel item = new HotelOrderModel();

			item.orderID = source.readString();
			item.status = source.readInt();
			item.orderType = source.readInt();
			item.hotelId = source.readInt();
			item.hotelName = source.readString();
			item.hotelAddress = source.readString();
			item.roomTypeName = source.readString();
			item.roomNumber = source.readInt();
			item.amount=source.readFloat();
			item.comeDate = source.readString();
			item.leaveDate=source.readString();
			item.contactName =source.readString();
			item.contactMobile=source.readString();
			item.canCancel=source.readInt()==0;
			item.canPay=source.readInt()==0;
			item.paySerialId=source.readString();
			// A fresh list is always assigned, so guests is non-null after a round trip even when
			// the written list was empty.
			ArrayList<HotelOrderGuest> guests=new ArrayList<HotelOrderGuest>();
			source.readTypedList(guests, HotelOrderGuest.CREATOR);
			item.guests=guests;
			item.orderDate=source.readString();
			// Auto-boxing makes this a non-null Float. An order parceled with no ServicePrice
			// therefore reads back as 0.0 instead of null.
			item.servicePrice = source.readFloat();
			item.arrivedAt = source.readString();
			item.reasonCode=source.readString();
			item.payString=source.readString();
			item.moreRemarkOne=source.readString();
			item.moreRemarkTwo=source.readString();
			item.moreRemarkThree=source.readString();
			item.hotelTel=source.readString();
			// Read between hotelTel and the remark titles, matching where writeToParcel puts it.
			item.isExistPending = source.readInt()==0;
			item.noteTooLTipOne = source.readString();
			item.noteTooLTipTwo = source.readString();
			item.noteTooLTipThree = source.readString();
			item.travelReason = source.readString();
			item.travelReasonRemark = source.readString();
			item.cancelType = source.readString();
			item.breakfast = source.readString();
			item.isApproalOrder = source.readInt()==0;
			item.approalPerson = source.readString();
			item.approvalStatus = source.readInt();
			item.approvalStatusStr = source.readString();
			item.oTAType = source.readInt();
			item.feeType = source.readInt();
			
			return item;
		}

		@Override
		public HotelOrderModel[] newArray(int size) {
			return null;
		}
	};

}
