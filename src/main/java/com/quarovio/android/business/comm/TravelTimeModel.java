package com.quarovio.android.business.comm;

/**
 * Date header of the travel timeline.
 */
public class TravelTimeModel {

    /** "yyyy-MM-dd" */
    public String time;
}
