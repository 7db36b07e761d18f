/*
 * Static facade over ParkAPI for the parking-order calls: city list, order list, detail, status,
 * create, changing park or pickup times, pickup (scheduled or immediate) and cancel. Each method
 * builds a new ParkAPI for the one call and returns its Observable unchanged, so the helper keeps
 * no state between calls. Nothing here subscribes, so callers decide when each request runs and
 * handle results and errors themselves.
 */
package com.quarovio.android.epark.helper;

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
import com.quarovio.android.business.epark.ParkCreateOrderRequest;
import com.quarovio.android.business.epark.ParkStatusResultRespone;
import com.quarovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.quarovio.android.business.epark.TakingCarRequest;
import com.quarovio.android.business.epark.TakingCarResponse;
import com.quarovio.android.http.ParkAPI;

import java.util.ArrayList;

import rx.Observable;

public class ParkBussinessHelper {
    /**
     * Returns the city list as an ArrayList of CityModel rather than as a response wrapper like
     * the other calls.
     */
    public static Observable<ArrayList<CityModel>> getAllCitys(final ParkCityRequest request) {
        return new ParkAPI().getAllCitys(request);
    }

    public static Observable<FindOrderListResponse> getOrderList(final FindOrderListRequest request) {
        return new ParkAPI().getOrderList(request);
    }

    /**
     * ParkingViewModel.loadParkingStatus subscribes to this for the order detail it caches and
     * emits.
     */
    public static Observable<FindOrderDetailResponse> getOrderItem(final FindOrderDetailRequest request) {
        return new ParkAPI().getOrderItem(request);
    }

    /**
     * Takes the same FindOrderDetailRequest type as getOrderItem but yields a
     * ParkStatusResultRespone.
     */
    public static Observable<ParkStatusResultRespone> getOrderStatus(final FindOrderDetailRequest request) {
        return new ParkAPI().getOrderStatus(request);
    }

    /**
     * Yields the created OrderModel directly instead of a response type.
     */
    public static Observable<OrderModel> creatOrder(final ParkCreateOrderRequest request) {
        return new ParkAPI().creatOrder(request);
    }

    public static Observable<ModifyParkingTimeResponse> getModifyParkingTime(final ModifyParkingTimeRequest request) {
        return new ParkAPI().getModifyParkingTime(request);
    }

    public static Observable<ModifyTakingTimeResponse> getModifyTakingTime(final ModifyTakingTimeRequest request) {
        return new ParkAPI().getModifyTakingTime(request);
    }

    public static Observable<TakingCarResponse> getTakeCar(final TakingCarRequest request) {
        return new ParkAPI().getTakeCar(request);
    }

    /**
     * Forwards to ParkAPI.getTakeCarNow despite the different spelling of this helper's name.
     */
    public static Observable<TakingCaiImmediatelyResponse> getTakeCarNoW(final TakingCaiImmediatelyRequest request) {
        return new ParkAPI().getTakeCarNow(request);
    }

    public static Observable<CancelOrderResponse> getCancelOrder(final CancelOrderRequest request){
        return new ParkAPI().getCancelOrder(request);
    }
}
