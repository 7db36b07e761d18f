/*
 * Trip-screen pass-through to TaxiBusinessHelper for a running order's driver details,
 * cancellation and order detail. It keeps no state. Each call returns the helper's Observable
 * without subscribing, so subscribing and error handling are the caller's job.
 */
package com.quarovio.android.taxi.viewModel;

import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.DiGetOrderDetailRequest;
import com.quarovio.android.business.taxi.DiGetOrderDetailResponse;
import com.quarovio.android.business.taxi.GetDriverByOrderIdRequest;
import com.quarovio.android.business.taxi.GetDriverByOrderIdResponse;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;

import rx.Observable;

public class TaxiRouteViewModel {


    public Observable<GetDriverByOrderIdResponse> queryDriverInfo(GetDriverByOrderIdRequest request) {
        return  TaxiBusinessHelper.queryDriverInfo(request);
    }
    public Observable<CancelOrderTimelyResponse> cancelTaxiOrder(CancelOrderTimelyRequest request){
        return TaxiBusinessHelper.cancelTaxiOrder(request);
    }

    public  Observable<DiGetOrderDetailResponse> getOderDetail(DiGetOrderDetailRequest request){
        return TaxiBusinessHelper.getOrderDetail(request);
    }

    public interface OnResponseDoneListener {
        void onResponseDoneListener(boolean b, String errorMsg);
    }

}
