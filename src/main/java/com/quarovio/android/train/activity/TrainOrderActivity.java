/*
 * Order form for one train seat. onCreate reads the train, seat, search condition and optional
 * corporate policy from the intent and fills in the fixed trip fields. It hands the cost-center,
 * leader, approval and submit views to an OrderFormHelper, which holds the approval state.
 * Passengers live in the shared GuestKeeper list and are redrawn by addPassengers on every
 * onResume, after the cost centers load, and after a delete. Submitting copies the purpose and
 * remarks into condition and train and validates through the view model. The form helper then
 * shows progress while the order is sent and opens the result.
 */
package com.quarovio.android.train.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.business.train.AddNewOrderResponse;
import com.quarovio.android.business.train.SeatModel;
import com.quarovio.android.business.train.TrainListModel;
import com.quarovio.android.common.helper.OrderFormHelper;
import com.quarovio.android.fragment.PersonListFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.taxi.activity.SelectContactActivity;
import com.quarovio.android.train.fragment.TrainPolicyRuleFragment;
import com.quarovio.android.train.model.TrainConditionModel;
import com.quarovio.android.train.viewModel.TrainOrderViewModel;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 填写火车票订单：车次与座席、乘车人、联系人，因公时成本中心、审批和超标理由，出行目的与备注；
 * 提交后进入 OrderResultActivity
 */
