/*
 * Shows one approval request with its orders, passengers and approval path, and lets the user
 * approve or reject it. The approval comes either as the serializable "model" extra or is fetched
 * by the "approvalId" extra. Either way, setData stores it and addView renders it, and
 * isRefreshTenStatus then decides whether polling runs. While the approval is pending, a
 * one-second timer posts ticks to mHandler1, which refetches every 30th tick; local push
 * broadcasts can also trigger a refetch. Approve and reject send requests, hide the buttons and
 * record changeStatus, which onBackPressed hands back to the caller.
 */
package com.quarovio.android.user.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.andexert.library.RippleView;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.adapter.ReasonAdapter;
import com.quarovio.android.business.account.ApprovalCustomer;
import com.quarovio.android.business.account.ApprovalDTO;
import com.quarovio.android.business.account.ApprovalLogging;
import com.quarovio.android.business.account.ApprovalUser;
import com.quarovio.android.business.account.ApprovedApprovalRequest;
import com.quarovio.android.business.account.ApprovedApprovalResponse;
import com.quarovio.android.business.account.GetApprovalInfoRequest;
import com.quarovio.android.business.account.GetApprovalInfoResponse;
import com.quarovio.android.business.account.TurnDownApprovalRequest;
import com.quarovio.android.business.account.TurnDownApprovalResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.YunBarPushModel;
import com.quarovio.android.business.flight.GetRejectReasonRequest;
import com.quarovio.android.common.activity.SelectApprovalGroupActivity;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.flight.helper.FlightBussinessHelper;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.user.viewModel.FlightApprovalDetailViewModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.functions.Action1;

/**
 * 审批详情
 */
public class ApprovalDetailActivity extends BaseActivity
{
    /**
     * Also used as the tag of the loading fragment added in onCreate.
     */
    public static final String TAG = "ApprovalDetailActivity";
    /**
     * The approval being shown, set only through setData and replaced on every successful fetch.
     * addView, the approve and reject requests and the polling handler all read the latest copy
     * from here.
     */
    ApprovalDTO data;
    ScheduleItemViewModel viewModel;
    FlightApprovalDetailViewModel approvalViewModel;
    @Bind(R.id.approval_user) TextView mTvApprovalUser;
    @Bind(R.id.approval_finish_date) TextView mTvApprovalFinishDate;
    @Bind(R.id.coach_type) TextView mTvCoachType;
    @Bind(R.id.remain_approval_time) TextView mTvRemainApprovalTime;
    @Bind(R.id.current_approval_person_title) TextView mTvCurrentApprovalPersonTitle;
    @Bind(R.id.current_approval_person) TextView mTvCurrentApprovalPerson;
    @Bind(R.id.total_price_title) TextView mTvTotalPriceTitle;
    @Bind(R.id.total_price) TextView mTvTotalPrice;
    @Bind(R.id.policy_title_layout) LinearLayout mLayoutPolicyTitleLayout;
    @Bind(R.id.policy_text) TextView mTvPolicyText;
    @Bind(R.id.order_id) TextView mTvOrderId;
    @Bind(R.id.apply_time) TextView mTvApplyTime;
    @Bind(R.id.approval_status) TextView mTvApprovalStatus;
    @Bind(R.id.passenger_layout) LinearLayout mLayoutPassengerLayout;
    @Bind(R.id.btn_layout) LinearLayout mLayoutBtnLayout;
    @Bind(R.id.approval_layout) RippleView approvalLayout;
    @Bind(R.id.reject_layot) RippleView mRejectLayout;
    @Bind(R.id.approval_info) LinearLayout mLayoutApprovalInfo;
    @Bind(R.id.approval_path_info) LinearLayout mLayoutApprovalPathInfo;
    @Bind(R.id.approval_text) TextView mTvApprovalText;
    TextView passengerName;
    TextView passenger;
    TextView policyPerson;
    /**
     * Read from the "isUserApproval" extra, defaulting to false; it is one of the three conditions
     * addView needs before it shows the approve and reject buttons.
     */
    boolean isUserApproval;
    /**
     * Created at most once by isRefreshTenStatus, and cancelled when the approval is no longer
     * pending or in onDestroy.
     */
    private Timer timer;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mReceiver;

