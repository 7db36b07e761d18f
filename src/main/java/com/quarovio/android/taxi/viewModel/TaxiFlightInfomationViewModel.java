/*
 * Fetches flight status and unpacks the JSON text carried in FltVarFlightResult. A result starting
 * with "[" is parsed as the flight list and stored in list before the listener is told of success.
 * Any other result is wrapped in brackets and parsed the same way, and the first entry's errorMsg
 * becomes the failure text. Request errors go to the second callback, which also reports failure.
 * The listener may be null.
 */
package com.quarovio.android.taxi.viewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightDynamicModel;
import com.quarovio.android.business.flight.FlightDynamicRequest;
import com.quarovio.android.business.flight.FlightDynamicResponse;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.rx.RequestErrorThrowable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class TaxiFlightInfomationViewModel {

    /**
     * Filled only on the success path; it is left as it was when the server returns an error
     * object.
     */
    public ArrayList<FlightDynamicModel> list;

    public void flightDynamic(FlightDynamicRequest request, final OnResponseDoneListener onResponseDoneListener) {
        FlightBussinessHelper.flightDynamic(request).subscribe(new Action1<FlightDynamicResponse>() {
            @Override
            public void call(FlightDynamicResponse flightDynamicResponse) {
                // Only the first character is checked, to tell a JSON array apart from a single
                // object.
                String strJason = flightDynamicResponse.FltVarFlightResult.substring(0, 1);
                if (strJason.equals("[")) {
                    // FltVarFlightResult 解析成功
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds FlightDynamicModel objects instead of maps.
                    Type type = new TypeToken<List<FlightDynamicModel>>() {
                    }.getType();
                    // Gson's default List adapter produces an ArrayList, which matches the field's
                    // declared type.
                    list = gson.fromJson(flightDynamicResponse.FltVarFlightResult, type);
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponseDoneListener(true, null);
                    }
                } else {
                    // Turns a single object {...} into [{...}], so the same
                    // List<FlightDynamicModel> type can read it and element 0 carries errorMsg.
                    String strError = "[" + flightDynamicResponse.FltVarFlightResult + "]";
                    //  包装成数组后再解析出错误信息
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<FlightDynamicModel>>() {
                    }.getType();
                    ArrayList<FlightDynamicModel> list2 = gson.fromJson(strError, type);
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponseDoneListener(false, list2.get(0).errorMsg);
                    }
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable carries the server message. Any other error is
                // reported to the listener with the generic failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable e = (RequestErrorThrowable) throwable;
                    String json = e.getMessage();
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponseDoneListener(false, json);
                    }
                } else if (onResponseDoneListener != null) {
                    onResponseDoneListener.onResponseDoneListener(false,
                            MiutripApplication.getContextObject().getString(R.string.user_violation_order_fail));
                }
            }
        });
    }


    public interface OnResponseDoneListener {
        void onResponseDoneListener(boolean b, String error);
    }
}
