/*
 * Maps airport parking order status codes to display strings from resources; codes it does not
 * know give an empty string.
 */
package com.quarovio.android.helper;

import android.content.Context;

import com.quarovio.android.R;

/**
 * Airport parking order texts.
 */
public class ParkHelper {

    /**
     * The text of a parking order status: 1x taking the car to park, 2x bringing it back, 3x
     * payment, 70 cancelled.
     */
    public static String getOrderStatus(int statusCode, Context context) {
        // Codes are matched as whole values, so 120 and 220 are separate cases from 12 and 22. Any
        // unlisted code, such as 11, 21 or 33, falls to the default.
        switch (statusCode) {
            case 12:
                return context.getString(R.string.park_state_assign);
            case 120:
                return context.getString(R.string.park_state_accepted);
            case 13:
                return context.getString(R.string.park_state_meeting);
            case 14:
                return context.getString(R.string.park_state_parking);
            case 15:
                return context.getString(R.string.park_state_parked);
            case 22:
                return context.getString(R.string.park_state_assign_pick);
            case 220:
                return context.getString(R.string.park_state_pick_accepted);
            case 23:
                return context.getString(R.string.park_state_picking);
            case 24:
                return context.getString(R.string.park_state_pick_arrived);
            case 25:
                return context.getString(R.string.park_state_picked);
            case 31:
                return context.getString(R.string.already_pay);
            case 32:
                return context.getString(R.string.pay_failed);
            case 70:
                return context.getString(R.string.already_cancel);
            default:
                // Callers get an empty string, not an exception, for codes outside the list,
                // including 0 and negative values.
                return "";
        }
    }
}
