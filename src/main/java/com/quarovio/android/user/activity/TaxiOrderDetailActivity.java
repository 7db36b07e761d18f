/*
 * Shows one taxi order: it fetches the order by the id from the intent, fills the screen from the
 * returned TaxiOrderModel, and offers cancel, pay and call actions by order status. onCreate shows
 * a loading fragment, a bus event carrying TAG starts getTaxiOrderDetail, and its result goes to
 * initData, which sets texts and visibility and builds the fee and product lists. orderModel is
 * the shared state every handler reads. Cancel may pass once through a cost dialog that resends
 * with force set, and local push broadcasts can open a re-call dialog.
 */
package com.quarovio.android.user.activity;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.squareup.picasso.Picasso;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.alipay.Base64;
import com.quarovio.android.alipay.MD5;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.YunBarPushModel;
import com.quarovio.android.business.taxi.CancelOrderTimelyRequest;
import com.quarovio.android.business.taxi.CancelOrderTimelyResponse;
import com.quarovio.android.business.taxi.OrderListRequest;
import com.quarovio.android.business.taxi.OrderListResponse;
import com.quarovio.android.business.taxi.TaxiOrderModel;
import com.quarovio.android.business.taxi.ZcAdjustFeesModel;
import com.quarovio.android.business.taxi.ZcProductsModel;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.TaxiHelper;
import com.quarovio.android.helper.URLHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.taxi.fragment.TaxiOrderProductDetailFragment;
import com.quarovio.android.taxi.help.TaxiBusinessHelper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.CircleTransform;
import com.quarovio.android.widget.PaperButton;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class TaxiOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used both as the tag handed to addLoadingFragment and as the string onStringEvent waits for,
     * so changing it changes both.
     */
    public static final String TAG = "TaxiOrderDetailFragment";
    /**
     * Asset path of the bold font that initData and addProductListView load for the order id,
     * driver phone and prices; Typeface.createFromAsset throws if the asset is missing.
     */
    private String fontPath = "Roboto-Bold.ttf";
    @Bind(R.id.order_id)
    TextView mTvOrderId;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateDate;
    @Bind(R.id.start_loc)
    TextView mTvStartLoc;
    @Bind(R.id.dest_loc)
    TextView mTvDestLoc;
    @Bind(R.id.driver_name)
    TextView mTvDriverName;
    @Bind(R.id.driver_car_plate)
    TextView mTvDriverCarPlate;
    @Bind(R.id.driver_star)
    TextView mTvDriverStar;
    @Bind(R.id.driver_model)
    TextView mTvDriverModel;
    @Bind(R.id.carLabaring)
    TextView mTvCarLabaring;
    @Bind(R.id.booking_username)
    TextView mTvBookingUsername;
    @Bind(R.id.booking_time)
    TextView mTvBookingTime;
    @Bind(R.id.cost_center)
    TextView mTvCostCenter;
    @Bind(R.id.driver_carLabaring)
    TextView mTvDriverCarLabaring;
    @Bind(R.id.driver_phone)
    TextView mTvDriverPhone;
    @Bind(R.id.cost_center_title)
    TextView mTvCostCenterTitle;
    @Bind(R.id.actual_start_time)
    TextView mTvActualStartTime;
    @Bind(R.id.actual_end_time)
    TextView mTvActualEndTime;
    @Bind(R.id.actual_distance)
    TextView mTvActualDistance;
    @Bind(R.id.actual_time)
    TextView mTvActualTime;
    @Bind(R.id.driver_layout)
    View mVDriverLayout;
    @Bind(R.id.dissent_btn)
    View mVDissentBtn;
    @Bind(R.id.order_fee_layout)
    View mVOrderFeeLayout;
    @Bind(R.id.dissent_layout)
    View mVDissentLayout;
    @Bind(R.id.booking_time_layout)
    View mVBookingTimeLayout;
    @Bind(R.id.taxi_diver_info_layout)
    LinearLayout mLayoutDiverInfo;
    @Bind(R.id.booking_username_layout)
    LinearLayout mLayoutBookingUsername;
    @Bind(R.id.adjust_fee_layout)
    LinearLayout mLayoutadjustFee;
    @Bind(R.id.time_layout)
    LinearLayout mLayoutTime;
    @Bind(R.id.distance_layout)
    LinearLayout mLayoutDistance;
    @Bind(R.id.driver_view)
    ImageView mIDriverPhoto;
    @Bind(R.id.pay_btn)
    PaperButton mPayBtn;
    @Bind(R.id.cancel_btn)
    PaperButton mCancelBtn;

    /**
     * Caller marker read from the intent extra "index"; onBackPressed compares it with
     * "TaxiRouteActivity" to decide where back goes.
     */
    String index;

    UserInfoResponse userInfo;
    String orderId;
    /**
     * The order being shown; null until setData or a successful getTaxiOrderDetail, and read by
     * initData and the action methods, which expect it to be set.
     */
    TaxiOrderModel orderModel;
    OnProductDetailListener onProductDetailListener;
    /**
     * taxiIndex is the product row last clicked, and taxiIndex2 holds the same position only when
     * that row was clicked twice in a row; both start at -1, so no row is expanded at first.
     */
    int taxiIndex = -1;
    int taxiIndex2 = -1;
    /**
     * costState records whether the clicked product row is currently expanded; force is sent with
     * the cancel request only after the user has accepted a cancellation cost.
     */
    boolean costState = false;
    boolean force = false;
    /**
     * True while the product detail fragment is shown, so back closes it instead of leaving the
     * page.
     */
    boolean isTaxiProductsDetailDown = false;

    ZDepthShadowLayout zdeDiverLayout, zdeOrderFeeLayout;
    PayManager payMananger;
    @Bind(R.id.city)
    TextView city;
    @Bind(R.id.remarkOne)
    TextView remarkOne;


    @Bind(R.id.remarkTwo)
    TextView remarkTwo;

    @Bind(R.id.remarkThree)
    TextView remarkThree;

    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;

    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;

    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;

    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;

    /**
     * Receives local broadcasts with action "ACTION"; registered in onCreate and unregistered in
     * onBackPressed and onDestroy.
     */
    BroadcastReceiver mReceiver;
    LocalBroadcastManager mLocalBroadcastManager;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.call_mobile)
    ImageView callMobile;

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;

    @Bind(R.id.cancel_reason)
    TextView cancelReason;
    @Bind(R.id.company_fail)
    View companyFailView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every @Bind id in it and
        // fails if one is missing.
        setContentView(R.layout.taxi_order_detail_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION");
        // Only intents carrying a serializable "PushModel" extra reach freshCallCar; other intents
        // with the same action are ignored.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent.getSerializableExtra("PushModel") != null) {
                    freshCallCar((YunBarPushModel) intent.getSerializableExtra("PushModel"));
                }
            }
        };


        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);


        View placeHolderView = findViewById(R.id.place_holder_view);
        // On API 21 and up the window draws under a transparent status bar; the placeholder is
        // kept INVISIBLE so it still takes space and pushes content below the bar, while older
        // versions drop it with GONE.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        payMananger = new PayManager(this);
        // The first and third ids here are already bound by ButterKnife, so these lookups return
        // the same views; the two shadow layouts are found only here.
        mTvDriverStar = (TextView) findViewById(R.id.driver_star);
        mTvDriverModel = (TextView) findViewById(R.id.driver_model);
        zdeDiverLayout = (ZDepthShadowLayout) findViewById(R.id.zde_diver_layout);
        mVOrderFeeLayout = (View) findViewById(R.id.order_fee_layout);
        zdeOrderFeeLayout = (ZDepthShadowLayout) findViewById(R.id.zde_order_fee_layout);
        // Cached user info supplies the mobile number used in both signed requests, the order
        // query and the cancel.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        orderId = getIntent().getStringExtra("orderId");
        // orderModel is set at this point only if setData ran before onCreate; then the page
        // renders at once, with no loading fragment, refresh listener or phone check.
        if (orderModel != null) {
            orderId = orderModel.OrderId;
            initData();
        } else {
            // Passes TAG, the same string onStringEvent matches before it calls
            // getTaxiOrderDetail.
            addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));

            index = getIntent().getStringExtra("index");

            swipeRefreshLayout.setOnRefreshListener(this);

            // Hides the customer service phone row when the stored service number is empty.
            String phone = PreferencesKeeper.getTMCMobile(getApplicationContext());
            if (phone.equals("")) {
                phoneLayout.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mLocalBroadcastManager.unregisterReceiver(mReceiver);
    }

    /**
     * Bus callback for String events; any string other than TAG is ignored, and TAG starts a fresh
     * fetch of the order.
     */
    @BusReceiver
    public void onStringEvent(String t) {
        if (TAG.equals(t)) {
            getTaxiOrderDetail();
        }
    }

    public void getTaxiOrderDetail() {
        // sig is the Base64 of the MD5 text of this string, which puts the secret first and then
        // the query parameters in a fixed order; it is assembled by hand, apart from the request
        // fields set below.
        String signStr = URLHelper.TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_id_fliter=" +
                getIntent().getStringExtra("orderId") + "&order_pay_status=0&page_index=1&page_size=5&tp_customer_phone=" + userInfo.mobile;
        OrderListRequest request = new OrderListRequest();
        request.tpCustomerPhone = userInfo.mobile;
        request.orderPayStatus = 0;
        request.pageIndex = 1;
        request.pageSize = 50;
        request.orderIdFliter = getIntent().getStringExtra("orderId");
        request.sig = Base64.encode(MD5.md5(signStr.getBytes()).getBytes());

        // Success keeps only the first item of the returned list; a null list model or an empty
        // list leaves the loading fragment in place with no message.
        TaxiBusinessHelper.queryTaxiOrderList(request).subscribe(
                new Action1<OrderListResponse>() {
                    @Override
                    public void call(final OrderListResponse response) {
                        if (response.zcOrderListModel != null) {
                            if (response.zcOrderListModel.items.size() > 0) {
                                orderModel = response.zcOrderListModel.items.get(0);

                                // initData touches views, so it is posted to the UI thread, and
                                // the loading fragment is removed only after the page has been
                                // filled.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        initData();
                                        removeLoadingFragment();
                                    }
                                });
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        RequestErrorThrowable requestErrorThrowable;
                        if (throwable instanceof RequestErrorThrowable) {
                            requestErrorThrowable = (RequestErrorThrowable) throwable;
                            LoadingFragment mLoadingFragment = findLoadingFragment();

                            if (mLoadingFragment != null) {
                                mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(),
                                        requestErrorThrowable.getMessage(), false);

                            }
                        }
                    }
                });
    }

    /**
     * Fills every section of the page from orderModel, choosing visibility by OrderStatus and by
     * which fields are present, then rebuilds the fee and product lists. orderModel and the bound
     * views must already be set, and each date field it parses must hold a number inside
     * parentheses.
     */
    public void initData() {
        final Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        mTvOrderId.setText(String.format(getString(R.string.order_number), orderModel.OrderId));
        mTvOrderId.setTypeface(bTP);
        boolean isExistPending = false;
        // Status 43 also asks RealmHelper.isHasAliOrderPend, with type 4, whether a pending record
        // exists for this order; if so the status reads pay_confirm and the pay button stays
        // hidden.
        if (orderModel.OrderStatus == 43) {
            RealmHelper realmHelper = new RealmHelper(this);
            isExistPending = realmHelper.isHasAliOrderPend(orderModel.OrderId, 4);
        }

        if (isExistPending)
            mTvStatus.setText(getString(R.string.pay_confirm));
        else {
            mTvStatus.setText(TaxiHelper.getOrderStatus(orderModel.OrderStatus, getApplicationContext()));
        }
        // The cancel reason line appears only for CancelCode 100.
        if (orderModel.CancelCode == 100) {
            cancelReason.setVisibility(View.VISIBLE);
            cancelReason.setText(orderModel.CancelReason);
        } else {
            cancelReason.setVisibility(View.GONE);
        }


        mTvBookingUsername.setText(orderModel.actualUserName);
        // Takes the text between the first "(" and the first ")" as a long, e.g. "x(12345)y" gives
        // 12345; a missing ")" makes substring throw, and non-digit text makes parseLong throw
        // NumberFormatException.
        String str = orderModel.CreateTime.substring(orderModel.CreateTime.indexOf("(") + 1,
                orderModel.CreateTime.indexOf(")"));
        long lTime = Long.parseLong(str);
        // Drops the first five characters of the formatted date and keeps 11 of them in English or
        // 12 otherwise, i.e. positions 5 to 15 or 5 to 16.
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            mTvOrderCreateDate.setText(DateUtils.getDateFromLong5(lTime, getApplicationContext()).substring(5, 16));
        } else {
            mTvOrderCreateDate.setText(DateUtils.getDateFromLong5(lTime, getApplicationContext()).substring(5, 17));
        }
        if (orderModel.CityName != null) {
            city.setText(orderModel.CityName);
        }
        // Only OrderType 2 shows the booking time row; with no OrderTime it falls back to the
        // current time in the getDateFromLong3 format, and other order types leave the row's
        // visibility as the layout set it.
        if (orderModel.OrderType == 2) {
            mVBookingTimeLayout.setVisibility(View.VISIBLE);
            if (orderModel.OrderTime != null) {
                String str2 = orderModel.OrderTime.substring(orderModel.OrderTime.indexOf("(") + 1, orderModel.OrderTime.indexOf(")"));
                long bookingtime = Long.parseLong(str2);
                if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                    mTvBookingTime.setText(DateUtils.getDateFromLong5(bookingtime, getApplicationContext()).substring(5, 16));
                } else {
                    mTvBookingTime.setText(DateUtils.getDateFromLong5(bookingtime, getApplicationContext()).substring(5, 17));
                }

            } else {
                mTvBookingTime.setText(DateUtils.getDateFromLong3(new Date().getTime()));
            }
        }

        try {
            // Addresses arrive URL-encoded, so "+" becomes a space and a malformed "%" sequence
            // throws IllegalArgumentException; UTF-8 is always supported by Java, so the catch
            // below is not expected to run.
            mTvStartLoc.setText(URLDecoder.decode(orderModel.StartAddr, "utf-8"));
            mTvDestLoc.setText(URLDecoder.decode(orderModel.DestAddr, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The driver photo is loaded only when a URL is present, cropped to a circle, with the
        // default user image shown while loading and on failure.
        if (!StringUtils.isEmpty(orderModel.DriverPhoto)) {
            Picasso.with(this)
                    .load(orderModel.DriverPhoto)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.user_personal_info)
                    .error(R.drawable.user_personal_info)
                    .into(mIDriverPhoto);
        }

        // The whole driver section depends on DriverName alone; when it is null, the wrapper and
        // the layout are hidden and the other driver fields are left as they were.
        if (orderModel.DriverName != null) {
            mTvDriverName.setText(orderModel.DriverName);
            mTvDriverPhone.setText(orderModel.DriverPhone);
            mTvDriverPhone.setTypeface(bTP);
            mTvDriverStar.setText(TaxiHelper.getDriverStar(orderModel.DriverStar));
            mTvDriverModel.setText(orderModel.CarModel);
            String carColor = "";
            // The colour is appended in parentheses only when present, e.g. plate "A123" with
            // colour "white" gives "A123(white)".
            if (orderModel.CarColor != null && !orderModel.CarColor.equals("")) {
                carColor = "(" + orderModel.CarColor + ")";
            }
            mTvDriverCarPlate.setText(orderModel.CarPlateId + carColor);
            // With no lessor, both lessor labels are hidden; the text is still set on the next
            // line.
            if (orderModel.CarLessor == null || orderModel.CarLessor.equals("")) {
                mTvCarLabaring.setVisibility(View.GONE);
                mTvDriverCarLabaring.setVisibility(View.GONE);
            }
            mTvDriverCarLabaring.setText(orderModel.CarLessor);
            zdeDiverLayout.setVisibility(View.VISIBLE);
            mVDriverLayout.setVisibility(View.VISIBLE);
        } else {
            zdeDiverLayout.setVisibility(View.GONE);
            mVDriverLayout.setVisibility(View.GONE);
        }
        // Both branches call addAdjustFees, which repeats this test itself to choose between
        // itemised fees and a single total row.
        if (orderModel.carServiceChargeShow && orderModel.zcAdjustFees != null && orderModel.zcAdjustFees.size() != 0) {
            addAdjustFees();
        } else {
            addAdjustFees();
        }

        // The fee card appears for statuses 50, 51 and 43 only; the cancel button below uses its
        // own list of statuses.
        if (orderModel.OrderStatus == 50 || orderModel.OrderStatus == 51 || orderModel.OrderStatus == 43) {
            zdeOrderFeeLayout.setVisibility(View.VISIBLE);
            mVOrderFeeLayout.setVisibility(View.VISIBLE);
        } else {
            zdeOrderFeeLayout.setVisibility(View.GONE);
            mVOrderFeeLayout.setVisibility(View.GONE);
        }

        if (orderModel.OrderStatus == 0 || orderModel.OrderStatus == 35 || orderModel.OrderStatus == 37 ||
                orderModel.OrderStatus == 60 || orderModel.OrderStatus == 300 || orderModel.OrderStatus == 400 || orderModel.OrderStatus == 410) {
            mCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mCancelBtn.setVisibility(View.GONE);
        }
        // The pay button appears only for status 43 without a pending record; the isAddPayFailed
        // check further down can hide it again, so that check must stay after this one.
        if (orderModel.OrderStatus == 43) {
            if (isExistPending)
                mPayBtn.setVisibility(View.GONE);
            else {
                mPayBtn.setVisibility(View.VISIBLE);
            }
        } else {
            mPayBtn.setVisibility(View.GONE);
        }


        // The cost center is hidden when the name is null, or when it is empty and expenseType is
        // not 1; with expenseType 1, an empty name keeps the row visible with empty text.
        if (orderModel.CostCenterName != null) {
            if (orderModel.expenseType != 1 && orderModel.CostCenterName.isEmpty()) {
                mTvCostCenter.setVisibility(View.GONE);
                mTvCostCenterTitle.setVisibility(View.GONE);
            } else {
                mTvCostCenter.setText(orderModel.CostCenterName);
            }
        } else {
            mTvCostCenter.setVisibility(View.GONE);
            mTvCostCenterTitle.setVisibility(View.GONE);
        }


        // Trip start, end, duration and distance show for statuses 43, 45 and 51 when both times
        // are present; if a time is missing for those statuses, the two layouts keep their
        // previous visibility.
        if (orderModel.OrderStatus == 43 || orderModel.OrderStatus == 45 || orderModel.OrderStatus == 51) {
            if (orderModel.ActualStartTime != null && orderModel.ActualEndTime != null) {
                mLayoutDistance.setVisibility(View.VISIBLE);
                mLayoutTime.setVisibility(View.VISIBLE);

                // str and lTime are reused from the create-time parse; the same bracket rule
                // applies, so these strings must also hold a number in parentheses.
                str = orderModel.ActualStartTime.substring(
                        orderModel.ActualStartTime.indexOf("(") + 1, orderModel.ActualStartTime.indexOf(")"));
                lTime = Long.parseLong(str);
                mTvActualStartTime.setText(DateUtils.getDateFromLong7(lTime));

                str = orderModel.ActualEndTime.substring(
                        orderModel.ActualEndTime.indexOf("(") + 1, orderModel.ActualEndTime.indexOf(")"));
                lTime = Long.parseLong(str);
                mTvActualEndTime.setText(DateUtils.getDateFromLong7(lTime));

                // ActualTimeUsage is split into hours and minutes, e.g. 135 gives "2小时15分钟" and 45
                // gives "45分钟"; the hour part is left out when it is zero.
                int hours = orderModel.ActualTimeUsage / 60;
                int minutes = orderModel.ActualTimeUsage % 60;
                String time = "";
                if (hours > 0) {
                    time += hours + "小时";
                }
                time += minutes + "分钟";

                mTvActualTime.setText(time);
                // The distance is shown as given, with the kilometre suffix and no rounding.
                mTvActualDistance.setText(orderModel.ActualDistance + "公里");
            }
        } else {
            mLayoutDistance.setVisibility(View.GONE);
            mLayoutTime.setVisibility(View.GONE);
        }


        remarkOne.setText(orderModel.moreRemarkOne);
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);

        remarkTitleOne.setText(orderModel.NoteTooLTipOne);
        remarkTitleTwo.setText(orderModel.NoteTooLTipTwo);
        remarkTitleThree.setText(orderModel.NoteTooLTipThree);


        // A remark row stays visible only when both its title and its value are non-empty.
        if (StringUtils.isEmpty(orderModel.NoteTooLTipOne) || StringUtils.isEmpty(orderModel.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(orderModel.NoteTooLTipTwo) || StringUtils.isEmpty(orderModel.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(orderModel.NoteTooLTipThree) || StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }

        // The remark card is hidden when all three titles are empty or all three values are empty;
        // with a mix, e.g. only row two complete, the card stays visible showing row two alone.
        if (StringUtils.isEmpty(orderModel.NoteTooLTipOne) && StringUtils.isEmpty(orderModel.NoteTooLTipTwo) && StringUtils.isEmpty(orderModel.NoteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);

        }

        if (StringUtils.isEmpty(orderModel.moreRemarkOne) && StringUtils.isEmpty(orderModel.moreRemarkTwo) && StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);

        }
        // The call driver icon is visible only for statuses 35 and 37.
        if (orderModel.OrderStatus == 35 || orderModel.OrderStatus == 37) {
            callMobile.setVisibility(View.VISIBLE);
        } else {
            callMobile.setVisibility(View.GONE);
        }

        // A failed company payment shows the warning view and overrides the pay button choice made
        // above.
        if (orderModel.isAddPayFailed) {
            companyFailView.setVisibility(View.VISIBLE);
            mPayBtn.setVisibility(View.GONE);
        } else {
            companyFailView.setVisibility(View.GONE);
        }

        // Product rows are rebuilt last, once the order fields have been applied.
        addProductListView();

    }


    /**
     * Rebuilds one row per product in zcProducts and clears the container first, so the repeated
     * calls from row clicks do not stack rows. Each row shows the product name, a price prefixed
     * with ￥ and the product photo; the row at taxiIndex is expanded or collapsed according to
     * taxiIndex, taxiIndex2 and costState. A null zcProducts leaves the list empty.
     */
    public void addProductListView() {
        final Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        int visableIndex = 1;
        LinearLayout productListView = (LinearLayout) findViewById(R.id.product_list_layout);
        productListView.removeAllViews();
        if (orderModel.zcProducts == null) {
            return;
        }
        for (int i = 0; i < orderModel.zcProducts.size(); i++) {
            final ZcProductsModel model = orderModel.zcProducts.get(i);

            View view = getLayoutInflater().inflate(R.layout.user_taxi_detail_product_item, null, false);
            final ImageView image = (ImageView) view.findViewById(R.id.image);
            ImageView icon = (ImageView) view.findViewById(R.id.taxi_icon);
            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
            // The arrow icon, like the fee breakdown below, is used only for OrderProvider 15.
            if (orderModel.OrderProvider != 15) {
                icon.setVisibility(View.GONE);
            }
            TextView taxiType = (TextView) view.findViewById(R.id.taxi_type);
            TextView taxiTypePrice = (TextView) view.findViewById(R.id.taxi_type_price);
            LinearLayout taxi_cost = (LinearLayout) view.findViewById(R.id.taxi_cost);
            final LinearLayout productDetailLayout = (LinearLayout) view.findViewById(R.id.product_detail_layout);
            RelativeLayout taxi_product_btn = (RelativeLayout) view.findViewById(R.id.taxi_product_btn);
            View line = (View) view.findViewById(R.id.taxi_line);
            // Only the first row hides its divider line; visableIndex moves past 1 after that, so
            // later rows keep theirs.
            if (visableIndex == 1) {
                line.setVisibility(View.GONE);
                visableIndex++;
            }
            taxiType.setText(model.Name);
            SpannableString ss;
            // When StringUtils.isDecimal is true the fee goes through getFinalPrice; otherwise it
            // is cast to int, which truncates, e.g. 23.0 shows as "￥23". The price comes from the
            // order, so every row shows the same amount.
            if (StringUtils.isDecimal(Float.valueOf(orderModel.corpEstimateFee + ""))) {
                ss = new SpannableString("￥" + StringUtils.getFinalPrice(Float.valueOf(orderModel.corpEstimateFee + "")));
            } else {
                ss = new SpannableString("￥" + (int) orderModel.corpEstimateFee);
            }
            ss.setSpan(new TextAppearanceSpan(this, R.style.text_rmb_style), 0, ss.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The ￥ sign is drawn at 13dp and the digits at 16dp over the base style; the string
            // starts with ￥, so rmpIndex is 0, and "￥23" gets 13dp on 0..1 and 16dp on 1..3.
            int rmpIndex = ss.toString().indexOf("￥");
            ss.setSpan(new AbsoluteSizeSpan(13, true), rmpIndex, rmpIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(16, true), rmpIndex + 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            taxiTypePrice.setText(ss);
            taxiTypePrice.setTypeface(bTP);
            if (!StringUtils.isEmpty(model.Photo)) {
                Picasso.with(this).load(model.Photo).placeholder(R.drawable.car_default).error(R.drawable.car_default).into(image);
            } else {
                image.setImageDrawable(getResources().getDrawable(R.drawable.car_default));
            }
            //设置一个临时的标识实现展开和收缩
            if (taxiIndex != taxiIndex2) {
                // First click on a row: taxiIndex2 is -1, so the row is expanded unconditionally;
                // any other row rebuilds collapsed.
                if (taxiIndex == i) {
                    productDetailLayout.removeAllViews();
                    if (orderModel.OrderProvider == 15) {
                        // Each comma-separated entry gives a title before its first "#" and a
                        // value after its first "/#", e.g. "Base#/#12.5" gives "Base" and "12.5";
                        // an entry with no "#" makes substring throw.
                        String[] priceDetaile = model.PriceDetail.split(",");
                        for (String aPriceDetaile : priceDetaile) {
                            View view1 = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                            TextView feeTitle = (TextView) view1.findViewById(R.id.fee_title);
                            TextView feeNumber = (TextView) view1.findViewById(R.id.fee_number);
                            String product = aPriceDetaile;
                            feeTitle.setText(product.substring(0, product.indexOf("#")));
                            feeNumber.setText(product.substring(product.indexOf("/#") + 2, product.length()));
                            productDetailLayout.addView(view1, LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            costState = true;
                            taxi_cost.setVisibility(View.VISIBLE);
                            icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                        }

                    }
                }
            } else {
                // Repeat click on the same row: costState decides, so clicking row 0 three times
                // expands, collapses and expands it again.
                if (taxiIndex == i) {
                    if (!costState) {
                        productDetailLayout.removeAllViews();
                        if (orderModel.OrderProvider == 15) {
                            String[] priceDetaile = model.PriceDetail.split(",");
                            for (String aPriceDetaile : priceDetaile) {
                                View view1 = LayoutInflater.from(this).inflate(R.layout.taxi_adjust_fee_item, null, false);
                                TextView feeTitle = (TextView) view1.findViewById(R.id.fee_title);
                                TextView feeNumber = (TextView) view1.findViewById(R.id.fee_number);
                                String product = aPriceDetaile;
                                feeTitle.setText(product.substring(0, product.indexOf("#")));
                                feeNumber.setText(product.substring(product.indexOf("/#") + 2, product.length()));
                                productDetailLayout.addView(view1, LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                costState = true;
                                taxi_cost.setVisibility(View.VISIBLE);
                                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_up_gray));
                            }
                        }
                    } else {
                        // Rows are re-inflated on every call, so collapsing mainly resets
                        // costState and the arrow for the next toggle.
                        productDetailLayout.removeAllViews();
                        costState = false;
                        icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down_gray));
                    }
                }
            }
            // The tag carries the row position into the click handler, which reads it back as an
            // Integer.
            taxi_product_btn.setTag(i);
            // A row becomes clickable only when PriceDetail holds a "#" after position 0; a null
            // PriceDetail throws here.
            if (model.PriceDetail.indexOf("#") > 0) {

                taxi_product_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking a different row clears taxiIndex2 so the rebuild expands it;
                        // clicking the same row copies the position into taxiIndex2 so the rebuild
                        // toggles it.
                        if (taxiIndex != (Integer) view.getTag()) {
                            taxiIndex2 = -1;
                        } else {
                            taxiIndex2 = (Integer) view.getTag();
                        }
                        taxiIndex = (Integer) view.getTag();
                        addProductListView();
                    }
                });
            }
            productListView.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Fills the adjustment fee list. With carServiceChargeShow and a non-empty zcAdjustFees, it
     * prepends a service-fee entry built from serviceFee and lists every entry; otherwise it shows
     * one total row with mTMCSalePrice. The inserted entry goes into the order model's own list,
     * so it is still there on a later call with the same model.
     */
    public void addAdjustFees() {
        mLayoutadjustFee.removeAllViews();
        if (orderModel.carServiceChargeShow && orderModel.zcAdjustFees != null && orderModel.zcAdjustFees.size() != 0) {
            final ZcAdjustFeesModel myModel = new ZcAdjustFeesModel();
            myModel.adjustValue = "差旅服务费";
            myModel.adjustNum = orderModel.serviceFee;
            orderModel.zcAdjustFees.add(0, myModel);
            for (ZcAdjustFeesModel model : orderModel.zcAdjustFees) {
                View view = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
                final TextView feeTitle = (TextView) view.findViewById(R.id.fee_title);
                TextView feeNumber = (TextView) view.findViewById(R.id.fee_number);
                feeTitle.setText(model.adjustValue);
                // Amounts are shown as stored with ￥ in front, e.g. adjustNum 5 becomes "￥5".
                feeNumber.setText("￥" + model.adjustNum);
                // An entry carrying the total label shows mTMCSalePrice instead of its own
                // adjustNum; a null adjustValue throws here.
                if (model.adjustValue.equals("总费用")) {
                    feeNumber.setText("￥" + orderModel.mTMCSalePrice);
                }
                mLayoutadjustFee.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

        } else {
            View view = getLayoutInflater().inflate(R.layout.taxi_adjust_fee_item, null, false);
            final TextView feeTitle = (TextView) view.findViewById(R.id.fee_title);
            TextView feeNumber = (TextView) view.findViewById(R.id.fee_number);
            feeTitle.setText("总费用");
            feeNumber.setText("￥" + orderModel.mTMCSalePrice);
            mLayoutadjustFee.addView(view, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * Affects the page only if called before onCreate, which checks orderModel; after that it just
     * replaces the model used by later actions.
     */
    public void setData(TaxiOrderModel taxiOrderModel) {
        this.orderModel = taxiOrderModel;
    }

    public void setOnProductDetailListener(OnProductDetailListener onProductDetailListener) {
        this.onProductDetailListener = onProductDetailListener;
    }

    public interface OnProductDetailListener {
        void onPodectDetail(TaxiOrderModel taxiOrderModel);
    }

    private void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "");
    }

    /**
     * Shows a single product in TaxiOrderProductDetailFragment: the fragment is first added hidden
     * with the slide_in_top animations, then shown in a second transaction with slide_in_bottom,
     * and a tap outside it removes it. commitAllowingStateLoss lets both commits go through even
     * after the activity state is saved, though they are not restored later.
     */
    public void addTaxiProductsDetailFragment(ZcProductsModel model) {
        ArrayList<ZcProductsModel> zcProducts = new ArrayList<>();
        zcProducts.add(model);
        final TaxiOrderProductDetailFragment fragment = new TaxiOrderProductDetailFragment();
        fragment.setSelectPruducts(zcProducts);
        fragment.setOnClickOutSideListener(new TaxiOrderProductDetailFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                removeTaxiProductsDetailFragment();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top)
                .add(R.id.product_detail_layout, fragment, "TaxiProductDetailFragment").hide(fragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0).show(fragment).commitAllowingStateLoss();
        // Set right after the commits, so the next back press removes the fragment instead of
        // leaving the page.
        isTaxiProductsDetailDown = true;
    }

    public void removeTaxiProductsDetailFragment() {
        // Finds the fragment by the tag used when adding it; if none is found, the flag stays as
        // it was.
        Fragment fragment = getFragmentManager().findFragmentByTag("TaxiProductDetailFragment");

        if (fragment != null) {
            // Hides with the slide_out_bottom exit animation, then removes the fragment in a
            // second transaction.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .hide(fragment).commitAllowingStateLoss();
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
            isTaxiProductsDetailDown = false;
        }
    }

    @Override
    public void onBackPressed() {
        mLocalBroadcastManager.unregisterReceiver(mReceiver);
        if (isTaxiProductsDetailDown) {
            removeTaxiProductsDetailFragment();
        } else if (index != null && index.equals("TaxiRouteActivity")) {
            Intent intent = new Intent(this, IndexActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reached through the binder's debounced listener; it only asks for confirmation, and the
     * request is sent from the dialog's positive button.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelTaxi() {
        showCanceOrderDialog();
    }

    private void showCanceOrderDialog() {
        MaterialDialog.Builder cancelOrderDialog = new MaterialDialog.Builder(this);
        cancelOrderDialog.title(R.string.hint);
        cancelOrderDialog.positiveText(R.string.ok);
        cancelOrderDialog.negativeText(R.string.cancel);
        cancelOrderDialog.negativeColorRes(R.color.blue);
        cancelOrderDialog.positiveColorRes(R.color.blue);
        cancelOrderDialog.content(getString(R.string.user_cancel));
        cancelOrderDialog.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                cancelTaxiOrder();
            }
        });
        cancelOrderDialog.show();
    }

    /**
     * Formats cost into the cancelCost string with String.format; confirming sets force and
     * resends the cancel.
     */
    private void showCanceOrderCostDialog(float cost) {
        MaterialDialog.Builder cancelOrderDialog = new MaterialDialog.Builder(this);
        cancelOrderDialog.title(R.string.hint);
        cancelOrderDialog.positiveText(R.string.ok);
        cancelOrderDialog.negativeText(R.string.cancel);
        cancelOrderDialog.negativeColorRes(R.color.blue);
        cancelOrderDialog.positiveColorRes(R.color.blue);
        cancelOrderDialog.content(String.format(getString(R.string.cancelCost), cost));
        cancelOrderDialog.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();
                force = true;
                cancelTaxiOrder();
            }
        });
        cancelOrderDialog.show();
    }

    /**
     * Sends the cancel request for SpecialId and does nothing when it is null. Long.parseLong
     * throws if SpecialId is not numeric. Code 0 ends the page with result 100 once the success
     * message auto-dismisses; code 24 from provider 19 swaps the progress dialog for a cost
     * dialog; any other code or error shows a failure message, which is empty when the error is
     * not a RequestErrorThrowable.
     */
    public void cancelTaxiOrder() {
        if (orderModel.SpecialId != null) {
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setMessage(getString(R.string.user_apply_cancel));
            progressDialog.show(getFragmentManager(), "");
            String signStr = URLHelper.TAXI_SERCRET + "&appkey=YOUR_APP_KEY&order_id=" + orderModel.SpecialId
                    + "&tp_customer_phone=" + userInfo.mobile;
            CancelOrderTimelyRequest request = new CancelOrderTimelyRequest();
            request.orderId = Long.parseLong(orderModel.SpecialId);
            request.tpCustomerPhone = userInfo.mobile;
            request.orderProvider = orderModel.OrderProvider;
            // force is true only after the user has accepted the cost dialog.
            if (force) {
                request.force = true;
            }
            request.sig = Base64.encode(MD5.md5(signStr.getBytes()).getBytes());
            TaxiBusinessHelper.cancelTaxiOrder(request).subscribe(new Action1<CancelOrderTimelyResponse>() {
                @Override
                public void call(CancelOrderTimelyResponse response) {
                    if (response.code == 0) {
                        progressDialog.loadSuccess(getString(R.string.cancel_order_success));
                        progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Result code 100 is set before finishing, so the caller can tell
                                // that the cancel succeeded.
                                setResult(100);
                                finish();
                            }
                        });
                    } else {
                        // Only OrderProvider 19 gets the cost confirmation for code 24; the
                        // progress dialog is dismissed first so the two dialogs do not overlap.
                        if (response.code == 24 && orderModel.OrderProvider == 19) {
                            progressDialog.dismissAllowingStateLoss();
                            showCanceOrderCostDialog(response.cost);
                        } else {
                            progressDialog.loadFailed(response.msg);
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    String errorMsg = "";
                    if (throwable instanceof RequestErrorThrowable) {
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        errorMsg = requestErrorThrowable.getMessage();
                    }
                    progressDialog.loadFailed(errorMsg);
                }
            });
        }
    }

    /**
     * Asks for confirmation, then opens the dialer with the driver's phone; ACTION_DIAL only fills
     * in the number, so no call permission is needed.
     */
    @OnClick(R.id.call_mobile)
    public void callDriver() {

        ViewHelper.OnPositiveBtnClickedListener listener = new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" + orderModel.DriverPhone));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);

            }
        };
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.taxi_driver_phone), listener).show();
    }

    /**
     * Same confirmation and dial flow as callDriver, built directly with MaterialDialog and with
     * an explicit cancel button.
     */
    private void showConfirmPhoneDialog(final String data) {
        MaterialDialog.Builder cancelOrderDialog = new MaterialDialog.Builder(this);
        cancelOrderDialog.title(R.string.hint);
        cancelOrderDialog.positiveText(R.string.ok);
        cancelOrderDialog.negativeText(R.string.cancel);
        cancelOrderDialog.negativeColorRes(R.color.blue);
        cancelOrderDialog.positiveColorRes(R.color.blue);
        cancelOrderDialog.content(getString(R.string.taxi_driver_phone));
        cancelOrderDialog.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                dialog.dismiss();

                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" + orderModel.DriverPhone));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);

            }
        });
        cancelOrderDialog.show();
    }

    @OnClick(R.id.pay_btn)
    public void payTaxi() {

        // The shown orderModel is passed on; the methods below read it both through this parameter
        // and through the field.
        showPayView(orderModel);
    }

    /**
     * Registers a pay result listener, then asks PayManager which payment methods this order
     * allows, passing expenseType == 1 as a boolean and 4 as its second argument. When isSuccess
     * is "T", the progress dialog gives way to a method picker; otherwise it shows errorMsg. A
     * successful payment re-adds the loading fragment with TAG, as onCreate does, and a failure
     * shows the returned code in a dialog.
     */
    private void showPayView(final TaxiOrderModel model) {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this, "获取支付方式");
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String code) {
                if (isSuccess) {


                    addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(TaxiOrderDetailActivity.this, R.color.blue));
                } else {
                    ViewHelper.buildNoTitleTextDialog(TaxiOrderDetailActivity.this, code).show();
                }
            }
        });
        payMananger.checkOrderCanPayWithPayString(orderModel.expenseType == 1, 4, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                if (response != null) {
                    // A null response shows the request's message as a failure.
                    if (response.isSuccess.equals("T")) {
                        progressDialog.dismissAllowingStateLoss();
                        //显示可以选择支付方式的dialog
                        ViewHelper.showSelectPayTypeDialog(TaxiOrderDetailActivity.this.getFragmentManager(), response,
                                new ViewHelper.OnListItemClickedListener() {
                                    @Override
                                    public void onListItemClicked(int pos, String data) {
                                        // Picker positions map to payment routes: 0 pre-deposit, 1
                                        // credit consume, 2 Alipay; any other position does
                                        // nothing.
                                        if (pos == 0)
                                            payMananger.doCorpPay("公司预存款账户支付", response.preDepositSMS,
                                                    response.preDepositPassword, orderModel.OrderId, "PreDeposit", 1);
                                        if (pos == 1)
                                            payMananger.doCorpPay("公司授信账户支付", response.creditConsumeSMS,
                                                    response.creditConsumePassword, orderModel.OrderId, "CreditConsume", 1);
                                        if (pos == 2) {
                                            //走支付宝
                                            payMananger.doALiPay(model.OrderId, 1, "Alipay");
                                        }
                                    }
                                });
                    } else {
                        progressDialog.loadFailed(errorMsg);
                    }
                } else {
                    progressDialog.loadFailed(errorMsg);
                }
            }
        });

    }

    /**
     * Swipe refresh shows the loading fragment again and stops the spinner at once, so the loading
     * fragment is the only progress indicator during the reload.
     */
    @Override
    public void onRefresh() {
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(TaxiOrderDetailActivity.this, R.color.blue));
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Dials the stored service number, read again at click time rather than taken from onCreate.
     */
    public void customer_service_click(View view) {

        ViewHelper.OnPositiveBtnClickedListener listener = new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" +
                        PreferencesKeeper.getTMCMobile(getApplicationContext())));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);

            }
        };
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), listener).show();
    }

    //重新叫车
    private void freshCallCar(YunBarPushModel pushModel) {
        // Only push action 4006 opens the dialog; its single confirm button just dismisses it, and
        // any other action is ignored.
        if (pushModel.action == 4006) {
            View view = LayoutInflater.from(this).inflate(R.layout.fresh_call_car_dialog, null, false);
            final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("司机因故取消订单，请重新叫车");
            builder.positiveText("确定");
            builder.positiveColorRes(R.color.blue);
            builder.customView(view, false);
            builder.callback(new MaterialDialog.ButtonCallback() {

                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    dialog.dismiss();
                }

            });
            MaterialDialog materialDialog = builder.build();
            materialDialog.show();
        }

    }
}
