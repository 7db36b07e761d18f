/*
 * Lets the user edit an existing hotel guest or add a new one: name, mobile, an SMS-notification
 * switch and, for public-purpose bookings, a cost center. setData must run before the view is
 * created, because onCreateView reads person without a null check. On submit the input is
 * validated and written onto the PersonModel. Employees finish locally through the listener, while
 * other guests are saved to the server and, when new, appended to GuestKeeper's guest list. The
 * chosen cost center comes back over the event bus, which is registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.quarovio.android.hotel.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.R;
import com.quarovio.android.business.account.GetCorpCostResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.SavePassengerList;
import com.quarovio.android.business.account.SavePassengerListRequest;
import com.quarovio.android.business.account.SavePassengerListResponse;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.business.comm.GetCostCenterModel;
import com.quarovio.android.common.activity.SelectGroupOrderActivity;
import com.quarovio.android.fragment.PersonListFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.user.helper.UserBusinessHelper;
import com.quarovio.android.utils.StringUtils;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

public class HotelModifyPassengerFragment extends Fragment {
    public static final String TAG = "HotelModifyPassengerFragment";

    @Bind(R.id.msg_switch)
    SwitchCompat msgSwitch;

    @Bind(R.id.cost_text)
    TextView costText;

    @Bind(R.id.user_customer_name)
    AppCompatEditText editName;

    @Bind(R.id.customer_mobile)
    AppCompatEditText mobileEdit;

    @Bind(R.id.cost_layout)
    RelativeLayout costLayout;

    /**
     * Chooses between editing the GuestKeeper entry at position and creating a fresh PersonModel;
     * it also decides whether a successful save appends the person to the list.
     */
    boolean isAdd;
    /**
     * When true the cost-center row is shown and a previously chosen cost center is preselected.
     */
    boolean isForPublic;
    /**
     * Index into GuestKeeper's guests for editing; it is also sent as the "pos" extra to the
     * cost-center picker.
     */
    int position;
    PersonModel person;

    /**
     * Filled from the person's existing cost center or from a bus event; it is copied onto person
     * at submit only when non-null, so the old value survives otherwise.
     */
    GetCostCenterModel selectedCostCenter;
    GetCorpCostResponse costResponse;
    /**
     * Mirrors the SMS switch; onCreateView overwrites it from person, and the switch listener
     * keeps it in sync afterwards.
     */
    boolean isSendMessage = true;

    /**
     * True only when cached user info exists with accessLevel 1; it changes how name errors are
     * shown for employees in checkValue.
     */
    boolean hasAdminAccess = false;

    /**
     * Held so onDestroyView can cancel a save still in flight.
     */
    private Subscription saveSubscription;

    @OnClick(R.id.cost_layout)
    public void seclectCost() {
        showCostCenterActivity();
    }

    @OnClick(R.id.customer_submit_btn)
    public void submit() {
        // The keyboard is hidden before validation so that field errors and dialogs are not
        // covered by it.
        hideInput(editName);
        if (checkValue()) {
            if (selectedCostCenter != null) {
                person.costCenterModel = selectedCostCenter;
            }
            person.mobile = mobileEdit.getText().toString().trim();
            person.isHotelSendMessage = isSendMessage;


            // Employees keep their stored name (the field is disabled for them when a name exists)
            // and are not sent to the server; their changes stay on the shared PersonModel.
            if (person.isEmployee) {
                if (mOnModifyFinishedListener != null) {
                    mOnModifyFinishedListener.onModifyFinished();
                }
            } else {
                // Only non-employees take the typed name, which savePassenger then sends.
                person.userName = editName.getText().toString().trim();

                savePassenger();
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hotel_passenger_modify, container, false);
        ButterKnife.bind(this, view);
        // Registration must happen here so that onStringEvent receives the cost center picked in
        // SelectGroupOrderActivity.
        Bus.getDefault().register(this);

        UserInfoResponse userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());
        hasAdminAccess = (userInfo != null && userInfo.accessLevel == 1);

        // Fields are prefilled only when person has a non-empty name; an employee's name is shown
        // but locked.
        if (person != null && (!StringUtils.isEmpty(person.userName))) {
            if (person.isEmployee) {
                editName.setEnabled(false);
            }
            editName.setText(person.userName);
            // Places the cursor after the last character of the prefilled name.
            editName.setSelection(person.userName.length());
            mobileEdit.setText(person.mobile);


        } else {
            editName.setText("");

        }

        if (isForPublic) {
            costLayout.setVisibility(View.VISIBLE);
            if (person != null && person.costCenterModel != null) {
                selectedCostCenter = person.costCenterModel;
                costText.setText(person.costCenterModel.CostCenterListName);
            } else {
                costText.setText("");
            }
        } else {
            costLayout.setVisibility(View.GONE);

        }

        // Requires setData to have set person; the switch starts from the person's stored SMS
        // flag.
        if (person.isHotelSendMessage) {
            msgSwitch.setChecked(true);
        } else {
            msgSwitch.setChecked(false);
        }
        isSendMessage = person.isHotelSendMessage;

        // Registered after setChecked so the initial state is set explicitly on the line before
        // rather than through this callback.
        msgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                isSendMessage = b;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * In edit mode person is the same object held in GuestKeeper's list, so changes made on submit
     * land in that list directly.
     */
    public void setData(boolean isForPublic, int position, GetCorpCostResponse corpCostResponse, boolean isAdd) {
        this.isForPublic = isForPublic;
        this.position = position;
        this.isAdd = isAdd;
        if (!isAdd) {
            person = GuestKeeper.getInstance().guests.get(position);
        } else {
            person = new PersonModel();
            // A new guest starts with id 0; on a successful save the first id the server returns
            // replaces it.
            person.passengerId = 0;
        }
    }

    /**
     * Shows a progress dialog, then sends a request holding one passenger built from person,
     * always flagged as non-employee and non-server with type 0.
     */
    private void savePassenger() {
        final ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_save));
        progressDialog.show(getFragmentManager(), "");

        ArrayList<SavePassengerList> Passengers = new ArrayList<>();
        SavePassengerListRequest request = new SavePassengerListRequest();
        SavePassengerList passenger = new SavePassengerList();
        passenger.Name = person.userName;
        passenger.IsEmoloyee = false;
        passenger.IsServer = false;
        passenger.Type = 0;
        passenger.PassengerID = person.passengerId;
        passenger.MobilePhone = person.mobile;
        Passengers.add(passenger);
        request.Passengers = Passengers;

        saveSubscription = UserBusinessHelper.savePassengerList(request).subscribe(new Action1<SavePassengerListResponse>() {

            @Override
            public void call(SavePassengerListResponse passengerListResponse) {

                progressDialog.loadSuccess(getString(R.string.save_success));
                // Only additions take the returned id and join GuestKeeper's guests; edits already
                // live in that list.
                if (isAdd) {
                    if (passengerListResponse.pIds != null && passengerListResponse.pIds.size() > 0) {
                        //如果是新增返回passengerId
                        person.passengerId = passengerListResponse.pIds.get(0);
                    }
                    Object fragment = getActivity();
                    if (fragment instanceof PersonListFragment) {
                        ((PersonListFragment) fragment).doSelected(888);
                    }
                    GuestKeeper.getInstance().guests.add(person);
                }
                // The listener is told in both the add and edit cases once the server reports
                // success.
                if (mOnModifyFinishedListener != null) {
                    mOnModifyFinishedListener.onModifyFinished();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // Only a RequestErrorThrowable produces a message dialog, using save_failed when
                // its message is empty. Any other error reaches loadFailed with an empty string.
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable re = (RequestErrorThrowable) throwable;
                    errMsg = re.getMessage();
                    if (StringUtils.isEmpty(errMsg)) {
                        errMsg = getString(R.string.save_failed);
                    }
                    ViewHelper.buildNoTitleTextDialog(getActivity(),
                            errMsg);
                }
                progressDialog.loadFailed(errMsg);

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops the callbacks from running against a view that is already gone.
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
        Bus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Receives the GetCostCenterModel posted on the bus by the picker, then both stores it for
     * submit and shows its name.
     */
    @BusReceiver
    public void onStringEvent(GetCostCenterModel getCostCenterResponse) {
        selectedCostCenter = getCostCenterResponse;
        costText.setText(getCostCenterResponse.CostCenterListName);
    }

    /**
     * The selection comes back through the bus rather than an activity result, which is why plain
     * startActivity is enough.
     */
    public void showCostCenterActivity() {
        Intent intent = new Intent(getActivity(), SelectGroupOrderActivity.class);
        intent.putExtra("pos", position);
        startActivity(intent);
    }

    /**
     * Uses the given view's window token, so the view must be attached to a window.
     */
    public void hideInput(View v) {
        //隐藏软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    public interface OnModifyFinishedListener {
        void onModifyFinished();
    }


    /**
     * Formats the given tip into the tip_employee_name_invalid2 string and shows it as an error
     * dialog.
     */
    private void showNoAccessDialog(String text) {
        CommonHelper.showErrorDialog(getActivity(),
                String.format(getString(R.string.tip_employee_name_invalid2), text));
    }

    /**
     * Checks run in order and stop at the first failure: empty name, name shorter than 2, name
     * neither all Chinese nor an English name, missing mobile while SMS is on, then a non-empty
     * mobile that fails isPhone. For employees without admin access, name problems appear as a
     * dialog instead of a field error. For example, "A" fails the length check. Returns true only
     * when every check passes.
     */
    private boolean checkValue() {

        boolean checkResult = false;

        String name = editName.getText().toString().trim();
        String tips = getString(R.string.tip_input_name);
        if (StringUtils.isEmpty(name)) {
            if (person != null && person.isEmployee && (!hasAdminAccess)) {
                showNoAccessDialog(tips);
            } else {
                editName.setError(tips);
                editName.requestFocus();
            }
        } else {
            tips = getString(R.string.tip_name_length_invalid);
            if (name.length() < 2) {
                if (person != null && person.isEmployee && (!hasAdminAccess)) {
                    showNoAccessDialog(tips);
                } else {
                    editName.setError(tips);
                    editName.requestFocus();
                }
            } else if (!StringUtils.isAllChinses(name) && (!StringUtils.isEnName(name))) {
                if (person != null && person.isEmployee && (!hasAdminAccess)) {
                    showNoAccessDialog(tips);
                } else {
                    editName.setError(getString(R.string.tip_consumer_name_invalid));
                    editName.requestFocus();
                }
            } else {

                // Turning SMS on makes a mobile number required.
                if (isSendMessage) {//打开短信
                    if ("".equals(mobileEdit.getText().toString().trim())) {
                        mobileEdit.setError("请填写手机号码");
                        mobileEdit.requestFocus();
                        return false;
                    }
                }
                // A mobile number, when given, must be well formed even with SMS off.
                if (!"".equals(mobileEdit.getText().toString().trim())) {
                    if (!StringUtils.isPhone(mobileEdit.getText().toString().trim())) {
                        mobileEdit.setError("手机号格式不正确");
                        mobileEdit.requestFocus();
                        return false;
                    }
                }

                checkResult = true;
            }

        }
        return checkResult;
    }

    /**
     * The listener is optional; a null listener means submit and save finish silently.
     */
    public void setModifyFinishedListener(OnModifyFinishedListener onModifyFinishedListener) {
        mOnModifyFinishedListener = onModifyFinishedListener;
    }

    OnModifyFinishedListener mOnModifyFinishedListener;


    private static final int orderType = 888;
}
