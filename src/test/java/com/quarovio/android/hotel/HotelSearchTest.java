package com.quarovio.android.hotel;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Hotel search from the Trip tab: the list of a city, its filters and the map view. */
public class HotelSearchTest extends HotelSteps {

    @Test
    public void cityListShowsItsHotelsOnTheListAndTheMap() {
        search("北京", 0, 0);
        String list = until("北京西单快捷酒店");
        assertTrue(list, list.contains("北京国贸商务酒店"));
        assertFalse(list.contains("上海"));
        device.tap("sort_btn");
        assertTrue(until("价格从低到高").matches("(?s).*西单.*国贸.*"));
        device.tap("map_btn").waitMs(300);
        assertEquals("当前范围共2家,展示前2家", text("count_message"));
    }

    @Test
    public void priceAndStarFiltersNarrowTheList() {
        search("北京", 2, 0);
        assertFalse(until("北京西单快捷酒店").contains("国贸"));
        device.back().item("price_spinner", 0).item("star_spinner", 4).tap("search_btn");
        assertFalse(until("北京国贸商务酒店").contains("西单"));
    }
}
