/*
 * Turns the raw fields of a ChangeModel into display strings. setDate must be called with a
 * Context first. Every method except getAirLine reads resources or dates through it and throws
 * NullPointerException without it.
 */
package com.quarovio.android.user.viewModel;

import android.content.Context;

import com.quarovio.android.R;
import com.quarovio.android.business.flight.ChangeModel;
import com.quarovio.android.helper.FlightHelper;
import com.quarovio.android.utils.DateUtils;

import hirondelle.date4j.DateTime;

/**
 * Texts of a flight change (endorsement) shown on the change info screen.
 */
public class ChangeFlightViewModel {

    private Context context;

    public void setDate(Context context) {
        this.context = context;
    }

    /** The wished time, or 不限 when none was given. */
    public String fixHopeTime(ChangeModel model) {
        // Null and empty both count as not given.
        return model.expTime == null || model.expTime.length() == 0 ? context.getString(R.string.hotel_star_one) : model.expTime;
    }

    /** The wished class: code Y is economy, F first/business, anything else as sent. */
    public String fixHopeClass(ChangeModel model) {
        // The constant comes first, so a null expClass does not throw and falls through to the 不限
        // case below.
        if ("Y".equals(model.expClass)) {
            return context.getString(R.string.coach_class);
        } else if ("F".equals(model.expClass)) {
            return context.getString(R.string.first_business_class);
        }
        return model.expClass == null || model.expClass.length() == 0 ? context.getString(R.string.hotel_star_one) : model.expClass;
    }

    /** "2016-05-01" gives "05月01日 周日". */
    public String makeDate(String date) {
        // date is parsed by date4j and also passed unchanged to getWeek, so both must accept the
        // same "yyyy-MM-dd" text.
        return DateUtils.shortDate(new DateTime(date), context) + " " + DateUtils.getWeek(context, date);
    }

    /** Airline short name and number of the new flight, e.g. 东航MU5101. */
    public String getAirLine(ChangeModel model) {
        String fltNo = model.changedFltNo == null ? "" : model.changedFltNo;
        // A number shorter than two characters gets no airline prefix, so "M" stays "M", and a
        // null number gives an empty string.
        return (fltNo.length() >= 2 ? FlightHelper.getAirLineShortName(fltNo.substring(0, 2)) : "") + fltNo;
    }
}
