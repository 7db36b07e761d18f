package com.quarovio.android.hotel;

import com.quarovio.android.hotel.activity.*;
import org.junit.Test;

public class HotelProbe extends HotelSteps {
    @Test
    public void run() {
        search("上海", 0, 0);
        until("上海虹桥商旅酒店");
        device.tap("上海虹桥商旅酒店");
        until("￥458");
        device.tap("￥458");
        until("private_others");
        device.tap("private_others");
        until(HotelOrderActivity.class);
        System.out.println(until("审批"));
        device.tap("edit_btn").waitMs(1500);
        System.out.println(device.screen());
        device.tap("王小明").waitMs(500);
        System.out.println(device.screen());
        device.tap("done").waitMs(1500);
        System.out.println(device.screen());
        device.tap("submit_btn");
        until(com.quarovio.android.common.OrderResultActivity.class);
        System.out.println(device.screen());
        System.out.println(order());
    }
}
