/*
 * Gives subscribers one error type with a numeric code for every parking call. Each public method
 * feeds the Retrofit Observable through checked. Some then narrow the reply with map or flatMap,
 * either to unwrap a payload or to fail when it is missing. Each ParkAPI owns a ParkService from a
 * default-type RetrofitClient, so calls use 10 s timeouts and the base URL in force when the
 * instance was made.
 */
package com.quarovio.android.http;

import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.CancelOrderRequest;
import com.quarovio.android.business.epark.CancelOrderResponse;
import com.quarovio.android.business.epark.CityModel;
import com.quarovio.android.business.epark.FindOrderDetailRequest;
import com.quarovio.android.business.epark.FindOrderDetailResponse;
import com.quarovio.android.business.epark.FindOrderListRequest;
import com.quarovio.android.business.epark.FindOrderListResponse;
import com.quarovio.android.business.epark.ModifyParkingTimeRequest;
import com.quarovio.android.business.epark.ModifyParkingTimeResponse;
import com.quarovio.android.business.epark.ModifyTakingTimeRequest;
import com.quarovio.android.business.epark.ModifyTakingTimeResponse;
import com.quarovio.android.business.epark.OrderModel;
import com.quarovio.android.business.epark.ParkCityRequest;
import com.quarovio.android.business.epark.ParkCityResponse;
import com.quarovio.android.business.epark.ParkCreateOrderRequest;
import com.quarovio.android.business.epark.ParkCreateOrderResponse;
import com.quarovio.android.business.epark.ParkStatusResultRespone;
import com.quarovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.quarovio.android.business.epark.TakingCarRequest;
import com.quarovio.android.business.epark.TakingCarResponse;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.rx.RxHttpHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Wraps each ParkService call in one Rx pipeline: transport errors go through
 * RxHttpHelper.convertIOEError, a response whose result is not "0" becomes a
 * RequestErrorThrowable, and the work runs on the io scheduler while results arrive on the Android
 * main thread.
 */
public class ParkAPI {

    /**
     * Created once per ParkAPI; a base URL changed after construction does not reach this
     * instance.
     */
    private ParkService mParkService = new RetrofitClient().getParkService();

    /**
     * Emits the city list itself, which may be null when the service has no city.
     */
    public Observable<ArrayList<CityModel>> getAllCitys(ParkCityRequest request) {
        return checked(mParkService.getAllCitys(request)).map(new Func1<ParkCityResponse, ArrayList<CityModel>>() {
            @Override
            public ArrayList<CityModel> call(ParkCityResponse response) {
                // The map runs after checked, so only replies whose result was "0" get here.
                return response.citys;
            }
        });
    }

    public Observable<FindOrderListResponse> getOrderList(FindOrderListRequest request) {
        return checked(mParkService.getOrderList(request));
    }

    /**
     * A reply without resultmodel still succeeds: it means there is no such order.
     */
    public Observable<FindOrderDetailResponse> getOrderItem(FindOrderDetailRequest request) {
        return checked(mParkService.getOrderItem(request));
    }

    /**
     * Fails with 2451 when the reply has no parkStatusModel.
     */
    public Observable<ParkStatusResultRespone> getOrderStatus(FindOrderDetailRequest request) {
        return checked(mParkService.getOrderStatus(request)).flatMap(new Func1<ParkStatusResultRespone, Observable<ParkStatusResultRespone>>() {
            @Override
            public Observable<ParkStatusResultRespone> call(ParkStatusResultRespone response) {
                // The null check runs after checked, so a reply with a failing result reports its
                // own code first. Only a successful reply missing the model becomes 2451.
                return response.parkStatusModel == null ? Observable.<ParkStatusResultRespone>error(noData()) : Observable.just(response);
            }
        });
    }

    /**
     * Emits the created order itself; a reply without it fails with 2451.
     */
    public Observable<OrderModel> creatOrder(ParkCreateOrderRequest request) {
        return checked(mParkService.creatOrder(request)).flatMap(new Func1<ParkCreateOrderResponse, Observable<OrderModel>>() {
            @Override
            public Observable<OrderModel> call(ParkCreateOrderResponse response) {
                // Unwrapping drops result, errorCode and errorMsg; subscribers receive only the
                // OrderModel.
                return response.resultmodel == null ? Observable.<OrderModel>error(noData()) : Observable.just(response.resultmodel);
            }
        });
    }

    public Observable<ModifyParkingTimeResponse> getModifyParkingTime(ModifyParkingTimeRequest request) {
        return checked(mParkService.getModifyParkingTime(request));
    }

    public Observable<ModifyTakingTimeResponse> getModifyTakingTime(ModifyTakingTimeRequest request) {
        return checked(mParkService.getModifyTakingTime(request));
    }

    public Observable<TakingCarResponse> getTakeCar(TakingCarRequest request) {
        return checked(mParkService.getTakeCar(request));
    }

    public Observable<TakingCaiImmediatelyResponse> getTakeCarNow(TakingCaiImmediatelyRequest request) {
        return checked(mParkService.getTakeCarNow(request));
    }

    public Observable<CancelOrderResponse> getCancelOrder(CancelOrderRequest request) {
        return checked(mParkService.getCancelOrder(request));
    }

    /**
     * Uses the same code and message as RxHttpHelper's fallback case, so a missing payload and an
     * unrecognised transport error look identical to subscribers.
     */
    private static RequestErrorThrowable noData() {
        return new RequestErrorThrowable(2451, MiutripApplication.getContextObject().getString(R.string.user_violation_order_fail));
    }

    /**
     * The pipeline shared by every call: a null reply fails with 2451, a result other than "0"
     * with the parsed errorCode (or -1) and errorMsg.
     */
    private static <T extends ResponseData> Observable<T> checked(Observable<T> call) {
        // Transport failures are mapped before the flatMap, so the flatMap sees only replies. A
        // RequestErrorThrowable already in the stream passes through unchanged. The subscribeOn at
        // the end still moves the whole chain, network call included, onto the io scheduler.
        // observeOn delivers both results and errors on the main thread.
        return call.onErrorResumeNext(new Func1<Throwable, Observable<? extends T>>() {
            @Override
            public Observable<? extends T> call(Throwable throwable) {
                return Observable.error(RxHttpHelper.convertIOEError(throwable));
            }
        }).flatMap(new Func1<T, Observable<T>>() {
            @Override
            public Observable<T> call(T response) {
                // Checked before reading result, which would otherwise throw on a null reply.
                if (response == null) {
                    return Observable.error(noData());
                } else if (!"0".equals(response.result)) {
                    int errorCode = -1;
                    // An absent or empty errorCode keeps -1. For example, result "1" with
                    // errorCode "" and errorMsg "x" fails with code -1 and message "x". A null
                    // result also fails, because "0".equals(null) is false. A non-numeric
                    // errorCode makes parseInt throw inside this flatMap, and that exception
                    // reaches subscribers as it is.
                    if (response.errorCode != null && !"".equals(response.errorCode)) {
                        errorCode = Integer.parseInt(response.errorCode);
                    }
                    return Observable.error(new RequestErrorThrowable(errorCode, response.errorMsg));
                }
                // Reached only when result is exactly "0".
                return Observable.just(response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
