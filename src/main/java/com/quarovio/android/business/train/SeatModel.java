/*
 * Holds one seat option as Gson binds it from JSON keys such as Seat_id and Seat_price, and copies
 * the same five fields through an Android Parcel so it can be passed between components.
 */
package com.quarovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SeatModel implements Parcelable
{

	@Expose
	@SerializedName("Seat_id")
	public int seatId;
	@Expose
	@SerializedName("Seat_price")
	public String seatPrice;
	@Expose
	@SerializedName("Seat_name")
	public String seatName;
	@Expose
	@SerializedName("Seat_bookable")
	public int seatBookable;
	@Expose
	@SerializedName("Seat_yupiao")
	public String seatYupiao;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order is int, String, String, int, String, and createFromParcel reads in
		// exactly this order; a Parcel carries no field names, so adding or moving a field needs
		// the same change on both sides.
		dest.writeInt(seatId);
		dest.writeString(seatPrice);
		dest.writeString(seatName);
		dest.writeInt(seatBookable);
		dest.writeString(seatYupiao);
	}

	public static Parcelable.Creator<SeatModel>	CREATOR	= new Parcelable.Creator<SeatModel>()
														{

															@Override
															public SeatModel createFromParcel(Parcel source)
															{
																// Uses the implicit no-argument constructor, then
																// fills each public field straight from the parcel
																// in write order.
																SeatModel model = new SeatModel();
																model.seatId = source.readInt();
																model.seatPrice = source.readString();
																model.seatName = source.readString();
																model.seatBookable = source.readInt();
																model.seatYupiao = source.readString();
																return model;
															}

															@Override
															public SeatModel[] newArray(int size)
															{
																return null;
															}
														};
}
