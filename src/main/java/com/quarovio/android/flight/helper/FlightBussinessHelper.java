/*
 * Static facade over FlightAPI for flight search, booking, order, approval, refund and delivery
 * requests. Each method creates a new FlightAPI, passes its request to the matching API method,
 * and returns the resulting Observable unchanged. No state is kept between calls and no method
 * here subscribes, so callers decide when and on which thread the returned streams are consumed.
 */
package com.quarovio.android.flight.helper;

import com.quarovio.android.business.account.GetContactResponse;
import com.quarovio.android.business.flight.ApprovalOperateRequest;
import com.quarovio.android.business.flight.ApprovalOperateResponse;
import com.quarovio.android.business.flight.ApprovalSearchRequest;
import com.quarovio.android.business.flight.ApprovalSearchResponse;
import com.quarovio.android.business.flight.CanSellPriceTicketRequest;
import com.quarovio.android.business.flight.CanSellPriceTicketResponse;
import com.quarovio.android.business.flight.CancelOrderRequest;
import com.quarovio.android.business.flight.CancelOrderResponse;
import com.quarovio.android.business.flight.ChangeTicketRequest;
import com.quarovio.android.business.flight.ChangeTicketResponse;
import com.quarovio.android.business.flight.FlightClassRequest;
import com.quarovio.android.business.flight.FlightClassResponse;
import com.quarovio.android.business.flight.FlightDynamicRequest;
import com.quarovio.android.business.flight.FlightDynamicResponse;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.business.flight.FlightSearchRequest;
import com.quarovio.android.business.flight.GetAPIChangeRuleRequest;
import com.quarovio.android.business.flight.GetAPIChangeRuleResponse;
import com.quarovio.android.business.flight.GetDeliveryTypesAddressRequest;
import com.quarovio.android.business.flight.GetDeliveryTypesAddressResponse;
import com.quarovio.android.business.flight.GetDeliveryTypesRequest;
import com.quarovio.android.business.flight.GetDeliveryTypesResponse;
import com.quarovio.android.business.flight.GetFlightOrderListRequest;
import com.quarovio.android.business.flight.GetFlightOrderListResponse;
import com.quarovio.android.business.flight.GetFlightOrderShortListResponse;
import com.quarovio.android.business.flight.GetInsuranceConfigRequest;
import com.quarovio.android.business.flight.GetInsuranceConfigResponse;
import com.quarovio.android.business.flight.GetRejectReasonRequest;
import com.quarovio.android.business.flight.GetStopInfoRequest;
import com.quarovio.android.business.flight.SaveApplyRefundRequest;
import com.quarovio.android.business.flight.SaveMemberDeliverRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderResponse;
import com.quarovio.android.business.flight.SearchChangeFlightRequest;
import com.quarovio.android.business.flight.SearchChangeFlightResponse;
import com.quarovio.android.business.flight.StopFlightInfo;
import com.quarovio.android.http.FlightAPI;

import java.util.ArrayList;

import rx.Observable;

/**
 * Holds only static methods and no fields, so calls need no instance and need no set-up or order.
 */
public class FlightBussinessHelper {
    public static Observable<ArrayList<FlightListModel>> searchFlights(FlightSearchRequest searchRequest) {
        // A fresh FlightAPI is created on each call and dropped after building the Observable, so
        // no service instance is shared between requests.
        FlightAPI service = new FlightAPI();
        // The search results come back as a bare list of FlightListModel rather than a response
        // wrapper.
        Observable<ArrayList<FlightListModel>> observable = service.searchFlights(searchRequest);
        return observable;
    }


    public static Observable<FlightClassResponse> searchMoreFlightClass(FlightClassRequest searchRequest) {
        FlightAPI service = new FlightAPI();
        // Returns the response object exactly as FlightAPI produces it, with no mapping or error
        // handling added here.
        Observable<FlightClassResponse> observable = service.searchMoreFlightClass(searchRequest);
        return observable;
    }

    public static Observable<ApprovalOperateResponse> approvalOperate(ApprovalOperateRequest approvalOperateRequest) {
        FlightAPI service = new FlightAPI();
        // One approval operation per request, passed through without any check on the request
        // contents.
        Observable<ApprovalOperateResponse> observable = service.approvalOperate(approvalOperateRequest);
        return observable;
    }


    public static Observable<CancelOrderResponse> cancelOrder(CancelOrderRequest cancelOrderRequest) {
        FlightAPI service = new FlightAPI();
        // The caller supplies the full cancel request; nothing is defaulted here.
        Observable<CancelOrderResponse> observable = service.cancelOrder(cancelOrderRequest);
        return observable;
    }


    public static Observable<CanSellPriceTicketResponse> canSellPriceTicket(CanSellPriceTicketRequest request) {
        FlightAPI service = new FlightAPI();
        // A pass-through like the others, typed by CanSellPriceTicketRequest and its response.
        Observable<CanSellPriceTicketResponse> observable = service.canSellPriceTicket(request);
        return observable;
    }

