/*
 * Puts the hotel calls behind static methods so callers need no instance. The calls cover list
 * search, detail, images, rooms, ordering, cancellation, guarantee and card checks, banks,
 * approvals and nearby places. Nothing is stored between calls, so the methods can run in any
 * order from anywhere. Threading and error conversion come only from HotelAPI. The MT-named
 * methods take the same request types as their plain counterparts and return the same response
 * types. A caller can switch groups by changing only the method called.
 */
package com.quarovio.android.hotel.helper;

import com.quarovio.android.business.hotel.CancelHotelOrderRequest;
import com.quarovio.android.business.hotel.CancelHotelOrderResponse;
import com.quarovio.android.business.hotel.CheckRoomStateRequest;
import com.quarovio.android.business.hotel.CheckRoomStateResponse;
import com.quarovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.quarovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.quarovio.android.business.hotel.GetHotelDetailRequest;
import com.quarovio.android.business.hotel.GetHotelDetailResponse;
import com.quarovio.android.business.hotel.GetHotelImageListRequest;
import com.quarovio.android.business.hotel.GetHotelImageListResponse;
import com.quarovio.android.business.hotel.GetHotelOrdersListRequest;
import com.quarovio.android.business.hotel.GetHotelOrdersListResponse;
import com.quarovio.android.business.hotel.GetHotelOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelOrdersResponse;
import com.quarovio.android.business.hotel.GetHotelPeripheralRequest;
import com.quarovio.android.business.hotel.GetHotelPeripheralResponse;
import com.quarovio.android.business.hotel.GetLongCooperativeBanksRequest;
import com.quarovio.android.hotel.model.HotelBankModel;
import com.quarovio.android.business.hotel.HotelListSearchRequest;
import com.quarovio.android.business.hotel.HotelListSearchResponse;
import com.quarovio.android.business.hotel.HotelRoomSearchRequest;
import com.quarovio.android.business.hotel.HotelRoomSearchResponse;
import com.quarovio.android.business.hotel.SearchApprovalOrderRequest;
import com.quarovio.android.business.hotel.SearchApprovalOrderResponse;
import com.quarovio.android.business.hotel.SubmitHotelOrderRequest;
import com.quarovio.android.business.hotel.SubmitHotelOrderResponse;
import com.quarovio.android.business.hotel.SubmitWarrantyInfoRequest;
import com.quarovio.android.business.hotel.SubmitWarrantyInfoResponse;
import com.quarovio.android.business.hotel.UpdateApprovalStatusRequest;
import com.quarovio.android.business.hotel.UpdateApprovalStatusResponse;
import com.quarovio.android.business.hotel.ValidateCreditCardRequest;
import com.quarovio.android.business.hotel.ValidateCreditCardResponse;
import com.quarovio.android.http.HotelAPI;

import java.util.ArrayList;

import rx.Observable;

/**
 * 酒店业务的辅助类：每个方法新建一个 HotelAPI 并原样返回它的 Observable。
 */
public class HotelBussinessHelper {

    /**
     * Cancellation has no MT counterpart here, so it goes through the plain HotelAPI call either
     * way.
     */
    public static Observable<CancelHotelOrderResponse> cancelHotelOrder(CancelHotelOrderRequest request) {
        return new HotelAPI().cancelHotelOrder(request);
    }

    /**
     * The guarantee policy is fetched on its own; it is not folded into the room or order replies.
     */
    public static Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(GetGuaranteePolicyRequest request) {
        return new HotelAPI().getGuaranteePolicy(request);
    }

    public static Observable<GetHotelDetailResponse> getHotelDetail(GetHotelDetailRequest request) {
        return new HotelAPI().getHotelDetail(request);
    }

    /**
     * Shares GetHotelImageListRequest and its response with getMTHotelImageList, so one request
     * object suits either source.
     */
    public static Observable<GetHotelImageListResponse> getHotelImageList(GetHotelImageListRequest request) {
        return new HotelAPI().getHotelImageList(request);
    }

