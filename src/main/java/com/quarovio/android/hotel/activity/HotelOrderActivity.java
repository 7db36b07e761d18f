/*
 * Collects everything needed to book one hotel room policy and sends it as a
 * SubmitHotelOrderRequest. The hotel, room, price policy, search condition and optional corporate
 * policy arrive as intent extras; the guest list lives in the shared GuestKeeper singleton, which
 * other pages also edit, so the rows are rebuilt on every resume and after every change.
 * OrderFormHelper owns the business-trip parts: approval leaders, cost-center selection, the
 * submit progress dialog and the jump to the result page. Submitting runs checkValue, then card
 * verification when a guarantee is needed, then submitOrder, each step starting only after the
 * previous one succeeds.
 */
package com.quarovio.android.hotel.activity;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.adapter.ReasonAdapter;
import com.quarovio.android.business.account.ContactModel;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.GetCorpCostRequest;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.ReasonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterListResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.business.hotel.GetGuaranteePolicyRequest;
import com.quarovio.android.business.hotel.GetGuaranteePolicyResponse;
import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.business.hotel.HotelOrderGuest;
import com.quarovio.android.business.hotel.HotelRoomModel;
import com.quarovio.android.business.hotel.HotelsRoomPricePolicie;
import com.quarovio.android.business.hotel.SubmitHotelOrderRequest;
import com.quarovio.android.business.hotel.SubmitHotelOrderResponse;
import com.quarovio.android.business.hotel.ValidateCreditCardResponse;
import com.quarovio.android.common.helper.OrderFormHelper;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.PersonListFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.hotel.fragment.HotelModifyPassengerFragment;
import com.quarovio.android.hotel.fragment.HotelRoomCountDialog;
import com.quarovio.android.hotel.model.HotelConditionModel;
import com.quarovio.android.hotel.viewModel.HotelOrderViewModel;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.taxi.activity.SelectContactActivity;
import com.quarovio.android.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import rx.functions.Action1;

/**
 * 填写酒店订单：入住人、房间数、最晚到店时间、联系人、超标理由、出行目的与备注、特殊要求，
 * 因公时选成本中心并校验审批，到店付且需担保时填写信用卡；提交后进入 OrderResultActivity
 */