    public static Observable<ChangeTicketResponse> changeTicket(ChangeTicketRequest request) {
        FlightAPI service = new FlightAPI();
        // Ticket changes go through the same pass-through pattern as the rest of the class.
        Observable<ChangeTicketResponse> observable = service.changeTicket(request);
        return observable;
    }

    public static Observable<FlightDynamicResponse> flightDynamic(FlightDynamicRequest flightDynamicRequest) {
        FlightAPI service = new FlightAPI();
        // Flight status lookups follow the same pattern: a new service, one call, the Observable
        // returned as is.
        Observable<FlightDynamicResponse> observable = service.flightDynamic(flightDynamicRequest);
        return observable;
    }

    public static Observable<GetAPIChangeRuleResponse> getAPIChangeRule(GetAPIChangeRuleRequest request) {
        FlightAPI service = new FlightAPI();
        // Fetches change rules for the given request without caching, so each call builds a new
        // request stream.
        Observable<GetAPIChangeRuleResponse> observable = service.getAPIChangeRule(request);
        return observable;
    }

    public static Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(GetDeliveryTypesAddressRequest request) {
        FlightAPI service = new FlightAPI();
        // Delivery address data comes back inside a response wrapper, unlike the list-returning
        // searches.
        Observable<GetDeliveryTypesAddressResponse> observable = service.getDeliveryTypesAddress(request);
        return observable;
    }

    public static Observable<GetDeliveryTypesResponse> getDeliveryTypes(GetDeliveryTypesRequest request) {
        FlightAPI service = new FlightAPI();
        // Takes a different request type from getDeliveryTypesAddress even though both deal with
        // delivery.
        Observable<GetDeliveryTypesResponse> observable = service.getDeliveryTypes(request);
        return observable;
    }

    public static Observable<GetFlightOrderListResponse> getFlightOrderList(GetFlightOrderListRequest request) {
        FlightAPI service = new FlightAPI();
        // The full order list, typed by GetFlightOrderListResponse.
        Observable<GetFlightOrderListResponse> observable = service.getFlightOrderList(request);
        return observable;
    }

    public static Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(GetFlightOrderListRequest request) {
        FlightAPI service = new FlightAPI();
        // Takes the same request type as getFlightOrderList but yields a short-list response.
        Observable<GetFlightOrderShortListResponse> observable = service.getFlightOrderShortList(request);
        return observable;
    }

    public static Observable<GetInsuranceConfigResponse> getInsuranceConfig(GetInsuranceConfigRequest request) {
        FlightAPI service = new FlightAPI();
        Observable<GetInsuranceConfigResponse> observable = service.getInsuranceConfig(request);
        return observable;
    }

    public static Observable<ArrayList<String>> getRejectReason(GetRejectReasonRequest request) {
        FlightAPI service = new FlightAPI();
        // Reject reasons arrive as plain strings.
        Observable<ArrayList<String>> observable = service.getRejectReason(request);
        return observable;
    }

    public static Observable<ArrayList<StopFlightInfo>> getStopInfo(GetStopInfoRequest request) {
        FlightAPI service = new FlightAPI();
        // Stop information comes back as a list of StopFlightInfo.
        Observable<ArrayList<StopFlightInfo>> observable = service.getStopInfo(request);
        return observable;
    }

    public static Observable<Integer> saveApplyRefund(SaveApplyRefundRequest refundRequest) {
        FlightAPI service = new FlightAPI();
        // The refund result is an Integer whose meaning is defined by FlightAPI.
        Observable<Integer> observable = service.saveApplyRefund(refundRequest);
        return observable;
    }


    public static Observable<GetContactResponse> getContact(SaveMemberDeliverRequest request) {
        FlightAPI service = new FlightAPI();
        // Contact data is requested with a SaveMemberDeliverRequest and answered with a
        // GetContactResponse.
        Observable<GetContactResponse> observable = service.getContact(request);
        return observable;
    }

    public static Observable<ApprovalSearchResponse> approvalSearch(ApprovalSearchRequest request) {
        FlightAPI service = new FlightAPI();
        // Approval search results come back in an ApprovalSearchResponse.
        Observable<ApprovalSearchResponse> observable = service.approvalSearch(request);
        return observable;
    }

    public static Observable<SaveOnlineOrderResponse> saveFlightOrder(SaveOnlineOrderRequest request) {
        FlightAPI service = new FlightAPI();
        Observable<SaveOnlineOrderResponse> observable = service.saveFlightOrder(request);
        // Saves an online flight order and returns the save response unchanged.
        return observable;
    }


    public static Observable<SearchChangeFlightResponse> searchChangeFlight(SearchChangeFlightRequest request) {
        FlightAPI service = new FlightAPI();
        // This method delegates to searchChangeFlightList, whose name differs from the helper's
        // own.
        Observable<SearchChangeFlightResponse> observable = service.searchChangeFlightList(request);
        return observable;
    }

}
