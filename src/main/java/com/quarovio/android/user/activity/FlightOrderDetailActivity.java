/*
 * Shows one flight order in full and lets the user act on it: cancel, pay, refund chosen
 * passengers, change tickets, open the approval record or call customer service. The order either
 * arrives as a serialized FlightOrderModel extra and is drawn at once by initData, or only its id
 * is known. In that case a loading fragment tagged TAG is added, and a String bus event equal to
 * TAG makes getFlightOrderDetail fetch the order, fill display fields in processFlightOrder and
 * draw it on the UI thread. All handlers share orderModel, flight and the injected
 * detailViewModel, and cancel and refund outcomes are read from detailViewModel when their String
 * events arrive. A successful action sets a result code and finishes, so the caller can reload its
 * list.
 */
package com.quarovio.android.user.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.Injector.Flight.DaggerFlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityModule;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDRequest;
import com.quarovio.android.business.account.GetApprovalIDByOrderIDResponse;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.flight.ChangeModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.FlightOrderPassengerModel;
import com.quarovio.android.business.flight.GetFlightOrderListRequest;
import com.quarovio.android.business.flight.GetFlightOrderListResponse;
import com.quarovio.android.business.flight.OrderFlightModel;
import com.quarovio.android.business.flight.RefundItem;
import com.quarovio.android.business.flight.RefundModel;
import com.quarovio.android.business.flight.SaveApplyRefundRequest;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.flight.activity.FlightInsuranceInfoActivity;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.ConfirmDialogFragment;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.user.fragment.ApplyChangeFragment;
import com.quarovio.android.user.viewModel.FlightDetailViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import org.ocpsoft.prettytime.PrettyTime;

import rx.functions.Action1;

public class FlightOrderDetailActivity extends BaseActivity {
    /**
     * Used in two roles: as the tag of the loading fragment added to R.id.loading_container, and
     * as the bus event string that makes onStringEvent fetch the order again.
     */
    public static final String TAG = "FlightOrderDetailActivity";


    /**
     * The bound views are looked up in flight_order_detail_layout when onCreate calls
     * ButterKnife.bind. Touching any of them earlier gives null.
     */
    @Bind(R.id.take_off_time)
    TextView takeoffTime;
    @Bind(R.id.order_id) TextView orderNumber;
    @Bind(R.id.order_create_date) TextView orderDate;
    @Bind(R.id.arrive_time) TextView arriveTime;
    @Bind(R.id.arrive_airport) TextView arriveAirPort;
    @Bind(R.id.take_off_city) TextView departAirport;
    @Bind(R.id.cancel_btn)
    View cancelBtn;
    @Bind(R.id.pay_btn)
    View payBtn;
    @Bind(R.id.return_btn)
    View returnBtn;
    @Bind(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.take_off_date) TextView takeOffDate;
    @Bind(R.id.flight_cost_layout) RelativeLayout costLayout;
    @Bind(R.id.order_amount) TextView orderAmount;
    @Bind(R.id.air_line) TextView airLine;
    @Bind(R.id.air_linenumber) TextView airLinenumber;
    @Bind(R.id.price) TextView price;
    @Bind(R.id.class_name) TextView className;
    @Bind(R.id.tax_price) TextView taxPrice;
    @Bind(R.id.passenger_list) LinearLayout passengerList;
    @Bind(R.id.contactor_list) LinearLayout contactorList;
    @Bind(R.id.extraMessage) TextView extraMessage;
    @Bind(R.id.extraMessage_layout) LinearLayout extraMessageLayout;
    @Bind(R.id.contactor_layout) View contorLayout;
    @Bind(R.id.tgq_text) TextView changeText;
    @Bind(R.id.change_btn)
    View changeBtn;
    /**
     * The fee rows from here on are reused slots: insurance label/price, service fee, send-ticket
     * fee, boarding, and the order amount row. initData writes different labels and amounts into
     * them depending on which fees are non-zero, so a row's id does not fix what it shows.
     */
    @Bind(R.id.sendTicketFee_price) TextView sendTicketPrice;
    @Bind(R.id.insuranceFee_price) TextView insuranceFeePrice;
    @Bind(R.id.flight_ticket_info_layout) LinearLayout ticketInfoLayout;
    /**
     * Holds orderAmountTitle and orderAmount. Most fee cases in initData hide it once the total
     * has been moved into a free row above.
     */
    @Bind(R.id.order_amount_layout) LinearLayout amountLayout;
    @Bind(R.id.order_amount_title)  TextView orderAmountTitle;
    @Bind(R.id.sendTicketFee_title)  TextView sendTicketFeeTitle;
    @Bind(R.id.insurance_price) TextView insurance_price;
    @Bind(R.id.serverfee_price) TextView serverfeePrice;
    @Bind(R.id.serverfee_title) TextView serviceFeeTitle;
    @Bind(R.id.reason_title) TextView reasonTitle;
    @Bind(R.id.reason_days_view)  View reasonDaysView;
    @Bind(R.id.reason_days) TextView reasonDays;
    /**
     * Set INVISIBLE rather than GONE when insurance exists, so the row keeps its space. Several
     * fee cases later write a service or send-ticket label into it.
     */
    @Bind(R.id.insurance_label) TextView insuranceFeeLabel;
    @Bind(R.id.insurance_company) TextView insurance_company;
    @Bind(R.id.insurance_introduce) ImageView insurance_introduce;
    @Bind(R.id.insurance_type) TextView insurance_type;
    @Bind(R.id.insurance_id) TextView insurance_id;
    @Bind(R.id.reason_rate) TextView reasonRate;
    @Bind(R.id.reason_price) TextView reasonPrice;
    @Bind(R.id.reason_price_view) View reasonPriceView;
    /**
     * Second fee-row container. The all-fees-zero case hides it, and the insurance-plus-service
     * case makes it visible.
     */
    @Bind(R.id.layout2) View layout2;
    @Bind(R.id.reason_layout) LinearLayout reasonLayout;
    /**
     * Card for the rule-breaking reasons. It is hidden unless the view model reports a broken rule
     * and the first passenger has customizeItem1.
     */
    @Bind(R.id.reason_ZDepthShadowLayout) ZDepthShadowLayout reasonZDepthShadowLayout;
    /**
     * Scroll view whose touch listener removeApplyChangeFragment resets.
     */
    @Bind(R.id.flight_order_scrollView) ScrollView orderScrollView;
    @Bind(R.id.deliveryAddress) TextView deliveryAddress;
    @Bind(R.id.zde_insurance_layout) ZDepthShadowLayout zde_insurance_layout;
    @Bind(R.id.boarding_title) TextView boardingTitle;
    @Bind(R.id.boarding_price) TextView boardingPrice;
    @Bind(R.id.flight_changeMessage_layout) LinearLayout flightChangeMessageLayout;
    /**
     * Outer card shared by the change list and the refund list. Either list being present makes it
     * visible.
     */
    @Bind(R.id.zDepthShadowLayout_rect) ZDepthShadowLayout zDepthShadowLayout;
    @Bind(R.id.endorseList_layout) LinearLayout endorseListLayout;
    @Bind(R.id.changeMessage_layout) LinearLayout changeMessageLayout;
    @Bind(R.id.return_change_layout) LinearLayout returnChangeLayout;
    /**
     * Shown together with the change or refund sections and never hidden by initData.
     */
    @Bind(R.id.flight_null_view) TextView flightNullView;
    @Bind(R.id.travel_reason_view) TextView travelReasonView;
    @Bind(R.id.approval_name) TextView approvalName;
    @Bind(R.id.approval_status) TextView approvalStatus;
    @Bind(R.id.approval_rejectReason) TextView approvalRejectReason;
    @Bind(R.id.approval_rejectReason_layout) LinearLayout approvalRejectReasonLayout;
    @Bind(R.id.approval_remark) TextView approvalRemark;
    @Bind(R.id.approval_remark_layout) View approvalRemarkLayout;
    @Bind(R.id.approval_layout) View approvalLayout;
    @Bind(R.id.approval_ZDepthShadowLayout) ZDepthShadowLayout approvalZDepthShadowLayout;
    @Bind(R.id.travel_reason_remark_view) TextView travelReasonRemarkView;
    @Bind(R.id.order_cancel_date) TextView orderCancelDate;
    @Bind(R.id.order_cancel_layout) LinearLayout orderCancelLayout;
    @Bind(R.id.remarkOne) TextView remarkOne;
    @Bind(R.id.remarkTwo) TextView remarkTwo;
    @Bind(R.id.remarkThree) TextView remarkThree;
    @Bind(R.id.remarkTitle_one) TextView remarkTitleOne;
    @Bind(R.id.remarkTitle_two) TextView remarkTitleTwo;
    @Bind(R.id.remarkTitle_three) TextView remarkTitleThree;
    /**
     * Card for the three custom remarks. It is hidden as a whole when all titles or all texts are
     * empty.
     */
    @Bind(R.id.remark_view) ZDepthShadowLayout remarkView;
    /**
     * Container that addRefundItem clears and refills with one row per refund.
     */
    @Bind(R.id.refund_list) LinearLayout refundList;
    @Bind(R.id.refund_layout) View refundLayout;
    @Bind(R.id.status) TextView myStatusTv;
    @Bind(R.id.status_layout)
    LinearLayout mLayoutStatusLayout;
    @Bind(R.id.other_layout) View otherLayout;
    /**
     * Title of the OA row. It is reused to read as the order status label when the order has no OA
     * travel apply number.
     */
    @Bind(R.id.oa_title) TextView mTvOaTitle;
    @Bind(R.id.oa_view) TextView mTvOaView;
    @Bind(R.id.trip_purpose_title) TextView mTripPurposeTitle;
    /**
     * Hidden when the order has no travel reason code, because the trip-purpose row then shows the
     * order status.
     */
    @Bind(R.id.oa_title_layout) View oaTitleLayout;
    /**
     * Created anew by addDatePicker. hideDatePicker dereferences it, so the picker must have gone
     * through showDataPicker first.
     */
    private DatePickerFragment datePicker;

