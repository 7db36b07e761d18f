/*
 * Wraps the taxi endpoints of TaxiService in RxJava observables that already carry threading and
 * response checks. Each request method follows the same pipeline: the Retrofit call, then
 * onErrorResumeNext, which hands transport failures to RxHttpHelper.convertIOEError, then a
 * flatMap that checks the server envelope and either passes the response on or emits a
 * RequestErrorThrowable, and finally subscribeOn the IO scheduler with observeOn the Android main
 * thread. Two service instances are held, and only queryTaxiOrderNewList uses the second one.
 * processEstResponse is a separate string helper that rewrites a raw estimate response so that
 * data becomes a nested value.
 */
package com.quarovio.android.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.CityCarModel;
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
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.rx.RxHttpHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TaxiAPI {

	/**
	 * Service used by every request method except queryTaxiOrderNewList.
	 */
	private TaxiService mTaxiService;
	
	// client with the 15 second timeout, used for the new order list
	private TaxiService mTaxiService15s;

	/**
	 * Gson instance set up so that, when it serializes, characters such as <, > and & are written
	 * as they are rather than as unicode escapes.
	 */
	private Gson mGson;

	/**
	 * Builds both services eagerly, each from its own RetrofitClient, so every new TaxiAPI creates
	 * two clients.
	 */
	public TaxiAPI() {
		mTaxiService = new RetrofitClient().getTaxiService();
		mTaxiService15s = new RetrofitClient(1).getTaxiService();

		mGson = new GsonBuilder().disableHtmlEscaping().create();
	}

	public Observable<GetDiEstimatePriceResponse> queryDidiEstFee(GetDiEstimatePriceRequest request) {
	
		// Because subscribeOn and observeOn come last, the request runs on an IO scheduler thread
		// and subscribers get onNext and onError on the Android main thread; the Retrofit
		// observable is cold, so nothing is sent until someone subscribes.
		return mTaxiService.queryDidiEstFee(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDiEstimatePriceResponse>>() {
	
					@Override
					public Observable<? extends GetDiEstimatePriceResponse> call(Throwable throwable) {
						// Replaces a network or conversion failure with what
						// RxHttpHelper.convertIOEError returns; errors emitted by the flatMap
						// below do not pass through here, because this operator sits upstream of
						// it.
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetDiEstimatePriceResponse, Observable<GetDiEstimatePriceResponse>>() {
	
					@Override
					public Observable<GetDiEstimatePriceResponse> call(GetDiEstimatePriceResponse response) {
						// A null body becomes error 2451 with a fixed message. A response counts
						// as good only when result is exactly the string "0" and data is present,
						// so result "0" with null data still fails.
						if (response == null) {
							return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else if (!"0".equals(response.result) || (response.data == null)) {
							// The error code defaults to -1 when errorCode is null or empty;
							// otherwise it is parsed as a decimal int, so "1003" gives 1003.
							int error_code = -1;
							if (response.errorCode != null && !"".equals(response.errorCode)) {
								error_code = Integer.parseInt(response.errorCode);
							}
							return Observable.error(new RequestErrorThrowable(error_code, response.errorMsg));
						}
						return Observable.just(response);
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Rewrites the raw estimate text with plain string replacement, not JSON parsing, and the
	 * input must be non-null; which branch runs depends only on whether the substring code":0
	 * appears anywhere in the text.
	 */
	public String processEstResponse(String response) {
		// =========转成标准格式==========
		if (response.contains("code\":0")) {
			// Success branch: removing every backslash turns "data":"{\"fee\":12}","cookies" into
			// "data":"{"fee":12}","cookies", and the two replacements then drop the quotes around
			// it, giving "data":{"fee":12},"cookies".
			response = response.replaceAll("\\\\", "").replace("data\":\"", "data\":").replace("\",\"cookies", ",\"cookies");
		} else {
			// Otherwise data holds a plain string, which is wrapped in braces instead:
			// "data":"abc","cookies" becomes "data":{abc},"cookies"; replace acts on every
			// occurrence, not just the first.
			response = response.replace("data\":\"", "data\":{").replace("\",\"cookies", "},\"cookies");
		}
		return response;
	}

	public Observable<CancelOrderTimelyResponse> cancelTaxiOrder(CancelOrderTimelyRequest request) {


		return mTaxiService.cancelTaxiOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends CancelOrderTimelyResponse>>() {

					@Override
					public Observable<? extends CancelOrderTimelyResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<CancelOrderTimelyResponse, Observable<CancelOrderTimelyResponse>>() {

					@Override
					public Observable<CancelOrderTimelyResponse> call(CancelOrderTimelyResponse response) {
						// Here result "0" only means the envelope succeeded; the inner code then
						// decides whether the cancel itself succeeded.
						if (response == null) {
							return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else if ("0".equals(response.result)) {
							// codes 0 and 24 both count as a successful cancel
							if (response != null && response.code != 0 && response.code != 24) {
								return Observable.error(new RequestErrorThrowable(response.code, response.msg));
							}
						} else {
							// When result is not "0", errorCode and errorMsg are used instead of
							// code and msg.
							int error_code = -1;
							if (response.errorCode != null && !"".equals(response.errorCode)) {
								error_code = Integer.parseInt(response.errorCode);
							}
							return Observable.error(new RequestErrorThrowable(error_code, response.errorMsg));
						}
						return Observable.just(response);
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<GetDriverByOrderIdResponse> queryDriverInfo(GetDriverByOrderIdRequest request) {

	

		return mTaxiService.queryDriverInfo(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetDriverByOrderIdResponse>>() {

					@Override
					public Observable<? extends GetDriverByOrderIdResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetDriverByOrderIdResponse, Observable<GetDriverByOrderIdResponse>>() {

					@Override
					public Observable<GetDriverByOrderIdResponse> call(GetDriverByOrderIdResponse response) {
						// Unlike queryDidiEstFee, data is not checked here, so result "0" alone is
						// enough to pass the whole response on.
						if (response == null) {
							return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
						} else if (!"0".equals(response.result)) {
							int error_code = -1;
							if (response.errorCode != null && !"".equals(response.errorCode)) {
								error_code = Integer.parseInt(response.errorCode);
							}
							return Observable.error(new RequestErrorThrowable(error_code, response.errorMsg));
						}
						return Observable.just(response);
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Emits only the status field, not the response, so each subscription yields a single Integer
	 * or an error.
	 */
	public Observable<Integer> queryTaxiOrderStatus(GetStatusByOrderIdRequest request) {



		return mTaxiService.queryTaxiOrderStatus(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetStatusByOrderIdResponse>>() {

					@Override
					public Observable<? extends GetStatusByOrderIdResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetStatusByOrderIdResponse, Observable<Integer>>() {

					@Override
					public Observable<Integer> call(GetStatusByOrderIdResponse response) {
						// The null check comes first here, and a null body falls through to error
						// 2451 at the end.
						if (response != null) {
							if (!"0".equals(response.result)) {
								int error_code = -1;
								if (response.errorCode != null && !"".equals(response.errorCode)) {
									error_code = Integer.parseInt(response.errorCode);
								}
								return Observable.error(new RequestErrorThrowable(error_code, response.errorMsg));
							}
							return Observable.just(response.status);
						}
						return Observable.error(new RequestErrorThrowable(2451, "获取数据失败"));
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<OrderListResponse> queryTaxiOrderList(OrderListRequest request) {

	
		return mTaxiService.queryTaxiOrderList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderListResponse>>() {

					@Override
					public Observable<? extends OrderListResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<OrderListResponse, Observable<OrderListResponse>>() {

					@Override
					public Observable<OrderListResponse> call(OrderListResponse response) {
						// Only result is checked; a null errorCode maps to -1, otherwise errorCode
						// is parsed as the error number.
						if ("0".equals(response.result)) {
							return Observable.just(response);
						}
						return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
								response.errorMsg));
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<OrderNewListResponse> queryTaxiOrderNewList(OrderListRequest request) {

	
		// Same checks as queryTaxiOrderList, but this call goes through mTaxiService15s and yields
		// OrderNewListResponse.
		return mTaxiService15s.queryTaxiOrderNewList(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends OrderNewListResponse>>() {

					@Override
					public Observable<? extends OrderNewListResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<OrderNewListResponse, Observable<OrderNewListResponse>>() {

					@Override
					public Observable<OrderNewListResponse> call(OrderNewListResponse response) {
						if ("0".equals(response.result)) {
							return Observable.just(response);
						}
						return Observable.error(new RequestErrorThrowable(response.errorCode == null ? -1 : Integer.parseInt(response.errorCode),
								response.errorMsg));
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<PlaceOrderMiutripResponse> submitTaxiOrder(PlaceOrderMiutripRequest request) {



		return mTaxiService.submitTaxiOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends PlaceOrderMiutripResponse>>() {

					@Override
					public Observable<? extends PlaceOrderMiutripResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<PlaceOrderMiutripResponse, Observable<PlaceOrderMiutripResponse>>() {

					@Override
					public Observable<PlaceOrderMiutripResponse> call(PlaceOrderMiutripResponse response) {
						// Two levels: result "0" is the envelope check, then code 0 is the
						// order-level check. A non-zero code such as 3 fails with that code and
						// msg, while a failed envelope uses errorCode and errorMsg.
						if ("0".equals(response.result)) {
							if (response.code == 0) {
								return Observable.just(response);
							}
							return Observable.error(new RequestErrorThrowable(response.code, response.msg));
						}
						return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1,
								response.errorMsg));
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * Turns the city map in response.data into a list of TaxiCityModel, one per entry, in the
	 * map's iteration order.
	 */
	public Observable<ArrayList<TaxiCityModel>> queryDiDiCity(GetCityCarRequest request) {

		
		return mTaxiService.queryDiDiCity(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends GetCityCarResponse>>() {

					@Override
					public Observable<? extends GetCityCarResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<GetCityCarResponse, Observable<ArrayList<TaxiCityModel>>>() {

					@Override
					public Observable<ArrayList<TaxiCityModel>> call(GetCityCarResponse response) {
						Observable<ArrayList<TaxiCityModel>> observable = null;
						// Both result "0" and non-null data are needed; an empty map gives an
						// empty list, not an error.
						if ("0".equals(response.result) && response.data != null) {
							ArrayList<TaxiCityModel> citysCarList = new ArrayList<>();
							for (Map.Entry<String, CityCarModel> entry : response.data.entrySet()) {
								TaxiCityModel city = new TaxiCityModel();
								// Map keys must be decimal integers, for example "12" gives cityId
								// 12.
								city.cityId = Integer.parseInt(entry.getKey());
								// The display name drops every "市" character, while the checks
								// below still test the untouched name from the map entry.
								city.name = entry.getValue().name.replace("市", "");
								// The index letter is the first character of
								// StringUtils.getNameFirstLetter, upper-cased, so that call must
								// return at least one character.
								city.enNameDiDi = StringUtils.getNameFirstLetter(entry.getValue().name).substring(0, 1).toUpperCase();
								// fix the index letter for cities whose first character has several readings
								if (entry.getValue().name.contains("重庆") || entry.getValue().name.contains("长春") || entry.getValue().name.contains("长沙")) {
									city.enNameDiDi = "C";
								}
								// These overrides run after the general letter and replace it;
								// when a name matches both checks, the later one wins.
								if (entry.getValue().name.contains("厦门")) {
									city.enNameDiDi = "X";
								}
								city.district = entry.getValue().district;
								citysCarList.add(city);
							}
							observable = Observable.just(citysCarList);
						} else {
							String errorCode = response.errorCode;
							int error_desc = -1;
							if (errorCode != null && !"".equals(errorCode)) {
								error_desc = Integer.parseInt(errorCode);
							}
							observable = Observable.error(new RequestErrorThrowable(error_desc, response.errorMsg));
						}
						return observable;
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	
	public Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(DiReCreateOrderIdRequest request) {


		return mTaxiService.reSubmitTaxiOrder(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends DiReCreateOrderIdResponse>>() {

					@Override
					public Observable<? extends DiReCreateOrderIdResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<DiReCreateOrderIdResponse, Observable<DiReCreateOrderIdResponse>>() {

					@Override
					public Observable<DiReCreateOrderIdResponse> call(DiReCreateOrderIdResponse response) {
						// This endpoint reports its inner result in errno and errmsg rather than
						// code and msg: result "0" with errno 0 succeeds, and a non-zero errno
						// becomes the error code.
						if ("0".equals(response.result)) {
							if (response.errno == 0) {
								return Observable.just(response);
							}
							return Observable.error(new RequestErrorThrowable(response.errno, response.errmsg));
						}
						return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1,response.errorMsg));
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

	public Observable<DiGetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest request) {
		
		return mTaxiService.getOrderDetail(request)
				.onErrorResumeNext(new Func1<Throwable, Observable<? extends DiGetOrderDetailResponse>>() {
	
					@Override
					public Observable<? extends DiGetOrderDetailResponse> call(Throwable throwable) {
						return Observable.error(RxHttpHelper.convertIOEError(throwable));
					}
				}).flatMap(new Func1<DiGetOrderDetailResponse, Observable<DiGetOrderDetailResponse>>() {
	
					@Override
					public Observable<DiGetOrderDetailResponse> call(DiGetOrderDetailResponse response) {
						// Same two-level check as submitTaxiOrder, using code and msg for the
						// inner level and errorCode and errorMsg for a failed envelope.
						if ("0".equals(response.result)) {
							if (response.code == 0) {
								return Observable.just(response);
							}
							return Observable.error(new RequestErrorThrowable(response.code, response.msg));
						}
						return Observable.error(new RequestErrorThrowable(response.errorCode != null && !"".equals(response.errorCode) ? Integer.parseInt(response.errorCode) : -1,response.errorMsg));
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
	}

}