    @OnClick(R.id.approval_btn)
    public void approval()
    {
        // Cleared so that the approve path is not treated as a rejection.
        isReject = false;
        throughApprovalDialog();
    }

    @OnClick(R.id.reject_btn)
    public void rejectBtn()
    {
        isReject = true;
        // Both strings are reset so that a reason or remark from an earlier rejection attempt
        // cannot pass checkValue in the new dialog.
        reasonString = "";
        remarkString = "";
        rejectDialog().show();

    }

    public void setData(ScheduleItemViewModel viewModel)
    {
        this.viewModel = viewModel;
        this.data = viewModel.flightApprovalItem;
    }

    /**
     * Wraps the bare DTO in a fresh ScheduleItemViewModel, so that viewModel and data stay
     * consistent with the other overload.
     */
    public void setData(ApprovalDTO model)
    {
        ScheduleItemViewModel item = new ScheduleItemViewModel();
        item.flightApprovalItem = model;

        this.viewModel = item;
        this.data = model;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.approval_detail_layout);

        ButterKnife.bind(this);

        setUpToolbar();

        getSupportActionBar().setTitle("");
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        View placeView = findViewById(R.id.place_holder_view);

        // From API 21 the layout draws behind a transparent status bar. The placeholder is made
        // INVISIBLE so that it still takes up layout space, while on older versions GONE removes
        // that space entirely.
        if (Build.VERSION.SDK_INT >= 21)
        {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            placeView.setVisibility(View.INVISIBLE);
        }
        else
        {
            placeView.setVisibility(View.GONE);
        }

        // Cached user used by currentPerson to compare against the current approvers.
        userInfo = CacheManager.getInstance().getUserInfo(this.getApplicationContext());

        // Reject reasons are requested up front so that the spinner can be filled when the reject
        // dialog opens.
        rejectReason();

        isUserApproval = getIntent().getBooleanExtra("isUserApproval", false);

        // With a model extra the page renders immediately; otherwise a loading fragment covers the
        // page until getApprovalInfo succeeds.
        if (getIntent().getSerializableExtra("model") != null)
        {
            setData((ApprovalDTO) getIntent().getSerializableExtra("model"));
            addView();

            // Polling is decided only after the first render, using the same approval object.
            isRefreshTenStatus((ApprovalDTO) getIntent().getSerializableExtra("model"));
        }else
        {
            addLoadingFragment(R.id.loading_container, TAG, ContextCompat.getColor(this, R.color.blue));

            // With no "approvalId" extra, 0 is sent as the id.
            getApprovalInfo(getIntent().getIntExtra("approvalId", 0));
        }

