/*
 * Lets a user ask to change the flight tickets of chosen passengers on an existing order. onCreate
 * reads the order and its passengers from the intent and builds one checkable row per passenger,
 * and the ticked ones are collected in needChangePassengerList. A switch picks one of two modes:
 * choosing a concrete flight in ChangeFlightFragment, which reports back through SendMessageValue,
 * or describing wishes (class, time, date, flight number, remark) through dialogs and a date
 * picker fragment. Submitting runs checkValue, then changeTicketOrder builds a ChangeTicketRequest
 * for the view model. A "flightOrderChangeSuccess" bus event closes the screen.
 */
package com.quarovio.android.user.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mosn.zdepthshadowlayout.ZDepthShadowLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.ChangeTicketRequest;
import com.quarovio.android.business.flight.FlightMModel;
import com.quarovio.android.business.flight.FlightOrderModel;
import com.quarovio.android.business.flight.FlightOrderPassengerModel;
import com.quarovio.android.business.flight.PassengerAppleChangeModel;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.user.fragment.ChangeFlightFragment;
import com.quarovio.android.user.viewModel.FlightApplyChangeViewModel;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

public class FlightApplyChangeActivity extends BaseActivity implements ChangeFlightFragment.CallBackValue {
    @Bind(R.id.choose_flight_passenger_hint)
    TextView chooseFlightPassengerHintTV;
    @Bind(R.id.flight_passenger_layout)
    LinearLayout flightPassengerLayout;
    @Bind(R.id.hope_layout)
    ZDepthShadowLayout hopeLayout;
    @Bind(R.id.current_flight_switch)
    SwitchCompat currentFlightSwitch;
    @Bind(R.id.flight_layout)
    LinearLayout flightLayout;
    @Bind(R.id.hope_class)
    TextView hopeClassTV;
    @Bind(R.id.hope_time)
    TextView hopeTimeTV;
    @Bind(R.id.hope_airline)
    AppCompatEditText hopeAirlineTV;

    @Bind(R.id.hope_date)
    TextView hopeDateTV;

    @Bind(R.id.flight_info_layout)
    LinearLayout flightInfoLayout;
    @Bind(R.id.flight_dep_date)
    TextView flightDepDate;
    @Bind(R.id.flight_number)
    TextView flightNumber;
    @Bind(R.id.flight_class)
    TextView flightClass;
    @Bind(R.id.airport_city)
    TextView airportCity;
    @Bind(R.id.dep_time)
    TextView depTime;

    @Bind(R.id.remark_text)
    AppCompatEditText remarkText;
    @Bind(R.id.voluntary_switch)
    android.support.v7.widget.SwitchCompat voluntarySwitch;

    /**
     * True means concrete-flight mode with flightLayout shown, false means wish mode with
     * hopeLayout shown. checkValue and changeTicketOrder branch on it.
     */
    private boolean isSwitchOn;
    private FlightApplyChangeViewModel mViewModel;
    private DatePickerFragment datePicker;
    /**
     * choiceFlightDate is the takeoff date of the last chosen flight, passed to the flight
     * fragment, and stays null until one is chosen. selectDate is the wished date and starts as
     * today.
     */
    private DateTime choiceFlightDate, selectDate;

    private FlightOrderModel orderModel;
    /**
     * Holds the same model objects that the rows carry, so contains and remove match on the exact
     * passenger object.
     */
    private ArrayList<FlightOrderPassengerModel> needChangePassengerList;
    private ChangeFlightFragment changeFlightFragment;

    /**
     * Set only by SendMessageValue. It stays null until a flight is picked, and checkValue rejects
     * flight mode while it is null.
     */
    private FlightMModel flightInfoModel;

    /**
     * Sets the checked state explicitly from isSwitchOn rather than trusting the switch's own
     * toggle, then flips the flag. Example: from the starting true state, a tap unchecks the
     * switch, hides flightLayout, shows hopeLayout and leaves isSwitchOn false.
     */
    @OnClick(R.id.current_flight_switch)
    void mCurrentFlightSwitch() {
        if (isSwitchOn) {
            currentFlightSwitch.setChecked(false);
            flightLayout.setVisibility(View.GONE);
            hopeLayout.setVisibility(View.VISIBLE);
        } else {
            currentFlightSwitch.setChecked(true);
            flightLayout.setVisibility(View.VISIBLE);
            hopeLayout.setVisibility(View.GONE);
        }
        isSwitchOn = !isSwitchOn;
    }

    @OnClick(R.id.hope_class_layout)
    void showClassDialog() {
        showClassListDialog();
    }

