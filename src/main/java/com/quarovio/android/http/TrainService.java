/*
 * Declares the train endpoints as a Retrofit interface whose methods each return an RxJava
 * Observable of the decoded response. Every method is a multipart POST with a single part named
 * "Json" that carries the request object. That object is encoded by whatever converter the
 * Retrofit instance was built with. Relative paths are resolved against that instance's base URL.
 */
package com.quarovio.android.http;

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
import com.quarovio.android.business.train.RemainingTicketsRequest;
import com.quarovio.android.business.train.RemainingTicketsResponse;
import com.quarovio.android.business.train.SearchCheciRequest;
import com.quarovio.android.business.train.SearchCheciResponse;
import com.quarovio.android.business.train.SearchTrainRequest;
import com.quarovio.android.business.train.SearchTrainResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit generates the implementation at runtime, and TrainAPI adds the error mapping and
 * threading on top of these raw calls. Calling a method here does not send anything until the
 * returned observable is subscribed.
 */
public interface TrainService {

    static final String API_Train_SEARCH = "train_1_1/SearchCheci/api";//车次搜索
    static final String API_Train_ADDNEWORDER = "train_1_1/AddNewOrder/api";//火车票订单提交
    static final String API_TRAIN_CANCELORDER = "train_1_1/CancelOrder/api";//订单取消接口
    static final String API_TRAIN_NOTRAVELORDER = "train_1_1/GetNotTravelOrders/api";//查询未出行的行程单
    static final String API_TRAIN_GETORDERS = "train_1_1/GetOrders/api";//查询行程单
    static final String API_TRAIN_GET_TRIP_ORDERS = "train_1_1/GetTripOrders/api";//添加行程单
    static final String API_TRAIN_PORTIONREFUND = "train_1_1/PortionRefundTrain/api";//提交列车全额退款请求
    static final String API_TRAIN_PARTREFUND = "train_1_1/PartRefund/api";//提交列车部分退款请求
    static final String API_TRAIN_SEARCH_REMAINING_TICKETS = "train_1_1/SearchRemainingTickets/api";//火车出行余票查询
    static final String API_TRAIN_GET_TRAIN_LIST = "train_1_1/GetTrainList/api";//获取城市间班次列表
    /**
     * The endpoint path reads GetOrdersList while its method is getOrderList. Both the
     * GetNotTravelOrders and GetOrders paths decode into GetTrainOrdersResponse.
     */
    static final String API_TRAIN_GET_ORDER_LIST = "train_1_1/GetOrdersList/api";//获取已有的火车票行程单订单数

    //车次搜索
    @Multipart
    @POST(API_Train_SEARCH)
    Observable<SearchCheciResponse> searchCheci(@Part("Json") SearchCheciRequest searchCheciRequest);

    //提交订单请求
    @Multipart
    @POST(API_Train_ADDNEWORDER)
    Observable<AddNewOrderResponse> submitOrder(@Part("Json") AddNewOrderRequest addNewOrderRequest);
    
    //取消订单
    @Multipart
    @POST(API_TRAIN_CANCELORDER)
    Observable<CancelOrderResponse> cancelOrder(@Part("Json") CancelOrderRequest cancelOrderRequest);

    //查询未出行的行程单
    @Multipart
    @POST(API_TRAIN_NOTRAVELORDER)
    Observable<GetTrainOrdersResponse> queryNotTravelOrders(@Part("Json") GetNotTravelOrdersRequest getNotTravelOrdersRequest);

    //查询行程单
    @Multipart
    @POST(API_TRAIN_GETORDERS)
    Observable<GetTrainOrdersResponse> queryTrainOrders(@Part("Json") GetTrainOrdersRequest getTrainOrdersRequest);

    //根据已经出行完毕的订单添加行程单
    @Multipart
    @POST(API_TRAIN_GET_TRIP_ORDERS)
    Observable<GetTripOrdersResponse> getTripOrders(@Part("Json") GetTripOrdersRequest getTripOrdersRequest);

    //提交列车全额退款请求
    @Multipart
    @POST(API_TRAIN_PORTIONREFUND)
    Observable<PortionRefundResponse> submitPortionRefund(@Part("Json") PortionRefundRequest portionRefundRequest);

    //提交列车部分退款请求
    @Multipart
    @POST(API_TRAIN_PARTREFUND)
    Observable<PartRefundResponse> submitPartRefund(@Part("Json") PartRefundRequest partRefundRequest);

    //火车出行余票查询
    @Multipart
    @POST(API_TRAIN_SEARCH_REMAINING_TICKETS)
    Observable<RemainingTicketsResponse> queryTrainRemainingTickets(@Part("Json") RemainingTicketsRequest remainingTicketsRequest);

    //获取城市间班次列表
    @Multipart
    @POST(API_TRAIN_GET_TRAIN_LIST)
    Observable<SearchTrainResponse> queryTrainList(@Part("Json") SearchTrainRequest searchTrainRequest);

    //获取已有的火车票行程单订单数
    @Multipart
    @POST(API_TRAIN_GET_ORDER_LIST)
    Observable<GetOrderListResponse> getOrderList(@Part("Json") GetOrderListRequest getOrderListRequest);
}
