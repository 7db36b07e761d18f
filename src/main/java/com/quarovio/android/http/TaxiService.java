/*
 * Declares the Retrofit interface for the taxi endpoints, with relative paths that Retrofit
 * resolves against the base URL of the client that builds it. Two methods post form fields from a
 * map and return the raw body as a String. The other ten each post one multipart part named Json
 * holding a typed request and return a typed response, all as RxJava 1 Observables. TaxiAPI wraps
 * the typed methods with threading and error checks.
 */
package com.quarovio.android.http;

import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.DiGetOrderDetailRequest;
import com.quarovio.android.business.taxi.DiGetOrderDetailResponse;
import com.quarovio.android.business.taxi.DiReCreateOrderIdRequest;
import com.quarovio.android.business.taxi.DiReCreateOrderIdResponse;
import com.quarovio.android.business.taxi.GetCityCarRequest;
import com.quarovio.android.business.taxi.GetCityCarResponse;
import com.quarovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.quarovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.quarovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.quarovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.quarovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.quarovio.android.business.taxi.GetStatusByOrderIdResponse;
import com.quarovio.android.business.taxi.OrderListRequest;
import com.quarovio.android.business.taxi.OrderListResponse;
import com.quarovio.android.business.taxi.OrderNewListResponse;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface TaxiService {
	
	/**
	 * The paths have no leading slash, so Retrofit appends them to the base URL path instead of
	 * replacing it. Two of the SpecialCar paths use the SpecialCar_1_5 segment and the rest use
	 * SpecialCar_1_3.
	 */
	public static final String API_TAXI_YIHAO_PRICE = "yhzc/estFee";
	public static final String API_TAXI_YIHAO_AIRPORT = "yhzc/airportList";
	public static final String API_TAXI_DIESTIMATE_PRICE = "SpecialCar_1_5/DiEstimatePrice/api";
	public static final String API_TAXI_CANCEL = "SpecialCar_1_3/CancelOrderTimely/api";
	public static final String API_TAXI_DRIVER = "SpecialCar_1_3/GetDriverByOrderId/api";
	public static final String API_TAXI_ORDER_STATUS = "SpecialCar_1_3/GetStatusByOrderId/api";
	public static final String API_TAXI_ORDER_LIST = "SpecialCar_1_3/OrderList/api";
	public static final String API_TAXI_ORDER_NEW_LIST = "SpecialCar_1_3/NewOrderList/api";
	public static final String API_TAXI_PLACE_ORDER = "SpecialCar_1_3/PlaceOrder/api";
	public static final String API_TAXI_CITY_CAR = "SpecialCar_1_5/GetAllCity/api";
	public static final String API_TAXI_RECREATEORDERID = "SpecialCar_1_3/DiReCreateOrderId/api";
	public static final String API_TAXI_DIGETORDERDETAIL = "SpecialCar_1_3/DiGetOrderDetail/api";

	/**
	 * Each map entry is sent as one form-encoded field, and the body comes back as an unparsed
	 * String, so any JSON handling is left to the caller.
	 */
	@FormUrlEncoded
	@POST(API_TAXI_YIHAO_PRICE)
	public Observable<String> queryYihaoEstFee(@FieldMap Map<String, String> fieldsMap);
	
	/**
	 * The request object is sent as a part named Json, serialized by the converter set on the
	 * Retrofit client; this interface fixes no content type for it.
	 */
	@Multipart
	@POST(API_TAXI_DIESTIMATE_PRICE)
	public Observable<GetDiEstimatePriceResponse> queryDidiEstFee(@Part("Json") GetDiEstimatePriceRequest request);
	
	@FormUrlEncoded
	@POST(API_TAXI_YIHAO_AIRPORT)
	public Observable<String> queryYihaoAirPort(@FieldMap Map<String, String> fieldsMap);

	@Multipart
	@POST(API_TAXI_CANCEL)
	public Observable<CancelOrderTimelyResponse> cancelTaxiOrder(@Part("Json") CancelOrderTimelyRequest request);

	@Multipart
	@POST(API_TAXI_DRIVER)
	public Observable<GetDriverByOrderIdResponse> queryDriverInfo(@Part("Json") GetDriverByOrderIdRequest request);

	@Multipart
	@POST(API_TAXI_ORDER_STATUS)
	public Observable<GetStatusByOrderIdResponse> queryTaxiOrderStatus(@Part("Json") GetStatusByOrderIdRequest request);

	@Multipart
	@POST(API_TAXI_ORDER_LIST)
	public Observable<OrderListResponse> queryTaxiOrderList(@Part("Json") OrderListRequest request);
	
	/**
	 * Takes the same OrderListRequest as queryTaxiOrderList but posts to a different path and
	 * returns OrderNewListResponse.
	 */
	@Multipart
	@POST(API_TAXI_ORDER_NEW_LIST)
	public Observable<OrderNewListResponse> queryTaxiOrderNewList(@Part("Json") OrderListRequest request);

	@Multipart
	@POST(API_TAXI_PLACE_ORDER)
	public Observable<PlaceOrderMiutripResponse> submitTaxiOrder(@Part("Json") PlaceOrderMiutripRequest request);

	@Multipart
	@POST(API_TAXI_CITY_CAR)
	public Observable<GetCityCarResponse> queryDiDiCity(@Part("Json") GetCityCarRequest request);
	
	@Multipart
	@POST(API_TAXI_RECREATEORDERID)
	public Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(@Part("Json") DiReCreateOrderIdRequest request);

	@Multipart
	@POST(API_TAXI_DIGETORDERDETAIL)
	public Observable<DiGetOrderDetailResponse> getOrderDetail(@Part("Json") DiGetOrderDetailRequest request);
}
