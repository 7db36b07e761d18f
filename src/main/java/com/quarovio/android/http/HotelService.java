/*
 * Declares the hotel endpoints as a Retrofit interface. Each relative path constant is paired with
 * a multipart POST that sends its request object as one part named Json and returns an RxJava 1
 * Observable of the parsed response. Retrofit generates the implementation, resolves the paths
 * against the base URL of the instance that creates it, and starts each network call only when the
 * Observable is subscribed. Six methods with MT in their names post to hotel_1_5 paths and reuse
 * the request and response types of a counterpart on a hotel_1_3 or hotel_1_4 path. Callers can
 * therefore switch between the two paths without changing data classes.
 */
package com.quarovio.android.http;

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
import com.quarovio.android.business.hotel.GetHotelPendingOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelPendingOrdersResponse;
import com.quarovio.android.business.hotel.GetHotelPeripheralRequest;
import com.quarovio.android.business.hotel.GetHotelPeripheralResponse;
import com.quarovio.android.business.hotel.GetHotelTripOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelTripOrdersResponse;
import com.quarovio.android.business.hotel.GetLongCooperativeBanksRequest;
import com.quarovio.android.business.hotel.GetLongCooperativeBanksResponse;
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

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Interface fields are implicitly static final, which annotation values require. None starts with
 * a slash, so each is appended to the base URL's path rather than replacing it.
 */
public interface HotelService {
    String SEARCH_HOTEL = "hotel_1_3/SearchHotels/api/";//国内酒店搜索
    String SEARCH_HOTEL_ROOMS = "hotel_1_3/SearchHotelRooms/api/";//国内酒店房间搜索
    String GRT_HOTEL_DETAIL = "hotel_1_3/GetHotelDetail/api/";
    String GET_PADDING_ORDERS = "hotel_1_3/GetPendingOrders/api/";//未支付订单
    String CHECK_ROOM_STATUS = "hotel_1_3/CheckRoomState/api/";//验证房间
    String SUBMIT_ORDER = "hotel_1_4/SubmitOrder/api/";//提交订单
    String VALI_DATE_CREDIT_CARD = "hotel_1_3/ValidateCreditCard/api/";//验证信用卡
    String SUBMIT_WARRANTY_INFO = "hotel_1_3//SubmitWarrantyInfo/api/";//提交担保
    String GET_GUARANTEE_POLICY = "hotel_1_3/GetGuaranteePolicy/api/";//担保政策
    String GET_HOTEL_ORDERS_LIST = "hotel_1_5/GetMTOrderList/api/";//获取酒店订单列表
    String GET_HOTEL_ORDERS = "hotel_1_5/GetHotelOrderInfo/api/";//获取酒店订单详情
    String CANCEL_ORDER = "hotel_1_5/NewCancelOrder/api/";//取消订单
    String SEARCH_APPROVAL_ORDER = "hotel_1_3/SearchApprovalOrder/api/";//获取酒店审批订单
    String UPDATE_APPROVAL_STATUS = "hotel_1_3/UpdateApprovalStatus/api/";//审核酒店
    String GET_BANKS_POLICY = "hotel_1_3/GeteLongCooperativeBanks/api/";//合作银行列表
    String GET_HOTEL_PERIPHERAL = "hotel_1_3/GetHotelPeripheral/api/";//获取酒店周边信息
    String GET_HOTEL_IMAGE_LIST = "hotel_1_3/GetHotelImageList/api/";//获取酒店图片列表
    String GET_MT_HOTEL_IMAGE_LIST = "hotel_1_5/GetMTHotelImageList/api/";//获取酒店图片列表
    String GET_TRIP_ORDERS = "hotel_1_5/GetTripOrders/api/";
    String SEARCH_MT_HOTELS = "hotel_1_5/SearchMTHotels/api/";//获取酒店列表
    String SEARCH_MT_HOTEL_ROOMS = "hotel_1_5/SearchMTHotelRooms/api/";//获取酒店房间列表
    String GRT_MT_HOTEL_DETAIL = "hotel_1_5/GetMTHotelDetail/api/";//获取酒店详情
    String SUBMIT_MT_ORDER = "hotel_1_5/SubmitMTOrder/api/";//提交订单
    String CHECK_MT_ROOM_STATUS = "hotel_1_5/CheckMTRoomState/api/";//验证房间
    /**
     * The Retrofit instance's converter turns the request object into the body of the Json part,
     * so every request class here must be serializable by that converter.
     */
    @Multipart
    @POST(SEARCH_HOTEL)
    Observable<HotelListSearchResponse> getHotelList(@Part("Json") HotelListSearchRequest request);

    @Multipart
    @POST(SEARCH_HOTEL_ROOMS)
    Observable<HotelRoomSearchResponse> getHotelRoom(@Part("Json") HotelRoomSearchRequest request);

    @Multipart
    @POST(GRT_HOTEL_DETAIL)
    Observable<GetHotelDetailResponse> getHotelDetail(@Part("Json")GetHotelDetailRequest request);

    @Multipart
    @POST(GET_PADDING_ORDERS)
    Observable<GetHotelPendingOrdersResponse> getHotelPendingOrders(@Part("Json")GetHotelPendingOrdersRequest request);

