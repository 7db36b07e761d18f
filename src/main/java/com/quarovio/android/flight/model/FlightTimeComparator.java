/*
 * Two orderings by time of day: compare sorts flight list entries by their takeOffTime text, and
 * compareApproval sorts trip items by their parsed takeOffTime.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.flight.FlightListModel;
import com.quarovio.android.user.model.ScheduleItemViewModel;
import com.quarovio.android.utils.DateUtils;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders flights by take-off time ("HH:mm", compared as strings). compareApproval orders trip
 * items by their takeOffTime, parsed by DateUtils.dateFromString; an item without a time sorts
 * first.
 */
public class FlightTimeComparator implements Comparator<FlightListModel> {
    @Override
    public int compare(FlightListModel object1, FlightListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        // String order matches clock order only while both times are zero-padded "HH:mm": "09:30"
        // sorts before "10:05", but "9:30" would sort after it.
        return object1.takeOffTime.compareTo(object2.takeOffTime);
    }

    public int compareApproval(ScheduleItemViewModel object1, ScheduleItemViewModel object2) {
        Date d1 = object1.takeOffTime == null ? null : DateUtils.dateFromString(object1.takeOffTime);
        Date d2 = object2.takeOffTime == null ? null : DateUtils.dateFromString(object2.takeOffTime);
        // A null Date sorts before any real one, and two null Dates compare equal, so items
        // without a time gather at the front.
        if (d1 == null) {
            return d2 == null ? 0 : -1;
        }
        if (d2 == null) {
            return 1;
        }
        return d1.compareTo(d2);
    }
}
