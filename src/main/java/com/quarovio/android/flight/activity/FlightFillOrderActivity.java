/*
 * Drives the flight order-entry screen: it renders the outbound and optional return flight
 * summaries, builds passenger, contact, cost-center and insurance rows from the shared GuestKeeper
 * and FlightDataKeeper singletons and the injected view model, and assembles a
 * SaveOnlineOrderRequest on submit. Loading is a chain that starts when a string bus event
 * carrying this class's name arrives: contacts, then delivery types, then cost centers, then
 * insurance when the view model says it applies, each step starting the next from its success
 * callback. Sub-screens for delivery address, passenger editing and boarding-check explanation are
 * fragments layered into one container and tracked by flags that onBackPressed checks in order.
 * Totals are recomputed through setTotalPrice whenever passengers, insurance, delivery or boarding
 * state change.
 */
package com.quarovio.android.flight.activity;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.Injector.Flight.DaggerFlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityModule;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.adapter.ContactAdapter;
import com.quarovio.android.adapter.ReasonAdapter;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.CustomerModel;
import com.quarovio.android.business.account.GetInsuranceModel;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.IDCardModel;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.CheckApprovalCostCenterModel;
import com.quarovio.android.business.comm.CheckApprovalRequest;
import com.quarovio.android.business.comm.CheckApprovalResponse;
import com.quarovio.android.business.comm.GetCostCenterListRequest;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.business.flight.FlightClassModel;
import com.quarovio.android.business.flight.FlightContactModel;
import com.quarovio.android.business.flight.FlightCostCenterItem;
import com.quarovio.android.business.flight.FlightDeliveryModel;
import com.quarovio.android.business.flight.FlightInsurance;
import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.business.flight.FlightPassenger;
import com.quarovio.android.business.flight.GetDeliveryTypesResponse;
import com.quarovio.android.business.flight.SaveOnlineOrderRequest;
import com.quarovio.android.business.flight.SaveOnlineOrderResponse;
import com.quarovio.android.common.OrderResultActivity;
import com.quarovio.android.common.activity.SelectGroupOrderActivity;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.flight.fragment.BoardingExxplainFragment;
import com.quarovio.android.flight.fragment.DeliveryAddressFragment;
import com.quarovio.android.flight.fragment.FlightModifyPassengerFragment;
import com.quarovio.android.flight.model.FlightPolicyRuleModel;
import com.quarovio.android.flight.viewModel.FlightFillOrderViewModel;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.PersonListFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.FlightDataKeeper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.DurationLineView;
import com.quarovio.android.widget.ObserveScrollView;
import com.quarovio.android.widget.PaperButton;
import com.quarovio.android.widget.RadioButton;

import hirondelle.date4j.DateTime;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.functions.Action1;

/**
 * 飞机订单填写页面
 */
public class FlightFillOrderActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, ObserveScrollView.OnScrollYChangedListener, TextWatcher {


    /**
     * Filled by injectActivity through the Dagger component. onCreate reads conditionsModel from
     * it right away, so injection has to be done before onCreate runs. It holds the search
     * conditions, fetched responses and the chosen delivery addresses, and it is handed to the
     * address and passenger-edit fragments, so they share the same state.
     */
    @Inject
    FlightFillOrderViewModel mViewModel;                // 初始化Viewmodel
    @Bind(R.id.submit_btn)
    PaperButton mButton;                                // 提交按钮
    @Bind(R.id.passenger_list)
    LinearLayout mLayoutPassengerList;                  // 乘机人列表
    /**
     * Refilled by addApprovalView with one row per filtered cost center. The outer card below is
     * what gets hidden when the list is empty, and submit and processRequest read that card's
     * visibility to decide whether approval results apply.
     */
    @Bind(R.id.cost_center_leader_layout)
    LinearLayout mLayoutLeader;
    @Bind(R.id.cost_center_leader_layout1)
    ZDepthShadowLayout mLayoutLeaderLayout;


    @Bind(R.id.boarding_explain)
    TextView mTvBoardingExplain;
    @Bind(R.id.flight_back_policy_layout)
    LinearLayout mLayoutBackFlightPolicyLayout;
    /**
     * Its enabled state is decided in addFlightData from the departure airport, the carrier and
     * the time to take-off. Its checked state is mirrored in isBoardingSwitchOn.
     */
    @Bind(R.id.boarding_switch)
    SwitchCompat mScBoardingSwitch;
    @Bind(R.id.flight_policy_layout)
    LinearLayout mLayoutFlightPolicyLayout;
    @Bind(R.id.rule_and_travel_goal)
    ZDepthShadowLayout mLayoutRuleAndTravelGoal;
    @Bind(R.id.travel_goal_view)
    TextView mTvTravelGoalView;
    @Bind(R.id.travel_remark)
    EditText mEtTravelRemark;
    @Bind(R.id.additional_edit)
    EditText mEtAdditional;
    @Bind(R.id.oa_remark)
    TextView mOARemark;
    @Bind(R.id.back_card_view)
    LinearLayout mLayoutBackCardView;
    @Bind(R.id.boardingCard_view)
    View mViewBoardingCardView;
    @Bind(R.id.boarding_price)
    TextView mTvBoardingPrice;
    @Bind(R.id.serve_title)
    TextView mTvServeTitle;
    @Bind(R.id.serve_price)
    TextView mTvServePrice;
    @Bind(R.id.total_price)
    TextView mTvTotalPrice;
    @Bind(R.id.flight_fill_order_scrollView)
    ObserveScrollView mScrollView;
    @Bind(R.id.contactor_layout)
    LinearLayout mLayoutLinkmanLayout;
    @Bind(R.id.instruction_view)
    LinearLayout instructionViewLayout;
    @Bind(R.id.instruction_layout)
    View instructionLayout;
    @Bind(R.id.edit_btn2)
    LinearLayout mLayoutLinkmanLayoutBtn;
    @Bind(R.id.travel_goal_layout)
    View mLayoutTravelGoal;
    @Bind(R.id.depart_flight_info)
    View mViewDepartFlightInfo;
    @Bind(R.id.policy_title)
    TextView mTvPolicyTitle;
    @Bind(R.id.travel_title)
    TextView mTvTravelTitle;
    @Bind(R.id.delivery)
    LinearLayout mLayoutDelivery;
    @Bind(R.id.delivery_address_layout)
    RelativeLayout mLayoutDeliveryAddressLayout;
    @Bind(R.id.delivery_mobile)
    TextView mTvDeliveryMobile;
    @Bind(R.id.delivery_receiver)
    TextView mTvDeliveryReceiver;
    @Bind(R.id.delivery_address)
    TextView mTvDeliveryAddress;
    @Bind(R.id.delivery_type)
    TextView mTvDelType;
    @Bind(R.id.delivery_line)
    View mViewDeliveryLine;
    @Bind(R.id.boarding_title)
    TextView mTvBoardingTitle;
    @Bind(R.id.passenger_hint)
    TextView mTvPassengerHint;
    @Bind(R.id.remarkOne_input_layout)
    TextInputLayout remarkOneInput;
    @Bind(R.id.remarkOne)
    AppCompatEditText remarkOneText;
    @Bind(R.id.remarkTwo_input_layout)
    TextInputLayout remarkTwoInput;
    @Bind(R.id.remarkTwo)
    AppCompatEditText remarkTwoText;
    @Bind(R.id.remarkThree_input_layout)
    TextInputLayout remarkThreeInput;
    @Bind(R.id.remarkThree)
    AppCompatEditText remarkThreeText;
    /**
     * Hidden in onCreate when no service phone number is stored, because customer_service_click
     * dials that number.
     */
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Text is set only from the checkApproval response, saying whether the order needs approval
     * and who the approver is.
     */
    @Bind(R.id.check_approval_tips)
    TextView checkApprovalTips;

    private Toolbar mToolbar;

    /**
     * Sent to the person list as "orderType" and also expected back as the result code for request
     * 11. onActivityResult rebuilds the passenger rows only when the result code equals this
     * value.
     */
    private static final int orderType = 777;                                         // 订单类型

    /**
     * After addPassenger runs this is the same list object as GuestKeeper's guests, not a copy. It
     * is null until then, so setBoardingResult and the service-fee text rely on addPassenger
     * having run first.
     */
    private ArrayList<PersonModel> passengers = null;
    /**
     * Seeded with the current user in onCreate and replaced wholesale by the contact picker
     * result. addContacsItemView hides the add button once three or more entries exist.
     */
    private ArrayList<ContactModel> contacts = new ArrayList<>();                                         // 联系人列表

    private ContactAdapter contactAdapter;

    /**
     * isRegular and isSelfTake choose which view-model address the order uses; both false means
     * the common delivery address.
     */
    private boolean isRegular = false;                                                                  // 是否选择固定地址
    private boolean isSelfTake = false;                                                                 // 是否选择自取
    /**
     * Set true only when an address is chosen in the address fragment and reset to false when the
     * delivery switch is turned off. It gates delivery validation in isDataValid and the delivery
     * block in processRequest.
     */
    private boolean isNeedReimbursement = false;                                                        // 是否需要配送
    private int deliveryType;                                                                           // 配送方式
    private long myTakeOffTime;                                                                         // 起飞时间

    /**
     * This flag and the two other fragment flags below are checked by onBackPressed in a fixed
     * order, so back closes the top sub-screen before offering to leave the page.
     */
    private boolean isAddressListFragmentShown = false;                                                 // 选择地址页面状态机
    private boolean isShowModifyDown = false;                                                           // 编辑乘机人页面状态标记

    private boolean isDeliverySwitchOn = false;                                                         // 配送开关开关
    private boolean isBoardingSwitchOn = false;                                                         // 登机牌开关开关

    private GetDeliveryTypesResponse deliveryResponse;                                                  // 配送信息response


    private boolean isBoardingExplainFragmentShow = false;                                               //登机牌解释页面状态标记

    /**
     * Equals the passenger count while the boarding switch is on and 0 otherwise; it is passed to
     * the view model's total price calculation.
     */
    private int boardingAmount;
    /**
     * Delivery fee added to the total. It is reset to 0 on each address choice and set only for a
     * common address with a nonzero price.
     */
    private double deliverPrice;
    /**
     * Becomes true after the server answers a save with code 506 and the user confirms. It is sent
     * as checkPers 0 on later submissions instead of 1.
     */
    private boolean CheckPers = false;//是否已确认过校验提示
    /**
     * True only when the user's boardingCheck flag is 1; when false, addFlightData always disables
     * the boarding switch.
     */
    private boolean isCanEnabled = false;                                                                  //是否可用 boarding check 按钮
    /**
     * Stays true until the first addFlightData call with non-null models. setViewData renders the
     * outbound flight first, so boarding-check availability is judged on the outbound leg only.
     */
    private boolean isNoBack = true;

    /**
     * Outbound policy result from the intent; backData is the return leg's result on a round trip.
     * Both are passed to the view model's checkValue and read by onItemSelected.
     */
    private FlightPolicyRuleModel data;
    private FlightPolicyRuleModel backData;

    /**
     * Set from the checkApproval response. It switches the submit button label, the progress text
     * and whether processRequest fills the approval cost center fields.
     */
    private boolean isApproval = false;//是否需要审批的变量
    /**
     * Set only by a successful checkApproval response. processRequest walks its result list when
     * the cost-center card is visible.
     */
    CheckApprovalResponse checkApprovalResponse;

    /**
     * Class name of the last flight rendered by addFlightData, so on a round trip it is the return
     * leg's class. It appears in the order summary passed to the result screen.
     */
    private String flightClass = "";


    private boolean isLegal;
    private boolean isBackTrip;                                                                          //是否往返
    /**
     * Starts true and is set false when no policy result applies. It is passed to the cost-center
     * filter and into every approval customer entry.
     */
    private boolean isOutOfLine = true;                                                                  //是否越标超差

    /**
     * Passed to the insurance editor. It is cleared when any offered insurance has price 0 or when
     * the trip is private.
     */
    private boolean isMustInurance = true;//是否必须购买保险

    /****************************支付方式 ****************************/
    private int payType;
    /**
     * payType holds one of these two values; processRequest maps it to "01" or "04" in
     * haoBaiPayWay, but only when the user's sourceFlag is 1.
     */
    private static final int PAY_BY_SELF = 0;
    private static final int PAY_BY_CORP = 1;
    private boolean canUseCorpPay = false;  // 是否可以使用公司支付

    /****************************联系人处理 ****************************/
    private UserInfoResponse userInfo;

    /****************************成本中心 ****************************/
    private PersonModel selectLeader;
    private int mIntApprovalCostID;
    /**
     * Labels for the three extra remark fields, split from a comma-separated preference. onCreate
     * and processRequest read indexes 0 to 2, so the stored text is expected to have at least
     * three parts; the value "无" hides a field and sends an empty tooltip.
     */
    private String[] remarks;

    public static final String TAG = FlightFillOrderActivity.class.getSimpleName();

    @Override
    public void injectActivity() {
        // Builds a fresh component with a new module on each call and injects this activity's
        // @Inject fields.
        FlightActivityComponent flightActivityComponent = DaggerFlightActivityComponent.builder().flightActivityModule
                (new FlightActivityModule()).build();
        flightActivityComponent.inject(this);
    }

