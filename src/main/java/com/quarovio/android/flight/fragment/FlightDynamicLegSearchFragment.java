/*
 * Shows a flight-status search form with a departure city, an arrival city and a date, and
 * launches a result list for the chosen leg. It keeps no city data of its own: it reads and writes
 * the cities and dates of the injected view model's myConditionsModel, so
 * setFlightDynamicSearchViewModel must be called before the view is created. The swap control
 * toggles isChange, swaps the two model cities and slides the two city layouts past each other,
 * and later city picks and redraws take that flag into account. Search first checks the city pair,
 * then logs an analytics event and starts the list activity with codes, names and dates as extras.
 */
package com.quarovio.android.flight.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.quarovio.android.CityListActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.R;
import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.enumtype.BusinessEnum;
import com.quarovio.android.flight.activity.FlightDynamicListActivity;
import com.quarovio.android.flight.viewModel.FlightDynamicSearchViewModel;
import com.quarovio.android.fragment.DatePickerFragment;
import com.quarovio.android.fragment.ErrorInfoDialog;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.helper.ViewHelper;
import com.quarovio.android.storage.PreferencesKeeper;

import hirondelle.date4j.DateTime;

public class FlightDynamicLegSearchFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "FlightDynamicLegSearchFragment";
    private TextView mTvDepartCity;
    private TextView mTvArriveCity;
    /**
     * True while the departure and arrival layouts are shown swapped; each tap on the swap control
     * flips it.
     */
    private boolean isChange = false;
    private LinearLayout mLayoutEditArriveCity;
    private LinearLayout mLayoutEditDepartCity;
    private View mViewChange;
    private TextView mTvDateView;
    private FlightDynamicSearchViewModel dynamicSearchViewModel;

    /**
     * Must be called before onCreateView, which dereferences the view model at once to fill the
     * date and cities.
     */
    public void setFlightDynamicSearchViewModel(FlightDynamicSearchViewModel flightDynamicSearchViewModel) {
        this.dynamicSearchViewModel = flightDynamicSearchViewModel;
    }

    /**
     * Records which layout was tapped last: true for the arrival layout, false for the departure
     * layout; onActivityResult uses it to pick which model field receives the returned city.
     */
    private boolean isSelectBackCity;

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the search button only proceeds to checkCondition when
        // isValueValid accepts the city pair.
        switch (v.getId()) {
            case R.id.text_change:
                changeCity();
                break;
            case R.id.edit_depart_city_layout:
                isSelectBackCity = false;
                addCityListFragment();
                break;
            case R.id.edit_arrive_city_layout:
                isSelectBackCity = true;
                addCityListFragment();
                break;
            case R.id.date:
                showDatePicker();
                break;
            case R.id.search_btn:
                if (isValueValid()) {
                    checkCondition();
                }
                break;
            case R.id.phone_layout:
                ViewHelper.buildNoTitleTextDialog(getActivity(), getString(R.string.customer_service), new ViewHelper.OnPositiveBtnClickedListener() {
                    @Override
                    public void onPositiveBtnClicked(MaterialDialog dialog) {
                        // The number is read from preferences at click time; a dial intent only
                        // opens the dialer with the number filled in and does not place the call.
                        Intent intent = new Intent(
                                Intent.ACTION_DIAL,
                                Uri.parse("tel:" + PreferencesKeeper.getTMCMobile(getActivity())));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    /**
     * Held so hideDatePicker can remove the same instance that showDatePicker added.
     */
    private DatePickerFragment datePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flight_dynamic_leg_search_fragment, container, false);
        mLayoutEditArriveCity = (LinearLayout) view.findViewById(R.id.edit_arrive_city_layout);
        mLayoutEditDepartCity = (LinearLayout) view.findViewById(R.id.edit_depart_city_layout);
        mTvDepartCity = (TextView) view.findViewById(R.id.edit_depart_city);
        mViewChange = view.findViewById(R.id.text_change);
        mTvArriveCity = (TextView) view.findViewById(R.id.edit_arrive_city);
        mViewChange.setOnClickListener(this);
        view.findViewById(R.id.search_btn).setOnClickListener(this);
        mLayoutEditDepartCity.setOnClickListener(this);
        mLayoutEditArriveCity.setOnClickListener(this);
        mTvDateView = (TextView) view.findViewById(R.id.date);
        mTvDateView.setOnClickListener(this);
        // setDate both formats the current dates for display and is expected to have the model's
        // dates ready, so it runs before initCity and setCity.
        mTvDateView.setText(dynamicSearchViewModel.setDate(getActivity()));
        dynamicSearchViewModel.initCity();
        LinearLayout phoneBtn = (LinearLayout) view.findViewById(R.id.phone_layout);
        phoneBtn.setOnClickListener(this);
        // Hides the call button when no service number is stored, so the dial dialog is never
        // shown with an empty number.
        if (PreferencesKeeper.getTMCMobile(getActivity()).equals("")) {
            phoneBtn.setVisibility(View.GONE);
        }

        // Runs after initCity so the text views show the cities the model starts with.
        setCity();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            if (getView() != null) {
                ViewParent parent = getView().getParent();
                if (parent != null) {
                    ((View) parent).setBackgroundColor(0x33000000);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands the fragment to LeakCanary, which reports it if it is still reachable after
        // destruction.
        RefWatcher refWatcher = MiutripApplication.getRefWatcher(getActivity());
        refWatcher.watch(this);
    }


    private void addCityListFragment() {
        Intent intent = new Intent(getActivity(), CityListActivity.class);
        intent.putExtra("businessType", BusinessEnum.BUSINESS_FLIGHT.getValue());
        // Sends the XOR of the swap flag and the tapped side, so the picker is told which leg the
        // tapped layout currently stands for: with isChange true, tapping the departure layout
        // (isSelectBackCity false) sends true.
        intent.putExtra("isSelectBackCity", isChange != isSelectBackCity);
        intent.putExtra("isFlightDynamic", true);

        startActivityForResult(intent, 0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // While swapped, the two model cities are exchanged first and both text views are
            // rewritten from them, using enName in English and name otherwise.
            if (isChange) {
                FlightCityModel temp = dynamicSearchViewModel.myConditionsModel.departCity;
                FlightCityModel temp2 = dynamicSearchViewModel.myConditionsModel.arriveCity;

                dynamicSearchViewModel.myConditionsModel.departCity = temp2;
                dynamicSearchViewModel.myConditionsModel.arriveCity = temp;
                if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {

                    mTvDepartCity.setText(dynamicSearchViewModel.myConditionsModel.departCity.enName);
                    mTvArriveCity.setText(dynamicSearchViewModel.myConditionsModel.arriveCity.enName);
                } else {
                    mTvDepartCity.setText(dynamicSearchViewModel.myConditionsModel.departCity.name);
                    mTvArriveCity.setText(dynamicSearchViewModel.myConditionsModel.arriveCity.name);
                }
            }

            // The returned city from the "data" extra goes into the field chosen by the raw tapped
            // side, not by the XOR value that was sent to the picker.
            if (isSelectBackCity) {
                dynamicSearchViewModel.myConditionsModel.arriveCity = data.getParcelableExtra("data");
            } else {
                dynamicSearchViewModel.myConditionsModel.departCity = data.getParcelableExtra("data");
            }

            setCity();
        }

    }

    /**
     * Flips isChange, exchanges the model's departure and arrival cities, animates the two layouts
     * across each other over 200 ms and swaps the takeoff and arrival icons between the two text
     * views. It returns the new flag value.
     */
    private boolean changeCity() {

        isChange = !isChange;

        FlightCityModel temp = dynamicSearchViewModel.myConditionsModel.departCity;
        FlightCityModel temp2 = dynamicSearchViewModel.myConditionsModel.arriveCity;

        dynamicSearchViewModel.myConditionsModel.departCity = temp2;
        dynamicSearchViewModel.myConditionsModel.arriveCity = temp;
        DisplayMetrics dm = new DisplayMetrics();
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        // Offsets come from the screen width in pixels: on a 1080 px screen the swap moves the
        // departure layout from 0 to 555 and the arrival layout from 0 to -555, and un-swapping
        // animates them from 540 and -540 back to 0.
        int length = dm.widthPixels;
        if (isChange) {
            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(mLayoutEditDepartCity, "translationX",
                    new float[]{0, length / 2 + 15});
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(mLayoutEditArriveCity, "translationX",
                    new float[]{0, -length / 2 - 15});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();

            // setCompoundDrawables draws nothing unless bounds are set, so each icon gets bounds
            // of its minimum size first.
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvDepartCity.setCompoundDrawables(drawable, null, null, null);
            }
            Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                mTvArriveCity.setCompoundDrawables(drawable2, null, null, null);
            }
        } else {
            ObjectAnimator textDepartCityAnim = ObjectAnimator.ofFloat(mLayoutEditDepartCity, "translationX",
                    new float[]{length / 2, 0});
            ObjectAnimator textArriveCityAnim = ObjectAnimator.ofFloat(mLayoutEditArriveCity, "translationX",
                    new float[]{-length / 2, 0});
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            set.playTogether(textArriveCityAnim, textDepartCityAnim);
            set.start();
            Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.ic_take_off);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvDepartCity.setCompoundDrawables(drawable, null, null, null);
            }
            Drawable drawable2 = ContextCompat.getDrawable(getActivity(), R.drawable.ic_arrive);
            if (drawable2 != null) {
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                mTvArriveCity.setCompoundDrawables(drawable2, null, null, null);
            }
        }

        return isChange;
    }

    /**
     * Draws the two city names, using enName in English and name otherwise. When isChange is set
     * it first exchanges the model's two cities and then writes each text view from the opposite
     * field, so each view shows the city its own field held before that exchange. Each exchange
     * inverts the model, so calling this twice leaves the model as it was. Null cities leave their
     * text view unchanged.
     */
    private void setCity() {
        if (CommonHelper.isEnlishLanuage(this.getActivity().getApplicationContext())) {
            if (isChange) {
                FlightCityModel tmp = dynamicSearchViewModel.myConditionsModel.departCity;
                FlightCityModel tmp2 = dynamicSearchViewModel.myConditionsModel.arriveCity;

                dynamicSearchViewModel.myConditionsModel.departCity = tmp2;
                dynamicSearchViewModel.myConditionsModel.arriveCity = tmp;
                if (dynamicSearchViewModel.myConditionsModel.arriveCity != null)
                    mTvDepartCity.setText(dynamicSearchViewModel.myConditionsModel.arriveCity.enName);
                if (dynamicSearchViewModel.myConditionsModel.departCity != null)
                    mTvArriveCity.setText(dynamicSearchViewModel.myConditionsModel.departCity.enName);
            } else {
                if (dynamicSearchViewModel.myConditionsModel.departCity != null)
                    mTvDepartCity.setText(dynamicSearchViewModel.myConditionsModel.departCity.enName);
                if (dynamicSearchViewModel.myConditionsModel.arriveCity != null)
                    mTvArriveCity.setText(dynamicSearchViewModel.myConditionsModel.arriveCity.enName);
            }
        } else {

            if (isChange) {
                FlightCityModel tmp = dynamicSearchViewModel.myConditionsModel.departCity;
                FlightCityModel tmp2 = dynamicSearchViewModel.myConditionsModel.arriveCity;

                dynamicSearchViewModel.myConditionsModel.departCity = tmp2;
                dynamicSearchViewModel.myConditionsModel.arriveCity = tmp;
                if (dynamicSearchViewModel.myConditionsModel.arriveCity != null)
                    mTvDepartCity.setText(dynamicSearchViewModel.myConditionsModel.arriveCity.name);
                if (dynamicSearchViewModel.myConditionsModel.departCity != null)
                    mTvArriveCity.setText(dynamicSearchViewModel.myConditionsModel.departCity.name);
            } else {
                if (dynamicSearchViewModel.myConditionsModel.departCity != null)
                    mTvDepartCity.setText(dynamicSearchViewModel.myConditionsModel.departCity.name);
                if (dynamicSearchViewModel.myConditionsModel.arriveCity != null)
                    mTvArriveCity.setText(dynamicSearchViewModel.myConditionsModel.arriveCity.name);
            }
        }
    }

    /**
     * Assumes both cities and the departure date are set, since it dereferences them without
     * checks. The analytics string joins the user name, both city names, the date and the channel,
     * and is sent under the Flight_dynamic_from_airport event.
     */
    private void checkCondition() {
        String event = "UID:" + PreferencesKeeper.getUserName(this.getActivity()) + "," +
                "航班动态," +
                "起飞-到达:" + dynamicSearchViewModel.myConditionsModel.departCity.name + dynamicSearchViewModel.myConditionsModel.arriveCity.name + "," +
                "查询时间:" + dynamicSearchViewModel.myConditionsModel.departDate.format("YYYY-MM-DD") + "," +
                "channel:" + MiutripApplication.YUNBA_BOOKING_ORDER_CHANNEL + ";";
        MobclickAgent.onEvent(getActivity(), "Flight_dynamic_from_airport", event);

        Intent intent = new Intent(this.getActivity(), FlightDynamicListActivity.class);
        // The "legSearch" id tells the list activity that this search is by city pair.
        String id = "legSearch";
        intent.putExtra("id", id);
        intent.putExtra("arriveCode", dynamicSearchViewModel.myConditionsModel.arriveCity.code);
        intent.putExtra("departCode", dynamicSearchViewModel.myConditionsModel.departCity.code);
        // City names in the extras follow the display language, but the "date" extra is always
        // YYYY-MM-DD.
        if (CommonHelper.isEnlishLanuage(this.getActivity().getApplicationContext())) {
            intent.putExtra("arriveCity", dynamicSearchViewModel.myConditionsModel.arriveCity.enName);
            intent.putExtra("departCity", dynamicSearchViewModel.myConditionsModel.departCity.enName);

            if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
                intent.putExtra("mydate", dynamicSearchViewModel.myConditionsModel.departDate.format("YYYY-MM-DD"));
            } else {
                intent.putExtra("mydate", dynamicSearchViewModel.myConditionsModel.departDate.format("YYYY-MM-DD"));
            }
            intent.putExtra("date", dynamicSearchViewModel.myConditionsModel.departDate.format("YYYY-MM-DD"));
        } else {
            // Outside English, "mydate" uses a different, localized date pattern for display,
            // while "date" keeps the YYYY-MM-DD form.
            intent.putExtra("arriveCity", dynamicSearchViewModel.myConditionsModel.arriveCity.name);
            intent.putExtra("departCity", dynamicSearchViewModel.myConditionsModel.departCity.name);
            if (CommonHelper.isEnlishLanuage(getActivity().getApplicationContext())) {
                intent.putExtra("mydate", dynamicSearchViewModel.myConditionsModel.departDate.format("YYYY-MM-DD"));
            } else {
                intent.putExtra("mydate", dynamicSearchViewModel.myConditionsModel.departDate.format("YYYY年MM月DD日"));
            }
            intent.putExtra("date", dynamicSearchViewModel.myConditionsModel.departDate.format("YYYY-MM-DD"));
        }
        startActivity(intent);
    }


    /**
     * Returns true only when the two city codes differ and do not both fall in the same listed
     * pair, SHA/PVG or PEK/NAY. Each rejection shows the same error dialog, so a route within one
     * pair, such as SHA to PVG, is refused like an identical city. Both cities and their codes
     * must be non-null.
     */
    private boolean isValueValid() {
        boolean isValid = false;
        if (dynamicSearchViewModel.myConditionsModel.arriveCity.code.equals(dynamicSearchViewModel.myConditionsModel.departCity.code)) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.city_error_2));
            dialog.show(this.getFragmentManager(), "");
        } else if ((dynamicSearchViewModel.myConditionsModel.arriveCity.code.equals("SHA") || dynamicSearchViewModel.myConditionsModel.arriveCity.code.equals("PVG"))
                && (dynamicSearchViewModel.myConditionsModel.departCity.code.equals("SHA") || dynamicSearchViewModel.myConditionsModel.departCity.code.equals("PVG"))) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.city_error_2));
            dialog.show(this.getFragmentManager(), "");
        } else if ((dynamicSearchViewModel.myConditionsModel.arriveCity.code.equals("PEK") || dynamicSearchViewModel.myConditionsModel.arriveCity.code.equals("NAY"))
                && (dynamicSearchViewModel.myConditionsModel.departCity.code.equals("PEK") || dynamicSearchViewModel.myConditionsModel.departCity.code.equals("NAY"))) {
            ErrorInfoDialog dialog = new ErrorInfoDialog();
            dialog.setErrorText(getString(R.string.city_error_2));
            dialog.show(this.getFragmentManager(), "");
        } else {
            isValid = true;
        }
        return isValid;
    }


    /**
     * Builds a new picker each time, preset to the current dates, with single-date choice when the
     * model is a single trip. It is added into the date_picker_layout11 container through this
     * fragment's manager. commitAllowingStateLoss lets it run even after the activity's state has
     * been saved, at the cost of losing the transaction if that state is restored.
     */
    protected void showDatePicker() {
        datePicker = new DatePickerFragment();
        datePicker.setSelectType(4);
        datePicker.setOnClickOutSideListener(new DatePickerFragment.OnClickOutsideListener() {
            @Override
            public void onClickOutside() {
                hideDatePicker();
            }
        });
        datePicker.setOnDateSelectedListener(new DatePickerFragment.OnDateSelectedListener() {

            @Override
            public void onDateSelected(DateTime beginDateTime, DateTime endDateTime) {
                // For a single trip the return date is derived as the day after departure: picking
                // a departure on the 10th sets backDate to the 11th. Otherwise the picker's end
                // date is used.
                dynamicSearchViewModel.myConditionsModel.departDate = beginDateTime;
                if (dynamicSearchViewModel.myConditionsModel.isSingleTrip) {
                    dynamicSearchViewModel.myConditionsModel.backDate = beginDateTime.plusDays(1);
                } else {
                    dynamicSearchViewModel.myConditionsModel.backDate = endDateTime;
                }
                mTvDateView.setText(dynamicSearchViewModel.setDate(getActivity()));
                hideDatePicker();
            }
        });

        datePicker.setSingleChoice(dynamicSearchViewModel.myConditionsModel.isSingleTrip);
        datePicker.setSelectedDate(dynamicSearchViewModel.myConditionsModel.departDate, dynamicSearchViewModel.myConditionsModel.backDate);

        this.getFragmentManager().beginTransaction()
                .add(R.id.date_picker_layout11, datePicker)
                .show(datePicker).commitAllowingStateLoss();
    }

    /**
     * Removes the picker with a slide-out animation. It relies on showDatePicker having set
     * datePicker first.
     */
    public void hideDatePicker() {
        this.getFragmentManager().beginTransaction()
                .setCustomAnimations(0, R.animator.slide_out_bottom)
                .remove(datePicker).commitAllowingStateLoss();
    }
}
