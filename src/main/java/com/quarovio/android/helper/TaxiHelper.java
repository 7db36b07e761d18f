package com.quarovio.android.helper;

import android.content.Context;

/**
 * Taxi order texts.
 */
public class TaxiHelper {

    /**
     * The text of a taxi order status (the providers' codes: 0-60 car-hire, 300-700 DiDi).
     */
    public static String getOrderStatus(int orderStatus, Context context) {
        switch (orderStatus) {
            case 0:
            case 300:
                return "等待接单";
            case 30:
                return "司机已取消";
            case 35:
            case 400:
                return "司机已接单";
            case 37:
            case 410:
                return "司机已到达";
            case 60:
                return "预约成功";
            case 500:
                return "行程中";
            case 50:
            case 600:
                return "行程结束";
            case 43:
                return "待支付";
            case 45:
            case 51:
            case 700:
                return "已完成";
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
            star = Float.parseFloat(driverStar);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
        int full = Math.max(0, Math.min(5, Math.round(star)));
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            stars.append(i < full ? '★' : '☆');
        }
        return stars.toString();
    }
}