    /**********************************************生命周期*****************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_fillorder_fragment);
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            // The toolbar starts fully transparent over the header image; onScrollChanged raises
            // the alpha as the page scrolls.
            mToolbar.getBackground().setAlpha(0);
        }
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        getSupportActionBar().setTitle(getString(R.string.fill_order));
        mScrollView.setOnScrollYChangedListener(this);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
        }
        // For example, a stored value "A,无,C" gives three labels: the first and third fields get
        // hints A and C, and the second field is hidden.
        String stringHashSet = PreferencesKeeper.getRemarkOrder(getApplicationContext());
        if (!StringUtils.isEmpty(stringHashSet)) {
            remarks = stringHashSet.split(",");
        }
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());

        // Without cached user info the method stops here, so no listeners, rows or loading
        // fragment are set up.
        if (userInfo == null) return;

        DurationLineView durationLineView = (DurationLineView) findViewById(R.id.durationLineView);
        if (durationLineView != null) {
            durationLineView.setColor(getResources().getColor(R.color.white));
        }
        mTvTravelGoalView.setOnClickListener(this);
        mTvTravelGoalView.setText(R.string.flight_trip_purpose);
        // The loading fragment covers the page until the load chain finishes. This class's name is
        // the same string that onStringEvent(String) waits for before calling loadData.
        addLoadingFragment(R.id.layout_container, FlightFillOrderActivity.class.getName(), ContextCompat.getColor
                (FlightFillOrderActivity.this, R.color.blue));

        View backFlightInfo = findViewById(R.id.back_flight_info);
        if (backFlightInfo != null) {
            DurationLineView backDurationLineView = (DurationLineView) backFlightInfo.findViewById(R.id.durationLineView);
            backDurationLineView.setColor(getResources().getColor(R.color.white));

            TextView title = (TextView) backFlightInfo.findViewById(R.id.trip_title);
            title.setFocusableInTouchMode(true);
            title.requestFocus();
            title.setText(R.string.back_trip);
        }

        // The flag is toggled in the listener and the switch is set to match it. Because
        // CompoundButton notifies only when the checked value changes, setting the value the
        // switch already holds does not fire the listener again.
        final SwitchCompat deliveryPic = (SwitchCompat) findViewById(R.id.delivery_switch_pic);
        if (deliveryPic != null) {
            deliveryPic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean state) {
                    if (isDeliverySwitchOn) {
                        // Turning delivery off drops the fee at once; setDelivery then clears the
                        // delivery type so the total no longer includes it.
                        deliverPrice = 0;
                        deliveryPic.setChecked(false);
                    } else {
                        deliveryPic.setChecked(true);
                    }
                    isDeliverySwitchOn = !isDeliverySwitchOn;
                    setDelivery();
                    setTotalPrice();

                }
            });
        }

        mLayoutDelivery.setOnClickListener(this);

        mTvTravelTitle.setText(getString(R.string.trip_purpose));

        View modifyBtn = findViewById(R.id.edit_btn);

        // 如果是因私，不显示成本中心与乘机人一致提醒
        if (!mViewModel.conditionsModel.isForPublic) {
            mLayoutLeaderLayout.setVisibility(View.GONE);
            mTvPassengerHint.setVisibility(View.GONE);
        }

        /****************************支付方式 ****************************/
        View payTypeView = findViewById(R.id.card_pay_type);
        TextView payTypeByCorp = (TextView) findViewById(R.id.pay_corp);
        View payLine = findViewById(R.id.pay_line);

        /****************************联系人处理 ****************************/
        mLayoutLinkmanLayoutBtn.setOnClickListener(this);
        // initAdapter has to run before addContact, because addContact adds the user to
        // contactAdapter. The adapter is created only when the action bar exists, which
        // setSupportActionBar above provides.
        initAdapter();
        addContact(userInfo);
        mViewModel.checkInsurance();
        addContacsItemView();

