/*
 * Turns taxi order data into display text: the status codes of both providers share one switch,
 * and the driver's rating string becomes a five-character star bar.
 */
package com.quarovio.android.helper;

import android.content.Context;

import com.quarovio.android.R;

/**
 * Taxi order texts.
 */
public class TaxiHelper {

    /**
     * The text of a taxi order status (the providers' codes: 0-60 car-hire, 300-700 DiDi).
     */
    public static String getOrderStatus(int orderStatus, Context context) {
        // Stacked cases give one car-hire code and one DiDi code the same text; 30, 43, 60 and 500
        // have their own text, and any other value gives "".
        switch (orderStatus) {
            case 0:
            case 300:
                return context.getString(R.string.taxi_wait_accept);
            case 30:
                return context.getString(R.string.taxi_driver_cancelled);
            case 35:
            case 400:
                return context.getString(R.string.taxi_driver_sucess);
            case 37:
            case 410:
                return context.getString(R.string.taxi_status);
            case 60:
                return context.getString(R.string.park_result_success_title);
            case 500:
                return context.getString(R.string.taxi_status2);
            case 50:
            case 600:
                return context.getString(R.string.taxi_status4);
            case 43:
                return context.getString(R.string.wait_pay);
            case 45:
            case 51:
            case 700:
                return context.getString(R.string.order_finished);
            default:
                return "";
        }
    }

    /**
     * The driver's rating out of 5 as stars, e.g. "4.6" gives "★★★★★" (rounded); "" when unknown.
     */
    public static String getDriverStar(String driverStar) {
        float star;
        try {
            // A null string throws NullPointerException and a non-number throws
            // NumberFormatException; both return "".
            star = Float.parseFloat(driverStar);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        // The rating is rounded, then clamped to 0–5: 4.4 gives 4 full stars, 7 gives 5, and -2
        // gives 0. "NaN" parses and rounds to 0, giving five empty stars.
        int full = Math.max(0, Math.min(5, Math.round(star)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            // The result is always five characters, full stars first and empty stars after.
            stars.append(i < full ? '★' : '☆');
        }
        return stars.toString();
    }
}
