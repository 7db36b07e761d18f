/*
 * Shows the progress of a parking order. While the order waits to be accepted, it shows a
 * countdown; once accepted, it shows the assigned member's details; when the order reaches a final
 * status, it opens a result activity. A one-second Timer posts the remaining seconds to mHandler,
 * which redraws the clock and round progress bar and polls the order status: every 5 ticks while
 * no order detail is held, every 30 afterwards. Status replies either redraw through controlType,
 * getStatusStr and initParkingSucess, or call getOrderItem, which may open ParkingSucessActivity
 * or ParkingOrderFinishActivity and finish the host. The setters, at least setViewModel, must run
 * before onCreateView, which starts the timer and draws the first layout.
 */
package com.quarovio.android.epark.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.squareup.picasso.Picasso;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.CancelOrderRequest;
import com.quarovio.android.business.epark.CancelOrderResponse;
import com.quarovio.android.business.epark.FindOrderDetailRequest;
import com.quarovio.android.business.epark.FindOrderDetailResponse;
import com.quarovio.android.business.epark.ParkStatusResultRespone;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.epark.activity.ParkRouteActivity;
import com.quarovio.android.epark.activity.ParkingOrderFinishActivity;
import com.quarovio.android.epark.activity.ParkingSucessActivity;
import com.quarovio.android.epark.helper.ParkBussinessHelper;
import com.quarovio.android.epark.viewModel.ParkingViewModel;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.BaseFragment;
import com.quarovio.android.widget.CircleTransform;
import com.quarovio.android.widget.PaperButton;
import com.quarovio.android.widget.RoundProgressBar;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

public class ParkingProcessFragment extends BaseFragment {


    public static final String TAG = "ParkingProcessFragment";
    @Bind(R.id.top_text_view)
    TextView mTextViewTop;
    @Bind(R.id.driver_img)
    ImageView mIvDriverImg;
    @Bind(R.id.driver_name)
    TextView mTextViewDriverName;
    @Bind(R.id.driver_phone)
    TextView mTextViewDriverPhone;
    @Bind(R.id.timer_view)
    TextView mTextViewTime;
    @Bind(R.id.park_allpaction_layout)
    View mLayoutParkAllpaction;
    @Bind(R.id.driver_info_layout)
    View mLayoutDriverInfo;

    @Bind(R.id.phone_btn)
    PaperButton mPaperBtnCallPhone;
    @Bind(R.id.cancel_btn)
    PaperButton mPaperBtnCancelOrderBtn;
    @Bind(R.id.parking_place)
    TextView mTvParlingPlace;

    @Bind(R.id.service_phone_btn)
    View mViewServiceBtn;
    /**
     * Stays null until registerReceiver runs, and onDestroy relies on that to skip unregistering
     * when no receiver was registered.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    @Bind(R.id.roundProgressBar2)
    RoundProgressBar roundProgress;

    /**
     * Works only once an order detail is held. It dials the return member's mobile when
     * parkingViewModel.isTaking is set and the pick member's mobile otherwise, opening the dialer
     * without placing the call.
     */
    @OnClick(R.id.phone_btn)
    void callPhoneBtn() {
        if (response != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + (parkingViewModel.isTaking ? response.orderService.returnMemberMobile : response.orderService.pickMemberMobile)));
            //启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    @OnClick(R.id.cancel_btn)
    void cancelOrderBtn() {
        cancelOrderDialog();

    }

