/*
 * Chooses the hotel-list search backend and loads the company hotel policy for the list screen.
 * getHotelList returns an Observable without subscribing, so the caller drives the request.
 * getPolicy subscribes itself, stores the reply in corpPolicyResponse and reports success or a
 * message through OnResponseDoneListener. getPriceRange turns a filter position into a price
 * ceiling.
 */
package com.quarovio.android.hotel.viewModel;

import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.hotel.HotelListSearchRequest;
import com.quarovio.android.business.hotel.HotelListSearchResponse;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelListViewModel {

    /**
     * get hotel list.
     */
    public Observable<HotelListSearchResponse> getHotelList(HotelListSearchRequest
                                                                    searchRequest, boolean isBusHotel) {
        // The flag alone picks the helper call, and both calls take the same request object.
        if (isBusHotel) {
            return HotelBussinessHelper.getMTHotelList(searchRequest);
        } else {
            return HotelBussinessHelper.getHotelList(searchRequest);
        }
    }

    // 公司政策.
    public CorpPolicyResponse corpPolicyResponse;

    /**
     * get company hotel policy.
     */
    public void getPolicy(CorpPolicyRequest request, OnResponseDoneListener onResponseDoneListener) {
        // Subscribes at once, so corpPolicyResponse holds this reply only after the listener has
        // been told true.
        UserBusinessHelper.getCorpPolicy(request).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse response) {
                corpPolicyResponse = response;
                if (onResponseDoneListener != null) {
                    onResponseDoneListener.onResponse(true, "");
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable reaches the listener; any other throwable ends here
                // with no callback.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    String msg = error.getMessage();
                    // A null or empty server message is replaced by a fixed fallback text, so a
                    // failure callback never carries an empty message.
                    if (StringUtils.isEmpty(msg)) {
                        msg = "获取数据失败";
                    }

                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponse(false, msg);
                    }
                }
            }
        });
    }

    public int getPriceRange(int select) {
        int priceRange = 0;
        // Positions 1 to 4 step up by 150 (select 3 gives 450), and 5 gives 100000. Any other
        // value, including 0, leaves the result at 0.
        switch (select) {
            case 1:
                priceRange = 150;
                break;
            case 2:
                priceRange = 300;
                break;
            case 3:
                priceRange = 450;
                break;
            case 4:
                priceRange = 600;
                break;
            case 5:
                priceRange = 100000;
                break;
        }
        return priceRange;
    }

    public interface OnResponseDoneListener {
        void onResponse(boolean status, String msg);
    }
}