public class HotelOrderActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell the guest, contact and special-requirement
     * pages apart.
     */
    private static final int REQUEST_CONSUMER = 11;
    private static final int REQUEST_CONTACT = 12;
    private static final int REQUEST_REQUIRE = 13;

    ImageView hotelImageView;
    LinearLayout consumerList;
    TextView arriveTimeText;
    TextView roomCountText;
    TextView contactTextName;
    TextView contactTextPhone;
    TextView contactPic;
    TextView guaranteeText;
    View dcLayout;
    TextView guaranteeAmount;
    View guaranteeLayout;
    TextView amountText;
    ScrollView mScrollView;
    TextView hotelName;
    TextView checkDate;
    TextView stayNight;
    TextView roomText;
    TextView priceText;
    View serviceFeeLayout;
    View addBtn;
    View guaranteeRuleLine;
    View guaranteeDescLine;
    TextView serviceFeeText;
    TextView priceTextView;
    Spinner priceSpinner;
    Spinner mSpinnerBank;
    View reasonLayout;
    TextView mValidityDate;
    EditText mCardNumber;
    EditText mCVVText;
    EditText mCardHolderName;
    EditText mCardHolderMobile;
    EditText mCardHolderId;
    TextView mCancelRuleText;
    LinearLayout mLayoutLeader;
    View mHotelLeaderLayout;
    TextView mButton;
    AppCompatEditText remarkOneText;
    AppCompatEditText remarkTwoText;
    AppCompatEditText remarkThreeText;
    TextInputLayout remarkOneInput;
    TextInputLayout remarkTwoInput;
    TextInputLayout remarkThreeInput;
    View modifyPassengerLayout;
    View placeHolderView;
    TextView mTvPassengerHint;
    LinearLayout phoneLayout;
    TextView checkApprovalTips;
    View mLayoutTripPurpose;
    TextView mTvTripPurpose;
    EditText mEtTripRemark;
    View roomRequireLayout;
    TextView roomRequireText;

    private HotelOrderViewModel mViewModel;
    private HotelConditionModel condition;
    private HotelRoomModel room;
    private HotelsRoomPricePolicie roomPolice;
    private CorpPolicyResponse corpPolicyResponse;
    private UserInfoResponse userInfo;
    private ContactModel contact;
    private OrderFormHelper form;
    /**
     * Two slots handed to HotelRequireActivity and returned from it; onActivityResult joins them
     * with a space for display and for the request.
     */
    private String[] roomRequire = {"", ""};
    /**
     * Multiplies the total in getAmount and is sent as roomNumber; submit2 limits it to 1–10.
     */
    private int roomCount = 1;
    /**
     * Set once in initGuarantee and then used to decide the card checks, card verification and the
     * creditCard field of the request.
     */
    private boolean needGuarantee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotel_order_layout);
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.fill_order);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.hotel_normal_color)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On Lollipop and later the placeholder keeps its space while invisible; on older versions
        // it takes no space at all.
        placeHolderView.setVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? View.INVISIBLE : View.GONE);

        condition = getIntent().getParcelableExtra("condition");
        room = getIntent().getParcelableExtra("room");
        roomPolice = getIntent().getParcelableExtra("roomPolice");
        corpPolicyResponse = (CorpPolicyResponse) getIntent().getSerializableExtra("corpPolicyResponse");
        userInfo = CacheManager.getInstance().getUserInfo(getApplicationContext());
        mViewModel = new HotelOrderViewModel(this);
        mViewModel.setCondition(condition);
        // The last flag tells the helper whether a corporate policy result came with the intent.
        form = new OrderFormHelper(this, mLayoutLeader, mHotelLeaderLayout, checkApprovalTips, mButton, userInfo.uid,
                corpPolicyResponse != null);

        HotelImageModel image = getIntent().getParcelableExtra("hotelImage");
        if (image != null && !StringUtils.isEmpty(image.url)) {
            Picasso.with(this).load(image.url).placeholder(R.drawable.place_holder_big).into(hotelImageView);
        }
        hotelName.setText(getIntent().getStringExtra("name"));
        checkDate.setText(condition.checkInDate.format("MM-DD") + " " + getString(R.string.hotel_in) + "  "
                + condition.checkOutDate.format("MM-DD") + " " + getString(R.string.hotel_out));
        stayNight.setText(String.format(getString(R.string.hotel_nights), condition.checkDays));
        roomText.setText(room.roomName + " " + StringUtils.formatEmptyString(roomPolice.policyName));
        priceText.setText("¥" + StringUtils.getFinalPrice(roomPolice.avgPrice));
        mCancelRuleText.setText(roomPolice.cancelRule);
        roomCountText.setText(roomCount + getString(R.string.hotel_count_room));
        arriveTimeText.setText(getResources().getStringArray(R.array.hotel_arrive_time)[0]);
        serviceFeeLayout.setVisibility(roomPolice.serviceFee > 0 ? View.VISIBLE : View.GONE);
        serviceFeeText.setText("¥" + StringUtils.getFinalPrice(roomPolice.serviceFee));
        // The service-phone row is hidden when the stored TMC mobile number is empty.
        phoneLayout.setVisibility(PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("") ? View.GONE : View.VISIBLE);
        OrderFormHelper.showRemarks(OrderFormHelper.remarks(this), remarkOneInput, remarkTwoInput, remarkThreeInput);
        initReason();
        initGuarantee();

        // The contact starts as the logged-in user until SelectContactActivity returns a different
        // one.
        contact = new ContactModel();
        contact.userName = userInfo.userName;
        contact.mobilephone = userInfo.mobile;
        contact.uId = userInfo.uid;
        setContact();

        mLayoutTripPurpose.setVisibility(condition.isForPublic ? View.VISIBLE : View.GONE);
        mHotelLeaderLayout.setVisibility(View.GONE);
        checkApprovalTips.setVisibility(condition.isForPublic ? View.VISIBLE : View.GONE);
        // For a business trip booked for oneself, GuestKeeper is reset to hold only the user, who
        // also becomes the executor whose policy goes into the request.
        if (condition.isForPublic && condition.isForSelf) {
            setSelfPassenger();
        }
        // 因私时可增删入住人；因公的入住人在上一页已选定
        addBtn.setVisibility(condition.isForPublic ? View.GONE : View.VISIBLE);
        // The booking user's corporate cost data and every guest's cost-center list are loaded;
        // this has to come after setSelfPassenger so the user is among the uids being asked for.
        if (condition.isForPublic) {
            GetCorpCostRequest request = new GetCorpCostRequest();
            request.corpId = PreferencesKeeper.getUserCropId(getApplicationContext());
            mViewModel.getCostCenter(request, null);
            getCostCenterList();
        }
    }

    /**
     * 房价超出差旅标准时（上一页带来 corpPolicyResponse）须选超标理由
     */
    private void initReason() {
        // Both the policy response and its reason list must be present; otherwise the reason row
        // stays hidden and checkValue never asks for a reason.
        if (corpPolicyResponse == null || corpPolicyResponse.hotelReason == null) {
            reasonLayout.setVisibility(View.GONE);
            return;
        }
        reasonLayout.setVisibility(View.VISIBLE);
        priceTextView.setText(String.format(getString(R.string.hotel_over_policy), getIntent().getIntExtra("policyPrice", 0)));
        // The adapter's first entry is the "select a reason" prompt, so the spinner positions run
        // one ahead of hotelReason.
        ReasonAdapter adapter = new ReasonAdapter(this, getString(R.string.select_reason));
        for (ReasonModel reason : corpPolicyResponse.hotelReason) {
            adapter.add(reason.reasonCode);
        }
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_left);
        priceSpinner.setAdapter(adapter);
        priceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the choice; for example position 2 picks hotelReason.get(1).
                condition.selectedReason = position == 0 ? null : corpPolicyResponse.hotelReason.get(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 到店付且房价政策要求担保时，取担保规则和合作银行，显示信用卡表单
     */
    private void initGuarantee() {
        needGuarantee = !condition.isPrePay && roomPolice.guaranteeType == 1;
        int visibility = needGuarantee ? View.VISIBLE : View.GONE;
        guaranteeLayout.setVisibility(visibility);
        dcLayout.setVisibility(visibility);
        guaranteeRuleLine.setVisibility(visibility);
        guaranteeDescLine.setVisibility(visibility);
        if (!needGuarantee) {
            return;
        }
        // The guarantee rule is looked up for the exact hotel, room type, price policy and stay
        // dates; on failure only an error text is shown, and the amount keeps whatever the layout
        // had.
        GetGuaranteePolicyRequest request = new GetGuaranteePolicyRequest();
        request.checkInDate = condition.checkInDate.format("YYYY-MM-DD");
        request.checkOutDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.hotelId = getIntent().getIntExtra("id", 0);
        request.roomTypeId = room.roomTypeId;
        request.pricePolicyId = roomPolice.policyID;
        mViewModel.getGuaranteePolicy(request).subscribe(new Action1<GetGuaranteePolicyResponse>() {
            @Override
            public void call(GetGuaranteePolicyResponse response) {
                mViewModel.getGuaranteePolicyResponse = response;
                guaranteeText.setText(HotelHelper.getGuaranteePolicyDesc(getApplicationContext(), response));
                guaranteeAmount.setText("¥" + StringUtils.getFinalPrice(response.amount));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                guaranteeText.setText(R.string.hotel_room_guarantee_rules_failed);
            }
        });
        // Fills the bank spinner; checkValue later refuses to submit while no bank is selected.
        HotelGuaranteeActivity.loadBanks(mViewModel, mSpinnerBank, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    private void setSelfPassenger() {
        PersonModel person = new PersonModel();
        person.userName = userInfo.userName;
        person.mobile = userInfo.mobile;
        // corpUID is a string, so the numeric uid is turned into text by concatenation.
        person.corpUID = "" + userInfo.uid;
        person.policyId = userInfo.policyID;
        person.approvalType = userInfo.approvalType;
        person.defaultCostCenter = userInfo.defaultCostCenter;
        person.cardList = userInfo.cardList;
        person.isEmployee = true;
        person.isHotelSendMessage = true;
        GuestKeeper keeper = GuestKeeper.getInstance();
        keeper.clear();
        keeper.guests.add(person);
        keeper.executor = person;
    }

    private void setContact() {
        contactTextName.setText(contact.userName);
        contactTextPhone.setText(contact.mobilephone);
        // The first character of the contact's name serves as an avatar letter; an empty name
        // leaves it blank so substring is never called on it.
        contactPic.setText(StringUtils.isEmpty(contact.userName) ? "" : contact.userName.substring(0, 1));
    }

    /**
     * 入住人列表：因公时每人一行成本中心，点一行修改该入住人
     */
    public void addConsumers() {
        // Rows are rebuilt from scratch, so each row's tag always equals the guest's current index
        // in GuestKeeper.guests.
        consumerList.removeAllViews();
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        boolean hasNoEmployee = false;
        for (int i = 0; i < guests.size(); i++) {
            PersonModel guest = guests.get(i);
            // Turns true as soon as any guest is not an employee, and stays true.
            hasNoEmployee |= !guest.isEmployee;
            View view = OrderFormHelper.passengerRow(consumerList, i, guest, condition.isForPublic, this);
            ((TextView) view.findViewById(R.id.name)).setText(guest.userName);
            ((TextView) view.findViewById(R.id.info)).setText(StringUtils.formatEmptyString(guest.mobile));
            ((TextView) view.findViewById(R.id.orderInfo)).setText(guest.isHotelSendMessage ? R.string.send_sms : R.string.no_send_sms);
            View edit = view.findViewById(R.id.edit);
            // onClick reads this index back to know which guest to edit.
            edit.setTag(i);
            edit.setOnClickListener(this);
        }
        // The hint appears only on business trips that include at least one non-employee guest.
        mTvPassengerHint.setVisibility(condition.isForPublic && hasNoEmployee ? View.VISIBLE : View.GONE);
        if (condition.isForPublic) {
            // Leader rows are rebuilt after the guest rows, because they may change when guests
            // do.
            form.addLeaders();
        }
        // The total is refreshed here as well, so every guest change also shows a current amount.
        setAmount();
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to int, so every view this listener is attached to must carry an Integer
        // tag; edit buttons get theirs in addConsumers.
        int pos = (int) v.getTag();
        switch (v.getId()) {
            case R.id.edit:
                showModifyPassenger(pos);
                break;
            case R.id.trash:
                // pos is an int, so this removes by index; the list is then rebuilt so the
                // remaining rows get new indices.
                GuestKeeper.getInstance().guests.remove(pos);
                addConsumers();
                break;
            case R.id.cost_layout:
                form.selectCostCenter(pos);
                break;
        }
    }

    /**
     * 从成本中心、入住人等页面回来时刷新入住人和审批成本中心
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume after onCreate, which is where the guest list is
        // first drawn.
        if (consumerList != null) {
            addConsumers();
        }
    }

    private void getCostCenterList() {
        // Non-employee guests have no corporate id of their own, so their cost centers are looked
        // up under the booking user's uid; the set sends each uid only once.
        final String oldUid = userInfo.uid;
        HashSet<String> uids = new HashSet<>();
        for (PersonModel guest : GuestKeeper.getInstance().guests) {
            uids.add(guest.isEmployee ? guest.corpUID : oldUid);
        }
        form.getCostCenterList(uids.toArray(new String[uids.size()]), new Action1<GetCostCenterListResponse>() {
            @Override
            public void call(GetCostCenterListResponse response) {
                for (PersonModel guest : GuestKeeper.getInstance().guests) {
                    // The response map is keyed by the same uid rule used to build the request.
                    guest.getCostCenterModels = response.maps.get(guest.isEmployee ? guest.corpUID : oldUid);
                    // A cost center the guest already has is kept; only guests without one get
                    // their default.
                    if (guest.getCostCenterModels != null && guest.costCenterModel == null) {
                        for (GetCostCenterModel model : guest.getCostCenterModels) {
                            // The loop does not stop at a match, so if several entries carry the
                            // default id, the last one wins.
                            if (model.CostCenterListId == guest.defaultCostCenter) {
                                guest.costCenterModel = model;
                            }
                        }
                    }
                }
                addConsumers();
            }
        });
    }

    /**
     * 总价 = (每晚均价 + 服务费) × 晚数 × 房间数；连住多晚时上一页已把首晚房价换成均价，各晚房价不再相加
     */
    private float getAmount() {
        // For example, avgPrice 300 plus serviceFee 20 over 2 nights with 3 rooms gives 320 × 2 ×
        // 3 = 1920.
        return (roomPolice.avgPrice + roomPolice.serviceFee) * condition.checkDays * roomCount;
    }

    private void setAmount() {
        amountText.setText("¥" + StringUtils.getFinalPrice(getAmount()));
    }

    // 最晚到店时间
    public void submit1() {
        // The chosen text is sent unchanged as arrivedAt; onCreate preselects the first entry.
        final String[] items = getResources().getStringArray(R.array.hotel_arrive_time);
        ViewHelper.buildListDialog(this, R.string.hotel_arrive_time_title, items, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                arriveTimeText.setText(items[pos]);
            }
        }).show();
    }

    // 房间数
    public void submit2() {
        HotelRoomCountDialog dialog = new HotelRoomCountDialog();
        // The dialog offers 1 to 10 rooms and starts at the current count; a new value updates
        // both the label and the total.
        dialog.setData(1, 10, roomCount);
        dialog.setOnSelectedListener(new HotelRoomCountDialog.OnSelectedListener() {
            @Override
            public void OnSelected(int value) {
                roomCount = value;
                roomCountText.setText(roomCount + getString(R.string.hotel_count_room));
                setAmount();
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    // 联系人
    public void submit3() {
        Intent intent = new Intent(this, SelectContactActivity.class);
        // The colour-type value is forwarded to the contact page as it is.
        intent.putExtra("type_color", 11);
        startActivityForResult(intent, REQUEST_CONTACT);
    }

    // 提交订单
    public void submit4(View view) {
        // Nothing is sent if any field check fails; checkValue has already shown the reason.
        if (!checkValue()) {
            return;
        }
        // The helper runs its own approval handling and then passes over a progress dialog, which
        // every later step uses to show success or failure.
        form.submit(condition.isForPublic, 2, new Action1<ProgressDialog>() {
            @Override
            public void call(ProgressDialog progressDialog) {
                // Cards are verified first when a guarantee is needed, and the order is sent only
                // if the card is valid.
                if (needGuarantee) {
                    verifyCard(progressDialog);
                } else {
                    submitOrder(progressDialog);
                }
            }
        });
    }

    // 添加入住人
    public void submit5() {
        Intent intent = new Intent(this, PersonListFragment.class);
        // The result code 888 that onActivityResult waits for is what tells this page to redraw
        // the guests.
        intent.putExtra("orderType", 888);
        intent.putExtra("isForPrivate", !condition.isForPublic);
        intent.putExtra("type_color", 11);
        startActivityForResult(intent, REQUEST_CONSUMER);
    }

    // 信用卡有效期（月/年）
    public void submit6() {
        LinearLayout layout = new LinearLayout(this);
        final NumberPicker month = new NumberPicker(this);
        month.setMinValue(1);
        month.setMaxValue(12);
        final NumberPicker year = new NumberPicker(this);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        year.setMinValue(thisYear);
        // Expiry years run from the current year to ten years ahead.
        year.setMaxValue(thisYear + 10);
        layout.addView(month);
        layout.addView(year);
        ViewHelper.buildDialog(this, R.string.hotel_card_validity, layout, new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                dialog.dismiss();
                // Month and year are both written as two zero-padded digits, and year % 100 keeps
                // only the last two; month 7 becomes 07.
                mValidityDate.setText(String.format("%02d/%02d", month.getValue(), year.getValue() % 100));
            }
        }).show();
    }

    public void selectPurpose() {
        // checkValue asks for a trip remark when the chosen purpose counts as "other" under
        // OrderFormHelper.isOtherGoal.
        final String[] items = getResources().getStringArray(R.array.travel_goal);
        ViewHelper.buildListDialog(this, R.string.select_travel_hint, items, new ViewHelper.OnListItemClickedListener() {
            @Override
            public void onListItemClicked(int pos, String value) {
                mTvTripPurpose.setText(items[pos]);
            }
        }).show();
    }

    public void toRequirePage() {
        Intent intent = new Intent(this, HotelRequireActivity.class);
        intent.putExtra("roomRequire", roomRequire);
        startActivityForResult(intent, REQUEST_REQUIRE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Guests are edited in GuestKeeper by the other page, so only a redraw is needed here.
        if (requestCode == REQUEST_CONSUMER && resultCode == 888) {
            addConsumers();
        } else if (requestCode == REQUEST_CONTACT && resultCode == SelectContactActivity.CONTACT_EDIT && data != null) {
            contact = (ContactModel) data.getSerializableExtra("data");
            setContact();
        } else if (requestCode == REQUEST_REQUIRE && data != null && data.getStringArrayExtra("requireResult") != null) {
            roomRequire = data.getStringArrayExtra("requireResult");
            roomRequireText.setText((StringUtils.formatEmptyString(roomRequire[0]) + " "
                    + StringUtils.formatEmptyString(roomRequire[1])).trim());
        }
    }

    private void showModifyPassenger(int pos) {
        HotelModifyPassengerFragment fragment = new HotelModifyPassengerFragment();
        // The fragment edits the guest at pos in GuestKeeper and receives the cost data that
        // getCostCenter loaded in onCreate.
        fragment.setData(condition.isForPublic, pos, mViewModel.getCorpCostResponse, false);
        fragment.setModifyFinishedListener(new HotelModifyPassengerFragment.OnModifyFinishedListener() {
            @Override
            public void onModifyFinished() {
                removeModifyPassenger();
                addConsumers();
            }
        });
        // commitAllowingStateLoss lets the overlay be added even after the state has been saved,
        // at the cost of that change not being restored.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.modify_passenger_container, fragment, HotelModifyPassengerFragment.TAG)
                .commitAllowingStateLoss();
        modifyPassengerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether an overlay was open, so onBackPressed closes the editor first and leaves the
     * page only when none is shown.
     */
    private boolean removeModifyPassenger() {
        Fragment fragment = getFragmentManager().findFragmentByTag(HotelModifyPassengerFragment.TAG);
        if (fragment == null) {
            return false;
        }
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(fragment).commitAllowingStateLoss();
        modifyPassengerLayout.setVisibility(View.GONE);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!removeModifyPassenger()) {
            super.onBackPressed();
        }
    }

    public void customer_service_click(View view) {
        OrderFormHelper.callService(this);
    }

    private boolean showError(String msg) {
        ErrorInfoDialog dialog = new ErrorInfoDialog();
        dialog.setErrorText(msg);
        dialog.show(getFragmentManager(), "");
        // Always returns false, so checks can write return showError(...) and fail in one line.
        return false;
    }

    private static String text(TextView view) {
        return view.getText().toString().trim();
    }

    private boolean checkValue() {
        // Checks run in a fixed order and stop at the first failure, so the user sees only one
        // error at a time.
        ArrayList<PersonModel> guests = GuestKeeper.getInstance().guests;
        if (guests.isEmpty()) {
            return showError(getString(R.string.select_hotel_passenger));
        }
        // More than 20 guests are refused.
        if (guests.size() > 20) {
            return showError(getString(R.string.hotel_passenger_count_error_tip));
        }
        if (condition.isForPublic) {
            // A null isHotelBooking passes, as does "T"; any other value blocks business-trip
            // booking.
            if (!"T".equals(condition.isHotelBooking) && condition.isHotelBooking != null) {
                return showError(getString(R.string.can_not_booking));
            }
            for (PersonModel guest : guests) {
                if (guest.costCenterModel == null) {
                    return showError(guest.userName + getString(R.string.select_costCenter));
                }
            }
            // A leader is required only while the leader layout is visible.
            if (form.selectLeader == null && mHotelLeaderLayout.getVisibility() == View.VISIBLE) {
                return showError(getString(R.string.select_leader_cost_center));
            }
            if (OrderFormHelper.isOtherGoal(this, text(mTvTripPurpose)) && StringUtils.isEmpty(text(mEtTripRemark))) {
                return showError(getString(R.string.hotel_trip_remark_empty));
            }
        }
        for (PersonModel guest : guests) {
            // Any guest set to receive SMS must have a mobile number.
            if (guest.isHotelSendMessage && StringUtils.isEmpty(guest.mobile)) {
                return showError(getString(R.string.fill_mobile_for, guest.userName));
            }
        }
        // This mirrors initReason: a reason is required only when the policy response carries a
        // reason list.
        if (corpPolicyResponse != null && corpPolicyResponse.hotelReason != null && condition.selectedReason == null) {
            return showError(getString(R.string.select_reason2));
        }
        // CommonHelper.checkContact shows its own message, so this branch returns false without
        // showError.
        if (!CommonHelper.checkContact(this, contact)) {
            return false;
        }
        for (EditText remark : new EditText[]{remarkOneText, remarkTwoText, remarkThreeText}) {
            if (!mViewModel.checkSpeical(text(remark))) {
                return showError(getString(R.string.hotel_remark_invalid));
            }
        }
        // With a guarantee, every card field must be filled, a bank must be selected, and the
        // holder's mobile must pass StringUtils.isPhone.
        if (needGuarantee && (mSpinnerBank.getSelectedItem() == null || StringUtils.isEmpty(text(mCardNumber))
                || StringUtils.isEmpty(text(mValidityDate)) || StringUtils.isEmpty(text(mCVVText))
                || StringUtils.isEmpty(text(mCardHolderName)) || !StringUtils.isPhone(text(mCardHolderMobile))
                || StringUtils.isEmpty(text(mCardHolderId)))) {
            return showError(getString(R.string.hotel_card_incomplete));
        }
        return true;
    }

    private void verifyCard(final ProgressDialog progressDialog) {
        mViewModel.verifyCard(text(mCardNumber)).subscribe(new Action1<ValidateCreditCardResponse>() {
            @Override
            public void call(ValidateCreditCardResponse response) {
                mViewModel.validateCreditCardResponse = response;
                // The card counts as valid only when data is present and isValid is "true" in any
                // letter case; a network error shows the same invalid-card message.
                if (response.data == null || !"true".equalsIgnoreCase(response.data.isValid)) {
                    progressDialog.loadFailed(getString(R.string.hotel_card_invalid));
                } else {
                    submitOrder(progressDialog);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                progressDialog.loadFailed(getString(R.string.hotel_card_invalid));
            }
        });
    }

    private SubmitHotelOrderRequest getRequest() {
        SubmitHotelOrderRequest request = new SubmitHotelOrderRequest();
        request.hotelId = getIntent().getIntExtra("id", 0);
        // If the condition has no check-in city, cityId is sent as 0.
        request.cityId = condition.checkInCity == null ? 0 : condition.checkInCity.id;
        request.comeDate = condition.checkInDate.format("YYYY-MM-DD");
        request.leaveDate = condition.checkOutDate.format("YYYY-MM-DD");
        request.roomTypeId = room.roomTypeId;
        request.otaType = roomPolice.OTAType;
        request.otaPolicyId = roomPolice.OTAPolicyID;
        request.roomNumber = roomCount;
        request.guests = new ArrayList<>();
        for (PersonModel person : GuestKeeper.getInstance().guests) {
            HotelOrderGuest guest = new HotelOrderGuest();
            guest.userName = person.userName;
            guest.userMobile = person.mobile;
            // isSend is sent as "0" when the guest gets SMS and "1" when not.
            guest.isSend = person.isHotelSendMessage ? "0" : "1";
            // The cost center goes by name, and is null for guests without one, which only private
            // trips allow past checkValue.
            guest.costCenter = person.costCenterModel == null ? null : person.costCenterModel.CostCenterListName;
            request.guests.add(guest);
        }
        request.contactName = contact.userName;
        request.contactMobile = contact.mobilephone;
        request.arrivedAt = text(arriveTimeText);
        request.specialRequies = text(roomRequireText);
        request.reasonCode = condition.selectedReason == null ? null : condition.selectedReason.reasonCode;
        request.travelReason = text(mTvTripPurpose);
        request.travelReasonRemark = text(mEtTripRemark);
        request.moreRemarkOne = text(remarkOneText);
        request.moreRemarkTwo = text(remarkTwoText);
        request.moreRemarkThree = text(remarkThreeText);
        // Business trips send PUB with the executor's policy id and uid; private trips, or trips
        // without an executor, send policy "0" and no uid.
        request.feeType = condition.isForPublic ? "PUB" : "OWN";
        PersonModel executor = GuestKeeper.getInstance().executor;
        request.policyID = condition.isForPublic && executor != null ? "" + executor.policyId : "0";
        request.policyUID = condition.isForPublic && executor != null ? executor.corpUID : "";
        request.isPrePay = condition.isPrePay;
        request.isApproval = form.isApproval;
        // The card is attached only when a guarantee is needed, and is built through
        // HotelGuaranteeActivity.createCreditCard with the view model.
        if (needGuarantee) {
            request.creditCard = HotelGuaranteeActivity.createCreditCard(mViewModel, text(mCardNumber), text(mValidityDate),
                    text(mCVVText), text(mCardHolderName), text(mCardHolderMobile), text(mCardHolderId));
        }
        return request;
    }

    private void submitOrder(final ProgressDialog progressDialog) {
        mViewModel.submitOrder(getRequest()).subscribe(new Action1<SubmitHotelOrderResponse>() {
            @Override
            public void call(final SubmitHotelOrderResponse response) {
                // The response is kept in the view model before the helper opens the result page
                // with the order id and amount.
                mViewModel.submitHotelOrderResponse = response;
                // The result page is told whether the order was prepaid and whether it needed a
                // guarantee.
                form.toResult(progressDialog, 1, response.orderId, response.amount + "", condition.isForPublic,
                        new Intent().putExtra("isPrePay", condition.isPrePay).putExtra("isNeedGuarantee", needGuarantee));
            }
        }, OrderFormHelper.orderFailed(this, progressDialog));
    }
}
