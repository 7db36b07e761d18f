/*
 * Describes one train in a search result, bound by Gson from JSON with its stations, times, run
 * time, remarks, tooltips and a list of SeatModel options. The Parcel methods carry only a subset
 * of these fields in a fixed order.
 */
package com.quarovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainListModel implements Parcelable
{
	@Expose
	@SerializedName("Train_number")
	public String			trainNumber;

	@Expose
	@SerializedName("Train_type_name")
	public String			trainType;

	@Expose
	@SerializedName("FromStationName")
	public String			fromStationName;

	@Expose
	@SerializedName("FromStationPin")
	public String			fromStationPin;

	@Expose
	@SerializedName("DepDate")
	public String			departDate;

	@Expose
	@SerializedName("DepTime")
	public String			departTime;

	@Expose
	@SerializedName("ArrDate")
	public String			arriveDate;

	@Expose
	@SerializedName("ArriveTime")
	public String			arriveTime;

	@Expose
	@SerializedName("ToStationName")
	public String			toStationName;

	@Expose
	@SerializedName("ToStationPin")
	public String			toStationPin;

	/**
	 * A primitive int, so a JSON without Run_time leaves it at 0; it is also the only int in this
	 * class's Parcel stream.
	 */
	@Expose
	@SerializedName("Run_time")
	public int				runTime;
	
	@Expose
	@SerializedName("Seat")
	public String			seat;
	
	@Expose
	@SerializedName("CurrDistance")
	public String			currDistance;
	
	@Expose
	@SerializedName("IsLastStation")
	public boolean				isLastStation;
	
	@Expose
	@SerializedName("IsFirstStation")
	public boolean 				isFirstStation;
	
	@Expose
	@SerializedName("MoreRemarkOne")
	public String			moreRemarkOne;
	
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String			moreRemarkTwo;
	
	@Expose
	@SerializedName("MoreRemarkThree")
	public String			moreRemarkThree;
	
	@Expose
	@SerializedName("NoteTooLTipOne")
	public String			noteTooLTipOne;
	
	@Expose
	@SerializedName("NoteTooLTipTwo")
	public String			noteTooLTipTwo;
	
	@Expose
	@SerializedName("NoteTooLTipThree")
	public String			noteTooLTipThree;
	
	/**
	 * One SeatModel per entry in the JSON Seats array; the list is not parceled, so a copy rebuilt
	 * by createFromParcel has seats set to null.
	 */
	@Expose
	@SerializedName("Seats")
	public ArrayList<SeatModel> seats;
	
	public SeatModel					firstCanBookingSeat;
	
	public boolean				hasSeatCanBooking;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// Writes the strings in declaration order up to toStationPin, then runTime, the three
		// remarks and the three tooltips; seat, currDistance, isLastStation, isFirstStation, seats
		// and the two unexposed fields are skipped. createFromParcel must read this same sequence,
		// since a shifted read puts each later value into the wrong field.
		dest.writeString(trainNumber);
		dest.writeString(trainType);
		dest.writeString(fromStationName);
		dest.writeString(fromStationPin);
		dest.writeString(departDate);
		dest.writeString(departTime);
		dest.writeString(arriveDate);
		dest.writeString(arriveTime);
		dest.writeString(toStationName);
		dest.writeString(toStationPin);
		dest.writeInt(runTime);
		
		dest.writeString(moreRemarkOne);
		dest.writeString(moreRemarkTwo);
		dest.writeString(moreRemarkThree);
		
		dest.writeString(noteTooLTipOne);
		dest.writeString(noteTooLTipTwo);
		dest.writeString(noteTooLTipThree);
	}
	
	public static Parcelable.Creator<TrainListModel>	CREATOR	= new Parcelable.Creator<TrainListModel>()
	{
		@Override
		public TrainListModel createFromParcel(Parcel source)
		{
			TrainListModel model = new TrainListModel();
			model.trainNumber = source.readString();
			model.trainType = source.readString();
			model.fromStationName = source.readString();
			model.fromStationPin = source.readString();
			model.departDate = source.readString();
			model.departTime = source.readString();
			model.arriveDate = source.readString();
			model.arriveTime = source.readString();
			model.toStationName = source.readString();
			model.toStationPin = source.readString();
			// runTime sits between toStationPin and moreRemarkOne in the stream, so this readInt
			// has to stay at exactly this position.
			model.runTime = source.readInt();
			
			model.moreRemarkOne = source.readString();
			model.moreRemarkTwo = source.readString();
			model.moreRemarkThree = source.readString();
			
			model.noteTooLTipOne = source.readString();
			model.noteTooLTipTwo = source.readString();
			model.noteTooLTipThree = source.readString();
			return model;
		}

		@Override
		public TrainListModel[] newArray(int size)
		{
			return null;
		}
	};
}
