/*
 * Screen where the user asks for a parked car back, either at a chosen time or right away, for the
 * order number passed in the launching intent. onCreate fills the pick-up place from intent extras
 * and shows a loading overlay. A bus string equal to this class's name starts the city request,
 * which keeps the cities with matching airports and removes the overlay. The airport selector,
 * order time panel, date picker and time list are fragments stacked over the layout and tracked by
 * tag or flag, so Back closes them one at a time. Both submit paths validate with checkValue, show
 * a progress dialog that cannot be cancelled, send the request, and on success open the next
 * screen, set result 100 and finish.
 */
package com.quarovio.android.epark.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.AirportModel;
import com.quarovio.android.business.epark.CityModel;
import com.quarovio.android.business.epark.ParkCityRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.quarovio.android.business.epark.TakingCarRequest;
import com.quarovio.android.business.epark.TakingCarResponse;
import com.quarovio.android.business.epark.TerminalsModel;
import com.quarovio.android.epark.fragment.ParkDatePickFragment;
import com.quarovio.android.epark.fragment.ParkOrderTimeFragment;
import com.quarovio.android.epark.fragment.ParkSelectAirportFragment;
import com.quarovio.android.epark.fragment.ParkTimeFragment;
import com.quarovio.android.epark.helper.ParkBussinessHelper;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

public class PickCarActivity extends BaseActivity {

    @Bind(R.id.pick_building_text)
    TextView pickBuildingText;
    @Bind(R.id.pick_time_text)
    TextView pickTimeText;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Cities that hold an airport whose name contains pickAirport. initAirport fills it and it is
     * handed to the airport selector; it stays null until the city request succeeds.
     */
    private ArrayList<CityModel> selectCity;
    /**
     * Last matching airport found by initAirport. Its name, not the selector's airport, is shown
     * after a terminal is confirmed.
     */
    private AirportModel selectAirport;
    /**
     * Chosen terminal. onCreate seeds its name from the intent, and checkValue rejects an empty
     * name.
     */
    private TerminalsModel selectTerminalsModel;
    private ParkOrderTimeFragment orderTimeFragment;
    private ParkSelectAirportFragment airportFragment;
    private ParkDatePickFragment datePickerFragment;
    /**
     * Order date confirmed in the order time panel. It starts null and is passed back to the panel
     * when it reopens.
     */
    private DateTime dateTime;
    /**
     * Day given to the date picker and time list. It starts as today and changes only when a day
     * is picked in the date picker.
     */
    private DateTime selectDate;
    /**
     * Time-slot text confirmed in the order time panel. It is shown in the label and sent to the
     * result screen.
     */
    private String timeString = "";
    /**
     * onBackPressed checks these two overlay flags before any fragment lookup. Each is set by its
     * show method and cleared by its hide method.
     */
    private boolean isDatePickerShown = false;
    private boolean isTimeShown = false;
    /**
     * Airport name from the intent, used both as label text and as the substring filter in
     * initAirport.
     */
    private String pickAirport="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_car_layout);
        // Binding must come after setContentView so the ids resolve, and the bound fields are used
        // in the lines below.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));

        // Today is formatted by DateUtils and parsed back into a DateTime, giving the pickers
        // their default day.
        selectDate = new DateTime(DateUtils.formatDate(new Date()));

        pickAirport=getIntent().getStringExtra("pickAirport");
        selectTerminalsModel=new TerminalsModel();
        selectTerminalsModel.terminalName=getIntent().getStringExtra("terminalName");

        pickBuildingText.setText(""+pickAirport+selectTerminalsModel.terminalName);

