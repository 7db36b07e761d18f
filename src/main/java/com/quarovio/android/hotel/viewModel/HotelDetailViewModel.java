/*
 * Screen logic for a hotel detail page: it loads corporate policy, hotel images, hotel details,
 * room lists and room status, and turns text fields into rows of views. Each network call goes to
 * one of two HotelBussinessHelper variants, using the MT one for a bus hotel. Rooms and status
 * take that flag from the condition given at construction, while images and details take it from a
 * parameter. Only getPolicy subscribes itself and reports through a listener; the other calls
 * return Observables for the caller to subscribe to.
 */
package com.quarovio.android.hotel.viewModel;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyRequest;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.hotel.CheckRoomStateRequest;
import com.quarovio.android.business.hotel.CheckRoomStateResponse;
import com.quarovio.android.business.hotel.GetHotelDetailRequest;
import com.quarovio.android.business.hotel.GetHotelDetailResponse;
import com.quarovio.android.business.hotel.GetHotelImageListRequest;
import com.quarovio.android.business.hotel.GetHotelImageListResponse;
import com.quarovio.android.business.hotel.HotelRoomSearchRequest;
import com.quarovio.android.business.hotel.HotelRoomSearchResponse;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.BusinessHelper;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import rx.Observable;
import rx.functions.Action1;

public class HotelDetailViewModel {
    Activity activity;
    private HotelConditionModel hotelCondition;

    /**
     * Set by getPolicy when the policy request succeeds.
     */
    public CorpPolicyResponse corpPolicyResponse;
    public GetHotelImageListResponse getHotelImageListResponse;
    public GetHotelDetailResponse getHotelDetailResponse;
    public HotelRoomSearchResponse hotelRoomSearchResponse;

    public HotelDetailViewModel(Activity activity, HotelConditionModel hotelCondition) {
        this.activity = activity;
        this.hotelCondition = hotelCondition;
    }

