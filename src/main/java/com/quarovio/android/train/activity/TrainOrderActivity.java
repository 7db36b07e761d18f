package com.quarovio.android.train.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.CustomerModel;
import com.quarovio.android.business.account.GetPaymentMethodResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.CheckApprovalRequest;
import com.quarovio.android.business.comm.CheckApprovalResponse;
import com.quarovio.android.business.comm.GetCostCenterListRequest;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.business.train.AddNewOrderResponse;
import com.quarovio.android.business.train.SeatModel;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.common.OrderResultActivity;
import com.quarovio.android.common.activity.SelectGroupOrderActivity;
import com.quarovio.android.common.helper.CommonBusinessHelper;
import com.quarovio.android.fragment.PersonListFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.manager.PayManager;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.taxi.activity.SelectContactActivity;
import com.quarovio.android.train.fragment.TrainPolicyRuleFragment;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.train.viewModel.TrainOrderViewModel;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.RadioButton;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 填写火车票订单：车次与座席、乘车人、联系人，因公时成本中心、审批和超标理由，出行目的与备注；
 * 提交后进入 OrderResultActivity
 */
public class TrainOrderActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PASSENGER = 11;
    private static final int REQUEST_CONTACT = 12;

    private TrainOrderViewModel mViewModel;
    private TrainListModel train;
    private SeatModel seat;
    private TrainConditionModel condition;
    private CorpPolicyResponse corpPolicyResponse;
    private UserInfoResponse userInfo;
    private ContactModel contact;
    private PersonModel selectLeader;
    private boolean isApproval;
    private boolean canUseCorpPay;
    private String[] remarks;

    private Toolbar mToolbar;
    private LinearLayout passengerList;
    private LinearLayout leaderList;
    private View leaderLayout;
    private TextView approvalTips;
    private TextView amountText;
    private TextView submitBtn;
    private TextView contactName;
    private TextView contactPhone;
    private TextView reasonText;
    private TextView purposeText;
    private EditText remarkEdit;
    private EditText[] remarkTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.train_order_layout);
        setUpToolbar();
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        getSupportActionBar().setTitle(R.string.fill_order);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.train_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        train = getIntent().getParcelableExtra("train");
        seat = getIntent().getParcelableExtra("seat");
        condition = getIntent().getParcelableExtra("condition");
        corpPolicyResponse = (CorpPolicyResponse) getIntent().getSerializableExtra("corpPolicyResponse");
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mViewModel = new TrainOrderViewModel(this);

        passengerList = (LinearLayout) findViewById(R.id.passenger_list);
        leaderList = (LinearLayout) findViewById(R.id.cost_leader_list);
        leaderLayout = findViewById(R.id.cost_center_leader_layout);
        approvalTips = (TextView) findViewById(R.id.check_approval_tips);
        amountText = (TextView) findViewById(R.id.amount);
        submitBtn = (TextView) findViewById(R.id.submit_btn);
        contactName = (TextView) findViewById(R.id.contactor_name);
        contactPhone = (TextView) findViewById(R.id.contactor_phone);
        reasonText = (TextView) findViewById(R.id.reason_text);
        purposeText = (TextView) findViewById(R.id.trip_purpose_text);
        remarkEdit = (EditText) findViewById(R.id.travel_remark);
        remarkTexts = new EditText[]{(EditText) findViewById(R.id.remarkOne), (EditText) findViewById(R.id.remarkTwo),
                (EditText) findViewById(R.id.remarkThree)};

        ((TextView) findViewById(R.id.number)).setText(train.trainNumber);
        ((TextView) findViewById(R.id.depart_station)).setText(train.fromStationName + " " + train.departTime);
        ((TextView) findViewById(R.id.arrive_station)).setText(train.toStationName + " " + train.arriveTime);
        ((TextView) findViewById(R.id.depart_date)).setText(train.departDate);
        ((TextView) findViewById(R.id.seat_name)).setText(seat.seatName + "  ¥" + seat.seatPrice);
        String corpServiceFee = getIntent().getStringExtra("corpServiceFee");
        ((TextView) findViewById(R.id.serve_price)).setText(mViewModel.setCorpServiceFree(StringUtils.isEmpty(corpServiceFee) ? "0" : corpServiceFee));
        ((TextView) findViewById(R.id.server_fee_price)).setText(mViewModel.setServiceFree(getIntent().getFloatExtra("serviceFee", 0f)));
        findViewById(R.id.contactor_layout).setOnClickListener(this);
        findViewById(R.id.edit_btn).setOnClickListener(this);
        findViewById(R.id.edit_btn).setVisibility(condition.isForPublic ? View.GONE : View.VISIBLE);
        submitBtn.setOnClickListener(this);
        purposeText.setOnClickListener(this);
        reasonText.setOnClickListener(this);
        findViewById(R.id.travel_goal_layout).setVisibility(condition.isForPublic ? View.VISIBLE : View.GONE);
        approvalTips.setVisibility(condition.isForPublic ? View.VISIBLE : View.GONE);
        leaderLayout.setVisibility(View.GONE);
        initRemarks();

        contact = mViewModel.addContact(null);
        setContact();
        if (condition.isForPublic && condition.isForSelf) {
            mViewModel.setPassenger();
        }
        if (corpPolicyResponse != null) {
            condition.trainReason = corpPolicyResponse.trainReason;
            condition.policyName = corpPolicyResponse.policyName;
            condition.isTrainBooking = corpPolicyResponse.isTrainBooking;
            showPolicyRule();
        } else {
            reasonText.setVisibility(View.GONE);
        }
        if (condition.isForPublic) {
            getCostCenterList();
        }
    }

    private void initRemarks() {
        String remarkOrder = PreferencesKeeper.getRemarkOrder(getApplicationContext());
        if (!StringUtils.isEmpty(remarkOrder)) {
            remarks = remarkOrder.split(",");
        }
        int[] inputs = {R.id.remarkOne_input_layout, R.id.remarkTwo_input_layout, R.id.remarkThree_input_layout};
        for (int i = 0; i < inputs.length; i++) {
            TextInputLayout input = (TextInputLayout) findViewById(inputs[i]);
            if (StringUtils.isEmpty(remarkTitle(i))) {
                input.setVisibility(View.GONE);
            } else {
                input.setHint(remarkTitle(i));
            }
        }
    }

    /** 备注标题，"无" 表示该备注不用填 */
    private String remarkTitle(int i) {
        return remarks == null || remarks.length <= i || "无".equals(remarks[i]) ? "" : remarks[i];
    }

    /**
     * 座席超出差旅标准时须选超标理由
     */
    private void showPolicyRule() {
        TrainPolicyRuleFragment fragment = new TrainPolicyRuleFragment();
        fragment.setCondition(condition);
        fragment.setOnConfirmedListener(new TrainPolicyRuleFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                reasonText.setText(condition.selectedReasonCode);
            }
        });
        fragment.show(getFragmentManager(), "");
    }

    private void setContact() {
        contactName.setText(contact.userName);
        contactPhone.setText(contact.mobilephone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addPassengers();
    }

    /**
     * 乘车人列表：因公时每人一行成本中心（点选进入成本中心页），因私时可删除
     */
    private void addPassengers() {
        passengerList.removeAllViews();
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        boolean hasNoEmployee = false;
        for (int i = 0; i < guests.size(); i++) {
            PersonModel guest = guests.get(i);
            hasNoEmployee |= !guest.isEmployee;
            if (guest.mSelectedCard == null) {
                FlightHelper.getDefaultCard(guest);
            }
            View view = getLayoutInflater().inflate(R.layout.passenger_item, passengerList, false);
            ((TextView) view.findViewById(R.id.name)).setText(guest.applyUserName != null ? guest.applyUserName : guest.userName);
            ((TextView) view.findViewById(R.id.info)).setText(guest.mSelectedCard == null ? "请完善证件信息"
                    : StringUtils.getIDCardNamebyId(getApplicationContext(), guest.mSelectedCard.cardType) + " " + guest.mSelectedCard.cardNumber);
            ((TextView) view.findViewById(R.id.orderInfo)).setText(StringUtils.formatEmptyString(guest.mobile));
            ((TextView) view.findViewById(R.id.costInfo)).setText(guest.costCenterModel == null
                    ? "请选择成本中心" : guest.costCenterModel.CostCenterListName);
            view.findViewById(R.id.approval_info).setVisibility(View.GONE);
            view.findViewById(R.id.edit).setVisibility(View.GONE);
            View costLayout = view.findViewById(R.id.cost_layout);
            costLayout.setVisibility(condition.isForPublic ? View.VISIBLE : View.GONE);
            costLayout.setTag(i);
            costLayout.setOnClickListener(this);
            View trash = view.findViewById(R.id.trash);
            trash.setTag(i);
            trash.setOnClickListener(this);
            trash.setVisibility(condition.isForPublic ? View.GONE : View.VISIBLE);
            passengerList.addView(view);
        }
        findViewById(R.id.passenger_hint).setVisibility(condition.isForPublic && hasNoEmployee ? View.VISIBLE : View.GONE);
        if (condition.isForPublic) {
            addLeaders();
        }
        amountText.setText("¥" + mViewModel.getAmount(seat));
    }

    private void getCostCenterList() {
        GetCostCenterListRequest request = new GetCostCenterListRequest();
        request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
        request.uids = mViewModel.getCosterCenterUids(userInfo.uid);
        CommonBusinessHelper.getCostCenterList(request).subscribe(new Action1<GetCostCenterListResponse>() {
            @Override
            public void call(GetCostCenterListResponse response) {
                mViewModel.initCostCenterPassengers(response.maps, userInfo.uid);
                addPassengers();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
            }
        });
    }

    /**
     * 审批成本中心：乘车人所选的各个成本中心，选中一个后查询是否需要审批
     */
    private void addLeaders() {
        leaderList.removeAllViews();
        ArrayList<Integer> ids = new ArrayList<>();
        for (final PersonModel guest : GuestKeeper.getInstance().guests) {
            if (guest.costCenterModel == null || ids.contains(guest.costCenterModel.CostCenterListId)) {
                continue;
            }
            ids.add(guest.costCenterModel.CostCenterListId);
            View view = getLayoutInflater().inflate(R.layout.cost_leader_item, leaderList, false);
            ((TextView) view.findViewById(R.id.leader_name)).setText(guest.costCenterModel.CostCenterListName);
            ((RadioButton) view.findViewById(R.id.leader_radio)).setChecked(selectLeader != null
                    && selectLeader.costCenterModel.CostCenterListId == guest.costCenterModel.CostCenterListId);
            view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLeader = guest;
                    addLeaders();
                    checkApproval();
                }
            });
            leaderList.addView(view);
        }
        leaderLayout.setVisibility(ids.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void checkApproval() {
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
        ArrayList<CustomerModel> customers = new ArrayList<>();
        for (PersonModel guest : GuestKeeper.getInstance().guests) {
            if (guest.costCenterModel == null) {
                continue;
            }
            CustomerModel customer = new CustomerModel();
            customer.customerName = guest.userName;
            customer.costCenterId = guest.costCenterModel.CostCenterListId;
            customer.CostCenterListType = guest.costCenterModel.CostCenterListType;
            customer.customerUID = guest.corpUID == null ? "" : guest.corpUID;
            customer.isOutOfLine = corpPolicyResponse != null;
            customers.add(customer);
        }
        request.approvalCustomers = customers.toArray(new CustomerModel[customers.size()]);
        CommonBusinessHelper.checkApproval(request).subscribe(new Action1<CheckApprovalResponse>() {
            @Override
            public void call(CheckApprovalResponse response) {
                checkDialog.dismissAllowingStateLoss();
                isApproval = response.checkApprovalResult.success;
                approvalTips.setText(isApproval ? "该订单需要审批，当前审批人 " + response.checkApprovalResult.message : "该订单无需要审批");
                submitBtn.setText(isApproval ? R.string.submit_approve : R.string.submit);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                checkDialog.dismissAllowingStateLoss();
                ViewHelper.showToast(getWindow().getDecorView().findViewById(android.R.id.content), throwable.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cost_layout:
                Intent costIntent = new Intent(this, SelectGroupOrderActivity.class);
                costIntent.putExtra("pos", (int) v.getTag());
                startActivity(costIntent);
                break;
            case R.id.trash:
                GuestKeeper.getInstance().guests.remove((int) v.getTag());
                addPassengers();
                break;
            case R.id.edit_btn:
                Intent intent = new Intent(this, PersonListFragment.class);
                intent.putExtra("orderType", 999);
                intent.putExtra("isForPrivate", !condition.isForPublic);
                intent.putExtra("type_color", 12);
                intent.putExtra("seat_yupiao", StringUtils.parseStringToInteger(seat.seatYupiao));
                startActivityForResult(intent, REQUEST_PASSENGER);
                break;
            case R.id.contactor_layout:
                Intent contactIntent = new Intent(this, SelectContactActivity.class);
                contactIntent.putExtra("type_color", 12);
                startActivityForResult(contactIntent, REQUEST_CONTACT);
                break;
            case R.id.trip_purpose_text:
                final String[] items = getResources().getStringArray(R.array.travel_goal);
                ViewHelper.buildListDialog(this, R.string.select_travel_hint, items, new ViewHelper.OnListItemClickedListener() {
                    @Override
                    public void onListItemClicked(int pos, String value) {
                        purposeText.setText(items[pos]);
                    }
                }).show();
                break;
            case R.id.reason_text:
                showPolicyRule();
                break;
            case R.id.submit_btn:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONTACT && resultCode == SelectContactActivity.CONTACT_EDIT && data != null) {
            contact = (ContactModel) data.getSerializableExtra("data");
            setContact();
        }
    }

    private void submit() {
        condition.travelGoal = purposeText.getText().toString();
        condition.travelRemark = remarkEdit.getText().toString().trim();
        if (!mViewModel.checkValue(condition, contact, corpPolicyResponse, selectLeader, isApproval)) {
            return;
        }
        if (condition.isForPublic && "其他".equals(condition.travelGoal) && StringUtils.isEmpty(condition.travelRemark)) {
            mViewModel.showErrorDialog(getString(R.string.hotel_trip_remark_empty));
            return;
        }
        String[] values = new String[3];
        for (int i = 0; i < 3; i++) {
            values[i] = remarkTexts[i].getText().toString().trim();
            if (!mViewModel.checkSpeical(values[i])) {
                mViewModel.showErrorDialog(getString(R.string.hotel_remark_invalid));
                return;
            }
        }
        train.moreRemarkOne = values[0];
        train.moreRemarkTwo = values[1];
        train.moreRemarkThree = values[2];
        train.noteTooLTipOne = remarkTitle(0);
        train.noteTooLTipTwo = remarkTitle(1);
        train.noteTooLTipThree = remarkTitle(2);
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(isApproval ? R.string.approval_submit : R.string.submit));
        progressDialog.show(getFragmentManager(), "");
        new PayManager(this).getPayType(condition.isForPublic, 3, new PayManager.OnGetPayTypeDoneListener() {
            @Override
            public void onGetPayTypeDone(GetPaymentMethodResponse response, String error) {
                if (response == null) {
                    progressDialog.loadFailed(error);
                    return;
                }
                canUseCorpPay = "T".equals(response.isSuccess)
                        && (response.isSupportPreDepositWithhold || response.isSupportCreditConsumeWithhold);
                submitOrder(progressDialog);
            }
        });
    }

    private void submitOrder(final ProgressDialog progressDialog) {
        mViewModel.submitOrder(train, seat, condition, contact, selectLeader, isApproval).subscribe(new Action1<AddNewOrderResponse>() {
            @Override
            public void call(final AddNewOrderResponse response) {
                progressDialog.loadSuccess(getString(R.string.login_tip_success));
                progressDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(getApplicationContext(), OrderResultActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("orderId", response.orderId);
                        intent.putExtra("amount", response.amount);
                        intent.putExtra("ExpensesType", condition.isForPublic);
                        intent.putExtra("isApproval", isApproval);
                        intent.putExtra("canUseCorpPay", canUseCorpPay);
                        intent.putExtra("depDate", train.departDate + " " + train.departTime);
                        startActivity(intent);
                        finishAffinity();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String msg = throwable instanceof RequestErrorThrowable ? throwable.getMessage() : null;
                progressDialog.loadFailedWithTel(StringUtils.isEmpty(msg) ? getString(R.string.submit_order_failed) : msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        mViewModel.createDialog(mToolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
