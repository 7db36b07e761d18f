/*
 * Order-screen pass-through to TaxiBusinessHelper for status polling, re-submission and
 * cancellation. It keeps no state. Each method returns the helper's Observable untouched, so
 * subscribing and error handling are left to the caller. OnResponseDoneListener pairs a success
 * flag with a message.
 */
package com.quarovio.android.taxi.viewModel;

import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.DiReCreateOrderIdRequest;
import com.quarovio.android.business.taxi.DiReCreateOrderIdResponse;
import com.quarovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;

import rx.Observable;

public class TaxiOrderViewModel {


    public Observable<Integer> queryTaxiOrderStatus(GetStatusByOrderIdRequest request) {
        return TaxiBusinessHelper.queryTaxiOrderStatus(request);
    }

    public Observable<DiReCreateOrderIdResponse> reSubmitTaxiOrder(DiReCreateOrderIdRequest request){
        return TaxiBusinessHelper.reSubmitTaxiOrder(request);
    }

    public Observable<CancelOrderTimelyResponse> cancelTaxiOrder(CancelOrderTimelyRequest request){
        return TaxiBusinessHelper.cancelTaxiOrder(request);
    }

    public interface OnResponseDoneListener {
        void onResponseDoneListener(boolean b, String errorMsg);
    }
}
