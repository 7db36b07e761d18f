/*
 * Shows the outcome of a parking or pick-up order and lets the user change its time, cancel it or
 * request the car at once. onCreate reads the entry mode, order date and time from the launching
 * intent, then initView picks the title and buttons by mode and initTime renders the times.
 * Changing the time stacks an order-time fragment, with optional date and time picker fragments
 * above it; the fields dateTime, timeString and selectDate carry the choice between them, and two
 * visibility flags let onBackPressed close the topmost layer first. Each server call runs behind a
 * non-cancellable progress dialog and acts when that dialog auto-dismisses.
 */
package com.quarovio.android.epark.activity;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.R;
import com.quarovio.android.business.epark.CancelOrderRequest;
import com.quarovio.android.business.epark.CancelOrderResponse;
import com.quarovio.android.business.epark.ModifyParkingTimeRequest;
import com.quarovio.android.business.epark.ModifyParkingTimeResponse;
import com.quarovio.android.business.epark.ModifyTakingTimeRequest;
import com.quarovio.android.business.epark.ModifyTakingTimeResponse;
import com.quarovio.android.business.epark.TakingCaiImmediatelyRequest;
import com.quarovio.android.business.epark.TakingCaiImmediatelyResponse;
import com.quarovio.android.epark.fragment.ParkDatePickFragment;
import com.quarovio.android.epark.fragment.ParkOrderTimeFragment;
import com.quarovio.android.epark.fragment.ParkTimeFragment;
import com.quarovio.android.epark.helper.ParkBussinessHelper;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.fragment.ProgressDialog;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.rx.RequestErrorThrowable;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.PaperButton;

import hirondelle.date4j.DateTime;

import java.util.Date;

import rx.functions.Action1;

/**
 * Reads the intent extras tag, dateTime, timeString and orderNumber, plus terminalName for pick-up
 * and airportText for the index title; orderNumber and terminalName are checked only before the
 * pick-up request.
 */
public class ParkOrderResultActivity extends BaseActivity {

