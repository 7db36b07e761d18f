/*
 * Describes one train order in full, bound by Gson from JSON with contact, payment, fee, remark,
 * travel and approval fields plus nested ticket and passenger lists. writeToParcel and
 * createFromParcel mirror each other field for field, and the nested lists go through their own
 * CREATORs, so the whole order can be passed between components in one Parcel.
 */
package com.quarovio.android.business.train;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrainOrderItemModel implements Parcelable
{
	@Expose
	@SerializedName("ID")
	public String							Id;

	@Expose
	@SerializedName("ContactName")
	public String							contactName;

	@Expose
	@SerializedName("ContactMobile")
	public String							contactMobile;

	@Expose
	@SerializedName("PaySerialId")
	public String							paySerialId;

	@Expose
	@SerializedName("Status")
	public int								status;

	@Expose
	@SerializedName("PayStatus")
	public String							payStatus;

	@Expose
	@SerializedName("Amount")
	public String							amount;

	@Expose
	@SerializedName("CreateTime")
	public String							createTime;

	@Expose
	@SerializedName("Passengers")
	public ArrayList<TrainOrderPassengerModel>	passengers;
	
	@Expose
	@SerializedName("Tickets")
	public ArrayList<TrainOrderTicketModel>	tickets;

	/**
	 * A boxed Float rather than a float, so code that unboxes it has to check for null first.
	 */
	@Expose
	@SerializedName("ServerFee")
	public Float							serverFee;
	
	@Expose
	@SerializedName("CorpServiceFee")
	public String							corpServiceFee;
	
	@Expose
	@SerializedName("CancelReason")
	public String							cancelReason;
	
	@Expose
	@SerializedName("PayString")
	public String							payString;
	
	@Expose
	@SerializedName("TrainProvider")
	public int								trainProvider;
	
	@Expose
	@SerializedName("ExpensesType")
	public String							expensesType;
	
	@Expose
	@SerializedName("MoreRemarkOne")
	public String							moreRemarkOne;
	
	@Expose
	@SerializedName("MoreRemarkTwo")
	public String							moreRemarkTwo;
	
	@Expose
	@SerializedName("MoreRemarkThree")
	public String							moreRemarkThree;
	
	/**
	 * The three tooltip fields bind to the moreRemarkOneTitle-style keys, not the NoteTooLTip keys
	 * that TrainListModel uses, so the two models read their titles from differently named JSON
	 * keys.
	 */
	@Expose
	@SerializedName("moreRemarkOneTitle")
	public String							noteTooLTipOne;
	
	@Expose
	@SerializedName("moreRemarkTwoTitle")
	public String							noteTooLTipTwo;
	
	@Expose
	@SerializedName("moreRemarkThreeTitle")
	public String							noteTooLTipThree;
	
	@Expose
	@SerializedName("TravelCode")
	public String							travelCode;
	
	@Expose
	@SerializedName("TravelRemark")
	public String							travelRemark;
	
	@Expose
	@SerializedName("ApproalPerson")
	public String							approalPerson;
	
	@Expose
	@SerializedName("ApprovalStatusStr")
	public String							approvalStatusStr;
	
	@Expose
	@SerializedName("IsApproalOrder")
	public boolean							isApproalOrder;


	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(Id);
		dest.writeString(contactName);
		dest.writeString(contactMobile);
		dest.writeString(paySerialId);
		dest.writeInt(status);
		dest.writeString(payStatus);
		dest.writeString(amount);
		dest.writeString(createTime);
		// serverFee is null when the JSON had no ServerFee, so it is written as a nullable value.
		dest.writeValue(serverFee);
		// Tickets are written before passengers, the reverse of the field declarations, and
		// createFromParcel reads them in this same order. writeTypedList calls each element's
		// writeToParcel, so each element type's writeToParcel must match its CREATOR, or every
		// field written after the lists shifts.
		dest.writeTypedList(tickets);
		dest.writeTypedList(passengers);
		dest.writeString(corpServiceFee);
		dest.writeInt(trainProvider);
		dest.writeString(expensesType);
		
		dest.writeString(moreRemarkOne);
		dest.writeString(moreRemarkTwo);
		dest.writeString(moreRemarkThree);
		
		dest.writeString(noteTooLTipOne);
		dest.writeString(noteTooLTipTwo);
		dest.writeString(noteTooLTipThree);
		
		dest.writeString(travelCode);
		dest.writeString(travelRemark);
		dest.writeString(approalPerson);
		dest.writeString(approvalStatusStr);
		// The flag is inverted in the stream: true is written as 0 and false as 1, and
		// createFromParcel maps 0 back to true, so both sides must change together.
		dest.writeInt(isApproalOrder ? 0: 1);
	}

	public static Parcelable.Creator<TrainOrderItemModel>	CREATOR	= new Parcelable.Creator<TrainOrderItemModel>()
																		{

																			@Override
																			public TrainOrderItemModel createFromParcel(Parcel source)
																			{
																				TrainOrderItemModel model = new TrainOrderItemModel();
																				// The reads must match writeToParcel line for line:
																				// the first eight fields with status as the only
																				// int, then serverFee, tickets, passengers, and the
																				// fee, provider, remark, tooltip, travel and
																				// approval fields.
																				model.Id = source.readString();
																				model.contactName = source.readString();
																				model.contactMobile = source.readString();
																				model.paySerialId = source.readString();
																				model.status = source.readInt();
																				model.payStatus = source.readString();
																				model.amount = source.readString();
																				model.createTime = source.readString();
																				// readValue returns null for a null written by
																				// writeValue, and the cast keeps it null, so
																				// serverFee comes back exactly as it was written.
																				model.serverFee = (Float) source.readValue(Float.class.getClassLoader());
																				// readTypedList fills a fresh list, so tickets and
																				// passengers are never null after unparceling; a
																				// null list is written as length -1 and comes back
																				// as an empty list.
																				ArrayList<TrainOrderTicketModel> tickets = new ArrayList<TrainOrderTicketModel> ();
																				source.readTypedList(tickets, TrainOrderTicketModel.CREATOR);
																				model.tickets = tickets;
																				ArrayList<TrainOrderPassengerModel> passengers = new ArrayList<TrainOrderPassengerModel> ();
																				source.readTypedList(passengers, TrainOrderPassengerModel.CREATOR);
																				model.passengers = passengers;
																				model.corpServiceFee = source.readString();
																				model.trainProvider = source.readInt();
																				model.expensesType = source.readString();
																				
																				model.moreRemarkOne = source.readString();
																				model.moreRemarkTwo = source.readString();
																				model.moreRemarkThree = source.readString();
																				
																				model.noteTooLTipOne = source.readString();
																				model.noteTooLTipTwo = source.readString();
																				model.noteTooLTipThree = source.readString();
																				
																				model.travelCode = source.readString();
																				model.travelRemark = source.readString();
																				model.approalPerson = source.readString();
																				model.approvalStatusStr = source.readString();
																				model.isApproalOrder = (source.readInt() == 0) ? true:false;
																				return model;
																			}

																			@Override
																			public TrainOrderItemModel[] newArray(int size)
																			{
																				return null;
																			}
																		};
}
