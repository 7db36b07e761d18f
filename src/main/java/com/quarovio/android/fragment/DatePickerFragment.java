/*
 * Shows a calendar panel for picking one date or a date range between minDate and maxDate, and
 * reports the choice through OnDateSelectedListener. Callers set it up through the setters before
 * it is shown; onViewCreated then fills missing bounds and pushes every setting into the
 * DayPickerView. The picker calls onDayOfMonthSelected on every tap, which reports at once only in
 * single-choice mode, while range mode waits for the done button. geMonthCount tells the picker
 * how many months to draw.
 */
package com.quarovio.android.fragment;

import android.app.Fragment;
import android.os.Bundle;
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

/**
 * Bottom calendar for booking dates, from minDate (today by default) to maxDate (a year ahead
 * by default). In single-choice mode a tap picks the date; otherwise the done button reports the
 * chosen range once both days are picked. A touch above the calendar counts as a click outside.
 */
public class DatePickerFragment extends Fragment implements DatePickerController, View.OnClickListener,
        View.OnTouchListener {

    public interface OnDateSelectedListener {
        void onDateSelected(DateTime beginDate, DateTime lastDate);
    }

    public interface OnClickOutsideListener {
        void onClickOutside();
    }

    private View contentView;
    private View doneBtn;
    private DayPickerView mDayPickerView;
    /**
     * Passed unchanged to DayPickerView.setSelectType; 1 unless set.
     */
    private int selectType = 1;
    private boolean singleChoice;
    private boolean isBackDate;
    private DateTime beginDate;
    private DateTime lastDate;
    private DateTime minDate;
    private DateTime maxDate;
    private OnDateSelectedListener onDateSelectedListener;
    private OnClickOutsideListener onClickOutSideListener;

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    /**
     * Before the view exists, only the flag is kept. onViewCreated calls this again, and then the
     * done button and picker take it up.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
        if (doneBtn != null) {
            doneBtn.setVisibility(singleChoice ? View.GONE : View.VISIBLE);
            mDayPickerView.setSingleChoice(singleChoice);
        }
    }

    public void setBackDate(boolean isBackDate) {
        this.isBackDate = isBackDate;
    }

    public void setMinDate(DateTime minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(DateTime maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * Stored for onViewCreated, or applied at once if the picker already exists.
     */
    public void setSelectedDate(DateTime beginDate, DateTime lastDate) {
        this.beginDate = beginDate;
        this.lastDate = lastDate;
        if (mDayPickerView != null) {
            mDayPickerView.setSelectedDate(beginDate, lastDate);
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void setOnClickOutSideListener(OnClickOutsideListener onClickOutSideListener) {
        this.onClickOutSideListener = onClickOutSideListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker_layout, container, false);
        contentView = view.findViewById(R.id.contentView);
        ((RelativeLayout) view.findViewById(R.id.backgroundView)).setBackgroundColor(0x33000000);
        // The touch listener on the whole layout feeds onTouch, which tells a touch above the
        // calendar panel from one on it.
        view.setOnTouchListener(this);
        mDayPickerView = (DayPickerView) view.findViewById(R.id.pickerView);
        ((TextView) view.findViewById(R.id.title)).setText(isBackDate ? R.string.back_trip : R.string.date_select);
        doneBtn = view.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Defaults apply only when the caller set no bound: today as the first day, and 365 days
        // on as the last.
        if (minDate == null) {
            minDate = DateUtils.getCurrentDate();
        }
        if (maxDate == null) {
            maxDate = DateUtils.getCurrentDate().plusDays(365);
        }
        mDayPickerView.setType(1);
        mDayPickerView.setmController(this);
        mDayPickerView.setSelectType(selectType);
        mDayPickerView.setMinDate(minDate);
        mDayPickerView.setMaxDate(maxDate);
        // Runs now that doneBtn and mDayPickerView exist, so a single-choice setting given before
        // creation takes effect.
        setSingleChoice(singleChoice);
        mDayPickerView.setSelectedDate(beginDate, lastDate);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Compares the touch's y in the root view with the panel's top edge. This runs for every
        // event of a gesture, so the listener can be called several times, and returning false
        // leaves the event unconsumed.
        if (motionEvent.getY() < contentView.getTop() && onClickOutSideListener != null) {
            onClickOutSideListener.onClickOutside();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // In range mode nothing happens until the picker holds both a begin date and a last date.
        if (onDateSelectedListener != null && mDayPickerView.getBeginDate() != null && mDayPickerView.getLastDate() != null) {
            onDateSelectedListener.onDateSelected(mDayPickerView.getBeginDate(), mDayPickerView.getLastDate());
        }
    }

    /**
     * Months from today's month to maxDate's, both included.
     */
    @Override
    public int geMonthCount() {
        DateTime today = DateUtils.getCurrentDate();
        // Example: today in November and maxDate in the following October gives 1*12 + 10 - 11 + 1
        // = 12 months.
        return (maxDate.getYear() - today.getYear()) * 12 + maxDate.getMonth() - today.getMonth() + 1;
    }

    @Override
    public void onDayOfMonthSelected(DateTime beginDate, DateTime lastDate) {
        // In range mode a tap only updates the picker, and the done button reports. In single mode
        // the tap reports at once with a null lastDate.
        if (singleChoice && onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(beginDate, null);
        }
    }
}
