/*
 * Static entry points for the ride-hailing calls. Each method builds a fresh TaxiAPI, passes the
 * request object through unchanged and returns the Observable it gets back. No state is kept
 * between calls, so the methods can be used in any order. The view models in this package delegate
 * to these methods instead of creating TaxiAPI themselves. Nothing here subscribes, so the caller
 * decides when and on which scheduler to subscribe and how to handle errors.
 */
package com.quarovio.android.taxi.help;

import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.DiGetOrderDetailRequest;
import com.quarovio.android.business.taxi.DiGetOrderDetailResponse;
import com.quarovio.android.business.taxi.DiReCreateOrderIdRequest;
import com.quarovio.android.business.taxi.DiReCreateOrderIdResponse;
import com.quarovio.android.business.taxi.GetCityCarRequest;
import com.quarovio.android.business.taxi.GetDiEstimatePriceRequest;
import com.quarovio.android.business.taxi.GetDiEstimatePriceResponse;
import com.quarovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.quarovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.quarovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.quarovio.android.business.taxi.OrderListRequest;
import com.quarovio.android.business.taxi.OrderListResponse;
import com.quarovio.android.business.taxi.OrderNewListResponse;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.quarovio.android.business.taxi.TaxiCityModel;
import com.quarovio.android.http.TaxiAPI;

import java.util.ArrayList;

import rx.Observable;

/**
 * 网约车的辅助类
 */
public class TaxiBusinessHelper {

    /**
     * Fee-estimate query; its response is the type TaxiViewModel.getCarlevelPrice reads to find
     * the cheapest car level.
     */
    public static Observable<GetDiEstimatePriceResponse> queryDidiEstFee(GetDiEstimatePriceRequest request) {
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.queryDidiEstFee(request);
    }

    public static Observable<CancelOrderTimelyResponse> cancelTaxiOrder(CancelOrderTimelyRequest request) {
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.cancelTaxiOrder(request);
    }

    public static Observable<GetDriverByOrderIdResponse> queryDriverInfo(GetDriverByOrderIdRequest request) {
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.queryDriverInfo(request);
    }

    /**
     * Unlike the other methods, the status query yields a bare Integer rather than a response
     * object, so the caller receives only the status code.
     */
    public static Observable<Integer> queryTaxiOrderStatus(GetStatusByOrderIdRequest request) {
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.queryTaxiOrderStatus(request);
    }

    public static Observable<OrderListResponse> queryTaxiOrderList(OrderListRequest request){
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.queryTaxiOrderList(request);
    }

    /**
     * Takes the same OrderListRequest as queryTaxiOrderList, but it goes to a separate API method
     * with its own response type.
     */
    public static Observable<OrderNewListResponse> queryTaxiOrderNewList(OrderListRequest request){
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.queryTaxiOrderNewList(request);
    }
    public static Observable<PlaceOrderMiutripResponse> submitTaxiOrder(PlaceOrderMiutripRequest request){
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.submitTaxiOrder(request);
    }

    /**
     * The city list comes back as a plain ArrayList, the same type
     * TaxiViewModel.insertTaxiCityList accepts for local storage.
     */
    public static Observable<ArrayList<TaxiCityModel>> queryDiDiCity(GetCityCarRequest request) {
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.queryDiDiCity(request);
    }

    /**
     * Re-submission has its own request and response types, separate from submitTaxiOrder.
     */
    public static Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(DiReCreateOrderIdRequest request) {
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.reSubmitTaxiOrder(request);
    }


    public static Observable<DiGetOrderDetailResponse> getOrderDetail(DiGetOrderDetailRequest request) {
        TaxiAPI taxiAPI = new TaxiAPI();
        return taxiAPI.getOrderDetail(request);
    }
}
