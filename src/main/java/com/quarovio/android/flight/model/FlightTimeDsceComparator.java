/*
 * Comparator that puts the latest take-off first among flight list entries.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.flight.FlightListModel;

import java.util.Comparator;

/**
 * Orders flights by take-off time, latest first ("HH:mm", compared as strings). Null elements
 * sort last.
 */
public class FlightTimeDsceComparator implements Comparator<FlightListModel> {
    @Override
    public int compare(FlightListModel object1, FlightListModel object2) {
        if (object1 == null) {
            return 1;
        }
        if (object2 == null) {
            return -1;
        }
        // The arguments are swapped against the ascending comparator, so "18:00" comes before
        // "07:45".
        return object2.takeOffTime.compareTo(object1.takeOffTime);
    }
}
