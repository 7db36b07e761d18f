/*
 * Drives the taxi screens on the test device and checks each step against the taxi order that the
 * StubServer keeps in its store. Most tests start from fill(), tap through the waiting, trip,
 * cancel or detail screens, and wait fixed times so the server can move the order on. They then
 * read the result back through order(). Because contacts() and order() read the server's in-memory
 * store, they check what the app sent rather than what it displays.
 */
package com.quarovio.android.taxi;

import android.widget.EditText;
import android.widget.ListView;

import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quarovio.android.AppTest;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.taxi.activity.TaxiFillOrderActivity;
import com.quarovio.android.taxi.activity.TaxiOrderActivity;
import com.quarovio.android.taxi.activity.TaxiRouteActivity;
import com.quarovio.android.user.activity.TaxiOrderDetailActivity;
import com.quarovio.device.Backend;

import org.junit.Test;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Taxi from the Trip tab: order and wait, the trip and its cancel, passengers, airport pickup, refusals. */
public class TaxiTest extends AppTest {

    @Test
    public void estimateSubmitAndCancelWhileWaiting() throws Exception {
        fill();
        assertEquals("经济型", text("taxi_type"));
        assertEquals("预估￥43", text("taxi_didi_price"));
        // Picking the second entry of the car-type list replaces the default type, and the
        // estimate shown follows the new type.
        device.tap("select_type").item("md_contentRecyclerView", 1);
        assertEquals("舒适型", text("taxi_type"));
        assertEquals("预估￥59.1", text("taxi_didi_price"));
        device.tap("submit_taxi_type");
        assertScreen(TaxiOrderActivity.class);
        JsonObject order = order().getAsJsonObject("order");
        // StartAddr is stored URL-encoded, so it is decoded as UTF-8 before the compare.
        assertEquals("国贸大厦", URLDecoder.decode(order.get("StartAddr").getAsString(), "UTF-8"));
        assertEquals("舒适型", order.get("carTypeName").getAsString());
        // EstimateFee is read as a double, so it is compared within 0.01 rather than exactly.
        assertEquals(59.1, order.get("EstimateFee").getAsDouble(), 0.01);
        assertEquals("北京南站", text("dest_loc"));
        // Right after submit the stored status is 0; the confirmed cancel below must move it to 30
        // with an amount of 0.
        assertEquals(0, order().get("status").getAsInt());
        // The three-second wait gives the cancel request time to reach the store before its status
        // and amount are read.
        device.tap("cancel_order_btn").tap("确定").waitMs(3000);
        assertEquals(30, order().get("status").getAsInt());
        assertEquals(0, order().get("amount").getAsInt());
        assertScreen(IndexActivity.class);
    }

    @Test
    public void driverFoundByPollingShowsOnTheTripAndCancelCostsAFee() {
        fill();
        // Eleven seconds of waiting let the app poll the order. By then the server has counted two
        // polls and attached a driver, and the app shows the trip screen.
        device.tap("submit_taxi_type").waitMs(11000);
        assertScreen(TaxiRouteActivity.class);
        assertEquals(2, order().get("polls").getAsInt());
        JsonObject driver = order().getAsJsonObject("driver");
        assertEquals(driver.get("driverName").getAsString(), text("driver_name"));
        assertEquals(driver.get("carPlateId").getAsString(), text("driver_carId"));
        // The car line is the stored model followed by the colour in brackets, as model(colour).
        assertEquals(driver.get("carModel").getAsString() + "(" + driver.get("carColor").getAsString() + ")", text("driver_car_model"));
        device.tap("cancel").tap("确定").waitMs(1000);
        // The first confirm only brings up the fee dialog, and the message is passed as the
        // assertion text so a failure shows it. The stored status changes only after that dialog
        // is confirmed too.
        assertTrue(text("md_content"), text("md_content").contains("取消费5.0元"));
        assertNotEquals(30, order().get("status").getAsInt());
        device.tap("确定").waitMs(3000);
        assertEquals(30, order().get("status").getAsInt());
        // The stored amount matches the fee of 5.0 named in the dialog.
        assertEquals(5, order().get("amount").getAsInt());
        assertScreen(IndexActivity.class);
    }

    @Test
    public void aFinishedTripsDetailShowsTheFeeCharged() {
        fill();
        // A 35-second wait lets the trip run to its end, after which the app opens the order
        // detail on its own.
        device.tap("submit_taxi_type").waitMs(35000);
        assertScreen(TaxiOrderDetailActivity.class);
        assertEquals(51, order().get("status").getAsInt());
        // The amount is read as a float and concatenated, so a stored amount of 43 must display as
        // ￥43.0.
        assertEquals("￥" + order().get("amount").getAsFloat(), text("fee_number"));
    }

