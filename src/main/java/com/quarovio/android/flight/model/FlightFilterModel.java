/*
 * Holds the flight list filter, starting from the all-cabins class and an empty airline list that
 * keeps every airline.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.flight.AirLineModel;

import java.util.ArrayList;

/**
 * Filter chosen in the flight list: cabin class (1 all, 2 economy, 3 others) and the airlines
 * kept (empty keeps all).
 */
public class FlightFilterModel {
    public int classFilterType = 1;
    public ArrayList<AirLineModel> filterAirLines = new ArrayList<>();
}