    /**
     * First flight of orderModel, set in initData. onCreateRefundDialog reads its refund text, so
     * the refund dialog needs initData to have run.
     */
    private OrderFlightModel flight;
    /**
     * The order on screen. It is replaced wholesale when getFlightOrderDetail returns, and it is
     * mutated in place by processFlightOrder, initData (statusStr) and addRefundItem (empty
     * remarks).
     */
    private FlightOrderModel orderModel;
    /**
     * True when opened from the travel list. It selects result code 12 on back and 22 after an
     * action, instead of the default back behaviour and 100.
     */
    boolean isTravelList;
    private String orderId;
    /**
     * Passengers ticked in the refund dialog. returnTicket empties it before each dialog, rows
     * toggle membership, and refundTicketOrder turns it into the id array.
     */
    private  ArrayList<FlightOrderPassengerModel> selectPassengerModel = new ArrayList<>();
    /**
     * Checked by onBackPressed after the date picker. removeApplyChangeFragment sets it back to
     * false.
     */
    private boolean isApplyChangeShown = false;

    /**
     * True while the date picker fragment is visible, so back hides the picker instead of leaving
     * the screen.
     */
    private boolean isDatePickerShown = false;
    /**
     * Taken from the "isApproval" extra. When set, onCreate and the end of initData both hide
     * refund/change, pay and cancel, so a reload cannot bring them back.
     */
    private boolean isApproval = false;
    /**
     * Set in initData when the signed-in uid differs from the order's UID. It is passed to the
     * change detail screen as the "isHidePay" extra.
     */
    boolean isHidePay = false;

    /**
     * Filled by injectActivity. It holds cancel and refund results, and it builds the rule,
     * address, approval-status and price-rate text that initData shows.
     */
    @Inject
    FlightDetailViewModel detailViewModel;

