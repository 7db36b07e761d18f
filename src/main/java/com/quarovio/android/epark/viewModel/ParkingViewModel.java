/*
 * Tracks one parking order's progress for the UI. loadParkingStatus fetches the order detail,
 * caches it with its status code, and pushes it to the PublishSubject, or pushes null when there
 * is no result or the order is finished, paid, payment-failed or cancelled. getStatusDialogStr
 * reads the cached code and detail to pick a tip string, comparing the clock with the appointment
 * times. getStatusStr maps a code to a toolbar label and overwrites orderStatus and isTaking. For
 * the two allot states getStatusDialogStr needs detailResponse, so a load must have succeeded
 * first.
 */
package com.quarovio.android.epark.viewModel;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.epark.FindOrderDetailRequest;
import com.quarovio.android.business.epark.FindOrderDetailResponse;
import com.quarovio.android.epark.helper.ParkBussinessHelper;
import com.quarovio.android.utils.DateUtils;

import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class ParkingViewModel {
    /**
     * Status codes compared with orderDetail.statusCode; 120 and 220 are separate codes, not sums
     * of the others.
     */
    public static final int PARKING_PAYMENT = 31;
    public static final int PARKING_PAYMENT_FAIL = 32;
    public static final int PARKING_PICK_ALLOT = 12;
    public static final int PARKING_PICK_ALLOT_SUCCESS = 120;
    public static final int PARKING_PICK_ING = 13;
    public static final int PARKING_PICK_STOP = 14;
    public static final int PARKING_PICK_STOP_SUCCESS = 15;
    public static final int PARKING_TAKE_ALLOT = 22;
    public static final int PARKING_TAKE_ALLOT_SUCCESS = 220;
    public static final int PARKING_TAKE_ING = 23;
    public static final int PARKING_TAKE_ING_COME = 24;
    public static final int PARKING_TAKE_CAR = 25;
    public static final int PARKING_CANCEL = 70;

    /**
     * Set only by getStatusStr: true for pickup-phase codes (22 to 25), false for drop-off codes
     * (12 to 14); other codes leave it as it was.
     */
    public boolean isTaking = false;
    private Context context;
    public int orderStatus;
    /**
     * A PublishSubject gives subscribers only the emissions made after they subscribe; once
     * onError is called it is terminated and later loads no longer reach it.
     */
    public PublishSubject<FindOrderDetailResponse> observable;
    /**
     * Replaced only when resultmodel is non-null, even for terminal statuses that emit null.
     */
    public FindOrderDetailResponse detailResponse;

    public ParkingViewModel(Context context) {
        this.context = context;
        this.observable = PublishSubject.create();
    }

    public void loadParkingStatus(){
        // The request is sent with no fields set here.
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        ParkBussinessHelper.getOrderItem(request).subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse response) {
                if(response.resultmodel == null){
                    // The cached detailResponse and orderStatus keep their earlier values in this
                    // case.
                    observable.onNext(null);
                }else {
                    detailResponse = response;
                    orderStatus = response.resultmodel.orderDetail.statusCode;
                    // finished, paid, payment-failed or cancelled orders are reported as no active order
                    if(orderStatus == PARKING_TAKE_CAR || orderStatus == PARKING_PAYMENT || orderStatus == PARKING_PAYMENT_FAIL || orderStatus == PARKING_CANCEL){
                        observable.onNext(null);
                    }else {
                        observable.onNext(response);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Forwards the failure to the subject, ending it for all subscribers.
                observable.onError(throwable);
            }
        });
    }

    public String getStatusDialogStr(){
        // Codes with no case here, such as 31, 32 or 70, return this empty string.
        String str = "";
        switch (orderStatus){
            case PARKING_PICK_ALLOT:
                // compares now against 15 minutes before the parking appointment
                Long bookingTime = DateUtils.dateFromString7(detailResponse.resultmodel.orderDetail.parkedAppointment).getTime();
                Long nowTime = System.currentTimeMillis();
                // Positive once now passes 15 minutes before the appointment: appointment 10:00,
                // now 9:50 gives +5 min and tip1; now 9:40 gives -5 min and tip2.
                Long overTime = nowTime - (bookingTime-15*60*1000);
                if(overTime > 0){
                    str = context.getString(R.string.park_status_tip1);
                }else {
                    str = context.getString(R.string.park_status_tip2);
                }
                break;
            case PARKING_PICK_ING:
                str = context.getString(R.string.park_status_tip3);
                break;
            case PARKING_PICK_STOP:
                str = context.getString(R.string.park_status_tip4);
                break;
            case PARKING_PICK_STOP_SUCCESS:
                str = context.getString(R.string.park_status_tip5);
                break;
            case PARKING_TAKE_ALLOT:
                // immediate pickup uses a 1 minute lead, otherwise 15 minutes
                Long pickTime = DateUtils.dateFromString7(detailResponse.resultmodel.orderDetail.takeCarAppointment).getTime();
                Long pickNowTime = System.currentTimeMillis();
                // Example: immediate pickup at 10:00 and now 9:59:30 gives a threshold of 9:59,
                // overTimePick +30 s and tip6; without the immediate flag the threshold is 9:45.
                Long advanceTime = detailResponse.resultmodel.orderService.isUseTakeCarImmediately ? 60*1000L:15*60*1000L;
                Long overTimePick = pickNowTime - (pickTime-advanceTime);
                if(overTimePick > 0){
                    str = context.getString(R.string.park_status_tip6);
                }else {
                    str = context.getString(R.string.park_status_tip7);
                }
                break;
            case PARKING_TAKE_ING:
                str = context.getString(R.string.park_status_tip8);
                break;
            case PARKING_TAKE_ING_COME:
                str = context.getString(R.string.park_status_tip9);
                break;
            case PARKING_PICK_ALLOT_SUCCESS:
                str = context.getString(R.string.park_status_tip10);
                break;
            case PARKING_TAKE_ALLOT_SUCCESS:
                str = context.getString(R.string.park_status_tip11);
                break;
        }
        return str;
    }

    public String getStatusStr(int status){
        // orderStatus is overwritten even when the code has no case, so a later getStatusDialogStr
        // uses whatever was last passed here.
        orderStatus = status;
        String toolBarStr = "";
        // Codes 15, 120, 220 and the payment or cancel codes fall through, returning an empty
        // label with isTaking unchanged.
        switch (status) {
            case PARKING_PICK_ALLOT://分配代泊员
                toolBarStr = "分配代泊员";
                isTaking = false;
                break;
            case PARKING_PICK_ING://接车中
                toolBarStr = "接车中";
                isTaking = false;
                break;
            case PARKING_PICK_STOP://停车中
                toolBarStr = "停车中";
                isTaking = false;
                break;
            case PARKING_TAKE_ALLOT://分配代泊员
                toolBarStr = "分配代泊员";
                isTaking = true;
                break;
            case PARKING_TAKE_ING://取车中
                toolBarStr = "取车中";
                isTaking = true;
                break;
            case PARKING_TAKE_ING_COME://取车员已到达
                toolBarStr = "取车员已到达";
                isTaking = true;
                break;
            case PARKING_TAKE_CAR://已取车
                toolBarStr = "已取车";
                isTaking = true;
                break;
        }
        return toolBarStr;
    }
}
