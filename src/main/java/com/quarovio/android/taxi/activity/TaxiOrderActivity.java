/*
 * Shows the waiting screen after a ride order is placed and follows it until a driver accepts, the
 * user cancels, or the order is lost. A Timer posts a rising counter to mHandler every second, and
 * every fifth tick polls the order status. A local broadcast with action SUCCESS, or one carrying
 * a push model, can also end the wait. Cancelling runs through a confirm dialog, then the cancel
 * request, then possibly a fee dialog that resends with force set. onDestroy releases the
 * receiver, the Timer and the countdown.
 */
package com.quarovio.android.taxi.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.alipay.Base64;
import com.quarovio.android.alipay.MD5;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.YunBarPushModel;
import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.GetStatusByOrderIdRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripRequest;
import com.quarovio.android.business.taxi.PlaceOrderMiutripResponse;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.URLHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.storage.TaxiAfreshCallKeeper;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;
import com.quarovio.android.taxi.viewModel.TaxiOrderViewModel;
import com.quarovio.android.user.activity.UserRecentOrderActivity;
import com.quarovio.android.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * 网约车等待接单页面
 */
public class TaxiOrderActivity extends BaseActivity {

    /**
     * Action the local receiver listens for; any broadcast with it ends the wait as a success.
     */
    private static final String ACTION_ORDER_SUCCESS = "SUCCESS";

    @Bind(R.id.taxi_type)
    TextView mTvTaxiType;

    @Bind(R.id.start_loc)
    TextView mTvStartLocView;

    @Bind(R.id.dest_loc)
    TextView mTvDestLocView;

