/*
 * Walks from the Beijing hotel search into a hotel's detail and the screens it links to, waiting
 * with until for texts or activities. The second test first adds pictures to the hotel's record in
 * the server's store, so the picture grid must add more as it is scrolled.
 */
package com.quarovio.android.hotel;

import android.widget.GridView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarovio.android.business.hotel.HotelImageModel;
import com.quarovio.android.hotel.activity.HotelAroundActivity;
import com.quarovio.android.hotel.activity.HotelDetailActivity;
import com.quarovio.android.hotel.activity.HotelIntroductionActivity;
import com.quarovio.android.hotel.activity.HotelMapDetailActivity;
import com.quarovio.android.hotel.activity.HotelPicturesActivity;
import com.quarovio.server.Store;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A hotel of the list: its detail and rooms, pictures, introduction, neighbours and map. */
public class HotelDetailTest extends HotelSteps {

    @Test
    public void detailShowsTheHotelAndLeadsToPicturesIntroductionAroundAndMap() {
        search("北京", 0, 0);
        until("北京国贸商务酒店");
        device.tap("北京国贸商务酒店");
        // The text that until returns is searched for the hotel's address, phone, rooms and price.
        String detail = until("行政双床房");
        assertTrue(detail, detail.contains("北京市朝阳区建国门外大街1号") && detail.contains("010-65050001")
                && detail.contains("豪华大床房") && detail.contains("￥" + night(0, 980)) && detail.contains("3张"));
        device.tap("image_view");
        until(HotelPicturesActivity.class);
        // The hotel's record starts with three pictures.
        assertEquals(3, ((GridView) device.find("pic_grid_view")).getCount());
        device.back().tap("introduction_layout");
        until(HotelIntroductionActivity.class);
        assertTrue(until("室内游泳池").contains("2010年08月开业，2018年06月装修。酒店位于国贸商圈核心"));
        device.back().tap("map_layout");
        until(HotelMapDetailActivity.class);
        device.back().tap("hotel_round");
        until(HotelAroundActivity.class);
        // The neighbours list opens; its first entry leads to another hotel's detail.
        until("北京西单快捷酒店");
        device.item("list_view", 0);
        until(HotelDetailActivity.class);
        assertTrue(until("标准间").contains("北京市西城区西单北大街88号"));
    }

    @Test
    public void pictureGridScrolledToItsEndAddsTheNextPage() {
        JsonArray images = Store.find(server.store.list("hotels.json", "hotels"), "HotelId", "1001").getAsJsonArray("Images");
        // Adds images 4 to 23, twenty more, to the three already there: 23 in all.
        for (int i = 4; i <= 23; i++) {
            JsonObject image = new JsonObject();
            image.addProperty("Url", "https://img.example.com/hotel/1001/" + i + ".jpg");
            images.add(image);
        }
        search("北京", 0, 0);
        until("北京国贸商务酒店");
        device.tap("北京国贸商务酒店");
        until("行政双床房");
        device.tap("image_view");
        until(HotelPicturesActivity.class);
        GridView grid = (GridView) device.find("pic_grid_view");
        // Selecting position 19 scrolls the grid near its end, where the next page is fetched.
        grid.setSelection(19);
        device.waitMs(1500);
        assertEquals(23, grid.getCount());
        // Index 22, the last, holds the image numbered 23, so added pictures follow store order.
        assertEquals("https://img.example.com/hotel/1001/23.jpg", ((HotelImageModel) grid.getItemAtPosition(22)).url);
    }
}
