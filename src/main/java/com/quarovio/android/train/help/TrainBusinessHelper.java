/*
 * Exposes the train booking backend as static calls that each return an RxJava Observable. Every
 * method builds a fresh TrainAPI and hands the caller's request straight to the TrainAPI method of
 * the same name, with no caching, validation or extra state between calls. Callers such as the
 * list view model assemble the request objects and subscribe to the result themselves. Any
 * threading, retry or error handling therefore lives in TrainAPI or at the subscriber.
 */
package com.quarovio.android.train.help;

import com.quarovio.android.business.train.AddNewOrderRequest;
import com.quarovio.android.business.train.AddNewOrderResponse;
import com.quarovio.android.business.train.CancelOrderRequest;
import com.quarovio.android.business.train.CancelOrderResponse;
import com.quarovio.android.business.train.GetNotTravelOrdersRequest;
import com.quarovio.android.business.train.GetOrderListRequest;
import com.quarovio.android.business.train.GetOrderListResponse;
import com.quarovio.android.business.train.GetTrainOrdersRequest;
import com.quarovio.android.business.train.GetTrainOrdersResponse;
import com.quarovio.android.business.train.GetTripOrdersRequest;
import com.quarovio.android.business.train.GetTripOrdersResponse;
import com.quarovio.android.business.train.PartRefundRequest;
import com.quarovio.android.business.train.PartRefundResponse;
import com.quarovio.android.business.train.PortionRefundRequest;
import com.quarovio.android.business.train.PortionRefundResponse;
import com.quarovio.android.business.train.RemainTicketItem;
import com.quarovio.android.business.train.RemainingTicketsRequest;
import com.quarovio.android.business.train.SearchCheciRequest;
import com.quarovio.android.business.train.SearchCheciResponse;
import com.quarovio.android.business.train.SearchTrainRequest;
import com.quarovio.android.business.train.SearchTrainResponse;
import com.quarovio.android.http.TrainAPI;

import java.util.ArrayList;

import rx.Observable;

/**
 * Holds no fields, so the static methods share no state and may be called in any order.
 */
public class TrainBusinessHelper {

    public static Observable<SearchCheciResponse> searchCheci(SearchCheciRequest request) {
        return new TrainAPI().searchCheci(request);
    }

    public static Observable<AddNewOrderResponse> submitOrder(AddNewOrderRequest request) {
        return new TrainAPI().submitOrder(request);
    }

    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest request) {
        return new TrainAPI().cancelOrder(request);
    }

    /**
     * Takes a GetNotTravelOrdersRequest yet yields the same GetTrainOrdersResponse type as
     * queryTrainOrders below, so both results can be handled by one consumer.
     */
    public static Observable<GetTrainOrdersResponse> queryNotTravelOrders(GetNotTravelOrdersRequest req) {
        return new TrainAPI().queryNotTravelOrders(req);
    }

    public static Observable<GetTripOrdersResponse> getTripOrders(GetTripOrdersRequest req) {
        return new TrainAPI().getTripOrders(req);
    }

    public static Observable<GetTrainOrdersResponse> queryTrainOrders(GetTrainOrdersRequest req) {
        return new TrainAPI().queryTrainOrders(req);
    }

    /**
     * Portion and part refunds go to two separate TrainAPI calls with distinct request and
     * response types; which one runs depends on the request type the caller built.
     */
    public static Observable<PortionRefundResponse> submitPortionRefund(PortionRefundRequest request) {
        return new TrainAPI().submitPortionRefund(request);
    }

    public static Observable<PartRefundResponse> submitPartRefund(PartRefundRequest request) {
        return new TrainAPI().submitPartRefund(request);
    }

    /**
     * Emits the ticket items as a bare ArrayList rather than inside a wrapping response object.
     */
    public static Observable<ArrayList<RemainTicketItem>> queryTrainRemainingTickets(RemainingTicketsRequest req) {
        return new TrainAPI().queryTrainRemainingTickets(req);
    }

    public static Observable<SearchTrainResponse> queryTrainList(SearchTrainRequest req) {
        return new TrainAPI().queryTrainList(req);
    }

    public static Observable<GetOrderListResponse> getOrderList(GetOrderListRequest req) {
        return new TrainAPI().getOrderList(req);
    }


}