    @Bind(R.id.scale_view)
    ImageView mIvScalView;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.again_btn)
    View mViewAgainBtn;

    /**
     * Grows from half to full size around the view's center. One instance is shared by every Scale
     * call.
     */
    private ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * Used for status polling and passed on to TaxiRouteActivity; doReCreateOrderId replaces it
     * with the resubmitted order's ID.
     */
    private String tpOrderId;
    /**
     * Numeric order ID used by the cancel request. It is 0 when the Intent lacks it.
     */
    private Long orderId;
    private TaxiOrderViewModel taxiOrderViewModel;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;
    private UserInfoResponse userInfo;
    private Timer timer;
    /**
     * Set when the user confirms leaving. The cancel success path finishes the screen only when
     * this is true and the response code is 0.
     */
    private boolean isBack = false;
    /**
     * Stays false until the user accepts the cancel fee; from then on every cancel request carries
     * force = true.
     */
    private boolean isForce = false;
    /**
     * Incremented on the Timer thread and sent as Message.what. Because it starts at 1, the first
     * poll happens at tick 5, about four seconds after start.
     */
    private int time = 1;
    /**
     * Set by submitOrder and dismissed later by showSubmitConfirm, so submitOrder must run before
     * that dialog's buttons are used.
     */
    private ProgressDialog progressDialog;

    private double startLat, startLang, destLat, destLang;
    /**
     * 1 sends a successful order to TaxiRouteActivity; every other value sends it to the order
     * list. The value also picks the type label.
     */
    private int orderType;
    private CountDownTimer countDownTimer;
    /**
     * The original order request from the Intent; doReCreateOrderId resends it unchanged.
     */
    private PlaceOrderMiutripRequest request;

    /**
     * Runs on the thread that created the activity, so polls start there even though ticks come
     * from the Timer thread. With what going 1, 2, 3… once per second, polls happen at 5, 10, 15,
     * which is every five seconds.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what % 5 == 0) {
                getStatusByOrderId();
            }
        }
    };

    @OnClick(R.id.cancel_order_btn)
    void cancelOrderBtn() {
        // The cancel button asks the same question as the back key.
        showBackConfirmDialog();
    }

    @OnClick(R.id.again_btn)
    void againBtn() {
        // Shows and restarts the pulse, then submits the stored request again to get new order
        // IDs.
        mIvScalView.setVisibility(View.VISIBLE);
        Scale();
        doReCreateOrderId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taxi_order_layout);
        // Must follow setContentView so the bound IDs resolve in the inflated layout.
        ButterKnife.bind(this);
        setUpToolbar();
        taxiOrderViewModel = new TaxiOrderViewModel();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.taxi_order_wait));
        }
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.taxi_normal_color)));
        // Each run posts the current counter and then increments it. The delay of 0 makes the
        // first run immediate.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = time++;
                mHandler.sendMessage(message);
            }
        };
        Scale();
        // Timer(true) runs its tasks on a daemon thread.
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
        tpOrderId = getIntent().getStringExtra("tpOrderId");
        orderId = getIntent().getLongExtra("orderId", 0);
        String startLoc = getIntent().getStringExtra("startLoc");
        String destLoc = getIntent().getStringExtra("destLoc");
        startLat = getIntent().getDoubleExtra("start_lat", 0);
        startLang = getIntent().getDoubleExtra("start_lang", 0);
        destLat = getIntent().getDoubleExtra("dest_lat", 0);
        destLang = getIntent().getDoubleExtra("dest_lang", 0);
        orderType = getIntent().getIntExtra("orderType", 0);
        request = (PlaceOrderMiutripRequest) getIntent().getSerializableExtra("request");
        // Example: orderType 2 shows the subscribe label; 0, which is the default when the extra
        // is absent, shows the third label.
        if (orderType == 1) {
            mTvTaxiType.setText(getString(R.string.user_car_now));
        } else if (orderType == 2) {
            mTvTaxiType.setText(getString(R.string.user_car_subscribe));
        } else {
            mTvTaxiType.setText(getString(R.string.taxi_order_type2));
        }

        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mTvStartLocView.setText(startLoc);
        mTvDestLocView.setText(destLoc);
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_ORDER_SUCCESS);
        // The PushModel check runs before and independently of the action check, so one broadcast
        // can both offer a recall and report success.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null) {
                    YunBarPushModel pushModel = (YunBarPushModel) intent.getSerializableExtra("PushModel");
                    freshCallCar(pushModel);
                }

                // Success stops polling and routes the same way as status 35 in
                // getStatusByOrderId. Type 1 goes to TaxiRouteActivity with the IDs and
                // coordinates; other types go to the order list at index 3.
                if (intent.getAction().equals(ACTION_ORDER_SUCCESS)) {
                    timer.cancel();
                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_driver_sucess));
                    if (orderType == 1) {
                        Intent in = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                        in.putExtra("tpOrderId", tpOrderId);
                        in.putExtra("orderId", orderId);
                        in.putExtra("start_lat", startLat);
                        in.putExtra("start_lang", startLang);
                        in.putExtra("dest_lat", destLat);
                        in.putExtra("dest_lang", destLang);
                        startActivity(in);
                        finish();
                    } else {
                        toOrderList(3);
                    }
                }
            }
        };

        // The phone row is hidden when no service number is stored; customer_service_click dials
        // that same stored value.
        if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

        // Registered after the receiver and every field it reads have been set.
        mLocalBroadcastManager.registerReceiver(mReceiver, filter);
        // Starts the five-minute countdown after which the again button appears.
        showAgainButton();
    }

    /**
     * Uses the toolbar only when the layout contains one, then turns on the up arrow that
     * onOptionsItemSelected handles.
     */
    @Override
    public void setUpToolbar() {
        super.setUpToolbar();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_train_backtrack);
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen; it asks whether to cancel the order first.
        showBackConfirmDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the receiver, the polling Timer and the countdown so none of them touch the
        // activity after it is gone.
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        timer.cancel();
        countDownTimer.cancel();
        countDownTimer = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Routes the up arrow through onBackPressed so it asks for confirmation too.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else return super.onOptionsItemSelected(item);
    }


    /**
     * Polls the order once; a status of 35 or 30 stops the Timer, and any other status or an error
     * leaves it running for the next fifth tick.
     */
    private void getStatusByOrderId() {
        GetStatusByOrderIdRequest request = new GetStatusByOrderIdRequest();
        // Signs the request by MD5-hashing the URLHelper prefix joined with the app key and
        // tpOrderId, then Base64-encoding the bytes of that digest string.
        String sig = URLHelper.TAXI_SERCRET + "&appkey=APP_KEY_PLACEHOLDER&order_id=" + tpOrderId;
        request.orderId = tpOrderId;
        request.sig = Base64.encode(MD5.md5(sig.getBytes()).getBytes());
        taxiOrderViewModel.queryTaxiOrderStatus(request).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // 35 leaves the screen the same way as the SUCCESS broadcast. 30 shows a dialog
                // that closes the screen when dismissed.
                if (integer == 35) {
                    timer.cancel();
                    if (orderType == 1) {
                        Intent in = new Intent(getApplicationContext(), TaxiRouteActivity.class);
                        in.putExtra("tpOrderId", tpOrderId);
                        in.putExtra("orderId", orderId);
                        in.putExtra("start_lat", startLat);
                        in.putExtra("start_lang", startLang);
                        in.putExtra("dest_lat", destLat);
                        in.putExtra("dest_lang", destLang);
                        startActivity(in);
                        finish();
                    } else {
                        toOrderList(3);
                    }
                } else if (integer == 30) {
                    timer.cancel();
                    showTaxiDriverCancelDialog();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    /**
     * Resends the original request. On failure a RequestErrorThrowable is shown in an
     * ErrorInfoDialog; other errors show nothing.
     */
    private void doReCreateOrderId() {
        TaxiBusinessHelper.submitTaxiOrder(request)
                .subscribe(new Action1<PlaceOrderMiutripResponse>() {
                    @Override
                    public void call(PlaceOrderMiutripResponse placeOrderMiutripResponse) {
                        // New IDs replace the old so later polls and cancels target the new order.
                        // The again button hides and a fresh five-minute countdown starts.
                        tpOrderId = placeOrderMiutripResponse.tpOrderId;
                        orderId = placeOrderMiutripResponse.orderId;
                        ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.taxi_order_sucess));
                        mViewAgainBtn.setVisibility(View.GONE);
                        showAgainButton();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                            ErrorInfoDialog dialog = new ErrorInfoDialog();
                            dialog.setErrorText(errorThrowable.getMessage());
                            dialog.show(getFragmentManager(), "");
                        }
                    }
                });
    }

    /**
     * finish runs first, but the list screen still opens with the given tab index.
     */
    private void toOrderList(int index) {
        finish();
        Intent intent = new Intent(getApplicationContext(), UserRecentOrderActivity.class);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    private void showTaxiDriverCancelDialog() {
        // Dismissing this dialog in any way closes the screen.
        String str = "接订单司机改派订单失败，订单取消，请重新叫车。";
        MaterialDialog builder = ViewHelper.buildNoTitleTextDialog(this, str);
        builder.show();
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * Only the positive button acts: it marks the exit as user-chosen and starts the cancel
     * request.
     */
    private void showBackConfirmDialog() {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.user_cancel)
                , new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        isBack = true;
                        dialog.dismiss();
                        cancelTaxiOrder();
                    }
                })
                .show();
    }

    /**
     * Uses a local progress dialog, separate from the field that submitOrder sets. orderProvider
     * is fixed at 19.
     */
    private void cancelTaxiOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        int orderProvider = 19;
        // Signed over orderId and the cached user's mobile, which is also sent. userInfo is loaded
        // in onCreate and must be present.
        String sig = URLHelper.TAXI_SERCRET + "&appkey=APP_KEY_PLACEHOLDER&order_id=" + orderId + "&tp_customer_phone=" + userInfo.mobile;
        CancelOrderTimelyRequest request = new CancelOrderTimelyRequest();
        if (isForce) {
            request.force = true;
        }
        request.orderId = orderId;
        request.tpCustomerPhone = userInfo.mobile;
        request.orderProvider = orderProvider;
        request.sig = Base64.encode(MD5.md5(sig.getBytes()).getBytes());
        taxiOrderViewModel.cancelTaxiOrder(request).subscribe(new Action1<CancelOrderTimelyResponse>() {
            @Override
            public void call(final CancelOrderTimelyResponse cancelOrderTimelyResponse) {
                // Code 24 carries a fee. The progress dialog is dropped and the fee dialog asks
                // whether to cancel anyway; nothing else happens on this path.
                if (cancelOrderTimelyResponse.code == 24) {
                    progressDialog.dismissAllowingStateLoss();
                    showCanceOrderCostDialog(cancelOrderTimelyResponse.cost);
                    return;
                }
                // Any other code shows success. When the dialog auto-dismisses, polling stops, and
                // the screen closes only for code 0 with isBack set.
                progressDialog.loadSuccess(getString(R.string.cancel_order_success));
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        timer.cancel();
                        if (cancelOrderTimelyResponse.code == 0 && isBack) {
                            finish();
                        }
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // errorMsg stays empty for errors other than RequestErrorThrowable, so loadFailed
                // gets empty text. A request error's message appears in both the ErrorInfoDialog
                // and the progress dialog.
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    ErrorInfoDialog dialog = new ErrorInfoDialog();
                    dialog.setErrorText(requestErrorThrowable.getMessage());
                    dialog.show(getFragmentManager(), "");
                }
                progressDialog.loadFailed(errorMsg);
            }
        });
    }

    /**
     * costAmount is passed as the format argument of the cancelCost string. Positive sets isForce
     * and resends the cancel; negative only closes the dialog and leaves the order in place.
     */
    private void showCanceOrderCostDialog(float costAmount) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.hint);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.content(String.format(getString(R.string.cancelCost), costAmount));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                isForce = true;
                cancelTaxiOrder();
            }
        });
        builder.show();
    }


    /**
     * 司机派单动画
     */
    private void Scale() {

        AnimationSet animationSet = new AnimationSet(true);// 组合动画
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        scaleAnimation.setDuration(1500);// 放大缓慢效果
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(mAnimation);
        mIvScalView.startAnimation(animationSet);
        // When the scale part ends, the listener starts the whole set again, so the pulse loops.
        // Each call reloads the alpha animation and sets the listener on the shared scaleAnimation
        // again.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Scale();
            }
        });
    }

    /**
     * Confirming opens the dialer with the number from PreferencesKeeper; ACTION_DIAL only fills
     * in the number and does not place the call.
     */
    public void customer_service_click(View target) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service)
                , new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * 300000 ms is five minutes at one-second ticks. Ticks do nothing; only onFinish acts, by
     * showing the again button.
     */
    private void showAgainButton() {
        countDownTimer = new CountDownTimer(300000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mViewAgainBtn.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    private void freshCallCar(YunBarPushModel pushModel) {
        // Only push action 4006 opens the recall dialog; other actions are ignored.
        if (pushModel.action == 4006) {
            View view = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("司机因故取消订单，请重新叫车");
            builder.positiveText("重新叫车");
            builder.positiveColorRes(R.color.blue);
            builder.customView(view, false);
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                    // The recall uses the request held in TaxiAfreshCallKeeper, not this
                    // activity's request field.
                    submitOrder();
                }
            });
            builder.build().show();

        }
    }

    /**
     * On success this screen is replaced by a new TaxiOrderActivity built from the keeper's points
     * and order type, which then starts its own polling. The keeper must hold request, fromPoiItem
     * and toPoiItem.
     */
    private void freshCallCarHttp(final ProgressDialog progressDialog) {
        final TaxiAfreshCallKeeper keeper = TaxiAfreshCallKeeper.getInstance();
        TaxiBusinessHelper.submitTaxiOrder(keeper.request).subscribe(new Action1<PlaceOrderMiutripResponse>() {
            @Override
            public void call(PlaceOrderMiutripResponse orderResponse) {
                Intent intent = new Intent(getApplicationContext(), TaxiOrderActivity.class);
                intent.putExtra("tpOrderId", orderResponse.tpOrderId);
                intent.putExtra("orderId", orderResponse.orderId);
                intent.putExtra("startLoc", keeper.fromPoiItem.toString());
                intent.putExtra("start_lat", keeper.fromPoiItem.getLatLonPoint().getLatitude());
                intent.putExtra("start_lang", keeper.fromPoiItem.getLatLonPoint().getLongitude());
                intent.putExtra("destLoc", keeper.toPoiItem.toString());
                intent.putExtra("dest_lat", keeper.toPoiItem.getLatLonPoint().getLatitude());
                intent.putExtra("dest_lang", keeper.toPoiItem.getLatLonPoint().getLongitude());
                intent.putExtra("orderType", keeper.orderType);
                startActivity(intent);
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable errorThrowable = (RequestErrorThrowable) throwable;
                    // Error 10010 leaves the progress dialog up and asks for confirmation instead;
                    // showSubmitConfirm closes it later through the field.
                    if (errorThrowable.getErrorCode() == 10010) {
                        showSubmitConfirm();
                        return;
                    }
                    if (StringUtils.isEmpty(errorThrowable.getMessage())) {
                        errorMsg = getString(R.string.submit_order_failed);
                    } else {
                        errorMsg = errorThrowable.getMessage();
                    }
                }
                // The suffix is always appended, so an error that is not a RequestErrorThrowable
                // shows the suffix alone.
                errorMsg += ",请重试或联系客服";
                progressDialog.loadFailedWithTel(errorMsg);
            }
        });
    }

    /***
     * 确认后将支付方式设为 2 并重新提交订单
     */
    private void showSubmitConfirm() {
        // Both buttons close the progress dialog left open by freshCallCarHttp. The positive path
        // changes the shared keeper request, so every later resubmit also carries that pay type.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(getString(R.string.taxi_acount_confirm));
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                progressDialog.dismissAllowingStateLoss();
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                TaxiAfreshCallKeeper keeper = TaxiAfreshCallKeeper.getInstance();
                keeper.request.payType = 2;
                dialog.dismiss();
                progressDialog.dismissAllowingStateLoss();
                submitOrder();
            }
        });
        builder.build().show();
    }

    /**
     * Stores the dialog in the field before the request so showSubmitConfirm can dismiss it.
     * Making it non-cancelable keeps the user waiting for the result.
     */
    public void submitOrder() {
        progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.setCancelable(false);
        progressDialog.show(getFragmentManager(), "");
        freshCallCarHttp(progressDialog);
    }
}
