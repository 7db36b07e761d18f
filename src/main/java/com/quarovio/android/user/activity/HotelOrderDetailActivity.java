/*
 * Shows one hotel order's details and lets the user pay for it, cancel it, call about it or open
 * its approval. onCreate binds views, reads the isApproval and travelList extras, then fetches the
 * order by the orderId extra. The success callback stores the first returned order in orderModel,
 * tags the pay button with it and posts to mHandler, which runs initData on the main thread to
 * fill every view and remove the loading fragment. Successful payment or cancellation closes the
 * screen with result 100, or 22 when opened from a travel list; back from a travel list returns
 * 12. orderModel and lastTime are shared state read by initData and the click handlers, so those
 * handlers assume the order has loaded.
 */
package com.quarovio.android.user.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.hotel.CancelHotelOrderResponse;
import com.quarovio.android.business.hotel.GetHotelOrdersRequest;
import com.quarovio.android.business.hotel.GetHotelOrdersResponse;
import com.quarovio.android.business.hotel.HotelOrderGuest;
import com.quarovio.android.business.hotel.HotelOrderModel;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.hotel.activity.HotelDetailActivity;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.fragment.HotelCancelReasonDialog;
import com.quarovio.android.user.viewModel.HotelDetailViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import rx.functions.Action1;

/**
 * Implements OnRefreshListener so the pull-to-refresh gesture can reload the order. onCreate
 * registers this activity as the listener.
 */
