/*
 * Sorts flights by adultPrice, cheapest first, and puts a null left element before the other.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.flight.FlightListModel;

import java.util.Comparator;

/**
 * Sorts by adult fare ascending. Null elements sort first.
 */
public class FlightPriceAsceComparator implements Comparator<FlightListModel> {
    @Override
    public int compare(FlightListModel object1, FlightListModel object2) {
        if (object1 == null) {
            return -1;
        }
        if (object2 == null) {
            return 1;
        }
        // Float.compare gives a total order, placing NaN after every number and -0.0 before 0.0.
        return Float.compare(object1.adultPrice, object2.adultPrice);
    }
}
