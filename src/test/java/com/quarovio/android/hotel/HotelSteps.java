package com.quarovio.android.hotel;

import com.quarovio.android.AppTest;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelListActivity;

/** Steps the hotel tests share: waiting for a screen or a text, and a search from the Trip tab. */
abstract class HotelSteps extends AppTest {

    /** Lets time pass until this screen is on top (or the wait gives up). */
    void until(Class<?> screen) {
        for (int i = 0; i < 60 && device.top().getClass() != screen; i++) {
            device.waitMs(200);
        }
        assertScreen(screen);
    }

    /** Lets time pass until the screen shows this text, and returns the screen. */
    String until(String text) {
        String screen = device.screen();
        for (int i = 0; i < 60 && !screen.contains(text); i++) {
            screen = device.waitMs(200).screen();
        }
        return screen;
    }

    /** Logs in as zhangsan and searches the city with these rows of the price and star choices. */
    void search(String city, int price, int star) {
        login("zhangsan", "123456");
        until(IndexActivity.class);
        device.tap("hotel_entry").tap("city_text");
        until(city);
        device.tap(city).waitMs(300).item("price_spinner", price).item("star_spinner", star).tap("search_btn");
        until(HotelListActivity.class);
    }
}