public class HotelOrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used as the tag of the loading fragment, which is added in onCreate and again in onRefresh.
     */
    public static final String TAG = "HotelOrderDetailFragment";
    /**
     * Null until the detail request returns. initData and the pay, cancel, detail-page and
     * approval handlers all read it, so they depend on the load having completed.
     */
    HotelOrderModel orderModel;
    HotelDetailViewModel detailViewModel;
    /**
     * Comes from the isApproval extra. When true, the pay and cancel buttons are hidden both in
     * onCreate and in initData, since initData would otherwise show them again.
     */
    boolean isApproval;
    /**
     * Comes from the travelList extra. It selects result 12 on back and 22 in reloadListData,
     * instead of normal back handling and 100.
     */
    boolean isTravelList;
    /**
     * The cancellation deadline in milliseconds, parsed in initData from lastCancelTime. It stays
     * 0 when that field is null, which makes the time-limited check in cancelBtnControl fail.
     */
    long lastTime = 0;
    /**
     * Set at the end of initData to whether oTAType is 50, and passed to the hotel detail page. It
     * only means something after the first render.
     */
    boolean isBusHotel = false;
    @Bind(R.id.order_id)
    TextView mTvOrderNumber;
    @Bind(R.id.status)
    TextView mTvStatus;
    @Bind(R.id.order_amount)
    TextView mTvOrderAmount;
    @Bind(R.id.hotel_name)
    TextView mTvHotelName;
    @Bind(R.id.hotel_time)
    TextView mTvHotelTime;
    @Bind(R.id.date)
    TextView mTvCheckDate;
    @Bind(R.id.nights)
    TextView mTvNights;
    @Bind(R.id.room_name)
    TextView mTvRoomName;
    @Bind(R.id.room_number)
    TextView mTvRoomNum;
    @Bind(R.id.contactor)
    TextView mTvContactText;
    @Bind(R.id.contactor_mobile)
    TextView mTvContactorMobile;
    @Bind(R.id.service_fee_title)
    TextView mTvServiceFeeTitle;
    @Bind(R.id.service_fee_price)
    TextView mTvServiceFee;
    @Bind(R.id.order_create_date)
    TextView mTvOrderCreateTime;
    @Bind(R.id.arrive_time)
    TextView mTvArriveTime;
    @Bind(R.id.single_price)
    TextView mTvsinglePriceDay;
    @Bind(R.id.hotel_address)
    TextView mTvHotelAddress;
    @Bind(R.id.reason_price)
    TextView mTvReasonPrice;
    @Bind(R.id.hotel_layout)
    View mVHotel;
    @Bind(R.id.pay_btn)
    PaperButton mVPayBtn;
    @Bind(R.id.cancel_btn)
    PaperButton mVCancelBtn;
    @Bind(R.id.null_view)
    View mViewnull;
    @Bind(R.id.consumer_list)
    LinearLayout mLayoutConsumerList;
    @Bind(R.id.hotle_cost_layout)
    LinearLayout mLayoutCost;
    @Bind(R.id.hotel_state_layout)
    LinearLayout mLayoutState;
    @Bind(R.id.hotel_user_info_layout)
    LinearLayout mLayoutUserInfo;
    @Bind(R.id.reason_layout)
    LinearLayout mLayoutReason;
    @Bind(R.id.reason_and_travel_remark_layout)
    ZDepthShadowLayout mZDReasonAndTravelRemarkLayout;
    @Bind(R.id.service_fee_layout)
    RelativeLayout mLayoutServiceFee;
    @Bind(R.id.remarkOne)
    TextView remarkOne;
    @Bind(R.id.remarkTwo)
    TextView remarkTwo;
    @Bind(R.id.remarkThree)
    TextView remarkThree;
    @Bind(R.id.remark_view)
    ZDepthShadowLayout remarkView;
    @Bind(R.id.hotel_phone_layout)
    RelativeLayout mHotelPhoneLayout;
    @Bind(R.id.phone_number_view)
    TextView mPhoneNumberText;
    @Bind(R.id.remarkTitle_one)
    TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two)
    TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three)
    TextView remarkTitleThree;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    @Bind(R.id.travel_reason_layout)
    LinearLayout travelReasonLayout;
    @Bind(R.id.travel_reason_text)
    TextView travelReasonText;
    @Bind(R.id.travel_remark_layout)
    LinearLayout travelRemarkLayout;
    @Bind(R.id.travel_remark_text)
    TextView travelRemarkText;
    @Bind(R.id.hotel_hint)
    TextView mTvHotelHint;
    @Bind(R.id.breakfast)
    TextView mTvBreakfast;
    @Bind(R.id.amount_layout)
    LinearLayout mLayoutAmountLayout;
    @Bind(R.id.approval_layout)
    ZDepthShadowLayout mZDApprovalLayout;
    @Bind(R.id.approval_person)
    TextView mTvApprovalPerson;
    @Bind(R.id.approval_status)
    TextView mTvApprovalStatus;
    @Bind(R.id.room_require_text)
    TextView roomRequireText;
    @Bind(R.id.other_room_require_text)
    TextView otherRoomRequireText;
    @Bind(R.id.status_remind)
    TextView remindText;
    /**
     * Written by the approval-id response and read by the dismiss listener in getApprovalId, which
     * parses it as an int.
     */
    private String approvalId;
    /**
     * The reason dialog reports a zero-based index. Adding one makes the first reason code 1, so
     * picking the third entry sends reason 3 to cancelOrder.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelHotel() {
        HotelCancelReasonDialog dialog = new HotelCancelReasonDialog();
        dialog.setOnSelectedListener(new HotelCancelReasonDialog.OnSelectedListener() {
            @Override
            public void OnSelected(int index) {
                cancelOrder(index + 1);
            }
        });
        dialog.show(this.getFragmentManager(), "");

    }
    /**
     * Passes the loaded order's hotel id, name and address, plus isBusHotel, to the detail page.
     * orderModel must already be set, which holds once initData has run.
     */
    @OnClick(R.id.hotel_layout)
    public void toDetailPage(){
        Intent intent = new Intent(this, HotelDetailActivity.class);
        intent.putExtra("id",orderModel.hotelId);
        intent.putExtra("name", orderModel.hotelName);
        intent.putExtra("address", orderModel.hotelAddress);
        intent.putExtra("isBusHotel", isBusHotel);
        startActivity(intent);
    }
    /**
     * The tag is the order set on the pay button in getHotelOrderDetail. Before that it is null,
     * and showPayView reads model.feeType straight away.
     */
    @OnClick(R.id.pay_btn)
    public void payHotel(View view) {
        HotelOrderModel model = (HotelOrderModel) view.getTag();
        showPayView(model);
    }
    /**
     * After confirmation, opens the dialer with the number currently shown, which initData cut at
     * the first slash. The DIAL action only fills in the number; it does not place the call.
     */
    @OnClick(R.id.hotel_phone_layout)
    public void submit4() {
        ViewHelper.buildNoTitleTextDialog(HotelOrderDetailActivity.this,
                getString(R.string.hotel_phone_hint),
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        Intent phoneIntent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + mPhoneNumberText.getText().toString()));
                        phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(phoneIntent);
                    }
                }).show();
    }
    @OnClick(R.id.intent_approval_order)
    public void intentApprovalOrder() {
        getApprovalId();
    }
    /**
     * Only request code 2 with result code 100 is handled. It hides the pay button, passes result
     * 100 on to the caller and closes this screen; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 100) {
            mVPayBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
            setResult(100);
            finish();
        }
    }
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, which is the
     * main thread. So a message posted from the subscription callback in getHotelOrderDetail makes
     * initData touch views on the main thread, whatever thread the response arrives on. The
     * message content is ignored.
     */
    public Handler mHandler = new Handler() {
        //接收消息
        @Override
        public void handleMessage(Message msg) {
            initData();
        }
    };
    /**
     * Asks PayManager which payment methods the order may use, offers them in a dialog and runs
     * the one chosen. The success listener is registered first so that any later payment outcome
     * reaches it. On success it hides both buttons, updates the hint and ends the screen through
     * reloadListData; on failure it shows the message in a dialog.
     */
    private void showPayView(final HotelOrderModel model) {
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this,"获取支付方式");
        final PayManager payMananger = new PayManager(this);
        payMananger.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String message) {
                if (isSuccess) {
                    mVCancelBtn.setVisibility(View.GONE);
                    mVPayBtn.setVisibility(View.GONE);
                    hintShow();
                    reloadListData();
                } else {
                    String title = message;
                    ViewHelper.buildNoTitleTextDialog(HotelOrderDetailActivity.this, title).show();
                }
            }
        });
        // The first argument is true only when feeType is 1.
        payMananger.checkOrderCanPayWithPayString(model.feeType == 1, 2, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                // A null response shows the request's message as a failure and returns.
                if(response == null) {
                    progressDialog.loadFailed(errorMsg);
                    return;
                }
                // Success is recognised only by this exact message text. Any other message, even
                // when a response is present, is shown as a failure in the progress dialog.
                if (errorMsg.equals("操作成功")) {
                    progressDialog.dismissAllowingStateLoss();
                    // At least one of third-party, pre-deposit or credit payment must be allowed.
                    // With none, a dialog tells the user they have no payment permission.
                    final boolean canPay = response.isSupportThirdParty || response.isSupportPreDeposit || response.isSupportCreditConsume;
                    if (!canPay) {
                        ViewHelper.buildNoTitleTextDialog(HotelOrderDetailActivity.this, "您暂无任何支付权限，如有问题请联系管理员").show();
                    } else {
                        ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                            @Override
                            public void onListItemClicked(int position, String itemText) {
                                // Positions are fixed. Position 0 pays from the company
                                // pre-deposit account and 1 from the company credit account, each
                                // with that method's SMS and password flags from the response.
                                // Position 2 starts Alipay, and any other position does nothing.
                                if (position == 0) {
                                    payMananger.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, orderModel.orderID, "PreDeposit", 1);
                                }
                                if (position == 1) {
                                    payMananger.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, orderModel.orderID, "CreditConsume", 1);
                                }
                                if (position == 2) {
                                    payMananger.doALiPay(model.orderID, 1, "Alipay");
                                }
                            }
                        });
                    }
                }else {
                    progressDialog.loadFailed(errorMsg);
                }
            }
        });
    }

    /**
     * Steps run in a fixed order. The layout is set and bound before any field is touched, the
     * loading fragment covers the content while the request runs, and the extras are read before
     * the fetch so isApproval is known when initData renders.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_detail_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.hotel_normal_color));
        isApproval = getIntent().getBooleanExtra("isApproval", false);
        isTravelList = getIntent().getBooleanExtra("travelList", false);
        if (isApproval) {
            mVCancelBtn.setVisibility(View.GONE);
            mVPayBtn.setVisibility(View.GONE);
        }
        // detailViewModel is created after the fetch starts. Only cancelOrder, reached by a later
        // user action, uses it.
        getHotelOrderDetail();
        detailViewModel = new HotelDetailViewModel();
        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));//设置透明
        View placeHolderView = findViewById(R.id.place_holder_view);
        // On Lollipop and later the status bar is made transparent and content is laid out behind
        // it. The placeholder is INVISIBLE there so it keeps its space in the layout; on older
        // versions it is GONE and takes no space.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            placeHolderView.setVisibility(View.INVISIBLE);
        } else {
            placeHolderView.setVisibility(View.GONE);
        }
        swipeRefreshLayout.setOnRefreshListener(this);
        // With no stored TMC mobile number the phone row is hidden. customer_service_click dials
        // that same stored value.
        if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")){
            phoneLayout.setVisibility(View.GONE);
        }
    }
    /**
     * When opened from a travel list, back returns result 12 and finishes. Otherwise it falls
     * through to normal back handling.
     */
    @Override
    public void onBackPressed() {
        if (isTravelList) {
            setResult(12);
            finish();
            return;
        }
        super.onBackPressed();
    }
    /**
     * Only stores the model; nothing is redrawn until initData runs.
     */
    public void setData(HotelOrderModel model) {
        orderModel = model;
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so these are set to 50 by 50 pixels
     * first. Without bounds the drawable has zero size.
     */
    public void setInfoIcon(){
        Drawable pic = ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_info_red);
        pic.setBounds(0, 0, 50, 50);
        remindText.setCompoundDrawables(pic, null, null, null);
    }

    /**
     * Fills every view from orderModel and ends by removing the loading fragment. It runs from
     * mHandler after each successful fetch, including refreshes, so views it only ever hides stay
     * hidden on later runs.
     */
    private void initData() {
        String fontPath = "Roboto-Bold.ttf";
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        mTvOrderNumber.setText(String.format(getString(R.string.order_number),
                orderModel.orderID));
        mTvOrderNumber.setTypeface(bTP);
        // A pending payment confirmation overrides the status code: the status shows the
        // pay-confirm text and the reminder appears. Otherwise the reminder appears only for
        // status 1 or 7.
        if (orderModel.isExistPending){
            mTvStatus.setText(getString(R.string.pay_confirm));
            remindText.setVisibility(View.VISIBLE);
            setInfoIcon();
        } else {
            mTvStatus.setText(String.format(getString(R.string.order_status), getOrderStatus(orderModel
                    .status)));
            if (orderModel.status == 1 || orderModel.status == 7) {
                remindText.setVisibility(View.VISIBLE);
                setInfoIcon();
            } else {
                remindText.setVisibility(View.GONE);
            }
        }
        // The arrival time keeps everything from the first space onward, including the space. For
        // example, "today 18:00" gives " 18:00", and a value without a space is used whole.
        if (StringUtils.isEmpty(orderModel.arrivedAt))
            mTvArriveTime.setText(null);
        else {
            int i = 0;
            if (orderModel.arrivedAt.contains(" ")) {
                i = orderModel.arrivedAt.indexOf(" ");
            }
            mTvArriveTime.setText(String.format(getString(R.string.hotel_bed_width),
                    orderModel.arrivedAt.substring(i, orderModel.arrivedAt.length())));
            mTvArriveTime.setTypeface(bTP);
        }
        String amount;
        // Amounts with a fractional part go through StringUtils.getFinalPrice. Whole amounts are
        // cast to int, so 300.0 shows as 300.
        if (StringUtils.isDecimal(orderModel.amount))
            amount = String.format(getString(R.string.price_text_string),
                    StringUtils.getFinalPrice(orderModel.amount));
        else
            amount = String.format(getString(R.string.price_text_string), (int) orderModel.amount);
        // The character right after the full-width colon gets the currency style and the rest gets
        // the price style. In "A：￥300" the colon is at 1, so "￥" covers 2 to 3 and "300" covers 3
        // to the end. If the text has no such colon, indexOf returns -1 and the spans fall on the
        // first character and the remainder.
        int startIndex = amount.indexOf("：");
        SpannableString amountText = new SpannableString(amount);
        amountText.setSpan(
                new TextAppearanceSpan(getApplicationContext(), R.style.text_rmb_style_hotel), startIndex + 1,startIndex + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountText.setSpan(
                new TextAppearanceSpan(getApplicationContext(), R.style.text_price_style_hotel), startIndex + 2,
                amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvOrderAmount.setText(amountText);
        mTvOrderAmount.setTypeface(bTP);
        mTvHotelName.setText(orderModel.hotelName);
        mTvHotelAddress.setText(orderModel.hotelAddress);
        // date4j parses the order's date strings, and numDaysFrom below counts the nights. A
        // check-in on the 3rd and check-out on the 5th gives 2.
        DateTime checkInDate = new DateTime(orderModel.comeDate);
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            mTvHotelTime.setText(checkInDate.format("MM-DD"));
        } else {
            mTvHotelTime.setText(checkInDate.format("MM月DD日"));
        }
        DateTime checkOutDate = new DateTime(orderModel.leaveDate);
        int days = checkInDate.numDaysFrom(checkOutDate);
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            mTvCheckDate.setText(checkInDate.format("D/M/YYYY") + "-"
                    + checkOutDate.format("D/M/YYYY"));
        } else {
            mTvCheckDate.setText(checkInDate.format("YYYY年MM月DD日") + "-"
                    + checkOutDate.format("YYYY年MM月DD日"));
        }
        mTvNights.setText(days + getString(R.string.night));
        if (orderModel.orderDate != null)
            mTvOrderCreateTime.setText(orderModel.orderDate);
        // 单日价格
        Float singlePrice = (orderModel.amount - orderModel.servicePrice) / days / orderModel.roomNumber;
        // The nightly price per room excludes the service fee: (650 - 50) / 2 nights / 1 room
        // gives 300.0. Locale.US fixes the decimal point as '.', so Float.valueOf below can parse
        // the text back. The pattern keeps one decimal place, so 233.333 becomes "233.3".
        DecimalFormat format = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
        String roomPrice = format.format(singlePrice);
        String avgPrice = "";
        // The average-price prefix is only added for stays longer than one night. The span code
        // below checks for it to decide whether to grey out the text before "￥".
        if (days > 1)
            avgPrice = getString(R.string.user_price);
        mTvRoomName.setText(orderModel.roomTypeName);
        mTvRoomNum.setText(orderModel.roomNumber + getString(R.string.hotel_count_room));
        mTvBreakfast.setText(orderModel.breakfast.trim());
        String single = avgPrice + "￥";
        float roomPriceValue = Float.valueOf(roomPrice);
        if (StringUtils.isDecimal(roomPriceValue))
            single += StringUtils.getFinalPrice(roomPriceValue);
        else
            single += (int) roomPriceValue;
        // With the prefix, everything before "￥" gets the grey style, "￥" the currency style and
        // the digits the price style. Without it, "￥" is at 0 and only the last two styles apply.
        int index = single.indexOf("￥");
        SpannableString spannableString = new SpannableString(single);
        if (single.contains(getString(R.string.user_price))) {
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(),
                            R.style.text_rmb_style_hotel), index, index + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(),
                    R.style.text_gary_16), 0, index,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(),
                            R.style.text_price_style_hotel), index + 1, single.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else {
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(),
                            R.style.text_rmb_style_hotel), index, index + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(getApplicationContext(),
                            R.style.text_price_style_hotel), index + 1, single.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvsinglePriceDay.setText(spannableString);
        mTvsinglePriceDay.setTypeface(bTP);
        mTvContactText.setText(orderModel.contactName);
        mTvContactorMobile.setText(orderModel.contactMobile);
        // Keeps the characters between the first six and the last two and parses them as a long.
        // For example, "/Date(123)/" gives 123.
        if (orderModel.lastCancelTime != null) {
            String lastTimeS = orderModel.lastCancelTime.substring(6,
                    orderModel.lastCancelTime.length() - 2);
            lastTime = Long.valueOf(lastTimeS);
        }
        addConsumer(orderModel.guests);
        // The pay button shows only when the order allows payment and this is not an approval
        // view.
        if (orderModel.canPay && !isApproval)
            mVPayBtn.setVisibility(View.VISIBLE);
        else
            mVPayBtn.setVisibility(View.GONE);

        // For oTAType 20, visibility depends only on status 6: status 6 shows cancel and hides the
        // hint, any other status hides cancel and shows the hint. Other types go through
        // cancelBtnControl, which reads lastTime, so lastTime has to be parsed before this point.
        if (orderModel.oTAType == 20 && orderModel.status == 6){
            mVCancelBtn.setVisibility(View.VISIBLE);
            mTvHotelHint.setVisibility(View.GONE);
        } else if (orderModel.oTAType == 20 && orderModel.status != 6) {
            mVCancelBtn.setVisibility(View.GONE);
            mTvHotelHint.setVisibility(View.VISIBLE);
        } else {
            cancelBtnControl();
        }
        // Approval views never show cancel, whatever the rules above decided.
        if (isApproval)
            mVCancelBtn.setVisibility(View.GONE);
        // With a service fee, this row shows the fee and the amount layout is visible. With none,
        // the row is retitled as the order total and reuses the styled amount text.
        if (orderModel.servicePrice > 0f) {
            mTvServiceFeeTitle.setText(getString(R.string.service_fee));
            if (StringUtils.isDecimal(orderModel.servicePrice))
                mTvServiceFee.setText("￥"
                        + StringUtils.getFinalPrice(orderModel.servicePrice.floatValue()));
            else {
                float ser = orderModel.servicePrice;
                mTvServiceFee.setText("￥" + (int) ser);
            }
            mTvServiceFee.setTypeface(bTP);
            mLayoutAmountLayout.setVisibility(View.VISIBLE);
        } else {
            mLayoutAmountLayout.setVisibility(View.GONE);
            mTvServiceFeeTitle.setText(getString(R.string.order_total));
            mTvServiceFee.setText(amountText);
            mTvServiceFee.setTypeface(bTP);
        }
        // There is no else branch, so when there is no reason code the reason row keeps whatever
        // visibility it already had.
        if (orderModel.reasonCode != null
                && !orderModel.reasonCode.trim().equals("") && !orderModel.reasonCode.equals("")) {
            // 超标原因 ：
            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            mLayoutReason.setVisibility(View.VISIBLE);
            mTvReasonPrice.setText(orderModel.reasonCode);
        }
        // A travel reason does not make the shadow container visible on its own.
        if (orderModel.travelReason != null
                && !orderModel.travelReason.trim().equals("")) {
            travelReasonLayout.setVisibility(View.VISIBLE);
            travelReasonText.setText(orderModel.travelReason);
        } else {
            travelReasonLayout.setVisibility(View.GONE);
        }
        if (orderModel.travelReasonRemark != null
                && !orderModel.travelReasonRemark.trim().equals("")) {
            // 备注
            mZDReasonAndTravelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkLayout.setVisibility(View.VISIBLE);
            travelRemarkText.setText(orderModel.travelReasonRemark);
        } else {
            travelRemarkLayout.setVisibility(View.GONE);
        }
        // The container is hidden when both the reason row and the remark row are GONE. The
        // travel-reason row is not checked here.
        if (mLayoutReason.getVisibility() == View.GONE
                && travelRemarkLayout.getVisibility() == View.GONE) {
            mZDReasonAndTravelRemarkLayout.setVisibility(View.GONE);
        }

        // Special requests are split at the first "$*$": text before it is the room requirement,
        // text after it the other requirements. "A$*$B" gives "A" and "B", "$*$B" hides the room
        // line and shows "B", and "A" alone hides the other line. An empty value shows the
        // no-requirements text.
        if (StringUtils.isEmpty(orderModel.specialRequies)){
            roomRequireText.setText("无要求");
            otherRoomRequireText.setVisibility(View.GONE);
        }
        else if (orderModel.specialRequies.contains("$*$")) {
            int indexRe = orderModel.specialRequies.indexOf("$*$");
            if (indexRe == 0) {        // 房型要求没有
                roomRequireText.setVisibility(View.GONE);
                // Adding 3 skips the three-character separator.
                otherRoomRequireText.setText(orderModel.specialRequies.substring(indexRe + 3, orderModel.specialRequies.length()));
            } else {            // 房型要求和其他要求都有
                String reqStr = orderModel.specialRequies.substring(0, indexRe);
                String otherReqStr = orderModel.specialRequies.substring(indexRe + 3, orderModel.specialRequies.length());
                roomRequireText.setText(reqStr);
                otherRoomRequireText.setText(otherReqStr);
            }
        } else {        // 房型要求有但没有其他要求
            roomRequireText.setText(orderModel.specialRequies);
            otherRoomRequireText.setVisibility(View.GONE);
        }
        // -----------------更多要求和备注-----------------

        remarkOne.setText(orderModel.moreRemarkOne);
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);
        remarkTitleOne.setText(orderModel.noteTooLTipOne);
        remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
        remarkTitleThree.setText(orderModel.noteTooLTipThree);
        // Each remark pair needs both its title and its text. These checks only hide views, so a
        // pair hidden once stays hidden on later renders.
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) || StringUtils.isEmpty(orderModel.moreRemarkOne)){
            remarkOne.setVisibility(View.GONE);
            remarkTitleOne.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipTwo) || StringUtils.isEmpty(orderModel.moreRemarkTwo)){
            remarkTwo.setVisibility(View.GONE);
            remarkTitleTwo.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(orderModel.noteTooLTipThree) || StringUtils.isEmpty(orderModel.moreRemarkThree)){
            remarkThree.setVisibility(View.GONE);
            remarkTitleThree.setVisibility(View.GONE);
        }
        // 更多信息和备注
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) && StringUtils.isEmpty(orderModel.noteTooLTipTwo) && StringUtils.isEmpty(orderModel.noteTooLTipThree)){
            remarkView.setVisibility(View.GONE);
        }
        // Together with the check above, this hides the whole remark card when all three titles
        // are empty or when all three texts are empty.
        if (StringUtils.isEmpty(orderModel.moreRemarkOne) && StringUtils.isEmpty(orderModel.moreRemarkTwo) && StringUtils.isEmpty(orderModel.moreRemarkThree)){
            remarkView.setVisibility(View.GONE);
        }
        if (orderModel.isApproalOrder) {
            mTvApprovalPerson.setText(orderModel.approalPerson);
            mTvApprovalStatus.setText(orderModel.approvalStatusStr);
            mZDApprovalLayout.setVisibility(View.VISIBLE);
        } else {
            mZDApprovalLayout.setVisibility(View.GONE);
        }
         //订单详情底栏显示酒店电话
        String tel = orderModel.hotelTel;
        // The number shown, and later dialed by submit4, is the part before the first "/", so
        // "111/222" gives "111". hotelTel is assumed non-null here.
        if (orderModel.hotelTel.contains("/"))
            tel = orderModel.hotelTel.substring(0, orderModel.hotelTel.indexOf("/"));
        mPhoneNumberText.setText(tel);

        isBusHotel = orderModel.oTAType == 50;
        // Removing the loading fragment last reveals the content only after every view is filled.
        removeLoadingFragment();
    }

    /**
     * After a successful payment the hint is shown only for oTAType 20.
     */
    private void hintShow() {
        if (orderModel.oTAType == 20)
            mTvHotelHint.setVisibility(View.VISIBLE);
        else
            mTvHotelHint.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the guest rows from scratch; removing the old rows first keeps a refresh from
     * duplicating them. Each row shows the name, an optional cost-center line and whether a
     * booking SMS is sent, with the mobile number added when present. The last row hides its
     * divider, and an empty list leaves the container empty.
     */
    @SuppressLint("InflateParams")
    private void addConsumer(ArrayList<HotelOrderGuest> guests) {
        mLayoutConsumerList.removeAllViews();
        int size = guests.size();
        for (int i = 0; i < size; i++) {
            HotelOrderGuest guest = guests.get(i);
            View view = getLayoutInflater().inflate(
                    R.layout.hotel_consumer_orderitem, null, false);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView costCenter = (TextView) view.findViewById(R.id.dept);
            TextView msgInfo = (TextView) view.findViewById(R.id.msg_info);
            String infoText = "";
            View line = (View) view.findViewById(R.id.line);
            name.setText(guest.userName);
            if(guest.costCenter == null || guest.costCenter.equals("")){
                costCenter.setVisibility(View.GONE);
            }else {
                infoText += String.format(getString(R.string.hotel_bed_width), guest.costCenter);
                costCenter.setText("成本中心:" + infoText);
            }
            String msgString = "";
            // Only isSend equal to "0" sends the SMS. Any other value, including null, gives the
            // do-not-send text.
            if ("0".equals(guest.isSend)) {
                msgString += "发送预定短信";
                if (!StringUtils.isEmpty(guest.userMobile)) {
                    msgString += "，手机号码：" + guest.userMobile;
                }
            } else {
                msgString += "不发送预定短信";
            }
            msgInfo.setText(msgString);
            if (i == size - 1)
                line.setVisibility(View.GONE);
            mLayoutConsumerList.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Maps status codes 1 to 11 to string resources, and 12 and 13 to literal texts. Any other
     * code yields an empty string, so the status line then shows its format with nothing filled
     * in.
     */
    private String getOrderStatus(int status) {
        String statusText = "";
        switch (status) {
            case 1:
                statusText = getString(R.string.handle_ing);
                break;
            case 2:
                statusText = getString(R.string.already_cancel);
                break;
            case 3:
                statusText = getString(R.string.hotel_confirm);
                break;
            case 4:
                statusText = getString(R.string.consumer_in);
                break;
            case 5:
                statusText = getString(R.string.consumer_already_in);
                break;
            case 6:
                statusText = getString(R.string.temporary_storage);
                break;
            case 7:
                statusText = getString(R.string.already_pay);
                break;
            case 8:
                statusText = getString(R.string.refund_money_ing);
                break;
            case 9:
                statusText = getString(R.string.already_refund_money);
                break;
            case 10:
                statusText = getString(R.string.already_del);
                break;
            case 11:
                statusText = getString(R.string.refund_money_failed);
                break;
            case 12:
                statusText = "待审批";
                break;
            case 13:
                statusText = "待担保";
                break;
            default:
                break;
        }
        return statusText;
    }

    /**
     * reason is the one-based index from cancelHotel. The response counts as success only when it
     * carries a non-empty orderId. On success, the buttons are hidden only after the success
     * dialog auto-dismisses, and reloadListData then ends the screen.
     */
    private void cancelOrder(int reason) {
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(), "");
        detailViewModel.cancelOrder(orderModel.orderID, reason).subscribe(new Action1<CancelHotelOrderResponse>() {
            @Override
            public void call(CancelHotelOrderResponse cancelHotelOrderResponse) {
                if (cancelHotelOrderResponse.orderId.isEmpty()) {
                    dialog.loadFailed(getString(R.string.cancel_order_failed));
                } else {
                    dialog.loadSuccess(getString(R.string.cancel_order_success));
                    dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mVCancelBtn.setVisibility(View.GONE);
                            mVPayBtn.setVisibility(View.GONE);
                            reloadListData();
                            mTvStatus.setText((getString(R.string.already_cancel)));
                        }
                    });
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable produces a message: its own, or the cancel-failed
                // text when its own is empty. Any other error reaches loadFailed with an empty
                // string.
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = ((RequestErrorThrowable) throwable);
                    if (StringUtils.isEmpty(error.getMessage()))
                        errorMsg = getString(R.string.cancel_order_failed);
                    else
                        errorMsg = error.getMessage();
                }
                dialog.loadFailed(errorMsg);
            }
        });
    }
    /**
     * The result code tells the caller to reload its list: 22 when opened from a travel list, 100
     * otherwise. The screen always closes.
     */
    private void reloadListData() {
        if(isTravelList)
            setResult(22);
        else
            setResult(100);
        finish();
    }

    private void showErrorDialog(String errorText) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(errorText);
        errorDialog.show(getFragmentManager(), "");
    }
    /**
     * Requests page 1 of up to 20 orders filtered by the orderId extra and uses only the first
     * entry, so the response must contain at least one order. On a RequestErrorThrowable the
     * loading fragment shows the error; other errors leave the loading view as it was.
     */
    private void getHotelOrderDetail() {
        GetHotelOrdersRequest request = new GetHotelOrdersRequest();
        request.page = 1;
        request.pageSize = 20;
        request.orderId = getIntent().getStringExtra("orderId");
        HotelBussinessHelper.getHotelOrders(request)
                .subscribe(new Action1<GetHotelOrdersResponse>() {
                    @Override
                    public void call(GetHotelOrdersResponse getHotelOrdersResponse) {
                        // Tagging the pay button here is what lets payHotel read the order back
                        // later.
                        orderModel = getHotelOrdersResponse.data.get(0);
                        mVPayBtn.setTag(orderModel);
                        Message msg = new Message();
                        mHandler.sendMessage(msg);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            LoadingFragment mLoadingFragment = findLoadingFragment();
                            if (mLoadingFragment != null) {
                                mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(), requestErrorThrowable.getMessage(), false);
                            }
                        }
                    }
                });
    }

    /**
     * The loading fragment is added again to cover the content, and the swipe spinner is stopped
     * at once. initData removes the fragment when the new data arrives.
     */
    @Override
    public void onRefresh() {
        addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.hotel_normal_color));
        swipeRefreshLayout.setRefreshing(false);
        getHotelOrderDetail();
    }

    /**
     * After confirmation, opens the dialer with the TMC mobile number from preferences. This is
     * the same value whose absence hides the phone row in onCreate.
     */
    public void customer_service_click(View view) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent phoneIntent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        }).show();
    }

    /**
     * The dialog cannot be cancelled, and its auto-dismiss listener is set before the request, so
     * navigation to the approval detail happens when the dialog auto-dismisses. An id counts as
     * valid only when it is non-empty and does not contain "Error". Integer.parseInt in the
     * listener needs it to be numeric.
     */
    private void getApprovalId(){
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(false);
        dialog.setMessage("正在获取审批详情");
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Intent intent = new Intent(HotelOrderDetailActivity.this, HotelApprovalDetailActivity.class);
                intent.putExtra("approvalId", Integer.parseInt(approvalId));
                startActivity(intent);
            }
        });
        dialog.show(getFragmentManager(), "");
        GetApprovalIDByOrderIDRequest request = new GetApprovalIDByOrderIDRequest();
        request.orderId = orderModel.orderID;
        CommonBusinessHelper.getApprovalIDByOrderID(request).subscribe(new Action1<GetApprovalIDByOrderIDResponse>() {
            @Override
            public void call(GetApprovalIDByOrderIDResponse response) {
                approvalId = response.orderResult;
                if (!StringUtils.isEmpty(approvalId) && !approvalId.contains("Error"))
                    dialog.loadSuccess(getString(R.string.login_tip_success));
                else
                    dialog.loadFailed("获取审批订单失败");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors other than RequestErrorThrowable show the generic failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = ((RequestErrorThrowable) throwable);
                    dialog.loadFailed(requestErrorThrowable.getMessage());
                } else
                    dialog.loadFailed("获取审批订单失败");
            }
        });
    }

    /**
     * Decides cancel-button visibility for orders outside oTAType 20, and always hides the hint.
     * If canCancel is false the button is hidden. Statuses 1, 5, 6 and 7 show it, status 3 depends
     * on cancelType, and any other status hides it.
     */
    private void cancelBtnControl(){
        mTvHotelHint.setVisibility(View.GONE);
        if (orderModel.canCancel){
            if (orderModel.status == 1 || orderModel.status == 5 || orderModel.status == 6 || orderModel.status == 7){
                mVCancelBtn.setVisibility(View.VISIBLE);
            }else if (orderModel.status == 3){
                Date curDate = new Date(System.currentTimeMillis());
                // For status 3, later checks override earlier ones. Time-limited cancellation
                // shows the button only while now is before lastTime, and never when lastTime is
                // 0. Free cancellation always shows it, and non-cancellable always hides it. With
                // lastTime one hour ahead, a time-limited order shows the button; with lastTime
                // one hour past, it hides it. cancelType must be non-null here.
                if (orderModel.cancelType.equals("限时取消") && curDate.getTime() < lastTime){
                    mVCancelBtn.setVisibility(View.VISIBLE);
                }else
                    mVCancelBtn.setVisibility(View.GONE);
                if (orderModel.cancelType.equals("免费取消")){
                    mVCancelBtn.setVisibility(View.VISIBLE);
                }
                if (orderModel.cancelType.equals("不可取消")){
                    mVCancelBtn.setVisibility(View.GONE);
                }
            } else{
                mVCancelBtn.setVisibility(View.GONE);
            }
        } else
            mVCancelBtn.setVisibility(View.GONE);

    }
}