        // The phone row is hidden when no phone number is stored, since customer_service_click
        // dials that number.
        if(PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")){
            phoneLayout.setVisibility(View.GONE);
        }
        // The overlay stays until getAllCities succeeds. It receives this class's name, the same
        // string onStringEvent waits for before loading cities.
        addLoadingFragment();
    }

    @OnClick(R.id.pick_building_select)
    public void buildingSelect() {
        showAirportFragment();
    }

    @OnClick(R.id.pick_date_and_time)
    public void pickDateAndTime() {
        showOrderTimeFragment();
    }

    @OnClick(R.id.submit_pick_btn_now)
    public void pickCarNow() {
        // The immediate request is sent only after the user confirms in showConfirmDialog.
        showConfirmDialog();
    }

    @OnClick(R.id.submit_pick_btn)
    public void pickCar() {
        // For a scheduled pickup, checkValue(false) also requires a chosen time. The dialog cannot
        // be cancelled, so the user waits for the request's success or failure message.
        if (checkValue(false)) {
            ProgressDialog submitOrderDialog = new ProgressDialog();
            submitOrderDialog.setCancelable(false);
            submitOrderDialog.setMessage(getString(R.string.submit));
            submitOrderDialog.show(getFragmentManager(), "");
            pickCarOrder(submitOrderDialog);
        }
    }

    /**
     * Back closes the topmost overlay first, in the date picker, time list, order time panel,
     * airport selector, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {

        if (isDatePickerShown) {
            hideDatePicker();
            return;
        }
        if (isTimeShown) {
            hideTimeSelectFragment();
            return;
        }
        // These two panels have no flag, so they are found by the tag they were added with, and
        // isAdded skips a found fragment that is not attached.
        Fragment timeFragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (timeFragment != null && timeFragment.isAdded()) {
            hideOrderTimeFragment();
            return;
        }
        Fragment airportFragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
        if (airportFragment != null && airportFragment.isAdded()) {
            hideAirportFragment();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Receives every string posted on the bus. Only this class's full name starts the city
     * request, so strings meant for other screens are ignored.
     */
    @BusReceiver
    public void onStringEvent(String broadcast) {
        if (broadcast.equals(PickCarActivity.class.getName())) {
            getAllCities();
        }
    }

    /**
     * On success the city list is filtered and the loading overlay removed. On a
     * RequestErrorThrowable the overlay switches to its error view with the code and message; any
     * other error leaves the overlay unchanged.
     */
    private void getAllCities() {
        ParkCityRequest request = new ParkCityRequest();
        ParkBussinessHelper.getAllCitys(request)
                .subscribe(new Action1<ArrayList<CityModel>>() {
                    @Override
                    public void call(ArrayList<CityModel> cityLists) {
                        initAirport(cityLists);
                        hideLoadingFragment();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable mError = (RequestErrorThrowable) throwable;
                            showErrorView(mError.getErrorCode(), mError.getMessage());
                        }

                    }
                });
    }

    // Keeps only the cities whose airport name contains the airport passed in
    private void initAirport(ArrayList<CityModel> cityLists) {

        // The list is reset before the empty check, so a null or empty response leaves an empty
        // list for the selector.
        selectCity=new ArrayList<>();

        if(cityLists==null||cityLists.size()==0){

         return;
        }


        for(CityModel cityModel:cityLists){
            for(AirportModel airportModel:cityModel.airports){

             // Each airport whose name contains pickAirport adds its city, and selectAirport ends
             // as the last match in list order.
             if(airportModel.airportName.contains(pickAirport)){

              selectCity.add(cityModel);
             selectAirport=airportModel;

             }

            }

        }



    }

    /**
     * Delegates to the base class with the overlay container, this class's name and the parking
     * color.
     */
    private void addLoadingFragment() {
        addLoadingFragment(R.id.pick_loading_layout,
                PickCarActivity.class.getName(),
                ContextCompat.getColor(getApplicationContext(), R.color.parking_normal));
    }

    /**
     * Removed with a fade. commitAllowingStateLoss lets this run from a network callback even
     * after the activity's state was saved.
     */
    private void hideLoadingFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0,
                            android.R.animator.fade_out)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A new panel is built on each call and seeded with the last confirmed date and time, so
     * reopening it shows the previous choice.
     */
    private void showOrderTimeFragment() {

        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setType(4);
        orderTimeFragment.setData(dateTime, timeString);
        orderTimeFragment.setOnConfirmedListener(new ParkOrderTimeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(DateTime dateTime, String timeString) {
                PickCarActivity.this.dateTime = dateTime;
                PickCarActivity.this.timeString = timeString;
                // The label becomes the formatted date, a space and the time text. pickCarOrder
                // later sends this label text as the pickup time, so its format is what the
                // request carries.
                pickTimeText.setText("" + DateUtils.getDateFromLong3(DateUtils.disposeDate(PickCarActivity.this.dateTime)) + " " + PickCarActivity.this.timeString);
                hideOrderTimeFragment();
            }
        });
        // Added under the tag that onBackPressed and hideOrderTimeFragment look up, and the
        // toolbar title switches to the panel's title.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right,
                        0,
                        0,
                        R.animator.slide_out_left)
                .add(R.id.pick_time_layout, orderTimeFragment, "ParkOrderTimeFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    /**
     * With no panel present only the title is reset, so calling this twice does nothing more.
     */
    public void hideOrderTimeFragment() {

        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (fragment != null) {

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0,
                            R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));

    }

    /**
     * On confirm only the terminal is kept. The label is rebuilt from selectAirport, which
     * initAirport set, and the selector closes first.
     */
    private void showAirportFragment() {
        airportFragment = new ParkSelectAirportFragment();
        airportFragment.setAirportData(selectCity, null, 2);
        airportFragment.setOnConfirmedListener(new ParkSelectAirportFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(AirportModel airPortModel, TerminalsModel terminalsModel) {
                PickCarActivity.this.selectTerminalsModel = terminalsModel;
                hideAirportFragment();
                pickBuildingText.setText("" + selectAirport.airportName + selectTerminalsModel.terminalName);
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right,
                        0,
                        0,
                        R.animator.slide_out_left)
                .add(R.id.pick_building_layout, airportFragment, "ParkSelectAirportFragment")
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_select_airport));
    }

    /**
     * Removes the selector if present and always restores the screen's own title.
     */
    public void hideAirportFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkSelectAirportFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_right)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.get_car));
    }

    /**
     * Adds the picker hidden so showDataPicker can reveal it with its own animation. Picking a day
     * stores it as selectDate and pushes it into orderTimeFragment, so the order time panel must
     * have been created first.
     */
    private void addDatePicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setOnDateSelectedListener(new ParkDatePickFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {

                PickCarActivity.this.selectDate = fromDate;
                orderTimeFragment.setDate(fromDate);
                hideDatePicker();
            }
        });
        datePickerFragment.setOnClickOutSideListener(new ParkDatePickFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .add(R.id.pick_date_picker_layout, datePickerFragment, "DatePickerFragment")
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The picker is built anew on each call, preset to selectDate and slid up from the bottom. The
     * flag makes Back close it before anything else.
     */
    public void showDataPicker() {
        addDatePicker();
        datePickerFragment.setSelectedDate(selectDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom,
                        0)
                .show(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = true;

    }

    /**
     * The selection is reset to selectDate before hiding, so a dismissed picker shows the stored
     * day. The fragment stays added, and datePickerFragment must already have been set by
     * showDataPicker.
     */
    public void hideDatePicker() {
        datePickerFragment.setSelectedDate(selectDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0,
                        R.animator.slide_out_bottom)
                .hide(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = false;

    }

    /**
     * The time list is added hidden and then shown in a second transaction, so the bottom slide-in
     * plays on show rather than on add. A chosen time is passed to orderTimeFragment, which must
     * exist, and the list closes.
     */
    public void showTimeSelectFragment() {

        ParkTimeFragment timeFragment = new ParkTimeFragment();
        timeFragment.setDate(selectDate);
        timeFragment.setOnClickOutSideListener(new ParkTimeFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideTimeSelectFragment();
            }
        });
        timeFragment.setOnDateSelectedListener(new ParkTimeFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                orderTimeFragment.setTime(time);
                hideTimeSelectFragment();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_top, 0,
                        0, R.animator.slide_out_top)
                .add(R.id.pick_time_select_layout, timeFragment, "ParkTimeFragment")
                .hide(timeFragment)
                .commitAllowingStateLoss();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom,
                        0)
                .show(timeFragment)
                .commitAllowingStateLoss();
        isTimeShown = true;
    }

    /**
     * Unlike the date picker, the time list is removed rather than hidden, so each opening builds
     * a fresh list for the current selectDate.
     */
    public void hideTimeSelectFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
        isTimeShown = false;
    }

    /**
     * Asks the airport selector to lay out terminals for selectAirport. airportFragment must
     * already have been created by showAirportFragment.
     */
    public void showTerminalBuilding(AirportModel airportModel) {
        airportFragment.addTerminalBuildingLayout(selectAirport);
    }

    /**
     * Acts only while the loading overlay is present; once hideLoadingFragment has removed it, the
     * error is not shown.
     */
    private void showErrorView(int errorCode, String errorMsg) {
        Fragment fragment = getFragmentManager().findFragmentByTag("LoadingFragment");
        if (fragment != null) {
            ((LoadingFragment) fragment).showErrorView(errorCode, errorMsg, false);
        }
    }

    /**
     * Builds the scheduled request from the intent's order number, the label text as the pickup
     * time and the chosen terminal name.
     */
    private void pickCarOrder(final ProgressDialog submitOrderDialog) {

        TakingCarRequest takingCarRequest = new TakingCarRequest();
        takingCarRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        takingCarRequest.takingCarTime = pickTimeText.getText().toString();
        takingCarRequest.terminalName = selectTerminalsModel.terminalName;

        // The flight number is sent only when the extra is present and non-empty; otherwise the
        // request leaves it unset.
        if (!"".equals(getIntent().getStringExtra("fltNum")) && getIntent().getStringExtra("fltNum") != null) {
            takingCarRequest.flightNumber = getIntent().getStringExtra("fltNum");
        }

        ParkBussinessHelper.getTakeCar(takingCarRequest)
                .subscribe(new Action1<TakingCarResponse>() {
                    @Override
                    public void call(TakingCarResponse takingCarResponse) {
                        // The success text is shown first, and navigation waits until the dialog
                        // dismisses itself. The result screen then receives the order number,
                        // formatted date, terminal and time text.
                        submitOrderDialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                        submitOrderDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent(PickCarActivity.this, ParkOrderResultActivity.class);
                                intent.putExtra("tag", 2);
                                intent.putExtra("orderNumber", getIntent().getStringExtra("orderNumber"));
                                intent.putExtra("dateTime", "" + DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)));
                                intent.putExtra("terminalName", "" + selectTerminalsModel.terminalName);
                                intent.putExtra("timeString", timeString);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PickCarActivity.this.startActivity(intent);
                                // Result code 100 is set before finishing, so a caller that
                                // started this screen for a result receives it.
                                setResult(100);
                                finish();
                            }
                        });

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // tips stays empty for any error that is not a RequestErrorThrowable. A
                        // request error with an empty message falls back to the generic failure
                        // text.
                        String tips = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable mError = (RequestErrorThrowable) throwable;
                            if (StringUtils.isEmpty(mError.getMessage())) {

                                tips = getString(R.string.submit_order_failed);
                            } else {
                                tips = mError.getMessage();
                            }


                        }

                        submitOrderDialog.loadFailed(tips);

                    }
                });
    }

    /**
     * An immediate pickup sends only the order number and terminal, with no time or flight number.
     * On success it opens the parking screen instead of the result screen.
     */
    private void pickCarOrderNow(final ProgressDialog submitOrderDialog) {
        TakingCaiImmediatelyRequest takingCaiImmediatelyRequest = new TakingCaiImmediatelyRequest();
        takingCaiImmediatelyRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        takingCaiImmediatelyRequest.terminalName = selectTerminalsModel.terminalName;
        ParkBussinessHelper.getTakeCarNoW(takingCaiImmediatelyRequest)
                .subscribe(new Action1<TakingCaiImmediatelyResponse>() {
                    @Override
                    public void call(TakingCaiImmediatelyResponse takingCaiImmediatelyResponse) {
                        submitOrderDialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                        submitOrderDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Intent intent = new Intent(PickCarActivity.this, ParkingActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                PickCarActivity.this.startActivity(intent);
                                setResult(100);
                                finish();
                            }
                        });

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        String tips = "";
                        if (throwable instanceof RequestErrorThrowable) {
                            RequestErrorThrowable mError = (RequestErrorThrowable) throwable;
                            if (StringUtils.isEmpty(mError.getMessage())) {

                                tips = getString(R.string.submit_order_failed);
                            } else {
                                tips = mError.getMessage();
                            }


                        }

                        submitOrderDialog.loadFailed(tips);

                    }
                });
    }

    /**
     * Nothing is validated until the positive button is pressed. The confirm dialog closes before
     * checkValue may show its own error dialog.
     */
    private void showConfirmDialog() {
        MaterialDialog materialDialog = ViewHelper.buildNoTitleTextDialog(this, getResources().getString(R.string.confirm_pick_now),
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                        if (checkValue(true)) {
                            ProgressDialog submitOrderDialog = new ProgressDialog();
                            submitOrderDialog.setCancelable(false);
                            submitOrderDialog.setMessage(getString(R.string.submit));
                            submitOrderDialog.show(getFragmentManager(), "");
                            pickCarOrderNow(submitOrderDialog);
                        }

                    }
                });
        materialDialog.show();
    }

    /**
     * Checks run in order and only the first problem is reported: order number, then terminal
     * name, then the time label for a scheduled pickup only. For example, with an order number and
     * terminal but an empty label, checkValue(false) shows the select-time error and returns
     * false, while checkValue(true) returns true.
     */
    private boolean checkValue(boolean isPickNow) {

        if (StringUtils.isEmpty(getIntent().getStringExtra("orderNumber"))) {

            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getResources().getString(R.string.order_num_null));
            errorInfoDialog.show(getFragmentManager(), "");
            return false;
        } else if (selectTerminalsModel.terminalName == null || "".equals(selectTerminalsModel.terminalName)) {
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getResources().getString(R.string.please_select_terminal));
            errorInfoDialog.show(getFragmentManager(), "");
            return false;
        } else if (!isPickNow) {
            if (StringUtils.isEmpty(pickTimeText.getText().toString())) {
                ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
                errorInfoDialog.setErrorText(getResources().getString(R.string.please_select_order_time));
                errorInfoDialog.show(getFragmentManager(), "");
                return false;
            }
        }

        return true;
    }

    /**
     * After the positive button, opens the phone dialer filled with the stored number. ACTION_DIAL
     * only fills in the number; the user still places the call.
     */
    public void customer_service_click(View view) {

        MaterialDialog materialDialog = ViewHelper.buildNoTitleTextDialog(this,
                getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog materialDialog) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
        materialDialog.show();
    }
}
