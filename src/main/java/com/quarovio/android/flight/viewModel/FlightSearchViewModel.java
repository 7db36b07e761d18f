/*
 * Drives the flight search form on top of the shared FlightSearchConditionsModel. It fills in
 * default cities and dates, formats city and date labels in the app's language, and writes the
 * user's date and city picks back into the model. initFightSearchViewModel must run before date
 * labels are built: it stores the Context used for weekday names and sets the language flag.
 * changeCityModel exchanges the two cities in the model itself.
 */
package com.quarovio.android.flight.viewModel;

import android.content.Context;
import android.content.Intent;

import com.quarovio.android.business.flight.FlightCityModel;
import com.quarovio.android.helper.CommonHelper;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * State of the flight search form. While the two city rows are shown swapped (isChange), the
 * model holds the cities in screen order, so the text of each row is read from the other city.
 */
public class FlightSearchViewModel extends FlightBaseViewModel {

    public boolean isEnglishLanguage;
    private Context context;

    @Override
    protected void injectViewModel() {
        getComponent().inject(this);
    }

    /**
     * Reads the language and moves dates that are unset or already past to tomorrow (outbound)
     * and the day after (return).
     */
    public void initFightSearchViewModel(Context context) {
        this.context = context;
        isEnglishLanguage = CommonHelper.isEnlishLanuage(context);
        DateTime today = DateUtils.getCurrentDate();
        // lt is a strict comparison, so a departure date equal to today stays. A departure date of
        // yesterday becomes tomorrow.
        if (conditionsModel.departDate == null || conditionsModel.departDate.lt(today)) {
            conditionsModel.departDate = today.plusDays(1);
        }
        // Runs after the outbound fix, so the return date is checked against the final outbound
        // date. A return on the same day as the outbound is kept.
        if (conditionsModel.backDate == null || conditionsModel.backDate.lt(conditionsModel.departDate)) {
            conditionsModel.backDate = conditionsModel.departDate.plusDays(1);
        }
    }

    /**
     * Shanghai to Beijing until the user picks other cities.
     */
    public void initCity() {
        if (conditionsModel.departCity == null) {
            conditionsModel.departCity = city("SHA", "上海", "Shanghai");
        }
        if (conditionsModel.arriveCity == null) {
            conditionsModel.arriveCity = city("BJS", "北京", "Beijing");
        }
    }

    private static FlightCityModel city(String code, String name, String enName) {
        FlightCityModel model = new FlightCityModel();
        model.code = code;
        model.name = name;
        model.enName = enName;
        return model;
    }

    public String getDepartCityStr(boolean isChange) {
        return cityName(isChange ? conditionsModel.arriveCity : conditionsModel.departCity);
    }

    public String getArriveCityStr(boolean isChange) {
        return cityName(isChange ? conditionsModel.departCity : conditionsModel.arriveCity);
    }

    private String cityName(FlightCityModel city) {
        // Both cities must be set before any label is read; initCity fills them when they are
        // null.
        return isEnglishLanguage ? city.enName : city.name;
    }

    public String getGoDateStr() {
        return dateStr(conditionsModel.departDate);
    }

    public String getBackDateStr() {
        return dateStr(conditionsModel.backDate);
    }

    private String dateStr(DateTime date) {
        // In English, only month and day show as "MM-DD"; otherwise the Chinese month and day
        // markers are used. The weekday name follows after two spaces and needs the Context stored
        // by initFightSearchViewModel.
        return date.format(isEnglishLanguage ? "MM-DD" : "MM月DD日") + "  "
                + DateUtils.getWeek(context, date.format("YYYY-MM-DD"));
    }

    /**
     * A new outbound date later than the return date pushes the return date to the day after.
     */
    public void setModelDate(boolean isBack, DateTime date) {
        // A return date is stored as given, with no check against the outbound date.
        if (isBack) {
            conditionsModel.backDate = date;
        } else {
            conditionsModel.departDate = date;
            // Equal dates are allowed. Only a return strictly before the new outbound date moves,
            // and it moves to one day after it.
            if (conditionsModel.backDate == null || conditionsModel.backDate.lt(date)) {
                conditionsModel.backDate = date.plusDays(1);
            }
        }
    }

    /**
     * Puts the cities back in screen order before a picked city is stored.
     */
    public void setGoModelCity() {
        changeCityModel();
    }

    /**
     * Stores the city picked in CityListActivity ("data") for the row that was tapped.
     */
    public void setBackModelCity(boolean isSelectBackCity, Intent data) {
        FlightCityModel city = data.getParcelableExtra("data");
        if (city == null) {
            return;
        }
        // isSelectBackCity puts the city in the arrival slot; otherwise it goes to departure.
        if (isSelectBackCity) {
            conditionsModel.arriveCity = city;
        } else {
            conditionsModel.departCity = city;
        }
    }

    /**
     * Swaps the two cities in the shared model; a second call restores the first order.
     */
    public void changeCityModel() {
        FlightCityModel departCity = conditionsModel.departCity;
        conditionsModel.departCity = conditionsModel.arriveCity;
        conditionsModel.arriveCity = departCity;
    }
}
