/*
 * Shows one valet parking order and lets the user act on it: cancel it, take the car back, ask for
 * immediate pickup, change the booked pickup or parking time, view the two car photos, and dial
 * staff or customer service. The order comes from ParkBussinessHelper.getOrderItem as a
 * ResultModel and is kept in orderModel. initData turns it into texts, images and a detail grid,
 * then calls viewStatus to choose the sections and buttons allowed by the numeric status code and
 * the time left until the appointment. Overlays are fragments added, shown, hidden or removed
 * through the fragment manager, each tracked by a flag or a tag that onBackPressed checks
 * innermost first. The caller learns of changes through result codes: cancel sets 100 and
 * finishes, and back sets 9 with the new time after a successful time change or 10 otherwise.
 */
package com.quarovio.android.user.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.CancelOrderRequest;
import com.quarovio.android.business.epark.CancelOrderResponse;
import com.quarovio.android.business.epark.FindOrderDetailRequest;
import com.quarovio.android.business.epark.FindOrderDetailResponse;
import com.quarovio.android.business.epark.ModifyParkingTimeRequest;
import com.quarovio.android.business.epark.ModifyParkingTimeResponse;
import com.quarovio.android.business.epark.ModifyTakingTimeRequest;
import com.quarovio.android.business.epark.ModifyTakingTimeResponse;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.quarovio.android.epark.activity.ParkingActivity;
import com.quarovio.android.epark.activity.PickCarActivity;
import com.quarovio.android.epark.fragment.ParkDatePickFragment;
import com.quarovio.android.epark.fragment.ParkOrderTimeFragment;
import com.quarovio.android.epark.fragment.ParkTimeFragment;
import com.quarovio.android.epark.helper.ParkBussinessHelper;
import com.quarovio.android.epark.viewModel.DetailModel;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.adapter.ParkDetailInfoAdapter;
import com.quarovio.android.user.fragment.ParkPicFragment;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.CircleTransform;
import com.quarovio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 订单详情
 */
