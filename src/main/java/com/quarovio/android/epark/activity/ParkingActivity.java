/*
 * Start screen for valet parking. The loading fragment's bus event makes ParkingViewModel look up
 * the current order. A null result loads the airport cities and shows the form, while an order
 * puts ParkingProcessFragment in its place. Panels for airport, plate region and time slide in
 * over the form through showFragment and close through hideFragment. The date and time pickers
 * opened from the time panel keep their own flags, so back closes the topmost layer first. submit
 * validates the form, creates the order, saves the plate and opens the result screen.
 */
package com.quarovio.android.epark.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mcxiaoke.bus.annotation.BusReceiver;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.AirportModel;
import com.quarovio.android.business.epark.CityModel;
import com.quarovio.android.business.epark.FindOrderDetailResponse;
import com.quarovio.android.business.epark.OrderModel;
import com.quarovio.android.business.epark.ParkCityRequest;
import com.quarovio.android.business.epark.ParkCreateOrderRequest;
import com.quarovio.android.business.epark.ResultModel;
import com.quarovio.android.business.epark.TerminalsModel;
import com.quarovio.android.epark.fragment.ParkCarNumRegionFragment;
import com.quarovio.android.epark.fragment.ParkDatePickFragment;
import com.quarovio.android.epark.fragment.ParkOrderTimeFragment;
import com.quarovio.android.epark.fragment.ParkSelectAirportFragment;
import com.quarovio.android.epark.fragment.ParkTimeFragment;
import com.quarovio.android.epark.fragment.ParkingProcessFragment;
import com.quarovio.android.epark.helper.ParkBussinessHelper;
import com.quarovio.android.epark.viewModel.ParkingViewModel;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.LoadingFragment;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.DBHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Date;

import rx.functions.Action1;

/**
 * 代客泊车首页：有进行中的泊车订单时显示它的进度（ParkingProcessFragment），否则显示预约泊车的表单
 * （机场航站楼、车牌、泊车时间、航班号），提交后进入 ParkOrderResultActivity
 */
public class ParkingActivity extends BaseActivity {
    /** 等待代泊员接单的时长（秒） */
    private static final int ALLOT_SECONDS = 900;

    private TextView airportText;
    private TextView regionText;
    private EditText carNumEdit;
    private TextView timeText;
    private EditText flightNumEdit;

