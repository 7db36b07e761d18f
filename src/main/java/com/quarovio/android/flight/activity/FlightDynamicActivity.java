/*
 * Lets the user look up flight status either by flight number or by route, in two fragments that
 * share one injected search view model. onCreate defaults the departure date, adds or reuses both
 * fragments and wires the tabs. onPostCreate then binds the number tab's date label, which needs
 * the fragment's view. The date picker is a tagged fragment that is added and removed on demand. A
 * valid flight number starts FlightDynamicListActivity with the number and the date in two
 * formats.
 */
package com.quarovio.android.flight.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovio.android.BaseActivity;
import com.quarovio.android.Injector.Flight.DaggerFlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityModule;
import com.quarovio.android.R;
import com.quarovio.android.flight.fragment.FlightDynamicFragment;
import com.quarovio.android.flight.fragment.FlightDynamicLegSearchFragment;
import com.quarovio.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

/**
 * Flight status search with two tabs: by flight number (FlightDynamicFragment) and by route
 * (FlightDynamicLegSearchFragment). Both share the view model's departure date; a flight number
 * search opens FlightDynamicListActivity.
 */
public class FlightDynamicActivity extends BaseActivity {

    /**
     * Set by injectActivity. Its myConditionsModel.departDate is read by both tabs, written by the
     * picker and sent with every number search.
     */
    @Inject
    FlightDynamicSearchViewModel dynamicSearchViewModel;

    private FlightDynamicFragment numberFragment;
    private FlightDynamicLegSearchFragment legFragment;
    private DatePickerFragment datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_dynamic_activity);
        setUpToolbar();
        getSupportActionBar().setTitle(R.string.flight_dynamic_title);
        // showDate and searchByNumber format departDate, so it must be non-null before either
        // runs. Today is used when nothing is set yet.
        if (dynamicSearchViewModel.myConditionsModel.departDate == null) {
            dynamicSearchViewModel.myConditionsModel.departDate = DateUtils.getCurrentDate();
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // After the activity is recreated, the fragment manager may already hold the tagged
        // fragments. Reusing them by tag avoids adding a second copy into the container.
        numberFragment = (FlightDynamicFragment) getFragmentManager().findFragmentByTag(FlightDynamicFragment.TAG);
        if (numberFragment == null) {
            numberFragment = new FlightDynamicFragment();
            transaction.add(R.id.fragment_container, numberFragment, FlightDynamicFragment.TAG);
        }
        // The listener is set again even on a reused fragment, because it points at this activity
        // instance.
        numberFragment.setOnConfirmedListener(new FlightDynamicFragment.OnConfirmedListener() {
            @Override
            public void onConfirmed() {
                searchByNumber();
            }
        });
        legFragment = (FlightDynamicLegSearchFragment) getFragmentManager().findFragmentByTag(FlightDynamicLegSearchFragment.TAG);
        if (legFragment == null) {
            legFragment = new FlightDynamicLegSearchFragment();
            transaction.add(R.id.fragment_container, legFragment, FlightDynamicLegSearchFragment.TAG);
        }
        legFragment.setFlightDynamicSearchViewModel(dynamicSearchViewModel);
        // Position 0 is the first tab to show, so the number fragment is visible and the route
        // fragment is hidden from the start.
        transaction
                .show(numberFragment)
                .hide(legFragment)
                .commit();

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.flight_dynamic_by_number));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.flight_dynamic_by_route));
        // Tab 0 is the number search and tab 1 the route search. Showing and hiding, rather than
        // replacing, keeps each fragment's inputs while the other tab is showing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean byNumber = tab.getPosition() == 0;
                getFragmentManager().beginTransaction()
                        .show(byNumber ? numberFragment : legFragment)
                        .hide(byNumber ? legFragment : numberFragment)
                        .commitAllowingStateLoss();
                // Rewrites the date label from the shared view model when the user comes back to
                // the number tab, since the route tab is handed the same view model.
                if (byNumber) {
                    showDate();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The fragments' views exist only once onCreate has returned.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initNumberTab();
    }

    @Override
    public void injectActivity() {
        DaggerFlightActivityComponent.builder()
                .flightActivityModule(new FlightActivityModule())
                .build()
                .inject(this);
    }

    /**
     * Calls numberFragment.getView(), so it must run only after the fragment's view exists. It is
     * called from onPostCreate for that reason.
     */
    private void initNumberTab() {
        numberFragment.getView().findViewById(R.id.dynamic_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
        showDate();
    }

    /**
     * The label text is whatever the view model's setDate(this) returns, built from the shared
     * departDate.
     */
    private void showDate() {
        ((TextView) numberFragment.getView().findViewById(R.id.dynamic_date)).setText(dynamicSearchViewModel.setDate(this));
    }

    /**
     * A new picker is made on every open. It offers one date from yesterday to seven days after
     * today, starting at the current departDate. It is tagged "DatePickerFragment", the tag that
     * hideDatePicker and onBackPressed look up.
     */
    private void showDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(4);
        datePicker.setSingleChoice(true);
        datePicker.setMinDate(DateUtils.getCurrentDate().minusDays(1));
        datePicker.setMaxDate(DateUtils.getCurrentDate().plusDays(7));
        datePicker.setSelectedDate(dynamicSearchViewModel.myConditionsModel.departDate, null);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override
            public void onDateSelected(DateTime beginDate, DateTime lastDate) {
                // The picker is single-choice, so only beginDate is used and lastDate is ignored.
                dynamicSearchViewModel.myConditionsModel.departDate = beginDate;
                showDate();
                hideDatePicker();
            }
        });
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_in_bottom, 0)
                .add(R.id.date_picker_layout11, datePicker, "DatePickerFragment")
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing when no fragment carries the picker tag, so tapping outside or pressing back
     * twice causes no error.
     */
    private void hideDatePicker() {
        Fragment fragment = getFragmentManager().findFragmentByTag("DatePickerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A flight number is two letters or digits for the airline and then digits, like MU5101.
     */
    private void searchByNumber() {
        EditText numberEdit = (EditText) numberFragment.getView().findViewById(R.id.flight_number_edit);
        // Input is trimmed and upper-cased first, so " mu5101" becomes "MU5101". That matches as
        // "MU" plus the digits "5101". "3U8888" also matches, while "MU" alone fails because at
        // least one digit must follow.
        String flightNo = numberEdit.getText().toString().trim().toUpperCase();
        if (!flightNo.matches("[A-Z0-9]{2}\\d{1,5}")) {
            numberEdit.setError(getString(R.string.flight_dynamic_number_error));
            return;
        }
        DateTime date = dynamicSearchViewModel.myConditionsModel.departDate;
        Intent intent = new Intent(this, FlightDynamicListActivity.class);
        intent.putExtra("id", "FlightDynamicActivity");
        intent.putExtra("flightNo", flightNo);
        // The same departDate is sent twice: once in dash form under "date" and once in the
        // Chinese year-month-day form under "mydate".
        intent.putExtra("date", date.format("YYYY-MM-DD"));
        intent.putExtra("mydate", date.format("YYYY年MM月DD日"));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // While the picker is open, back only closes the picker. Back leaves the activity only
        // when no picker is showing.
        if (getFragmentManager().findFragmentByTag("DatePickerFragment") != null) {
            hideDatePicker();
        } else {
            super.onBackPressed();
        }
    }
}
