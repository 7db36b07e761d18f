/*
 * Shows a single-date calendar sheet over a dimmed backdrop and reports the chosen day to a
 * listener. setSelectedDate must run before the view is created, because onViewCreated reads
 * fromDate to preselect a day. onViewCreated then sets the month count that the calendar reads
 * back through geMonthCount, caps the range at 365 days ahead and, from hour 22 on, moves the
 * earliest selectable day to tomorrow. Day taps arrive through onDayOfMonthSelected and are
 * forwarded with a null end date, while a touch above the content hides the sheet and notifies the
 * outside-click listener.
 */
package com.quarovio.android.epark.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.widget.calendarlist.DatePickerController;
import com.quarovio.android.widget.calendarlist.DayPickerView;

import hirondelle.date4j.DateTime;

import java.util.Date;

public class ParkDatePickFragment extends Fragment implements DatePickerController, View.OnClickListener,
        View.OnTouchListener {
    public static final String TAG = "ParkDatePickFragment";
    public static final int SELECT_ORDER_TIME = 1;
    View contentView;
    View doneBtn;
    TextView title;
    int count;
    private DateTime fromDate;
    RelativeLayout backgroundView;
    private OnClickOutsideListener onClickOutSideListener;
    private DayPickerView mDayPickerView;
    private OnDateSelectedListener onDateSelectedListener;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch above the content area dismisses the picker
        if (motionEvent.getY() < contentView.getTop()) {
            // Hides rather than removes the fragment, so its fields survive until it is shown
            // again; commitAllowingStateLoss lets this run even after the activity state has been
            // saved.
            getActivity().getFragmentManager().beginTransaction().setCustomAnimations(0, R.animator.slide_out_bottom).hide(this).commitAllowingStateLoss();
            if (onClickOutSideListener != null) {
                onClickOutSideListener.onClickOutside();
            }
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker_layout, container, false);
        contentView = view.findViewById(R.id.contentView);
        backgroundView = (RelativeLayout) view.findViewById(R.id.backgroundView);
        // ARGB value: black with an alpha of 0x33, so the screen behind shows through.
        backgroundView.setBackgroundColor(0x33000000);
        view.setOnTouchListener(this);
        mDayPickerView = (DayPickerView) view.findViewById(R.id.pickerView);
        title = (TextView) view.findViewById(R.id.title);
        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title.setText(getString(R.string.date_select));

        DateTime currentDate = DateUtils.getCurrentDate();
        DateTime minDate = DateUtils.getCurrentDate();
        DateTime maxDate = currentDate.plusDays(365);

        // A window of 365 days ends in the starting month and so spans 13 calendar months, unless
        // a 29 February takes it into the month before, in which case 12 are shown.
        if (currentDate.getMonth().equals(maxDate.getMonth())) {
            count = 13;
        } else {
            count = 12;
        }

        String processTime = DateUtils.getProcessTime();
        // Takes the first space and the two characters after it, then trims, so a time part such
        // as " 22:15" gives "22"; this relies on a two-digit hour directly after the first space.
        String hour = processTime.substring(processTime.indexOf(" "), processTime.indexOf(" ") + 3).trim();
        mDayPickerView.setType(1);
        mDayPickerView.setmController(this);
        refreshData();
        mDayPickerView.setSelectType(1);
        mDayPickerView.setMaxDate(maxDate);
        // From hour 22 on, today can no longer be picked: the minimum becomes tomorrow, and a
        // preset date is kept only if it is already later than today, otherwise tomorrow is
        // preselected.
        if (minDate.lteq(DateUtils.getCurrentDate()) && Integer.valueOf(hour) >= 22) {
            minDate = DateUtils.getCurrentDate().plusDays(1);
            mDayPickerView.setMinDate(minDate);
            if (fromDate.gt(DateUtils.getCurrentDate())) {
                mDayPickerView.setSelectedDate(fromDate, null);
            } else {
                mDayPickerView.setSelectedDate(minDate, null);
            }
        } else {
            // Before hour 22 no minimum is set here and the preset date is selected as is.
            mDayPickerView.setSelectedDate(fromDate, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the calendar's current begin and last dates, whereas day taps send null as the
        // last date.
        if (mDayPickerView != null && onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(mDayPickerView.getBeginDate(), mDayPickerView.getLastDate());
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    public void refreshData() {
        if (doneBtn != null) {
            doneBtn.setVisibility(View.GONE);
        }
        if (mDayPickerView != null) {
            mDayPickerView.setSingleChoice(true);
        }
    }

    /**
     * lastDate is not used; a null begin falls back to today, formatted with DateUtils.formatDate
     * and parsed into a DateTime.
     */
    public void setSelectedDate(DateTime beginDate, DateTime lastDate) {
        if (beginDate == null) {
            fromDate = new DateTime(DateUtils.formatDate(new Date()));
        } else {
            this.fromDate = beginDate;
        }
    }

    /**
     * Zero until onViewCreated has computed the span.
     */
    @Override
    public int geMonthCount() {
        return count;
    }

    @Override
    public void onDayOfMonthSelected(DateTime beginDate, DateTime lastDate) {
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(beginDate, null);
        }
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    public interface OnDateSelectedListener {
        void onDateSelected(DateTime beginDate, DateTime lastDate);
    }
}