public class TrainOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only REQUEST_CONTACT is handled in onActivityResult. Passenger changes are read back from
     * GuestKeeper in onResume instead.
     */
    private static final int REQUEST_PASSENGER = 11;
    private static final int REQUEST_CONTACT = 12;

    private TrainOrderViewModel mViewModel;
    private TrainListModel train;
    private SeatModel seat;
    private TrainConditionModel condition;
    private CorpPolicyResponse corpPolicyResponse;
    private UserInfoResponse userInfo;
    private ContactModel contact;
    /**
     * Remark titles from OrderFormHelper.remarks. They decide which of the three remark inputs are
     * shown, and on submit they are copied onto the train as those remarks' titles.
     */
    private String[] remarks;
    private OrderFormHelper form;

    private Toolbar mToolbar;
    private LinearLayout passengerList;
    private TextView amountText;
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
        // userInfo must not be null here, because its uid is read right away for the form helper
        // and the cost-center calls.
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mViewModel = new TrainOrderViewModel(this);

        passengerList = (LinearLayout) findViewById(R.id.passenger_list);
        TextView approvalTips = (TextView) findViewById(R.id.check_approval_tips);
        amountText = (TextView) findViewById(R.id.amount);
        TextView submitBtn = (TextView) findViewById(R.id.submit_btn);
        View leaderLayout = findViewById(R.id.cost_center_leader_layout);
        // The last argument tells the form helper whether a policy response came with the intent.
        form = new OrderFormHelper(this, (LinearLayout) findViewById(R.id.cost_leader_list), leaderLayout, approvalTips,
                submitBtn, userInfo.uid, corpPolicyResponse != null);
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
        // A missing or empty corporate service fee is shown as "0", and a missing per-person
        // service fee as 0f.
        String corpServiceFee = getIntent().getStringExtra("corpServiceFee");
        ((TextView) findViewById(R.id.serve_price)).setText(mViewModel.setCorpServiceFree(StringUtils.isEmpty(corpServiceFee) ? "0" : corpServiceFee));
        ((TextView) findViewById(R.id.server_fee_price)).setText(mViewModel.setServiceFree(getIntent().getFloatExtra("serviceFee", 0f)));
        findViewById(R.id.contactor_layout).setOnClickListener(this);
        findViewById(R.id.edit_btn).setOnClickListener(this);
        // Passengers can be edited only on private trips. On business trips the edit button is
        // hidden, and the travel purpose and approval tips are shown instead.
        findViewById(R.id.edit_btn).setVisibility(condition.isForPublic ? View.GONE : View.VISIBLE);
        submitBtn.setOnClickListener(this);
        purposeText.setOnClickListener(this);
        reasonText.setOnClickListener(this);
        findViewById(R.id.travel_goal_layout).setVisibility(condition.isForPublic ? View.VISIBLE : View.GONE);
        approvalTips.setVisibility(condition.isForPublic ? View.VISIBLE : View.GONE);
        leaderLayout.setVisibility(View.GONE);
        remarks = OrderFormHelper.remarks(this);
        OrderFormHelper.showRemarks(remarks, (TextInputLayout) findViewById(R.id.remarkOne_input_layout),
                (TextInputLayout) findViewById(R.id.remarkTwo_input_layout), (TextInputLayout) findViewById(R.id.remarkThree_input_layout));

        // The form starts with the view model's default contact, which the contact screen may
        // replace later.
        contact = mViewModel.addContact(null);
        setContact();
        // For a business trip booked for oneself, the view model fills in the passenger before the
        // first addPassengers in onResume.
        if (condition.isForPublic && condition.isForSelf) {
            mViewModel.setPassenger();
        }
        // Policy fields are copied into condition before the rule dialog opens. Without a policy
        // there is no over-standard reason to pick, so that row is hidden.
        if (corpPolicyResponse != null) {
            condition.trainReason = corpPolicyResponse.trainReason;
            condition.policyName = corpPolicyResponse.policyName;
            condition.isTrainBooking = corpPolicyResponse.isTrainBooking;
            showPolicyRule();
        } else {
            reasonText.setVisibility(View.GONE);
        }
        // Business trips load cost centers at once, and the callback redraws the passenger rows.
        if (condition.isForPublic) {
            getCostCenterList();
        }
    }

    /**
     * 座席超出差旅标准时须选超标理由
     */
    private void showPolicyRule() {
        // On confirm, reasonText shows condition.selectedReasonCode. The chosen reason therefore
        // travels with condition into submit.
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
        // The list is rebuilt from scratch on each call, so clearing the views first keeps rows
        // from doubling.
        passengerList.removeAllViews();
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        boolean hasNoEmployee = false;
        for (int i = 0; i < guests.size(); i++) {
            PersonModel guest = guests.get(i);
            // Becomes true if any guest is not an employee; on a business trip this shows the
            // passenger hint.
            hasNoEmployee |= !guest.isEmployee;
            // A guest with no chosen card gets the default one through FlightHelper. If there is
            // still none, the row asks for card details.
            if (guest.mSelectedCard == null) {
                FlightHelper.getDefaultCard(guest);
            }
            View view = OrderFormHelper.passengerRow(passengerList, i, guest, condition.isForPublic, this);
            ((TextView) view.findViewById(R.id.name)).setText(guest.applyUserName != null ? guest.applyUserName : guest.userName);
            ((TextView) view.findViewById(R.id.info)).setText(guest.mSelectedCard == null ? getString(R.string.complete_card_info)
                    : StringUtils.getIDCardNamebyId(getApplicationContext(), guest.mSelectedCard.cardType) + " " + guest.mSelectedCard.cardNumber);
            ((TextView) view.findViewById(R.id.orderInfo)).setText(StringUtils.formatEmptyString(guest.mobile));
            view.findViewById(R.id.edit).setVisibility(View.GONE);
        }
        findViewById(R.id.passenger_hint).setVisibility(condition.isForPublic && hasNoEmployee ? View.VISIBLE : View.GONE);
        if (condition.isForPublic) {
            // On business trips, the leader rows are redrawn together with the passengers.
            form.addLeaders();
        }
        // The total is recalculated from the seat after every change to the passenger list.
        amountText.setText("¥" + mViewModel.getAmount(seat));
    }

    private void getCostCenterList() {
        // Cost-center uids are built from the current user's uid. The response is applied to the
        // passengers before they are redrawn.
        form.getCostCenterList(mViewModel.getCosterCenterUids(userInfo.uid), new Action1<GetCostCenterListResponse>() {
            @Override
            public void call(GetCostCenterListResponse response) {
                mViewModel.initCostCenterPassengers(response.maps, userInfo.uid);
                addPassengers();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cost_layout:
                // Row views carry their passenger index as an Integer tag.
                form.selectCostCenter((int) v.getTag());
                break;
            case R.id.trash:
                // The cast unboxes the tag to an int, so List.remove(int) removes by index instead
                // of searching for an equal object. The list is then redrawn.
                GuestKeeper.getInstance().guests.remove((int) v.getTag());
                addPassengers();
                break;
            case R.id.edit_btn:
                Intent intent = new Intent(this, PersonListFragment.class);
                intent.putExtra("orderType", 999);
                intent.putExtra("isForPrivate", !condition.isForPublic);
                intent.putExtra("type_color", 12);
                // The remaining ticket count is parsed from seat.seatYupiao and passed to the
                // picker.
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
        // Only an edited contact with data replaces the current one. Any other result leaves the
        // contact unchanged.
        if (requestCode == REQUEST_CONTACT && resultCode == SelectContactActivity.CONTACT_EDIT && data != null) {
            contact = (ContactModel) data.getSerializableExtra("data");
            setContact();
        }
    }

    private void submit() {
        // Purpose and remark are read into condition first, because checkValue and the purpose
        // check below both work on condition.
        condition.travelGoal = purposeText.getText().toString();
        condition.travelRemark = remarkEdit.getText().toString().trim();
        if (!mViewModel.checkValue(condition, contact, corpPolicyResponse, form.selectLeader, form.isApproval)) {
            return;
        }
        // On a business trip, a purpose that OrderFormHelper counts as other requires a non-empty
        // travel remark.
        if (condition.isForPublic && OrderFormHelper.isOtherGoal(this, condition.travelGoal) && StringUtils.isEmpty(condition.travelRemark)) {
            mViewModel.showErrorDialog(getString(R.string.hotel_trip_remark_empty));
            return;
        }
        String[] values = new String[3];
        // The three extra remarks are trimmed and checked by checkSpeical in order. The first
        // invalid one stops submission with an error.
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
        // Titles are taken by the same index from remarks and stored next to their values.
        train.noteTooLTipOne = OrderFormHelper.remarkTitle(remarks, 0);
        train.noteTooLTipTwo = OrderFormHelper.remarkTitle(remarks, 1);
        train.noteTooLTipThree = OrderFormHelper.remarkTitle(remarks, 2);
        // The form helper runs its own step with a progress dialog, then calls back with that
        // dialog to send the order.
        form.submit(condition.isForPublic, 3, new Action1<ProgressDialog>() {
            @Override
            public void call(ProgressDialog progressDialog) {
                submitOrder(progressDialog);
            }
        });
    }

    private void submitOrder(final ProgressDialog progressDialog) {
        // On success, the form helper takes over with the order id, the amount and the departure
        // date and time. On error, orderFailed receives the same progress dialog.
        mViewModel.submitOrder(train, seat, condition, contact, form.selectLeader, form.isApproval).subscribe(new Action1<AddNewOrderResponse>() {
            @Override
            public void call(AddNewOrderResponse response) {
                form.toResult(progressDialog, 2, response.orderId, response.amount, condition.isForPublic,
                        new Intent().putExtra("depDate", train.departDate + " " + train.departTime));
            }
        }, OrderFormHelper.orderFailed(this, progressDialog));
    }

    @Override
    public void onBackPressed() {
        // Back does not call super here, so leaving the screen is left to the view model's dialog.
        mViewModel.createDialog(mToolbar);
    }
}
