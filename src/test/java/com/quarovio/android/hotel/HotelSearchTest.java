/*
 * Drives the app's hotel search through the HotelSteps helpers against the stub backend that
 * startServer starts. Each test logs in, sets the city, dates, keyword or spinner rows, then reads
 * the hotel list screen as text. Every step waits, either through until, which polls the screen,
 * or through waitMs. The paging test first adds twenty cheaper copies of hotel 1002 to the
 * server's hotel data, then scrolls the list to its end so that a second page joins it.
 */
package com.quarovio.android.hotel;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelListActivity;
import com.quarovio.android.hotel.adapter.HotelListAdapter;
import com.quarovio.server.Store;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Hotel search from the Trip tab: the list of a city, its filters and the map view. */
public class HotelSearchTest extends HotelSteps {

    @Test
    public void cityAndDatesListTheHotelsOnTheListAndTheMap() {
        login("zhangsan", "123456");
        until(IndexActivity.class);
        device.tap("hotel_entry").tap("date").waitMs(300);
        pickDays(2);
        device.tap("done_btn").waitMs(300); // acts only once both days are picked
        // Check-in is two days from today and check-out four, so the stay is 4 − 2 = 2 nights,
        // which the date text must report.
        pickDays(4);
        device.tap("done_btn").waitMs(300);
        assertTrue(text("date").endsWith("共2晚"));
        device.tap("city_text");
        until("北京");
        device.tap("北京").waitMs(300).tap("search_btn");
        until(HotelListActivity.class);
        String list = until("北京西单快捷酒店");
        DateTimeFormatter day = DateTimeFormatter.ofPattern("MM-dd");
        assertTrue(list, list.contains("北京国贸商务酒店")
                && list.contains(LocalDate.now().plusDays(2).format(day) + " - " + LocalDate.now().plusDays(4).format(day)));
        assertFalse(list.contains("上海"));
        device.tap("sort_btn");
        // The (?s) flag lets . span line breaks, so the whole screen dump only needs 西单 somewhere
        // before 国贸 after the price sort.
        assertTrue(until("价格从低到高").matches("(?s).*西单.*国贸.*"));
        device.tap("map_btn").waitMs(300);
        assertEquals("当前范围共2家,展示前2家", text("count_message"));
    }

    @Test
    public void districtOrBusinessAreaPickedFromTheSuggestionsNarrowsTheList() {
        login("zhangsan", "123456");
        until(IndexActivity.class);
        device.tap("hotel_entry").tap("city_text");
        until("北京");
        device.tap("北京").waitMs(300).type("keyword_edit", "西城");
        until("西城区");
        device.tap("西城区").tap("search_btn");
        until(HotelListActivity.class);
        assertFalse(until("北京西单快捷酒店").contains("国贸"));
        device.back().type("keyword_edit", "国");
        until("国贸");
        device.tap("国贸").tap("search_btn");
        assertFalse(until("北京国贸商务酒店").contains("西单"));
    }

    @Test
    public void priceStarAndKeywordNarrowTheList() {
        search("北京", 2, 0);
        assertFalse(until("北京西单快捷酒店").contains("国贸"));
        // Spinner arguments are row positions: price row 0 with star row 4 must leave only the
        // Guomao hotel, and the star row goes back to 0 before the keyword is tried.
        device.back().item("price_spinner", 0).item("star_spinner", 4).tap("search_btn");
        assertFalse(until("北京国贸商务酒店").contains("西单"));
        device.back().item("star_spinner", 0).type("keyword_edit", "西城区").tap("search_btn");
        assertFalse(until("北京西单快捷酒店").contains("国贸"));
    }

    @Test
    public void theNextPageJoinsTheListWholeAndKeepsItSortedByPrice() {
        JsonArray hotels = server.store.list("hotels.json", "hotels");
        JsonObject xidan = Store.find(hotels, "HotelId", "1002");
        // The copies get HotelId 5001 to 5020, and each policy price drops by i: copy 1 costs 1
        // less than hotel 1002 and copy 20 costs 20 less. Their prices therefore all differ from
        // each other and from 1002.
        for (int i = 1; i <= 20; i++) {
            JsonObject copy = Store.copy(xidan);
            copy.addProperty("HotelId", 5000 + i);
            for (JsonElement room : copy.getAsJsonArray("Rooms")) {
                for (JsonElement policy : room.getAsJsonObject().getAsJsonArray("Policies")) {
                    policy.getAsJsonObject().addProperty("Price", policy.getAsJsonObject().get("Price").getAsFloat() - i);
                }
            }
            hotels.add(copy);
        }
        search("北京", 0, 0);
        until("北京国贸商务酒店");
        RecyclerView list = (RecyclerView) device.find("list_view");
        // Scrolling far past the end reaches the last row, which makes the list fetch its next
        // page; the wait gives that load time.
        list.scrollBy(0, 100000);
        device.waitMs(1500);
        HotelListAdapter loaded = ((HotelListActivity) device.top()).getLoadedData();
        // The two seeded Beijing hotels plus the twenty copies make 22 rows, and the last row's
        // isLoading must be 0, so no loading row is left at the end.
        assertEquals(22, loaded.getItemCount());
        assertEquals(0, loaded.getItem(21).isLoading);
        list.scrollBy(0, -10); // scrolling back shows the bottom bar again
        device.tap("sort_btn");
        until("价格从低到高");
        device.waitMs(1500);
        ((RecyclerView) device.find("list_view")).scrollBy(0, 100000);
        device.waitMs(1500);
        loaded = ((HotelListActivity) device.top()).getLoadedData();
        assertEquals(22, loaded.getItemCount());
        // Each i from 1 to 21 compares rows i − 1 and i, so all 22 rows must be in non-decreasing
        // lowestPrice order.
        for (int i = 1; i < 22; i++) {
            assertTrue(loaded.getItem(i - 1).lowestPrice <= loaded.getItem(i).lowestPrice);
        }
    }
}