    /**
     * checkRoomStatus and checkMTRoomStatus share CheckRoomStateRequest and
     * CheckRoomStateResponse. A field added to either class therefore changes what both paths send
     * or read.
     */
    @Multipart
    @POST(CHECK_ROOM_STATUS)
    Observable<CheckRoomStateResponse> checkRoomStatus(@Part("Json")CheckRoomStateRequest request);

    /**
     * submitMTOrder reuses both submit classes, so any edit to SubmitHotelOrderRequest alters the
     * body sent to both order paths.
     */
    @Multipart
    @POST(SUBMIT_ORDER)
    Observable<SubmitHotelOrderResponse> submitOrder(@Part("Json")SubmitHotelOrderRequest request);

    /**
     * Card validation, warranty submission and the guarantee policy lookup are independent calls.
     * Nothing in this interface orders them, so any required sequence has to be enforced by the
     * code that subscribes.
     */
    @Multipart
    @POST(VALI_DATE_CREDIT_CARD)
    Observable<ValidateCreditCardResponse> validateCard(@Part("Json")ValidateCreditCardRequest request);

    @Multipart
    @POST(SUBMIT_WARRANTY_INFO)
    Observable<SubmitWarrantyInfoResponse> submitWarranty(@Part("Json")SubmitWarrantyInfoRequest request);

    @Multipart
    @POST(GET_GUARANTEE_POLICY)
    Observable<GetGuaranteePolicyResponse> getGuaranteePolicy(@Part("Json")GetGuaranteePolicyRequest request);

    /**
     * This list path sits under hotel_1_5 and contains MT, yet its request and response classes
     * are used by no other method here.
     */
    @Multipart
    @POST(GET_HOTEL_ORDERS_LIST)
    Observable<GetHotelOrdersListResponse> getHotelOrdersList(@Part("Json")GetHotelOrdersListRequest request);

    @Multipart
    @POST(GET_HOTEL_ORDERS)
    Observable<GetHotelOrdersResponse> getHotelOrders(@Part("Json")GetHotelOrdersRequest request);

    /**
     * Posts to the hotel_1_5 cancel path. The flight cancel call in FlightService is a separate
     * endpoint with its own types.
     */
    @Multipart
    @POST(CANCEL_ORDER)
    Observable<CancelHotelOrderResponse> cancelHotelOrder(@Part("Json")CancelHotelOrderRequest request);

    /**
     * Searching approval orders and updating their status are separate requests. Whatever
     * identifies an order between the two calls travels inside the request objects.
     */
    @Multipart
    @POST(SEARCH_APPROVAL_ORDER)
    Observable<SearchApprovalOrderResponse> searchApprovalOrder(@Part("Json")SearchApprovalOrderRequest request);

    @Multipart
    @POST(UPDATE_APPROVAL_STATUS)
    Observable<UpdateApprovalStatusResponse> updateApprovalStatus(@Part("Json")UpdateApprovalStatusRequest request);

    @Multipart
    @POST(GET_BANKS_POLICY)
    Observable<GetLongCooperativeBanksResponse> getBanks(@Part("Json") GetLongCooperativeBanksRequest request);

    @Multipart
    @POST(GET_HOTEL_PERIPHERAL)
    Observable<GetHotelPeripheralResponse> getHotelAroundList(@Part("Json")GetHotelPeripheralRequest request);

    @Multipart
    @POST(GET_HOTEL_IMAGE_LIST)
    Observable<GetHotelImageListResponse> getHotelImageList(@Part("Json")GetHotelImageListRequest request);

    /**
     * Shares GetHotelImageListRequest and GetHotelImageListResponse with getHotelImageList; only
     * the path differs.
     */
    @Multipart
    @POST(GET_MT_HOTEL_IMAGE_LIST)
    Observable<GetHotelImageListResponse> getMTHotelImageList(@Part("Json")GetHotelImageListRequest request);

    @Multipart
    @POST(GET_TRIP_ORDERS)
    Observable<GetHotelTripOrdersResponse> getTripHotelOrders(@Part("Json")GetHotelTripOrdersRequest request);

    /**
     * Uses the same request and response classes as getHotelList, so a list screen can call either
     * path and parse the result the same way.
     */
    @Multipart
    @POST(SEARCH_MT_HOTELS)
    Observable<HotelListSearchResponse> getMTHotelList(@Part("Json")HotelListSearchRequest request);

    /**
     * Uses the same room search classes as getHotelRoom.
     */
    @Multipart
    @POST(SEARCH_MT_HOTEL_ROOMS)
    Observable<HotelRoomSearchResponse> getMTHotelRoom(@Part("Json")HotelRoomSearchRequest request);

    /**
     * Uses the same detail classes as getHotelDetail.
     */
    @Multipart
    @POST(GRT_MT_HOTEL_DETAIL)
    Observable<GetHotelDetailResponse> getMTHotelDetail(@Part("Json")GetHotelDetailRequest request);

    @Multipart
    @POST(SUBMIT_MT_ORDER)
    Observable<SubmitHotelOrderResponse> submitMTOrder(@Part("Json")SubmitHotelOrderRequest request);

    /**
     * Like every method here, an HTTP failure or a body that cannot be parsed reaches the
     * subscriber's onError.
     */
    @Multipart
    @POST(CHECK_MT_ROOM_STATUS)
    Observable<CheckRoomStateResponse> checkMTRoomStatus(@Part("Json")CheckRoomStateRequest request);
}