    /**
     * Entry modes stored in TAG: FROM_PICK switches the screen and the time change to pick-up,
     * FROM_INDEX shows the airport title, and any other value, FROM_PARKING included, gets the
     * plain parking-success title.
     */
    public static final int FROM_INDEX = 0;
    public static final int FROM_PARKING = 1;
    public static final int FROM_PICK = 2;
    @Bind(R.id.time_view)
    TextView parkingTimeText;
    @Bind(R.id.allot_park_time)
    TextView allotParkTime;
    @Bind(R.id.success_title)
    TextView successTitle;
    @Bind(R.id.cancel_order_btn)
    PaperButton cancelBtn;
    @Bind(R.id.pick_car_now_btn)
    PaperButton pickNowBtn;
    @Bind(R.id.phone_layout)
    LinearLayout phoneLayout;
    /**
     * Created anew by addDatePicker on each showDataPicker call; hideDatePicker dereferences it,
     * so a hide must follow a show.
     */
    private ParkDatePickFragment datePickerFragment;
    /**
     * Date the pickers start from; seeded with today in onCreate and replaced when the user picks
     * a date.
     */
    private DateTime selectDate;
    /**
     * These flags mark which picker overlay is open so onBackPressed can close it before the
     * fragment beneath it.
     */
    private boolean isDatePickerShown = false;
    private boolean isTimeShown = false;
    /**
     * Set by addOrderTimeFragment; both picker callbacks write into it, so they rely on that
     * fragment having been added first.
     */
    private ParkOrderTimeFragment orderTimeFragment;
    /**
     * Current order date and time of day; a change reaches the server through the text of
     * parkingTimeText and, on success, re-renders the times.
     */
    private DateTime dateTime;
    private String timeString = "";
    /**
     * Snapshot taken just before a confirmed change and restored by the failure handlers, so a
     * rejected change leaves the screen as it was.
     */
    private DateTime previousDateTime;
    private String previousTimeString = "";
    private CharSequence previousTimeText = "";
    /**
     * Entry mode, one of the FROM_ constants, read once in onCreate and fixed for the life of the
     * screen.
     */
    int TAG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_order_result_layout);
        // Binding must follow setContentView, because the binder looks the views up in the
        // inflated layout and fails on any that is missing.
        ButterKnife.bind(this);
        setUpToolbar();
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.color.parking_normal));
        // Today's date, formatted by DateUtils and parsed back, seeds the pickers.
        selectDate = new DateTime(DateUtils.formatDate(new Date()));
        // A missing tag extra falls back to FROM_INDEX.
        TAG = getIntent().getIntExtra("tag", FROM_INDEX);
        dateTime = new DateTime(getIntent().getStringExtra("dateTime"));
        timeString = getIntent().getStringExtra("timeString");
        // 没有客服电话时隐藏电话栏
        if (PreferencesKeeper.getTMCMobile(getApplicationContext()).equals("")) {
            phoneLayout.setVisibility(View.GONE);
        }

        initView();
        // Concatenation with an empty string turns dateTime into text, which initTime joins with
        // timeString before parsing.
        initTime("" + dateTime, timeString);
    }

    @OnClick(R.id.select_time_layout)
    public void toChangeTime() {
        addOrderTimeFragment();
    }

    @OnClick(R.id.cancel_order_btn)
    public void cancelPark() {
        showBackConfirmDialog();
    }

    @OnClick(R.id.pick_car_now_btn)
    public void pickCar() {
        showConfirmDialog();
    }

    /**
     * Closes one layer per press, topmost first: date picker, then time picker, then the
     * order-time fragment if it is still attached, and only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (isDatePickerShown) {
            hideDatePicker();
        } else if (isTimeShown) {
            hideTimeSelectFragment();
        } else {
            Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
            if (fragment != null && fragment.isAdded()) {
                hideOrderTimeFragment();
            } else {
                super.onBackPressed();
            }
        }
    }

    /*
    * 初始化主标题信息
    * */
    private void initView() {
        // Pick-up mode offers only the pick-now button and a red title; every other mode offers
        // only the cancel button.
        if (TAG == FROM_PICK) {
            successTitle.setText(getResources().getString(R.string.pick_order_success));
            successTitle.setTextColor(getResources().getColor(R.color.red));
            cancelBtn.setVisibility(View.GONE);
            pickNowBtn.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            pickNowBtn.setVisibility(View.GONE);
            if (TAG == FROM_INDEX) {
                // The airport name from the airportText extra is substituted into the format
                // string, shown in dark gray at size 18.
                successTitle.setText(String.format(getString(R.string.park_booking_airport),
                        getIntent().getStringExtra("airportText")));
                successTitle.setTextColor(getResources().getColor(R.color.dark_gray));
                successTitle.setTextSize(18);
            } else {
                successTitle.setText(getResources().getString(R.string.park_order_success));
                successTitle.setTextColor(getResources().getColor(R.color.parking_normal));
            }
        }
    }

    /*
    * 加载时间信息
    * */
    private void initTime(String parkingDate, String parkingTime) {
        Date parkDate = DateUtils.dateFromString7(parkingDate + " " + parkingTime);
        // The allot time is the parking time minus 15 * 60 * 1000 = 900000 ms, so a 10:30 parking
        // time shows 10:15.
        Date date = new Date(parkDate.getTime() - 15 * 60 * 1000);
        String sss = DateUtils.formatDateWithTime7(date);
        SpannableStringBuilder timeStyle = new SpannableStringBuilder(String.format(getString(R.string.park_booking_allot_time), sss));
        // Red colour and 16dp size cover indices 3 to 3 + sss.length(), so the formatted time must
        // begin at index 3 of the park_booking_allot_time string; for a 16-character sss the spans
        // cover 3 to 19, and changing that string's prefix shifts the highlight.
        timeStyle.setSpan(new ForegroundColorSpan(Color.RED),
                3, 3 + sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        timeStyle.setSpan(new AbsoluteSizeSpan(16, true), 3, 3 + sss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allotParkTime.setText(timeStyle);
        // The parking time itself is shown separately, without the offset.
        parkingTimeText.setText(DateUtils.shortDate2(parkDate));
    }

    /*
    * 添加修改订单时间
    * */
    private void addOrderTimeFragment() {
        // A new fragment is built on each tap and preloaded with the current date and time.
        orderTimeFragment = new ParkOrderTimeFragment();
        orderTimeFragment.setType(2);
        orderTimeFragment.setData(dateTime, timeString);
        orderTimeFragment.setOnConfirmedListener(new ParkOrderTimeFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed(DateTime date, String time) {
                // Previous values are saved before being overwritten; swapping these steps would
                // make a failure rollback restore the new values instead.
                previousDateTime = dateTime;
                previousTimeString = timeString;
                previousTimeText = parkingTimeText.getText();
                dateTime = date;
                timeString = time;
                // The request methods read the new time back from this text, so it must be set
                // before modifyTakingTime or changOrderTime runs.
                parkingTimeText.setText(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)) + " " + timeString);
                final ProgressDialog dialog = new ProgressDialog();
                dialog.setCancelable(false);
                dialog.setMessage(getResources().getString(R.string.change_order_time));
                dialog.show(getFragmentManager(), "");
                // Pick-up orders change the taking time; all other modes change the parking time.
                if (TAG == FROM_PICK) {
                    modifyTakingTime(dialog);
                } else {
                    changOrderTime(dialog);
                }
            }
        });
        // The transaction is added to the back stack; hideOrderTimeFragment removes the fragment
        // and pops that entry.
        getFragmentManager().
                beginTransaction().
                setCustomAnimations(R.animator.slide_in_right, 0, 0, R.animator.slide_out_left).
                add(R.id.date_and_time_result, orderTimeFragment, "ParkOrderTimeFragment").
                addToBackStack(null).
                commitAllowingStateLoss();
        // The toolbar title changes while the fragment is up; hideOrderTimeFragment restores it.
        getSupportActionBar().setTitle(getResources().getString(R.string.park_order_time));
    }

    /**
     * Removes the fragment with a slide-out and pops the back-stack entry added with it; the title
     * is restored even when no fragment is found.
     */
    private void hideOrderTimeFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkOrderTimeFragment");
        if (fragment != null) {
            getFragmentManager().
                    beginTransaction().
                    setCustomAnimations(0, R.animator.slide_out_right).
                    remove(fragment).
                    commitAllowingStateLoss();
            getFragmentManager().popBackStack();
        }
        getSupportActionBar().setTitle(getResources().getString(R.string.park_result_success_title));
    }

    /**
     * The picker is added hidden so showDataPicker can reveal it in a separate transaction with
     * its slide-in animation.
     */
    private void addDatePicker() {
        datePickerFragment = new ParkDatePickFragment();
        datePickerFragment.setOnDateSelectedListener(new ParkDatePickFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                // A picked date replaces selectDate and clears the order-time fragment's time, so
                // a time must be picked again for the new date.
                selectDate = fromDate;
                orderTimeFragment.setDate(selectDate);
                orderTimeFragment.setTime("");
                hideDatePicker();
            }
        });
        datePickerFragment.setOnClickOutSideListener(new ParkDatePickFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        getFragmentManager().
                beginTransaction().
                add(R.id.date_picker_layout_result, datePickerFragment, "DatePickerFragment").
                hide(datePickerFragment).
                commitAllowingStateLoss();
    }

    public void showDataPicker() {
        addDatePicker();
        // Preselects selectDate before the picker becomes visible.
        datePickerFragment.setSelectedDate(selectDate, null);
        getFragmentManager().
                beginTransaction().
                setCustomAnimations(R.animator.slide_in_bottom, 0).
                show(datePickerFragment).
                commitAllowingStateLoss();
        isDatePickerShown = true;
    }

    public void hideDatePicker() {
        // Resetting to selectDate means the next show starts from the last confirmed date rather
        // than an unconfirmed tap.
        datePickerFragment.setSelectedDate(selectDate, null);
        getFragmentManager().
                beginTransaction().
                setCustomAnimations(0, R.animator.slide_out_bottom).
                hide(datePickerFragment).
                commitAllowingStateLoss();
        isDatePickerShown = false;
    }

    /**
     * Each call adds a new ParkTimeFragment for selectDate, first hidden and then shown in a
     * second transaction so the slide-in animation plays.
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
            public void onDateSelected(String timeText) {
                // The picked time goes to the order-time fragment; timeString itself changes only
                // when that fragment confirms.
                orderTimeFragment.setTime(timeText);
                hideTimeSelectFragment();
            }
        });
        getFragmentManager().
                beginTransaction().
                setCustomAnimations(R.animator.slide_in_top, 0, 0, R.animator.slide_out_top).
                add(R.id.time_picker_layout_result, timeFragment, "ParkTimeFragment").
                hide(timeFragment).
                commitAllowingStateLoss();

        getFragmentManager().
                beginTransaction().
                setCustomAnimations(R.animator.slide_in_bottom, 0).
                show(timeFragment).
                commitAllowingStateLoss();
        isTimeShown = true;
    }

    /**
     * Looks the picker up by tag; the flag is cleared even when no fragment is found, so
     * onBackPressed moves on to the next layer.
     */
    public void hideTimeSelectFragment() {
        Fragment fragment = getFragmentManager().findFragmentByTag("ParkTimeFragment");
        if (fragment != null) {
            getFragmentManager().
                    beginTransaction().
                    setCustomAnimations(0, R.animator.slide_out_bottom).
                    remove(fragment).
                    commitAllowingStateLoss();
        }
        isTimeShown = false;
    }

    /**
     * Only the positive button starts the cancel request, behind a non-cancellable progress
     * dialog.
     */
    private void showBackConfirmDialog() {
        MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(this,
                getResources().getString(R.string.confirm_cancel_park_order),
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        dialog.dismiss();
                        final ProgressDialog dialog1 = new ProgressDialog();
                        dialog1.setCancelable(false);
                        dialog1.setMessage(getResources().getString(R.string.cancel_park_order));
                        dialog1.show(getFragmentManager(), "");
                        cancelOrder(dialog1);
                    }
                });
        dialog.show();
    }

    /*
    * 显示取车提示
    * */
    private void showConfirmDialog() {
        MaterialDialog dialog = ViewHelper.buildNoTitleTextDialog(this,
                getResources().getString(R.string.confirm_pick_now),
                new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        dialog.dismiss();
                        // checkValue shows its own error dialog when a value is missing, so no
                        // request is made in that case.
                        if (checkValue()) {
                            final ProgressDialog progressDialog = new ProgressDialog();
                            progressDialog.setCancelable(false);
                            progressDialog.setMessage(getString(R.string.submit));
                            progressDialog.show(getFragmentManager(), "");
                            pickCarOrderNow(progressDialog);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Sends orderNumber and terminalName taken straight from the intent extras.
     */
    private void pickCarOrderNow(final ProgressDialog dialog) {
        TakingCaiImmediatelyRequest request = new TakingCaiImmediatelyRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.terminalName = getIntent().getStringExtra("terminalName");
        ParkBussinessHelper.getTakeCarNoW(request).subscribe(new Action1<TakingCaiImmediatelyResponse>() {
            @Override
            public void call(TakingCaiImmediatelyResponse response) {
                dialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                // Navigation waits for the success dialog to auto-dismiss, so the message is shown
                // before ParkingActivity starts and this screen finishes.
                dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Intent intent = new Intent(ParkOrderResultActivity.this, ParkingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Only a RequestErrorThrowable supplies text: its own message, or
                // submit_order_failed when that is empty; other throwables pass the initial value
                // to loadFailed.
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (StringUtils.isEmpty(error.getMessage())) {
                        errMsg = getString(R.string.submit_order_failed);
                    } else {
                        errMsg = error.getMessage();
                    }
                }
                dialog.loadFailed(errMsg);
            }
        });
    }

    /*
    * 取消订单
    * */
    private void cancelOrder(final ProgressDialog isDialog) {
        // Cancels by order number alone; after success the dialog's auto-dismiss opens
        // IndexActivity.
        CancelOrderRequest request = new CancelOrderRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        ParkBussinessHelper.getCancelOrder(request).subscribe(new Action1<CancelOrderResponse>() {
            @Override
            public void call(CancelOrderResponse response) {
                isDialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                isDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // As in the pick-up flow, this screen is finished after a cancel.
                        Intent intent = new Intent(ParkOrderResultActivity.this, IndexActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Falls back to cancel_order_failed when the server message is empty.
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (StringUtils.isEmpty(error.getMessage())) {
                        errMsg = getString(R.string.cancel_order_failed);
                    } else {
                        errMsg = error.getMessage();
                    }
                }
                isDialog.loadFailed(errMsg);
            }
        });
    }

    /*
    * 修改订单时间
    * */
    private void changOrderTime(final ProgressDialog isDialog) {
        // Sends the order number and the displayed time text, which onConfirmed has already set to
        // the new date and time.
        ModifyParkingTimeRequest modifyParkingTimeRequest = new ModifyParkingTimeRequest();
        modifyParkingTimeRequest.orderNumber = getIntent().getStringExtra("orderNumber");
        modifyParkingTimeRequest.parkingTime = parkingTimeText.getText().toString();
        ParkBussinessHelper.getModifyParkingTime(modifyParkingTimeRequest).subscribe(new Action1<ModifyParkingTimeResponse>() {
            @Override
            public void call(ModifyParkingTimeResponse response) {
                isDialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                isDialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // dateTime is formatted back to a date string so initTime can rebuild both
                        // times, then the order-time fragment is closed.
                        initTime(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)), timeString);
                        hideOrderTimeFragment();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (StringUtils.isEmpty(error.getMessage())) {
                        errMsg = getResources().getString(R.string.modify_time_failed);
                    } else {
                        errMsg = error.getMessage();
                    }
                }
                // Rolls back the values saved in onConfirmed, displayed text included, before
                // reporting the error; the order-time fragment stays open for another try.
                dateTime = previousDateTime;
                timeString = previousTimeString;
                parkingTimeText.setText(previousTimeText);
                isDialog.loadFailed(errMsg);
            }
        });
    }

    /*
    * 修改取车时间
    * */
    private void modifyTakingTime(final ProgressDialog dialog) {
        // Mirrors changOrderTime for pick-up orders, sending the displayed text as takingCarTime.
        ModifyTakingTimeRequest request = new ModifyTakingTimeRequest();
        request.orderNumber = getIntent().getStringExtra("orderNumber");
        request.takingCarTime = parkingTimeText.getText().toString();
        ParkBussinessHelper.getModifyTakingTime(request).subscribe(new Action1<ModifyTakingTimeResponse>() {
            @Override
            public void call(ModifyTakingTimeResponse response) {
                dialog.loadSuccess(getResources().getString(R.string.login_tip_success));
                dialog.setOnAutoDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        initTime(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)), timeString);
                        hideOrderTimeFragment();
                    }
                });
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                String errMsg = "";
                if (throwable instanceof RequestErrorThrowable) {
                    RequestErrorThrowable error = (RequestErrorThrowable) throwable;
                    if (StringUtils.isEmpty(error.getMessage())) {
                        errMsg = getResources().getString(R.string.modify_time_failed);
                    } else {
                        errMsg = error.getMessage();
                    }
                }
                // Same rollback as in changOrderTime, restoring the values saved before the
                // change.
                dateTime = previousDateTime;
                timeString = previousTimeString;
                parkingTimeText.setText(previousTimeText);
                dialog.loadFailed(errMsg);
            }
        });
    }

    /*
  * 校验订单号、航站楼数据
  * */
    private boolean checkValue() {
        // The order number is checked before the terminal, so only the first missing value is
        // reported; the result is true only when both are non-empty.
        boolean res = false;
        //订单号
        if (StringUtils.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getResources().getString(R.string.order_num_null));
            errorInfoDialog.show(getFragmentManager(), "");
            //航站楼
        } else if (StringUtils.isEmpty(getIntent().getStringExtra("terminalName"))) {
            ErrorInfoDialog errorInfoDialog = new ErrorInfoDialog();
            errorInfoDialog.setErrorText(getResources().getString(R.string.terminal_null));
            errorInfoDialog.show(getFragmentManager(), "");
        } else {
            res = true;
        }
        return res;
    }

    /**
     * Confirms before dialing; ACTION_DIAL opens the dialer with the stored number filled in and
     * does not place the call itself.
     */
    public void customer_service_click(View view) {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getApplicationContext())));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }

}