public class ParkOrderDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.car_front_photo)
    ImageView mTvCarFrontPhoto; //车前照
    @Bind(R.id.car_dashboard_photo)
    ImageView mTvCarDashboardPhoto; //仪表盘
    @Bind(R.id.call_service)
    PaperButton mPbCallService; //联系客服
    @Bind(R.id.call_service_title)
    TextView mTvCallServiceTitle;//联系客服title
    @Bind(R.id.park_user_photo)
    ImageView mTvParkUserPhoto; //停车服务人员头像
    @Bind(R.id.park_user_name)
    TextView mTvParkUserName; //停车服务人员姓名
    @Bind(R.id.park_user_phone)
    TextView mTvParkUserPhone; //停车服务人员电话
    @Bind(R.id.park_user_address)
    TextView mTvParkUserAddress; //停车地点
    @Bind(R.id.call_park_driver)
    TextView mTvCallParkDriver; // 呼叫泊车司机
    @Bind(R.id.get_car_terminal)
    TextView mTvGetCarTerminal; //取车航站楼
    @Bind(R.id.get_car_time)
    TextView mTvGetCarTime; //取车时间
    @Bind(R.id.get_car_call_service_title)
    TextView mTvGetCarCallServiceTitle; //联系客服title
    @Bind(R.id.get_car_call_service)
    PaperButton mPbGetCarCallService; //取车联系客服
    @Bind(R.id.get_car_user_photo)
    ImageView mTvGetCarUserPhoto; //取车人信息头像
    @Bind(R.id.get_car_user_name)
    TextView mTvGetCarUserName; //取车人信息姓名
    @Bind(R.id.get_car_user_phone)
    TextView mTvGetCarUserPhone; //取车人信息联系电话
    @Bind(R.id.get_car_user_address)
    TextView mTvGetCarUserAddress; //取车人地点
    /**
     * This is the dial button for the return driver. viewStatus shows it for statuses 23 and 24
     * and hides it for 25, 31, 32, 70 and 100.
     */
    @Bind(R.id.call_get_diver)
    TextView mTvCallGetDiver;
    @Bind(R.id.serve_start_time)
    TextView mTvServeStartTime; //服务开始时间
    @Bind(R.id.serve_finish_time)
    TextView mTvServeFinishTime; //服务结束时间
    @Bind(R.id.serve_finish_title)
    TextView mTvServeFinishTitle; //服务结束时间标题
    @Bind(R.id.park_time)
    TextView mTvParkTime; //泊车时间
    @Bind(R.id.serve_cost)
    TextView mTvServeCost; //费用
    @Bind(R.id.user_phone)
    TextView mTvUserPhone; //联系人
    @Bind(R.id.cost_center)
    TextView mTvCostCenter; //费用归属
    @Bind(R.id.order_id)
    TextView mTvOrderId; //订单号
    @Bind(R.id.order_status)
    TextView mTvOrderStatus; //订单状态
    /**
     * Touches to this scroll view are swallowed while the order time editor is open (see onClick)
     * and handed back by hideOrderTimeFragment.
     */
    @Bind(R.id.park_scrollview)
    ScrollView mSvParkScrollview;
    @Bind(R.id.cancel_btn)
    PaperButton mPbCancelBtn;
    @Bind(R.id.get_car_info)
    LinearLayout mLayoutGetCarInfo;
    @Bind(R.id.get_car_user_layout)
    RelativeLayout mLayoutGetCarUser;
    @Bind(R.id.get_car_user_info_layout)
    LinearLayout mLayoutGetCarUserInfo;
    @Bind(R.id.park_user_info_layout)
    LinearLayout mLayoutParkUserInfo;
    @Bind(R.id.serve_layout)
    LinearLayout mLayoutServeLayout;
    @Bind(R.id.toolbar_layout)
    LinearLayout mTbToolbarLayout;
    @Bind(R.id.park_serve_layout)
    LinearLayout mLayoutParkServeLayout; //服务时间
    @Bind(R.id.photo_layout)
    LinearLayout mLayoutPhotoLayout;//车前照和仪表盘
    @Bind(R.id.park_detail_background)
    LinearLayout mLayoutParkDetailBackground; //没有照片的背景
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.take_car)
    PaperButton mPbTakeCar; //取车
    @Bind(R.id.allot_park_user_layout)
    RelativeLayout mRlAllotParkLayout; //分配泊车失败
    @Bind(R.id.pick_car_now_btn)
    PaperButton mPbPickCarNowBtn; //马上取车
    @Bind(R.id.park_hint)
    TextView mTvParkHint; //泊车hint
    /**
     * This container receives the order time fragment. addOrderTimeFragment moves its top margin
     * down by the toolbar height.
     */
    @Bind(R.id.car_region_layout)
    FrameLayout carRegionLayout;
    /**
     * This view is made INVISIBLE on Lollipop and later, where the window draws behind the status
     * bar, and GONE on older releases.
     */
    @Bind(R.id.place_holder_view)
    View placeHolderView;
    @Bind(R.id.pay_status_layout)
    LinearLayout mLayoutPayStatusLayout;
    @Bind(R.id.pay_status)
    TextView mTvPayStatus;
    /**
     * onCreate hides this section when no service number is stored in preferences.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    /**
     * The front photo sits at index 0 and the dashboard photo at index 1. carFrontPhoto and
     * carDashboardPhoto open the viewer at those same indexes.
     */
    private ArrayList<String> parkPic;
    /**
     * Holds the most recently loaded order. Each successful fetch replaces it and every click
     * handler reads it, so those handlers depend on a fetch having succeeded, or on the copy taken
     * from the intent when tag is 1.
     */
    private ResultModel orderModel;
    /**
     * The date handed to the date and time pickers. It starts as today in onCreate and changes
     * only when the date picker reports a selection.
     */
    private DateTime selectDate;
    private ParkDatePickFragment datePickerFragment;
    /**
     * Together with timeString, this holds the appointment being edited. onClick fills both from
     * takeCarAppointment, the editor's confirm overwrites them, and back and the two modify
     * requests join them with a space.
     */
    private DateTime dateTime;
    private String timeString = "";
    /**
     * The order number that onStringEvent uses to refetch. When tag is 1 it comes from the order
     * in the intent, otherwise from the "park" extra.
     */
    private String orderNumber = "";
    private ParkOrderTimeFragment orderTimeFragment;
    /**
     * These flags tell onBackPressed which overlay to close. Each is set by its show method and
     * cleared by the matching hide method.
     */
    private boolean isTimeShown = false;
    private boolean isDatePickerShown = false;
    private boolean isPicShown = false;
    /**
     * This is true only between a pickup-time click in onClick and hideOrderTimeFragment. It
     * decides which time change the editor's confirm sends.
     */
    private boolean isGetCar = false;
    /**
     * Set after a time change succeeds and never cleared afterwards, so leaving the screen from
     * then on returns result 9.
     */
    private boolean isModifyTime = false;
    /**
     * Used both as the loading fragment's tag and as the bus event string that triggers a refetch.
     */
    public static final String TAG = "ParkOrderDetailActivity";
    private ParkDetailInfoAdapter detailInfoAdapter;
    /**
     * The rows currently shown in the grid. modifyParkingTime edits the parking appointment row in
     * place and then notifies the adapter.
     */
    ArrayList<DetailModel> detailInfo;
    @Bind(R.id.park_detail_grid)
    GridView detailInfoGrid;//详情

    /**
     * Back arrow handler: result code 9 carries the new time under extra "time"; otherwise the
     * caller receives 10.
     */
    @OnClick(R.id.back_btn_layout)
    public void back() {
        // isModifyTime becomes true only inside the success handlers of modifyParkingTime and
        // modifyTakingTime, and nothing resets it.
        if (isModifyTime) {
            Intent intent = new Intent();
            // The date part is rebuilt from dateTime through the DateUtils helpers and timeString
            // is appended after a space. This is the same text that modifyTakingTime writes into
            // the pickup time field.
            String time = DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)) + " " + timeString;
            intent.putExtra("time", time);
            setResult(9, intent);
        } else {
            setResult(10);
        }
        finish();
    }

    //呼叫泊车司机
    @OnClick(R.id.call_park_driver)
    public void callParkDriver() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved. The number comes from orderService, and viewStatus shows this button only for
        // statuses 13 and 14.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.orderService.pickMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //呼叫取车司机
    @OnClick(R.id.call_get_diver)
    public void callGetDriver() {
        // Works like the parking driver dial but uses the return driver's number. viewStatus shows
        // this button for statuses 23 and 24.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + orderModel.orderService.returnMemberMobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //取消订单
    @OnClick(R.id.cancel_btn)
    public void cancelBtn() {
        // cancelOrder runs only from onConfirmed. Closing the dialog any other way sends nothing.
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setText(getString(R.string.cancel_order_confirm_text));
        dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                cancelOrder();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    //取车
    @OnClick(R.id.take_car)
    public void takeCar() {
        // The extras carry the outbound flight number, the parked airport, the order number and
        // the parked terminal of the current order.
        Intent intent = new Intent(ParkOrderDetailActivity.this, PickCarActivity.class);
        intent.putExtra("fltNum", orderModel.orderDetail.goFlightNumber);
        intent.putExtra("pickAirport", orderModel.orderDetail.parkedAirport);
        intent.putExtra("orderNumber", orderModel.orderDetail.orderNumber);
        intent.putExtra("terminalName", orderModel.orderDetail.parkedTerminal);
        // onActivityResult checks request code 1. PickCarActivity must finish with 100 for this
        // screen to refetch.
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.car_front_photo)
    public void carFrontPhoto() {
        // The viewer fragment exists only when initData found both URLs, which is why both are
        // checked here. Index 0 opens the front photo, matching the order of parkPic.
        if (orderModel.orderService.carFrontPhoto != "" && orderModel.orderService.carDashboardPhoto != "") {
            addPicFragment(0);
        }
    }

    @OnClick(R.id.car_dashboard_photo)
    public void carDashboardPhoto() {
        // Index 1 opens the dashboard photo, the second entry of parkPic.
        if (orderModel.orderService.carFrontPhoto != "" && orderModel.orderService.carDashboardPhoto != "") {
            addPicFragment(1);
        }
    }

    //联系客服
    @OnClick(R.id.call_service)
    public void callService() {

        Intent intent;
        // The service number stored in preferences takes precedence. When it is empty, the fixed
        // number below is dialled instead.
        if (!StringUtils.isEmpty(PreferencesKeeper.getTMCMobile(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    //联系客服
    @OnClick(R.id.get_car_call_service)
    public void getCallService() {
        Intent intent;
        // Same lookup and fallback as callService, used for the service button in the pickup
        // section.
        if (!StringUtils.isEmpty(PreferencesKeeper.getTMCMobile(getApplicationContext()))) {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
        } else {
            intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCarNow() {
        // This only asks for confirmation. The request is sent from the dialog's positive button
        // in showBackConfirmDialog.
        showBackConfirmDialog();
    }

    //选择日期
    @Override
    public void onClick(View v) {
        // onClick is registered only on the pickup time text. initData registers it only for
        // statuses 22 and 220, and not during the 15 minutes before the pickup appointment.
        switch (v.getId()) {

            case R.id.get_car_time:
                // Scrolls to the top and installs a listener that consumes every touch, so the
                // page stays still under the editor. hideOrderTimeFragment later puts back a
                // listener that returns false.
                mSvParkScrollview.scrollTo(0, 0);
                mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                // Setting isGetCar sends the editor's confirm to modifyTakingTime instead of
                // modifyParkingTime.
                isDatePickerShown = false;
                isGetCar = true;
                // When the order has a pickup appointment, the editor is prefilled with it.
                // Otherwise dateTime and timeString keep whatever they held before.
                if (!StringUtils.isEmpty(orderModel.orderDetail.takeCarAppointment)) {
                    dateTime = new DateTime(DateUtils.formatDate(DateUtils.dateFromString(orderModel.orderDetail.takeCarAppointment)));
                    // For a 19-character value shaped yyyy-MM-dd HH:mm:ss, substring(10, 16) keeps
                    // the space at index 10 plus HH:mm and drops the seconds, so timeString starts
                    // with a space.
                    timeString = orderModel.orderDetail.takeCarAppointment.substring(10, orderModel.orderDetail.takeCarAppointment.length() - 3);
                }
                addOrderTimeFragment();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a return from the PickCarActivity started by takeCar, with result 100, triggers a
        // refetch. It also passes 100 on as this screen's result.
        if (requestCode == 1 && resultCode == 100) {
            getParkOrderItem(orderModel.orderDetail.orderNumber);
            setResult(100);
        }
    }

    @Override
    public void onRefresh() {
        // The tag extra is cast and unboxed straight to int, so the intent must carry it. A value
        // of 1 means a full order in "data"; any other value means an order number in "park".
        int tag = (int) getIntent().getSerializableExtra("tag");
        // The loading overlay is added again before the fetch. getParkOrderItem removes it on
        // success or switches it to its error view.
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));
        String s;
        if (tag == 1) {
            // For tag 1, the intent's copy replaces orderModel before the fetch, so handlers read
            // that copy until the response arrives.
            orderModel = (ResultModel) getIntent().getSerializableExtra("data");
            s = orderModel.orderDetail.orderNumber;
        } else {
            s = (String) getIntent().getSerializableExtra("park");
        }
        getParkOrderItem(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epark_order_detail_layout);
        // Binding must come after setContentView because the binder looks every id up in the
        // inflated layout.
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            // The action bar starts transparent. addOrderTimeFragment colours it while the editor
            // is open, and hideOrderTimeFragment makes it transparent again.
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }

        View topPlaceHolderView = findViewById(R.id.top_place_holder_view);
        // Everything after this check, including the order number, the loading overlay and the
        // refresh listener, runs only when the layout contains top_place_holder_view.
        if (topPlaceHolderView != null) {
            //statuColor
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                // On Lollipop and later the content is laid out behind a transparent status bar,
                // and the top placeholder fills that strip.
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                topPlaceHolderView.setVisibility(View.VISIBLE);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                topPlaceHolderView.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.GONE);
            }
            selectDate = new DateTime(DateUtils.formatDate(new Date()));
            if ((int) getIntent().getSerializableExtra("tag") == 1) {
                orderModel = (ResultModel) getIntent().getSerializableExtra("data");
                orderNumber = orderModel.orderDetail.orderNumber;
            } else {
                orderNumber = (String) getIntent().getSerializableExtra("park");
            }
            // onCreate sends no request itself. The order is loaded when onStringEvent receives
            // TAG, on pull-to-refresh, or when PickCarActivity returns 100.
            addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.parking_normal));
            swipeRefreshLayout.setOnRefreshListener(this);

            // When no service number is stored, the phone section is removed from the layout.
            if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onBackPressed() {

        // Back closes one overlay at a time, innermost first: date picker, time list, order time
        // editor, then photo viewer. Only when none of them is open does Back leave the screen.
        // The order time editor is detected by its tag and isAdded rather than by a flag.
        if (isDatePickerShown) {
            hideDatePicker();
        } else if (isTimeShown) {
            hideTimeSelectFragment();
        } else if (getFragmentManager().findFragmentByTag("ParkOrderTimeFragment") != null && getFragmentManager().findFragmentByTag("ParkOrderTimeFragment").isAdded()) {
            hideOrderTimeFragment();
        } else if (isPicShown) {
            hidePicFragment();
        } else {
            // Leaves as back() does: 9 with the new time after a time change, 10 otherwise.
            back();
        }
    }

    @BusReceiver
    public void onStringEvent(String tag) {
        // Any other string posted on the bus is ignored, so only an event carrying exactly TAG
        // reloads this order.
        if (TAG.equals(tag)) {
            getParkOrderItem(orderNumber);
        }
    }

    private void getParkOrderItem(String parkOrderNumber) {

        // The pull-to-refresh spinner stops at once, and the loading fragment shows progress
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        FindOrderDetailRequest request = new FindOrderDetailRequest();
        request.orderNumber = parkOrderNumber;
        // The loading fragment is looked up before subscribing so that both callbacks act on the
        // same instance.
        final LoadingFragment mLoadingFragment = findLoadingFragment();

        ParkBussinessHelper
                .getOrderItem(request)
                .subscribe(new Action1<FindOrderDetailResponse>() {
                               @Override
                               public void call(FindOrderDetailResponse result) {
                                   // If the response lacks resultmodel, or its orderDetail is
                                   // null, the loading view switches to its error state with code
                                   // 0 and empty text. In the second case orderModel has already
                                   // been replaced.
                                   if (result != null && result.resultmodel != null && !result.resultmodel.equals("")) {
                                       orderModel = result.resultmodel;
                                       if (orderModel.orderDetail != null) {
                                           // initData runs before the loading view is removed, so
                                           // every section is already set when it becomes visible.
                                           initData();
                                           removeLoadingFragment();
                                       } else {
                                           mLoadingFragment.showErrorView(0, "", false);
                                       }
                                   } else {
                                       mLoadingFragment.showErrorView(0, "", false);
                                   }
                               }
                           }
                        ,
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only a RequestErrorThrowable reaches the error view, showing its
                                // message or park_order_fail when the message is empty. Any other
                                // error leaves the loading view as it is.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    String tip;
                                    if (StringUtils.isEmpty(error.getMessage())) {
                                        tip = getString(R.string.park_order_fail);
                                    } else {
                                        tip = error.getMessage();
                                    }
                                    if (mLoadingFragment != null) {
                                        mLoadingFragment.showErrorView(error.getErrorCode(), tip, false);
                                    }
                                }
                            }
                        }
                );
    }

    /**
     * Builds the grid rows in display order. Airport, terminal, car number and parked appointment
     * are always present. goFlightNumber and remark are added only when non-empty, and
     * fetchCarCode only when orderService exists and the code is non-empty, so the list holds four
     * to seven rows. For example, an order with a flight number but no pickup code or remark gives
     * five rows.
     */
    public ArrayList<DetailModel> initDetailData() {
        ArrayList<DetailModel> detailArray = new ArrayList<>();
        DetailModel model1 = new DetailModel();
        model1.title = "代泊机场";
        model1.info = orderModel.orderDetail.parkedAirport;
        detailArray.add(model1);
        DetailModel model2 = new DetailModel();
        model2.title = "代泊航站楼";
        model2.info = orderModel.orderDetail.parkedTerminal;
        detailArray.add(model2);

        if (!StringUtils.isEmpty(orderModel.orderDetail.goFlightNumber)) {
            DetailModel model3 = new DetailModel();
            model3.title = "航班号";
            model3.info = orderModel.orderDetail.goFlightNumber;
            detailArray.add(model3);
        }

        DetailModel model4 = new DetailModel();
        model4.title = "车牌号";
        model4.info = orderModel.orderDetail.carNumber;
        detailArray.add(model4);

        DetailModel model5 = new DetailModel();
        // modifyParkingTime finds this row by its exact title text, so the two strings must stay
        // identical.
        model5.title = "预约泊车时间";
        model5.info = orderModel.orderDetail.parkedAppointment;
        detailArray.add(model5);

        if (orderModel.orderService != null) {
            if (!StringUtils.isEmpty(orderModel.orderService.fetchCarCode)) {
                DetailModel model6 = new DetailModel();
                model6.title = "取车密码";
                model6.info = orderModel.orderService.fetchCarCode;
                detailArray.add(model6);
            }
        }
        if (!StringUtils.isEmpty(orderModel.orderDetail.remark)) {
            DetailModel model7 = new DetailModel();
            model7.title = "备注";
            model7.info = orderModel.orderDetail.remark;
            detailArray.add(model7);
        }
        return detailArray;
    }

    public void initData() {


        // Photos appear only when both URLs are non-empty. With a single photo neither is shown
        // and the empty background is used instead.
        if (orderModel.orderService != null && !isEmpty(orderModel.orderService.carFrontPhoto) && !isEmpty(orderModel.orderService.carDashboardPhoto)) {
            mLayoutParkDetailBackground.setVisibility(View.GONE);
            mLayoutPhotoLayout.setVisibility(View.VISIBLE);
            mTvCarFrontPhoto.setVisibility(View.VISIBLE);
            mTvCarDashboardPhoto.setVisibility(View.VISIBLE);
            parkPic = new ArrayList<>();
            parkPic.add(orderModel.orderService.carFrontPhoto);
            parkPic.add(orderModel.orderService.carDashboardPhoto);
            // The viewer is created once and added hidden. On later loads the existing fragment is
            // kept, along with the list it was given when it was first added.
            Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
            if (fragment == null) {
                ParkPicFragment picFragment = new ParkPicFragment();
                picFragment.setData(parkPic);
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.animator.slide_in_bottom, 0)
                        .add(R.id.park_loading_fragment, picFragment, "ParkPicFragment")
                        .hide(picFragment)
                        .commitAllowingStateLoss();
            }

            if (!isEmpty(orderModel.orderService.carFrontPhoto)) {
                Picasso.with(this).load(orderModel.orderService.carFrontPhoto).placeholder(R.drawable.park_icon).error(R.drawable.park_icon).into(mTvCarFrontPhoto);
            }
            if (!isEmpty(orderModel.orderService.carDashboardPhoto)) {
                Picasso.with(this).load(orderModel.orderService.carDashboardPhoto).placeholder(R.drawable.park_icon).error(R.drawable.park_icon).into(mTvCarDashboardPhoto);
            }
        } else { //恢复初始状态
            mLayoutParkDetailBackground.setVisibility(View.VISIBLE);
            mTvCarDashboardPhoto.setVisibility(View.GONE);
            mTvCarFrontPhoto.setVisibility(View.GONE);

        }

        detailInfo = initDetailData();
        // A new adapter is built on every load from freshly built rows.
        detailInfoAdapter = new ParkDetailInfoAdapter(this.getApplicationContext());
        // Rows are editable only for statuses 12 and 120, and not while the parked appointment is
        // within the next 15 minutes. allotStatus is false for a past appointment, so such rows
        // remain editable.
        if ((orderModel.orderDetail.statusCode == 120 || orderModel.orderDetail.statusCode == 12) && !allotStatus(orderModel.orderDetail.parkedAppointment)) {
            detailInfoAdapter.isCanChange(true, this);
        } else {
            detailInfoAdapter.isCanChange(false, this);
        }
        // Editability is set before the rows are added and the adapter is attached to the grid.
        detailInfoAdapter.addAll(detailInfo);
        detailInfoGrid.setAdapter(detailInfoAdapter);
        detailInfoGrid.setEnabled(false);


        // For statuses 22 and 220 the pickup time becomes tappable, unless the pickup appointment
        // is within the next 15 minutes. The edit icon marks that state.
        if ((orderModel.orderDetail.statusCode == 22 || orderModel.orderDetail.statusCode == 220) && !allotStatus(orderModel.orderDetail.takeCarAppointment)) {
            mTvGetCarTime.setOnClickListener(this);
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.park_time_edit);
            // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are
            // set to the drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTvGetCarTime.setCompoundDrawables(null, null, drawable, null);//右
        } else {
            // Clearing both the listener and the icon stops a reloaded order from inheriting the
            // editable state of an earlier load.
            mTvGetCarTime.setOnClickListener(null);
            mTvGetCarTime.setCompoundDrawables(null, null, null, null);//右
        }

        if (orderModel.orderService != null && !isEmpty(orderModel.orderService.pickMemberPhoto)) {
            Picasso.with(this).load(orderModel.orderService.pickMemberPhoto).transform(new CircleTransform()).placeholder(R.drawable.user_personal_info).error(R.drawable.user_personal_info).into(mTvParkUserPhoto);
        }
        if (orderModel.orderService != null && !isEmpty(orderModel.orderService.returnMemberPhoto)) {
            Picasso.with(this).load(orderModel.orderService.returnMemberPhoto).transform(new CircleTransform()).placeholder(R.drawable.user_personal_info).error(R.drawable.user_personal_info).into(mTvGetCarUserPhoto);
        }
        // When orderService is null, these staff texts and the start time keep whatever they held
        // before.
        if (orderModel.orderService != null) {
            mTvParkUserName.setText(orderModel.orderService.pickMemberName);
            mTvParkUserPhone.setText(orderModel.orderService.pickMemberMobile);
            mTvGetCarUserName.setText(orderModel.orderService.returnMemberName);
            mTvGetCarUserPhone.setText(orderModel.orderService.returnMemberMobile);
            mTvServeStartTime.setText(dateFormat(orderModel.orderService.chargeStart));
        }

        if (orderModel.orderService != null && !isEmpty(orderModel.orderService.parkedAppointmentPlace)) {
            mTvParkUserAddress.setVisibility(View.VISIBLE);
            mTvParkUserAddress.setText(orderModel.orderService.parkedAppointmentPlace);
        } else {
            mTvParkUserAddress.setVisibility(View.GONE);
        }
        if (orderModel.orderService != null && !isEmpty(orderModel.orderService.takeCarAppointPlace)) {
            mTvGetCarUserAddress.setVisibility(View.VISIBLE);
            mTvGetCarUserAddress.setText(orderModel.orderService.takeCarAppointPlace);
        } else {
            mTvGetCarUserAddress.setVisibility(View.GONE);
        }
        mTvGetCarTerminal.setText(orderModel.orderDetail.takeCarTerminal);

        // dateFormat trims a value that has seconds down to yyyy-MM-dd HH:mm and turns an empty or
        // "null" value into an empty string.
        mTvGetCarTime.setText(dateFormat(orderModel.orderDetail.takeCarAppointment));

        // The font is loaded from assets on every load and applied only to the cost text.
        Typeface tf = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // With a charge end present, mTvParkTime gets the charged span from chargeStart to
        // chargeEnd and the cost is shown. Without one, the finish time field shows the time
        // elapsed since chargeStart, and its title is switched to park_time.
        if (orderModel.orderService != null && !isEmpty(orderModel.orderService.chargeEnd)) {
            Log.e("1111111", "11111111");
            Log.e("true===", formatRemainingTime(true) + "");
            Log.e("false===", formatRemainingTime(true) + "");
            mLayoutParkServeLayout.setVisibility(View.VISIBLE);
            mTvParkTime.setText(formatRemainingTime(true));

            mTvServeFinishTime.setText(dateFormat(orderModel.orderService.chargeEnd));
            // A decimal fee goes through getFinalPrice. Otherwise serviceFee is cast to int before
            // formatting.
            if (StringUtils.isDecimal(orderModel.orderService.serviceFee)) {
                mTvServeCost.setText(StringUtils.getPriceString(this, StringUtils.getFinalPrice(orderModel.orderService.serviceFee)));
            } else {
                mTvServeCost.setText(StringUtils.getPriceString(this, (int) orderModel.orderService.serviceFee));
            }
            mTvServeCost.setTypeface(tf);
        } else {
            Log.e("222222", "222222");
            mLayoutParkServeLayout.setVisibility(View.GONE);
            mTvServeFinishTime.setText(formatRemainingTime(false));
            mTvServeFinishTitle.setText(getString(R.string.park_time));
        }
        mTvUserPhone.setText(orderModel.orderDetail.mobile);
        mTvCostCenter.setText(orderModel.orderDetail.feeCostCenter);
        mTvOrderId.setText(orderModel.orderDetail.orderNumber);
        // During the 15 minutes before the relevant appointment, statuses 12 and 22 show
        // allot_park_user in place of the status message from the server.
        if ((orderModel.orderDetail.statusCode == 12 && allotStatus(orderModel.orderDetail.parkedAppointment)) || (orderModel.orderDetail.statusCode == 22 && allotStatus(orderModel.orderDetail.takeCarAppointment))) {
            mTvOrderStatus.setText(getString(R.string.allot_park_user));
        } else {
            mTvOrderStatus.setText(orderModel.orderDetail.statusMessage);
        }
        // The payment status row is visible only for statuses 31 and 32, although its text is set
        // for every status.
        if (orderModel.orderDetail.statusCode == 31 || orderModel.orderDetail.statusCode == 32) {
            mLayoutPayStatusLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutPayStatusLayout.setVisibility(View.GONE);
        }
        mTvPayStatus.setText(orderModel.orderDetail.withholdStatus);
        // viewStatus runs last, so its visibility choices override those made above. For example,
        // mLayoutParkServeLayout is made visible when there is a charge end and then hidden again
        // for status 22.
        viewStatus(orderModel.orderDetail.statusCode);
    }

    /**
     * Treats the literal text "null" as empty, along with null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str) || "null".equals(str);
    }

    /**
     * Sets section and button visibility per status code. A code not listed leaves every view as
     * it was, and any view a case does not mention keeps its earlier state.
     */
    private void viewStatus(int code) {
        switch (code) {
            // Status 15 shows the parking staff, the service section, and both the take-car and
            // pick-car-now buttons. It hides cancel and the charged-time row.
            case 15:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);

                break;
            // For status 12 the hint appears only in the 15 minutes before the parked appointment.
            // Once the appointment has passed, the hint is hidden and the allot-failed layout is
            // shown.
            case 12:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                if (allotStatus(orderModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.VISIBLE);
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                } else {
                    mTvParkHint.setVisibility(View.GONE);
                }
                if (allotFailStatus(orderModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Unlike 12, status 120 shows the hint at any time. It still swaps the hint for the
            // allot-failed layout once the appointment has passed.
            case 120:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                if (allotFailStatus(orderModel.orderDetail.parkedAppointment)) {
                    mTvParkHint.setVisibility(View.GONE);
                    mRlAllotParkLayout.setVisibility(View.VISIBLE);
                }
                break;
            // Statuses 13 and 14 show the parking staff together with the call-driver button and
            // hide the remaining sections and actions.
            case 13:
            case 14:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.VISIBLE);
                break;
            case 22:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                // Pick-car-now is offered only while the pickup appointment is at least 15 minutes
                // away and immediate pickup has not been used. For example, with the appointment
                // 20 minutes ahead noAllotStatus is false and the button shows; at 10 minutes
                // ahead it is hidden.
                if (orderModel.orderService != null && !noAllotStatus(orderModel.orderDetail.takeCarAppointment) && !orderModel.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }
                // After an immediate pickup, the get-car-user layout replaces the hint_1 text only
                // once the appointment is more than 15 minutes past. Before that, the hint stays
                // visible.
                if (orderModel.orderService != null && orderModel.orderService.isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (nowAllotFailStatus(orderModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    // Without immediate pickup, the hint shows only in the 15 minutes before the
                    // appointment, and the get-car-user layout appears as soon as the appointment
                    // has passed.
                    if (allotStatus(orderModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    }
                    if (allotFailStatus(orderModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            // Status 220 matches 22 for the pick-car-now button and for immediate pickup. In the
            // other case it shows the standard hint at any time until the appointment passes.
            case 220:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.VISIBLE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                if (orderModel.orderService != null && !noAllotStatus(orderModel.orderDetail.takeCarAppointment) && !orderModel.orderService.isUseTakeCarImmediately) {
                    mPbPickCarNowBtn.setVisibility(View.VISIBLE);
                } else {
                    mPbPickCarNowBtn.setVisibility(View.GONE);
                }
                if (orderModel.orderService != null && orderModel.orderService.isUseTakeCarImmediately) {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint_1));
                    if (nowAllotFailStatus(orderModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                } else {
                    mTvParkHint.setText(getString(R.string.park_order_detail_hint));
                    if (allotFailStatus(orderModel.orderDetail.takeCarAppointment)) {
                        mTvParkHint.setVisibility(View.GONE);
                        mLayoutGetCarUser.setVisibility(View.VISIBLE);
                    } else {
                        mTvParkHint.setVisibility(View.VISIBLE);
                        mLayoutGetCarUser.setVisibility(View.GONE);
                    }
                }
                break;
            case 23: //23既要显示泊车人信息,也要显示代泊信息,还有取车信息
            case 24:
                // Statuses 23 and 24 show both staff sections and the return driver dial button,
                // and keep the charged-time row hidden.
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.VISIBLE);

                break;
            case 25: //25既要显示泊车人信息,也要显示代泊信息,还有取车信息
            case 31:
            case 32:
                // Only this group sets the title to serve_finish_time, replacing the park_time
                // title that initData sets when there is no charge end.
                mTvServeFinishTitle.setText(getString(R.string.serve_finish_time));
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Status 70 hides every section and button it lists, but leaves mTvCallParkDriver
            // untouched.
            case 70:
                mLayoutParkUserInfo.setVisibility(View.GONE);
                mLayoutGetCarUserInfo.setVisibility(View.GONE);
                mLayoutGetCarInfo.setVisibility(View.GONE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.GONE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.GONE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;
            // Status 100 matches the 25, 31 and 32 layout, except that the finish title is not
            // changed.
            case 100:
                mLayoutParkUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUserInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarInfo.setVisibility(View.VISIBLE);
                mLayoutGetCarUser.setVisibility(View.GONE);
                mLayoutServeLayout.setVisibility(View.VISIBLE);
                mPbTakeCar.setVisibility(View.GONE);
                mTvParkHint.setVisibility(View.GONE);
                mRlAllotParkLayout.setVisibility(View.GONE);
                mPbCancelBtn.setVisibility(View.GONE);
                mTvCallParkDriver.setVisibility(View.GONE);
                mLayoutParkServeLayout.setVisibility(View.VISIBLE);
                mPbPickCarNowBtn.setVisibility(View.GONE);
                mTvCallGetDiver.setVisibility(View.GONE);
                break;


        }
    }

    //预约时间在15分钟以内
    private boolean allotStatus(String str) {
        // 900000 ms is 15 minutes, so the result is true only while the appointment lies strictly
        // between now and 15 minutes from now. For example, 10 minutes ahead gives 600000 and
        // true, 20 minutes ahead gives 1200000 and false, and a past time is negative and false.
        Long f = DateUtils.dateFromString7(str).getTime();
        Long s = System.currentTimeMillis();
        if (((f - s < 900000) && (f - s > 0))) {
            return true;
        } else {
            return false;
        }
    }

    //预约时间已过
    private boolean allotFailStatus(String str) {
        // True as soon as the appointment time is earlier than now, with no grace period.
        Long f = DateUtils.dateFromString7(str).getTime();
        Long s = System.currentTimeMillis();
        if (f - s < 0) {
            return true;
        } else {
            return false;
        }
    }

    //预约时间已过15分钟以上
    private boolean nowAllotFailStatus(String str) {
        Long f = DateUtils.dateFromString7(str).getTime();
        Long s = System.currentTimeMillis();
        // Adds 15 minutes before comparing with now. For example, 5 minutes past gives 900000 −
        // 300000 = 600000 and false, while 20 minutes past gives 900000 − 1200000 = −300000 and
        // true.
        if ((f + 15 * 60 * 1000 - s) < 0) {
            return true;
        } else {
            return false;
        }

    }

    //距预约时间不足15分钟
    private boolean noAllotStatus(String str) {
        Long f = DateUtils.dateFromString7(str).getTime();
        Long s = System.currentTimeMillis();
        // Also true for appointments already past, because any negative difference is below 15
        // minutes. For example, 30 minutes ahead gives 1800000 and false.
        if ((f - s) < 15 * 60 * 1000) {
            return true;
        } else {
            return false;
        }

    }

    public void addOrderTimeFragment() {
        // Opens the order time editor. It shows the toolbar, colours the action bar and status
        // bar, adds the editor fragment, and wires its confirm to the matching time-change
        // request.
        mTbToolbarLayout.setVisibility(View.VISIBLE);
        // The same LayoutParams instance is handed back to carRegionLayout below and later changed
        // by the layout listener, so the toolbar height is written into the params the view
        // already holds.
        final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) carRegionLayout.getLayoutParams();
        if (getSupportActionBar() != null) {
            getSupportActionBar().
                    setBackgroundDrawable(new ColorDrawable(getResources().
                            getColor(R.color.parking_normal)));
        }

        ViewTreeObserver vto = mTbToolbarLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the margin is taken only from the first
                // completed layout.
                mTbToolbarLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                params.topMargin = mTbToolbarLayout.getHeight();
            }
        });

        //statuColor
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status bar is darkened while the editor is open, and hideOrderTimeFragment makes
            // it transparent again.
            getWindow().setStatusBarColor(getResources().getColor(R.color.parking_dark_bg));
        }
        carRegionLayout.setLayoutParams(params);

        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setType(3);
        // The editor receives the values prepared in onClick. For a parking-time edit, they are
        // whatever the fields last held.
        orderTimeFragment.setData(dateTime, timeString);
        orderTimeFragment.setOnConfirmedListener(new ParkOrderTimeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(DateTime date, String time) {
                // The values are stored before the request so that the success handlers and back
                // use the confirmed date and time.
                dateTime = date;
                timeString = time;
                final ProgressDialog progressDialog = new ProgressDialog();
                // The dialog is not cancelable, so the user cannot dismiss it while the request
                // runs.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.submit));
                progressDialog.show(getFragmentManager(), "");
                // isGetCar is set while the pickup time is edited, so confirming sends a
                // taking-time change then and a parking-time change otherwise.
                if (isGetCar) {
                    modifyTakingTime(progressDialog);
                } else {
                    modifyParkingTime(progressDialog);
                }
            }
        });
        // onBackPressed and hideOrderTimeFragment look this fragment up by the
        // "ParkOrderTimeFragment" tag.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(R.id.car_region_layout, orderTimeFragment, "ParkOrderTimeFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.subTime));
    }

    /**
     * Reverses addOrderTimeFragment and clears isGetCar, so a later confirm that did not start
     * from a pickup click edits the parking time.
     */
    private void hideOrderTimeFragment() {

        if (getSupportActionBar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        mTbToolbarLayout.setVisibility(View.GONE);
        isGetCar = false;

        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        // Replaces the touch-swallowing listener from onClick with one that returns false, which
        // gives touches back to the scroll view.
        mSvParkScrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        // The fragment is removed rather than hidden, so the next edit builds a new editor with
        // fresh values.
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }

        getSupportActionBar().setTitle("泊车");
    }

    /**
     * Each call has addDatePicker build and add a new picker hidden, then shows it in a second
     * transaction so the slide-in animation plays.
     */
    public void showDataPicker() {
        addDatePicker();
        datePickerFragment.setSelectedDate(selectDate, null);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    public void hideDatePicker() {
        // The picker is reset to selectDate before hiding, so the next opening starts from the
        // last chosen date.
        datePickerFragment.setSelectedDate(selectDate, null);
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    private void addDatePicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setOnDateSelectedListener(new ParkDatePickFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                selectDate = fromDate;
                // The chosen date goes to the order time editor, which addOrderTimeFragment must
                // therefore have created first.
                orderTimeFragment.setDate(fromDate);
                hideDatePicker();
            }
        });
        datePickerFragment.setOnClickOutSideListener(new ParkDatePickFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                // A tap outside the picker closes it without changing selectDate.
                hideDatePicker();
            }
        });
        getFragmentManager()
                .beginTransaction()
                .add(R.id.park_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }


    /**
     * Builds a new time list for selectDate, adds it hidden and then shows it in a second
     * transaction, the same two-step pattern the date picker uses.
     */
    public void showTimeSelectFragment() {
        ParkTimeFragment timeFragment = new ParkTimeFragment();
        timeFragment.setDate(selectDate);
        timeFragment.setOnClickOutSideListener(new ParkTimeFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideTimeSelectFragment();
            }
        });
        timeFragment.setOnDateSelectedListener(new ParkTimeFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                // The chosen time goes to the open order time editor, and the list is then closed.
                orderTimeFragment.setTime(time);
                hideTimeSelectFragment();
            }
        });

        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.park_time_select_layout, timeFragment, "ParkTimeFragment")
                .hide(timeFragment)
                .commitAllowingStateLoss();


        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(timeFragment)
                .commitAllowingStateLoss();
        isTimeShown = true;
    }

    private void hideTimeSelectFragment() {
        // The list is removed rather than hidden, since each show creates a new instance.
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");

        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        // The flag is cleared even when no fragment is found, so Back cannot get stuck on this
        // step.
        isTimeShown = false;
    }

    private void modifyParkingTime(final ProgressDialog dialog) {

        ModifyParkingTimeRequest request = new ModifyParkingTimeRequest();
        request.orderNumber = orderModel.orderDetail.orderNumber;
        // The request text is dateTime's string form, a space, timeString, then ":00" for the
        // seconds. The pickup variant sends no seconds.
        request.parkingTime = dateTime + " " + timeString + ":00";
        ParkBussinessHelper
                .getModifyParkingTime(request)
                .subscribe(new Action1<ModifyParkingTimeResponse>() {

                               @Override
                               public void call(ModifyParkingTimeResponse response) {
                                   // The response content is not inspected, so any emitted
                                   // response counts as success.
                                   dialog.loadSuccess(getString(R.string.login_tip_success));
                                   dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                                       @Override
                                       public void onDismiss(DialogInterface dialog) {
                                           // The screen updates only after the success dialog
                                           // dismisses itself, so the editor stays visible
                                           // underneath until then.
                                           isModifyTime = true;
                                           for (DetailModel dm : detailInfo) {
                                               if ("预约泊车时间".equals(dm.title)) {
                                                   // Only the row carrying the parking appointment
                                                   // title is rewritten, in dateFormat form, before the
                                                   // adapter is notified.
                                                   dm.info = dateFormat(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)) + " " + timeString);
                                               }
                                           }
                                           detailInfoAdapter.notifyDataSetChanged();
                                           hideOrderTimeFragment();
                                       }
                                   });
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Only a RequestErrorThrowable is turned into a failure message.
                                // For other error types no call is made on the dialog.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    String tip;
                                    if (StringUtils.isEmpty(error.getMessage())) {
                                        tip = getString(R.string.park_order_fail);
                                    } else {
                                        tip = error.getMessage();
                                    }
                                    dialog.loadFailed(tip);
                                }
                            }
                        }
                );
    }

    private void modifyTakingTime(final ProgressDialog dialog) {

        ModifyTakingTimeRequest request = new ModifyTakingTimeRequest();
        request.orderNumber = orderModel.orderDetail.orderNumber;
        // The new time is sent as dateTime's string form, a space and timeString.
        request.takingCarTime = dateTime + " " + timeString;
        ParkBussinessHelper
                .getModifyTakingTime(request)
                .subscribe(new Action1<ModifyTakingTimeResponse>() {
                               @Override
                               public void call(ModifyTakingTimeResponse response) {
                                   dialog.loadSuccess(getString(R.string.login_tip_success));
                                   dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                                       @Override
                                       public void onDismiss(DialogInterface dialog) {
                                           isModifyTime = true;
                                           // The pickup time text is written directly, without
                                           // dateFormat, in the same form back puts in the "time"
                                           // extra.
                                           mTvGetCarTime.setText(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)) + " " + timeString);
                                           hideOrderTimeFragment();
                                       }
                                   });
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // As in modifyParkingTime, only a RequestErrorThrowable reaches
                                // loadFailed.
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    String tip;
                                    if (StringUtils.isEmpty(error.getMessage())) {
                                        tip = getString(R.string.park_order_fail);
                                    } else {
                                        tip = error.getMessage();
                                    }
                                    dialog.loadFailed(tip);
                                }
                            }
                        }
                );

    }

    public void cancelOrder() {
        // Unlike the time-change dialogs, this progress dialog is left cancelable.
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderNumber = orderModel.orderDetail.orderNumber;
        ParkBussinessHelper
                .getCancelOrder(request)
                .subscribe(new Action1<CancelOrderResponse>() {
                               @Override
                               public void call(CancelOrderResponse response) {
                                   // A response with success false fails the dialog with
                                   // cancel_order_failed and leaves the screen unchanged.
                                   if (!response.success) {
                                       dialog.loadFailed(getString(R.string.cancel_order_failed));
                                   } else {
                                       dialog.loadSuccess(getString(R.string.cancel_order_success));
                                       dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                                           @Override
                                           public void onDismiss(DialogInterface dialog) {
                                               // On success, the buttons are hidden and
                                               // reloadListData sets result 100 and finishes. The
                                               // status text set after that shows only until the
                                               // activity closes.
                                               mPbCancelBtn.setVisibility(View.GONE);
                                               mPbTakeCar.setVisibility(View.GONE);
                                               reloadListData();
                                               mTvOrderStatus.setText(getString(R.string.already_cancel));


                                           }
                                       });
                                   }

                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Every error fails the dialog. For any type other than
                                // RequestErrorThrowable, the message is an empty string.
                                String tip = "";
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    if (StringUtils.isEmpty(error.getMessage())) {
                                        tip = getString(R.string.cancel_order_failed);
                                    } else {
                                        tip = error.getMessage();
                                    }
                                }
                                dialog.loadFailed(tip);
                            }
                        }
                );

    }

    /**
     * Expects the viewer fragment that initData added. pos selects the page: 0 for the front
     * photo, 1 for the dashboard.
     */
    private void addPicFragment(int pos) {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        ParkPicFragment picFragment = (ParkPicFragment) fragment;
        picFragment.setCurrentItem(pos);
        picFragment.setTag("ParkOrderDetailActivity");
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(picFragment)
                .commitAllowingStateLoss();

        // Setting this flag makes the next Back close the viewer instead of leaving the screen.
        isPicShown = true;
    }

    public void hidePicFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkPicFragment");
        if (fragment != null) {
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment)
                    .commitAllowingStateLoss();
            // The flag is cleared only when the fragment exists.
            isPicShown = false;
        }

    }

    private void showBackConfirmDialog() {
        // The positive button closes the question, shows a non-cancelable progress dialog and
        // sends the immediate pickup request. Declining sends nothing.
        MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(this, "确认立即取车？", new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog materialDialog) {
                materialDialog.dismiss();
                final ProgressDialog submitOrderDialog = new ProgressDialog();
                submitOrderDialog.setCancelable(false);
                submitOrderDialog.setMessage(getString(R.string.submit));
                submitOrderDialog.show(getFragmentManager(), "");
                pickCarOrderNow(submitOrderDialog);

            }
        });
        dialog.show();
    }

    private void pickCarOrderNow(final ProgressDialog submitOrderDialog) {

        // The request carries the order number and the terminal where the car was parked.
        TakingCaiImmediatelyRequest immediatelyRequest = new TakingCaiImmediatelyRequest();
        immediatelyRequest.orderNumber = orderModel.orderDetail.orderNumber;
        immediatelyRequest.terminalName = orderModel.orderDetail.parkedTerminal;
        ParkBussinessHelper
                .getTakeCarNoW(immediatelyRequest)
                .subscribe(new Action1<TakingCaiImmediatelyResponse>() {
                               @Override
                               public void call(TakingCaiImmediatelyResponse submitParkingOrderResponse) {
                                   // After the success dialog dismisses itself, ParkingActivity
                                   // opens. This screen stays open and sets no result.
                                   submitOrderDialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                                   submitOrderDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                                       @Override
                                       public void onDismiss(DialogInterface dialog) {
                                           Intent intent = new Intent(ParkOrderDetailActivity.this, ParkingActivity.class);
                                           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           startActivity(intent);
                                       }
                                   });
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Every error fails the dialog. For any type other than
                                // RequestErrorThrowable, the message is empty.
                                String msg = "";
                                if (throwable instanceof RequestErrorThrowable) {
                                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                                    if (StringUtils.isEmpty(error.getMessage())) {
                                        msg = (getString(R.string.submit_order_failed));
                                    } else {
                                        msg = error.getMessage();

                                    }
                                }
                                submitOrderDialog.loadFailed(msg);
                            }
                        }

                );
    }

    /**
     * Parsing starts at the beginning of the text and ignores what follows the minutes, so the
     * result drops trailing seconds: a value ending in HH:mm:ss comes back ending in HH:mm. Text
     * that cannot be parsed is returned unchanged, and null, "" and "null" become "".
     */
    private String dateFormat(String str) {
        if (isEmpty(str)) {
            str = "";
        } else {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date d1 = null;
            try {
                d1 = df.parse(str);
                str = df.format(d1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * With isEnd the span is chargeEnd minus chargeStart; otherwise it is now minus chargeStart.
     * Both times must parse as yyyy-MM-dd HH:mm:ss, and a parse failure leaves the span at 0,
     * which prints as 0小时0分钟.
     */
    private String formatRemainingTime(boolean isEnd) {
        if (orderModel.orderService == null) {
            return "";
        }
        long mouth = 0;
        Date d1, d2;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (isEnd) {
            try {
                d1 = df.parse(orderModel.orderService.chargeStart);
                d2 = df.parse(orderModel.orderService.chargeEnd);
                mouth = d2.getTime() - d1.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                Long h = System.currentTimeMillis();
                d1 = df.parse(orderModel.orderService.chargeStart);
                mouth = h - d1.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Integer division turns the span into whole minutes, rounding toward zero.
        mouth = mouth / (1000 * 60);

        StringBuilder buffer = new StringBuilder();
        // For example, 1500 minutes gives 1500 / 1440 = 1 day and 60 / 60 = 1 hour, printed as
        // 1天1小时. Remaining minutes are dropped in this branch.
        if (mouth >= 60 * 24) {
            long day = mouth / (60 * 24);
            long hour = (mouth % (60 * 24)) / 60;
            buffer.append(day);
            buffer.append("天");
            buffer.append(hour);
            buffer.append("小时");
            return buffer.toString();
        } else if (mouth >= 60) {
            long hour = mouth / 60;
            long minute = mouth % 60;
            buffer.append(hour);
            buffer.append("小时");
            buffer.append(minute);
            buffer.append("分钟");
            return buffer.toString();
        } else {
            buffer.append(0);
            buffer.append("小时");
            buffer.append(mouth);
            buffer.append("分钟");
            return buffer.toString();
        }
    }

    private void reloadListData() {
        // Result 100 tells the caller the order changed, and the screen closes immediately.
        setResult(100);
        finish();
    }

    /**
     * Asks for confirmation before dialling the stored service number. Unlike callService, no
     * fallback number is used here.
     */
    public void customer_service_click(View v) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service),
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog materialDialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }
}
