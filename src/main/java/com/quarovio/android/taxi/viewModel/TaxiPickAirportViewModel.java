/*
 * Supports the airport-pickup screen. submitTaxiOrder forwards to TaxiBusinessHelper, and
 * getCorpNoteToolTip loads the notes configured for the stored company. The notes response is
 * saved in corpNoteToolTipResponse before the listener hears of success, so the listener can read
 * it right away. The Activity passed in is used only for its application context when the stored
 * company id is read.
 */
package com.quarovio.android.taxi.viewModel;

import android.app.Activity;

import com.quarovio.android.business.account.GetCorpNoteToolTipRequest;
import com.quarovio.android.business.account.GetCorpNoteToolTipResponse;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;

public class TaxiPickAirportViewModel {

    public ArrayList<FlightDynamicModel> list;

    private Activity activity;
    public GetCorpNoteToolTipResponse corpNoteToolTipResponse;

    public TaxiPickAirportViewModel(Activity act) {
        activity = act;
    }
    public Observable<PlaceOrderMiutripResponse> submitTaxiOrder(PlaceOrderMiutripRequest request){
        return TaxiBusinessHelper.submitTaxiOrder(request);
    }

    /**
     * 获取企业所配置的工作事由
     */
    public void getCorpNoteToolTip(final OnResponseDoneListener onResponseDoneListener) {
        GetCorpNoteToolTipRequest corpNoteToolTipRequest = new GetCorpNoteToolTipRequest();
        // The company id is read from stored preferences through the application context, not
        // passed in by the caller.
        corpNoteToolTipRequest.corpId = PreferencesKeeper.getUserCropId(activity.getApplicationContext());
        CommonBusinessHelper.getCorpNoteToolTip(corpNoteToolTipRequest).subscribe(new Action1<GetCorpNoteToolTipResponse>() {
            @Override
            public void call(GetCorpNoteToolTipResponse getCorpNoteToolTipResponse) {
                corpNoteToolTipResponse = getCorpNoteToolTipResponse;
                if (onResponseDoneListener!=null){
                    // Success reports an empty message rather than null.
                    onResponseDoneListener.onResponseDoneListener(true,"");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable is passed on, with its message as the error text.
                // Any other Throwable ends here without a listener call.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponseDoneListener(false,
                                e.getMessage());
                    }
                }
            }
        });
    }

    public interface OnResponseDoneListener {
        void onResponseDoneListener(boolean b, String errorMsg);
    }

}