    /**
     * Fetches orders with GetHotelOrdersRequest; the list call further down uses different request
     * and response types.
     */
    public static Observable<GetHotelOrdersResponse> getHotelOrders(GetHotelOrdersRequest request) {
        return new HotelAPI().getHotelOrders(request);
    }

    /**
     * Same request and response types as getMTHotelList, so a search built once can be sent
     * through either method.
     */
    public static Observable<HotelListSearchResponse> getHotelList(HotelListSearchRequest request) {
        return new HotelAPI().getHotelList(request);
    }

    public static Observable<HotelRoomSearchResponse> getHotelRoom(HotelRoomSearchRequest request) {
        return new HotelAPI().getHotelRoom(request);
    }

    /**
     * Shares SubmitHotelOrderRequest and SubmitHotelOrderResponse with submitMTOrder; which one is
     * used is the caller's choice.
     */
    public static Observable<SubmitHotelOrderResponse> submitOrder(SubmitHotelOrderRequest request) {
        return new HotelAPI().submitOrder(request);
    }

    /**
     * Unlike the other methods, this emits the bank list itself rather than a response object, so
     * no result, errorCode or errorMsg fields reach the caller here.
     */
    public static Observable<ArrayList<HotelBankModel>> getBanks(GetLongCooperativeBanksRequest request) {
        return new HotelAPI().getBanks(request);
    }

    /**
     * Card validation and warranty submission use separate calls and request types.
     */
    public static Observable<ValidateCreditCardResponse> validateCard(ValidateCreditCardRequest request) {
        return new HotelAPI().validateCard(request);
    }

    /**
     * Approval search and approval status update are two independent calls with their own request
     * types.
     */
    public static Observable<SearchApprovalOrderResponse> searchApprovalOrder(SearchApprovalOrderRequest request) {
        return new HotelAPI().searchApprovalOrder(request);
    }

    public static Observable<UpdateApprovalStatusResponse> updateApprovalStatus(UpdateApprovalStatusRequest request) {
        return new HotelAPI().updateApprovalStatus(request);
    }

    public static Observable<SubmitWarrantyInfoResponse> submitWarranty(SubmitWarrantyInfoRequest request) {
        return new HotelAPI().submitWarranty(request);
    }

    /**
     * Distinct from getHotelOrders: it takes GetHotelOrdersListRequest and emits
     * GetHotelOrdersListResponse.
     */
    public static Observable<GetHotelOrdersListResponse> getHotelOrdersList(GetHotelOrdersListRequest request) {
        return new HotelAPI().getHotelOrdersList(request);
    }

    /**
     * Takes the same CheckRoomStateRequest as checkMTRoomStatus below.
     */
    public static Observable<CheckRoomStateResponse> checkRoomStatus(CheckRoomStateRequest request) {
        return new HotelAPI().checkRoomStatus(request);
    }

    /**
     * Keeps the HotelAPI method name while the request and response types are the Peripheral ones.
     */
    public static Observable<GetHotelPeripheralResponse> getHotelAroundList(GetHotelPeripheralRequest request) {
        return new HotelAPI().getHotelAroundList(request);
    }

    public static Observable<HotelListSearchResponse> getMTHotelList(HotelListSearchRequest request) {
        return new HotelAPI().getMTHotelList(request);
    }

    public static Observable<GetHotelImageListResponse> getMTHotelImageList(GetHotelImageListRequest request) {
        return new HotelAPI().getMTHotelImageList(request);
    }

    public static Observable<HotelRoomSearchResponse> getMTHotelRoom(HotelRoomSearchRequest request) {
        return new HotelAPI().getMTHotelRoom(request);
    }

    public static Observable<GetHotelDetailResponse> getMTHotelDetail(GetHotelDetailRequest request) {
        return new HotelAPI().getMTHotelDetail(request);
    }

    public static Observable<CheckRoomStateResponse> checkMTRoomStatus(CheckRoomStateRequest request) {
        return new HotelAPI().checkMTRoomStatus(request);
    }

    public static Observable<SubmitHotelOrderResponse> submitMTOrder(SubmitHotelOrderRequest request) {
        return new HotelAPI().submitMTOrder(request);
    }
}