    @OnClick(R.id.hope_time_layout)
    void showHopeTimeChoiceView() {
        showTimePicker();
    }

    @OnClick(R.id.hope_date_layout)
    void showHopeDatePicker() {
        showDataPicker();
    }

    @OnClick(R.id.to_change_flight_fragment)
    void showChangeFlightFragment() {
        toChangeFlightFragment();
        // Retitles the bar while the fragment is open. onBackPressed and SendMessageValue restore
        // the main title.
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("改签航班");
    }

    @OnClick(R.id.submit_btn)
    void submitApply() {
        if (checkValue()) {
            changeTicketOrder();
        }
    }

    /**
     * Only the exact string "flightOrderChangeSuccess" reacts, and any other string event is
     * ignored.
     */
    @BusReceiver
    public void onStringEvent(String event) {
        if ("flightOrderChangeSuccess".equals(event)) {
            this.finish();
        }
    }

    /**
     * Read by onBackPressed to decide which overlay to close first.
     */
    private boolean isDatePickerShown = false;
    private boolean isChangeFlightFragmentShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_apply_change);
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("申请改签");
        mViewModel = new FlightApplyChangeViewModel(getApplicationContext());
        // Starts the wished date at today, so the date text shows a value before the picker is
        // ever opened.
        selectDate = new DateTime(DateUtils.formatDate(new Date()));

        orderModel = (FlightOrderModel) getIntent().getSerializableExtra("ORDER_MODEL");
        // Replaces the order's passenger list with the separate "PASSENGER" extra.
        // addFlightPassenger builds its rows from that list.
        orderModel.passengers = (ArrayList<FlightOrderPassengerModel>) getIntent().getSerializableExtra("PASSENGER");
        // The screen opens in concrete-flight mode, with the switch and the flag set together so
        // the first tap moves to wish mode.
        currentFlightSwitch.setChecked(true);
        isSwitchOn = true;
        chooseFlightPassengerHintTV.setText("请选择要改签的登机人");
        hopeDateTV.setText(selectDate.format("YYYY年MM月DD日"));
        // Starts checked, so an untouched request is sent with isVoluntary 1.
        voluntarySwitch.setChecked(true);

        addFlightPassenger();
    }

    @Override
    public void onBackPressed() {
        // Closes one overlay per back press, checking the date picker before the flight fragment.
        // Only when neither is open does back leave the activity.
        if (isDatePickerShown){
            hideDatePicker();
        }else if (isChangeFlightFragmentShown){
            hideChangeFlightFragment();
            if (getSupportActionBar() != null) getSupportActionBar().setTitle("申请改签");
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void SendMessageValue(boolean isShown, int position) {
        isChangeFlightFragmentShown = isShown;
        flightInfoModel = mViewModel.flightInfo.get(position);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle("申请改签");
        showCheckFlightInfo();
    }

    private void addFlightPassenger() {
        // Clears both the rows and the selection, so a rebuild starts with no passenger ticked.
        flightPassengerLayout.removeAllViews();
        int passengerSize = orderModel.passengers.size();
        needChangePassengerList = new ArrayList<>();
        for (int i = 0; i < passengerSize; i++) {
            final FlightOrderPassengerModel passenger = orderModel.passengers.get(i);
            final View view = getLayoutInflater().inflate(R.layout.flight_apply_change_passenger_item, null, false);
            View lineView = view.findViewById(R.id.line);
            TextView textView = (TextView) view.findViewById(R.id.passenger_name);
            final AppCompatCheckBox passengerCheckBox = (AppCompatCheckBox) view.findViewById(R.id.check_box);
            textView.setText(passenger.passengerName);

            // The first row hides its separator, so the list does not begin with a line.
            if (i == 0) lineView.setVisibility(View.GONE);
            view.setTag(passenger);

            // Read back from the tag, this is the same object as passenger, so both listeners add
            // and remove the identical instance.
            final FlightOrderPassengerModel myPassenger = (FlightOrderPassengerModel) view.getTag();

            // The box's state is set from list membership rather than from its own toggle, which
            // keeps the box and the list in step. The row listener below does the same, so tapping
            // either the box or the row toggles the passenger once.
            passengerCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needChangePassengerList.contains(view.getTag())) {
                        passengerCheckBox.setChecked(false);
                        needChangePassengerList.remove(view.getTag());
                    } else {
                        passengerCheckBox.setChecked(true);
                        needChangePassengerList.add(myPassenger);
                    }
                }
            });


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (needChangePassengerList.contains(myPassenger)) {
                        passengerCheckBox.setChecked(false);
                        needChangePassengerList.remove(myPassenger);
                    } else {
                        passengerCheckBox.setChecked(true);
                        needChangePassengerList.add(myPassenger);
                    }
                }
            });
            flightPassengerLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }

    }

    /**
     * makeClassList refreshes classList before its names are copied into items. The callback
     * indexes the same list by which, so the stored text is the entry that was tapped;
     * changeTicketOrder later maps this text to a class code.
     */
    private void showClassListDialog() {
        mViewModel.makeClassList();
        String[] items = new String[mViewModel.classList.size()];
        for (int i = 0; i < mViewModel.classList.size(); i++) {
            items[i] = mViewModel.classList.get(i).className;
        }
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.title(R.string.select_hope_class);
        builder.items(items);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
            @Override
            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {
                hopeClassTV.setText(mViewModel.classList.get(which).className);
            }
        });
        builder.show();
    }


    /**
     * Same pattern as the class dialog, taking the className of each timeList entry. The tapped
     * text goes into hopeTimeTV and is sent as expTime.
     */
    private void showTimePicker() {
        mViewModel.makeHopeTime();
        String[] items = new String[mViewModel.timeList.size()];
        for (int i = 0; i < mViewModel.timeList.size(); i++) {
            items[i] = mViewModel.timeList.get(i).className;
        }
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.title(R.string.select_hope_time);
        builder.items(items);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
            @Override
            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {
                hopeTimeTV.setText(mViewModel.timeList.get(which).className);
            }
        });
        builder.show();
    }

    private void showAirlineListDialog() {
        mViewModel.makeFlightAirline();
        String[] items = new String[mViewModel.airlineList.size()];
        for (int i = 0; i < mViewModel.airlineList.size(); i++) {
            items[i] = mViewModel.airlineList.get(i).airlineName;
        }
        com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
        builder.negativeColorRes(R.color.blue);
        builder.positiveColorRes(R.color.blue);
        builder.title(R.string.select_hope_airline);
        builder.items(items);
        builder.itemsCallback(new com.afollestad.materialdialogs.MaterialDialog.ListCallback() {
            @Override
            public void onSelection(com.afollestad.materialdialogs.MaterialDialog dialog, View itemView, int which, CharSequence text) {

            }
        });
        builder.show();
    }

    /**
     * Builds a fresh hidden picker, preselects selectDate, then shows it with a slide-in from the
     * bottom. The flag is set so back closes the picker first.
     */
    private void showDataPicker() {
        addDatePicker();
        datePicker.setSelectedDate(selectDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .show(datePicker)
                .commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    /**
     * Single choice is enabled, so only fromDate is used and toDate is ignored. A pick updates
     * selectDate and the date text, then hides the picker; a tap outside only hides it.
     */
    private void addDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);
        datePicker.setSingleChoice(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                selectDate = fromDate;
                hopeDateTV.setText(fromDate.format("YYYY年MM月DD日"));
                hideDatePicker();
            }
        });

        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        // Added hidden so that showDataPicker can animate it in with a separate show transaction.
        // commitAllowingStateLoss lets the commit run even after state is saved, at the cost of
        // the change possibly not being restored.
        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout, datePicker, "DatePickerFragment")
                .hide(datePicker)
                .commitAllowingStateLoss();
    }

    /**
     * Only hides the picker, keeping it attached, and clears the flag used by back handling.
     */
    private void hideDatePicker(){
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    private void toChangeFlightFragment() {
        addChangeFlightFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0)
                .show(changeFlightFragment)
                .commitAllowingStateLoss();
        isChangeFlightFragmentShown = true;
    }

    /**
     * Passes the last chosen flight's date (null before the first pick) and the order id. It
     * shares mViewModel so SendMessageValue can read the chosen flight by position.
     */
    private void addChangeFlightFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATETIME", choiceFlightDate);
        bundle.putString("ORDERID", orderModel.id);
        changeFlightFragment = new ChangeFlightFragment();
        changeFlightFragment.setArguments(bundle);
        changeFlightFragment.setViewModel(mViewModel);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_left, 0, 0, R.animator.slide_out_right)
                .add(R.id.change_flight_fragment, changeFlightFragment, "ChangeFlightFragment")
                .hide(changeFlightFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Unlike the date picker, the fragment is removed, so each opening builds a new one with the
     * latest choiceFlightDate.
     */
    private void hideChangeFlightFragment(){
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(changeFlightFragment)
                .commitAllowingStateLoss();
        isChangeFlightFragmentShown = false;
    }

    private void showCheckFlightInfo() {
        // A failure in makeDate is only printed, which leaves the old date text but still fills in
        // the rest of the card.
        try {
            flightDepDate.setText(mViewModel.makeDate(flightInfoModel.TakeOffDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        choiceFlightDate = new DateTime(flightInfoModel.TakeOffDate);
        // The airline short name and the Flight value are joined with nothing between them. The
        // route text below joins the departure name and terminal, " - ", then the arrival short
        // name and terminal.
        String flightNumberStr = FlightHelper.getAirLineShortName(flightInfoModel.Airline.AirLine) + "" + flightInfoModel.Flight;
        flightNumber.setText(flightNumberStr);
        flightClass.setText(flightInfoModel.Class);
        airportCity.setText(flightInfoModel.DAirport.AirPortNewName + flightInfoModel.DPortBuilding + " - " + flightInfoModel.AAirport.AirportShortName + flightInfoModel.APortBuilding);
        depTime.setText(flightInfoModel.TakeOffTime + " - " + flightInfoModel.ArriveTime);
        flightInfoLayout.setVisibility(View.VISIBLE);
    }

    private void changeTicketOrder() {
        // The progress dialog is handed to sendApply together with the request.
        ProgressDialog progressDialog = new ProgressDialog();
        progressDialog.setMessage(getString(R.string.send_submit));
        progressDialog.show(getFragmentManager(), "");

        ArrayList<PassengerAppleChangeModel> passengerList = new ArrayList<>();
        // Each ticked passenger is reduced to its id and name for the request.
        for (int i = 0; i < needChangePassengerList.size(); i++) {
            PassengerAppleChangeModel passengerModel = new PassengerAppleChangeModel();
            passengerModel.passengerID = needChangePassengerList.get(i).id;
            passengerModel.name = needChangePassengerList.get(i).passengerName;
            passengerList.add(passengerModel);
        }

        ChangeTicketRequest changeTicketRequest = new ChangeTicketRequest();
        changeTicketRequest.orderId = orderModel.id;
        changeTicketRequest.passengers = passengerList;
        changeTicketRequest.isVoluntary = voluntarySwitch.isChecked() ? 1 : 0;
        // Flight mode sends operatetype 1 with the chosen flight, and blanks every wish field with
        // an empty string.
        if (isSwitchOn) {
            changeTicketRequest.operatetype = 1;
            changeTicketRequest.fltChangeDto = flightInfoModel;
            changeTicketRequest.expDate = "";
            changeTicketRequest.expTime = "";
            changeTicketRequest.changedFltNo = "";
            changeTicketRequest.expClass = "";
            changeTicketRequest.note = "";
        } else {
            // Maps the class text to a code: "经济舱" becomes "Y" and "不限" is sent as is. Any other
            // text, including an empty one, becomes "F".
            String hopeClass;
            if (hopeClassTV.getText().toString().equals("经济舱")) {
                hopeClass = "Y";
            } else if (hopeClassTV.getText().toString().equals("不限")) {
                hopeClass = hopeClassTV.getText().toString();
            } else {
                hopeClass = "F";
            }
            // Wish mode sends operatetype 0 with no flight. The date uses the same pattern as the
            // on-screen text.
            changeTicketRequest.operatetype = 0;
            changeTicketRequest.fltChangeDto = null;
            changeTicketRequest.expDate = selectDate.format("YYYY年MM月DD日");
            changeTicketRequest.expTime = hopeTimeTV.getText().toString();
            changeTicketRequest.changedFltNo = hopeAirlineTV.getText().toString();
            changeTicketRequest.expClass = hopeClass;
            changeTicketRequest.note = remarkText.getText().toString();
        }

        mViewModel.sendApply(changeTicketRequest, this, progressDialog);
    }


    /**
     * Checks in order and reports only the first problem. A passenger must be ticked; flight mode
     * then needs a picked flight, while wish mode needs a flight number of at least 3 characters,
     * so "AB" (length 2) gets a field error and false. Flight number problems show on the field
     * through setError, and the others appear as toasts.
     */
    private boolean checkValue() {
        boolean result = false;
        if (needChangePassengerList.size() == 0) {
            ViewHelper.showToast(getActionView(), "请选择需要改签的登机人");
        } else if (isSwitchOn) {
            if (flightInfoModel == null) {
                ViewHelper.showToast(getActionView(), "请选择要改签的航班");
            } else {
                result = true;
            }
        } else if (StringUtils.isEmpty(hopeAirlineTV.getText().toString())) {
            hopeAirlineTV.setError("请输入航班号");
        } else if (hopeAirlineTV.getText().toString().length() < 3) {
            hopeAirlineTV.setError("请输入正确的航班号");
        } else {
            result = true;
        }
        return result;
    }
}