        // 区分预订类型
        if (mViewModel.conditionsModel.isForPublic && mViewModel.conditionsModel.isForSelf) {
            // 因公且为自己预订
            isLegal = GuestKeeper.getInstance().isLegal;
            GuestKeeper.getInstance().guests.clear();
            setPassenger(userInfo);
            if (modifyBtn != null) {
                modifyBtn.setVisibility(View.GONE);
            }
        } else if (mViewModel.conditionsModel.isForPublic) {
            addPassenger();
            if (modifyBtn != null) {
                modifyBtn.setVisibility(View.GONE);
            }
        } else {
            // 因私预订
            addPassenger();
            if (modifyBtn != null) {
                modifyBtn.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the passenger list is set up so that guests without a mobile number start
        // with SMS turned off.
        initPassengerSendSMS();

        /****************************支付方式 ****************************/
        if (userInfo.sourceFlag == 1) {
            if (payTypeView != null) {
                payTypeView.setVisibility(View.VISIBLE);
            }

            if (userInfo.canUserCorpPay != 0) {
                if (payTypeByCorp != null) {
                    payTypeByCorp.setVisibility(View.GONE);
                }

                if (payLine != null) {
                    payLine.setVisibility(View.GONE);
                }
            }
        }

        if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }
        mTvBoardingPrice.setText(mViewModel.BoardingPriceStyle(getApplicationContext()));
        // The boarding listener mirrors the switch into isBoardingSwitchOn the same way as the
        // delivery switch, then recomputes boardingAmount and the total.
        if (userInfo.boardingCheck == 1) {
            isCanEnabled = true;
            mScBoardingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean state) {
                    if (isBoardingSwitchOn) {
                        mScBoardingSwitch.setChecked(false);
                    } else {
                        mScBoardingSwitch.setChecked(true);
                    }
                    isBoardingSwitchOn = !isBoardingSwitchOn;
                    setBoardingResult();

                }
            });
        } else {
            mViewBoardingCardView.setVisibility(View.GONE);
            isCanEnabled = false;
        }


        // isBackTrip decides which intent extras hold the outbound and return policy results.
        isBackTrip = (Boolean) getIntent().getSerializableExtra("isBackTrip");
        // On a round trip "singleData" holds the outbound result and "data" the return result. On
        // a one-way trip "data" replaces this value a few steps below as the only leg's result.
        data = (FlightPolicyRuleModel) getIntent().getSerializableExtra("singleData");
        if (mViewModel.conditionsModel.isForPublic && mViewModel.conditionsModel.hasPolicy) {
            if (isBackTrip) {
                mLayoutBackFlightPolicyLayout.setVisibility(View.VISIBLE);
                backData = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                if (backData != null) {
                    backFlightPolicy(backData);
                } else {
                    mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                }
                if (data != null) {
                    flightPolicy(data);
                } else {
                    mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                }
                // With no policy result for either leg there is nothing to report, so the policy
                // title is hidden and the order is treated as within policy.
                if (data == null && backData == null) {
                    mTvPolicyTitle.setVisibility(View.GONE);
                    isOutOfLine = false;
                }
            } else {
                mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
                data = (FlightPolicyRuleModel) getIntent().getSerializableExtra("data");
                if (data != null) {
                    flightPolicy(data);
                } else {
                    mLayoutFlightPolicyLayout.setVisibility(View.GONE);
                    mTvPolicyTitle.setVisibility(View.GONE);
                    isOutOfLine = false;
                }
            }
        } else {
            mLayoutFlightPolicyLayout.setVisibility(View.GONE);
            mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
            mLayoutBackFlightPolicyLayout.setVisibility(View.GONE);
            mTvPolicyTitle.setVisibility(View.GONE);
            isOutOfLine = false;
        }
        if (!mViewModel.conditionsModel.isForPublic) {
            mLayoutRuleAndTravelGoal.setVisibility(View.GONE);
            mLayoutTravelGoal.setVisibility(View.GONE);
        }

        // One TextWatcher serves all three remark fields; onTextChanged uses focus to tell which
        // field changed.
        remarkOneText.addTextChangedListener(this);
        remarkTwoText.addTextChangedListener(this);
        remarkThreeText.addTextChangedListener(this);

        if (remarks != null) {
            if (remarks[0].equals("无")) {
                remarkOneInput.setVisibility(View.GONE);
                remarkOneText.setVisibility(View.GONE);
            } else {
                remarkOneInput.setHint(remarks[0]);
            }

            if (remarks[1].equals("无")) {
                remarkTwoInput.setVisibility(View.GONE);
                remarkTwoText.setVisibility(View.GONE);
            } else {
                remarkTwoInput.setHint(remarks[1]);
            }

            if (remarks[2].equals("无")) {
                remarkThreeInput.setVisibility(View.GONE);
                remarkThreeText.setVisibility(View.GONE);
            } else {
                remarkThreeInput.setHint(remarks[2]);
            }
        }

        // Renders the flight cards first, so the boarding switch state is settled before the first
        // total is shown.
        setViewData();
        setTotalPrice();
    }

    /**
     * Opens the insurance editor with request code 10; a result code of 20 redraws the insurance
     * summary and the total. Nothing happens when no passenger exists (a toast is shown) or when
     * the insurance response has not loaded.
     */
    @OnClick(R.id.instruction_view)
    void instructionViewLayout() {
        if (GuestKeeper.getInstance().guests.size() == 0) {
            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), "请添加出行人");
            return;
        }
        if (mViewModel.getInsuranceResponse != null) {
            List<GetInsuranceModel> insurances = mViewModel.getInsuranceResponse.insurances;
            Intent intent = new Intent(FlightFillOrderActivity.this, FlightEditInsuranceActivity.class);
            intent.putExtra("insuranceList", (Serializable) insurances);
            intent.putExtra("isMustInsurance", isMustInurance);
            intent.putExtra("isBack", isBackTrip);
            startActivityForResult(intent, 10);
        }
    }

    //列表项点击处理
    @Override
    public void onClick(View v) {

        // Row buttons carry their list index as the tag. After each removal the whole list is
        // rebuilt and re-tagged, so the indices stay aligned with the lists.
        switch (v.getId()) {
            case R.id.edit:
                int pos = (int) v.getTag();
                toModifyPassengerPage(pos);
                break;
            // Only private rows keep this listener; in public mode addPassenger turns the button
            // into an avatar and clears its listener.
            case R.id.trash:
                int posSt = (int) v.getTag();
                GuestKeeper.getInstance().guests.remove(posSt);
                addPassenger();
                break;
            case R.id.edit_btn2:
                contactListPage();
                break;
            case R.id.travel_goal_view:
                showTravelGoalDialog();
                break;
            case R.id.linkman_item_layout:
                contactListPage();
                break;
            case R.id.delete_linkman:
                int pose = (int) v.getTag();
                contacts.remove(pose);
                addContacsItemView();
                break;
            case R.id.cost_layout:
                int pos1 = (int) v.getTag();
                showCostCenterActivity(pos1);
                break;
        }
    }


    //编辑页面滑动监听
    @Override
    public void onScrollChanged(int scrollY) {
        // The fade distance is the header height minus the toolbar height. For example, with 300
        // px of fade and scrollY 150, rate is 0.5 and alpha is 127; the status bar color switches
        // only at the two ends.
        int height = getResources().getDimensionPixelOffset(R.dimen.flight_background) - mToolbar.getHeight();
        float rate = (float) scrollY / height;

        if (rate > 1f) {
            if (Build.VERSION.SDK_INT >= 21) {

                getWindow().setStatusBarColor(getResources().getColor(R.color.dark_blue));
            }
            mToolbar.getBackground().setAlpha(255);
        } else if (rate <= 0) {
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.flight));
            }
            mToolbar.getBackground().setAlpha(0);
        } else {
            mToolbar.getBackground().setAlpha((int) (255 * rate));
        }
    }

    @BusReceiver
    public void onStringEvent(String event) {
        if (event.equals(FlightFillOrderActivity.class.getName())) {
            loadData(userInfo.corpID);
        }

    }

    //选择成本中心之后调用此事件
    @BusReceiver
    public void onStringEvent(GetCostCenterModel event) {
        addPassenger();
        if (mViewModel.conditionsModel.isForPublic) {
            selectLeader = null;
            addApprovalInfo();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done, menu);
        MenuItem doneItem = menu.findItem(R.id.done);
        doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem searchItem = menu.findItem(R.id.contact_search);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneItem.setVisible(false);
        searchItem.setVisible(false);
        return true;

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode && null != data) {
            // The picker returns the full list, which replaces the current contacts rather than
            // adding to them.
            contacts = (ArrayList<ContactModel>) data.getSerializableExtra("model");
            addContacsItemView();
        }
        //乘客列表返回
        if (requestCode == 11 && resultCode == orderType) {
            addPassenger();

        }
        // 保险添加跳转
        if (requestCode == 10 && resultCode == 20) {
            initInsuranceViewLayout();
            setTotalPrice();
        }

    }

    @Override
    public void onBackPressed() {
        if (isAddressListFragmentShown) {
            Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
            if (fragment != null) {
                DeliveryAddressFragment deliveryAddressFragment = (DeliveryAddressFragment) fragment;
                if (deliveryAddressFragment.onBackPressed()) {
                    removeAddressFragment();
                }
            }
        } else if (isShowModifyDown) {
            removeModifyPassengerFragment();
        } else if (isBoardingExplainFragmentShow) {
            removeBoardingExplainFragment();
        } else {
            showBackConfirmDialog();
        }
    }


    /**********************************************点击事件区域*****************************************************/

    //提交订单
    @OnClick(R.id.submit_btn)
    public void submit() {
        // 检查参数是不是合法的或者为空
        String errorMsg = mViewModel.checkValue(getApplicationContext(), data, backData, isBackTrip, selectLeader, mLayoutLeaderLayout
                .getVisibility());
        if (!"".equals(errorMsg)) {
            showErrorDialog(errorMsg);
        } else {
            GuestKeeper.getInstance().isLegal = false;
            if (!checkValue()) return;
            submitOrder();

        }

    }

    @OnClick(R.id.contactor_layout)
    public void contactor() {
        contactListPage();
    }

    //选择乘机人
    @OnClick(R.id.edit_btn)
    public void editBtn() {
        showSelectPassengerFragment();

    }

    @OnClick(R.id.pay_self)
    public void pay() {
        payType = PAY_BY_SELF;
    }

    @OnClick(R.id.pay_corp)
    public void payCorp() {
        payType = PAY_BY_CORP;
    }

    @OnClick(R.id.delivery)
    public void delivery() {
        addAddressListFragment();
    }

    @OnClick(R.id.boarding_explain)
    public void boardingExplain() {
        showBoardingExplainFragment();
    }

    /**************************************************事件监听区域**********************************************/


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
            FlightDataKeeper keeper = FlightDataKeeper.getInstance();
            switch (parent.getId()) {
                case R.id.spinner_days_reason:
                    ReasonModel model = data.policy.preBookingReason.get(position - 1);
                    keeper.preDaysReason = model;
                    break;
                case R.id.back_spinner_days_reason:
                    ReasonModel backModel = backData.policy.preBookingReason.get(position - 1);
                    keeper.backPreDaysReason = backModel;
                    break;
                case R.id.spinner_price_reason:
                    model = data.policy.fltPriceReason.get(position - 1);
                    keeper.priceReason = model;
                    break;
                case R.id.back_spinner_price_reason:
                    backModel = backData.policy.fltPriceReason.get(position - 1);
                    keeper.backPriceReason = backModel;
                    break;
                case R.id.spinner_dicount_reaosn:
                    model = data.policy.fltRateReason.get(position - 1);
                    keeper.discountReason = model;
                    break;
                case R.id.back_spinner_dicount_reaosn:
                    backModel = backData.policy.fltRateReason.get(position - 1);
                    keeper.backDiscountReason = backModel;
                    break;

            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**************************************************DELIVERY区域**********************************************/


    private void setDelivery() {
        if (isDeliverySwitchOn) {
            mLayoutDelivery.setVisibility(View.VISIBLE);
            mViewDeliveryLine.setVisibility(View.VISIBLE);
            mTvDelType.setText(null);
        } else {
            mLayoutDelivery.setVisibility(View.GONE);
            mViewDeliveryLine.setVisibility(View.GONE);
            mTvDeliveryReceiver.setVisibility(View.GONE);
            mTvDeliveryMobile.setVisibility(View.GONE);
            mLayoutDeliveryAddressLayout.setVisibility(View.GONE);
            isNeedReimbursement = false;
            mViewModel.deliveryTypeModel = null;
        }
    }

    /**************************************************BOARDCHECK区域**********************************************/

    private void setBoardingResult() {
        // For example, with three passengers and the switch on, boardingAmount becomes 3 before
        // the total is recalculated.
        if (isBoardingSwitchOn) {
            boardingAmount = passengers.size();
        } else {

            boardingAmount = 0;
        }
        setTotalPrice();
    }

    private void showBoardingExplainFragment() {
        // Shown in the same container as the address and passenger-edit fragments; the flag lets
        // onBackPressed close it.
        BoardingExxplainFragment fragment = new BoardingExxplainFragment();
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.modify_passenger_container, fragment, "BoardingExxplainFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.flight_boarding_check);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isBoardingExplainFragmentShow = true;

    }

    private void removeBoardingExplainFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("BoardingExxplainFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment)
                    .commitAllowingStateLoss();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }
            isBoardingExplainFragmentShow = false;
        }
    }

    private void showBackConfirmDialog() {
        // Leaving the page needs a confirmation. The toolbar is made opaque again once the page is
        // finishing.
        View view = LayoutInflater.from(this).inflate(R.layout.back_layout, null, false);
        MaterialDialog dialog = ViewHelper.buildDialog(this, R.string.hint, view, new ViewHelper
                .OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                finish();
                mToolbar.getBackground().setAlpha(255);
            }
        });
        dialog.show();
    }

    private void showTravelGoalDialog() {
        // The chosen text is checked in isDataValid: when it is "其他" the travel remark becomes
        // required.
        final String[] items = getResources().getStringArray(R.array.travel_goal);
        MaterialDialog dialog = ViewHelper.buildListDialog(this, R.string.select_travel_hint, items, new ViewHelper
                .OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                mTvTravelGoalView.setText(items[pos]);
            }
        });
        dialog.show();
    }

    private void addAddressListFragment() {
        // The fragment gets the delivery-types response and the view model, and it writes the
        // chosen address into the view model before calling the listener below.
        DeliveryAddressFragment fragment = new DeliveryAddressFragment();
        if (getSupportActionBar() != null) {
            getSupportActionBar().show();
        }
        fragment.setRegular(deliveryResponse, mViewModel);
        fragment.setOnAddressSelectedListener(new DeliveryAddressFragment.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(double price, int deliveryWay, String name, boolean isRegular, boolean
                    isSelfTake) {
                // The type label, the address line and the mobile line all show a leading ":"
                // after their static captions.
                name = ":" + name; // 加入":"

                String myAddressString = null;
                String mobileString = null;

                mTvDelType.setText(name);
                deliveryType = deliveryWay;
                FlightFillOrderActivity.this.isRegular = isRegular;
                FlightFillOrderActivity.this.isSelfTake = isSelfTake;
                isNeedReimbursement = true;
                // The fee is reset first so that a regular or self-take address never carries a
                // fee left from an earlier choice.
                deliverPrice = 0;
                setTotalPrice();
                removeAddressFragment();
                String addressString = null;
                // A missing model or addressString returns early: the flags, type label and total
                // are already updated and the fragment removed, but the address and mobile lines
                // are left as they were.
                if (isRegular) {
                    if (mViewModel.corpAddressModel == null || mViewModel.corpAddressModel.addressString == null) {
                        return;
                    }
                    // An empty addressString is filled by the helper. Otherwise it is rebuilt as
                    // city, province and canton, a line break, then receiver and mobile. For
                    // example, "A", "B", "C", receiver "N" and mobile "M" give "ABC\nN M".
                    if (StringUtils.isEmpty(mViewModel.corpAddressModel.addressString)) {
                        mViewModel.corpAddressModel.addressString = StringUtils.getDeliveryAddress
                                (getApplicationContext(), mViewModel.corpAddressModel);
                    } else {


                        String RecipientName = mViewModel.corpAddressModel.RecipientName;
                        String Mobile = mViewModel.corpAddressModel.Mobile;
                        StringBuilder builder1 = new StringBuilder();
                        if (RecipientName != null) {
                            builder1.append(RecipientName);
                        }
                        if (Mobile != null) {
                            builder1.append(" ").append(Mobile);
                        }
                        mViewModel.corpAddressModel.addressString = mViewModel.corpAddressModel.CityName + mViewModel
                                .corpAddressModel.ProvinceName + mViewModel.corpAddressModel.CantonName + "\n" +
                                builder1;

                    }
                    // The visible address line adds the street address to the region names, unlike
                    // the stored addressString.
                    addressString = mViewModel.corpAddressModel.CityName + mViewModel.corpAddressModel.ProvinceName
                            + mViewModel.corpAddressModel.CantonName + mViewModel.corpAddressModel.Address;
                    if (mViewModel.corpAddressModel.Mobile == null) {
                        mTvDeliveryMobile.setVisibility(View.GONE);
                    }
                    if (mViewModel.corpAddressModel.RecipientName == null) {
                        mTvDeliveryReceiver.setVisibility(View.GONE);
                    } else {
                        mobileString = mViewModel.corpAddressModel.Mobile;
                        mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                        mTvDeliveryMobile.setVisibility(View.VISIBLE);
                        mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                        mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":" + mViewModel
                                .corpAddressModel.RecipientName);
                    }

                }
                // Self-take shows only the pick-up address and its phone number; the receiver line
                // is hidden.
                if (isSelfTake) {
                    if (mViewModel.zqAddressModel == null || mViewModel.zqAddressModel.addressString == null) {
                        return;
                    }
                    if (StringUtils.isEmpty(mViewModel.zqAddressModel.addressString)) {
                        mViewModel.zqAddressModel.addressString = StringUtils.getDeliveryAddress(getApplicationContext
                                (), mViewModel.zqAddressModel);
                    } else {

                        StringBuilder builder1 = new StringBuilder();
                        String Mobile = mViewModel.zqAddressModel.Phone;
                        if (Mobile != null) {
                            builder1.append("\n").append(Mobile);
                        }
                        // For self-take the stored string is the address plus a line break and the
                        // phone number when one exists.
                        mViewModel.zqAddressModel.addressString = mViewModel.zqAddressModel.Address + builder1
                                .toString();


                    }
                    addressString = mViewModel.zqAddressModel.Address;
                    mTvDeliveryReceiver.setVisibility(View.GONE);
                    mTvDeliveryMobile.setVisibility(View.GONE);
                    mTvDeliveryMobile.setVisibility(View.VISIBLE);
                    mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                    mobileString = mViewModel.zqAddressModel.Phone;
                }
                // Neither regular nor self-take means the common delivery address, the only choice
                // that can carry a fee.
                if (!isRegular && !isSelfTake) {

                    if (mViewModel.commonDeliveryAddress == null || mViewModel.commonDeliveryAddress.addressString ==
                            null) {
                        return;
                    }
                    if (StringUtils.isEmpty(mViewModel.commonDeliveryAddress.addressString)) {
                        mViewModel.commonDeliveryAddress.addressString = StringUtils.getDeliveryAddress
                                (getApplicationContext(), mViewModel.commonDeliveryAddress);
                    } else {
                        String RecipientName = mViewModel.commonDeliveryAddress.receiver;
                        String Mobile = mViewModel.commonDeliveryAddress.mobile;
                        StringBuilder builder1 = new StringBuilder();
                        if (RecipientName != null) {
                            builder1.append(RecipientName);
                        }
                        if (Mobile != null) {
                            builder1.append(" ").append(Mobile);
                        }
                        mViewModel.commonDeliveryAddress.addressString = mViewModel.commonDeliveryAddress.cityName +
                                mViewModel
                                        .commonDeliveryAddress.provinceName + mViewModel.commonDeliveryAddress
                                        .cantonName + "\n" + builder1;
                        if (mViewModel.commonDeliveryAddress.mobile == null) {
                            mTvDeliveryMobile.setVisibility(View.GONE);
                        }
                        if (mViewModel.commonDeliveryAddress.receiver == null) {
                            mTvDeliveryReceiver.setVisibility(View.GONE);
                        } else {
                            mobileString = mViewModel.commonDeliveryAddress.mobile;
                            mTvDeliveryReceiver.setVisibility(View.VISIBLE);
                            mTvDeliveryMobile.setVisibility(View.VISIBLE);
                            mLayoutDeliveryAddressLayout.setVisibility(View.VISIBLE);
                            mTvDeliveryReceiver.setText(getString(R.string.flight_receiver_label) + ":" + mViewModel
                                    .commonDeliveryAddress.receiver);
                        }

                    }
                    addressString = mViewModel.commonDeliveryAddress.cityName + mViewModel.commonDeliveryAddress
                            .provinceName + mViewModel.commonDeliveryAddress.cantonName + mViewModel
                            .commonDeliveryAddress.address;
                    // Only a normal delivery address carries a fee, and a price of 0 keeps the
                    // deliverPrice of 0 set above.
                    if (price != 0) {
                        deliverPrice = price;
                        setTotalPrice();
                    }
                }

                mTvDeliveryMobile.setText(getString(R.string.flight_receiver_phone) + ":" + mobileString);
                myAddressString = ":" + addressString;
                mTvDeliveryAddress.setText(myAddressString);


            }
        });
        // The fragment is added without the back stack; removeAddressFragment takes it out by tag.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, fragment, "DeliveryAddressFragment").commitAllowingStateLoss();
        getSupportActionBar().setTitle(R.string.choose_delivery_address);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        isAddressListFragmentShown = true;
    }

    /**
     * Sets the title for the address sub-screen: 1 for choosing an address, 2 for adding one;
     * other values leave it unchanged.
     */
    public void actionBar(int type) {
        switch (type) {
            case 1:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.choose_delivery_address);
                }
                break;
            case 2:
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(R.string.user_addAddress);
                }
            default:
                break;
        }

    }

    /**
     * The flag is cleared only when the tagged fragment is found.
     */
    private void removeAddressFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DeliveryAddressFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment)
                    .commitAllowingStateLoss();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.fill_order);
            }
            isAddressListFragmentShown = false;
        }
    }

    /**************************************************乘机人处理区域**********************************************/

    private void showSelectPassengerFragment() {

        // Opens the person picker as an activity with request code 11, passing the selected
        // classes' quantity values; the return leg's value is sent only on a round trip.
        Intent in = new Intent(FlightFillOrderActivity.this, PersonListFragment.class);
        in.putExtra("orderType", orderType);
        in.putExtra("isForPrivate", true);
        in.putExtra("type_color", 10);
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        in.putExtra("type_color", 10);
        in.putExtra("quantity_single", keeper.departFlightClass.quantity);
        if (!mViewModel.conditionsModel.isSingleTrip) {
            in.putExtra("quantity_back", keeper.backFlightClass.quantity);
        }
        startActivityForResult(in, 11);
    }

    /**************************************************下载函数区域**********************************************/

    private void initAdapter() {
        if (getSupportActionBar() != null) {
            Context context = getSupportActionBar().getThemedContext();
            contactAdapter = new ContactAdapter(context);
        }
    }

    /**
     * First step of the load chain; later steps run from each success callback.
     */
    private void loadData(int corpId) {
        getContact(corpId);
    }

    /************************************************* 业务逻辑区域**********************************************/

    private void addContact(UserInfoResponse userInfo) {
        ContactModel model = new ContactModel();
        model.userName = userInfo.userName;
        model.mobilephone = userInfo.mobile;
        model.email = userInfo.userEmail;
        model.uId = userInfo.uid;
        if (userInfo.mobile != null) {
            contacts.add(model);
            contactAdapter.add(model);
        }

    }

    /**
     * Clears GuestKeeper, then makes the user the only guest and the executor, whose policyId and
     * corpUID processRequest sends for public orders.
     */
    private void setPassenger(UserInfoResponse userInfo) {
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.clear();

        PersonModel model = new PersonModel();
        model.userName = userInfo.userName;
        model.birthday = userInfo.birthday;
        model.policyId = userInfo.policyID;
        model.firstName = userInfo.firstName;
        model.middleName = userInfo.middleName;
        model.lastName = userInfo.lastName;
        model.corpUID = "" + userInfo.uid;//有可能空值
        model.cardList = userInfo.cardList;
        model.approvalType = userInfo.approvalType;
        model.defaultCostCenter = userInfo.defaultCostCenter;//成本中心
        model.mobile = userInfo.mobile;
        model.deptName = userInfo.deptName;
        // 默认是员工
        model.isEmployee = true;

        if (keeper.guests == null) {
            keeper.guests = new ArrayList<>();
        }
        keeper.guests.add(model);
        keeper.executor = model;
        keeper.isLegal = isLegal;
        addPassenger();


    }

    /**
     * Redraws every passenger row from GuestKeeper's list and then refreshes the totals. It runs
     * after any change to the guests, their cards, cost centers or insurance.
     */
    public void addPassenger() {

        mLayoutPassengerList.removeAllViews();
        passengers = GuestKeeper.getInstance().guests;


        // In public mode the hint appears as soon as one guest is not an employee. For example,
        // with guests [employee, non-employee], the first sets it GONE and the second sets it
        // VISIBLE and stops. An empty list leaves the hint unchanged.
        for (PersonModel p : passengers) {
            if (!p.isEmployee && mViewModel.conditionsModel.isForPublic) {
                mTvPassengerHint.setVisibility(View.VISIBLE);
                break;
            } else {
                mTvPassengerHint.setVisibility(View.GONE);
            }
        }
        int size = passengers.size();
        for (int i = 0; i < size; i++) {
            final PersonModel passenger = passengers.get(i);
            View view = getLayoutInflater().inflate(R.layout.passenger_item, null);
            View editBtn = view.findViewById(R.id.edit);
            TextView nametext = (TextView) view.findViewById(R.id.name);
            TextView info = (TextView) view.findViewById(R.id.info);
            TextView textView = (TextView) view.findViewById(R.id.approval_info);
            TextView deleteBtn = (TextView) view.findViewById(R.id.trash);
            TextView costInfo = (TextView) view.findViewById(R.id.costInfo);
            TextView orderInfo = (TextView) view.findViewById(R.id.orderInfo);
            RelativeLayout costLayout = (RelativeLayout) view.findViewById(R.id.cost_layout);
            // The row index is the tag that onClick passes to showCostCenterActivity.
            costLayout.setTag(i);
            costLayout.setOnClickListener(this);

            FlightHelper.getDefaultCard(passenger);
            String infoText = "请完善证件信息";
            // When a selected card exists, the label shows its type name and number, and matching
            // entries in cardList are marked "T" and all others "F". processRequest later sends
            // the card marked "T".
            if (passenger.mSelectedCard != null) {
                infoText = StringUtils.getIDCardNamebyId(getApplicationContext(), passenger.mSelectedCard.cardType) +
                        " " + passenger.mSelectedCard.cardNumber;
                for (IDCardModel m : passenger.cardList) {
                    if (m.cardType == (passenger.mSelectedCard.cardType) && m.cardNumber == (passenger
                            .mSelectedCard.cardNumber)) {
                        m.isDefault = "T";
                    } else {
                        m.isDefault = "F";
                    }

                }
            }


            // approvalType 0 means no approval (shown differently for non-employees), 1 means
            // travel approval, and any other value means approval for being over policy.
            String approvalString;
            if (passenger.approvalType == 0) {
                approvalString = getString(R.string.user_no_approve);//无需审批
                if (!passenger.isEmployee) {
                    approvalString = getString(R.string.no_employee);
                }
            } else if (passenger.approvalType == 1) {
                approvalString = getString(R.string.user_trip_approve);//差旅审批
            } else {
                approvalString = getString(R.string.user_violation_approve);//越标超差审批
            }

            textView.setText(approvalString);
            String name = StringUtils.formatEmptyString(passenger.lastName) + "/" + StringUtils
                    .formatEmptyString(passenger.firstName)
                    + " " + StringUtils.formatEmptyString(passenger.middleName);
            // The display name prefers applyUserName, then userName (flagged as a Chinese name),
            // then "Last/First Middle". The result is saved into applyUserName, so later redraws
            // and the request use it. For example, last "LI", first "MING" and no middle give
            // "LI/MING".
            String mStPinYin;
            if (passenger.applyUserName != null && !passenger.applyUserName.equals("")) {
                nametext.setText(passenger.applyUserName);
                mStPinYin = StringUtils.getNameFirstLetter(passenger.applyUserName);
            } else {
                if (passenger.userName != null && !passenger.userName.equals("")) {
                    nametext.setText(passenger.userName);

                    mStPinYin = StringUtils.getNameFirstLetter(passenger.userName);
                    passenger.isUserCNName = true;
                } else {
                    nametext.setText(name);
                    mStPinYin = name;
                    passenger.isUserCNName = false;
                }
                passenger.applyUserName = nametext.getText().toString().trim();
            }


            String costCenterStr = "请选择成本中心";
            if (mViewModel.conditionsModel.isForPublic) {
                if (passenger.costCenterModel != null) {
                    costCenterStr = passenger.costCenterModel.CostCenterListName;
                }
            }

            String sendSMS;
            if (passenger.isSendSMS) {
                sendSMS = "发送短信";
            } else {
                sendSMS = "不发送短信";
            }
            costInfo.setText(costCenterStr);
            orderInfo.setText(sendSMS);


            info.setText(infoText);
            deleteBtn.setTag(i);
            deleteBtn.setOnClickListener(this);
            editBtn.setTag(i);
            editBtn.setOnClickListener(this);
            // Private rows are shorter and hide the cost-center line; public rows use the taller
            // passenger height.
            if (!mViewModel.conditionsModel.isForPublic) {
                deleteBtn.setBackgroundResource(R.drawable.allow);
                costLayout.setVisibility(View.GONE);
                mLayoutPassengerList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            } else {

                mLayoutPassengerList.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelSize(R.dimen.flight_passenger_view_height));
            }
            if (mViewModel.conditionsModel.isForPublic) {
                // 因公时用姓名首字母和随机背景色作为头像
                String firstLetter = mStPinYin.substring(0, 1).toUpperCase();
                int color = -(int) (Math.random() * 0XFFFFFF + 1);
                deleteBtn.setText(firstLetter);
                GradientDrawable shape = (GradientDrawable) deleteBtn.getBackground();
                shape.setColor(color);
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(null);
            } else {
                // Private rows recompute the service-fee text, which depends on the passenger
                // count.
                setServePrice();
            }
        }
        // setBoardingResult also recomputes the total, using the new passenger count for
        // boardingAmount.
        setTotalPrice();
        setBoardingResult();
    }

    //  选择成本中心的时候调用此函数
    public void addApprovalInfo() {
        // The view model filters cost centers based on whether the order is out of policy.
        addApprovalView(mViewModel.getFilterCostCenter(isOutOfLine));
    }

    /**
     * The radio state is set only when an approver has been chosen; otherwise the layout's default
     * is kept. A tap needs every traveller to have a cost center; it stores the choice, redraws
     * the same list with the new selection and then asks the server about approval.
     */
    public void addApprovalView(final ArrayList<PersonModel> personModels) {
        mLayoutLeader.removeAllViews();
        if (personModels.size() == 0) {
            mLayoutLeaderLayout.setVisibility(View.GONE);
        } else {
            mLayoutLeaderLayout.setVisibility(View.VISIBLE);
        }
        for (PersonModel s : personModels) {

            View view = getLayoutInflater().inflate(R.layout.cost_leader_item, null);
            TextView mLeaderName = (TextView) view.findViewById(R.id.leader_name);
            mLeaderName.setText(s.costCenterModel.CostCenterListName);
            RadioButton mRadioButton = (RadioButton) view.findViewById(R.id.leader_radio);
            View contentView = view.findViewById(R.id.content);
            //判断是否需要选中
            if (selectLeader != null) {
                if (s.costCenterModel.CostCenterListId == (selectLeader.costCenterModel.CostCenterListId)) {
                    mRadioButton.setChecked(true);
                } else mRadioButton.setChecked(false);
            }
            contentView.setTag(s);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mViewModel.isHasApproval()) {
                        ViewHelper.showToast(getWindow().getDecorView()
                                .findViewById(android.R.id.content), "请先选择出行人的成本中心");
                        return;
                    }
                    PersonModel tag = (PersonModel) v.getTag();
                    selectLeader = tag;
                    addApprovalView(personModels);
                    //成本审批
                    checkApproval();
                }
            });
            mLayoutLeader.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
        }
    }

    //后台查询是否有审批
    private void checkApproval() {
        // A non-cancelable progress dialog blocks further input until the server answers.
        final ProgressDialog checkDialog = new ProgressDialog();
        checkDialog.setCancelable(false);
        checkDialog.setMessage(getString(R.string.check_approval));
        checkDialog.show(getFragmentManager(), "");
        CheckApprovalRequest request = new CheckApprovalRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());

        request.feetype = 0;
        request.costCenterId = selectLeader.costCenterModel.CostCenterListId;
        request.costCenterType = selectLeader.costCenterModel.CostCenterListType;
        request.creatUID = userInfo.uid;
        //每个乘机人的成本中心信息

        ArrayList<CustomerModel> models = new ArrayList<>();
        // Each guest must already have a cost-center model, because its id and type are read here
        // without a check.
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            CustomerModel customerModel = new CustomerModel();
            customerModel.customerName = model.applyUserName;
            customerModel.costCenterId = model.costCenterModel.CostCenterListId;
            customerModel.CostCenterListType = model.costCenterModel.CostCenterListType;
            customerModel.customerUID = model.corpUID == null ? "" : model.corpUID;
            customerModel.isOutOfLine = isOutOfLine;
            models.add(customerModel);
        }

        request.approvalCustomers = models.toArray(new CustomerModel[models.size()]);

        // On success the stored response, the isApproval flag, the tip text and the button label
        // all change together. On error, only request errors show a toast; any other throwable
        // just closes the dialog.
        CommonBusinessHelper.checkApproval(request).subscribe(
                new Action1<CheckApprovalResponse>() {
                    @Override
                    public void call(CheckApprovalResponse checkApprovalResponse) {
                        checkDialog.dismissAllowingStateLoss();
                        FlightFillOrderActivity.this.checkApprovalResponse = checkApprovalResponse;
                        if (checkApprovalResponse.checkApprovalResult.success) {
                            isApproval = true;
                            checkApprovalTips.setText("该订单需要审批，当前审批人 " + checkApprovalResponse.checkApprovalResult
                                    .message);
                            mButton.setText(getString(R.string.submit_approve));
                        } else {
                            isApproval = false;
                            checkApprovalTips.setText("该订单无需要审批");
                            mButton.setText(getString(R.string.submit));
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        checkDialog.dismissAllowingStateLoss();
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable1 = (RequestErrorThrowable) throwable;
                            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content),
                                    throwable1.getMessage());
                        }
                    }
                });
    }

    //联系人添加函数
    private void addContacsItemView() {
        mLayoutLinkmanLayout.removeAllViews();
        int size = contacts.size();
        if (contacts.size() >= 3) {
            mLayoutLinkmanLayoutBtn.setVisibility(View.GONE);
        } else {
            mLayoutLinkmanLayoutBtn.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < size; i++) {
            final ContactModel contactModel = contacts.get(i);
            View view = getLayoutInflater().inflate(R.layout.flight_fillorder_linkman_item, null);
            LinearLayout linkman_item_layout = (LinearLayout) view.findViewById(R.id.linkman_item_layout);
            linkman_item_layout.setTag(i);
            linkman_item_layout.setOnClickListener(this);
            TextView delete = (TextView) view.findViewById(R.id.delete_linkman);
            TextView name = (TextView) view.findViewById(R.id.linkman_name);
            TextView phone = (TextView) view.findViewById(R.id.linkman_phone);
            TextView email = (TextView) view.findViewById(R.id.linkman_email);
            delete.setTag(i);
            delete.setOnClickListener(this);
            name.setText(contactModel.userName);
            phone.setText(contactModel.mobilephone);
            email.setText(contactModel.email);
            if (email.getText().toString().equals("")) {
                email.setVisibility(View.GONE);
            }
            mLayoutLinkmanLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.actionbar_and_margin_height));
            // With exactly one contact, its delete control is disabled, so this list cannot be
            // emptied from here.
            if (contacts.size() == 1) {
                delete.setOnClickListener(null);
                delete.setBackgroundResource(R.drawable.prohibit);
            }
        }

    }

    /**
     * Third step of the load chain: it fetches cost centers for the booker and the guests and
     * stores them on the passengers through the view model.
     */
    private void getCostCenterList() {
        GetCostCenterListRequest request = new GetCostCenterListRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        request.uids = mViewModel.getCosterCenterUids(userInfo.uid);
        CommonBusinessHelper.getCostCenterList(request).subscribe(
                new Action1<GetCostCenterListResponse>() {
                    @Override
                    public void call(GetCostCenterListResponse getCostCenterListResponse) {


                        mViewModel.initCostCenterPassengers(getCostCenterListResponse.maps, userInfo.uid);


                        if (mViewModel.conditionsModel.isForPublic) {
                            selectLeader = null;
                            addApprovalInfo();
                        }
                        // Without insurance the chain ends here: the insurance card is hidden,
                        // rows are drawn and the loading cover is removed. Otherwise getInsurance
                        // finishes the chain.
                        if (!mViewModel.hasInsurance) {
                            instructionLayout.setVisibility(View.GONE);
                            addPassenger();
                            removeLoadingFragment();
                        } else {
                            getInsurance();
                        }

                    }
                },

                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable throwable1 = (RequestErrorThrowable) throwable;
                            showErrorView(mViewModel.corpCostCode, throwable1.getMessage());
                        }
                    }
                });
    }


    //数据设置
    private void setServePrice() {
        // Hides the service-fee line when the outbound class has no fee; otherwise shows the fee
        // for the current passengers.
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();

        float s = keeper.departFlightClass.serverFee;
        if (s == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(mViewModel.servePriceStyle(getApplicationContext(), passengers));
        }
    }

    private void setViewData() {
        // The outbound card is rendered before the return card; addFlightData judges
        // boarding-check availability on its first call.
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        float s = keeper.departFlightClass.serverFee;
        if (s == 0) {
            mTvServeTitle.setVisibility(View.GONE);
            mTvServePrice.setVisibility(View.GONE);
        } else {
            mTvServeTitle.setText(R.string.service_fee);
            mTvServePrice.setText(mViewModel.servePriceStyle(getApplicationContext(), passengers));
        }
        addFlightData(mViewDepartFlightInfo, keeper.departListData, keeper.departFlightClass, false);
        if (mViewModel.conditionsModel.isSingleTrip) {
            mLayoutBackCardView.setVisibility(View.GONE);
        } else {
            mLayoutBackCardView.setVisibility(View.VISIBLE);
            addFlightData(mLayoutBackCardView, keeper.backListData, keeper.backFlightClass, true);
        }
    }

    //总价格设置
    private void setTotalPrice() {
        // The total combines all passengers' insurance, boardingAmount, the chosen delivery type
        // and deliverPrice, all read at the moment of the call.
        mTvTotalPrice.setText(mViewModel.totalPrice(getApplicationContext(), mViewModel.getAllPersonInsurancePrice(),
                boardingAmount, mViewModel.deliveryTypeModel, deliverPrice));
    }

    private void addFlightData(View view, FlightListModel listModel, FlightClassModel classModel, boolean isBackTrip) {
        // With either model missing, the card keeps its layout defaults and isNoBack stays true.
        if (listModel == null || classModel == null) {
            return;
        }

        /**行程信息**/
        TextView date = (TextView) view.findViewById(R.id.date);                                       // 订单日期
        TextView trip_title = (TextView) view.findViewById(R.id.trip_title);                           // 行程类别
        TextView air_line = (TextView) view.findViewById(R.id.air_line);                               // 航空公司名称
        TextView flight = (TextView) view.findViewById(R.id.flight);                                   // 航班号

        TextView departText = (TextView) view.findViewById(R.id.depart_text);                          // 出发地
        TextView take_off_date_time = (TextView) view.findViewById(R.id.take_off_date_time);           // 起飞时间
        TextView arrive_date_time = (TextView) view.findViewById(R.id.arrive_date_time);               // 降落时间

        TextView arrive_text = (TextView) view.findViewById(R.id.arrive_text);                         // 目的地
        TextView duration = (TextView) view.findViewById(R.id.duration);                               // 飞行时间
        TextView class_name = (TextView) view.findViewById(R.id.class_name);
        TextView discount = (TextView) view.findViewById(R.id.dicount);
        TextView price = (TextView) view.findViewById(R.id.price);
        TextView tax_price = (TextView) view.findViewById(R.id.tax_price);
        TextView TaxTitle = (TextView) view.findViewById(R.id.tax_title);
        View stop_info_layout = view.findViewById(R.id.stop_info_layout);
        View airline_line = view.findViewById(R.id.airline_line);
        TextView stop_info_airline = (TextView) view.findViewById(R.id.stop_info_airline);


        air_line.setText(listModel.airShortName);
        flight.setText(listModel.flight);
        take_off_date_time.setText(listModel.takeOffTime);
        arrive_date_time.setText(listModel.arriveTime);
        // Strips "00分" from the flight time text.
        duration.setText(listModel.flyTime.replace("00分", ""));



        // 只在第一段行程上判断登机牌服务是否可用
        if (isNoBack) {
            // Joins the search's departure date with the take-off time and parses it as
            // "yyyy-MM-dd HH:mm". On a parse failure myTakeOffTime keeps its previous value, 0 at
            // first.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String sDateTime = mViewModel.conditionsModel.departDate + " " + listModel.takeOffTime;

            try {
                myTakeOffTime = formatter.parse(sDateTime).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            long nowTime = System.currentTimeMillis();
            // The switch is enabled only for the listed departure airports and only when take-off
            // is more than four hours away (14,400,000 ms). For example, a flight three hours out
            // gives now plus four hours at or after take-off, so it is disabled. The carrier rules
            // below can disable it again.
            if (isCanEnabled) {
                if (listModel.dAirport.equals(getString(R.string.flight_GZ_air)) || listModel.dAirport.equals
                        (getString(R.string.flight_WH_air)) || listModel
                        .dAirport.equals(getString(R.string.flight_WZ_air)) || listModel.dAirport.equals(getString(R
                        .string.flight_HF_air)) || listModel.dAirport.equals(getString(R.string.flight_SH_air)) ||
                        listModel.dAirport.equals(getString(R.string.flight_SHHQ_air))) {
                    mScBoardingSwitch.setEnabled(true);
                    if (nowTime + 4 * 60 * 60 * 1000 >= myTakeOffTime) {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                } else {
                    mScBoardingSwitch.setEnabled(false);
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                }
                if ((listModel.dAirport.equals(getString(R.string.flight_GZ_air)) || listModel.dAirport.equals(getString
                        (R.string.flight_WH_air))) && (listModel.airShortName.equals(getString(R.string
                        .flight_JY_air)) || listModel.airShortName.equals(getString(R.string.flight_CQ_air)) ||
                        listModel.airShortName.equals(getString(R.string.flight_XF_air)))) {
                    mScBoardingSwitch.setEnabled(false);
                    mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                }

                if (listModel.dAirport.equals(getString(R.string.flight_WZ_air))) {
                    if (listModel.airShortName.equals(getString(R.string.flight_JY_air)) || listModel.airShortName
                            .equals(getString(R.string.flight_RL_air))) {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                }
                if (listModel.dAirport.equals(getString(R.string.flight_HF_air))) {
                    if (listModel.airShortName.equals(getString(R.string.flight_XF_air))) {
                        mScBoardingSwitch.setEnabled(false);
                        mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
                    }
                }

            } else {
                mScBoardingSwitch.setEnabled(false);
                mTvBoardingTitle.setTextColor(getResources().getColor(R.color.gray_6));
            }

            isNoBack = false;
        }

        //机场与日期显示
        if (isBackTrip) {
            String dairport = StringUtils.shortAirPortName(listModel.dAirport);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                departText.setText(listModel.dPortCode + " " + listModel.dPortBuilding);
            } else {
                departText.setText(dairport + listModel.dPortBuilding);
            }
            String aAirport = StringUtils.shortAirPortName(listModel.aAirport);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                arrive_text.setText(listModel.aPortCode + " " + listModel.aPortBuilding);
            } else {
                arrive_text.setText(aAirport + listModel.aPortBuilding);
            }
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                date.setText(mViewModel.conditionsModel.backDate.format("D/M/YYYY"));
            } else {
                date.setText(mViewModel.conditionsModel.backDate.format("YYYY年MM月DD日"));
            }
        } else {
            String dairport = StringUtils.shortAirPortName(listModel.dAirport);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                departText.setText(listModel.dPortCode + " " + listModel.dPortBuilding);
            } else {
                departText.setText(dairport + listModel.dPortBuilding);
            }
            String aAirport = StringUtils.shortAirPortName(listModel.aAirport);
            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                arrive_text.setText(listModel.aPortCode + " " + listModel.aPortBuilding);
            } else {
                arrive_text.setText(aAirport + listModel.aPortBuilding);
            }


            if (CommonHelper.isEnlishLanuage(getApplicationContext())) {
                date.setText(mViewModel.conditionsModel.departDate.format("D/M/YYYY"));
            } else {
                date.setText(mViewModel.conditionsModel.departDate.format("YYYY年MM月DD日"));
            }
        }

        if (mViewModel.conditionsModel.isSingleTrip) {
            trip_title.setText(R.string.flight_single_way);
        } else if (isBackTrip) {
            trip_title.setText(R.string.back_trip);
        } else {
            trip_title.setText(R.string.depart_tip);
        }
        // Each call overwrites this, so on a round trip it holds the return leg's class.
        flightClass = classModel.flightClass.trim();


        class_name.setText(flightClass);
        discount.setText(StringUtils.getDiscountByLanguage(classModel.discount, getApplicationContext()));
        price.setText(mViewModel.amountPriceStyle(classModel));
        if (classModel.serverFee == 0) {
            TaxTitle.setText(getString(R.string.airpoert_tax));

            tax_price.setText(mViewModel.taxPriceStyle(classModel, getApplicationContext()));
        } else {
            TaxTitle.setText(getString(R.string.airpoert_tax));
            tax_price.setText(mViewModel.taxPriceStyle(classModel, getApplicationContext()));
        }


        // A stop replaces the plain line with the stop city, when stop details exist.
        if (listModel.stopFlightInfo != null) {
            stop_info_layout.setVisibility(View.VISIBLE);
            airline_line.setVisibility(View.GONE);
            if (listModel.stopFlightInfo.stopItem != null) {
                stop_info_airline.setText(listModel.stopFlightInfo.stopItem.city);
            }
        } else {
            stop_info_layout.setVisibility(View.GONE);
            airline_line.setVisibility(View.VISIBLE);
        }

    }

    private void contactListPage() {
        // Sends the current contacts to the picker with request code 1; onActivityResult replaces
        // the list with what it returns.
        Intent in = new Intent(getApplicationContext(), FlightContactorActivity.class);
        in.putExtra("links", contacts);
        startActivityForResult(in, 1);
    }

    private void getContact(int corpId) {
        // mOnFlightFillOrderListener is a single slot that getInsurance and getUserInfo also
        // overwrite, so the latest assignment receives the next result. On success this step
        // continues the chain with delivery types.
        mViewModel.getContact(corpId);
        mViewModel.mOnFlightFillOrderListener = new FlightFillOrderViewModel.OnFlightFillOrderListener() {
            @Override
            public void OnFlightFillOrder(boolean isSuccess, String msg) {
                if (isSuccess) {
                    contactAdapter.addAll(mViewModel.getContactResponse.results);
                    GetDeliveryType();
                } else {
                    showErrorView(mViewModel.getContactCode, msg);
                }
            }
        };
    }

    /**
     * Second step of the load chain. The delivery-types response is kept for the address fragment,
     * then cost centers are loaded. Only request errors reach the error view.
     */
    private void GetDeliveryType() {
        mViewModel.getDeliveryType().subscribe(
                new Action1<GetDeliveryTypesResponse>() {
                    @Override
                    public void call(GetDeliveryTypesResponse getDeliveryTypesResponse) {
                        deliveryResponse = getDeliveryTypesResponse;
                        getCostCenterList();
                    }


                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            String errorMsg = requestErrorThrowable.getMessage();
                            int code = requestErrorThrowable.getErrorCode();
                            showErrorView(code, errorMsg);
                        }
                    }
                }
        );
    }

    private void toModifyPassengerPage(int pos) {
        // The edit fragment gets the row index and the view model. When editing finishes it is
        // removed and the rows are redrawn.
        FlightModifyPassengerFragment fragment = new FlightModifyPassengerFragment();

        fragment.setData(pos, mViewModel);
        fragment.setOnEditFinishedListener(new FlightModifyPassengerFragment.OnEditFinishedListener() {

            @Override
            public void setOnEditFinished(boolean isVerify) {
                removeModifyPassengerFragment();
                addPassenger();

            }
        });
        // Unlike the other sub-screens this one goes on the back stack, so
        // removeModifyPassengerFragment also pops it.
        getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_in_right, 0)
                .add(R.id.modify_passenger_container, fragment, "FlightModifyPassengerFragment").addToBackStack("")
                .commitAllowingStateLoss();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.user_editPassenger));
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue)));
        }
        isShowModifyDown = true;
    }

    /**
     * Runs the shared passenger and contact checks, then delivery, duplicate contact mobiles and
     * the travel remark. It shows a dialog or field error and returns false at the first failure.
     */
    private boolean isDataValid() {
        boolean isValid = false;
        boolean chechState = CommonHelper.checkPassenger(FlightFillOrderActivity.this, GuestKeeper.getInstance()
                .guests, 1);
        if (chechState && CommonHelper.checkContacts(FlightFillOrderActivity.this, contacts)
                ) {
            if (isNeedReimbursement) {
                if (mViewModel.deliveryTypeModel == null) {

                    ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                    errorInfoDialog.setErrorText(getString(R.string.select_dispatch_way));
                    errorInfoDialog.show(getFragmentManager(), "");
                    return false;
                }
                // && binds tighter than ||, so this is three separate cases: regular without a
                // company address, common without a delivery address, and self-take without a
                // pick-up address.
                if (isRegular && mViewModel.corpAddressModel == null || (!isRegular && !isSelfTake)
                        && mViewModel.commonDeliveryAddress == null || (isSelfTake && mViewModel.zqAddressModel == null)) {
                    ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                    errorInfoDialog.setErrorText(getString(R.string.choose_delivery_address));
                    errorInfoDialog.show(getFragmentManager(), "");
                    return false;
                }
            }
            // 联系人手机号不能重复
            boolean ishas = false;
            // Every contact matches itself once, so a count above one means a duplicate. For
            // example, mobiles [111, 222, 111] reach a count of 2 on the first contact and stop.
            for (ContactModel contactModel1 : contacts) {
                int tag = 0;
                for (ContactModel contactModel2 : contacts) {
                    if (contactModel1.mobilephone.equals(contactModel2.mobilephone)) {
                        tag += 1;
                        if (tag > 1) {
                            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                            errorInfoDialog.setErrorText(getString(R.string.flight_linkman_phone));
                            errorInfoDialog.show(getFragmentManager(), "");
                            ishas = true;
                            break;
                        }
                    }
                }
                if (ishas) {
                    break;
                }
            }
            if (ishas) {
                return false;
            }
            if (mTvTravelGoalView.getText().toString().equals("其他") && StringUtils.isEmpty(mEtTravelRemark
                    .getText().toString())) {
                mEtTravelRemark.setError(getString(R.string.flight_purpose_remark));
                mEtTravelRemark.requestFocus();
                return false;
            }
            isValid = true;
        }
        return isValid;

    }

    /**
     * The progress dialog is shown before validation and closed if validation fails. Otherwise the
     * pay-type lookup runs first and processRequest reuses the same dialog for the result.
     */
    private void submitOrder() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(isApproval ? getString(R.string.approval_submit) : getString(R.string.submit));
        progressDialog.show(getFragmentManager(), "");
        if (!isDataValid()) {
            progressDialog.dismissAllowingStateLoss();
        } else {
            PayManager payManager = new PayManager(this);
            payManager.getPayType(mViewModel.conditionsModel.isForPublic, 1, new
                    PayManager.OnGetPayTypeDoneListener() {
                        @Override
                        public void onGetPayTypeDone(GetPaymentMethodResponse response, String error) {
                            // A null response (with error set) shows the error in the progress
                            // dialog and does not submit. canUseCorpPay becomes true only on "T" plus at
                            // least one withhold option, and it is never reset to false within
                            // this screen.
                            if (response != null) {
                                if (response.isSuccess.equals("T") && (response.isSupportPreDepositWithhold || response
                                        .isSupportCreditConsumeWithhold)) {
                                    canUseCorpPay = true;
                                }

                                processRequest(progressDialog);
                            } else {
                                progressDialog.loadFailed(StringUtils.isEmpty(error) ? getString(R.string.submit_order_failed) : error);
                            }
                        }
                    });
        }

    }

    //组装并提交订单请求
    private void processRequest(final ProgressDialog progressDialog) {
        // Builds the whole order from screen state, the keepers and the view model, then saves it
        // and handles the server's answer.
        FlightDataKeeper keeper = FlightDataKeeper.getInstance();
        SaveOnlineOrderRequest request = new SaveOnlineOrderRequest();

        if (!mOARemark.getText().toString().isEmpty()) {
            request.oATravelApplyOrder = mOARemark.getText().toString();
        }

        // 成本中心检测
        if (isApproval) {
            // Only reached after the user picked an approver, since checkApproval is what sets
            // isApproval to true.
            request.approvalCostID = selectLeader.costCenterModel.CostCenterListId;
            request.costCenterType = selectLeader.costCenterModel.CostCenterListType;
            request.costCenterId = selectLeader.costCenterModel.CostCenterListId;
        }
        request.isApproval = isApproval;

        // 登机牌
        if (isBoardingSwitchOn) {
            request.boardingCheck = "1";
        } else {
            request.boardingCheck = "0";
        }

        // 乘机航程
        request.departCity1 = new String[]{mViewModel.conditionsModel.departCity.name, mViewModel.conditionsModel
                .departCity.code, mViewModel.conditionsModel.departCity.code};

        request.arriveCity1 = new String[]{mViewModel.conditionsModel.arriveCity.name, mViewModel.conditionsModel
                .arriveCity.code, mViewModel.conditionsModel.arriveCity.code};
        request.departDate1 = mViewModel.conditionsModel.departDate.format("YYYY-MM-DD");

        request.classType = "";
        request.passengerQuantity = 1;
        request.passengerType = "ADU";

        // 备注
        request.moreRemarkOne = remarkOneText.getText().toString();
        request.moreRemarkTwo = remarkTwoText.getText().toString();
        request.moreRemarkThree = remarkThreeText.getText().toString();
        // A missing remarks list or the value "无" sends an empty tooltip for that field; otherwise
        // the label is sent.
        if (remarks == null || remarks[0].equals("无")) {
            request.noteTooLTipOne = "";
        } else {
            request.noteTooLTipOne = remarks[0];
        }
        if (remarks == null || remarks[1].equals("无")) {
            request.noteTooLTipTwo = "";
        } else {
            request.noteTooLTipTwo = remarks[1];
        }

        if (remarks == null || remarks[2].equals("无")) {
            request.noteTooLTipThree = "";
        } else {
            request.noteTooLTipThree = remarks[2];
        }

        if (mViewModel.conditionsModel.isForPublic) {
            request.feeType = "PUB";
        } else {
            request.feeType = "OWN";
        }
        if (mViewModel.conditionsModel.isForSelf) {
            request.bookingType = "self";
        } else {
            request.bookingType = "other";
        }

        request.firstRoute = FlightHelper.fillOrderFlight(getApplicationContext(), false, mViewModel.conditionsModel,
                keeper.departListData, keeper.departFlightClass,
                keeper.policyLowestPrice, keeper.policyLargestPrice);
        request.travelReasonCode = mViewModel.conditionsModel.isForPublic ? mTvTravelGoalView.getText().toString()
                : "";
        if (!mEtTravelRemark.getText().toString().isEmpty()) {
            request.travelReasonRemark = mEtTravelRemark.getText().toString();
        }

        // The return leg swaps the cities. For example, outbound A to B gives departCity2 B and
        // arriveCity2 A, on the return date.
        if (!mViewModel.conditionsModel.isSingleTrip) {
            request.departCity2 = new String[]{mViewModel.conditionsModel.arriveCity.name, mViewModel.conditionsModel
                    .arriveCity.code, mViewModel.conditionsModel.arriveCity.code};
            request.arriveCity2 = new String[]{mViewModel.conditionsModel.departCity.name, mViewModel.conditionsModel
                    .departCity.code, mViewModel.conditionsModel.departCity.code};
            request.departDate2 = mViewModel.conditionsModel.backDate.format("YYYY-MM-DD");
        }

        // "D" marks a round trip with a second route; "S" a one-way trip.
        if (!mViewModel.conditionsModel.isSingleTrip) {
            request.searchType = "D";
            request.secRoute = FlightHelper.fillOrderFlight(getApplicationContext(), true, mViewModel
                    .conditionsModel, keeper.backListData, keeper
                    .backFlightClass, keeper.backPolicyLowestPrice, keeper
                    .backPolicyLargestPrice);
        } else {
            request.searchType = "S";
        }

        // deal with passengers
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        ArrayList<PersonModel> guests = guestKeeper.guests;
        ArrayList<FlightPassenger> array = new ArrayList<>();

        for (PersonModel passengerModel : guests) {
            FlightPassenger p = new FlightPassenger();

            p.isSendSMS = passengerModel.isSendSMS ? 1 : 0;
            p.mobile = passengerModel.mobile;
            p.PassengerID = passengerModel.passengerId;
            p.Name = passengerModel.applyUserName;
            p.AgeType = 1;
            p.BirthDate = passengerModel.birthday;
            // The last card marked "T" wins; if none is marked, the first card is used. With no
            // cards, card type and number stay unset.
            IDCardModel cardModel = null;
            for (IDCardModel c : passengerModel.cardList) {
                if ("T".equals(c.isDefault)) {
                    cardModel = c;
                }
            }
            if (cardModel == null && passengerModel.cardList.size() > 0) {
                cardModel = passengerModel.cardList.get(0);
            }
            if (cardModel != null) {
                p.CardType = cardModel.cardType;
                p.CardNumber = cardModel.cardNumber;
            }

            // One insurance entry per route. A round trip adds a second entry with RouteIndex 2
            // and the same product and price.
            ArrayList<FlightInsurance> flightInsurances = new ArrayList<>();
            if (passengerModel.insurance != null) {
                FlightInsurance insurance = new FlightInsurance();

                insurance.RouteIndex = 1;
                insurance.InsuranceType = passengerModel.insurance.insurancePId;
                insurance.InsuranceNum = 1;
                insurance.InsuranceUnitPrice = passengerModel.insurance.insOnePrice;
                flightInsurances.add(insurance);
                if (!mViewModel.conditionsModel.isSingleTrip) {
                    FlightInsurance insuranceBack = new FlightInsurance();

                    insuranceBack.RouteIndex = 2;
                    insuranceBack.InsuranceType = passengerModel.insurance.insurancePId;
                    insuranceBack.InsuranceNum = 1;
                    insuranceBack.InsuranceUnitPrice = passengerModel.insurance.insOnePrice;
                    flightInsurances.add(insuranceBack);
                }
                p.orderInsurances = flightInsurances;
            }
            p.NationalityName = getString(R.string.China);
            p.NationalityCode = "CN";
            if (passengerModel.isEmployee) {
                p.CorpUID = passengerModel.corpUID;
            } else {
                p.CorpUID = null;
            }
            // The approval list covers all guests, not only the current passenger. It is rebuilt
            // on each pass of the outer loop, and the assignment from the final pass is what is
            // sent.
            if (mViewModel.conditionsModel.isForPublic) {
                ArrayList<CheckApprovalCostCenterModel> approvalCostCenterModels = new ArrayList<>();

                // With the approver card visible, server results are matched to guests by name,
                // combining the server's approval flags with each guest's own cost-center details.
                if (mLayoutLeaderLayout.getVisibility() == View.VISIBLE) {
                    for (CheckApprovalCostCenterModel approvalModel : checkApprovalResponse.checkApprovalResult
                            .checkApprovalCostCenterModels) {
                        for (PersonModel person : GuestKeeper.getInstance().guests) {
                            if (approvalModel.customerName.equals(person.applyUserName)) {
                                CheckApprovalCostCenterModel checkApprovalCostCenterModel = new
                                        CheckApprovalCostCenterModel();
                                checkApprovalCostCenterModel.approvalType = approvalModel.approvalType;
                                checkApprovalCostCenterModel.CostCenter = person.costCenterModel
                                        .CostCenterListName;
                                checkApprovalCostCenterModel.CostCenterId = approvalModel.CostCenterId;
                                if (person.costCenterModel.costCenterListApprovalModels != null && person.costCenterModel
                                        .costCenterListApprovalModels.size() > 0) {
                                    checkApprovalCostCenterModel.CostCenterLeader = person.costCenterModel
                                            .costCenterListApprovalModels.get(0).ApproverName;
                                } else {
                                    checkApprovalCostCenterModel.CostCenterLeader = null;
                                }
                                checkApprovalCostCenterModel.CostCenterType = person.costCenterModel
                                        .CostCenterListType;
                                checkApprovalCostCenterModel.customerName = person.applyUserName;
                                checkApprovalCostCenterModel.CustomerUID = (approvalModel.CustomerUID == null ? "" : approvalModel.CustomerUID);
                                checkApprovalCostCenterModel.DepartmentName = person.deptName;
                                checkApprovalCostCenterModel.IsApproval = approvalModel.IsApproval;
                                checkApprovalCostCenterModel.IsOutOfLine = approvalModel.IsOutOfLine;
                                approvalCostCenterModels.add(checkApprovalCostCenterModel);
                            }
                        }
                    }
                } else {
                    // Without the approver card, entries come only from local data: the guest's
                    // approval type, IsApproval false and the screen's out-of-policy flag.
                    for (PersonModel person : GuestKeeper.getInstance().guests) {
                        CheckApprovalCostCenterModel checkApprovalCostCenterModel = new
                                CheckApprovalCostCenterModel();
                        checkApprovalCostCenterModel.approvalType = person.approvalType + "";
                        checkApprovalCostCenterModel.CostCenter = person.costCenterModel.CostCenterListName;
                        checkApprovalCostCenterModel.CostCenterId = person.costCenterModel.CostCenterListId;
                        if (person.costCenterModel.costCenterListApprovalModels != null && person.costCenterModel
                                .costCenterListApprovalModels.size() > 0) {
                            checkApprovalCostCenterModel.CostCenterLeader = person.costCenterModel
                                    .costCenterListApprovalModels.get(0).ApproverName;
                        } else {
                            checkApprovalCostCenterModel.CostCenterLeader = null;
                        }
                        checkApprovalCostCenterModel.CostCenterType = person.costCenterModel.CostCenterListType;
                        checkApprovalCostCenterModel.customerName = person.applyUserName;
                        checkApprovalCostCenterModel.CustomerUID = person.corpUID;
                        checkApprovalCostCenterModel.DepartmentName = person.deptName;
                        checkApprovalCostCenterModel.IsApproval = false;

                        checkApprovalCostCenterModel.IsOutOfLine = isOutOfLine;

                        approvalCostCenterModels.add(checkApprovalCostCenterModel);
                    }
                }
                request.approvalCustomers = approvalCostCenterModels.toArray(new CheckApprovalCostCenterModel[approvalCostCenterModels.size()]);
                //成本中心
                ArrayList<FlightCostCenterItem> costCenterItems = new ArrayList<>();
                // Each public passenger carries a single cost-center item with index 1, when one
                // was chosen.
                GetCostCenterModel item = passengerModel.costCenterModel;
                if (item != null) {
                    FlightCostCenterItem costCenterItem = new FlightCostCenterItem();
                    costCenterItem.costID = item.CostCenterListId;
                    costCenterItem.CcValue = item.CostCenterListName;
                    costCenterItem.CcIndex = 1;
                    costCenterItems.add(costCenterItem);
                    p.costCenterItems = costCenterItems;
                }
            }

            array.add(p);
        }

        request.passengers = array; // first set passengers

        ArrayList<FlightContactModel> contactArray = new ArrayList<>();
        for (ContactModel model : contacts) {
            FlightContactModel con = new FlightContactModel();
            con.ContactID = model.passengerID;
            con.UserName = model.userName;
            con.Mobilephone = model.mobilephone;
            con.Email = model.email;
            contactArray.add(con);
        }
        request.contacts = contactArray; // then set contact

        // The additional note is trimmed, and an empty string is sent when the field has no text.
        request.addition = mEtAdditional.getText() != null ? mEtAdditional.getText().toString().trim() : "";
        request.payType = getString(R.string.third_pay);
        if (userInfo.sourceFlag == 1) {
            // "01" when paying personally and "04" when the company pays.
            request.haoBaiPayWay = payType == PAY_BY_SELF ? "01" : "04";
        }

        // 配送
        FlightDeliveryModel delivery = new FlightDeliveryModel();
        // Without delivery the block is sent with IsNeed and DeliverType -1 and zero or empty
        // address fields.
        if (!isNeedReimbursement) {
            delivery.IsNeed = -1;
            delivery.Province = 0;
            delivery.DeliverType = -1;
            delivery.City = 0;
            delivery.Canton = 0;
            delivery.Address = "";
            delivery.ZipCode = "";
            delivery.RecipientName = "";
            delivery.AddID = 0;
            delivery.Tel = "";

        } else {
            delivery.IsNeed = 1;
            delivery.DeliverType = deliveryType;

            if (isRegular) {
                delivery.Province = mViewModel.corpAddressModel.ProvinceId;
                delivery.City = mViewModel.corpAddressModel.CityId;
                delivery.Canton = mViewModel.corpAddressModel.CantonId;
                delivery.Address = mViewModel.corpAddressModel.Address;
                delivery.ZipCode = mViewModel.corpAddressModel.ZipCode;
                delivery.RecipientName = mViewModel.corpAddressModel.RecipientName;//收货人
                delivery.AddID = mViewModel.corpAddressModel.ID; // corp address
                delivery.Tel = mViewModel.corpAddressModel.Tel;
                delivery.Mobile = mViewModel.corpAddressModel.Mobile;//手机
            }
            // Self-take sends only the pick-up address and phone; the other fields keep the
            // model's defaults.
            if (isSelfTake) {
                delivery.Address = mViewModel.zqAddressModel.Address;
                delivery.Mobile = mViewModel.zqAddressModel.Phone;
            }

            if (!isRegular && !isSelfTake) {

                delivery.Province = mViewModel.commonDeliveryAddress.provinceId;
                delivery.City = mViewModel.commonDeliveryAddress.cityId;
                delivery.Canton = mViewModel.commonDeliveryAddress.cantonId;
                delivery.Address = mViewModel.commonDeliveryAddress.address;
                delivery.ZipCode = mViewModel.commonDeliveryAddress.zipCode;
                delivery.RecipientName = mViewModel.commonDeliveryAddress.receiver;
                delivery.AddID = mViewModel.commonDeliveryAddress.addId;  // other address
                delivery.Tel = mViewModel.commonDeliveryAddress.tel;
                delivery.Mobile = mViewModel.commonDeliveryAddress.mobile;
            }
        }
        request.deliveryType = delivery;

        if (mViewModel.conditionsModel.isForPublic) {
            request.policyID = guestKeeper.executor.policyId;
            request.policyUID = guestKeeper.executor.corpUID;
        }

        request.mailCode = 0;
        request.UID = userInfo.uid;
        //个人的公司id号给出
        request.corpID = userInfo.corpID;
        request.deviceId = PreferencesKeeper.getDeviceId(getApplicationContext());
        // 1 on a first submit; 0 after the user confirmed a 506 warning.
        request.checkPers = CheckPers ? 0 : 1;

        mViewModel.saveFlightOrder(request).subscribe(
                new Action1<SaveOnlineOrderResponse>() {
                    @Override
                    public void call(final SaveOnlineOrderResponse saveOnlineOrderResponse) {
                        // A failed save shows the server's error when errorMsg is non-empty, else
                        // a default text, inside the same progress dialog.
                        if (!saveOnlineOrderResponse.isSuccess) {
                            String Msg = getString(R.string.submit_order_failed);
                            if (!StringUtils.isEmpty(saveOnlineOrderResponse.errorMsg)) {

                                Msg = saveOnlineOrderResponse.error;
                            }
                            progressDialog.loadFailed(Msg);
                        } else {
                            // Success clears the stored policy reasons. The result screen is
                            // opened only after the success dialog closes by itself.
                            progressDialog.loadSuccess(getString(R.string.login_tip_success));
                            final FlightDataKeeper keeper = FlightDataKeeper.getInstance();
                            keeper.clearReason();
                            progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    /**友盟统计代码**/
                                    MobclickAgent.onEvent(getApplicationContext(), "submit_order_succeed", "Flight;uid:" +
                                            PreferencesKeeper.getUserName(getApplicationContext()) + "channel:" +
                                            MiutripApplication
                                                    .YUNBA_BOOKING_ORDER_CHANNEL);

                                    Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                                    intent.putExtra("ExpensesType", mViewModel.conditionsModel.isForPublic);
                                    intent.putExtra("isSingleTrip", mViewModel.conditionsModel.isSingleTrip);
                                    intent.putExtra("OTAType", keeper.departListData.OTAType);
                                    intent.putExtra("orderId", saveOnlineOrderResponse.returnID);
                                    intent.putExtra("payType", payType);
                                    intent.putExtra("amount", saveOnlineOrderResponse.amount + "");
                                    intent.putExtra("paySerialId", saveOnlineOrderResponse.paySerialId);
                                    intent.putExtra("payString", saveOnlineOrderResponse.payString);
                                    intent.putExtra("isApproval", isApproval);
                                    intent.putExtra("ReturnId", saveOnlineOrderResponse.returnID);
                                    // The ticketing time is taken from the first entry of the
                                    // returned order list.
                                    intent.putExtra("ADTK", saveOnlineOrderResponse.orderList.get(0).timeADTK);
                                    intent.putExtra("canUseCorpPay", canUseCorpPay);
                                    if (!mViewModel.conditionsModel.isSingleTrip) {
                                        intent.putExtra("backOTAType", keeper.backListData.OTAType);
                                    }
                                    // Summary of departure day, route, class and passenger count
                                    // shown on the result screen.
                                    String dateStr = new DateTime(mViewModel.conditionsModel.departDate.toString())
                                            .format("MM月DD日");
                                    String body = dateStr + " " + mViewModel.conditionsModel.departCity.name + "-" +
                                            mViewModel.conditionsModel.arriveCity.name +
                                            " " + flightClass + " " + String.format(getString(R.string
                                            .passenger_count), GuestKeeper.getInstance().guests.size());
                                    intent.putExtra("body", body);
                                    startActivity(intent);
                                    // finishAffinity exists from API 16; the user info refresh
                                    // starts before this activity finishes.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        finishAffinity();
                                    }
                                    //刷新用户信息
                                    getUserInfo();
                                    finish();
                                }
                            });
                        }
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Codes 202 and 203 offer to search or book again, and 506 asks the user
                        // to confirm and resubmit. Other request errors get a suffix asking to
                        // retry or call service and are logged to analytics. For example, "X" with
                        // code 500 becomes "X,请重试或联系客服". Any other throwable shows the default
                        // text.
                        int code;
                        String errorMsg = "提交订单失败";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable ee = (RequestErrorThrowable) throwable;
                            errorMsg = ee.getMessage();
                            code = ee.getErrorCode();
                            if (code == 202 || code == 203)
                            {
                                progressDialog.dismiss();
                                showErrorCodeDilaog(errorMsg, code);
                                return;
                            } else if (code == 506) {
                                CheckPers = true;
                                progressDialog.dismiss();
                                showConfirmSubmit(errorMsg);
                                return;
                            } else {
                                if (StringUtils.isEmpty(errorMsg)) {
                                    errorMsg = "提交订单失败,请重试或联系客服";
                                } else if (errorMsg.contains("网络")) {
                                    errorMsg = "提交订单失败,网络连接超时,请检查网络连接重试," + "或联系客服";
                                } else
                                    errorMsg += ",请重试或联系客服";
                            }
                            /**友盟统计代码**/
                            MobclickAgent.onEvent(getApplicationContext(), "submit_order_failed", "flight: code:" + code
                                    + ",msg:" + errorMsg + "uid:" + PreferencesKeeper.getUserName(getApplicationContext
                                    ()) + "channel:" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL);
                        }
                        progressDialog.loadFailedWithTel(errorMsg);
                    }
                });
    }

    /**
     * Loads the user profile again. On success it saves policy info from this activity's userInfo
     * field and replaces the cached user info with that same object.
     */
    private void getUserInfo() {
        mViewModel.getUserInfo();
        mViewModel.mOnFlightFillOrderListener = new FlightFillOrderViewModel.OnFlightFillOrderListener() {
            @Override
            public void OnFlightFillOrder(boolean isSuccess, String msg) {
                if (isSuccess) {
                    PreferencesKeeper.saveUserPolicyInfo(getApplicationContext(), userInfo.policyID, userInfo.corpID);
                    CacheManager.getInstance().deleteUserInfo(getApplicationContext());
                    CacheManager.getInstance().saveUserInfo(getApplicationContext(), userInfo);
                } else {
                    ViewHelper.showToast(FlightFillOrderActivity.this.getWindow().getDecorView().findViewById(android.R
                            .id.content), R.string.get_user_info_failed);
                }
            }
        };
    }

    /**
     * Confirming resubmits through submitOrder, which now sends checkPers 0 because CheckPers was
     * set to true.
     */
    private void showConfirmSubmit(String text) {

        MaterialDialog buildNoTitleTextDialog = ViewHelper.buildNoTitleTextDialog(FlightFillOrderActivity.this, text, new
                ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        dialog.dismiss();
                        submitOrder();
                    }
                });
        buildNoTitleTextDialog.show();
    }

    /**
     * Code 202 labels the positive button "重新查询", other codes "重新预订". Either way it returns to the
     * flight search screen with CLEAR_TOP.
     */
    private void showErrorCodeDilaog(String errs, int code) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(FlightFillOrderActivity.this);
        builder.positiveText("重新" + (code == 202 ? "查询" : "预订"));
        builder.negativeText("确定");
        builder.positiveColorRes(R.color.blue);
        builder.negativeColorRes(R.color.blue);
        builder.content(errs);
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(FlightFillOrderActivity.this, FlightSearchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();

    }

    /**
     * Last step of the load chain: on success it applies default insurance, redraws rows and
     * totals, and removes the loading cover.
     */
    private void getInsurance() {
        mViewModel.getInsurance();
        mViewModel.mOnFlightFillOrderListener = new FlightFillOrderViewModel.OnFlightFillOrderListener() {
            @Override
            public void OnFlightFillOrder(boolean isSuccess, String msg) {
                if (isSuccess) {
                    initInsurancePassenger();
                    addPassenger();
                    setTotalPrice();
                    removeLoadingFragment();
                } else {
                    showErrorView(0, msg);
                }
            }
        };
    }

    // 没有手机号的乘机人不发送短信
    private void initPassengerSendSMS() {
        // A guest with an empty mobile number cannot get SMS, so the flag is cleared before any
        // row is drawn.
        for (PersonModel m : GuestKeeper.getInstance().guests) {
            if (StringUtils.isEmpty(m.mobile)) {
                m.isSendSMS = false;
            }
        }
    }

    /**
     * A single product priced 0 hides the insurance card. Otherwise the first product, when
     * priced, becomes every guest's choice. All guests then share that one model object, so
     * buyInsuranceNumber is set on it once per guest.
     */
    private void initInsurancePassenger() {
        clearInsurancesPassenger();
        if (mViewModel.getInsuranceResponse.insurances.size() != 0) {
            if (mViewModel.getInsuranceResponse.insurances.size() == 1 && mViewModel.getInsuranceResponse.insurances
                    .get(0).insOnePrice == 0) {
                instructionLayout.setVisibility(View.GONE);
            } else {
                if (!mViewModel.conditionsModel.isForPublic) {
                    isMustInurance = false;
                }
                if (mViewModel.getInsuranceResponse.insurances.get(0).insOnePrice != 0) {
                    //默认给每个乘机人选第一个保险
                    GetInsuranceModel insuranceModel = mViewModel.getInsuranceResponse.insurances.get(0);
                    for (PersonModel model : GuestKeeper.getInstance().guests) {
                        model.insurance = insuranceModel;
                        model.insurance.buyInsuranceNumber = 1;
                    }
                }

                if (mViewModel.hasInsurance || !mViewModel.conditionsModel.isForPublic) {
                    instructionLayout.setVisibility(View.VISIBLE);
                } else {
                    instructionLayout.setVisibility(View.GONE);
                }

                initInsuranceViewLayout();
            }
        }
    }

    public void clearInsurancesPassenger() {
        // Clears every guest's choice so the defaults applied afterwards start from nothing.
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            model.insurance = null;
        }
    }

    public void initInsuranceViewLayout() {
        // One line per priced product; a product priced 0 is skipped and makes insurance optional.
        // The count is guests holding that price, doubled on a round trip. For example, two guests
        // at 20 on a round trip show 4 in red, and none shows "0份" in grey.
        instructionViewLayout.removeAllViews();
        for (GetInsuranceModel insuranceModel : mViewModel.getInsuranceResponse.insurances) {
            if (insuranceModel.insOnePrice == 0) {
                isMustInurance = false;
                continue;
            }

            int N = getInsuranceTypeNumber(insuranceModel.insOnePrice) * (isBackTrip ? 2 : 1);
            String str;
            if (N == 0) {
                str = "<font color=#424242>0份</font>";
            } else {
                str = "<font color=#F44336>" + N + "</font>份";
            }
            TextView tv = new TextView(this);
            tv.setTextColor(getResources().getColor(R.color.dark_gray));
            Spanned spanned = Html.fromHtml(insuranceModel.insOnePrice + "元航空意外险 x " + str);
            tv.setText(spanned);
            instructionViewLayout.addView(tv);
        }
    }

    /**
     * Matches by unit price, not by product, so two products with the same price are counted
     * together.
     */
    public int getInsuranceTypeNumber(int eachPrice) {
        int n = 0;
        for (PersonModel model : GuestKeeper.getInstance().guests) {
            if (model.insurance != null) {
                if (model.insurance.insOnePrice == eachPrice) {
                    n++;
                }
            }
        }
        return n;
    }

    private void removeModifyPassengerFragment() {
        // Removes the edit fragment and pops the back-stack entry added when it was shown, then
        // restores the title.
        Fragment fragment = getFragmentManager().findFragmentByTag("FlightModifyPassengerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_right).remove(fragment)
                    .commitAllowingStateLoss();
            getFragmentManager().popBackStack();
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.fill_order));
            }
            isShowModifyDown = false;
        }
    }

    /**
     * An empty message is replaced by the default error text. The error is shown only when a
     * fragment tagged "LoadingFragment" exists.
     */
    private void showErrorView(int code, String msg) {
        if (StringUtils.isEmpty(msg)) {
            msg = getString(R.string.defalut_error_msg);
        }
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(code, msg, false);
        }
    }


    /**
     * Fills the outbound policy section: one spinner of reasons each for booking days, price and
     * discount. It also clears earlier choices in FlightDataKeeper, hides rules the flight meets
     * and explains the rules it breaks. Nothing is done unless every view is found.
     */
    private void flightPolicy(FlightPolicyRuleModel data) {
        TextView singleWayTitle = (TextView) findViewById(R.id.single_way_title);
        View preDaysReason = findViewById(R.id.day_reason);
        View priceReason = findViewById(R.id.price_reason);
        View discountReason = findViewById(R.id.discount_reason);
        TextView preDayReasonText = (TextView) findViewById(R.id.delay_text);
        TextView priceText = (TextView) findViewById(R.id.price_text);
        TextView discountText = (TextView) findViewById(R.id.discount_text);
        Spinner preDaySpinner = (Spinner) findViewById(R.id.spinner_days_reason);
        Spinner priceSpinner = (Spinner) findViewById(R.id.spinner_price_reason);
        Spinner discountSpinner = (Spinner) findViewById(R.id.spinner_dicount_reaosn);
        if (singleWayTitle != null && preDaysReason != null && priceReason != null && discountReason != null &&
                preDayReasonText != null && priceText != null
                && discountText != null && preDaySpinner != null && priceSpinner != null && discountSpinner != null) {
            if (mViewModel.conditionsModel.isSingleTrip) {
                singleWayTitle.setText(getString(R.string.flight_single_way));
            } else {
                singleWayTitle.setText(getString(R.string.depart_tip));
            }
            if (data.policy != null) {
                // All three adapters take the booking-days spinner's prompt as their first entry,
                // the position 0 that onItemSelected skips.
                ReasonAdapter reasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
                for (ReasonModel model : data.policy.preBookingReason) {
                    reasonAdapter.add(model.reasonCode);
                }
                reasonAdapter.addAll(new String[]{});
                preDaySpinner.setAdapter(reasonAdapter);
                preDaySpinner.setOnItemSelectedListener(this);

                ReasonAdapter priceReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
                for (ReasonModel model : data.policy.fltPriceReason) {
                    priceReasonAdapter.add(model.reasonCode);
                }
                priceSpinner.setAdapter(priceReasonAdapter);
                priceSpinner.setOnItemSelectedListener(this);

                ReasonAdapter discountResonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
                for (ReasonModel model : data.policy.fltRateReason) {
                    discountResonAdapter.add(model.reasonCode);
                }
                discountSpinner.setAdapter(discountResonAdapter);
                discountSpinner.setOnItemSelectedListener(this);


                // deal with reason
                FlightDataKeeper keeper = FlightDataKeeper.getInstance();
                keeper.preDaysReason = null;
                keeper.priceReason = null;
                keeper.discountReason = null;

                // Each explanation shows the current value, the policy limit and the policy name.
                if (data.isPreDaysLegal) {
                    preDaysReason.setVisibility(View.GONE);
                } else {
                    int currentPreDays = data.currentPreDays;
                    String text = String.format(getString(R.string.flight_predays_reason),
                            currentPreDays, data.policy.fltPreBookDays, data.policy.policyName);
                    preDayReasonText.setText(text);
                }
                if (data.isPriceLegal) {
                    priceReason.setVisibility(View.GONE);
                } else {
                    int policyPrice = data.policyPrice;
                    String text = String.format(getString(R.string.flight_price_reason), data.currentPrice,
                            policyPrice, data.policy.policyName);
                    priceText.setText(text);
                }
                if (data.isDiscountLegal) {
                    discountReason.setVisibility(View.GONE);
                } else {
                    String text = String.format(getString(R.string.flight_discount_reason), data.currentDiscount,
                            Integer.toString(data.policy.discountRc), data.policy.policyName);
                    discountText.setText(text);
                }
            }
        }
    }

    public void hideInput(View view) {
        // Hides the soft keyboard for the window that holds the given view.
        InputMethodManager manager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shows the message in an error dialog with no tag.
     */
    private void showErrorDialog(String s) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(s);
        dialog.show(getFragmentManager(), "");
    }


    /**************************************************其他**********************************************/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Clears the error on whichever remark field has focus once it has any text, so a stale
     * message from checkValue goes away as the user types.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            if (remarkOneText.hasFocus()) {
                remarkOneInput.setError(null);
            } else if (remarkTwoText.hasFocus()) {
                remarkTwoInput.setError(null);
            } else if (remarkThreeText.hasFocus()) {
                remarkThreeInput.setError(null);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Same as flightPolicy for the return leg, storing choices in the back* fields of
     * FlightDataKeeper. It also needs a policy to be present.
     */
    public void backFlightPolicy(FlightPolicyRuleModel data) {
        View preDaysReason = findViewById(R.id.back_day_reason);
        View priceReason = findViewById(R.id.back_price_reason);
        View discountReason = findViewById(R.id.back_discount_reason);
        TextView preDayReasonText = (TextView) findViewById(R.id.back_delay_text);
        TextView priceText = (TextView) findViewById(R.id.back_price_text);
        TextView discountText = (TextView) findViewById(R.id.back_discount_text);
        Spinner preDaySpinner = (Spinner) findViewById(R.id.back_spinner_days_reason);
        Spinner priceSpinner = (Spinner) findViewById(R.id.back_spinner_price_reason);
        Spinner discountSpinner = (Spinner) findViewById(R.id.back_spinner_dicount_reaosn);

        if (preDaySpinner != null && priceSpinner != null && discountSpinner != null && preDaysReason != null
                && preDayReasonText != null &&
                priceReason != null && priceText != null && discountReason != null && discountText != null &&
                data.policy != null) {
            ReasonAdapter reasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            for (ReasonModel model : data.policy.preBookingReason) {
                reasonAdapter.add(model.reasonCode);
            }
            reasonAdapter.addAll(new String[]{});
            preDaySpinner.setAdapter(reasonAdapter);
            preDaySpinner.setOnItemSelectedListener(this);

            ReasonAdapter priceReasonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            for (ReasonModel model : data.policy.fltPriceReason) {
                priceReasonAdapter.add(model.reasonCode);
            }
            priceSpinner.setAdapter(priceReasonAdapter);
            priceSpinner.setOnItemSelectedListener(this);

            ReasonAdapter discountResonAdapter = new ReasonAdapter(this, preDaySpinner.getPrompt().toString());
            for (ReasonModel model : data.policy.fltRateReason) {
                discountResonAdapter.add(model.reasonCode);
            }
            discountSpinner.setAdapter(discountResonAdapter);
            discountSpinner.setOnItemSelectedListener(this);


            // deal with reason
            FlightDataKeeper keeper = FlightDataKeeper.getInstance();
            keeper.backPreDaysReason = null;
            keeper.backPriceReason = null;
            keeper.backDiscountReason = null;

            if (data.isPreDaysLegal) {
                preDaysReason.setVisibility(View.GONE);
            } else {
                int currentPreDays = data.currentPreDays;
                String text = String.format(getString(R.string.flight_predays_reason),
                        currentPreDays, data.policy.fltPreBookDays, data.policy.policyName);
                preDayReasonText.setText(text);
            }
            if (data.isPriceLegal) {
                priceReason.setVisibility(View.GONE);
            } else {
                int policyPrice = data.policyPrice;
                String text = String.format(getString(R.string.flight_price_reason), data.currentPrice,
                        policyPrice, data.policy.policyName);
                priceText.setText(text);
            }
            if (data.isDiscountLegal) {
                discountReason.setVisibility(View.GONE);
            } else {
                // A discount of 10 or more shows "无" instead of a number; for example, 10 shows
                // "无" and 7.5 shows "7.5".
                String text = String.format(getString(R.string.flight_discount_reason), data.currentDiscount >= 10 ? "无" :
                                data.currentDiscount + "",
                        Integer.toString(data.policy.discountRc), data.policy.policyName);
                discountText.setText(text);
            }
        }
    }

    /**
     * Checks the three remarks in order and marks only the first field that fails, so later fields
     * are not checked until it is corrected.
     */
    private boolean checkValue() {
        boolean result = false;
        if (!mViewModel.checkSpeical(remarkOneText.getText().toString().trim())) {
            remarkOneInput.setError(getString(R.string.remarks_not_special_character));
        } else if (!mViewModel.checkSpeical(remarkTwoText.getText().toString().trim())) {
            remarkTwoInput.setError(getString(R.string.remarks_not_special_character));
        } else if (!mViewModel.checkSpeical(remarkThreeText.getText().toString().trim())) {
            remarkThreeInput.setError(getString(R.string.remarks_not_special_character));
        } else {
            result = true;
        }

        return result;
    }

    public void customer_service_click(View view) {
        // Asks for confirmation, then opens the dialer with the stored service number.
        MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(FlightFillOrderActivity.this, getString(R.string
                .customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper
                        .getTMCMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    public void showCostCenterActivity(int pos) {
        // Started without a result code. The screen refreshes when a GetCostCenterModel bus event
        // reaches onStringEvent.
        Intent intent = new Intent(this, SelectGroupOrderActivity.class);
        intent.putExtra("pos", pos);
        startActivity(intent);
    }

    public static interface OnConfirmedListener {
        void onConfirmed();
    }
}
