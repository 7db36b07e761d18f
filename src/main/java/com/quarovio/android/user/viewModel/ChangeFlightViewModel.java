package com.quarovio.android.user.viewModel;

import android.content.Context;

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
        return model.expTime == null || model.expTime.length() == 0 ? "不限" : model.expTime;
    }

    /** The wished class: code Y is economy, F first/business, anything else as sent. */
    public String fixHopeClass(ChangeModel model) {
        if ("Y".equals(model.expClass)) {
            return "经济舱";
        } else if ("F".equals(model.expClass)) {
            return "头等舱/公务舱";
        }
        return model.expClass == null || model.expClass.length() == 0 ? "不限" : model.expClass;
    }

    /** "2016-05-01" gives "05月01日 周日". */
    public String makeDate(String date) {
        return new DateTime(date).format("MM月DD日") + " " + DateUtils.getWeek(context, date);
    }

    /** Airline short name and number of the new flight, e.g. 东航MU5101. */
    public String getAirLine(ChangeModel model) {
        String fltNo = model.changedFltNo == null ? "" : model.changedFltNo;
        return (fltNo.length() >= 2 ? FlightHelper.getAirLineShortName(fltNo.substring(0, 2)) : "") + fltNo;
    }
}
