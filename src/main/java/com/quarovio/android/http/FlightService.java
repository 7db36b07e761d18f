/*
 * Declares the flight endpoints as a Retrofit interface. Each constant is a relative path, and
 * each method binds one path to a POST whose body carries the request under the name Json.
 * Retrofit builds the implementation at runtime and resolves each path against the base URL of the
 * instance that creates it. Every method except saveOnlineOrder returns an RxJava 1 Observable:
 * the request goes out when a subscriber attaches, and the parsed response or an error is
 * delivered to it. Some constants share a path, so different methods can reach one server endpoint
 * and parse its reply into different types.
 */
package com.quarovio.android.http;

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
import com.quarovio.android.business.flight.FlightSearchRequest;
import com.quarovio.android.business.flight.FlightSearchResponse;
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
import com.quarovio.android.business.flight.GetRejectReasonResponse;
import com.quarovio.android.business.flight.GetStopInfoRequest;
import com.quarovio.android.business.flight.GetStopInfoResponse;
import com.quarovio.android.business.flight.SaveApplyRefundRequest;
import com.quarovio.android.business.flight.SaveApplyRefundResponse;
import com.quarovio.android.business.flight.SaveMemberDeliverRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderResponse;
import com.quarovio.android.business.flight.SearchChangeFlightRequest;
import com.quarovio.android.business.flight.SearchChangeFlightResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface FlightService {
    String API_FLIGHT_SEARCH = "flight_1_5/GetNormalFlights/api/";//普通航班搜索
    String API_FLIGHT_SEARCH_CLASS = "flight_1_5/GetMoreFlightList/api/";//多舱单程航班搜索
    String API_FLIGHT_MORE_LIST = "flight_1_3/GetMoreFlightList/api/";
    String API_FLIGHT_NEW_SAVE = "flight_1_5/NewSaveOnlineOrder1_2/api/";
    String API_FLIGHT_ORDER_SHORT_LIST = "flight_1_5/GetOrderList/api/";//订单列表1.5
    String API_FLIGHT_ORDER_LIST = "flight_1_5/GetOrderList1_2/api/";//订单列表1.2
    String API_FLIGHT_ORDER_LIST3 = "flight_1_3/GetOrderList/api/";
    String API_FLIGHT_ORDER = "flight_1_1/GetOrder/api/";//单个订单详情
    String API_FLIGHT_CHANGE_FLIGHT = "flight_1_5/SearchFlight_Meal/api/";//改签航班
    String API_FLIGHT_CHANGE_TICKET = "flight_1_5/ApplyChange/api/";//申请改签
    String API_FLIGHT_CANCEL_ORDER = "flight_1_5/CancelOrder/api/";//取消订单
    String API_FLIGHT_APPROVAL_SEARCH = "flight_1_1/ApprovalSearch/api/";//审核列表
    String API_FLIGHT_APPROVAL_OPERATE = "flight_1_5/ApprovalOperate/api/";//审核通过或者拒绝
    String API_FLIGHT_CABIN = "flight_1_1/GetCabin/api/";//获取航班舱位信息
    String API_FLIGHT_CRAFT_TYPE = "flight_1_1/GetCraftType/api/";//飞机型号
    String API_FLIGHT_DYNAMIC = "flight_1_5/GetVarFlight/api/";//航班动态
    String API_FLIGHT_STOP_INFO = "flight_1_5/GetStopInfo/api/";//获取经停信息
    String API_FLIGHT_API_STOP_INFO = "flight_1_1/GetAPIStopInfo/api/";
    String API_FLIGHT_API_CHANGE_RULE = "flight_1_5/GetAPIChangeRule/api/";
    String API_FLIGHT_API_INSURANCE_CONFIG = "flight_1_1/GetAPIInsuranceConfig/api/";//保险信息查询
    /**
     * This is the same string as API_FLIGHT_DELIVERY_TYPES below. getDeliveryTypesAddress and
     * getDeliveryTypes therefore post to one endpoint and differ only in their request and
     * response classes.
     */
    String API_FLIGHT_DELIVERY_TYPES_ADDRESS = "flight_1_5/GetDeliveryTypes/api/";//快递城市地址
    String API_FLIGHT_DELIVERY_TYPES = "flight_1_5/GetDeliveryTypes/api/";//获取方式
    /**
     * This is the same string as API_FLIGHT_SAVE_MEMBER_DELIVER. Both saveOnlineOrder and
     * getContact post to this path.
     */
    String API_FLIGHT_SAVE_ONLINE_ORDER = "flight_1_5/SaveMemberDeliver/api/";//保存联系人信息
    String API_FLIGHT_SELL_PRICE_TICKET = "flight_1_5/CanSellPriceTicket/api/";//是否可出票
    String API_FLIGHT_URL_PAY = "flight_1_1/GetUrlForPay/api/";//支付信息
    String API_FLIGHT_INSURANCE_CONFIG = "flight_1_5/GetAPIInsuranceConfig/api/";
    String API_FLIGHT_SAVE_MEMBER_DELIVER = "flight_1_5/SaveMemberDeliver/api/";//联系人
    String API_FLIGHT_API_MAIL_CONFIG = "flight_1_1/GetAPIMailConfig/api/";
    String API_FLIGHT_SAVE_APPLY_REFUND = "flight_1_5/SaveApplyRefund/api/";
    String API_FLIGHT_REJECT_REASON = "flight_1_5/GetRejectReason/api/";

    /**
     * This call is form-encoded rather than multipart. The caller passes text that is already
     * serialized, and it is sent as the single form field Json. The reply arrives unparsed as a
     * String inside a Call, and nothing is sent until execute or enqueue runs it. Reading the body
     * as a String depends on the Retrofit instance having a converter for String.
     */
    @FormUrlEncoded
    @POST(API_FLIGHT_SAVE_ONLINE_ORDER)
    Call<String> saveOnlineOrder(@Field("Json") String json);

    @Multipart
    @POST(API_FLIGHT_STOP_INFO)
    Observable<GetStopInfoResponse> getStopInfo(@Part("Json") GetStopInfoRequest request);

    @Multipart
    @POST(API_FLIGHT_DYNAMIC)
    Observable<FlightDynamicResponse> flightDynamic(@Part("Json") FlightDynamicRequest request);

    @Multipart
    @POST(API_FLIGHT_SAVE_APPLY_REFUND)
    Observable<SaveApplyRefundResponse> saveApplyRefund(@Part("Json") SaveApplyRefundRequest request);

    @Multipart
    @POST(API_FLIGHT_CANCEL_ORDER)
    Observable<CancelOrderResponse> cancelOrder(@Part("Json")CancelOrderRequest request);

    @Multipart
    @POST(API_FLIGHT_APPROVAL_OPERATE)
    Observable<ApprovalOperateResponse> approvalOperate(@Part("Json")ApprovalOperateRequest request);

    @Multipart
    @POST(API_FLIGHT_CHANGE_FLIGHT)
    Observable<SearchChangeFlightResponse> searchChangeFlight(@Part("Json")SearchChangeFlightRequest request);

    @Multipart
    @POST(API_FLIGHT_APPROVAL_SEARCH)
    Observable<ApprovalSearchResponse> approvalSearch(@Part("Json")ApprovalSearchRequest request);

    @Multipart
    @POST(API_FLIGHT_CHANGE_TICKET)
    Observable<ChangeTicketResponse> changeTicket(@Part("Json")ChangeTicketRequest request);

    /**
     * Takes the same request type as getFlightOrderList, but posts to a different list path and
     * parses the reply into the short-list response type.
     */
    @Multipart
    @POST(API_FLIGHT_ORDER_SHORT_LIST)
    Observable<GetFlightOrderShortListResponse> getFlightOrderShortList(@Part("Json")GetFlightOrderListRequest request);

    @Multipart
    @POST(API_FLIGHT_ORDER_LIST)
    Observable<GetFlightOrderListResponse> getFlightOrderList(@Part("Json")GetFlightOrderListRequest request);

    /**
     * Posts to the SaveMemberDeliver path that saveOnlineOrder also uses. Unlike saveOnlineOrder,
     * it sends a typed request as multipart and parses the reply as GetContactResponse.
     */
    @Multipart
    @POST(API_FLIGHT_SAVE_ONLINE_ORDER)
    Observable<GetContactResponse> getContact(@Part("Json")SaveMemberDeliverRequest request);

    @Multipart
    @POST(API_FLIGHT_NEW_SAVE)
    Observable<SaveOnlineOrderResponse> saveFlightOrder(@Part("Json")SaveOnlineOrderRequest request);

    /**
     * Plain search and searchMoreFlightClass below use separate paths, request classes and
     * response classes, so changing one does not affect the other.
     */
    @Multipart
    @POST(API_FLIGHT_SEARCH)
    Observable<FlightSearchResponse> searchFlights(@Part("Json") FlightSearchRequest request);
    @Multipart
    @POST(API_FLIGHT_SEARCH_CLASS)
    Observable<FlightClassResponse> searchMoreFlightClass(@Part("Json")FlightClassRequest request);

    @Multipart
    @POST(API_FLIGHT_DELIVERY_TYPES)
    Observable<GetDeliveryTypesResponse> getDeliveryTypes(@Part("Json")GetDeliveryTypesRequest request);

    /**
     * Reaches the same endpoint as getDeliveryTypes; only the request and response classes differ.
     */
    @Multipart
    @POST(API_FLIGHT_DELIVERY_TYPES_ADDRESS)
    Observable<GetDeliveryTypesAddressResponse> getDeliveryTypesAddress(@Part("Json")GetDeliveryTypesAddressRequest request);

    @Multipart
    @POST(API_FLIGHT_API_CHANGE_RULE)
    Observable<GetAPIChangeRuleResponse> getAPIChangeRule(@Part("Json") GetAPIChangeRuleRequest request);

    /**
     * Uses API_FLIGHT_INSURANCE_CONFIG, whose path differs from the similarly named
     * API_FLIGHT_API_INSURANCE_CONFIG.
     */
    @Multipart
    @POST(API_FLIGHT_INSURANCE_CONFIG)
    Observable<GetInsuranceConfigResponse> getInsuranceConfig(@Part("Json") GetInsuranceConfigRequest request);

    @Multipart
    @POST(API_FLIGHT_SELL_PRICE_TICKET)
    Observable<CanSellPriceTicketResponse> canSellPriceTicket(@Part("Json") CanSellPriceTicketRequest request);
    /**
     * As with every Observable method here, a failed HTTP status or a body that cannot be parsed
     * reaches the subscriber through onError rather than onNext.
     */
    @Multipart
    @POST(API_FLIGHT_REJECT_REASON)
    Observable<GetRejectReasonResponse> getRejectReason(@Part("Json") GetRejectReasonRequest request);
}