        registerReceiver();
    }

    @Override
    protected void onDestroy()
    {

        // Stops further ticks, so no more refresh messages are posted after the activity is gone.
        if (timer != null) timer.cancel();

        // Only unregisters when registerReceiver has run, which happens at the end of onCreate.
        if (mLocalBroadcastManager != null) mLocalBroadcastManager.unregisterReceiver(mReceiver);

        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent();
        // The "status" extra is 10 when nothing changed, 1 after a successful approval and 2 after
        // a successful rejection. It is always returned with result code 200.
        intent.putExtra("status", changeStatus);
        setResult(200, intent);

        super.onBackPressed();
    }

    /**
     * 获取审批详情
     *
     * @param approvalId 审批ID
     */
    public void getApprovalInfo(int approvalId)
    {
        GetApprovalInfoRequest request = new GetApprovalInfoRequest();
        request.approvalId = approvalId;
        // The approve and reject requests send the same shortLinkType value.
        request.shortLinkType = 9;

        CommonBusinessHelper.getApprovalInfo(request).subscribe(
                new Action1<GetApprovalInfoResponse>()
                {
                    @Override
                    public void call(GetApprovalInfoResponse getApprovalInfoResponse)
                    {
                        // The order matters: setData must come first because addView and
                        // isRefreshTenStatus read the stored data. On a polling refresh,
                        // isRefreshTenStatus either leaves the running timer alone or cancels it.
                        setData(getApprovalInfoResponse.approvalInfo);

                        addView();

                        isRefreshTenStatus(getApprovalInfoResponse.approvalInfo);

                        removeLoadingFragment();
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        // Only RequestErrorThrowable failures are shown, and only if a loading
                        // fragment is still present to show the error view.
                        if (throwable instanceof RequestErrorThrowable)
                        {
                            RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                            LoadingFragment mLoadingFragment = findLoadingFragment();
                            if (mLoadingFragment != null)
                            {
                                mLoadingFragment.showErrorView(requestErrorThrowable.getErrorCode(),
                                        requestErrorThrowable.getMessage(), false);
                            }
                        }
                    }
                });
    }

    /**
     * 拒绝原因
     */
    private void rejectReason()
    {
        GetRejectReasonRequest request = new GetRejectReasonRequest();

        FlightBussinessHelper.getRejectReason(request).subscribe(new Action1<ArrayList<String>>()
        {
            @Override
            public void call(ArrayList<String> getRejectReasonResponse)
            {
                // The failure callback below does nothing, so rejectReasons stays null after a
                // failed load.
                rejectReasons = getRejectReasonResponse;
            }
        }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {

            }
        });
    }

    ArrayList<String> rejectReasons;
    public Dialog rejectDialog()
    {
        // A fresh view is inflated on each call, so remarkReason always points at the field of the
        // most recently built dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.approval_reject_dialog_layout, null, false);
        remarkReason = (TextView) view.findViewById(R.id.remark_reason_edit);
        Spinner spinnerReason = (Spinner) view.findViewById(R.id.spinner_reason);

        // The adapter gets the spinner's prompt text, which makes position 0 the prompt; real
        // reasons therefore start at position 1.
        ReasonAdapter rejectReasonAdapter = new ReasonAdapter(this, spinnerReason.getPrompt().toString());
        // Not loaded yet (or the load failed): ask again so the next opening has reasons.
        if (rejectReasons != null) rejectReasonAdapter.addAll(rejectReasons);
        else rejectReason();
        spinnerReason.setAdapter(rejectReasonAdapter);
        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                // Position 0 is the prompt and leaves reasonString unchanged. Any other position
                // maps back by one, so selecting position 2 stores rejectReasons.get(1).
                if (position != 0) reasonString = rejectReasons.get(position -1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // The positive button closes the dialog only when reject() returns true, meaning a reason
        // was chosen and the request was sent. Otherwise checkValue shows a toast and the dialog
        // stays open.
        MaterialDialog dialog = ViewHelper.buildDialog(this, R.string.rejection_reason, view,
                new ViewHelper.OnPositiveBtnClickedListener()
                {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog)
                    {
                        remarkString = remarkReason.getText().toString();

                        if (reject()) dialog.dismiss();
                    }
                });
        return dialog;
    }


    /**
     * Tick counter incremented by each timer run and passed to mHandler1 as message.what; it
     * starts at 1.
     */
    int time = 1;
    boolean isReject = false;
    /**
     * Set by the confirmation dialog shown for error code 120006.
     */
    boolean isNextReject = false;
    /**
     * Set by the confirmation dialog shown for error code 120007.
     */
    boolean isNotReject = false;


    /**
     * Result value returned by onBackPressed: it starts at 10 and becomes 1 or 2 after a
     * successful approve or reject.
     */
    int changeStatus = 10;
    public void addView()
    {
        if (data != null)
        {

            approvalViewModel = new FlightApprovalDetailViewModel(data, getApplicationContext());

            //  根据审批状态和剩余时间来判断是否是显示通过与拒绝
            if ((data.approvalStatus == 0 || data.approvalStatus == 3) && approvalOvertime() > 0
                    && isUserApproval) mLayoutBtnLayout.setVisibility(View.VISIBLE);
            else mLayoutBtnLayout.setVisibility(View.GONE);

            String fontPath = "Roboto-Bold.ttf";
            Typeface bTP = Typeface.createFromAsset(getAssets(), fontPath);

            //  姓名
            if (StringUtils.isEmpty(data.approvalName)) mTvApprovalUser.setText("");
            else mTvApprovalUser.setText(data.approvalName);
            //  审批结束日期
            mTvApprovalFinishDate.setText(approvalViewModel.approvalFinishDate());

            // With time left on a pending approval, the four rows read remaining time, current
            // approver, total and policy. Otherwise each value moves up one row: the current
            // approver goes in the first row, the total in the second, the policy in the third,
            // and the policy title row is hidden.
            if (!approvalViewModel.surplusTime().equals("finish") && (data.approvalStatus == 0 || data.approvalStatus == 3))
            {
                // 剩余时间
                mTvCoachType.setText(getString(R.string.approval_surplus_time));
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.current_approval_person));
                mTvTotalPriceTitle.setText(getString(R.string.order_total));
                mLayoutPolicyTitleLayout.setVisibility(View.VISIBLE);


                mTvRemainApprovalTime.setText(approvalViewModel.surplusTime());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.red));
                //  当前审批人
                mTvCurrentApprovalPerson.setText(currentApprovalPerson());

                // Decimal amounts go through getFinalPrice; other amounts are cast to int before
                // formatting.
                if (StringUtils.isDecimal(data.orderAmount))
                    mTvTotalPrice.setText(StringUtils.getPriceString(getApplicationContext(), StringUtils.getFinalPrice(data.orderAmount)));
                else mTvTotalPrice.setText(StringUtils.getPriceString(getApplicationContext(), "" + (int) data.orderAmount));
                mTvTotalPrice.setTypeface(bTP);
                mTvTotalPrice.setTextColor(getResources().getColor(R.color.red));

                mTvPolicyText.setText(data.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
            }
            else
            {
                //  当前审批人
                mTvCoachType.setText(getString(R.string.current_approval_person));
                mTvRemainApprovalTime.setText(currentApprovalPerson());
                mTvRemainApprovalTime.setTextColor(getResources().getColor(R.color.gray_3));
                //  订单总计
                mTvCurrentApprovalPersonTitle.setText(getString(R.string.order_total));
                if (StringUtils.isDecimal(data.orderAmount))
                    mTvCurrentApprovalPerson.setText(StringUtils.getPriceString(getApplicationContext(), "" + StringUtils.getFinalPrice(data.orderAmount)));
                else mTvCurrentApprovalPerson.setText(StringUtils.getPriceString(getApplicationContext(), "" + (int) data.orderAmount));

                mTvCurrentApprovalPerson.setTextColor(getResources().getColor(R.color.red));
                mTvCurrentApprovalPerson.setTypeface(bTP);

                //  违反公司政策
                mTvTotalPriceTitle.setText(getString(R.string.policy_violation));
                mTvTotalPrice.setText(data.isOutOfLine ? getString(R.string.violation) : getString(R.string.no_policy_violation));
                mLayoutPolicyTitleLayout.setVisibility(View.GONE);
            }
            //  审批编号
            mTvOrderId.setText("" + data.approvalID);
            //  申请时间
            mTvApplyTime.setText(approvalViewModel.applyTime());
            //  审批状态
            mTvApprovalStatus.setText(getApprovalStatus(data.approvalStatus));
            //  行程内容标题
            mTvApprovalText.setText(data.orderHead);

            //  行程信息
            if (data.orderList.size() != 0)
            {
                // Existing rows are cleared so that re-rendering after a polling refresh does not
                // duplicate them.
                mLayoutApprovalInfo.removeAllViews();
                for (int k = 0 ; k < data.orderList.size() ; k++)
                {
                    View v = LayoutInflater.from(this).inflate(R.layout.approval_info_layout, null, false);
                    TextView goAndBack = (TextView) v.findViewById(R.id.go_and_back);
                    View line = v.findViewById(R.id.line);
                    // Exactly two orders are labelled outbound and return. Any other count titles
                    // each row with orderHead, hides the section title and drops the first row's
                    // divider.
                    if (data.orderList.size() == 2)
                    {
                        if (k == 0) goAndBack.setText(getString(R.string.depart_tip));
                        else goAndBack.setText(getString(R.string.back_trip));
                    }
                    else
                    {
                        if (k == 0 ) line.setVisibility(View.GONE);
                        mTvApprovalText.setVisibility(View.GONE);
                        goAndBack.setText(data.orderHead);
                    }

                    // The tag holds the order entry, which the click handler casts to String and
                    // passes as "orderId".
                    v.setTag(data.orderList.get(k));
                    v.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            if (data.orderList.size() != 0)
                            {
                                String orderId = (String) view.getTag();
                                Intent intent = new Intent();
                                intent.putExtra("isApproval", true);
                                intent.putExtra("orderId", orderId);
                                intent.setClass(ApprovalDetailActivity.this, FlightOrderDetailActivity.class);
                                // Opens the order detail in approval mode with request code 200.
                                startActivityForResult(intent, 200);
                            }
                        }
                    });
                    mLayoutApprovalInfo.addView(v);
                }
            }

            //  乘客信息
            if (data.passengers.size() != 0)
            {
                mLayoutPassengerLayout.removeAllViews();
                for (ApprovalCustomer customerModel : data.passengers)
                {
                    View view = LayoutInflater.from(this).inflate(R.layout.approval_detail_passenger_layout, null, false);

                    // These fields are reassigned for each passenger, so after the loop they point
                    // at the views of the last row.
                    passenger = (TextView) view.findViewById(R.id.passenger);
                    passengerName = (TextView) view.findViewById(R.id.passenger_name);
                    policyPerson = (TextView) view.findViewById(R.id.policy_person);

                    passengerName.setText(customerModel.customerName);
                    passenger.setText(customerModel.departmentName);
                    policyPerson.setText(approvalViewModel.policyPerson(customerModel));

                    mLayoutPassengerLayout.addView(view);
                }
            }

            //  审批路径
            if (data.approvalLogList.size() != 0)
            {
                // Appends synthetic pending or overtime entries to data.approvalLogList before the
                // loop, so they render as the final rows of the path.
                addApprovalLogging();
                mLayoutApprovalPathInfo.removeAllViews();
                for (int i = 0; i < data.approvalLogList.size(); i++)
                {
                    ApprovalLogging approvalPathModel = data.approvalLogList.get(i);
                    View view = LayoutInflater.from(this).inflate(R.layout.approval_path_layout, null, false);

                    ImageView circleIcon = (ImageView) view.findViewById(R.id.circle_icon);
                    TextView dottedLine = (TextView) view.findViewById(R.id.dotted_line);
                    TextView approvalUserName = (TextView) view.findViewById(R.id.approval_user_name);
                    TextView approvalRemark = (TextView) view.findViewById(R.id.approval_remark);
                    TextView approvalUserStatus = (TextView) view.findViewById(R.id.approval_user_status);

                    // The last entry gets the red finish icon and no connecting dotted line; every
                    // earlier entry gets the green start icon.
                    if (i == data.approvalLogList.size() - 1)
                    {
                        circleIcon.setImageResource(R.drawable.ic_finish_red);
                        dottedLine.setVisibility(View.GONE);
                    }
                    else circleIcon.setImageResource(R.drawable.ic_start_green);

                    approvalRemark.setText("备注：" + approvalPathModel.remark);
                    approvalUserStatus.setText(getApprovalStatus(approvalPathModel.operationType));
                    // Operation types 2 and 4 are shown in red, and everything else in green.
                    // addApprovalLogging uses 4 for its overtime entry.
                    if (approvalPathModel.operationType == 2 || approvalPathModel.operationType == 4) approvalUserStatus.setTextColor(getResources().getColor(R.color.red));
                    else approvalUserStatus.setTextColor(getResources().getColor(R.color.green));

                    if (StringUtils.isEmpty(approvalPathModel.name)) approvalUserName.setText("");
                    else
                    {
                        // An entry named "System" is shown with the approval_error string instead
                        // of the name.
                        if (approvalPathModel.name.equals("System")) approvalUserName.setText(getString(R.string.approval_error));
                        else approvalUserName.setText(approvalPathModel.name);
                    }
                    mLayoutApprovalPathInfo.addView(view);
                }
            }
        }
    }

    private void addApprovalLogging()
    {
        // For status 0, adds a pending entry whose name is the comma-joined list of current
        // approvers.
        if (data.approvalStatus == 0)
        {
            ApprovalLogging aPath = new ApprovalLogging();
            aPath.remark = "待审批";
            aPath.operationType = 0;
            aPath.name = currentApprovalPerson();
            data.approvalLogList.add(aPath);
        }

        // For status 0 or 3 with an expired deadline, adds an overtime entry. Status 0 past its
        // deadline gets both entries, with the overtime one last.
        if ((data.approvalStatus == 0 || data.approvalStatus == 3)
                && (approvalOvertime(data) <= 0))
        {
            ApprovalLogging aPath = new ApprovalLogging();
            aPath.remark = getString(R.string.approval_overtime);
            aPath.operationType = 4;
            aPath.name = getString(R.string.approval_overtime);
            data.approvalLogList.add(aPath);
        }

    }

    private long approvalOvertime(ApprovalDTO item)
    {
        // (1476681600000)
        long nowTime = System.currentTimeMillis();
        // Takes the digits between the parentheses as milliseconds and subtracts the current time.
        // For example, "(1476681600000)" read when the clock is 1476681000000 returns 600000, a
        // positive result meaning time is left. Long.parseLong throws on a non-numeric value.
        String s2 = item.effectiveTimeSpan.substring(item.effectiveTimeSpan.indexOf("(") + 1, item.effectiveTimeSpan.indexOf(")"));
        long parseLong = Long.parseLong(s2);
        return parseLong - nowTime;
    }

    /**
     * 审批人
     *
     * @return 当前审批人
     */
    private String currentApprovalPerson()
    {
        String val1 = "";
        String val2 = "";

        // Joins the approver names with commas and no spaces, so approvers A and B give "A,B".
        for (int i = 0 ; i < data.currentApprovalUser.size() ; i++)
        {
            if (i != 0)
            {
                val2 = ",";
            }else val2 = "";

            val1 += val2 + data.currentApprovalUser.get(i).approvalName;
        }

        // With no current approvers, the no_approval_person string is shown instead of an empty
        // value.
        if (StringUtils.isEmpty(val1)) val1 = getString(R.string.no_approval_person);

        return val1;
    }

    /**
     * 审批时间
     *
     * @return 审批剩余时间
     */
    private long approvalOvertime()
    {
        // (1476681600000)
        long nowTime = System.currentTimeMillis();
        // Same parsing as the overload above, but applied to the stored data.
        String s2 = data.effectiveTimeSpan.substring(data.effectiveTimeSpan.indexOf("(") + 1, data.effectiveTimeSpan.indexOf(")"));
        long parseLong = Long.parseLong(s2);
        return parseLong - nowTime;
    }

    private UserInfoResponse userInfo;
    private boolean currentPerson()
    {
        boolean val = false;
        if (userInfo != null)
        {
            for (ApprovalUser approvalUser : data.currentApprovalUser)
            {
                // Returns false as soon as the logged-in uid matches a current approver. It
                // returns true only when userInfo exists and no approver matches, and false when
                // userInfo is null.
                if (approvalUser.ApprovalUID.equals(userInfo.uid)) return val;
            }
            return true;
        }
        return val;
    }

    private String getApprovalStatus(int approvalStatus)
    {
        String v = "";
        switch (approvalStatus)
        {
            case 0:
                v = getString(R.string.user_wait_approve);
                break;
            case 1:
                v = getString(R.string.approval_through);
                break;
            case 2:
                v = getString(R.string.approval_reject);
                break;
            case 3:
                // For status 3, the text is chosen by currentPerson: true shows the waiting text,
                // false shows cast_approval.
                v = currentPerson() ? getString(R.string.user_wait_approve) : getString(R.string.cast_approval);
                break;
            case 4:
                v = getString(R.string.cancel_approval);
                break;
        }
        return v;
    }



    TextView remarkReason;
    private boolean reject()
    {
        boolean isPass = false;

        // Without a reason, no request is sent and false is returned, so the reject dialog stays
        // open.
        if (checkValue())
        {
            final ProgressDialog progressDialog = new ProgressDialog();
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.send_submit));
            progressDialog.show(getFragmentManager(), "");

            UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
            TurnDownApprovalRequest request = new TurnDownApprovalRequest();
            request.uid = userInfo.uid;
            request.approvalId = data.approvalID;
            request.shortLinkType = 9;

            // The remark is the reason, followed by a comma and the typed remark when one was
            // entered. Reason "R" with remark "M" sends "R,M"; with no remark it sends just "R".
            if (remarkString != null && !remarkString.equals(""))
                request.remark = reasonString + "," + remarkString;
            else request.remark = reasonString;

            CommonBusinessHelper.turnDownApproval(request).subscribe(
                    new Action1<TurnDownApprovalResponse>()
                    {
                        @Override
                        public void call(TurnDownApprovalResponse turnDownApprovalResponse)
                        {
                            progressDialog.loadSuccess(getString(R.string.reject_application));

                            // A successful rejection hides the buttons and sets changeStatus to 2
                            // for onBackPressed.
                            mLayoutBtnLayout.setVisibility(View.GONE);
                            changeStatus = 2;
                        }
                    },
                    new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            String errorMsg = "";
                            int code = 0;
                            // code stays 0 for other throwables, so they fall through to the
                            // generic failure branch.
                            if (throwable instanceof RequestErrorThrowable)
                            {
                                RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                                errorMsg = requestErrorThrowable.getMessage();
                                code = requestErrorThrowable.getErrorCode();

                                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                            }

                            /*
                             * 120006: 驳回下一级 120007: 驳回到结束状态
                            */
                            if (code == 120006)
                            {
                                // For 120006, the server message is shown in a confirm dialog and
                                // the progress dialog is dismissed. Confirming sets isNextReject
                                // and calls reject() again with the same reason and remark.
                                ViewHelper.buildNoTitleTextDialog(ApprovalDetailActivity.this, errorMsg,
                                        new ViewHelper.OnPositiveBtnClickedListener()
                                        {
                                            @Override
                                            public void onPositiveBtnClicked(MaterialDialog dialog)
                                            {
                                                isNextReject = true;
                                                reject();
                                            }
                                        }).show();

                                progressDialog.dismissAllowingStateLoss();
                            }
                            else if (code == 120007)
                            {
                                // For 120007, the message is shown in the second dialog style;
                                // confirming only sets isNotReject.
                                ViewHelper.buildNoTitleTextDialog2(ApprovalDetailActivity.this, errorMsg,
                                        new ViewHelper.OnPositiveBtnClickedListener()
                                        {
                                            @Override
                                            public void onPositiveBtnClicked(MaterialDialog dialog)
                                            {
                                                isNotReject = true;
                                            }
                                        }).show();

                                progressDialog.dismissAllowingStateLoss();
                            }
                            else
                            {
                                // Any other failure marks the progress dialog as failed. The
                                // message is empty when the throwable was not a
                                // RequestErrorThrowable.
                                progressDialog.loadFailed(errorMsg);
                                progressDialog.loadFailed(errorMsg);
                            }
                        }
                    });

            // true means the request was sent, not that it succeeded; the outcome arrives later in
            // the callbacks.
            isPass = true;
        }
        return isPass;
    }


    String reasonString;
    String remarkString;
    private boolean checkValue()
    {
        boolean isPass = true;
        // Rejects both null and empty reasons and shows the select_rejection_reason toast.
        if (reasonString == null || reasonString.equals(""))
        {
            ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.select_rejection_reason));

            isPass = false;
        }
        return isPass;
    }

    /**************************通过*************************************/
    OnEditFinishedListener onEditFinishedListener;
    public void setOnEditFinishedListener(OnEditFinishedListener callBack)
    {
        onEditFinishedListener = callBack;
    }

    public interface OnEditFinishedListener
    {
        public void setOnEditFinished(ScheduleItemViewModel mScheduleItemViewModel);
    }

    private void throughApprovalDialog()
    {
        // Builds the approve confirmation with an optional remark field. The positive button
        // copies the remark into remarkString before calling throughApproval.
        View view = LayoutInflater.from(this).inflate(R.layout.approval_through_dialog, null, false);
        final EditText remark = (EditText) view.findViewById(R.id.remark_reason_edit);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.pass_approval_sure);
        builder.positiveText(R.string.pass);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.approval_normal);
        builder.positiveColorRes(R.color.approval_normal);
        builder.customView(view, false);
        builder.callback(new MaterialDialog.ButtonCallback()
        {
            @Override
            public void onNegative(MaterialDialog dialog)
            {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog)
            {
                super.onPositive(dialog);
                dialog.dismiss();
                remarkString = remark.getText().toString();
                if (throughApproval()) dialog.dismiss();
            }
        });
        MaterialDialog dialog = builder.build();
        dialog.show();
    }

    public boolean throughApproval()
    {
        // Sends the approval without any local validation and always returns true. The result is
        // reported through the progress dialog.
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        ApprovedApprovalRequest request = new ApprovedApprovalRequest();
        request.uid = userInfo.uid;
        request.approvalId = data.approvalID;
        request.shortLinkType = 9;

        // An empty remark leaves request.remark unset instead of sending an empty string.
        if (remarkString != null && !remarkString.equals("")) request.remark = String.valueOf(remarkString);

        CommonBusinessHelper.approvedApproval(request).subscribe(
                new Action1<ApprovedApprovalResponse>()
                {
                    @Override
                    public void call(ApprovedApprovalResponse approvedApprovalResponse)
                    {
                        progressDialog.loadSuccess(getString(R.string.approval_through));
                        // A successful approval hides the buttons and sets changeStatus to 1 for
                        // onBackPressed.
                        mLayoutBtnLayout.setVisibility(View.GONE);
                        changeStatus = 1;
                    }
                }, new Action1<Throwable>()
        {
            @Override
            public void call(Throwable throwable)
            {
                String errorMsg = "";
                if (throwable instanceof RequestErrorThrowable)
                {
                    RequestErrorThrowable requestErrorThrowable = (RequestErrorThrowable) throwable;
                    errorMsg = requestErrorThrowable.getMessage();
                    requestErrorThrowable.getErrorCode();

                    ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), errorMsg);
                }

                progressDialog.loadFailed(errorMsg);
                progressDialog.loadFailed(errorMsg);
            }
        }
        );
        return true;
    }

    public void nextApproval()
    {
        // Opens approver group selection with this approval's id and the current remarkString.
        Intent intent = new Intent(this, SelectApprovalGroupActivity.class);
        intent.putExtra("ApprovalID", data.approvalID);
        intent.putExtra("Remark", remarkString);
        startActivity(intent);
    }

    /*****************************自动轮询*****************************************/
    // 是否是在等待审批或者是在审批中状态
    TimerTask task;
    private void isRefreshTenStatus(ApprovalDTO approvalData)
    {
        // Polling continues only for status 0, or for status 3 while currentPerson() is true. Any
        // other status, such as 1, 2 or 4, cancels an existing timer.
        if (approvalData.approvalStatus != 0 && (approvalData.approvalStatus != 3 || !currentPerson()))
        {
            if (timer != null) timer.cancel();
        }
        else
        {
            task = new TimerTask()
            {
                @Override
                public void run()
                {
                    Message message = new Message();
                    message.what = time++;
                    mHandler1.sendMessage(message);
                }
            };

            // Only the first call creates and schedules a timer; while that timer exists, later
            // calls leave it running its original task.
            if (timer == null)
            {
                timer = new Timer(true);
                // A daemon timer that fires immediately and then every 1000 ms.
                timer.schedule(task, 0, 1000);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread constructing the activity. The
     * refetch and the view updates it triggers therefore run there, not on the timer thread.
     */
    public Handler mHandler1 = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // time starts at 1 and rises by one per second, so the first refetch happens on tick
            // 30 and then every 30 seconds after.
            if (msg.what % 30 == 0)
            {
                getApprovalInfo(data.approvalID);
            }
        }
    };

    /*****************************广播接收*****************************************/
    private void registerReceiver()
    {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Receives local broadcasts with action "ACTION" that carry a serializable "PushModel"
        // extra.
        intentFilter.addAction("ACTION");
        mReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getSerializableExtra("PushModel") != null)
                    onReceivePushMsg((YunBarPushModel) intent.getSerializableExtra("PushModel"));
            }
        };
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * 推送信息分类
     *
     * @param model 推送的内容
     */
    private void onReceivePushMsg(YunBarPushModel model)
    {
        switch (model.action)
        {
            case 6001:
            case 6002:
            case 6003:
            case 6004:
                // Push actions 6001 to 6004 refetch only when the alert text contains the given
                // word. The refetch uses the pushed infoId, and Integer.parseInt throws if that
                // value is not a number.
                if (model.alert.contains("机票"))
                    getApprovalInfo(Integer.parseInt(model.infoId));
                break;
        }
    }

}