    /**
     * Prefers the mobile stored in preferences by PreferencesKeeper.getTMCMobile and falls back to
     * a fixed number when that value is empty. The preference is read twice, once for the check
     * and once for the value.
     */
    @OnClick(R.id.service_phone_btn)
    void servicePhoneBtn() {
        Intent intent;
        if (StringUtils.isEmpty(PreferencesKeeper.getTMCMobile(getActivity()))) {
            intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + "4001234567"));
        } else {
            intent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getActivity())));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens the route screen only when an order detail is held and the status field, as last set
     * by getStatusStr, is 13 or 23. Any other status makes the tap do nothing.
     */
    @OnClick(R.id.address_map_layout)
    void addressMapBtn() {
        if (response != null && (status == 13 || status == 23)) {
            Intent intent = new Intent(getActivity(), ParkRouteActivity.class);
            intent.putExtra("model", response);
            intent.putExtra("isTake", parkingViewModel.isTaking);
            startActivity(intent);
        }
    }

    /**
     * Created by timer() and cancelled by stopTimer. The field is never cleared, so stopTimer can
     * run more than once.
     */
    private Timer timer;
    private float progressPoint = 0;
    /**
     * Set only by getStatusStr from parkingViewModel.orderStatus and read only by addressMapBtn.
     * It is separate from the local status inside getStatusByOrderId.
     */
    private int status;
    /**
     * Remaining seconds, set by setOverTime and decremented once per tick by the timer task on the
     * Timer thread. errorParkingAllocation resets it to 0. A negative value when controlType runs
     * without a detail leads straight to the failure layout.
     */
    private int time = 1;
    private String orderId;
    /**
     * Created together with the fragment, so each tick's view updates run on that thread's looper
     * rather than on the Timer thread. msg.what carries the remaining seconds.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int min = msg.what / 60;
            int sec = msg.what % 60;
            // For example, what 125 gives min 2 and sec 5, which displays as "02:05".
            String time = "" + (min < 10 ? "0" + min : "" + min) + ":"
                    + (sec < 10 ? "0" + sec : "" + sec);
            mTextViewTime.setText(time);
            if (response == null) {
                // Shown only while waiting. what 900 gives 0, what 450 gives 50 and what 0 gives
                // 100, so the ring fills as the countdown runs out.
                float point = Float.valueOf(100 - msg.what / 9.0 + "");
                roundProgress.setProgress(point);
            }
            // Sets the polling rate. With no detail, the status is polled when the remaining
            // seconds are a multiple of 5 (for example 125, 120, 115). Once a detail is held, it
            // is polled only on multiples of 30.
            if (msg.what % 5 == 0 && response == null) {
                getStatusByOrderId();
            }
            if (msg.what % 30 == 0 && response != null) {
                getStatusByOrderId();
            }

            // The countdown reached zero with nobody accepting. The timer stops before the failure
            // layout is drawn, so no later tick polls or redraws over it.
            if (min == 0 && sec == 0 && response == null) {

                stopTimer();

                errorParkingAllocation();
            }
        }

        ;
    };

    private ParkingViewModel parkingViewModel;
    private ResultModel response;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager exists only if registerReceiver ran, so a fragment that never showed the
        // member details skips unregistering.
        if (mLocalBroadcastManager != null) {
            // 注销动态广播
            mLocalBroadcastManager.unregisterReceiver(mReceiver);
        }
    }

    /**
     * Called from initParkingSucess on every redraw, and the mReceiver check keeps it to a single
     * registration. The receiver listens for local broadcasts whose action is the literal
     * "ACTION".
     */
    public void registerReceiver() {
        // 已注册过则不再重复注册
        if (mReceiver != null) {
            return;
        }
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {

                String s = intent.getStringExtra("msg");
                // If the msg extra contains either completion phrase, the order is treated as
                // finished. The timer stops, and getOrderItem fetches the detail that decides
                // which result screen opens. The message text is shown on the top line in every
                // case.
                if (s.contains("订单完成") || s.contains("停车完成")) {
                    stopTimer();
                    getOrderItem();
                }
                mTextViewTop.setText(intent.getStringExtra("msg"));
            }
        };
        // 注册动态广播
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_process_layout, container, false);
        // Fields must be bound before timer() and controlType, because both touch views. The first
        // timer tick fires immediately.
        ButterKnife.bind(this, view);
        // 执行定时器
        timer();
        // 控制布局
        controlType(response);
        return view;
    }

    /**
     * Writes into parkingViewModel, so setViewModel has to be called first.
     */
    public void setTaking(boolean taking) {
        this.parkingViewModel.isTaking = taking;
    }

    public void setData(ResultModel response) {
        this.response = response;
    }

    public void setViewModel(ParkingViewModel response) {
        this.parkingViewModel = response;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOverTime(Long overTime) {
        // Converts through the string form, so a value outside the int range throws
        // NumberFormatException.
        this.time = Integer.valueOf(overTime.toString());
    }

    /**
     * With no detail, a negative time shows the failure layout and any other value shows the
     * waiting layout. With a detail, the status and member layout are applied, and then the status
     * description becomes the top text.
     */
    public void controlType(ResultModel response) {
        if (response == null) {
            if (time < 0) {
                errorParkingAllocation();
            } else {
                initParkingAllocation();
            }
        } else {
            getStatusStr(response.orderDetail.statusCode);
            initParkingSucess();
            mTextViewTop.setText(response.orderDetail.statusDescription);
        }
    }

    /**
     * The parameter is passed on to the view model for the display text. status is then taken from
     * parkingViewModel.orderStatus, which that call sets, and addressMapBtn checks that value.
     */
    public void getStatusStr(int statusStr) {
        String str = parkingViewModel.getStatusStr(statusStr);
        status = parkingViewModel.orderStatus;
        Bus.getDefault().post(str);
    }

    /**
     * Draws the waiting layout, hiding the cancel button when isTaking is set. The ring starts
     * from the remaining time: for example, time 180 gives 100 - 20 = 80.
     */
    public void initParkingAllocation() {
        Bus.getDefault().post("分配取车员");
        mTextViewTop.setText("等待待泊员接单..");
        mLayoutParkAllpaction.setVisibility(View.VISIBLE);
        mPaperBtnCallPhone.setVisibility(View.GONE);
        mLayoutDriverInfo.setVisibility(View.GONE);
        if (parkingViewModel.isTaking) {
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }
        progressPoint = Float.valueOf(100 - time / 9.0 + "");

        roundProgress.setProgress(progressPoint);
    }

    /**
     * Draws the failure layout. It zeroes the remaining time, colours the top text and ring red,
     * and leaves the service phone button as the contact option while the member details and call
     * button are hidden.
     */
    public void errorParkingAllocation() {
        time = 0;
        Bus.getDefault().post("分配代泊员失败");
        mTextViewTop.setText("获取订单状态失败或代泊员尚未接单,请联系客服");
        mTextViewTop.setTextColor(getResources().getColor(R.color.red));
        roundProgress.setProgress(0);
        roundProgress.setCricleColor(getResources().getColor(R.color.red));
        mLayoutDriverInfo.setVisibility(View.GONE);
        mPaperBtnCallPhone.setVisibility(View.GONE);

        mViewServiceBtn.setVisibility(View.VISIBLE);
        if (parkingViewModel.isTaking) {
            mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        } else {
            mPaperBtnCancelOrderBtn.setVisibility(View.VISIBLE);
        }
    }

    public void initParkingSucess() {
        // Leaves the layout unchanged when there is no detail or no orderService in it.
        if (response == null || response.orderService == null) {
            return;
        }
        mLayoutParkAllpaction.setVisibility(View.GONE);
        mPaperBtnCancelOrderBtn.setVisibility(View.GONE);
        mPaperBtnCallPhone.setVisibility(View.VISIBLE);
        mLayoutDriverInfo.setVisibility(View.VISIBLE);
        mViewServiceBtn.setVisibility(View.GONE);
        // Name, phone, photo and appointment place each come from the return-side fields when
        // isTaking is set and from the pick-side fields otherwise.
        String name = parkingViewModel.isTaking ? response.orderService.returnMemberName
                : response.orderService.pickMemberName;
        String phone = parkingViewModel.isTaking ? response.orderService.returnMemberMobile
                : response.orderService.pickMemberMobile;
        String imgUrl = parkingViewModel.isTaking ? response.orderService.returnMemberPhoto
                : response.orderService.pickMemberPhoto;
        mTextViewDriverName.setText(name);
        mTextViewDriverPhone.setText(phone);
        mTvParlingPlace.setText(String.format(getString(R.string.park_booking_place), ((parkingViewModel.isTaking ? response.orderService.takeCarAppointPlace : response.orderService.parkedAppointmentPlace))));
        // The photo is loaded only for a non-empty URL. The default drawable is shown during
        // loading and on failure, and the image is cropped by CircleTransform.
        if (!StringUtils.isEmpty(imgUrl)) {
            Picasso.with(getActivity()).load(imgUrl).transform(new CircleTransform()).placeholder(R.drawable.parking_driver_default).error(R.drawable.parking_driver_default).into(mIvDriverImg);
        }
        // Registered only here, so broadcasts are heard only after the member details have been
        // shown once.
        registerReceiver();
    }


    public void timer() {
        // Each run posts the current value of time and then decrements it, so the first tick shows
        // the initial remaining seconds.
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = time--;
                mHandler.sendMessage(message);
            }
        };
        // A daemon Timer with no initial delay and a 1000 ms period. Each call to timer() creates
        // a new Timer, and the field keeps only the latest one.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);

    }

    /**
     * 通过订单编号获取订单状态
     */
    public void getStatusByOrderId() {
        FindOrderDetailRequest param = new FindOrderDetailRequest();
        param.orderNumber = orderId;
        // Each poll uses orderId, which setOrderId must have supplied. The reply is handled in the
        // first callback, and any error goes to the second.
        ParkBussinessHelper.getOrderStatus(param).subscribe(new Action1<ParkStatusResultRespone>() {
            @Override
            public void call(ParkStatusResultRespone s) {
                // This local shadows the status field. The field changes only in the final branch,
                // through getStatusStr.
                int status = s.parkStatusModel.statusCode;
                // Before a detail is held, statuses 13, 14, 23 and 24 trigger a detail fetch, and
                // any other code leaves the waiting layout as it is. Once a detail is held, 15 and
                // 25, 31 or 32 stop polling and fetch the detail that opens a result screen. Every
                // other code redraws the status text and member layout.
                if (response == null && (status == 13 || status == 14 || status == 23 || status == 24)) {
                    getOrderItem();
                } else if (response != null) {
                    if (status == 15) {
                        stopTimer();
                        getOrderItem();
                    } else if (status == 25 || status == 31 || status == 32) {
                        stopTimer();
                        getOrderItem();
                    } else {
                        getStatusStr(status);
                        mTextViewTop.setText(s.parkStatusModel.statusDescription);
                        initParkingSucess();
                    }
                }

            }
        }, new Action1<Throwable>() {
            // Failures are dropped; while the timer runs, a later tick polls again.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public void getOrderItem() {
        FindOrderDetailRequest param = new FindOrderDetailRequest();
        param.orderNumber = orderId;
        ParkBussinessHelper.getOrderItem(param).subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse findOrderDetailResponse) {
                // The detail is stored before the status checks, so either result screen receives
                // it through the "data" extra.
                response = findOrderDetailResponse.resultmodel;
                // Status 15 opens ParkingSucessActivity, while 25, 31 or 32 open
                // ParkingOrderFinishActivity. Both paths finish the host activity and return
                // early. Any other status redraws through controlType.
                if (findOrderDetailResponse.resultmodel.orderDetail.statusCode == 15) {
                    Intent intent = new Intent(getActivity(), ParkingSucessActivity.class);
                    intent.putExtra("data", response);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                if (findOrderDetailResponse.resultmodel.orderDetail.statusCode == 25 || findOrderDetailResponse.resultmodel.orderDetail.statusCode == 31 || findOrderDetailResponse.resultmodel.orderDetail.statusCode == 32) {
                    Intent intent = new Intent(getActivity(), ParkingOrderFinishActivity.class);
                    intent.putExtra("data", response);
                    startActivity(intent);
                    getActivity().finish();
                    return;
                }
                controlType(findOrderDetailResponse.resultmodel);
            }
        }, new Action1<Throwable>() {
            // Errors are ignored, and nothing retries this fetch apart from later polls or
            // broadcasts.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }


    public void cancelOrderDialog() {
        // Only the positive button proceeds; it dismisses the dialog before cancelOrder starts the
        // request.
        ViewHelper.buildNoTitleTextDialog(getActivity(), "确认取消订单吗？", new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                cancelOrder();
            }

        }).show();
    }

    public void cancelOrder() {
        // The progress dialog cannot be cancelled and is shown before the request, so it stays up
        // until the request reports success or failure.
        final ProgressDialog submitOrderDialog = new ProgressDialog();
        submitOrderDialog.setCancelable(false);
        submitOrderDialog.setMessage(getString(R.string.cancel));
        submitOrderDialog.show(getFragmentManager(), "");
        CancelOrderRequest param = new CancelOrderRequest();
        param.orderNumber = orderId;
        ParkBussinessHelper.getCancelOrder(param).subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse cancelOrderResponse) {
                // On success, the host activity finishes only after the dialog auto-dismisses.
                // getActivity is checked because the fragment may be detached by then.
                submitOrderDialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                submitOrderDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable supplies a message: its own, or the default cancel
                // failure string when that message is empty. Any other throwable shows an empty
                // message.
                String error = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable t = (RequestErrorThrowable) throwable;
                    if (StringUtils.isEmpty(t.getMessage())) {
                        error = getString(R.string.cancel_order_failed);
                    } else {
                        error = t.getMessage();
                    }
                }
                submitOrderDialog.loadFailed(error);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks together with the view, so the handler no longer updates views of a
        // destroyed layout.
        stopTimer();
    }

    public void stopTimer() {
        if (timer != null) {
            // Cancelling a Timer a second time has no further effect, so repeated calls from the
            // handler, receiver and onDestroyView are harmless.
            timer.cancel();
        }
    }
}
