/*
 * A short summary of one order: id, creation time, amount, person count, status and its tickets,
 * bound by Gson and parceled through a protected Parcel constructor that the CREATOR calls.
 */
package com.quarovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainOrderListItemModel implements Parcelable
{
	@Expose
	@SerializedName("ID")
	public String								Id;
	
	@Expose
	@SerializedName("CreateTime")
	public String								createTime;
	
	@Expose
	@SerializedName("Tickets")
	public ArrayList<TrainOrderTicketModel>		tickets;
	
	@Expose
	@SerializedName("Amount")
	public String								amount;
	
	@Expose
	@SerializedName("Persons")
	public int									persons;
	
	@Expose
	@SerializedName("Status")
	public int									status;
	
	@Expose
	@SerializedName("StatusStr")
	public String								statusStr;
	
	protected TrainOrderListItemModel(Parcel in)
	{
		Id = in.readString();
		createTime = in.readString();
		// persons is read right after createTime and before amount, which differs from the field
		// declarations; writeToParcel uses the same order, and the two must stay in step.
		persons = in.readInt();
		amount = in.readString();
		status = in.readInt();
		statusStr = in.readString();
		// createTypedArrayList returns null when the list was written as null, so a null tickets
		// list stays null across a round trip, unlike the empty list TrainOrderItemModel gets from
		// readTypedList.
		tickets = in.createTypedArrayList(TrainOrderTicketModel.CREATOR);
	}
	
	public static final Creator<TrainOrderListItemModel> CREATOR = new Creator<TrainOrderListItemModel>()
	{
		@Override
		public TrainOrderListItemModel createFromParcel(Parcel in)
		{
			return new TrainOrderListItemModel(in);
		}
		
		@Override
		public TrainOrderListItemModel[] newArray(int size)
		{
			return new TrainOrderListItemModel[size];
		}
	};
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(Id);
		dest.writeString(createTime);
		dest.writeInt(persons);
		dest.writeString(amount);
		dest.writeInt(status);
		dest.writeString(statusStr);
		dest.writeTypedList(tickets);
	}
}