    @Test
    public void passengerIsPickedFromContactsAddedAndDeleted() {
        // The contact is first sent with a seven-digit number, which the form refuses by setting
        // an error on the phone EditText.
        login("zhangsan", "123456").tap("taxi_entry").tap("address_layout").tap("booking_other_layout").waitMs(1500)
                .tap("button_floating_action").type("user_name", "王五").type("user_telephone", "1391234").tap("确定");
        assertEquals("手机号格式不正确", String.valueOf(((EditText) device.find("user_telephone")).getError()));
        device.type("user_telephone", "13912345678").tap("确定").waitMs(2500);
        // Counting by name in the stored company file shows that the new contact was saved exactly
        // once.
        assertEquals(1, contacts("王五"));
        ((SwipeLayout) device.find("王五").getParent().getParent()).open(false);
        // The row's SwipeLayout sits two parents above the name view and is opened without
        // animation so that delete_btn can be tapped. Afterwards the stored count for the name
        // falls to 0.
        device.settle().tap("delete_btn").tap("确定").waitMs(2500);
        assertEquals(0, contacts("王五"));
        // Tapping an existing contact picks that contact as the passenger and returns to the order
        // form, filling booking_name.
        device.tap("刘秘书").waitMs(500);
        assertScreen(TaxiFillOrderActivity.class);
        assertEquals("刘秘书", text("booking_name"));
    }

    @Test
    public void airportPickupIsBookedForTheFlightsArrival() throws Exception {
        // The flight is looked up by number and by the second date offered; the address is then
        // filled from the chosen flight.
        login("zhangsan", "123456").tap("taxi_entry").tap("pick_airport").waitMs(500).tap("from_address_view")
                .type("flight_no_text", "ca1502").tap("flight_date").item("md_contentRecyclerView", 1).tap("search_btn");
        // The first row of the flight list ends in its arrival time. Its last 16 characters, the
        // length of a yyyy-MM-dd HH:mm stamp, must equal the booking time that the form fills in.
        String row = (String) ((ListView) device.find("flight_list")).getItemAtPosition(0);
        String arrival = row.substring(row.length() - 16);
        device.item("flight_list", 0).waitMs(500).tap("to_address_view").type("search_text", "国贸").tap("国贸大厦")
                .tap("address_layout").tap("cost_center_info_layout").waitMs(1000).tap("radio_button").tap("done");
        assertEquals(arrival, text("booking_time"));
        device.tap("submit_taxi_type");
        assertScreen(TaxiOrderActivity.class);
        JsonObject order = order().getAsJsonObject("order");
        assertEquals("北京首都国际机场T3", URLDecoder.decode(order.get("StartAddr").getAsString(), "UTF-8"));
        assertEquals(2, order.get("OrderType").getAsInt());
        // OrderTime is /Date(millis)/, where millis comes from parsing the arrival stamp in the
        // JVM's default time zone.
        assertEquals("/Date(" + new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(arrival).getTime() + ")/", order.get("OrderTime").getAsString());
        assertEquals("预约用车", text("taxi_type"));
        // Cancelling this pickup leaves the app on the order form rather than on the home screen.
        device.tap("cancel_order_btn").tap("确定").waitMs(2500);
        assertScreen(TaxiFillOrderActivity.class);
    }

    @Test
    public void orderWithoutDestinationAndPickupOfUnknownOrUnservedFlightsAreRefused() {
        // Only the start address is chosen, so submit is refused before anything is sent.
        login("zhangsan", "123456").tap("taxi_entry").tap("city_view").tap("北京").waitMs(500)
                .tap("from_address_view").type("search_text", "国贸").tap("国贸大厦").tap("address_layout").tap("submit_taxi_type");
        assertEquals("请选择出发地和目的地", text("md_content"));
        // order() returns null here because no taxi entry reached the store.
        assertNull(order());
        // Backing out twice makes taxi_entry reachable again, and the airport pickup flow starts
        // afresh.
        device.back().back().tap("taxi_entry").tap("pick_airport").waitMs(500).tap("from_address_view")
                .type("flight_no_text", "xx9999").tap("search_btn");
        // An unknown flight number gives an empty result dialog.
        assertEquals("暂无数据", text("md_content"));
        // 3U8962 is found, but picking it is refused because the city of its arrival airport has
        // no service.
        device.back().type("flight_no_text", "3U8962").tap("search_btn").item("flight_list", 0).waitMs(500);
        assertEquals("到达机场所在城市暂未开通专车服务", text("md_content"));
    }

    /** Logs in and fills an order in Beijing from 国贸大厦 to 北京南站, on the company's account. */
    private void fill() {
        login("zhangsan", "123456").tap("taxi_entry").tap("city_view").tap("北京").waitMs(500)
                .tap("from_address_view").type("search_text", "国贸").tap("国贸大厦")
                .tap("to_address_view").type("search_text", "南站").tap("北京南站")
                .tap("address_layout").tap("cost_center_info_layout").waitMs(1000).tap("radio_button").tap("done");
        assertScreen(TaxiFillOrderActivity.class);
    }

    /**
     * Counts the entries of the contacts list in company.json whose UserName equals the name. Each
     * duplicate counts, and no match gives 0.
     */
    private static int contacts(String name) {
        int count = 0;
        for (JsonElement contact : Backend.server().store.list("company.json", "contacts")) {
            count += name.equals(contact.getAsJsonObject().get("UserName").getAsString()) ? 1 : 0;
        }
        return count;
    }

    /** The latest taxi order as the server holds it. */
    private static JsonObject order() {
        JsonObject found = null;
        // Every taxi entry overwrites found, so the last one in store order wins. Other kinds are
        // skipped, and null means that no taxi order exists.
        for (JsonObject entry : Backend.server().store.orders) {
            if ("taxi".equals(entry.get("kind").getAsString())) {
                found = entry;
            }
        }
        return found;
    }
}
