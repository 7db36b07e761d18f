/*
 * Reads the cached user's orderRange on each call and turns it into booking rights, passing it to
 * the flight, hotel or train helper for the business asked about.
 */
package com.quarovio.android.helper;

import android.content.Context;

import com.quarovio.android.storage.CacheManager;

/**
 * What the signed-in user may book, from the booking scope (orderRange) of the user's policy:
 * 0 nothing, 1 for oneself, 2 for oneself and others.
 */
public class BusinessHelper {

    /** Whether the user may book the business: 0 flight, 1 hotel, 2 train. */
    public static boolean hasBookingAccess(Context context, int businessType) {
        // Read on each call, so a changed cached user counts at once.
        int orderRange = CacheManager.getInstance().getUserInfo(context).orderRange;
        switch (businessType) {
            case 0:
                return FlightHelper.hasBookingAccess(orderRange);
            case 1:
                return HotelHelper.hasBookingAccess(orderRange);
            case 2:
                return TrainHelper.hasBookingAccess(orderRange);
            default:
                return false;
        }
    }

    public static boolean canBookingForOthers(Context context) {
        // Only range 2 passes; range 1 allows booking for oneself only.
        return CacheManager.getInstance().getUserInfo(context).orderRange >= 2;
    }
}
