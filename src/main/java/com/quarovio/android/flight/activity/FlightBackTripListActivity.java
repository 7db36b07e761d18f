/*
 * Return-leg variant of the flight list screen. init marks both the activity and its view model as
 * the back trip and finds the picker container. showDatePicker builds a new date picker fragment,
 * adds it hidden, then shows it starting from the departure date; isDatePickerShown then makes a
 * back press or a touch above the container hide it instead of acting normally. Picking a date
 * stores it as backDate, refreshes the title and date strip, and swaps the loading fragment in the
 * list.
 */
package com.quarovio.android.flight.activity;

import android.view.MotionEvent;
import android.view.View;

import com.quarovio.android.R;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

public class FlightBackTripListActivity extends FlightListActivity {
    public static final String TAG = "FlightListActivity";

    private DatePickerFragment datePicker;
    private View datePickerContainer;
    private boolean isDatePickerShown = false;


    @Override
    protected void init() {
        isBackTrip = true;
        mViewModel.isBackTrip = true;
        setListTitle();
        invalidateOptionsMenu();
        // dispatchTouchEvent reads this view's top while the picker is shown, so it must be found
        // here.
        datePickerContainer = findViewById(R.id.date_picker_layout);
    }

    @Override
    public void onBackPressed() {
        if (isDatePickerShown) {
            hideDatePicker();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // a touch above the picker closes it
        if (isDatePickerShown && ev.getY() < datePickerContainer.getTop()) {
            hideDatePicker();
            // Returning true consumes the touch so nothing below reacts to it.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void addDatePicker() {
        // A new fragment is created on every call, configured for a single return date before
        // being added.
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(1);
        datePicker.setSingleChoice(true);
        datePicker.setBackDate(true);
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime fromDate, DateTime toDate) {
                mViewModel.conditionsModel.backDate = fromDate;
                hideDatePicker();
                setListTitle();
                // return date within 0..14 days of the start date stays in the current date strip
                if (((int) ((DateUtils.disposeDate(mViewModel.conditionsModel.backDate) - DateUtils.disposeDate(mViewModel.startDate)) / (24 * 60 * 60 * 1000)) <= 14) && ((int) ((DateUtils.disposeDate(mViewModel.conditionsModel.backDate) - DateUtils.disposeDate(mViewModel.startDate)) / (24 * 60 * 60 * 1000))) >= 0) {
                    mViewModel.districtDate = fromDate;
                    addDateLayout(mViewModel.scopeDate);
                } else {
                    mViewModel.districtDate = null;
                    mViewModel.scopeDate = fromDate;
                    addDateLayout(fromDate);
                }
                // Hides the date space, then removes and re-adds the loading fragment so the list
                // reflects the new return date.
                mDateSpace.setVisibility(View.GONE);
                removeLoadingFragmentByListFragment();
                addLodingFragmentByListFragment();
            }
        });
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        // Added hidden so showDatePicker can reveal it; commitAllowingStateLoss avoids the
        // IllegalStateException a plain commit throws after the activity state is saved.
        getFragmentManager().beginTransaction().add(R.id.date_picker_layout, datePicker).hide(datePicker).commitAllowingStateLoss();
    }

    @Override
    protected void showDatePicker() {
        addDatePicker();
        // The departure date is the earliest selectable return date.
        datePicker.setMinDate(mViewModel.conditionsModel.departDate);
        datePicker.setSelectedDate(mViewModel.conditionsModel.backDate, null);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0, 0, R.animator.slide_out_bottom)
                .show(datePicker)
                .commit();
        isDatePickerShown = true;
    }

    @Override
    public void hideDatePicker() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .hide(datePicker)
                .commitAllowingStateLoss();
        // Cleared so back presses and touches go to the activity again.
        isDatePickerShown = false;
    }
}
