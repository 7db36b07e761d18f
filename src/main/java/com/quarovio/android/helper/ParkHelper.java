package com.quarovio.android.helper;

import android.content.Context;

/**
 * Airport parking order texts.
 */
public class ParkHelper {

    /**
     * The text of a parking order status: 1x taking the car to park, 2x bringing it back, 3x
     * payment, 70 cancelled.
     */
    public static String getOrderStatus(int statusCode, Context context) {
        switch (statusCode) {
            case 12:
                return "分配代泊员";
            case 120:
                return "代泊员已接单";
            case 13:
                return "接车中";
            case 14:
                return "停车中";
            case 15:
                return "已停车";
            case 22:
                return "分配取车员";
            case 220:
                return "取车员已接单";
            case 23:
                return "取车中";
            case 24:
                return "取车员已到达";
            case 25:
                return "已取车";
            case 31:
                return "已支付";
            case 32:
                return "支付失败";
            case 70:
                return "已取消";
            default:
                return "";
        }
    }
}