    private ParkingViewModel parkingViewModel;
    /**
     * Empty until the city request returns; the airport panel receives whatever this holds when it
     * opens.
     */
    private ArrayList<CityModel> cityLists = new ArrayList<>();
    /**
     * Set together with selectTerminal by the airport panel. checkValue requires the terminal, and
     * submit reads the airport without a check of its own.
     */
    private AirportModel selectAirport;
    private TerminalsModel selectTerminal;
    /**
     * Index into region_short_name of the current plate prefix, used to preselect it in the region
     * panel.
     */
    private int regionPos;
    /**
     * Date confirmed in the time panel, null until then; timeString holds the matching time text.
     */
    private DateTime dateTime;
    /**
     * Starts as today and follows each date chosen in the date picker. The date picker and the
     * time picker both receive it.
     */
    private DateTime selectDate;
    private String timeString = "";
    private ParkSelectAirportFragment airportFragment;
    private ParkOrderTimeFragment orderTimeFragment;
    private ParkDatePickFragment datePickerFragment;
    /**
     * Open flags for the bottom pickers, checked first by onBackPressed.
     */
    private boolean isDatePickerShown = false;
    private boolean isTimeShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parking_layout);
        setUpToolbar();
        getSupportActionBar().setTitle(getString(R.string.parking_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        airportText = (TextView) findViewById(R.id.airport_view);
        regionText = (TextView) findViewById(R.id.car_region_text);
        carNumEdit = (EditText) findViewById(R.id.car_num_edit);
        timeText = (TextView) findViewById(R.id.time_view);
        flightNumEdit = (EditText) findViewById(R.id.flight_num_edit);
        // Today's date, formatted by DateUtils and parsed into a DateTime, as the first selection.
        selectDate = new DateTime(DateUtils.formatDate(new Date()));

        // 上次用过的车牌，如 "沪A12345"：第一个字是省份简称
        String history = new DBHelper(this).getParkCarNumHistory();
        String[] regions = getResources().getStringArray(R.array.region_short_name);
        regionText.setText(regions[0]);
        // A saved plate is split by matching a region prefix: "沪A12345" puts "沪" in the region
        // text and "A12345" in the edit box. Without a match, the first region stays and the edit
        // box is empty. The loop does not stop at a match, so if several prefixes match, the last
        // one in the array wins.
        if (history.length() > 1) {
            for (int i = 0; i < regions.length; i++) {
                if (history.startsWith(regions[i])) {
                    regionPos = i;
                    regionText.setText(regions[i]);
                    carNumEdit.setText(history.substring(regions[i].length()));
                }
            }
        }
        airportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAirportFragment();
            }
        });
        regionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRegionFragment();
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOrderTimeFragment();
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        parkingViewModel = new ParkingViewModel(this);
        parkingViewModel.observable.subscribe(new Action1<FindOrderDetailResponse>() {
            @Override
            public void call(FindOrderDetailResponse response) {
                // A null response leads to the form, whose cities are loaded; otherwise the
                // progress view takes over with the order's result.
                if (response == null) {
                    getAllCities();
                } else {
                    showProcess(response.resultmodel);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showError(throwable);
            }
        });
        // The loading fragment is tagged with this class name. onStringEvent treats that name,
        // arriving on the bus, as the cue to load the order status.
        addLoadingFragment(R.id.parking_loading_layout, ParkingActivity.class.getName(),
                ContextCompat.getColor(getApplicationContext(), R.color.parking_normal));
    }

    /**
     * 加载页发出本类名时查询当前订单；ParkingProcessFragment 发出的其它字符串是订单状态，显示为标题
     */
    @BusReceiver
    public void onStringEvent(String event) {

        if (event.equals(ParkingActivity.class.getName())) {
            parkingViewModel.loadParkingStatus();
        } else {
            getSupportActionBar().setTitle(event);
        }
    }

    private void getAllCities() {
        ParkBussinessHelper.getAllCitys(new ParkCityRequest()).subscribe(new Action1<ArrayList<CityModel>>() {
            @Override
            public void call(ArrayList<CityModel> cities) {
                // A null list keeps the earlier list, which starts empty; the loading view is
                // removed either way.
                if (cities != null) {
                    cityLists = cities;
                }
                removeLoadingFragment();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showError(throwable);
            }
        });
    }

    private void showError(Throwable throwable) {
        LoadingFragment fragment = findLoadingFragment();
        // Only server errors reach the loading view; other throwables leave it as it is.
        if (fragment != null && throwable instanceof RequestErrorThrowable) {
            RequestErrorThrowable error = (RequestErrorThrowable) throwable;
            fragment.showErrorView(error.getErrorCode(), error.getMessage(), false);
        }
    }

    /**
     * 进行中的订单：待分配代泊员（12、22）时还没有代泊员信息，进度页按 15 分钟倒计时等待接单
     */
    private void showProcess(ResultModel resultModel) {
        int status = resultModel.orderDetail.statusCode;
        ParkingProcessFragment fragment = new ParkingProcessFragment();
        fragment.setViewModel(parkingViewModel);
        fragment.setOrderId(resultModel.orderDetail.orderNumber);
        // While waiting for a valet, the countdown starts before the appointment by an advance.
        // The advance is 15 minutes, or 1 minute when taking the car with immediate pick-up.
        if (status == ParkingViewModel.PARKING_PICK_ALLOT || status == ParkingViewModel.PARKING_TAKE_ALLOT) {
            boolean taking = status == ParkingViewModel.PARKING_TAKE_ALLOT;
            fragment.setTaking(taking);
            String appointment = taking ? resultModel.orderDetail.takeCarAppointment : resultModel.orderDetail.parkedAppointment;
            long advance = taking && resultModel.orderService != null
                    && resultModel.orderService.isUseTakeCarImmediately ? 60 * 1000L : 15 * 60 * 1000L;
            // passed counts the seconds since that start. Example: appointment 10:00, 15-minute
            // advance, now 9:50, so the start is 9:45, passed is 300 and 600 seconds remain.
            // Before the start, passed is negative and min caps the countdown at 900. More than 15
            // minutes after the start, the value goes below zero.
            long passed = (System.currentTimeMillis() - (DateUtils.dateFromString7(appointment).getTime() - advance)) / 1000;
            fragment.setOverTime(Math.min(ALLOT_SECONDS, ALLOT_SECONDS - passed));
        } else {
            // Other statuses get the whole result so the order details can be shown.
            fragment.setData(resultModel);
        }
        // replace drops any earlier progress fragment in the container.
        getFragmentManager().beginTransaction()
                .replace(R.id.parking_process_layout, fragment, ParkingProcessFragment.TAG)
                .commitAllowingStateLoss();
        findViewById(R.id.parking_process_layout).setVisibility(View.VISIBLE);
        removeLoadingFragment();
        // The view model may supply a status tip, which shows as a dialog once the progress view
        // is up.
        String tip = parkingViewModel.getStatusDialogStr();
        if (!StringUtils.isEmpty(tip)) {
            ViewHelper.buildNoTitleTextDialog(this, tip).show();
        }
    }

    private void showAirportFragment() {
        airportFragment = new ParkSelectAirportFragment();
        // The airports come from cityLists as loaded so far. If the panel opens before the city
        // request returns, it gets the empty list.
        airportFragment.setAirportData(cityLists, null, ParkSelectAirportFragment.PARKING);
        airportFragment.setOnConfirmedListener(new ParkSelectAirportFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(AirportModel airportModel, TerminalsModel terminal) {
                selectAirport = airportModel;
                selectTerminal = terminal;
                // The label is the airport name directly followed by the terminal name, with no
                // separator.
                airportText.setText(airportModel.airportName + terminal.terminalName);
                hideFragment(ParkSelectAirportFragment.TAG);
            }
        });
        showFragment(R.id.parking_select_layout, airportFragment, ParkSelectAirportFragment.TAG, R.string.park_select_airport);
    }

    /**
     * 机场列表里点了某个机场，换成这个机场的航站楼列表
     */
    public void showTerminalBuilding(AirportModel airportModel) {
        // Relies on airportFragment from the latest showAirportFragment call.
        airportFragment.addTerminalBuildingLayout(airportModel);
    }

    private void showRegionFragment() {
        ParkCarNumRegionFragment fragment = new ParkCarNumRegionFragment();
        // Preselects the current prefix; confirming updates both the index and the label.
        fragment.setSelectPos(regionPos);
        fragment.setOnConfirmedListener(new ParkCarNumRegionFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(String regionShot, int pos) {
                regionPos = pos;
                regionText.setText(regionShot);
                hideFragment(ParkCarNumRegionFragment.TAG);
            }
        });
        showFragment(R.id.parking_select_layout, fragment, ParkCarNumRegionFragment.TAG, R.string.parking_title);
    }

    private void showOrderTimeFragment() {
        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setType(ParkOrderTimeFragment.PARKING);
        // On reopening, the panel gets the previously confirmed date and time, which are null and
        // empty the first time.
        orderTimeFragment.setData(dateTime, timeString);
        orderTimeFragment.setOnConfirmedListener(new ParkOrderTimeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(DateTime date, String time) {
                dateTime = date;
                timeString = time;
                // The label is the formatted date, a space and the time. checkValue only checks
                // that this text is not empty, and submit sends it as the parking time.
                timeText.setText(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)) + " " + timeString);
                hideFragment(ParkOrderTimeFragment.TAG);
            }
        });
        showFragment(R.id.parking_select_layout, orderTimeFragment, ParkOrderTimeFragment.TAG, R.string.park_order_time);
    }

    /**
     * Panels are added on top of the form instead of replacing it, so removing one reveals the
     * form again. The toolbar title follows the panel.
     */
    private void showFragment(int viewId, Fragment fragment, String tag, int title) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left)
                .add(viewId, fragment, tag)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(title));
    }

    /**
     * Returns false when no panel with that tag is attached, which lets onBackPressed try each
     * panel in turn. A successful removal restores the main title.
     */
    private boolean hideFragment(String tag) {
        Fragment fragment = getFragmentManager().findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_right)
                .remove(fragment)
                .commitAllowingStateLoss();
        getSupportActionBar().setTitle(getString(R.string.parking_title));
        return true;
    }

    /**
     * The start date of the picked range goes to selectDate and to the open time panel, so
     * orderTimeFragment must already exist; the end date is not used.
     */
    public void showDataPicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setOnDateSelectedListener(new ParkDatePickFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                selectDate = fromDate;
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
        // Opens on the last picked date, which is today at first.
        datePickerFragment.setSelectedDate(selectDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.parking_picker_layout, datePickerFragment, "DatePickerFragment")
                .commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    /**
     * Removes the instance held in the field, so showDataPicker must have run first.
     */
    private void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePickerFragment)
                .commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    /**
     * The time list gets the date last picked, and the chosen time goes to the open time panel.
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
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.parking_picker_layout, timeFragment, ParkTimeFragment.TAG)
                .commitAllowingStateLoss();
        isTimeShown = true;
    }

    private void hideTimeSelectFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag(ParkTimeFragment.TAG);
        // Looks the fragment up by tag, so calling this with nothing shown only clears the flag.
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment).commitAllowingStateLoss();
        }
        isTimeShown = false;
    }

    @Override
    public void onBackPressed() {
        // Back closes the top layer first: the date picker, then the time picker, then the time,
        // airport or region panel. The screen itself is left only when none of these is open.
        if (isDatePickerShown) {
            hideDatePicker();
        } else if (isTimeShown) {
            hideTimeSelectFragment();
        } else if (!hideFragment(ParkOrderTimeFragment.TAG) && !hideFragment(ParkSelectAirportFragment.TAG)
                && !hideFragment(ParkCarNumRegionFragment.TAG)) {
            super.onBackPressed();
        }
    }

    private String getCarNumber() {
        // Region prefix plus the typed number, trimmed and upper-cased; e.g. region "沪" and "
        // a12345 " give "沪A12345".
        return regionText.getText().toString() + carNumEdit.getText().toString().trim().toUpperCase();
    }

    /**
     * Checks run in order and only the first problem is reported: the terminal, then at least 6
     * plate characters after trimming, then a chosen time.
     */
    private boolean checkValue() {
        String error = null;
        if (selectTerminal == null) {
            error = getString(R.string.please_select_terminal);
        } else if (carNumEdit.getText().toString().trim().length() < 6) {
            error = getString(R.string.parking_car_num_error);
        } else if (StringUtils.isEmpty(timeText.getText().toString())) {
            error = getString(R.string.please_select_order_time);
        }
        if (error != null) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(error);
            dialog.show(getFragmentManager(), "");
            return false;
        }
        return true;
    }

    private void submit() {
        if (!checkValue()) {
            return;
        }
        final ProgressDialog submitOrderDialog = new ProgressDialog();
        // Not cancelable, so it stays until loadSuccess or loadFailed closes it.
        submitOrderDialog.setCancelable(false);
        submitOrderDialog.setMessage(getString(R.string.submit));
        submitOrderDialog.show(getFragmentManager(), "");
        final ParkCreateOrderRequest request = new ParkCreateOrderRequest();
        request.parkedAirport = selectAirport.airportName;
        request.parkedTerminal = selectTerminal.terminalName;
        request.parkingTime = timeText.getText().toString();
        request.carNumber = getCarNumber();
        request.goFlightNumber = flightNumEdit.getText().toString().trim().toUpperCase();
        ParkBussinessHelper.creatOrder(request).subscribe(new Action1<OrderModel>() {
            @Override
            public void call(final OrderModel orderModel) {
                // The plate is saved for next time only after the order has been created.
                new DBHelper(ParkingActivity.this).insertParkCarNumHistory(request.carNumber);
                submitOrderDialog.loadSuccess(getString(R.string.login_tip_success));
                // The result screen opens only once the success dialog dismisses itself, and this
                // screen then finishes.
                submitOrderDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(ParkingActivity.this, ParkOrderResultActivity.class);
                        intent.putExtra("tag", ParkOrderResultActivity.FROM_INDEX);
                        intent.putExtra("airportText", request.parkedAirport);
                        intent.putExtra("orderNumber", orderModel.orderNumber);
                        // The date goes in the same format as the time label.
                        intent.putExtra("dateTime", DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)));
                        intent.putExtra("timeString", timeString);
                        intent.putExtra("terminalName", request.parkedTerminal);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String tips = getString(R.string.submit_order_failed);
                // Server errors that carry text show their own message; anything else shows the
                // generic failure.
                if (throwable instanceof RequestErrorThrowable && !StringUtils.isEmpty(throwable.getMessage())) {
                    tips = throwable.getMessage();
                }
                submitOrderDialog.loadFailed(tips);
            }
        });
    }
}
