/*
 * Holds what one train trip card shows, every value as a String, plus its travellers. The
 * passenger list starts empty rather than null, though the public field can still be replaced.
 */
package com.quarovio.android.fragment;

import java.util.ArrayList;

/**
 * One train trip card of the trip timeline.
 */
public class TravelTrainItemViewModel {

    /** A traveller of the trip and the seat class booked for them. */
    public static class Passenger {
        public String passengerName;
        public String seatType;
    }

    public String id;
    public String statusStr;
    public String duration;
    public String trainNumber;
    public String fromStation;
    public String toStation;
    public String departDate;
    public String departTime;
    public String arriveTime;
    public ArrayList<Passenger> passengers = new ArrayList<>();
}