    public void getPolicy(final OnResponseDoneListener onResponseDoneListener) {
        CorpPolicyRequest corpPolicyRequest = new CorpPolicyRequest();
        // The policy id is read from stored preferences through the application context.
        corpPolicyRequest.policyId = PreferencesKeeper.getUserPolicyId(activity.getApplicationContext());
        UserBusinessHelper.getCorpPolicy(corpPolicyRequest).subscribe(new Action1<CorpPolicyResponse>() {
            @Override
            public void call(CorpPolicyResponse corpPolicyResponseParams) {
                corpPolicyResponse = corpPolicyResponseParams;
                if (onResponseDoneListener != null)
                    onResponseDoneListener.onResponse(true, "");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only RequestErrorThrowable failures reach the listener, with their message; any
                // other throwable ends with no callback.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    if (onResponseDoneListener != null) {
                        onResponseDoneListener.onResponse(false, requestErrorThrowable.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Always asks for the first page of 20 images.
     */
    public GetHotelImageListRequest getHotelImageListRequest(int Id) {
        GetHotelImageListRequest getHotelImageListRequest = new GetHotelImageListRequest();
        getHotelImageListRequest.hotelId = Id;
        getHotelImageListRequest.page = 1;
        getHotelImageListRequest.pageSize = 20;
        return getHotelImageListRequest;
    }

    /**
     * The same image request is built for either branch; isBusHotel only picks the MT or the
     * regular helper.
     */
    public Observable<GetHotelImageListResponse> getHotelImages(int Id, boolean isBusHotel) {
        return isBusHotel ? HotelBussinessHelper.getMTHotelImageList(getHotelImageListRequest(Id))
                : HotelBussinessHelper.getHotelImageList(getHotelImageListRequest(Id));
    }

    public Observable<GetHotelDetailResponse> getHotelDetail(int hotelId, boolean isBusHotel) {
        GetHotelDetailRequest getHotelDetailRequest = new GetHotelDetailRequest();
        getHotelDetailRequest.hotelId = hotelId;
        return isBusHotel ? HotelBussinessHelper.getMTHotelDetail(getHotelDetailRequest)
                : HotelBussinessHelper.getHotelDetail(getHotelDetailRequest);
    }

    /**
     * Copies the dates as YYYY-MM-DD text, the price bounds, the city id and the prepay flag from
     * the given condition. checkInCity and both dates must be non-null, or this throws
     * NullPointerException.
     */
    private HotelRoomSearchRequest getHotelRoomRequest(HotelConditionModel hotelConditionModel, String hotelId) {
        HotelRoomSearchRequest hotelRoomRequest = new HotelRoomSearchRequest();
        hotelRoomRequest.hotelId = hotelId;
        hotelRoomRequest.checkInDate = hotelConditionModel.checkInDate.format("YYYY-MM-DD");
        hotelRoomRequest.checkOutDate = hotelConditionModel.checkOutDate.format("YYYY-MM-DD");
        hotelRoomRequest.priceLow = hotelConditionModel.priceLow;
        hotelRoomRequest.priceHigh = hotelConditionModel.priceHigh;
        hotelRoomRequest.cityId = hotelConditionModel.checkInCity.id;
        hotelRoomRequest.isPrePay = hotelConditionModel.isPrePay;
        return hotelRoomRequest;
    }

    /**
     * The request is built from the hotelConditionModel argument, but the MT-or-regular choice
     * uses the condition held since construction, so the two can differ when another model is
     * passed.
     */
    public Observable<HotelRoomSearchResponse> getHotelRoom(HotelConditionModel hotelConditionModel, String hotelId) {
        return hotelCondition.isBusHotel ?
                HotelBussinessHelper.getMTHotelRoom(getHotelRoomRequest(hotelConditionModel, hotelId))
                : HotelBussinessHelper.getHotelRoom(getHotelRoomRequest(hotelConditionModel, hotelId));
    }

    public Observable<CheckRoomStateResponse> checkRoomStatus(CheckRoomStateRequest checkRoomStateRequest) {
        return hotelCondition.isBusHotel ? HotelBussinessHelper.checkMTRoomStatus(checkRoomStateRequest) :
                HotelBussinessHelper.checkRoomStatus(checkRoomStateRequest);
    }

    /**
     * Replaces the layout's children with one TextView per item. It splits on the first separator
     * found, checking comma, then space, then '、', and uses no other. For example, "WiFi,Free
     * parking" splits only on the comma into "WiFi" and "Free parking". Text with none of these
     * separators becomes a single row. Empty text or a null layout leaves the layout untouched.
     */
    public void pushStringToList(String items, final LinearLayout layout) {
        if (StringUtils.isEmpty(items) || layout == null)
            return;
        layout.removeAllViews();
        items = items.trim();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each row gets a top margin of a third of default_margin with integer division, so 16 px
        // becomes 5 px.
        params.setMargins(0, activity.getResources().getDimensionPixelSize(R.dimen.default_margin) / 3, 0, 0);
        if (items.contains(",")) {
            String[] itemArray = items.split(",");
            addStringArray(itemArray, layout, params);
        } else if (items.contains(" ")) {
            String[] itemArray = items.split(" ");
            addStringArray(itemArray, layout, params);
        } else if (items.contains("、")) {
            String[] itemArray = items.split("、");
            addStringArray(itemArray, layout, params);
        } else {
            TextView textView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, layout, false);
            textView.setText(items);
            layout.addView(textView, params);
        }
    }

    /**
     * Each item is inflated from hotel_detail_item without being attached, then added with the
     * shared params. String.split drops trailing empty items but keeps leading or doubled ones as
     * empty rows.
     */
    private void addStringArray(String[] itemArray, LinearLayout layout, LinearLayout.LayoutParams params) {
        TextView textView;
        for (String item : itemArray) {
            textView = (TextView) activity.getLayoutInflater().inflate(R.layout.hotel_detail_item, layout, false);
            textView.setText(item);
            layout.addView(textView, params);
        }
    }

    /**
     * Maps known error codes to fixed messages. Code 2451 always gets the generic failure text,
     * even when a message was passed. Any other code keeps the given message and falls back to the
     * generic text only when that message is empty.
     */
    public String getErrorStr(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 2449: // no network
                errorMsg = "无网络链接,请检查网络设置";
                break;
            case 2450: // connect timeout
                errorMsg = "连接超时,请检查网络或重试";
                break;
            case 2451:
                errorMsg = "获取数据失败";
                break;
            default:
                if (StringUtils.isEmpty(errorMsg))
                    errorMsg = "获取数据失败";
                break;
        }
        return errorMsg;
    }

    public boolean checkCondition() {
        // Without booking access the user sees an error dialog naming the domestic hotel product,
        // and the method returns false. The dialog is shown with an empty tag.
        if (!BusinessHelper.hasBookingAccess(activity, 1)) {
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(String.format(activity.getString(R.string.tip_self_no_access), activity.getString(R.string.hotel_domestic_hotel)));
            errorInfoDialog.show(activity.getFragmentManager(), "");
            return false;
        }
        return true;
    }

    /**
     * Picks an intro template based on which dates are present. Only a decoration date uses
     * hotel_intro_text3, and only an opening date uses hotel_intro_text2. Equal dates use text2
     * with the opening date, and two different dates use hotel_intro_text with both. With neither
     * date the intro comes back unchanged, and dates are inserted as given.
     */
    public String getHotelIntro(String openDate, String decoradeDate, String hotelIntro) {
        if (!StringUtils.isEmpty(openDate) || !StringUtils.isEmpty(decoradeDate)) {
            if (StringUtils.isEmpty(openDate) && !StringUtils.isEmpty(decoradeDate)) {
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text3), decoradeDate, hotelIntro);
            } else if (!StringUtils.isEmpty(openDate) && StringUtils.isEmpty(decoradeDate)) {
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text2), openDate, hotelIntro);
            } else if (openDate.equals(decoradeDate)) {
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text2), openDate, hotelIntro);
            } else {
                hotelIntro = String.format(activity.getString(R.string.hotel_intro_text), openDate, decoradeDate, hotelIntro);
            }
        }
        return hotelIntro;
    }

    /**
     * Converts dips to pixels using the screen density and truncates, so 3 dips at density 1.5
     * gives 4.5 and returns 4.
     */
    public int dipsToPixels(float dips) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, activity.getResources().getDisplayMetrics());
    }


    /**
     * Callback for getPolicy: result is true with an empty error on success, or false with the
     * request error message.
     */
    public interface OnResponseDoneListener {
        void onResponse(boolean result, String error);
    }
}
