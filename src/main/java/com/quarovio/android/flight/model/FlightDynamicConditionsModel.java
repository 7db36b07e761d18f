/*
 * Holds the departure and arrival cities, dates and trip type for a flight status search. The
 * constructor sets default cities that are separate from the picked ones.
 */
package com.quarovio.android.flight.model;

import com.quarovio.android.business.flight.FlightCityModel;

import hirondelle.date4j.DateTime;

/**
 * Flight-status search conditions, shared by the whole process. The default
 * cities fill in a route the user has not picked yet.
 */
public class FlightDynamicConditionsModel {

    public FlightCityModel departCity;
    public FlightCityModel arriveCity;
    public FlightCityModel defaultDCity;
    public FlightCityModel defaultACity;
    public DateTime departDate;
    public DateTime backDate;
    public boolean isSingleTrip = true;

    /**
     * Every new instance gets Shanghai Hongqiao (SHA) as the default departure and Beijing Capital
     * (PEK) as the default arrival. departCity and arriveCity stay null until set.
     */
    public FlightDynamicConditionsModel() {
        defaultDCity = city("SHA", "上海(虹桥)", "Shanghai");
        defaultACity = city("PEK", "北京(首都)", "Beijing");
    }

    private static FlightCityModel city(String code, String name, String enName) {
        FlightCityModel model = new FlightCityModel();
        model.code = code;
        model.name = name;
        model.enName = enName;
        return model;
    }
}
