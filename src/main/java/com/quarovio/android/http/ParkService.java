/*
 * Declares the parking endpoints as Retrofit methods whose paths resolve against the base URL of
 * the RetrofitClient that creates the service. Each request object is serialized by that client's
 * Gson converter into one multipart part. Each reply is parsed into its own response type and
 * returned as an Observable. ParkAPI then checks and schedules it.
 */
package com.quarovio.android.http;

import com.quarovio.android.business.epark.CancelOrderRequest;
import com.quarovio.android.business.epark.CancelOrderResponse;
import com.quarovio.android.business.epark.FindOrderDetailRequest;
import com.quarovio.android.business.epark.FindOrderDetailResponse;
import com.quarovio.android.business.epark.FindOrderListRequest;
import com.quarovio.android.business.epark.FindOrderListResponse;
import com.quarovio.android.business.epark.ModifyParkingTimeRequest;
import com.quarovio.android.business.epark.ModifyParkingTimeResponse;
import com.quarovio.android.business.epark.ModifyTakingTimeRequest;
import com.quarovio.android.business.epark.ModifyTakingTimeResponse;
import com.quarovio.android.business.epark.ParkCityRequest;
import com.quarovio.android.business.epark.ParkCityResponse;
import com.quarovio.android.business.epark.ParkCreateOrderRequest;
import com.quarovio.android.business.epark.ParkCreateOrderResponse;
import com.quarovio.android.business.epark.ParkStatusResultRespone;
import com.quarovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.quarovio.android.business.epark.TakingCarRequest;
import com.quarovio.android.business.epark.TakingCarResponse;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * Retrofit endpoints of the airport parking service; each sends the request as the one
 * multipart part "Json".
 */
public interface ParkService {

    /**
     * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of the
     * host root. All share the Park_1_0 prefix and end in a slash.
     */
    String API_PARK_ALL_CITYS = "Park_1_0/GetAllCitys/api/";
    String API_PARK_ORDER_LIST = "Park_1_0/FindOrderList/api/";
    String API_PARK_ORDER_DETAIL = "Park_1_0/FindOrderDetail/api/";
    String API_PARK_ORDER_STATUS = "Park_1_0/FindOrderStatus/api/";
    String API_PARK_CREATE_ORDER = "Park_1_0/CreateOrder/api/";
    String API_PARK_MODIFY_PARKING_TIME = "Park_1_0/ModifyParkingTime/api/";
    String API_PARK_MODIFY_TAKING_TIME = "Park_1_0/ModifyTakingTime/api/";
    String API_PARK_TAKE_CAR = "Park_1_0/TakingCar/api/";
    String API_PARK_TAKE_CAR_NOW = "Park_1_0/TakingCarImmediately/api/";
    String API_PARK_CANCEL_ORDER = "Park_1_0/CancelOrder/api/";

    @Multipart
    @POST(API_PARK_ALL_CITYS)
    Observable<ParkCityResponse> getAllCitys(@Part("Json") ParkCityRequest request);

    @Multipart
    @POST(API_PARK_ORDER_LIST)
    Observable<FindOrderListResponse> getOrderList(@Part("Json") FindOrderListRequest request);

    @Multipart
    @POST(API_PARK_ORDER_DETAIL)
    Observable<FindOrderDetailResponse> getOrderItem(@Part("Json") FindOrderDetailRequest request);

    /**
     * Takes the same request as getOrderItem but answers only the status.
     */
    @Multipart
    @POST(API_PARK_ORDER_STATUS)
    Observable<ParkStatusResultRespone> getOrderStatus(@Part("Json") FindOrderDetailRequest request);

    /**
     * ParkAPI treats a successful reply without resultmodel as a failure for this endpoint.
     */
    @Multipart
    @POST(API_PARK_CREATE_ORDER)
    Observable<ParkCreateOrderResponse> creatOrder(@Part("Json") ParkCreateOrderRequest request);

    @Multipart
    @POST(API_PARK_MODIFY_PARKING_TIME)
    Observable<ModifyParkingTimeResponse> getModifyParkingTime(@Part("Json") ModifyParkingTimeRequest request);

    @Multipart
    @POST(API_PARK_MODIFY_TAKING_TIME)
    Observable<ModifyTakingTimeResponse> getModifyTakingTime(@Part("Json") ModifyTakingTimeRequest request);

    /**
     * Normal and immediate pickup use separate paths and separate request types.
     */
    @Multipart
    @POST(API_PARK_TAKE_CAR)
    Observable<TakingCarResponse> getTakeCar(@Part("Json") TakingCarRequest request);

    @Multipart
    @POST(API_PARK_TAKE_CAR_NOW)
    Observable<TakingCaiImmediatelyResponse> getTakeCarNow(@Part("Json") TakingCaiImmediatelyRequest request);

    /**
     * The response type is checked like the others; ParkAPI adds nothing beyond checked for
     * cancellation.
     */
    @Multipart
    @POST(API_PARK_CANCEL_ORDER)
    Observable<CancelOrderResponse> getCancelOrder(@Part("Json") CancelOrderRequest request);
}
