/*
 * Shows one train ticket order in detail and lets the user pay, cancel, refund passengers, dial
 * customer service or open the linked approval. onCreate binds views, reads the order id from the
 * intent and adds a loading fragment. A bus string equal to TAG then triggers getTrainOrderDetail,
 * whose result is stored in orderModel and rendered by initData, which also decides which action
 * buttons are visible. Most later actions read orderModel, so they assume a load has finished.
 * Pay, cancel and refund each run a remote call and on success end the activity through
 * reloadListData, with result 22 or 100 depending on whether it was opened from the travel list.
 */
package com.quarovio.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.train.CancelOrderRequest;
import com.quarovio.android.business.train.CancelOrderResponse;
import com.quarovio.android.business.train.GetTrainOrdersRequest;
import com.quarovio.android.business.train.GetTrainOrdersResponse;
import com.quarovio.android.business.train.PortionRefundResponse;
import com.quarovio.android.business.train.TrainOrderItemModel;
import com.quarovio.android.business.train.TrainOrderPassengerModel;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.train.help.TrainBusinessHelper;
import com.quarovio.android.user.fragment.TrainCancelReasonDialog;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.user.viewModel.TrainDetailViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.RadioButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 火车票订单的详单界面
 */

public class TrainOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.order_id)
    TextView mTvOrderNumber;//订单号码
    @Bind(R.id.status)
    TextView mTvStatus;//订单状态
    @Bind(R.id.order_create_date)
    TextView mTvOrderDate;//订单日期
    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;//订单金额
    @Bind(R.id.number)
    TextView mTvTrainNumber;//车次
    @Bind(R.id.depart_station)
    TextView mTvFromStation;//起始站
    @Bind(R.id.arrive_station)
    TextView mTvToStation;//到达站
    @Bind(R.id.depart_time)
    TextView mTvDepartTime;//出发时间
    @Bind(R.id.date)
    TextView mTvDepartDate;//出发日期
    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;//到达时间

    @Bind(R.id.contactor)
    TextView mTvContact;//联系人
    @Bind(R.id.contactor_phone)
    TextView mTvContactorPhone;//联系人电话
    @Bind(R.id.serverfee_price)
    TextView mTvServiceFee;//服务费金额
    @Bind(R.id.serverfee_title)
    TextView mTvServerfeeTitle;//服务费标题
    @Bind(R.id.seat_name)
    TextView mTvSeatName;//票类型标题
    @Bind(R.id.price)
    TextView mTvPrice;//票类型对应的金额
    @Bind(R.id.tripManage_price)
    TextView mTvTripManagePrice;//差旅服务费
    @Bind(R.id.reason_seat)
    TextView mTvReasonSeat;//政策行

    @Bind(R.id.pay_btn)
    View mVPayBtn;//支付按钮
    @Bind(R.id.contactor_layout)
    View mVContactLayout;//联系人布局
    @Bind(R.id.cancel_btn)
    View mVCancelBtn;//取消订单按钮
    @Bind(R.id.refund_btn)
    View mVRefundBtn;//退票按钮

    @Bind(R.id.train_cost_layout)
    RelativeLayout mLayoutCost;//费用布局
    @Bind(R.id.serverfee_layout)
    RelativeLayout mLayoutServiceFee;//服务费布局
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;//乘车人布局
    @Bind(R.id.order_amount_layout)
    LinearLayout mLayoutOrderAmount;//订单金额布局
    @Bind(R.id.train_user_info_layout)
    LinearLayout mLayoutUserInfo;//联系人布局
    @Bind(R.id.passenger_layout)
    LinearLayout mLayoutPassenger;//乘车人
    @Bind(R.id.train_ticket_layout)
    LinearLayout mLayoutTicket;//车票信息布局
    @Bind(R.id.train_reason_layout)
    LinearLayout mLayoutTrainReason;//差旅开关布局
    @Bind(R.id.train_hint)
    TextView mTvTrainHint;//休息提示
    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;//政策行布局
    @Bind(R.id.seatType_layout)
    LinearLayout mLayoutSeatList;//座位类型布局
    @Bind(R.id.zde_reason_layout)
    ZDepthShadowLayout mLayoutZdeReason;//差旅政策布局
    @Bind(R.id.zde_travel_layout)
    ZDepthShadowLayout travelLayout;//差旅系统布局
    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;//差旅政策布局
    @Bind(R.id.reason_text)
    TextView travelReasonText;//差旅政策
    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;//备注布局
    @Bind(R.id.remark_text)
    TextView travelRemarkText;//差旅备注内容

    @Bind(R.id.approval_layout)
    ZDepthShadowLayout mZDApprovalLayout;//审批单布局
    @Bind(R.id.approval_person)
    TextView mTvApprovalPerson;//审批人
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;//审批状态

    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;
    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;  //订票备注

    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * TAG serves twice: it names the loading fragment added in onCreate and onRefresh, and it is
     * the bus string that onStringEvent answers by loading the order.
     */
    public static final String TAG = "TrainOrderDetailFragment";

    /**
     * Asset path of the bold typeface, which initData and addSeatType load with
     * Typeface.createFromAsset on every call.
     */
    private String fontPath = "Roboto-Bold.ttf";

    ScheduleItemViewModel viewModel;

    String orderId;
    /**
     * Holds the first item of the latest order query. It is null until the first successful load
     * and is replaced on each refresh.
     */
    TrainOrderItemModel orderModel;

    PayManager payMananger;
    /**
     * addSeatType builds this up as seat type, a space, the count and the R.string.zhang text for
     * each distinct seat type, with no separator between types.
     */
    String seatType = "";

    /**
     * Passengers ticked in the refund dialog. refund clears it before the dialog opens,
     * addRefundPerson adds and removes entries, and refundTicketOrder sends exactly this list.
     */
    ArrayList<TrainOrderPassengerModel> selectPassengerModel = new ArrayList<>();

    TrainDetailViewModel detailViewModel;
    /**
     * initData sets this to true once any passenger is outside statuses 7, 8, 10 and 11; nothing
     * in this class sets it back to false.
     */
    boolean isShowRefundBtn = false;
    boolean isTravelList; //是否为差旅列表进入的详情
    /**
     * Filled from the approval-id response and parsed as an int when the approval detail screen
     * opens.
     */
    private String approvalId; // 审批id

    @Nullable
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_detail_layout);
        // ButterKnife.bind must follow setContentView, because the binder looks views up in the
        // inflated content; every @Bind field is null before this call.
        ButterKnife.bind(this);
        this.setUpToolbar();
        getSupportActionBar().setTitle("");
        //因为5.0以下需要虚拟的占位view,所以5.0以上就不需要其他处理
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        View placeHolderView = findViewById(R.id.place_holder_view);

        // On API 21 and later the status bar is made transparent and content is laid out behind
        // it. The placeholder is then INVISIBLE, which keeps its space in the layout, whereas GONE
        // on older versions removes that space.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }

        payMananger = new PayManager(this);
        detailViewModel = new TrainDetailViewModel();
        // orderId and the travelList flag come from the launching intent. A missing travelList
        // extra reads as false, so back press and reload then use the non-travel result codes.
        orderId = getIntent().getStringExtra("orderId");
        isTravelList = getIntent().getBooleanExtra("travelList",false);
        //获取客服电话号码
        if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        // The loading fragment is added under TAG. onCreate never calls getTrainOrderDetail
        // itself; loading starts when the matching bus event arrives.
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Only a string event equal to TAG triggers a load; other strings on the bus are ignored.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if (TAG.equals(event)) {
            getTrainOrderDetail();
        }
    }

    /**
     * 获取火车票订单详情
     */
    private void getTrainOrderDetail() {
        // The query asks for page 1 with page size 50, filtered by Id = orderId, and only the
        // first returned item is used.
        GetTrainOrdersRequest request = new GetTrainOrdersRequest();
        request.page = 1;
        request.pageSize = 50;
        request.Id = orderId;

        TrainBusinessHelper.queryTrainOrders(request)
                .subscribe(new Action1<GetTrainOrdersResponse>() {
                    @Override
                    public void call(GetTrainOrdersResponse getTrainOrdersResponse) {
                        orderModel = getTrainOrdersResponse.items.get(0);
                        // The subscribe callback may run off the main thread, so rendering and
                        // removing the loading fragment are posted to the UI thread, with initData
                        // running first.
                        TrainOrderDetailActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData();
                                removeLoadingFragment();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A request error shows its code and message; any other failure, such as
                        // an empty item list, shows the default error.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            LoadingFragment mLoadingFragment = findLoadingFragment();
                            if (mLoadingFragment != null){
                                mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                            }
                        } else if (findLoadingFragment() != null) {
                            findLoadingFragment().showErrorView(0, "", false);
                        }
                    }
                });
    }

    /**
     * 将服务器日期转化为日期时间字符串
     */
    private String getDate(String date) {
        // Reads the text between the first '(' and the first ')' as epoch milliseconds, which
        // DateUtils.formatDateWithTime turns into display text. For example, "Date(1500000000000)"
        // gives the instant 1500000000000 ms. Input without a ')' throws from substring, and
        // non-numeric content throws NumberFormatException.
        String dateString = date.substring(date.indexOf("(") + 1, date.indexOf(")"));
        long lTime = Long.parseLong(dateString);
        Date createDate = new Date();
        createDate.setTime(lTime);
        return DateUtils.formatDateWithTime(createDate);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Fills every section of the screen from orderModel and sets the visibility of buttons,
        // cards and rows. It must run on the UI thread and only after orderModel is set. Status 1
        // is the only state that can get a pay button.
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number), orderModel.Id));
        mTvOrderNumber.setTypeface(bTP);
        boolean isExistPending = false;
        if (orderModel.status == 1) {//如果是待支付状态，获取本地数据库是否有阿里的支付流水
            RealmHelper realmHelper = new RealmHelper(this);
            // The lookup passes the order Id and 3. When a record is found, the status reads 支付待处理
            // and, further down, both pay and cancel are hidden even though the status is 1.
            isExistPending = realmHelper.isHasAliOrderPend(orderModel.Id, 3);
        }
        if (isExistPending) {//有支付流水号，代表支付处理中
            mTvStatus.setText("支付待处理");
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status), getOrderStatus(orderModel.status)));
        }
        // getDate runs twice on the same value; the shown date is that result with its last three
        // characters removed.
        mTvOrderDate.setText(getDate(orderModel.createTime).substring(0,getDate(orderModel.createTime).length()-3));
        String amount;
        // amount is parsed as a float. Whole values are cast to int, so 120.0 prints as 120;
        // values with a fraction go through StringUtils.getFinalPrice.
        float am = Float.valueOf(orderModel.amount);
        //判断是否需要保留小数点位数
        if (StringUtils.isDecimal(am)) {
            amount = String.format(getString(R.string.price_text_string), Float.valueOf(StringUtils.getFinalPrice(am)));
        } else {
            amount = String.format(getString(R.string.price_text_string), (int) am);
        }
        // The amount text is split at its first full-width colon. The one character after the
        // colon gets text_rmb_style, and everything after that gets text_price_style_amount.
        int startIndex = amount.indexOf("：");
        SpannableString ss = new SpannableString(amount);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), startIndex + 2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(ss);
        mTvOrderAmount.setTypeface(bTP);

        String tripManagePrices;
        // corpServiceFee is formatted the same way as the amount, but with a plain ￥ prefix; for
        // example, 30.0 gives "￥30".
        float corpSer = Float.valueOf(orderModel.corpServiceFee);
        if (StringUtils.isDecimal(corpSer)) {
            tripManagePrices = "￥" + StringUtils.getFinalPrice(corpSer);
        } else {
            tripManagePrices = "￥" + (int) corpSer;
        }
        // A "￥"-prefixed string has no full-width colon, so indexOf returns -1 and the span covers
        // index 0 to 1, exactly the ￥ sign. In "￥30", only "￥" gets the small style.
        int corpServiceIndex = tripManagePrices.indexOf("：");
        SpannableString corpServiceSpan = new SpannableString(tripManagePrices);
        corpServiceSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), corpServiceIndex + 1, corpServiceIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//把“ ￥ ”字符设置为小字体。
        mTvTripManagePrice.setText(corpServiceSpan);
        mTvTripManagePrice.setTypeface(bTP);

        // Train number, departure date and times, and both stations all come from the first
        // ticket; an order with no tickets fails here.
        mTvTrainNumber.setText(orderModel.tickets.get(0).trainNumber);
        mTvTrainNumber.setTypeface(bTP);
        String checkDate = getDate(orderModel.tickets.get(0).departDate);
        // Shows characters 5 to 9 of the formatted departure date, so that text must be at least
        // ten characters long.
        String result=checkDate.substring(5, 10);
        mTvDepartDate.setText(result);
        mTvDepartTime.setText(orderModel.tickets.get(0).departTime);
        mTvDepartTime.setTypeface(bTP);
        mTvArriveTime.setText(orderModel.tickets.get(0).arriveTime);
        mTvArriveTime.setTypeface(bTP);
        mTvFromStation.setText(orderModel.tickets.get(0).fromStation);
        mTvToStation.setText(orderModel.tickets.get(0).toStation);

        //添加乘车人
        addPassenger(orderModel.passengers);
        //添加座位类型
        addSeatType(orderModel.passengers);
        mTvContact.setText(orderModel.contactName);
        mTvContactorPhone.setText(orderModel.contactMobile);

        // With a service fee above zero, the fee row shows the fee. Otherwise that row is retitled
        // R.string.order_total and shows the order amount with the amount styling, and the
        // separate amount row is hidden, leaving one place that shows the amount.
        if (orderModel.serverFee > 0) {
            mLayoutServiceFee.setVisibility(View.VISIBLE);
            String tripManagePricess;
            float tripP = orderModel.serverFee;
            if (StringUtils.isDecimal(tripP)) {
                tripManagePricess = "￥" + StringUtils.getFinalPrice(tripP);
            } else {
                tripManagePricess = "￥" + (int) tripP;
            }
            int serverFeeIndex = tripManagePricess.indexOf("：");
            SpannableString serverFeeSpan = new SpannableString(tripManagePricess);
            serverFeeSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), serverFeeIndex + 1, serverFeeIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServiceFee.setText(serverFeeSpan);
            mTvServiceFee.setTypeface(bTP);
        } else {
            // Reuses amount and startIndex computed for the order amount above, so the same span
            // positions apply.
            SpannableString totalSpan = new SpannableString(amount);
            totalSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            totalSpan.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_amount), startIndex + 2, amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvServerfeeTitle.setText(R.string.order_total);
            mTvServiceFee.setText(totalSpan);
            mTvServiceFee.setTypeface(bTP);
            mLayoutOrderAmount.setVisibility(View.GONE);
        }

        // A non-empty rcCode is shown in the policy row; null or empty hides both the policy card
        // and its row.
        if (orderModel.tickets.get(0).rcCode != null && !orderModel.tickets.get(0).rcCode.equals("")) {
            mTvReasonSeat.setText(orderModel.tickets.get(0).rcCode);
        } else {
            mLayoutZdeReason.setVisibility(View.GONE);
            mLayoutReason.setVisibility(View.GONE);
        }

        // Pay shows only for status 1, cancel for status 1 or 2. The pending-payment check just
        // below runs after these and overrides both to hidden.
        if (orderModel.status == 1) {
            mVPayBtn.setVisibility(View.VISIBLE);
        } else {
            mVPayBtn.setVisibility(View.GONE);
        }
        if (orderModel.status == 1 || orderModel.status == 2) {
            mVCancelBtn.setVisibility(View.VISIBLE);
        } else {
            mVCancelBtn.setVisibility(View.GONE);
        }
        if (isExistPending) {//支付流水存在，代表支付处理中，没有支付按钮和取消按钮
            mVPayBtn.setVisibility(View.GONE);
            mVCancelBtn.setVisibility(View.GONE);
        }

        // The refund flag turns on at the first passenger not in statuses 7, 8, 10 or 11; for
        // example, statuses [7, 4] set it at the second passenger.
        for (TrainOrderPassengerModel model : orderModel.passengers) {
            if (!(model.status == 7 || model.status == 8 || model.status == 10 || model.status == 11)) {
                isShowRefundBtn = true;
                break;
            }
        }
        String ticketDate = orderModel.tickets.get(0).departDate;
        // The refund button is made visible or hidden only when the order status is 4, 10 or 11,
        // the provider is 0 and trainFortyTime reports more than 40 minutes before departure. In
        // every other case this method leaves its visibility unchanged.
        if (orderModel.status == 4 || orderModel.status == 10 || orderModel.status == 11) {

            if (orderModel.trainProvider == 0) {//距发车不足40分钟无退票按钮
                if (trainFortyTime(ticketDate)) {
                    if (isShowRefundBtn) {
                        mVRefundBtn.setVisibility(View.VISIBLE);
                    } else {
                        mVRefundBtn.setVisibility(View.GONE);
                    }
                }
            }
        }

            // The travel card hides when both travelCode and travelRemark are empty; otherwise
            // each of its two rows shows only if its own value is non-empty.
            if (StringUtils.isEmpty(orderModel.travelCode) && StringUtils.isEmpty(orderModel.travelRemark)) {
                travelLayout.setVisibility(View.GONE);
            } else {
                travelLayout.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(orderModel.travelCode)) {
                    travelReasonLayout.setVisibility(View.VISIBLE);
                    travelReasonText.setText(orderModel.travelCode);
                } else {
                    travelReasonLayout.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(orderModel.travelRemark)) {
                    travelRemarkLayout.setVisibility(View.VISIBLE);
                    travelRemarkText.setText(orderModel.travelRemark);
                } else {
                    travelRemarkLayout.setVisibility(View.GONE);
                }
            }


        // Remark texts and titles are set unconditionally; the checks below then hide whatever is
        // empty.
        remarkOne.setText(orderModel.moreRemarkOne);
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);



        remarkTitleOne.setText(orderModel.noteTooLTipOne);
        remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
        remarkTitleThree.setText(orderModel.noteTooLTipThree);
        //订票备注，文字、文字标题、容器，三者显示处理。
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne)
                || StringUtils.isEmpty(orderModel.moreRemarkOne)) {
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipTwo) || StringUtils.isEmpty(orderModel.moreRemarkTwo)) {
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipThree) || StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        // A row needs both its title and its text, and the whole card hides when all three titles
        // are empty or all three texts are empty. For example, with only title one and text one
        // set, row one stays visible, rows two and three hide, and the card stays.
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne)
                && StringUtils.isEmpty(orderModel.noteTooLTipTwo)
                && StringUtils.isEmpty(orderModel.noteTooLTipThree)) {
            remarkView.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.moreRemarkOne)
                && StringUtils.isEmpty(orderModel.moreRemarkTwo)
                && StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }
        // This must follow the button logic because it reads the final visibility of pay and
        // refund. The hint shows only when one of them is visible and hintShow reports the night
        // window.
        if ((mVPayBtn.getVisibility() == View.VISIBLE || mVRefundBtn.getVisibility() == View.VISIBLE) && hintShow()) {
            mTvTrainHint.setVisibility(View.VISIBLE);
        } else {
            mTvTrainHint.setVisibility(View.GONE);
        }

        // isApproalOrder selects the approval card, which is filled from approalPerson and
        // approvalStatusStr.
        if (orderModel.isApproalOrder) {// 是 审批单
            mTvApprovalPerson.setText(orderModel.approalPerson);
            mTvApprovalStatus.setText(orderModel.approvalStatusStr);
            mZDApprovalLayout.setVisibility(View.VISIBLE);
        } else {
            mZDApprovalLayout.setVisibility(View.GONE);
        }
        // The button tag carries the loaded model so payTrain can read it from the clicked view;
        // each refresh replaces it with the new model.
        mVPayBtn.setTag(orderModel);
    }

    @Override
    public void onBackPressed() {
        // When opened from the travel list, back sets result 12 and finishes; otherwise the
        // default back behaviour runs and no result is set here.
        if (isTravelList) {
            setResult(12);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 添加座位类型
     */
    private void addSeatType(ArrayList<TrainOrderPassengerModel> passengers) {
        // Groups passengers by realSeatType and, for each group, writes the seat label with its
        // count and the unit price into the summary views. For example, seat types [A, B, A] first
        // give entries (A, 2), (B, 1), (A, 2), and the duplicate pass leaves (A, 2), (B, 1).
        // mTvSeatName and mTvPrice then end up showing B, the last group, while seatType collects
        // both groups.
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        int size = passengers.size();
        int seatCount = 0;
        ArrayList<TrainOrderPassengerModel> seatTypeList = new ArrayList<TrainOrderPassengerModel>();
        // Each passenger is compared with every passenger, itself included, so each count is at
        // least 1; the count is stored in the new model's id field.
        for (TrainOrderPassengerModel m : passengers) {
            for (TrainOrderPassengerModel m1 : passengers) {
                if (m.realSeatType.equals(m1.realSeatType)) { //判断是否相等
                    seatCount++;//相同座位数量+1；

                }
            }
            TrainOrderPassengerModel model = new TrainOrderPassengerModel();
            model.id = seatCount;
            model.realSeatType = m.realSeatType;
            model.realUnitPrice = m.realUnitPrice;
            seatTypeList.add(model);
            seatCount = 0;
        }
        //去除重复的座位类型，暂时没处理已删除的
        for (int i = 0; i < seatTypeList.size() - 1; i++) {
            // Walking j downward from the end means removing index j never shifts the positions
            // still to be checked, and the first entry of each seat type is the one kept.
            for (int j = seatTypeList.size() - 1; j > i; j--) {
                if (seatTypeList.get(j).realSeatType.equals(seatTypeList.get(i).realSeatType)) {
                    seatTypeList.remove(j);
                }
            }
        }
        //把座位添加到布局
        for (TrainOrderPassengerModel m : seatTypeList) {
            // The inflated item is added to mLayoutSeatList unchanged, and that list is hidden
            // right after. The visible values are the ones written into mTvSeatName and mTvPrice.
            View view = getLayoutInflater().inflate(R.layout.orderdetail_train_seat_item, null, false);
            String text = m.realSeatType + "  " + m.id + getString(R.string.zhang);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The final two characters of the label take the color black_9.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), text.length() - 2, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
            mTvSeatName.setText(style);

            String myPrice;
            float realUnit = m.realUnitPrice;
            if (StringUtils.isDecimal(realUnit)) {
                myPrice = "￥" + StringUtils.getFinalPrice(realUnit);
            } else {
                myPrice = "￥" + (int) realUnit;
            }
            int startIndex = myPrice.indexOf("：");
            SpannableString ss = new SpannableString(myPrice);
            ss.setSpan(new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style), startIndex + 1, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvPrice.setText(ss);
            mTvPrice.setTypeface(bTP);
            mLayoutSeatList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLayoutSeatList.setVisibility(View.GONE);
            seatType = seatType + m.realSeatType + " " + m.id + getString(R.string.zhang);
        }
    }

    @SuppressLint("InflateParams")
    private void addPassenger(ArrayList<TrainOrderPassengerModel> passengers) {
        // Clearing the list first means a refresh rebuilds the rows instead of appending to them;
        // one row is then inflated per passenger, in list order.
        mLayoutPassengerList.removeAllViews();
        TrainOrderPassengerModel passenger;
        int i = ((int) (getResources().getDimensionPixelSize(R.dimen.default_padding) * 4.4));

        int count = passengers.size();
        for (int position = 0; position < count; position++) {
            passenger = passengers.get(position);
            View view = getLayoutInflater().inflate(R.layout.train_order_passenger_item, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView cardName = (TextView) view.findViewById(R.id.card_name);
            TextView cardNumber = (TextView) view.findViewById(R.id.card_number);
            TextView message = (TextView) view.findViewById(R.id.message);
            TextView seatType = (TextView) view.findViewById(R.id.seat_type);
            TextView info = (TextView) view.findViewById(R.id.info);
            String infoText = "";
            View line = view.findViewById(R.id.line);
            // For passenger statuses 7, 8, 10 and 11, the name gets a second line with the
            // getOrderStatus text, colored black_9 from the line break to the end. For example,
            // status 7 shows the name with R.string.already_refund_ticket below it.
            if (passenger.status == 7 || passenger.status == 10 || passenger.status == 8 || passenger.status == 11) {
                String text = passenger.passengerName + "\n" + getOrderStatus(passenger.status);
                int index = text.indexOf("\n");
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_9)), index, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);//设置指定位置文字的颜色
                name.setText(style);
            } else {
                name.setText(passenger.passengerName);
            }
            // isSend 0 shows the booking-SMS line with the passenger's mobile; any other value
            // shows the no-SMS text.
            message.setText(passenger.isSend == 0 ? "发送预定短信,手机号码：" + passenger.passengerMobile : "不发预定送短信");// 乘车人短信标识
            if (count == 0) {
                cardNumber.setText(passenger.cardTypeName);
                cardNumber.setText(passenger.cardTypeNumber);
            } else {
                seatType.setText(passenger.realSeatType + " " + (passenger.seatNo != null ? passenger.seatNo : ""));
                cardNumber.setText(passenger.cardTypeName + " " + passenger.cardTypeNumber);
            }
            // The divider is hidden only on the last row.
            if (position == (count - 1)) {
                line.setVisibility(View.GONE);
            }
            // 乘车人信息添加 ---- CostCenter 属性(成本中心)
            if (!TextUtils.isEmpty(passenger.customizeItem1) && "PUB".equals(orderModel.expensesType)) {
                // The cost-centre line appears only when customizeItem1 is non-empty and the
                // order's expensesType is "PUB"; otherwise the info view is hidden.
                infoText = infoText + String.format(getString(R.string.train_cost_center), passenger.customizeItem1);
                info.setText(infoText);
            } else {
                info.setVisibility(View.GONE);
            }

            mLayoutPassengerList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * 解析订单状态
     *
     * @param status 订单状态
     * @return 结果
     */
    private String getOrderStatus(int status) {
        // Codes 1, 2 and 4 through 11 map to string resources, and 12 maps to the fixed text 待审批.
        // Code 3 and any other unlisted code return an empty string.
        String string = "";
        switch (status) {
            case 1:
                string = getString(R.string.wait_pay);
                break;
            case 2:
                string = getString(R.string.already_pay);
                break;
            case 4:
                string = getString(R.string.already_out_ticket1);
                break;
            case 8:
                string = getString(R.string.refund_handle_ing);
                break;
            case 7:
                string = getString(R.string.already_refund_ticket);
                break;
            case 9:
                string = getString(R.string.buy_ticket_failed);
                break;
            case 6:
                string = getString(R.string.already_cancel);
                break;
            case 5:
                string = getString(R.string.cancel_handle_ing);
                break;
            case 10:
                string = getString(R.string.refund_part_ticket);
                break;
            case 11:
                string = getString(R.string.refund_part_ticket_handle_ing);
                break;
            case 12:
                string = "待审批";
                break;
        }
        return string;
    }

    @OnClick(R.id.pay_btn)
    public void payTrain(View v) {
        // The model is read from the view tag set at the end of initData, not from orderModel.
        TrainOrderItemModel model = (TrainOrderItemModel) v.getTag();
        showPayView(model);
    }

    @OnClick(R.id.refund_btn)
    public void refund(View view) {
        // selectPassengerModel outlives the dialog, so clearing it here makes each opening start
        // with no passenger ticked.
        selectPassengerModel.clear();
        onCreateRefundDialog(orderModel.passengers).show();
    }

    @OnClick(R.id.cancel_btn)
    public void cancel(View view) {
        // The reason chosen in the dialog is passed straight to cancelOrder.
        TrainCancelReasonDialog dialog = new TrainCancelReasonDialog();
        dialog.setOnSelectedListener(new TrainCancelReasonDialog.OnSelectedListener() {
            @Override
            public void OnSelected(String reason) {
                cancelOrder(reason);
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    /**
     * 跳转审批详情
     */
    @OnClick(R.id.intent_approval_order)
    public void intentApprovalOrder() {
        // The approval id is fetched first; the detail screen opens from the progress dialog's
        // dismiss listener in getApprovalId.
        getApprovalId();
    }
    /**
     * 弹出支付界面
     */
    private void showPayView(final TrainOrderItemModel model) {
        // Registers a result listener on payMananger, then asks which payment methods the order
        // allows, passing whether expensesType is "PUB" and the value 3.
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this, "获取支付方式");
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMsg) {
                // On success, pay and cancel are hidden before reloadListData finishes the
                // activity; a failure shows errorMsg in a dialog and leaves the screen as it is.
                if (isSuccess) {
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    reloadListData();
                } else {
                    String title = errorMsg;
                    ViewHelper.buildNoTitleTextDialog(TrainOrderDetailActivity.this, title).show();
                }
            }
        });
        payMananger.checkOrderCanPayWithPayString(orderModel.expensesType.equals("PUB"), 3, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                if (response != null) {
                    // Success is detected by the exact message text "操作成功"; any other message
                    // shows as a failure. A null response shows its message as a failure.
                    if (errorMsg.equals("操作成功")) {
                        progressDialog.dismissAllowingStateLoss();
                        // If third party, credit consume and pre-deposit are all unsupported, only
                        // a no-permission message shows; if any one is supported, the selection
                        // dialog opens.
                        if (!response.isSupportThirdParty && !response.isSupportCreditConsume && !response.isSupportPreDeposit) {
                            //无支付权限
                            ViewHelper.buildNoTitleTextDialog(TrainOrderDetailActivity.this, "您暂无任何支付权限，如有疑问请联系管理员").show();
                        } else {
                            //显示支付dialog
                            ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                                @Override
                                public void onListItemClicked(int pos, String value) {
                                    // List positions map to payment routes. Position 0 is
                                    // pre-deposit and 1 is credit consume, each with its SMS and
                                    // password flags from the response and orderModel.Id. Position
                                    // 2 is Alipay, using the tag model's Id.
                                    if (pos == 0) {
                                        payMananger.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, orderModel.Id, "PreDeposit", 1);
                                    }
                                    if (pos == 1) {
                                        payMananger.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, orderModel.Id, "CreditConsume", 1);

                                    }
                                    if (pos == 2) {
                                        payMananger.doALiPay(model.Id, 1, "Alipay");
                                    }
                                }
                            });
                        }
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
     * 取消订单
     */
    private void cancelOrder(String reason) {


        // A progress dialog covers the request, which carries the order id and the chosen reason.
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");

        CancelOrderRequest request = new CancelOrderRequest();
        request.orderID = orderModel.Id;
        request.cancelReason = reason;

        TrainBusinessHelper.cancelOrder(request)
                .subscribe(new Action1<CancelOrderResponse>() {
                    @Override
                    public void call(CancelOrderResponse cancelOrderResponse) {
                        // A non-empty errorCode in the reply marks failure even though the call
                        // itself returned, and errorMsg is then shown.
                        if (!StringUtils.isEmpty(cancelOrderResponse.errorCode)){
                            dialog.loadFailed(cancelOrderResponse.errorMsg);
                        }else {
                            dialog.loadSuccess(getString(R.string.cancel_order_success));
                            // The dismiss listener is attached after loadSuccess. Once the success
                            // dialog dismisses itself, the buttons are hidden and the activity
                            // finishes.
                            dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    mVCancelBtn.setVisibility(View.GONE);
                                    mVPayBtn.setVisibility(View.GONE);
                                    reloadListData();
                                }
                            });
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String errorMsg = "";
                        // A request error is shown twice: in an ErrorInfoDialog and as the
                        // progress dialog's failure text. Any other throwable fails the progress
                        // dialog with an empty message.
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable)throwable;
                            showErrorDialog(error.getMessage());
                            errorMsg = error.getMessage();
                        }
                        dialog.loadFailed(errorMsg);
                    }
                });

    }

    /**
     * 取消订单失败弹框
     */
    private void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "'");
    }

    /**
     * 刷新数据
     */
    private void reloadListData() {
        // Sets result 22 for the travel list and 100 otherwise, then finishes the activity.
        if (isTravelList){
            setResult(22);
        }else {
            setResult(100);
        }
        finish();
    }

    /**
     * 创建退票弹框
     *
     * @param passengers 乘车人
     */
    public Dialog onCreateRefundDialog(ArrayList<TrainOrderPassengerModel> passengers) {
        // Reuses the flight refund dialog layout with its bottom text and remark box hidden; only
        // its passenger list is used, filled by addRefundPerson.
        View view = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog, null, false);
        TextView refundBottom = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);
        refundBottom.setVisibility(View.GONE);
        EditText remark = (EditText) view.findViewById(R.id.remark_reason_edit);
        remark.setVisibility(View.GONE);
        LinearLayout passengerListRadio = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        addRefundPerson(passengerListRadio, passengers);

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                // With nothing ticked, an error dialog shows. Otherwise the refund request goes
                // out with the order's total passenger count, not the number ticked.
                super.onPositive(dialog);
                //提交申请
                if (selectPassengerModel.size() == 0) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_return_error));
                    errorDialog.show(getFragmentManager(), "");
                } else {
                    refundTicketOrder(dialog, passengers.size());
                }
            }
        });
        return builder.build();
    }

    /**
     * 添加退票乘车人
     */
    public void addRefundPerson(LinearLayout passengerListRadio, final ArrayList<TrainOrderPassengerModel> passengers) {
        // Lists only passengers outside statuses 7, 8, 10 and 11, the same set that turns
        // isShowRefundBtn on.
        passengerListRadio.removeAllViews();
        for (final TrainOrderPassengerModel model : passengers) {
            if (!(model.status == 7 || model.status == 8 || model.status == 10 || model.status == 11)) {
                View passengerItemView = LayoutInflater.from(this).inflate(R.layout.train_refund_item, null, false);
                TextView passengerName = (TextView) passengerItemView.findViewById(R.id.passenger_name);
                final RadioButton checkBox = (RadioButton) passengerItemView.findViewById(R.id.check_box);
                View content = passengerItemView.findViewById(R.id.content);
                passengerName.setText(model.passengerName);

                passengerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap toggles the passenger's membership in selectPassengerModel and
                        // then rebuilds the whole list, so that list, not the checkbox, decides
                        // each row's tick.
                        if (checkBox.isChecked()) {
                            checkBox.setChecked(false);
                            selectPassengerModel.remove(model);
                        } else {
                            checkBox.setChecked(true);
                            selectPassengerModel.add(model);
                        }
                        addRefundPerson(passengerListRadio, passengers);
                    }
                });

                // On every rebuild, the tick is restored from selectPassengerModel.
                if (selectPassengerModel.contains(model)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                passengerListRadio.addView(passengerItemView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * 申请退票接口
     */
    private void refundTicketOrder(final Dialog dialog, final int passengersCount) {
        // Sends selectPassengerModel through detailViewModel.portionRefundTicketOrder behind a
        // progress dialog; both outcomes close the refund dialog first.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");
        detailViewModel.portionRefundTicketOrder(selectPassengerModel)
                .subscribe(new Action1<PortionRefundResponse>() {
                    @Override
                    public void call(PortionRefundResponse portionRefundResponse) {
                        dialog.dismiss();
                        String passengerNames = "";
                        // Each selected name is followed by a space, so passengers X and Y give "X
                        // Y " before the user_refund_access text.
                        for (TrainOrderPassengerModel passengerModel : selectPassengerModel) {
                            passengerNames = passengerNames + passengerModel.passengerName + " ";
                        }
                        progressDialog.loadSuccess(passengerNames + getString(R.string.user_refund_access));
                        progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // passengersCount is the order's full passenger count, so the
                                // refund button is hidden here only for single-passenger orders.
                                // The activity then finishes through reloadListData.
                                if (passengersCount == 1) {
                                    mVRefundBtn.setVisibility(View.GONE);
                                }
                                reloadListData();
                            }
                        });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String errorMsg = "";
                        dialog.dismiss();
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                            errorMsg = error.getMessage();
                        }
                        progressDialog.loadFailed(errorMsg);
                    }
                });
    }

    /**
     * 判断距发车时间是否超过了40分钟，决定是否显示退票按钮
     */
    private boolean trainFortyTime(String ticketDate) {
        // Builds the departure moment from the date in ticketDate and the first ticket's
        // departTime, then reports whether more than 40 whole minutes remain. The text between the
        // brackets is read as epoch milliseconds and formatted by DateUtils.getDateFromLong2.
        Long date = Long.parseLong(ticketDate.substring(ticketDate.indexOf("(") + 1, ticketDate.indexOf(")")));
        String dateFromLong2 = DateUtils.getDateFromLong2(date);
        // The last eight characters of that text are replaced with departTime plus ":00", and the
        // result must parse as yyyy-MM-dd HH:mm:ss. For example, a departTime of 08:30 gives a
        // string ending "08:30:00".
        String ticketTime = dateFromLong2.substring(0, dateFromLong2.length() - 8) + orderModel.tickets.get(0).departTime + ":00";
        // 格式化时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // If parsing fails, the exception is printed and timeLong stays 0. The difference is then
        // large and negative, and the method returns false.
        Long timeLong = 0l;
        try {
            Date date1 = format.parse(ticketTime);
            timeLong = date1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (System.currentTimeMillis() >= timeLong) {
        }


        boolean isVisible = false;

        // Integer division truncates. 45 minutes ahead gives 2700 s, 45 minutes and true. 40
        // minutes 59 seconds gives 2459 s, 40 minutes and false, because the test is strictly
        // greater than 40. A departure already past gives a negative count.
        Long between = (timeLong - System.currentTimeMillis()) / 1000;//除以1000是为了转换成秒

        Long minute = between / 60;//转换成分钟

        if (minute > 40) {//大于40分钟才可以退票
            isVisible = true;
        }
        return isVisible;
    }

    @Override
    public void onRefresh() {
        // Refresh puts the loading fragment back under TAG and stops the swipe spinner at once, so
        // the loading fragment shows progress while getTrainOrderDetail runs.
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.train_normal_color));
        swipeRefreshLayout.setRefreshing(false);
        getTrainOrderDetail();
    }

    /**
     * A confirmation dialog comes first. ACTION_DIAL opens the dialer with the stored number
     * filled in but does not place the call, and the number is read again at tap time.
     */
    public void customer_service_click(View target) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), new
                ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (PreferencesKeeper.getTMCMobile(getApplicationContext()))));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        TrainOrderDetailActivity.this.startActivity(intent);
                    }
                }).show();
    }

    /**
     * 判断当前时刻是否在 22:00~7:00 之间
     */
    private boolean hintShow() {
        // The window wraps midnight, so the result is true when the current time is at or after
        // 22:00 or at or before 7:00, both ends inclusive, comparing values from
        // DateUtils.convertTimeStrToMinute.
        long time = System.currentTimeMillis();
        int currentTime = DateUtils.convertTimeStrToMinute(DateUtils.getDateFromLongMMHH(time));
        int standardTime = DateUtils.convertTimeStrToMinute("22:00");
        int finishTime = DateUtils.convertTimeStrToMinute("7:00");
        return currentTime >= standardTime || currentTime <= finishTime;
    }

    /**
     * 获取审批id接口
     */
    private void getApprovalId() {
        // The dismiss listener is set before the request, so the auto-dismiss after loadSuccess
        // opens TrainApprovalDetailActivity with approvalId parsed as an int. The user cannot
        // cancel the dialog while waiting.
        final ProgressDialog dialog = new ProgressDialog();

        dialog.setCancelable(false);
        dialog.setMessage("正在获取审批详情");
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(TrainOrderDetailActivity.this, TrainApprovalDetailActivity.class);
                intent.putExtra("approvalId", Integer.parseInt(approvalId));
                startActivity(intent);
            }
        });

        dialog.show(getFragmentManager(), "");
        GetApprovalIDByOrderIDRequest request = new GetApprovalIDByOrderIDRequest();
        request.orderId = orderModel.Id;
        CommonBusinessHelper.getApprovalIDByOrderID(request)
                .subscribe(new Action1<GetApprovalIDByOrderIDResponse>() {
                    @Override
                    public void call(GetApprovalIDByOrderIDResponse response) {
                        approvalId = response.orderResult;
                        // An id counts as found only if it is non-empty and does not contain
                        // "Error"; otherwise the fixed failure text is shown.
                        if (!StringUtils.isEmpty(approvalId) && !approvalId.contains("Error")) {
                            dialog.loadSuccess(getString(R.string.login_tip_success));
                        } else {
                            dialog.loadFailed("获取审批订单失败");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Non-request errors show the generic failure text.
                        String errorMsg = "获取审批订单失败";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            errorMsg = requestErrorThrowable.getMessage();
                        }
                        dialog.loadFailed(errorMsg);
                    }
                });
    }
}
