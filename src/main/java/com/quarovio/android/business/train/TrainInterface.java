/*
 * Holds the relative endpoint paths for train search, order listing, booking, cancellation and
 * refund calls as String constants that share the _1_1/ prefix.
 */
package com.quarovio.android.business.train;

public class TrainInterface
{
	/**
	 * These are compile-time String constants, so Java inlines them into each caller; changing a
	 * value takes effect in a caller only once that caller is recompiled.
	 */
	public static final String	API_Train_SEARCH						= "_1_1/SearchCheci";

	public static final String	API_TRAIN_GET_TRAIN_LIST				= "_1_1/GetTrainList";

	public static final String	API_TRAIN_GET_TRIP_ORDERS				= "_1_1/GetTripOrders";

	public static final String	API_TRAIN_GETORDERS						= "_1_1/GetOrders";
	
	public static final String	API_TRAIN_SEARCH_REMAINING_TICKETS		= "_1_1/SearchRemainingTickets";

	public static final String	API_Train_ADDNEWORDER					= "_1_1/AddNewOrder";
	public static final String	API_TRAIN_NOTRAVELORDER					= "_1_1/GetNotTravelOrders";

	public static final String	API_TRAIN_CANCELORDER					= "_1_1/CancelOrder";
	public static final String	API_TRAIN_PORTIONREFUND					= "_1_1/PortionRefundTrain";
	public static final String	API_TRAIN_REFUNDALL						= "_1_1/RefundAll";
	public static final String	API_TRAIN_PARTREFUND					= "_1_1/PartRefund";
	
	public static final String	API_TRAIN_GET_ORDER_LIST				= "_1_1/GetOrdersList";

}
