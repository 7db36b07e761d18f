/*
 * Describes one passenger on a train order with identity document, seat, price, status and
 * notification fields, bound by Gson. It implements Parcelable, which the typed passenger list in
 * TrainOrderItemModel relies on, and Serializable for Java serialization.
 */
package com.quarovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrainOrderPassengerModel implements Parcelable, Serializable
{
	@Expose
	@SerializedName("OrderID")
	public String	orderID;

	@Expose
	@SerializedName("PassengerName")
	public String	passengerName;

	@Expose
	@SerializedName("CardTypeName")
	public String	cardTypeName;

	@Expose
	@SerializedName("CardTypeNumber")
	public String	cardTypeNumber;

	/**
	 * corpUID is the one exposed field not written to the Parcel, so it is null after unparceling.
	 */
	@Expose
	@SerializedName("CorpUID")
	public String	corpUID;

	@Expose
	@SerializedName("CustomizeItem1")
	public String	customizeItem1;

	@Expose
	@SerializedName("ID")
	public int		id;

	@Expose
	@SerializedName("Status")
	public int		status;

	@Expose
	@SerializedName("RealSeatType")
	public String	realSeatType;

	/**
	 * A primitive float, so a JSON without RealUnitPrice leaves it at 0.0f rather than null.
	 */
	@Expose
	@SerializedName("RealUnitPrice")
	public float	realUnitPrice;

	@Expose
	@SerializedName("SeatNo")
	public String	seatNo;
	
	@Expose
	@SerializedName("IsSend")
	public int		isSend;
	
	@Expose
	@SerializedName("PassengerMobile")
    public String	passengerMobile;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order starts with passengerName, not orderID as declared; orderID comes after
		// id. createFromParcel follows this exact order, and since TrainOrderItemModel embeds
		// these records in its own stream, any mismatch would also shift the order fields read
		// after the passenger list.
		dest.writeString(passengerName);
		dest.writeString(cardTypeName);
		dest.writeString(cardTypeNumber);
		dest.writeString(customizeItem1);
		dest.writeInt(id);
		dest.writeString(orderID);
		dest.writeInt(status);
		dest.writeString(realSeatType);
		dest.writeFloat(realUnitPrice);
		dest.writeString(seatNo);
		dest.writeInt(isSend);
		dest.writeString(passengerMobile);
	}

	public static final Parcelable.Creator<TrainOrderPassengerModel>	CREATOR	= new Parcelable.Creator<TrainOrderPassengerModel>()
																				{

																					@Override
																					public TrainOrderPassengerModel createFromParcel(Parcel source)
																					{
																						TrainOrderPassengerModel model = new TrainOrderPassengerModel();
																						model.passengerName = source.readString();
																						model.cardTypeName = source.readString();
																						model.cardTypeNumber = source.readString();
																						model.customizeItem1 = source.readString();
																						model.id = source.readInt();
																						model.orderID = source.readString();
																						model.status = source.readInt();
																						model.realSeatType = source.readString();
																						model.realUnitPrice = source.readFloat();
																						model.seatNo = source.readString();
																						model.isSend = source.readInt();
																						model.passengerMobile = source.readString();
																						return model;
																					}

																					@Override
																					public TrainOrderPassengerModel[] newArray(int size)
																					{
																						return null;
																					}
																				};
}
