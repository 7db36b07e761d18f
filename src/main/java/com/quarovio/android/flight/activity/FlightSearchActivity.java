/*
 * Runs the flight search screen: the user picks departure and arrival cities, a one-way or round
 * trip and dates, and search validates the cities, records them in the city history and opens
 * FlightListActivity. The injected FlightSearchViewModel holds the conditions. Tab, spinner,
 * city-list and date-picker callbacks write into conditionsModel, and setCity and setDate redraw
 * the labels from it. Cities return from CityListActivity through onActivityResult, and dates come
 * from a DatePickerFragment that is added to and removed from the layout. The isChange flag
 * records whether the two city panels are shown swapped and changes which side a tap or result
 * applies to.
 */
package com.quarovio.android.flight.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.quarovio.android.BaseActivity;
import com.quarovio.android.CityListActivity;
import com.quarovio.android.Injector.Flight.DaggerFlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityComponent;
import com.quarovio.android.Injector.Flight.FlightActivityModule;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.flight.viewModel.FlightSearchViewModel;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.RealmHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.storage.GuestKeeper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

import javax.inject.Inject;

public class FlightSearchActivity extends BaseActivity implements AdapterView.OnItemSelectedListener
{
    public static final String TAG                        = "FlightSearchActivity";
    /**
     * Set by dataPicker or backData just before the picker opens. addDatePicker and the date
     * callback read it to decide whether the return date or the outbound date is edited.
     */
    private       boolean      isBack;
    /**
     * Looked up by id in onCreate rather than bound. The tab listener shows it for round trips and
     * hides it for one-way trips.
     */
    private       LinearLayout mLayoutBackData;
    /**
     * True after a tap on the arrive panel, false after one on the depart panel. It is combined
     * with isChange for the city list and passed to setBackModelCity with the result.
     */
    private boolean isSelectBackCity;

    @Bind(R.id.edit_arrive_city_layout) LinearLayout mLayoutEditArriveCity;
    @Bind(R.id.search_date)             TextView     mTvDate;
    @Bind(R.id.edit_depart_city_layout) LinearLayout mLayoutEditDepartCity;
    @Bind(R.id.back_date)               TextView     mTvBackDate;
    @Bind(R.id.spinner_way_type)        AppCompatSpinner mSpinnerWayType;
    @Bind(R.id.phone_layout)            LinearLayout phoneLayout;

    @Bind(R.id.arrive_hint)             TextView     mTvArriveHint;
    @Bind(R.id.depart_hint)             TextView     mTvDepartHint;
    @Bind(R.id.edit_arrive_city)        TextView     mTvArriveCity;
    @Bind(R.id.edit_depart_city)        TextView     mTvDepartCity;

    /**
     * Filled by injectActivity and null until that injection has run.
     */
    @Inject FlightSearchViewModel mViewModel;


    /**
     * Flipped by each tap on the swap control. It stays true while the depart and arrive panels
     * are shown in each other's place.
     */
    private boolean isChange = false;

