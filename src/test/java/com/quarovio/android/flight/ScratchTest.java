package com.quarovio.android.flight;

import com.quarovio.android.AppTest;
import org.junit.Test;

public class ScratchTest extends AppTest {
    @Test
    public void scratch() {
        login("zhangsan", "123456").waitMs(1000).tap("flight_entry").tap("edit_arrive_city_layout").waitMs(300);
        device.tap("广州").waitMs(300);
        device.tap("search_date_layout").waitMs(300).tap("20").waitMs(300).tap("search_btn").waitMs(2000);
        System.out.println(device.screen());
    }
}