    /**
     * Only onConfirmed reaches cancelOrder, so dismissing the confirmation leaves the order
     * untouched.
     */
    @OnClick(R.id.cancel_btn)
    public void cancelFlight(){
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setText(getString(R.string.cancel_order_confirm_text));
        dialog.setListener(new ConfirmDialogFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                cancelOrder();
            }
        });
        dialog.show(getFragmentManager(),"");
    }
    /**
     * Each refund dialog starts with no passenger ticked. orderModel must be loaded, since its
     * passengers feed the dialog and flight supplies the dialog's bottom text.
     */
    @OnClick(R.id.return_btn)
    public void returnTicket(){
        selectPassengerModel.clear();
        onCreateRefundDialog(orderModel.passengers).show();
    }
    /**
     * dealPassengerList fills modelList with the passengers still allowed to change. An empty
     * result shows a toast instead of opening FlightApplyChangeActivity.
     */
    @OnClick(R.id.change_btn)
    public void changeTicket(){
        dealPassengerList();
        if (modelList.size() == 0) {
            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content),"当前没有可以改签的乘机人");
        } else {
            Intent intent2 = new Intent(this,FlightApplyChangeActivity.class);
            // The order and the filtered passengers travel under the keys "ORDER_MODEL" and
            // "PASSENGER". The receiving screen reads them by these keys.
            intent2.putExtra("ORDER_MODEL",orderModel);
            intent2.putExtra("PASSENGER",modelList);
            startActivity(intent2);
        }

    }
    /**
     * Looks up the approval id for this order before ApprovalDetailActivity can open; see
     * getApprovalId.
     */
    @OnClick(R.id.approval_btn)
    public void intentApprovalOrder(){
        getApprovalId();
    }
    /**
     * The order comes from the button's tag, which initData sets to orderModel on every draw. The
     * tag therefore always refers to the last drawn order.
     */
    @OnClick(R.id.pay_btn)
    public void payFlight(View v){
        FlightOrderModel model = (FlightOrderModel) v.getTag();
        showPayView(model);
    }
    /**
     * Set from the server response in getApprovalId. It is parsed to int when the progress dialog
     * auto-dismisses.
     */
    private String approvalId;
    /**
     * Working list for the change flow. dealPassengerList appends to it and onRestart empties it.
     */
    private ArrayList<FlightOrderPassengerModel> modelList = new ArrayList<>();
    /**
     * Binds views and reads extras. It then either draws the passed order at once or adds the
     * loading fragment whose TAG event leads to a fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_order_detail_layout);
        // Must come before any view field is used; the isApproval block just below already hides
        // bound views.
        ButterKnife.bind(FlightOrderDetailActivity.this);
        setUpToolbar();
        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle("");
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        }
        isTravelList = getIntent().getBooleanExtra("travelList", false);
        // A null result means only an id was passed, which selects the fetch path further down.
        orderModel = (FlightOrderModel)getIntent().getSerializableExtra("data");
        isApproval = getIntent().getBooleanExtra("isApproval",false);
        // Opened for approval, the order is read-only, so the refund/change, pay and cancel
        // controls are hidden, here and again wherever initData sets them from the order status.
        if (isApproval) {
            returnChangeLayout.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }

        // All remaining setup, including the refresh listener and the first draw or load, runs
        // only when the layout contains place_holder_view.
        View placeHolderView = findViewById(R.id.place_holder_view);
        if (placeHolderView != null) {
            // From API 21 the content is laid out under a transparent status bar. The placeholder
            // stays INVISIBLE so it still reserves that strip, while older versions drop it with
            // GONE.
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                placeHolderView.setVisibility(View.INVISIBLE);
            } else {
                placeHolderView.setVisibility(View.GONE);
            }
            if(!android.os.Build.VERSION.RELEASE.substring(0, 1).equals("5")||!android.os.Build.VERSION.RELEASE.substring(0, 1).equals("6")){
                findViewById(R.id.layout_container2).setPadding(0,0,0,0);
            }
            // The "orderId" extra is only what the fetch path uses. When a model was passed it is
            // replaced below by orderModel.id.
            orderId = getIntent().getStringExtra("orderId");

            // Pull-to-refresh does not keep the swipe spinner. It adds the loading fragment, whose
            // own progress view takes over, and stops the swipe indicator at once.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(FlightOrderDetailActivity.this, R.color.blue));
                swipeRefreshLayout.setRefreshing(false);
                }
            });
            // A passed model goes straight to initData without processFlightOrder. Its display
            // fields such as takeOffDate, orderDate and airLineName are therefore used exactly as
            // the sender filled them.
            if (orderModel != null){
                orderId = orderModel.id;
                initData();
            } else {
                // With no model, the loading fragment tagged TAG is shown. The request itself
                // starts when a TAG string event reaches onStringEvent.
                addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));
                // The customer service phone row is hidden when no service number is stored. This
                // check is made only on the fetch path.
                if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals(""))
                    phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Back closes the innermost layer first: the date picker, then the apply-change fragment, and
     * only then the screen.
     */
    @Override
    public void onBackPressed() {
        if(isDatePickerShown){
            hideDatePicker();
        } else if(isApplyChangeShown){
            removeApplyChangeFragment();
        } else {
            if(isTravelList) {
                // Travel-list callers get result 12 on a plain back, which is distinct from the 22
                // that reloadListData sets after an action.
                setResult(12);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events from reaching this activity once it is destroyed.
        Bus.getDefault().unregister(FlightOrderDetailActivity.this);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Empties modelList so a change flow started after returning rebuilds it from scratch
        // instead of adding to the earlier list.
        modelList.clear();
    }
    @Override
    public void injectActivity() {
        FlightActivityComponent component = DaggerFlightActivityComponent.builder().flightActivityModule(new FlightActivityModule()).build();
        component.inject(this);
    }
    @BusReceiver
    public void onStringEvent(String event) {
        if (TAG.equals(event)) {
            getFlightOrderDetail();
        } else if ("flightCancelOrderSuccess".equals(event)) {
            // An isSuccess of 1 means cancelled: both buttons hide, a toast shows and
            // reloadListData finishes with a result. Any other value shows the server's
            // cancelError, or the stock failure text when that is empty.
            if(detailViewModel.cancelOrderResponse.isSuccess == 1) {
                cancelBtn.setVisibility(View.GONE);
                payBtn.setVisibility(View.GONE);
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), R.string.cancel_order_success);
                reloadListData();
            } else {
                if(StringUtils.isEmpty(detailViewModel.cancelOrderResponse.cancelError)) {
                    showErrorDialog(getString(R.string.cancel_order_failed));
                } else {
                    showErrorDialog(detailViewModel.cancelOrderResponse.cancelError);
                }
            }
        } else if ("flightRefundTicketSuccess".equals(event)){
            // A refund success only toasts and then finishes through reloadListData, leaving the
            // reload to the list that opened this screen.
            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.user_refund_access));
            reloadListData();
        } else if("flightRefundTicketFailed".equals(event)) {
            // The failure text comes from refundTicketResultString and falls back to the stock
            // refund error when empty.
            String errorMsg = detailViewModel.refundTicketResultString;
            if(StringUtils.isEmpty(errorMsg)) {
                errorMsg = getString(R.string.select_refundticket_error);
            }
            showErrorDialog(errorMsg);
        }
        // A finished ticket change re-adds the loading fragment, the same step pull-to-refresh
        // takes.
        if ("flightOrderChangeSuccess".equals(event)) {
            addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));

        }
    }
    /**
     * Requests the order list filtered by orderId for the cached user and treats its first entry
     * as this order. Without cached user info no request is sent and the loading view stays as it
     * is.
     */
    private void getFlightOrderDetail(){
        GetFlightOrderListRequest request = new GetFlightOrderListRequest();
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (userInfo != null){
            request.uId = userInfo.uid;
            request.corpId = userInfo.corpID;
            // Page 1 with room for 50 entries. Because orderID narrows the list to this order,
            // only element 0 is read.
            request.pageIndex = 1;
            request.pageCount = 50;
            request.isNotTravel = false;
            request.orderID = orderId;
            FlightBussinessHelper.getFlightOrderList(request).subscribe(new Action1<GetFlightOrderListResponse>() {
                @Override
                public void call(GetFlightOrderListResponse response) {
                    // The response must contain at least one order. That order replaces orderModel
                    // before processFlightOrder writes display fields onto it.
                    orderModel = response.orderData.orderLists.get(0);
                    processFlightOrder(orderModel);
                    // initData touches views, so it and removeLoadingFragment are posted to the UI
                    // thread. processFlightOrder runs first on the callback's thread because it
                    // only changes the model.
                    runOnUiThread(new Runnable() {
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
                    // Only a RequestErrorThrowable is shown, with its code and message, on the
                    // loading fragment if that fragment is still present. Other errors leave the
                    // loading view unchanged.
                    if (throwable instanceof RequestErrorThrowable){
                        RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                        LoadingFragment mLoadingFragment = findLoadingFragment();
                        if (mLoadingFragment != null){
                            mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(),requestErrorThrowable.getMessage(),false);
                        }
                    }
                }
            });
        }

    }
    /**
     * Derives display fields from the first flight and the raw timestamps. It is called with the
     * object just stored in orderModel, so writes through orderModel land on the argument.
     */
    private void processFlightOrder(final FlightOrderModel orderLists){
        PrettyTime prettyTime;
        // The relative creation time is phrased in English or Chinese to match the app language.
        if(CommonHelper.isEnlishLanuage(FlightOrderDetailActivity.this)){
            prettyTime = new PrettyTime(Locale.ENGLISH);
        } else {
            prettyTime = new PrettyTime(Locale.CHINESE);
        }
            // Only the first flight feeds the header fields, so the order must have at least one
            // flight.
            OrderFlightModel flight = orderLists.flights.get(0);
            orderModel.airlogoResId = FlightHelper.getAirLineLogoByCode(flight.airLineCode);
            orderModel.airLineName = FlightHelper.getAirLineName(flight.airLineCode);
            // takeOffTime and arriveTime are split at spaces: element 0 is the date and element 1
            // the time. A value without a space throws ArrayIndexOutOfBoundsException.
            String[] dateTime = flight.takeOffTime.split(" ");
            orderModel.takeOffDate = dateTime[0];
            orderModel.takeOffTime = dateTime[1];
            String[] arriveDateTime = flight.arriveTime.split(" ");
            orderModel.arriveDate = arriveDateTime[0];
            orderModel.arriveTime = arriveDateTime[1];
            orderModel.dAirPortName = StringUtils.shortAirPortName(flight.dPortName);
            orderModel.aAirPortName = StringUtils.shortAirPortName(flight.aPortName);
            // createTime wraps milliseconds in parentheses. The digits between the first "(" and
            // the first ")" are parsed, so "x(1234)y" gives 1234 ms.
            String dateString = orderLists.createTime.substring(orderLists.createTime.indexOf("(") + 1,orderLists.createTime.indexOf(")"));
            long time = Long.parseLong(dateString);
            orderModel.orderDate = DateUtils.getDateFromLong2(time);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            // orderDateStr holds a relative phrase from PrettyTime, while orderDate keeps the
            // absolute text from DateUtils; initData reads orderDate.
            orderModel.orderDateStr = prettyTime.format(cal);
        orderModel.className = flight.className;
    }
    /**
     * Draws the whole order into the views and decides which actions are allowed. Later visibility
     * rules override earlier ones, so the approval and ownership checks near the end win over the
     * status checks.
     */
    private void initData() {
        payBtn.setTag(orderModel);
        boolean isExistPending = false;
        // Only an order with status 1 is checked for a locally stored pending payment record. When
        // one is found, statusStr becomes the pay-confirm text, which no longer matches wait-pay
        // and so hides pay, and isExistPending also hides cancel further down.
        if (orderModel.status == 1) {
            RealmHelper realmHelper = new RealmHelper(this);
            isExistPending = realmHelper.isHasAliOrderPend(orderModel.id,1);
        }
        if (isExistPending) {
            orderModel.statusStr = getString(R.string.pay_confirm);
        }
        flight = orderModel.flights.get(0);
        // The view model needs the order and flight set here before the rule, address, approval
        // and cost-center calls below use them.
        detailViewModel.setData(orderModel,flight,getApplicationContext());
        detailViewModel.getCostCenter(PreferencesKeeper.getUserCropId(getApplicationContext()));
        String fontPath = "Roboto-Bold.ttf";
        Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);
        orderNumber.setText(String.format(getString(R.string.order_number), orderModel.id));
        orderNumber.setTypeface(bTP);
        // Without an OA travel apply number, the OA row shows the order status in blue and the
        // separate status row is hidden. With one, the OA row shows that number and the status row
        // is shown.
        if (orderModel.oATravelApplyOrder == null || orderModel.oATravelApplyOrder.equals("")) {
            mLayoutStatusLayout.setVisibility(View.GONE);
            mTvOaTitle.setText(getString(R.string.order_states));
            mTvOaView.setTextColor(getResources().getColor(R.color.blue));
            mTvOaView.setText(orderModel.statusStr);
        } else {
            mLayoutStatusLayout.setVisibility(View.VISIBLE);
            mTvOaTitle.setText(getString(R.string.oa_remark));
            mTvOaView.setText(orderModel.oATravelApplyOrder);
        }

        // orderDate is expected as a date, a space, then a time with seconds. The substring from
        // the space to three characters before the end keeps the time without seconds, so "...
        // 10:20:30" gives " 10:20", which is appended to the month and day.
        DateTime checkInDate = new DateTime(orderModel.orderDate);
        String orderDateText = orderModel.orderDate;
        String newStr = orderDateText.substring(orderDateText.indexOf(" "),orderDateText.length() - 3);
        if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
            orderDate.setText(checkInDate.format("MM-DD")+newStr);
        } else {
            orderDate.setText(checkInDate.format("MM月DD日") + newStr);
        }
        String amount;
        // Amounts that StringUtils.isDecimal accepts go through getFinalPrice. Others are cast to
        // int, which truncates, so 120.0 shows as 120.
        if (StringUtils.isDecimal(orderModel.amount)) {
            amount = String.valueOf(StringUtils.getFinalPrice(orderModel.amount));
        } else {
            amount = String.valueOf((int) orderModel.amount);
        }
        orderAmount.setText(StringUtils.getPriceString(getApplicationContext(), amount));
        orderAmount.setTypeface(bTP);
        airLine.setText(orderModel.airLineName);
        airLinenumber.setText(flight.flight);
        airLinenumber.setTypeface(bTP);
        DateTime checkOffDate = new DateTime(orderModel.takeOffDate);
        // For a date-only value toString is ten characters long, so substring(5, 10) keeps the
        // month and day of the YYYY-MM-DD format.
        takeOffDate.setText(checkOffDate.format("YYYY-MM-DD").substring(5,checkOffDate.toString().length()));
        takeoffTime.setText(orderModel.takeOffTime);
        takeoffTime.setTypeface(bTP);
        arriveTime.setText(orderModel.arriveTime);
        arriveTime.setTypeface(bTP);
        // Each airport line joins the city, the airport name shortened in processFlightOrder, and
        // the terminal, with no separators between them.
        departAirport.setText(flight.dCityName + orderModel.dAirPortName + flight.departAirportBuilding);
        arriveAirPort.setText(flight.aCityName + orderModel.aAirPortName + flight.arriveAirportBuilding);
        String boardingAmount;
        // boardingAmount is computed once here and only used by the fee cases below that place a
        // boarding row before the total.
        if (StringUtils.isDecimal(orderModel.checkAmount)) {
            boardingAmount = String.valueOf(StringUtils.getFinalPrice(orderModel.checkAmount));
        } else {
            boardingAmount = String.valueOf(orderModel.checkAmount);
        }
        className.setText(detailViewModel.priceRateStyle());
        if (StringUtils.isDecimal(flight.price)) {
            price.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(flight.price)));
        } else {
            int intPrice = (int) flight.price;
            price.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
        }
        price.setTypeface(bTP);
        // Passengers must be non-null here; contacts, by contrast, are drawn only when present.
        addPassenger(orderModel.passengers);

        if (orderModel.contacts != null) {
            addContact(orderModel.contacts);
        }

        // Status 2 or lower allows cancelling. The pay-confirm, approval and ownership checks
        // further down can still hide the button.
        if (orderModel.status <= 2) {
            cancelBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
        }

        if (StringUtils.isDecimal(flight.tax)) {
            taxPrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(flight.tax)));
        } else {
            taxPrice.setText(StringUtils.getPriceString(getApplicationContext(),(int) flight.tax));
        }
        taxPrice.setTypeface(bTP);

        setChangeTextRule();

        // The approval section is filled only when an approver name is present and approvalStatus
        // is not -1. With no approver name both approval views are hidden; with status -1 they
        // stay as inflated.
        if (orderModel.approvalUserName != null) {
            if (orderModel.approvalStatus != -1) {
                long lTime;
                if(orderModel.approvalStatus == 0) {
                } else {
                    lTime = Long.parseLong(orderModel.approvalTime.substring(orderModel.approvalTime.indexOf("(") + 1,orderModel.approvalTime.indexOf(")")));
                    Date createDate = new Date();
                    createDate.setTime(lTime);
                }
                approvalName.setText(orderModel.approvalUserName);
                approvalStatus.setText(detailViewModel.getApprovalStatus(orderModel.approvalStatus));
                // The reject reason and the remark are each prefixed with ":". Only the reject row
                // is made visible here, and only when a reason exists.
                if (orderModel.rejectReason != null && !orderModel.rejectReason.equals("")) {
                    approvalRejectReason.setText(":" + orderModel.rejectReason);
                    approvalRejectReasonLayout.setVisibility(View.VISIBLE);
                }
                if (orderModel.approvalRemark != null && !orderModel.approvalRemark.equals("")) {
                    approvalRemark.setText(":" + orderModel.approvalRemark);
                }
            }
        } else {
            approvalLayout.setVisibility(View.GONE);
            approvalZDepthShadowLayout.setVisibility(View.GONE);
        }

        // A positive checkAmount shows the boarding row with its price. The fee cases below may
        // later rewrite this row's title and amount.
        if (orderModel.checkAmount > 0){
            boardingTitle.setText(getString(R.string.change_boarding_card));
            boardingTitle.setVisibility(View.VISIBLE);
            boardingPrice.setVisibility(View.VISIBLE);
            boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(),orderModel.checkAmount));
            boardingPrice.setTypeface(bTP);
        }
        // With insurance bought, the separate insurance card is hidden and the details come from
        // the first insurance entry, so insurances must not be empty. A null company or policy
        // number shows the literal placeholder text.
        if (orderModel.insuranceFee > 0){
            insuranceFeeLabel.setVisibility(View.INVISIBLE);
            zde_insurance_layout.setVisibility(View.GONE);
            insurance_price.setText(StringUtils.getPriceString(getApplicationContext(),orderModel.insuranceFee));
            if (orderModel.insurances.get(0).insOTAName != null){
                insurance_company.setText(orderModel.insurances.get(0).insOTAName);
            } else {
                insurance_company.setText("暂无");
            }
            insurance_type.setText("交通意外险");
            if (orderModel.insurances.get(0).insuranceNo != null){
                insurance_id.setText(orderModel.insurances.get(0).insuranceNo);
            } else {
                insurance_id.setText("暂无");
            }
            insurance_price.setTypeface(bTP);
            insurance_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Each positive send-ticket or service fee makes its title visible and prints the amount.
        // Whole values are rounded with Math.round rather than truncated.
        if (orderModel.sendTicketFee > 0) {
            sendTicketFeeTitle.setVisibility(View.VISIBLE);
            if (StringUtils.isDecimal(orderModel.sendTicketFee)){
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
            } else {
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),Math.round(orderModel.sendTicketFee)));
            }
            sendTicketPrice.setTypeface(bTP);
        }
        if (orderModel.serverFee > 0) {
            serviceFeeTitle.setVisibility(View.VISIBLE);
            if (StringUtils.isDecimal(orderModel.serverFee)){
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
            } else {
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),Math.round(orderModel.serverFee)));
            }
            serverfeePrice.setTypeface(bTP);
        }
        if (orderModel.note != null && !orderModel.note.equals("")){
            extraMessageLayout.setVisibility(View.VISIBLE);
            extraMessage.setText(orderModel.note);
        }
        // When insurance exists, the send-ticket and service rows get their standard labels.
        // Amounts are rewritten the same way as above, so only the labels can differ.
        if (orderModel.insuranceFee > 0) {
            if (orderModel.sendTicketFee > 0) {
                sendTicketFeeTitle.setText(getString(R.string.sendTicketFee_label));
                if (StringUtils.isDecimal(orderModel.sendTicketFee)){
                    sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
                } else {
                    sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(), Math.round(orderModel.sendTicketFee)));
                }
            }
            if (orderModel.serverFee > 0) {
                serviceFeeTitle.setText(getString(R.string.service_fee));
                if (StringUtils.isDecimal(orderModel.serverFee)){
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
                } else {
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),Math.round(orderModel.serverFee)));
                }
            }
        }
        // When both send-ticket and service fees exist, the service row gets its standard label
        // regardless of insurance.
        if (orderModel.sendTicketFee > 0 && orderModel.serverFee > 0) {
            serviceFeeTitle.setText(getString(R.string.service_fee));
            if (StringUtils.isDecimal(orderModel.serverFee)){
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
            } else {
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),Math.round(orderModel.serverFee)));
            }
        }
        // Each block from here matches one zero/non-zero pattern of insuranceFee, serverFee and
        // sendTicketFee. It packs the non-zero fees into the top rows and puts the order total in
        // the next free row, and checkAmount decides whether a boarding row comes before the
        // total. When all three fees are non-zero no block matches, and the rows set above remain.
        if (orderModel.insuranceFee == 0 && orderModel.serverFee != 0 && orderModel.sendTicketFee != 0){
            // Example with service 10, send-ticket 5, no insurance and no boarding: the insurance
            // row shows service 10, the service row shows send-ticket 5, the send-ticket row shows
            // the total, and amountLayout is hidden.
            if (orderModel.checkAmount == 0){
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.isDecimal(orderModel.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
                } else {
                    int intPrice = (int) orderModel.serverFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.isDecimal(orderModel.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
                } else {
                    int intPrice = (int) orderModel.sendTicketFee.floatValue();
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                serverfeePrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.isDecimal(orderModel.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
                } else {
                    int intPrice = (int) orderModel.serverFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.isDecimal(orderModel.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
                } else {
                    int intPrice = (int) orderModel.sendTicketFee.floatValue();
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                serverfeePrice.setTypeface(bTP);
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),boardingAmount));
                sendTicketPrice.setTypeface(bTP);
                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                boardingPrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
            }

        }
        // Insurance and send-ticket without service: the service row shows the send-ticket fee,
        // then either the total or boarding followed by the total in the boarding row. The
        // insurance row keeps the INVISIBLE label set earlier.
        if (orderModel.insuranceFee != 0 && orderModel.serverFee == 0 && orderModel.sendTicketFee != 0){
            if (orderModel.checkAmount == 0){
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.isDecimal(orderModel.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
                } else {
                    int intPrice = (int) orderModel.sendTicketFee.floatValue();
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                serverfeePrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            } else {
                serviceFeeTitle.setText(R.string.sendTicketFee_label);
                if (StringUtils.isDecimal(orderModel.sendTicketFee)) {
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
                } else {
                    int intPrice = (int) orderModel.sendTicketFee.floatValue();
                    serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                serverfeePrice.setTypeface(bTP);
                orderAmount.setVisibility(View.GONE);
                orderAmountTitle.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),boardingAmount));
                sendTicketPrice.setTypeface(bTP);
                boardingTitle.setText(R.string.order_total);
                boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                boardingPrice.setTypeface(bTP);
            }
        }
        // Insurance and service without send-ticket: the insurance row, labelled with the literal
        // service text, shows the service fee and the service row shows the total. With boarding,
        // the boarding amount goes into the send-ticket row.
        if (orderModel.insuranceFee != 0 && orderModel.serverFee != 0 && orderModel.sendTicketFee == 0){
            if (orderModel.checkAmount == 0) {
                insuranceFeeLabel.setText("服务费");
                if (StringUtils.isDecimal(orderModel.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
                } else {
                    int intPrice = (int) orderModel.serverFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                serverfeePrice.setTypeface(bTP);
                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText("服务费");
                if (StringUtils.isDecimal(orderModel.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
                } else {
                    int intPrice = (int) orderModel.serverFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                serverfeePrice.setTypeface(bTP);
                insuranceFeeLabel.setVisibility(View.VISIBLE);
                insuranceFeePrice.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setText(getString(R.string.change_boarding_card));
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),boardingAmount));
                sendTicketPrice.setTypeface(bTP);
            }
        }
        // Only a send-ticket fee: it moves into the insurance row, followed by the total, or by
        // boarding and then the total in the send-ticket row.
        if (orderModel.insuranceFee == 0 && orderModel.serverFee == 0 && orderModel.sendTicketFee != 0){
            if (orderModel.checkAmount == 0){
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringUtils.isDecimal(orderModel.sendTicketFee)){
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
                } else {
                    int intPrice = (int) orderModel.sendTicketFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.sendTicketFee_label);
                if (StringUtils.isDecimal(orderModel.sendTicketFee)){
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.sendTicketFee)));
                } else {
                    int intPrice = (int) orderModel.sendTicketFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),boardingAmount));
                serverfeePrice.setTypeface(bTP);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                sendTicketPrice.setTypeface(bTP);
            }
        }
        // Only insurance: no fee amount rows are filled here. The service row shows the total, or
        // it shows boarding with the total in the send-ticket row.
        if (orderModel.insuranceFee != 0 && orderModel.serverFee == 0 && orderModel.sendTicketFee == 0) {
            if (orderModel.checkAmount == 0){
                serviceFeeTitle.setVisibility(View.VISIBLE);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),boardingAmount));
                serverfeePrice.setTypeface(bTP);
                serviceFeeTitle.setVisibility(View.VISIBLE);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketFeeTitle.setVisibility(View.VISIBLE);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            }
        }
        // Only a service fee: same layout as the send-ticket-only case, with the service fee in
        // the insurance row.
        if (orderModel.insuranceFee == 0 && orderModel.serverFee != 0 && orderModel.sendTicketFee == 0) {
            if (orderModel.checkAmount == 0) {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.isDecimal(orderModel.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
                } else {
                    int intPrice = (int) orderModel.serverFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                insuranceFeeLabel.setText(R.string.service_fee);
                if (StringUtils.isDecimal(orderModel.serverFee)) {
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),StringUtils.getFinalPrice(orderModel.serverFee)));
                } else {
                    int intPrice = (int) orderModel.serverFee.floatValue();
                    insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),intPrice));
                }
                insuranceFeePrice.setTypeface(bTP);
                serviceFeeTitle.setText(getString(R.string.change_boarding_card));
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),boardingAmount));
                serverfeePrice.setTypeface(bTP);
                sendTicketFeeTitle.setText(R.string.order_total);
                sendTicketPrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                sendTicketPrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
            }
        }
        // No fees at all: without boarding the insurance row alone shows the total and layout2 is
        // hidden. With boarding, the boarding row shows that amount and the service row shows the
        // total.
        if (orderModel.serverFee == 0 && orderModel.sendTicketFee == 0 && orderModel.insuranceFee == 0 ){
            if (orderModel.checkAmount == 0){
                insuranceFeeLabel.setText(R.string.order_total);
                insuranceFeePrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                insuranceFeePrice.setTypeface(bTP);
                layout2.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            } else {
                boardingTitle.setVisibility(View.VISIBLE);
                boardingTitle.setText(getString(R.string.change_boarding_card));
                boardingPrice.setText(StringUtils.getPriceString(getApplicationContext(),boardingAmount));
                boardingPrice.setTypeface(bTP);
                serviceFeeTitle.setText(R.string.order_total);
                serverfeePrice.setText(StringUtils.getPriceString(getApplicationContext(),amount));
                serverfeePrice.setTypeface(bTP);
                amountLayout.setVisibility(View.GONE);
                sendTicketFeeTitle.setVisibility(View.GONE);
            }
        }


        // The delivery address text comes entirely from the view model.
        deliveryAddress.setText(detailViewModel.getAddress());

        // Each rule line, together with its divider, is hidden when the view model returns an
        // empty string.
        String daysRuleString = detailViewModel.getDaysRule();
        if ("".equals(daysRuleString)) {
            reasonDays.setVisibility(View.GONE);
            reasonDaysView.setVisibility(View.GONE);
        } else {
            reasonDays.setText(daysRuleString);
            if ((flight.rCofPriceCode==null || flight.rCofPriceCode.equals("")) && // 无其他信息
                    (flight.rCofRateCode==null || flight.rCofRateCode.equals(""))){
                reasonDaysView.setVisibility(View.GONE);
            }
        }

        // A non-empty price rule keeps its divider only if the rate rule below is also non-empty.
        String priceRuleString = detailViewModel.getPriceRule();
        if("".equals(priceRuleString)) {
            reasonPrice.setVisibility(View.GONE);
            reasonPriceView.setVisibility(View.GONE);
        } else {
            reasonPrice.setText(priceRuleString);
        }

        // An empty rate rule also hides reasonPriceView, so that divider shows only when both the
        // price and rate rules are present.
        String rateRuleString = detailViewModel.getRateRule();
        if("".equals(rateRuleString)) {
            reasonPriceView.setVisibility(View.GONE);
            reasonRate.setVisibility(View.GONE);
        } else {
            reasonRate.setText(rateRuleString);
        }
        // The rule-breaking section appears only when the view model reports a broken rule and the
        // first passenger has customizeItem1. passengers must therefore not be empty here.
        if (!detailViewModel.isBreakRules() || orderModel.passengers.get(0).customizeItem1 == null){
            reasonZDepthShadowLayout.setVisibility(View.GONE);
            reasonTitle.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
        }
        // Refund and change are offered only for status 3. The approval and ownership checks
        // further down can still hide them.
        if (orderModel.status == 3) {
            returnChangeLayout.setVisibility(View.VISIBLE);
        } else {
            returnChangeLayout.setVisibility(View.GONE);
        }
        // Changes and refunds share the outer card and container: either list being present shows
        // them, while changeMessageLayout follows only the changes.
        if (orderModel.changes == null) {
            changeMessageLayout.setVisibility(View.GONE);
            zDepthShadowLayout.setVisibility(View.GONE);
            flightChangeMessageLayout.setVisibility(View.GONE);
        } else {
            changeMessageLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            addChangeList(orderModel.changes);
        }
        // Pay shows only when statusStr equals the wait-pay text exactly. An awaiting-approval
        // status or a stored pending payment then hides both pay and cancel.
        if (getString(R.string.wait_pay).equals(orderModel.statusStr)) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }
        if (getString(R.string.user_wait_approve).equals(orderModel.statusStr) || isExistPending) {
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        // Opened for approval, the order stays read-only after every load.
        if (isApproval) {
            returnChangeLayout.setVisibility(View.GONE);
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
        }
        // Refunds reuse the same outer card as changes, so a refund alone still shows the card
        // while the change rows stay hidden.
        if (orderModel.refunds != null){
            refundLayout.setVisibility(View.VISIBLE);
            zDepthShadowLayout.setVisibility(View.VISIBLE);
            flightChangeMessageLayout.setVisibility(View.VISIBLE);
            flightNullView.setVisibility(View.VISIBLE);
            addRefundItem(orderModel.refunds);
        }
        // Without a travel reason code, the trip-purpose row is reused to show the order status in
        // blue, and the OA title row is hidden.
        if (orderModel.travelReasonCode != null && !"".equals(orderModel.travelReasonCode)){
            travelReasonView.setText(orderModel.travelReasonCode);

        } else {
            mTripPurposeTitle.setText(getString(R.string.order_states));
            travelReasonView.setText(orderModel.statusStr);
            travelReasonView.setTextColor(getResources().getColor(R.color.blue));
            oaTitleLayout.setVisibility(View.GONE);
        }
        myStatusTv.setText(orderModel.statusStr);
        if (orderModel.travelReasonRemark != null && !"".equals(orderModel.travelReasonRemark)){
            travelReasonRemarkView.setVisibility(View.VISIBLE);
            travelReasonRemarkView.setText(getString(R.string.remark) + ":" + orderModel.travelReasonRemark);
        } else {
            travelReasonRemarkView.setVisibility(View.GONE);
        }
        // cancelTime uses the same parenthesized millisecond form as createTime. The formatted
        // text is cut from index 5 to 16 in English and from 5 to 17 otherwise, dropping its first
        // five characters.
        if (orderModel.cancelTime == null || "".equals(orderModel.cancelTime)){
            orderCancelLayout.setVisibility(View.GONE);
            orderCancelDate.setVisibility(View.GONE);
        } else {
            long lTime = Long.parseLong(orderModel.cancelTime.substring(orderModel.cancelTime.indexOf("(") + 1,orderModel.cancelTime.indexOf(")")));
            String cancelTime = DateUtils.getDateFromLong5(lTime,getApplicationContext());
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                orderCancelDate.setText(cancelTime.substring(5,16));
            } else {
                orderCancelDate.setText(cancelTime.substring(5, 17));
            }
        }
        remarkOne.setText(orderModel.moreRemarkOne);
        remarkTwo.setText(orderModel.moreRemarkTwo);
        remarkThree.setText(orderModel.moreRemarkThree);

        remarkTitleOne.setText(orderModel.noteTooLTipOne);
        remarkTitleTwo.setText(orderModel.noteTooLTipTwo);
        remarkTitleThree.setText(orderModel.noteTooLTipThree);
        // Each custom remark shows only when both its title and its text are non-empty. The whole
        // card is hidden when all three titles, or all three texts, are empty; for example, with
        // only remark one complete, rows two and three hide and the card stays.
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) || StringUtils.isEmpty(orderModel.moreRemarkOne)) {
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
        if (StringUtils.isEmpty(orderModel.noteTooLTipOne) &&
            StringUtils.isEmpty(orderModel.noteTooLTipTwo) &&
            StringUtils.isEmpty(orderModel.noteTooLTipThree)
                ) {
            remarkView.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(orderModel.moreRemarkOne) &&
                StringUtils.isEmpty(orderModel.moreRemarkTwo) &&
                StringUtils.isEmpty(orderModel.moreRemarkThree)) {
            remarkView.setVisibility(View.GONE);
        }

        // Orders booked under another uid become view-only: pay, cancel and refund/change hide,
        // and isHidePay is set for the change detail screen. Cached user info must exist at this
        // point.
        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        if (!userInfo.uid.equals(orderModel.UID)) {
            isHidePay = true;
            payBtn.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            returnChangeLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Maps the insurance price to the info screen's "type" extra: 20 gives "twenty", and every
     * other value, for example 30 or 50, gives "thirty".
     */
    private void insuranceInfo(int price) {
        Intent intent = new Intent(this, FlightInsuranceInfoActivity.class);
        intent.putExtra("type", price == 20 ? "twenty" : "thirty");
        startActivity(intent);
    }
    /**
     * Rebuilds the refund list from scratch, one inflated row per refund showing date, passengers,
     * status and remark. The divider is hidden on the last row only.
     */
    private void addRefundItem(ArrayList<RefundModel> refunds){
        refundList.removeAllViews();
        for (int i = 0; i < refunds.size(); i++) {
            final RefundModel refundModel = refunds.get(i);
            View view = getLayoutInflater().inflate(R.layout.refund_item, null, false);
            TextView refundDate = ((TextView)view.findViewById(R.id.refund_date));
            TextView refundInfo = ((TextView)view.findViewById(R.id.refund_info));
            TextView refundStatus = ((TextView)view.findViewById(R.id.refund_status));
            TextView refundRemark = ((TextView)view.findViewById(R.id.refund_marks));
            View line = view.findViewById(R.id.line);
            if (i == refunds.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // createDateStr is parsed by date4j for the date part, and characters 11 to 15 supply
            // hh:mm. It must therefore be at least 16 characters long in a YYYY-MM-DD hh:mm
            // layout.
            DateTime refundDate1 = new DateTime(refundModel.createDateStr);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())){
                refundDate.setText(refundDate1.format("YYYY-MM-DD")+refundModel.createDateStr.substring(11,16));
            } else {
                refundDate.setText(refundDate1.format("YYYY年MM月DD日")+refundModel.createDateStr.substring(11, 16));
            }
            String refundPerson = "";
            // Names from refundItems are joined with a comma after each, so two items give "A,B,".
            // With no items the refund's own PName is shown.
            if (refundModel.refundItems.size() > 0) {
                for (RefundItem refundItem : refundModel.refundItems) {
                    refundPerson = refundPerson + refundItem.PName + ",";
                }
            } else {
                refundPerson = refundModel.PName;
            }


            refundInfo.setText(getString(R.string.passenger) + ":" + refundPerson);
            refundStatus.setText(refundModel.refundStatusStr);
            // An empty remark is replaced on the model itself with the literal placeholder, so
            // orderModel keeps that value afterwards.
            if (refundModel.remark == null || refundModel.remark.equals("")){
                refundModel.remark = "无";
            }
            refundRemark.setText(getString(R.string.remark) + ":" + refundModel.remark);
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            refundList.addView(view, -1, -2);
        }
    }
    /**
     * An empty change rule from the view model is shown as the "none" string instead of a blank.
     */
    private void setChangeTextRule(){
        String text = detailViewModel.getChangeRule();
        if(StringUtils.isEmpty(text)) {
            text = getString(R.string.none);
        }
        changeText.setText(text);
    }
    /**
     * Clears and refills the contact list; a null email shows as empty text. initData calls it
     * only when contacts is non-null.
     */
    private void addContact(ArrayList<ContactModel> contactModels) {
        contactorList.removeAllViews();
        for (int i = 0; i < contactModels.size(); i++){
            ContactModel model = contactModels.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_order_contact_item, null, false);
            TextView name = ((TextView)view.findViewById(R.id.name));
            TextView phone = ((TextView)view.findViewById(R.id.contact_phone));
            TextView email = ((TextView)view.findViewById(R.id.contact_email));
            name.setText(model.userName);
            phone.setText(model.mobilephone);
            email.setText(model.email!=null?model.email:"");
            contactorList.addView(view, -1, -2);
        }

    }
    /**
     * Rebuilds one row per passenger with card, SMS choice, mobile and insurance. The divider of
     * the last row is hidden.
     */
    @SuppressLint("InflateParams")
    private void addPassenger(ArrayList<FlightOrderPassengerModel> passengers){
        passengerList.removeAllViews();
        int count = passengers.size();
        for (int i=0;i<count;i++) {
            FlightOrderPassengerModel passenger = passengers.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_order_passenger_item, null, false);
            TextView name = ((TextView) view.findViewById(R.id.name));
            TextView cardName = ((TextView) view.findViewById(R.id.card_name));
            TextView cardNumber = ((TextView) view.findViewById(R.id.card_number));
            TextView sendSMSText = ((TextView) view.findViewById(R.id.sendSMS));
            TextView userMobile = ((TextView) view.findViewById(R.id.user_mobile));
            TextView insurancesPriceTV = (TextView) view.findViewById(R.id.insurances_price);
            TextView insurancesCountTV = (TextView) view.findViewById(R.id.insurances_count);
            TextView info = (TextView) view.findViewById(R.id.info);
            TextView insurancesName = (TextView) view.findViewById(R.id.insurances_name);
            ImageView insuranceIntroduceView = (ImageView) view.findViewById(R.id.insurance_introduce);
            View line = view.findViewById(R.id.line);
            TextView phoneTitle = (TextView) view.findViewById(R.id.phone_title);
            name.setText(passenger.passengerName);
            cardName.setText(passenger.cardTypeName);
            cardNumber.setText(passenger.cardTypeNumber);
            String infoText = "";
            // customizeItem1 is formatted into the info line under the cost-center label; without
            // it the info line is hidden.
            if (passenger.customizeItem1 != null){
                infoText += String.format(getString(R.string.hotel_bed_width),passenger.customizeItem1);
                info.setText(getString(R.string.select_costCenter_hint) + "：" + infoText);
            }else {
                info.setVisibility(View.GONE);
            }

            // An isSendSMS of 1 selects the send-SMS text, and any other value selects the no-SMS
            // text.
            if (passenger.isSendSMS == 1){
                sendSMSText.setText("发送预订短信");
            } else {
                sendSMSText.setText("不发送预订短信");
            }
            // An empty mobile hides both the phone title and the number.
            if (!StringUtils.isEmpty(passenger.mobile)){
                userMobile.setText(passenger.mobile);
            } else {
                phoneTitle.setVisibility(View.GONE);
                userMobile.setVisibility(View.GONE);
            }

            // Insurance is matched to the passenger by name. The first match fills price, count
            // and policy number and stops the loop, overwriting any not-bought state left by
            // earlier mismatches. Passengers sharing a name get the same first match, and an empty
            // insurance list leaves the row as inflated.
            if (orderModel.insurances != null) {
                int size = orderModel.insurances.size();
                for (int x = 0; x< size; x++){
                    if (passenger.passengerName.equals(orderModel.insurances.get(x).passengerName)){
                        String price = "" + orderModel.insurances.get(x).insurancPrice;
                        // The price is stored as the tag so the shared click listener below can
                        // pass it to insuranceInfo.
                        insuranceIntroduceView.setTag(orderModel.insurances.get(x).insurancPrice);
                        insurancesPriceTV.setText(price);
                        String mCount = "" + orderModel.insurances.get(x).insuranceCount;
                        insurancesCountTV.setText("元保险"+mCount+"份");
                        // Only an exactly empty policy number hides the name view; any other
                        // value, null included, is passed to setText.
                        if("".equals(orderModel.insurances.get(x).insuranceNo)) {
                            insurancesName.setVisibility(View.GONE);
                        } else {
                            insurancesName.setText(orderModel.insurances.get(x).insuranceNo);
                        }
                        insuranceIntroduceView.setVisibility(View.VISIBLE);
                        insurancesPriceTV.setVisibility(View.VISIBLE);
                        break;
                    } else {
                        insurancesPriceTV.setVisibility(View.GONE);
                        insuranceIntroduceView.setVisibility(View.GONE);
                        insurancesCountTV.setText("未购买保险");
                    }
                }
            }else {
                insurancesPriceTV.setVisibility(View.GONE);
                insuranceIntroduceView.setVisibility(View.GONE);
                insurancesCountTV.setText("未购买保险");
            }
            insuranceIntroduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set from insurancPrice is unboxed to int here.
                    int type = (int) v.getTag();
                    insuranceInfo(type);
                }
            });
            // count - 1 is the last row, which gets no divider below it.
            if(i==count-1){
                line.setVisibility(View.GONE);
            }
            passengerList.addView(view,-1,-2);
        }
    }
    /**
     * Shows a progress dialog and hands it to the view model, with the "other reason" text as the
     * cancel reason. The outcome is handled in onStringEvent under "flightCancelOrderSuccess".
     */
    private void cancelOrder() {
        ProgressDialog dialog = new ProgressDialog();
        dialog.setMessage(getString(R.string.cancel_order_progress));
        dialog.show(getFragmentManager(),"");
        detailViewModel.cancelOrder(orderModel.id,getString(R.string.other_reason),dialog);
    }
    /**
     * Converts the ticked passengers to their ids and takes the order id from the first of them.
     * onPositive ensures at least one is ticked. Both the progress dialog and the refund dialog
     * are handed to the view model.
     */
    private void refundTicketOrder(String remark, MaterialDialog dialog) {

        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(),"");
        int[] passengersId = new int[selectPassengerModel.size()];
        for (int i = 0;i<selectPassengerModel.size();i ++){
            passengersId[i] = selectPassengerModel.get(i).id;
        }
        SaveApplyRefundRequest saveApplyRefundRequest = new SaveApplyRefundRequest();
        saveApplyRefundRequest.orderId = selectPassengerModel.get(0).orderID;
        saveApplyRefundRequest.passengers = passengersId;
        saveApplyRefundRequest.remark = remark;
        detailViewModel.refundTicketOrder(saveApplyRefundRequest,progressDialog,dialog);

    }
    /**
     * Restores normal scrolling, removes the apply-change fragment with a slide-out if it is
     * present, resets the title, and clears isApplyChangeShown so the next back leaves the screen.
     */
    private void removeApplyChangeFragment(){
        Fragment fragment = this.getFragmentManager().findFragmentByTag("ApplyChangeFragment");
        // A listener returning false lets the scroll view handle touches itself again.
        orderScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
        if (fragment != null) {
            // commitAllowingStateLoss lets the removal run even after the activity state has been
            // saved, at the cost of that removal not being kept if the state is restored.
            this.getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_in_left,R.animator.slide_out_right)
                    .remove(fragment).commitAllowingStateLoss();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.order_detail_title));
        }
        isApplyChangeShown = false;
    }
    /**
     * Tells the caller to reload, with 22 for the travel list and 100 otherwise, then closes the
     * screen.
     */
    private void reloadListData() {
        if(isTravelList) {
            setResult(22);
        } else {
            setResult(100);
        }
        finish();
    }
    /**
     * Rebuilds the change list with one row per change, showing passenger, creation time and
     * status; the last row has no divider.
     */
    private void addChangeList(ArrayList<ChangeModel> changes){
        if (changes != null) {
            endorseListLayout.removeAllViews();
            for (int i = 0; i < changes.size(); i++) {
                final ChangeModel model = changes.get(i);
                View view = getLayoutInflater().inflate(R.layout.flight_order_endorse_item, null, false);
                RelativeLayout switchLayout = (RelativeLayout) view.findViewById(R.id.switch_layout);
                TextView changeCreateTime = (TextView) view.findViewById(R.id.change_date);
                TextView changePassengers = (TextView) view.findViewById(R.id.changePassengers);
                View line = view.findViewById(R.id.line);
                changePassengers.setText("改签登机人:" + model.passengerName);
                if (i == changes.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                // Parses the millisecond value between the first "(" and ")" of createTime, the
                // same form as the order's createTime, and formats it with the time included.
                String dateString = model.createTime.substring(model.createTime.indexOf("(") + 1, model.createTime.indexOf(")"));
                long lTime = Long.parseLong(dateString);
                Date createDate = new Date();
                createDate.setTime(lTime);
                String createTime = DateUtils.formatDateWithTime(createDate);
                changeCreateTime.setText(createTime);
                TextView changeStatus = (TextView) view.findViewById(R.id.change_status);
                changeStatus.setText(model.changeStatusStr);
                // Tapping a row opens the change detail with the change, order id, expense type,
                // pay string and isHidePay as extras.
                switchLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(FlightOrderDetailActivity.this, FlightChangeInfoActivity.class);
                        intent.putExtra("CHANGEMODEL", model);
                        intent.putExtra("orderId", orderModel.id);
                        intent.putExtra("expensesType", orderModel.expensesType);
                        intent.putExtra("PAYSTRING", orderModel.payString);
                        intent.putExtra("isHidePay", isHidePay);
                        startActivity(intent);

                    }
                });
                // Rows whose changeClassStr lacks the character 舱 are disabled, so only those
                // carrying it open the detail screen.
                if (!model.changeClassStr.contains("舱")) {
                    switchLayout.setEnabled(false);
                }
                endorseListLayout.addView(view, -1, -2);
            }
        }
    }
    /**
     * Builds the refund dialog without showing it: the flight's refund terms at the bottom, a
     * remark box and selectable passengers. autoDismiss is off, so validation errors leave it
     * open.
     */
    private Dialog onCreateRefundDialog(final ArrayList<FlightOrderPassengerModel> passengers) {
        View view = LayoutInflater.from(this).inflate(R.layout.flight_order_return_dialog,null,false);
        TextView refundBottom = (TextView) view.findViewById(R.id.refund_dialog_bottom_view);
        refundBottom.setText(flight.refund);
        final EditText ramark = (EditText)view.findViewById(R.id.remark_reason_edit);

        LinearLayout passengerListRadio = (LinearLayout) view.findViewById(R.id.passengerList_layout);
        addRefundPerson(passengerListRadio,passengers);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.customView(view, false);
        builder.autoDismiss(false);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Checks the trimmed remark first and then the selection. Each failure shows its
                // own error dialog, and only when both pass is the refund submitted.
                if ("".equals(ramark.getText().toString().trim())) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_remark_error));
                    errorDialog.show(getFragmentManager(), "");
                } else if (selectPassengerModel.size() == 0) {
                    ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                    errorDialog.setErrorText(getString(R.string.select_return_error));
                    errorDialog.show(getFragmentManager(), "");
                } else {
                    refundTicketOrder(ramark.getText().toString().trim(), dialog);

                }
            }
        });
        return  builder.build();
    }
    /**
     * Redraws selectable rows for passengers whose status is neither 9 nor 10. Each tap toggles
     * membership in selectPassengerModel and redraws, so checkbox states follow the list.
     */
    private void addRefundPerson(final LinearLayout linearLayout,final ArrayList<FlightOrderPassengerModel> passengers) {
        linearLayout.removeAllViews();
        for (final FlightOrderPassengerModel model : passengers) {
            if (model.status != 9 && model.status != 10) {
                View passengerItemView = LayoutInflater.from(this).inflate(R.layout.apply_change_item, null, false);
                TextView passengerName = (TextView) passengerItemView.findViewById(R.id.passenger_name);
                AppCompatCheckBox checkBox = (AppCompatCheckBox) passengerItemView.findViewById(R.id.check_box);
                passengerName.setText(model.passengerName);

                passengerItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectPassengerModel.contains(model)) {
                            selectPassengerModel.remove(model);
                        } else {
                            selectPassengerModel.add(model);
                        }
                        addRefundPerson(linearLayout, passengers);
                    }
                });
                // The checkbox gets the same toggle because its own click does not reach the row's
                // listener.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectPassengerModel.contains(model)) {
                            selectPassengerModel.remove(model);
                        } else {
                            selectPassengerModel.add(model);
                        }
                        addRefundPerson(linearLayout, passengers);
                    }
                });
                if (selectPassengerModel.contains(model)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                linearLayout.addView(passengerItemView, -1, -2);
            }
        }
    }
    /**
     * Hidden in onCreate when no service number is stored; bound like the fields above.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Confirms first, then opens the dialer prefilled with the stored service number. ACTION_DIAL
     * does not place the call itself.
     */
    public void customer_service_click(View target) {
        MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(FlightOrderDetailActivity.this,getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                FlightOrderDetailActivity.this.startActivity(intent);
            }
        });
        dialog.show();
    }
    /**
     * Sets up a PayManager, asks whether the order can be paid, and offers the allowed payment
     * routes.
     */
    private void showPayView(final FlightOrderModel model){
        final PayManager payManager = new PayManager(this);
        final ProgressDialog progressDialog = ViewHelper.showProgressDialog(this,"获取支付方式");
        // On success both action buttons hide and reloadListData closes the screen. On failure the
        // error text is shown in a dialog.
        payManager.addOnPaySuccessListener(new PayManager.OnPaySuccessListener() {
            @Override
            public void onPaySuccess(Boolean isSuccess, String errorMeg) {
                if (isSuccess){
                    String title = getString(R.string.pay_succeed);
                    cancelBtn.setVisibility(View.GONE);
                    payBtn.setVisibility(View.GONE);
                    reloadListData();
                } else {
                    MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(FlightOrderDetailActivity.this, errorMeg);
                    dialog.show();
                }
            }
        });
        // The first argument is true for expense type "PUB", and expensesType must not be null.
        // Success is taken only when errorMsg equals the literal success text; any other text, or
        // a null response, ends the progress dialog with that message.
        payManager.checkOrderCanPayWithPayString(orderModel.expensesType.equals("PUB"),1, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(final GetPaymentMethodResponse response, String errorMsg) {
                if (response != null){
                    if (errorMsg.equals("操作成功")){
                        progressDialog.dismissAllowingStateLoss();
                        // 根据 response 中的支付权限弹出支付方式选择
                        if (response.isSupportThirdParty || response.isSupportPreDeposit || response.isSupportCreditConsume) {
                            // List positions map to payment routes: 0 the pre-deposit account, 1
                            // the credit account, 2 the third-party route with the order's id.
                            // These positions are tied to the item order that
                            // showSelectPayTypeDialog uses.
                            ViewHelper.showSelectPayTypeDialog(getFragmentManager(), response, new ViewHelper.OnListItemClickedListener() {
                                @Override
                                public void onListItemClicked(int pos, String value) {
                                    if (pos == 0) {
                                        payManager.doCorpPay("公司预存款账户支付", response.preDepositSMS, response.preDepositPassword, orderId, "PreDeposit",1);
                                    }
                                    if (pos == 1) {
                                        payManager.doCorpPay("公司授信账户支付", response.creditConsumeSMS, response.creditConsumePassword, orderId, "CreditConsume",1);
                                    }
                                    if (pos == 2) {
                                        payManager.doALiPay(model.id,1,"Alipay");
                                    }
                                }
                            });
                        } else {
                            // When none of the three payment kinds is allowed, only a message
                            // dialog is shown.
                            ViewHelper.buildNoTitleTextDialog(FlightOrderDetailActivity.this, "您暂无任何支付权限，如有问题请联系管理员").show();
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
     * Adds a fresh hidden picker, preselects the given date, slides it in from the bottom and
     * marks it shown for onBackPressed.
     */
    private void showDataPicker(DateTime dataPicker){
        addDatePicker();
        datePicker.setSelectedDate(dataPicker,null);
        this.getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        isDatePickerShown = true;
    }
    /**
     * Configures a single-choice picker of select type 3. A chosen date is forwarded, both
     * formatted and raw, to the ApplyChangeFragment if one exists, and choosing or tapping outside
     * both hide the picker.
     */
    private void addDatePicker(){
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(3);
        datePicker.setSingleChoice(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                Fragment fragment = FlightOrderDetailActivity.this.getFragmentManager().findFragmentByTag("ApplyChangeFragment");
                if (fragment != null) {
                    ApplyChangeFragment changeFragment = (ApplyChangeFragment)fragment;
                    changeFragment.setDatePicker(fromDate.format("YYYY年MM月DD日"),fromDate);
                }
                hideDatePicker();
            }
        });
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        // Added already hidden under the tag "DatePickerFragment", so showDataPicker can animate
        // it in.
        this.getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePicker, "DatePickerFragment").hide(datePicker).commitAllowingStateLoss();
    }
    /**
     * Slides the picker out and clears isDatePickerShown, so the next back press is handled by the
     * next layer.
     */
    public void hideDatePicker(){
        this.getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0,R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        isDatePickerShown = false;
    }
    /**
     * Shows the given text in an ErrorInfoDialog; used for cancel and refund failures.
     */
    private void showErrorDialog(String error) {
        ErrorInfoDialog errorDialog = new ErrorInfoDialog();
        errorDialog.setErrorText(error);
        errorDialog.show(getFragmentManager(), "");
    }
    /**
     * Appends every passenger to modelList, then removes each one whose name matches a change with
     * status 2, 6 or 7. With passengers A and B and a status-6 change for A, the result is [B];
     * without changes every passenger stays.
     */
    private ArrayList<FlightOrderPassengerModel> dealPassengerList(){
        FlightOrderModel myModel = orderModel;
        modelList.addAll(orderModel.passengers);
        for (int x = 0;x < myModel.passengers.size();x++){
            if (myModel.changes != null){

                for (int i = 0; i < myModel.changes.size(); i++){
                    if (myModel.passengers.get(x).passengerName.equals(myModel.changes.get(i).passengerName)) {
                        if (myModel.changes.get(i).changeStatus == 2 || myModel.changes.get(i).changeStatus == 6 || myModel.changes.get(i).changeStatus == 7) {
                            if (modelList.contains(myModel.passengers.get(x))) {
                                modelList.remove(myModel.passengers.get(x));
                            }
                        }
                    }
                }
            }
        }
        return modelList;
    }
    /**
     * Fetches the approval id for this order under a non-cancelable progress dialog.
     * ApprovalDetailActivity is opened from the auto-dismiss listener, which parses approvalId as
     * an int.
     */
    private void getApprovalId(){
        final ProgressDialog dialog = new ProgressDialog();
        dialog.setCancelable(false);
        dialog.setMessage("正在获取审批详情");
        dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(FlightOrderDetailActivity.this, ApprovalDetailActivity.class);
                intent.putExtra("approvalId",Integer.parseInt(approvalId));
                startActivity(intent);
            }
        });
        dialog.show(getFragmentManager(),"");
        GetApprovalIDByOrderIDRequest request = new GetApprovalIDByOrderIDRequest();
        request.orderId = orderModel.id;
        CommonBusinessHelper.getApprovalIDByOrderID(request).subscribe(new Action1<GetApprovalIDByOrderIDResponse>() {
            @Override
            public void call(GetApprovalIDByOrderIDResponse response) {
                approvalId = response.orderResult;
                // An empty id, or one containing "Error", counts as a failure; otherwise the
                // dialog reports success.
                if(StringUtils.isEmpty(approvalId) || approvalId.contains("Error") ){
                    dialog.loadFailed("获取审批订单失败");

                } else{
                    dialog.loadSuccess(getString(R.string.login_tip_success));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A RequestErrorThrowable shows its own message. Any other throwable type shows
                // the generic failure text.
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    dialog.loadFailed(requestErrorThrowable.getMessage());
                } else {
                    dialog.loadFailed("获取审批订单失败");
                }
            }
        });
    }
}
