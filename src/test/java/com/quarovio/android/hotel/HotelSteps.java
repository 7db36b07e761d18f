package com.quarovio.android.hotel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarovio.android.AppTest;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelListActivity;
import com.quarovio.android.hotel.activity.HotelOrderActivity;
import com.quarovio.device.Backend;
import com.quarovio.server.StubServer;

import java.time.DayOfWeek;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** Steps the hotel tests share: waiting for a screen or a text, and a search from the Trip tab. */
abstract class HotelSteps extends AppTest {

    StubServer server;

    @Override
    public void startServer() throws Exception {
        server = Backend.start();
    }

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
        search("zhangsan", "123456", city, price, star);
    }

    void search(String user, String password, String city, int price, int star) {
        login(user, password);
        until(IndexActivity.class);
        device.tap("hotel_entry").tap("city_text");
        until(city);
        device.tap(city).waitMs(300).item("price_spinner", price).item("star_spinner", star).tap("search_btn");
        until(HotelListActivity.class);
    }

    /** Logs in as this user and searches Beijing for these nights from the next such weekday (today excluded). */
    void searchBeijing(String user, String password, DayOfWeek first, int nights) {
        login(user, password);
        until(IndexActivity.class);
        int from = (first.getValue() - LocalDate.now().getDayOfWeek().getValue() + 6) % 7 + 1;
        device.tap("hotel_entry").tap("date").waitMs(300);
        pickDays(from, from + nights);
        device.tap("done_btn").waitMs(300).tap("city_text");
        until("北京");
        device.tap("北京").waitMs(300).tap("search_btn");
        until(HotelListActivity.class);
    }

    /** Searches the city as this user, opens the hotel and books this room's first plan for oneself. */
    void orderForm(String user, String password, String city, String hotel, String room) {
        search(user, password, city, 0, 0);
        orderForm(hotel, room);
    }

    /** From the hotel list, opens the hotel and books this room's first plan for oneself. */
    void orderForm(String hotel, String room) {
        until(hotel);
        device.tap(hotel);
        until(room);
        device.tap(room);
        until("cancel_rule");
        device.tap("pay_btn");
        until("public_myself");
        device.tap("public_myself");
        until(HotelOrderActivity.class);
        until("审批成本中心");
    }

    /** The server's only hotel order. */
    JsonObject order() {
        assertEquals(1, server.store.orders.size());
        return server.store.orders.get(0);
    }

    /** Picks check-in and check-out so many days from today on the open calendar. */
    void pickDays(int... picked) {
        for (int days : picked) {
            click(device.find("pickerView"), String.valueOf(LocalDate.now().plusDays(days).getDayOfMonth()));
            device.settle();
        }
    }

    /** Taps the first clickable day with this text (past days take no tap). */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
