/*
 * Lets the user pick an order date and time and confirm them. The host page type set through
 * setType decides which activity's date picker and time selector a row tap opens. The chosen
 * values come back through setDate and setTime, which also refresh the rows and the summary line,
 * while setData only stores them for a view not yet built. confirm checks both values and only
 * then passes them to the listener.
 */
package com.quarovio.android.epark.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxiaoke.bus.Bus;
import com.quarovio.android.R;
import com.quarovio.android.epark.activity.ParkOrderResultActivity;
import com.quarovio.android.epark.activity.ParkingActivity;
import com.quarovio.android.epark.activity.PickCarActivity;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.user.activity.ParkOrderDetailActivity;
import com.quarovio.android.utils.DateUtils;
import com.quarovio.android.utils.StringUtils;
import com.quarovio.android.widget.BaseFragment;

import hirondelle.date4j.DateTime;

public class ParkOrderTimeFragment extends BaseFragment {
    public static final String TAG = "ParkOrderTimeFragment";
    public static final int PARKING = 1;
    public static final int RESULT = 2;
    public static final int DETAIL = 3;
    public static final int PICK = 4;
    @Bind(R.id.order_date_text)
    TextView orderDateText;
    @Bind(R.id.order_time_text)
    TextView orderTimeText;
    @Bind(R.id.has_select_time)
    TextView hasSelestTimeText;

    /**
     * An empty string means no time has been chosen; initTime and checkValue both treat it as
     * unset.
     */
    String timeString = "";
    DateTime dateTime;
    OnConfirmedListener mOnConfirmedListener;
    /**
     * Holds one of the page constants above; the default 0 matches none of them, so the date and
     * time rows do nothing until setType is called.
     */
    int fromPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.park_order_time_layout, container, false);
        ButterKnife.bind(this, view);
        // A date stored through setData before the view existed is shown here.
        if (dateTime != null)
            orderDateText.setText(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)));
        orderTimeText.setText(timeString);
        initTime();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bus.getDefault().register(this);
    }

    @OnClick(R.id.select_date_layout)
    void selectDate() {
        // Each branch casts the host to the activity that matches the page type, so the type must
        // match the real host or the cast fails; the constants are distinct, so at most one branch
        // runs.
        if (fromPage == RESULT) {
            ((ParkOrderResultActivity) getActivity()).showDataPicker();
        }
        if (fromPage == PARKING) {
            ((ParkingActivity) getActivity()).showDataPicker();
        }
        if (fromPage == PICK) {
            ((PickCarActivity) getActivity()).showDataPicker();
        }
        if (fromPage == DETAIL) {
            ((ParkOrderDetailActivity) getActivity()).showDataPicker();
        }
    }

    @OnClick(R.id.select_time_layout)
    void selectTime() {

        if (fromPage == RESULT) {
            ((ParkOrderResultActivity) getActivity()).showTimeSelectFragment();
        }
        if (fromPage == PARKING) {
            ((ParkingActivity) getActivity()).showTimeSelectFragment();
        }
        if (fromPage == PICK) {
            ((PickCarActivity) getActivity()).showTimeSelectFragment();
        }
        if (fromPage == DETAIL) {
            ((ParkOrderDetailActivity) getActivity()).showTimeSelectFragment();
        }
    }

    @OnClick(R.id.confirm_btn)
    void confirm() {
        if (checkValue()) {
            if (mOnConfirmedListener != null) {
                mOnConfirmedListener.onConfirmed(dateTime, timeString);
            }
        }
    }

    public void initTime() {
        // The summary line is written only when both a date and a time are present; otherwise it
        // keeps its current text.
        if (dateTime != null && !"".equals(timeString)) {
            hasSelestTimeText.setText(String.format(getString(R.string.park_selected_time), DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)), timeString));
        }
    }

    /**
     * Writes to the bound views, so it may only be called after onCreateView.
     */
    public void setDate(DateTime dateTime) {
        this.dateTime = dateTime;
        orderDateText.setText(DateUtils.getDateFromLong3(DateUtils.disposeDate(dateTime)));
        initTime();
    }

    public void setTime(String time) {
        this.timeString = time;
        orderTimeText.setText(timeString);
        initTime();
    }

    /**
     * Stores values without touching any view; onCreateView shows them once the view is built.
     */
    public void setData(DateTime dateTime, String time) {
        this.dateTime = dateTime;
        this.timeString = time;
    }

    public void setType(int type) {
        fromPage = type;
    }

    /**
     * The date is checked before the time, so with both missing only the date message appears;
     * false is returned whenever a dialog was shown.
     */
    private boolean checkValue() {
        if (dateTime == null) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.park_select_date));
            dialog.show(getFragmentManager(), "");
        } else if (StringUtils.isEmpty(timeString)) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.park_select_time));
            dialog.show(getFragmentManager(), "");
        } else {
            return true;
        }
        return false;
    }

    public void setOnConfirmedListener(OnConfirmedListener onConfirmedListener) {
        this.mOnConfirmedListener = onConfirmedListener;
    }

    public interface OnConfirmedListener {
        void onConfirmed(DateTime dateTime, String timeString);
    }
}
