/*
 * Describes a flight that a ticket can be changed to, mapped by Gson from JSON, with its airports
 * and airline as nested Airport and Airline objects. In the change list one model plays two roles.
 * A row with isTitle true carries the flight, and the rows after it, up to the next title, carry
 * its classes, so the list order must be kept.
 */
package com.quarovio.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A flight (and class) that a ticket can be changed to; in the list, title rows carry the flight and the
 * rows after them its classes.
 */
public class FlightMModel implements Serializable {

    @Expose
    @SerializedName("Flight")
    public String Flight;

    @Expose
    @SerializedName("Class")
    public String Class;

    @Expose
    @SerializedName("TakeOffDate")
    public String TakeOffDate;

    @Expose
    @SerializedName("TakeOffTime")
    public String TakeOffTime;

    @Expose
    @SerializedName("ArriveTime")
    public String ArriveTime;

    @Expose
    @SerializedName("DPortBuilding")
    public String DPortBuilding;

    @Expose
    @SerializedName("APortBuilding")
    public String APortBuilding;

    /**
     * Nested object; null when the JSON has no value for it, as are AAirport and Airline.
     */
    @Expose
    @SerializedName("DAirport")
    public Airport DAirport;

    @Expose
    @SerializedName("AAirport")
    public Airport AAirport;

    @Expose
    @SerializedName("Airline")
    public Airline Airline;

    /**
     * Defaults to false, which makes a row a class row under the rule above.
     */
    public boolean isTitle;

    /**
     * An airport of the flight.
     */
    public static class Airport implements Serializable {

        @Expose
        @SerializedName("AirPortNewName")
        public String AirPortNewName;

        @Expose
        @SerializedName("AirportShortName")
        public String AirportShortName;
    }

    /**
     * The airline of the flight.
     */
    public static class Airline implements Serializable {

        @Expose
        @SerializedName("AirLine")
        public String AirLine;

        @Expose
        @SerializedName("ShortName")
        public String ShortName;
    }
}
