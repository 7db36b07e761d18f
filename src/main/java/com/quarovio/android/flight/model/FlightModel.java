/*
 * Carries the tapped outbound flight in its departModel field.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.flight.FlightListModel;

/**
 * Bus event posted by the flight list when a flight is tapped on the outbound list.
 */
public class FlightModel {
    public FlightListModel departModel;
}
