/*
 * Shows the travellers held in GuestKeeper for one booking type and has the user pick one policy
 * executor among them. onViewCreated filters the shared guest list. addPerson then renders one row
 * per traveller with a computed policy description, and addExecutorList renders one radio row per
 * distinct policyId among travellers with booking access. Selection state lives in selectExcutor
 * and executor, every click or deletion rebuilds both lists, and addPerson drops any earlier
 * executor choice. The confirm button runs done(), which validates counts, selection and access,
 * writes guests and executor back into GuestKeeper and only then notifies the done listener.
 */
package com.quarovio.android.common.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.account.CorpPolicyResponse;
import com.quarovio.android.business.account.PersonModel;
import com.quarovio.android.business.account.UserInfoResponse;
import com.quarovio.android.common.OnSelectPersonDoneListener;
import com.quarovio.android.common.adapter.ExecutorAdapter;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.ListDialogFragment;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.HotelHelper;
import com.quarovio.android.helper.TrainHelper;
import com.quarovio.android.http.ResponseData;
import com.quarovio.android.storage.CacheManager;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.RadioButton;

import java.util.ArrayList;

public class SelectPassengerFragment extends Fragment implements View.OnClickListener,
        ListDialogFragment.OnItemSelectedListener {
    public final static String TAG = "SelectPassengerFragment";
    public final static int SELECT_FLIGHT_PASSENGER = 0;
    public final static int SELECT_HOTEL_CONSUMER = 1;
    public final static int SELECT_TRAIN_PASSENGER = 2;
    public final static int SELECT_PRIVATE_PASSENGER = 3;
    /**
     * Defaults to 0, the flight type, so setSelectType must be called before onViewCreated; the
     * title, button color and policy texts all branch on it, and type 3 falls into the train
     * branches there.
     */
    int selectType;
    TextView passengerTitle;
    LinearLayout passengerList;
    LinearLayout executorList;
    TextView policy;
    TextView btn;
    TextView policyTip;
    /**
     * The model whose radio row is currently rendered as checked; set only inside addExecutorList
     * and read by hasAccess.
     */
    PersonModel executor;
    OnSelectPersonDoneListener onSelectPersonDoneListener;
    /**
     * After onViewCreated this is the same list object as GuestKeeper.guests, so removing a
     * traveller here also removes it from the shared keeper.
     */
    ArrayList<PersonModel> personList;
    UserInfoResponse userInfo;
    CorpPolicyResponse corpPolicyResponse;
    /**
     * Holds at most one model, because every write is a clear followed by a single add; done()
     * treats an empty list as no executor chosen.
     */
    ArrayList<PersonModel> selectExcutor = new ArrayList<PersonModel>();
    ExecutorAdapter executorAdapter;
    TextView executorName;
    OnSelectPersonListener mOnSelectPersonListener;
    /**
     * A color resource id, not a color value; it is resolved with getResources().getColor when the
     * confirm button is re-enabled.
     */
    int RESOURCE_TYPE_COLOR;

    public interface OnSelectPersonListener {
        public void OnSelectPerson();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.select_passenger_layout, container, false);
        passengerTitle = (TextView) v.findViewById(R.id.passenger_title);
        passengerList = (LinearLayout) v.findViewById(R.id.passenger_list);
        executorList = (LinearLayout) v.findViewById(R.id.executor_list);
        policy = (TextView) v.findViewById(R.id.policy);
        btn = (TextView) v.findViewById(R.id.btn);
        btn.setOnClickListener(this);
        policyTip = (TextView) v.findViewById(R.id.policy_tip);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read on every view creation, so rows built below use the cached user's current policy
        // data.
        userInfo = CacheManager.getInstance().getUserInfo(getActivity().getApplicationContext());

        if (selectType == SELECT_FLIGHT_PASSENGER) {
            passengerTitle.setText(R.string.select_passenger);
            RESOURCE_TYPE_COLOR = R.color.blue;
        } else if (selectType == SELECT_HOTEL_CONSUMER) {
            passengerTitle.setText(R.string.select_consumer);
            RESOURCE_TYPE_COLOR = R.color.hotel_normal_color;
        } else {
            passengerTitle.setText(R.string.select_passenger);
            RESOURCE_TYPE_COLOR = R.color.train_normal_color;
        }
        //处理空数据
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        // A null or empty keeper leaves personList null, and both list builders then draw nothing.
        if (guestKeeper.guests != null && guestKeeper.guests.size() > 0) {
            ArrayList<PersonModel> personfilter = new ArrayList<>();
            for (PersonModel model : guestKeeper.guests) {
                // Entries with neither a userName nor a firstName are dropped, since the row
                // builders need at least one of them to form a name.
                if (model.userName != null || model.firstName != null) {
                    personfilter.add(model);
                }
            }
            // The filtered copy replaces the keeper's list, so later screens see the same cleaned
            // list this fragment edits.
            guestKeeper.guests = personfilter;
            personList = guestKeeper.guests;
            addPerson();
            addExecutorList();
        }

        // The cached response is cast directly to CorpPolicyResponse, so whatever is stored under
        // that class name must be of that type.
        ResponseData corpPolicyResponseStr = CacheManager.getInstance().getResponseFromMemoryCache(CorpPolicyResponse
                .class.getName());
        corpPolicyResponse = (CorpPolicyResponse) corpPolicyResponseStr;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clearing the target before the superclass saves state keeps any target-fragment
        // reference out of the saved bundle.
        setTargetFragment(null, -1);
        super.onSaveInstanceState(outState);
    }

    public void setSelectType(int type) {
        selectType = type;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                // The tag is the row index set in addPerson; both lists are rebuilt right after
                // removal, so every remaining tag is reassigned to match the shortened list.
                int pos = (Integer) v.getTag();

                if (personList.contains(personList.get(pos))) {
                    personList.remove(personList.get(pos));
                    addPerson();
                    addExecutorList();
                }
                break;
            case R.id.btn:
                // The done listener is notified only when validation passes and the selection has
                // been written to GuestKeeper.
                if (done()) {
                    if (onSelectPersonDoneListener != null)
                        onSelectPersonDoneListener.onSelectPersonDone();
                }
                break;
        }
    }

    @Override
    public void onItemSelected(int position) {

    }

    private void showExecutorList() {
        if (personList != null) {
            for (PersonModel model : personList) {
                if (StringUtils.isEmpty(model.corpUID) || !model.corpUID.equals(userInfo.uid)) {
                    continue;
                } else {
                    break;
                }
            }

            PersonModel self = new PersonModel();
            self.uId = userInfo.uid;
            self.userName = userInfo.userName;
            self.deptName = userInfo.deptName;
            self.policyId = userInfo.policyID;
            self.policyName = userInfo.policyName;
            self.orderRange = userInfo.orderRange;
            self.fltPreBookDays = corpPolicyResponse.fltPreBookDays;
            self.fltDiscountRC = corpPolicyResponse.discountRc;
            if (selectType == SELECT_FLIGHT_PASSENGER) {
                self.flightPolicyDesc = FlightHelper.createPolicyDesc(getActivity(), corpPolicyResponse);
            } else if (selectType == SELECT_HOTEL_CONSUMER) {
                if (StringUtils.isEmpty(self.hotelPolicyDesc)) {
                    self.hotelPolicyDesc = HotelHelper.getHotelPolicyDesc(getActivity().getApplicationContext(),
                            userInfo);
                }
            } else {
                if (StringUtils.isEmpty(self.trainPolicyDesc)) {
                    self.trainPolicyDesc = TrainHelper.getTrainPolicy(getActivity().getApplicationContext(), userInfo);
                }
            }

            ArrayList<PersonModel> list = new ArrayList<PersonModel>();
            for (PersonModel m : personList) {
                if (m.isEmployee)
                    list.add(m);
            }
        }

    }

    /**
     * Checks run in a fixed order and only the first failure is shown as an error dialog. A
     * missing executor is reported before access is checked, so hasAccess is only reached with a
     * selection made.
     */
    public boolean done() {
        boolean isAccess = false;
        if (personList == null || personList.size() == 0) {
            if (selectType == SELECT_FLIGHT_PASSENGER) {
                ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                errorDialog.setErrorText(getString(R.string.select_flight_passenger));
                errorDialog.show(getFragmentManager(), null);
            } else {
                ErrorInfoDialog errorDialog = new ErrorInfoDialog();
                errorDialog.setErrorText(getString(R.string.select_hotel_passenger));
                errorDialog.show(getFragmentManager(), "");
            }
        } else if (selectType == SELECT_FLIGHT_PASSENGER && personList.size() > 9) {
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.flight_passenger_count_error));
            errorDialog.show(getFragmentManager(), "");
        } else if (selectType == SELECT_TRAIN_PASSENGER && personList.size() > 5) {
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.train_passenger_count_error_tip));
            errorDialog.show(getFragmentManager(), "");
        } else if (selectExcutor.size() == 0) {
            ErrorInfoDialog errorDialog = new ErrorInfoDialog();
            errorDialog.setErrorText(getString(R.string.select_policy_executor));
            errorDialog.show(getFragmentManager(), "");
        } else if (!hasAccess()) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            String modelName = "";
            // Type 3 matches no case, so the message is formatted with an empty module name.
            switch (selectType) {
                case 0:
                    modelName = "国内机票";
                    break;
                case 1:
                    modelName = "国内酒店";
                    break;
                case 2:
                    modelName = "火车票";
                    break;
            }
            dialog.setErrorText(String.format(getString(R.string.tip_executor_no_access), modelName));
            dialog.show(getFragmentManager(), "");
        } else {
            // Only on success are the (possibly edited) list and the single chosen executor stored
            // for the booking flow.
            GuestKeeper.getInstance().guests = personList;
            GuestKeeper.getInstance().executor = selectExcutor.get(0);
            isAccess = true;
        }
        return isAccess;
    }

    /**
     * Relies on executor having been set when addExecutorList rendered the checked row for the
     * model in selectExcutor.
     */
    public boolean hasAccess() {
        boolean isHasAccess = true;
        // A policyId of 0 means no travel policy, which is treated as unrestricted; only a real
        // policy is checked against its orderRange by the helper for the current type.
        if (executor.policyId != 0) {
            switch (selectType) {
                case 0:
                    isHasAccess = FlightHelper.hasBookingAccess(executor.orderRange);
                    break;
                case 1:
                    isHasAccess = HotelHelper.hasBookingAccess(executor.orderRange);
                    break;
                case 2:
                    isHasAccess = TrainHelper.hasBookingAccess(executor.orderRange);
                    break;
            }
        }
        return isHasAccess;
    }

    /**
     * Same rule as hasAccess but for any given traveller; addExecutorList uses it to decide which
     * travellers may act as executor, and type 3 always passes.
     */
    public boolean hasAccessByPerson(PersonModel model) {
        boolean isHasAccess = true;
        if (model.policyId != 0) {
            switch (selectType) {
                case 0:
                    isHasAccess = FlightHelper.hasBookingAccess(model.orderRange);
                    break;
                case 1:
                    isHasAccess = HotelHelper.hasBookingAccess(model.orderRange);
                    break;
                case 2:
                    isHasAccess = TrainHelper.hasBookingAccess(model.orderRange);
                    break;
            }
        }
        return isHasAccess;
    }

    /**
     * 获取出行人都无预订权限时的提示
     */
    public String getPolicyTip() {
        String policyTip = "";
        // Type 3 matches no case and returns an empty tip.
        switch (selectType) {
            case 0:
                policyTip = "您选择的出行人都无预定国内机票的权限，请重新选择出行人或联系管理员";
                break;
            case 1:
                policyTip = "您选择的出行人都无预定国内酒店的权限，请重新选择出行人或联系管理员";
                break;
            case 2:
                policyTip = "您选择的出行人都无预定火车票的权限，请重新选择出行人或联系管理员";
                break;
        }
        return policyTip;
    }

    /**
     * Rebuilds the executor radio list from scratch, so it can be called after any change to
     * personList or selectExcutor without leaving stale rows.
     */
    private void addExecutorList() {
        executorList.removeAllViews();
        if (personList != null && personList.size() != 0) {
            ArrayList<PersonModel> list = new ArrayList<PersonModel>();
            for (PersonModel model : personList) {
                if (hasAccessByPerson(model)) {
                    list.add(model);
                }
            }
            // When no traveller has access the tip is shown and the confirm button is grayed and
            // disabled, so done() cannot be reached.
            if (list.size() == 0) {
                if (personList.size() != 0)
                    policyTip.setText(getPolicyTip());
                btn.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.gray)));
                btn.setEnabled(false);
            } else {
                // At least one traveller can book, so the button takes the type color chosen in
                // onViewCreated and becomes clickable.
                btn.setBackground(new ColorDrawable(getResources().getColor(RESOURCE_TYPE_COLOR)));
                btn.setEnabled(true);
                //按差旅政策去除重复的人员
                for (int i = 0; i < list.size() - 1; i++) {
                    // Keeps the first traveller of each policyId in list order: ids [5, 0, 5, 7]
                    // become [5, 0, 7], as i=0 removes the later 5 and i=1 finds no other 0.
                    for (int j = list.size() - 1; j > i; j--) {
                        if (list.get(j).policyId == list.get(i).policyId) {
                            list.remove(j);
                        }
                    }
                }
                for (PersonModel model : list) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.excutor_list_item, null, false);
                    TextView policeName, policPerson;
                    RadioButton radioButton;
                    View contentView;
                    policeName = (TextView) view.findViewById(R.id.policy_name);
                    radioButton = (RadioButton) view.findViewById(R.id.radion_button);
                    policPerson = (TextView) view.findViewById(R.id.policy_person);
                    contentView = view.findViewById(R.id.content);
                    // Policy id 0 has no policy name, so a fixed label is shown instead.
                    if (model.policyId == 0) {
                        policeName.setText("无差旅政策");
                    } else {
                        policeName.setText(model.policyName);
                    }

                    // Lists every traveller in personList sharing this row's policy, including
                    // ones without access; two names A and B render as "( A B )".
                    String policPersonStr = " ";
                    String str;
                    for (PersonModel person : personList) {
                        if (person.policyId == model.policyId) {
                            if (person.userName != null && !person.userName.equals("")) {
                                str = person.userName;
                            } else {
                                // Flight rows join last and first name with a slash, other types
                                // with a space, e.g. "Li/Wei" versus "Li Wei", with any middle
                                // name appended after a space.
                                str = person.lastName + (selectType == SELECT_FLIGHT_PASSENGER ? "/" : " ") + person.firstName
                                        + ((person.middleName != null) ? (" " + person.middleName) : "");
                            }
                            policPersonStr += str + " ";
                        }
                    }
                    policPerson.setText("(" + policPersonStr + ")");
                    // The checked row also updates executor, keeping it in step with selectExcutor
                    // after each rebuild.
                    if (selectExcutor.contains(model)) {
                        radioButton.setChecked(true);
                        executor = model;
                    } else {
                        radioButton.setChecked(false);
                        // Only unchecked rows get a content click handler; choosing replaces the
                        // single selection and redraws the list so the radio states change
                        // together.
                        contentView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectExcutor.clear();
                                selectExcutor.add(model);
                                addExecutorList();
                            }
                        });
                    }
                    // The radio button itself always reselects its model, even when already
                    // checked, which just redraws the same state.
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectExcutor.clear();
                            selectExcutor.add(model);
                            addExecutorList();
                        }
                    });
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    executorList.addView(view, -1, -2);
                }
            }
        }
    }

    /**
     * Rebuilds one editable row per traveller; it writes policy fields and descriptions into the
     * shared PersonModel objects, so those values persist in GuestKeeper.
     */
    @SuppressLint("InflateParams")
    private void addPerson() {
        passengerList.removeAllViews();
        if (personList != null && personList.size() != 0) {
            for (int i = 0; i < personList.size(); i++) {
                final PersonModel person = personList.get(i);
                View view = getActivity().getLayoutInflater().inflate(R.layout.passenger_item_edit, null, false);
                TextView name, dept, policy;
                name = (TextView) view.findViewById(R.id.name);
                dept = (TextView) view.findViewById(R.id.dept_name);
                policy = (TextView) view.findViewById(R.id.policy);
                View deleteBtn = view.findViewById(R.id.delete_btn);
                // Stores the index for the delete handler in onClick, which reads it back to find
                // the traveller.
                deleteBtn.setTag(i);
                deleteBtn.setOnClickListener(this);
                // userName wins when non-empty; otherwise the name is assembled from its parts in
                // the same format as the executor rows.
                if (person.userName != null && !person.userName.equals("")) {
                    name.setText(person.userName);
                } else {
                    name.setText(person.lastName + (selectType == SELECT_FLIGHT_PASSENGER ? "/" : " ") + person.firstName
                            + ((person.middleName != null) ? (" " + person.middleName) : ""));
                }

                if (person.isEmployee) {
                    // An employee with a department shows it; one without a department shows the
                    // approval label on a new line instead.
                    dept.setText(person.deptName != null ? person.deptName : "\n" + getApprovalType(person.approvalType));
                } else {
                    dept.setText("非员工");
                }

                String policyText = "";

                if (selectType == SELECT_FLIGHT_PASSENGER) {
                    // Descriptions are cached on the model, so each traveller's description is
                    // built once and reused across rebuilds until it is emptied.
                    if (StringUtils.isEmpty(person.flightPolicyDesc)) {
                        // Non-employees in flight mode take the logged-in user's policy, RC flag,
                        // orderRange and insurance before the description is built, which also
                        // makes hasAccessByPerson judge them by that policy.
                        if (!person.isEmployee) {
                            person.policyId = userInfo.policyID;
                            person.policyName = userInfo.policyName;
                            person.isNeedFltRC = userInfo.isFltNeedRC;
                            person.orderRange = userInfo.orderRange;
                            person.insuranceRc = userInfo.insurance;
                        }
                        person.flightPolicyDesc = FlightHelper.createFltPolicyDesc(getActivity().getApplicationContext
                                (), person);
                    }
                    // Travellers with no policy name, or whose description is the cannot-book
                    // text, show that description; others show the policy name with the approval
                    // label appended.
                    if (person.policyName == null || person.flightPolicyDesc.equals(getString(R.string
                            .can_not_booking_flight))) {
                        policyText = person.flightPolicyDesc;
                    } else {
                        policyText = person.policyName + "差旅标准," + getApprovalType(person.approvalType);
                    }
                } else if (selectType == SELECT_HOTEL_CONSUMER) {
                    if (StringUtils.isEmpty(person.hotelPolicyDesc)) {
                        person.hotelPolicyDesc = HotelHelper.getPolicyDesc(getActivity().getApplicationContext(),
                                person);
                    }
                    if (person.policyName == null || person.hotelPolicyDesc.equals(getString(R.string
                            .can_not_booking_hotel))) {
                        policyText = person.hotelPolicyDesc;
                    } else {
                        policyText = person.policyName + "差旅标准," + getApprovalType(person.approvalType);
                    }
                } else {
                    if (StringUtils.isEmpty(person.trainPolicyDesc)) {
                        person.trainPolicyDesc = TrainHelper.getTDesc(getActivity().getApplicationContext(), person);
                    }
                    if (person.policyName == null || person.trainPolicyDesc.equals
                            (getString(R.string.can_not_booking_train))) {
                        policyText = person.trainPolicyDesc;
                    } else {
                        // Train rows show only the policy name, without the approval label used by
                        // flight and hotel.
                        policyText = person.policyName + "差旅标准";
                    }
                }
                policy.setText(policyText);
                passengerList.addView(view, -1, -2);
            }
            // Any earlier executor choice is dropped whenever the traveller rows are rebuilt, so
            // after a deletion the user must pick an executor again before done() succeeds.
            selectExcutor.clear();
        }
    }

    /**
     * Stored listener is the only one notified by the confirm button, and only after done()
     * returns true.
     */
    public void setOnSelectPersonDoneListener(OnSelectPersonDoneListener onSelectPersonDoneListener) {
        this.onSelectPersonDoneListener = onSelectPersonDoneListener;
    }

    public void setOnSelectPersonListener(OnSelectPersonListener onSelectPersonListener) {
        mOnSelectPersonListener = onSelectPersonListener;
    }

    /**
     * Maps approval ids 0, 1 and 2 to their labels; any other id yields an empty string.
     */
    public String getApprovalType(int id) {
        String type = "";
        switch (id) {
            case 0:
                type = "免审";
                break;
            case 1:
                type = "出行审批";
                break;
            case 2:
                type = "违规审批";
                break;
        }
        return type;
    }

    private void showTipsDialog(final int pos) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.back_layout, null, false);
        TextView tv = (TextView) v.findViewById(R.id.message);
        String tips = "该出行人的差旅政策被选择，是否继续删除?";
        tv.setText(tips);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.apply_refund);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);

        builder.content(tips);

        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                GuestKeeper.getInstance().guests.remove(GuestKeeper.getInstance().guests.get(pos));
                addPerson();
                addExecutorList();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers the destroyed fragment with LeakCanary's RefWatcher, which reports it if it is
        // still reachable after garbage collection.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }
}