    @Override public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.flight_search_fragment);
        ButterKnife.bind(this);
        setUpToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.flight_search_title));
        }
        mLayoutBackData = (LinearLayout) findViewById(R.id.back_data_layout);
        // Everything below runs only when the layout contains sliding_tabs, including view model
        // initialisation and filling the city, date and spinner views.
        TabLayout tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        if (tabLayout != null) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setBackground(getResources().getDrawable(R.color.blue));
            tabLayout.setTabTextColors(0xffeeeeee, Color.WHITE);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_single_way)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.flight_round_way)));
            // Tab 0 is one-way: the return-date row is hidden and isSingleTrip is set. Any other
            // tab shows the row and clears the flag, so setDate then also fills the return date.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getPosition() == 0) {
                        mViewModel.conditionsModel.isSingleTrip = true;
                        mLayoutBackData.setVisibility(View.GONE);

                        setDate();
                    } else {
                        mLayoutBackData.setVisibility(View.VISIBLE);
                        mViewModel.conditionsModel.isSingleTrip = false;
                        setDate();
                    }
                }

                @Override public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            mTvDate.setFocusable(true);
            mTvDate.setFocusableInTouchMode(true);
            mTvDate.requestFocus();
            mTvBackDate.setFocusable(true);
            mTvBackDate.setFocusableInTouchMode(true);
            mTvBackDate.requestFocus();

            // The view model is initialised first because initCity, setCity and setDate all read
            // its conditions and strings.
            mViewModel.initFightSearchViewModel(getApplicationContext());
            initCity();
            setCity();
            setDate();
            initSpinners();

            //判断phoneLayout的显示状态
            if(PreferencesKeeper.getTMCMobile(getApplicationContext()).equals(""))
            {
                // Reached when getTMCMobile returns an empty string. customer_service_click dials
                // that same stored value.
                phoneLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override protected void onRestart() {
        super.onRestart();
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent is handled whatever the request or result code. addCityListFragment
        // is the only place this activity starts something for a result.
        if(data != null)
        {
            if(isChange)
            {
                // While the panels are swapped, setGoModelCity runs first and both labels are
                // redrawn from conditionsModel, in English or local names depending on
                // isEnglishLanguage.
                mViewModel.setGoModelCity();
                if(mViewModel.isEnglishLanguage)
                {
                    mTvDepartCity.setText(mViewModel.conditionsModel.departCity.enName);
                    mTvArriveCity.setText(mViewModel.conditionsModel.arriveCity.enName);
                }
                else {
                    mTvDepartCity.setText(mViewModel.conditionsModel.departCity.name);
                    mTvArriveCity.setText(mViewModel.conditionsModel.arriveCity.name);
                }
            }
            // The chosen city is applied using isSelectBackCity, not the swapped value, and
            // setCity then redraws both labels.
            mViewModel.setBackModelCity(isSelectBackCity, data);
            setCity();
        }
    }

    /**
     * Builds the Dagger component with a fresh FlightActivityModule and injects this activity,
     * which is how mViewModel gets its value.
     */
    @Override public void injectActivity() {
        FlightActivityComponent injector = DaggerFlightActivityComponent.builder()
                .flightActivityModule(new FlightActivityModule())
                .build();

        injector.inject(this);
    }

    @OnClick(R.id.search_date_layout)
    void dataPicker() {
        // isBack must be set before addDatePicker, which reads it to choose the preselected date
        // and the minimum date.
        isBack = false;
        addDatePicker();
    }

    @OnClick(R.id.back_data_layout)
    void backData() {
        isBack = true;
        addDatePicker();
    }

    @OnClick(R.id.edit_depart_city_layout)
    void editaDepartCity() {
        isSelectBackCity = false;
        addCityListFragment();
    }

    @OnClick(R.id.text_change)
    void cityChang() {
        changeCity();
    }

    @OnClick(R.id.edit_arrive_city_layout)
    void editArriveCity() {
        isSelectBackCity = true;
        addCityListFragment();
    }

    @OnClick(R.id.search_btn)
    public void search() {
        GuestKeeper guestKeeper = GuestKeeper.getInstance();
        // The guest list is cleared on every search tap, before validation and whether or not it
        // passes.
        guestKeeper.clear();

        if (isValueValid()) {
            checkCondition();
        }
    }

    private void checkCondition() {
        RealmHelper realmHelper = new RealmHelper(this);
        // Departure is recorded with 0 and arrival with 1, before the list screen opens.
        realmHelper.insertFlightCityHistory(mViewModel.conditionsModel.departCity, 0);
        realmHelper.insertFlightCityHistory(mViewModel.conditionsModel.arriveCity, 1);
        toListPage();
    }

    private void toListPage() {
        // The Intent carries no extras.
        Intent intent = new Intent(this, FlightListActivity.class);
        startActivity(intent);
    }

    /**
     * The checks run in order and stop at the first failure, which shows its own dialog. For
     * example, equal departure and arrival codes show city_error. Two names that both contain the
     * flight_SH text, or both contain flight_BJ, show city_error_2. The method returns true only
     * when no check fails.
     */
    private boolean isValueValid() {
        boolean isValid = true;
        if (mViewModel.conditionsModel.arriveCity.code.equals(
                mViewModel.conditionsModel.departCity.code)) {
            ErrorInfoDialog view = new ErrorInfoDialog();
            view.setErrorText(getString(R.string.city_error));
            view.show(getFragmentManager(), "");
            isValid = false;
        } else if (mViewModel.conditionsModel.arriveCity.name.contains(
                getString(R.string.flight_SH)) && mViewModel.conditionsModel.departCity.name.contains(
                getString(R.string.flight_SH))) {
            ErrorInfoDialog view = new ErrorInfoDialog();
            view.setErrorText(getString(R.string.city_error_2));
            view.show(getFragmentManager(), "");
            isValid = false;
        } else if (mViewModel.conditionsModel.arriveCity.name.contains(
                getString(R.string.flight_BJ)) && mViewModel.conditionsModel.departCity.name.contains(
                getString(R.string.flight_BJ))) {
            ErrorInfoDialog view = new ErrorInfoDialog();
            view.setErrorText(getString(R.string.city_error_2));
            view.show(getFragmentManager(), "");
            isValid = false;
        }

        return isValid;
    }


    /**
     * Flips isChange, lets the view model swap its cities and slides the two panels past each
     * other. With a display 1080 pixels wide, swapping moves the depart panel from 0 to 555 and
     * the arrive panel from 0 to -555. Swapping back animates them from 540 and -540 to 0.
     * Gravities and hint texts are exchanged so each label sits on its new side. The new isChange
     * value is returned.
     */
    private boolean changeCity() {
        isChange = !isChange;
        mViewModel.changeCityModel();
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        if (isChange) {
            startTranslationAnim(mLayoutEditDepartCity, 0, screenWidth / 2 + 15,
                    mLayoutEditArriveCity, 0, - screenWidth / 2 - 15);
            mTvArriveCity.setLayoutParams(setLinearLayoutParams(Gravity.START));
            mTvDepartCity.setLayoutParams(setLinearLayoutParams(Gravity.END));
            mTvArriveHint.setLayoutParams(setLinearLayoutParams(Gravity.START));
            mTvDepartHint.setLayoutParams(setLinearLayoutParams(Gravity.END));
            mTvDepartHint.setText(R.string.flight_dynamic_arr);
            mTvArriveHint.setText(R.string.depart);
        } else {
            startTranslationAnim(mLayoutEditDepartCity, screenWidth / 2, 0,
                    mLayoutEditArriveCity, - screenWidth / 2, 0);
            mTvDepartCity.setLayoutParams(setLinearLayoutParams(Gravity.START));
            mTvArriveCity.setLayoutParams(setLinearLayoutParams(Gravity.END));
            mTvDepartHint.setLayoutParams(setLinearLayoutParams(Gravity.START));
            mTvArriveHint.setLayoutParams(setLinearLayoutParams(Gravity.END));
            mTvDepartHint.setText(R.string.depart);
            mTvArriveHint.setText(R.string.flight_dynamic_arr);
        }

        return isChange;
    }


    public void setDate() {
        mTvDate.setText(mViewModel.getGoDateStr());
        // The return date text is written only for round trips. In one-way mode mTvBackDate keeps
        // whatever it last showed.
        if ( ! mViewModel.conditionsModel.isSingleTrip) {
            mTvBackDate.setText(mViewModel.getBackDateStr());
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Re-reads both dates each time the screen returns to the front, so the labels follow the
        // current conditions.
        setDate();
    }

    @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mSpinnerWayType) {
            // Spinner position 0 means one-way and any other position means round trip. The tab
            // listener writes the same flag, so whichever fired last decides.
            mViewModel.conditionsModel.isSingleTrip = position == 0;
        }
    }

    @Override public void onNothingSelected(AdapterView<?> parent) {
    }

    private void initCity() {
        mViewModel.initCity();
    }

    private void setCity() {
        FlightCityModel departCity = null;
        FlightCityModel arriveCity = null;
        // When swapped, departCity and arriveCity in conditionsModel are exchanged before the
        // labels are read. For example, with depart A, arrive B and isChange true, the model
        // afterwards holds depart B and arrive A, and a second call exchanges them back. When not
        // swapped the model is left alone.
        if (isChange) {
            departCity = mViewModel.conditionsModel.departCity;
            arriveCity = mViewModel.conditionsModel.arriveCity;
            mViewModel.conditionsModel.departCity = arriveCity;
            mViewModel.conditionsModel.arriveCity = departCity;
        }

        mTvDepartCity.setText(mViewModel.getDepartCityStr(isChange));
        mTvArriveCity.setText(mViewModel.getArriveCityStr(isChange));
    }

    private void initSpinners() {
        ArrayAdapter<CharSequence> wayTypeAdapter = ArrayAdapter.createFromResource(this,
                R.array.array_way_type,
                R.layout.spinner_item);
        wayTypeAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        mSpinnerWayType.setAdapter(wayTypeAdapter);
        // Registering this activity routes spinner selections to onItemSelected, which updates
        // isSingleTrip.
        mSpinnerWayType.setOnItemSelectedListener(this);
    }

    public void hideDatePicker() {
        // Finds the picker by the same tag that addDatePicker uses, and does nothing if none is
        // attached. commitAllowingStateLoss lets the removal run even after state has been saved,
        // but the change is then not kept in that saved state.
        Fragment fragment = getFragmentManager()
                .findFragmentByTag("DatePickerFragment");
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(0,R.animator.slide_out_bottom)
                    .remove(fragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Builds a single-choice picker limited to 182 days after today and preselects the date being
     * edited. For the return date it also forbids days before the departure. Picking a date stores
     * it through setModelDate, ignoring date2, then redraws the labels and removes the picker.
     * Tapping outside only removes it. Each call adds a new fragment under the tag that
     * hideDatePicker looks for.
     */
    private void addDatePicker() {
        DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.setSelectType(1);
        dateFragment.setMaxDate(DateUtils.getCurrentDate().plusDays(182));
        dateFragment.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        dateFragment.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {
            @Override public void onDateSelected(DateTime date1, DateTime date2) {
                // isBack is read when the date is picked, not when the picker was built.
                mViewModel.setModelDate(isBack, date1);
                setDate();
                hideDatePicker();
            }
        });
        dateFragment.setSingleChoice(true);
        if (isBack) {
            dateFragment.setMinDate(mViewModel.conditionsModel.departDate);
            dateFragment.setSelectedDate(mViewModel.conditionsModel.backDate, null);
        } else {
            dateFragment.setSelectedDate(mViewModel.conditionsModel.departDate, null);
        }
        dateFragment.setBackDate(isBack);

        getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout111, dateFragment, "DatePickerFragment")
                .commitAllowingStateLoss();

    }

    private void addCityListFragment() {
        Intent intent = new Intent(this, CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // The flag is the exclusive-or of isChange and isSelectBackCity. For example, a tap on the
        // arrive panel (true) while swapped (true) sends false, because that panel then sits in
        // the departure position under the departure hint.
        intent.putExtra("isSelectBackCity", isChange == isSelectBackCity ? false : true);
        startActivityForResult(intent, 0);
    }

    /**
     * Returns fresh wrap-content parameters with only gravity set. Applying them replaces any
     * margins or weight the view had.
     */
    private LinearLayout.LayoutParams setLinearLayoutParams(int gravity) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        return params;
    }

    private void startTranslationAnim(View viewDepart, float departStart, float departStop, View
            viewArrive, float arriveStart, float arriveStop) {
        // translationX is measured from the view's laid-out position, so 0 is its normal place.
        // Both animations run together for 200 ms and slow toward the end.
        ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(viewDepart, "translationX", departStart, departStop);
        ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(viewArrive, "translationX", arriveStart, arriveStop);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.playTogether(textArriveCityAnim, textDepartCityAnim);
        set.start();
    }

    /**
     * Shows a confirmation dialog with the customer_service text. On the positive button it opens
     * the dialer prefilled with the stored service number, and ACTION_DIAL does not place the call
     * itself. The new-task flag is set on that Intent.
     */
    public void customer_service_click(View view)
    {
        ViewHelper.buildNoTitleTextDialog(this, getString(R.string.customer_service), new ViewHelper
                .OnPositiveBtnClickedListener() {
            @Override
            public void onPositiveBtnClicked(MaterialDialog dialog) {
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+ PreferencesKeeper.getTMCMobile(getApplicationContext())));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();
    }
}
