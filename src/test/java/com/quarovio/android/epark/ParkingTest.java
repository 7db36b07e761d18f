/*
 * Drives the airport parking flow in the app against the backend stub, checking both the screens
 * and the park order the server keeps. Every test logs in, either through book or directly. It
 * taps by view id or visible text and waits fixed times for server calls. order, detail and
 * service read the latest park order from Backend.server().store. day and pickDay both use the
 * default time zone, so bookingLateInTheEvening, by moving that zone, moves the form and the
 * expected dates together.
 */
package com.quarovio.android.epark;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarovio.android.AppTest;
import com.quarovio.android.R;
import com.quarovio.android.epark.activity.ParkOrderResultActivity;
import com.quarovio.android.epark.activity.ParkRouteActivity;
import com.quarovio.android.epark.activity.ParkingActivity;
import com.quarovio.android.epark.activity.ParkingOrderFinishActivity;
import com.quarovio.android.epark.activity.ParkingSucessActivity;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.device.Backend;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Airport parking from the Trip tab: booking, its time change and cancel, the valet's way and photos, the form's refusals. */
public class ParkingTest extends AppTest {

    @Test
    public void bookChangeTimeAndCancel() {
        // Books three days ahead; the result screen carries the server's order id as its
        // orderNumber extra.
        book(3);
        assertScreen(ParkOrderResultActivity.class);
        JsonObject order = order();
        assertEquals(order.get("id").getAsString(), device.top().getIntent().getStringExtra("orderNumber"));
        // Typed as a12345 in book with 沪 picked, the plate reaches the server upper-cased with its
        // region in front.
        assertEquals("沪A12345", detail(order).get("carNumber").getAsString());
        assertEquals(day(3) + " 00:00:00", detail(order).get("parkedAppointment").getAsString());
        assertEquals("请于 23:45 前到达交接地点", text("allot_park_time"));

        // Opens the time change from the result screen and moves the appointment to five days
        // ahead.
        device.tap("select_time_layout").tap("select_date_layout");
        pickDay(5);
        // Clicked through date_and_time_result, so the select_time_layout inside that view is the
        // one used.
        device.find("date_and_time_result").findViewById(R.id.select_time_layout).performClick();
        device.waitMs(500);
        // Turning to row 1 and back to row 0 leaves the wheel on its first hour, which the
        // 00:00:00 check below expects.
        turn("hour_wheel_view", 1);
        turn("hour_wheel_view", 0);
        device.tap("done_btn").tap("confirm_btn").waitMs(2500);
        assertEquals(day(5) + " 00:00:00", detail(order()).get("parkedAppointment").getAsString());
        // The label drops the year: substring(5) turns yyyy-MM-dd into MM-dd, and the dash becomes
        // 月, giving MM月dd日 00:00.
        assertEquals(day(5).substring(5).replace('-', '月') + "日 00:00", text("time_view"));

        device.tap("cancel_order_btn").tap("确定").waitMs(2500);
        // A cancelled order is stored with status 70, and the app returns to the home screen.
        assertEquals(70, order().get("status").getAsInt());
        assertScreen(IndexActivity.class);
    }

    @Test
    public void followParkingReturnAndFinish() {
        book(3);
        // Each reopen below moves the progress screen one step: valet on the way, car taken, then
        // the parked screen.
        reopen();
        awaitValet();
        assertEquals(service(order()).get("pickMemberName").getAsString(), text("driver_name"));
        assertEquals("代泊员正在前往接车", text("top_text_view"));
        device.tap("address_map_layout");
        assertScreen(ParkRouteActivity.class);
        reopen();
        assertEquals("代泊员已接车，正在停车", text("top_text_view"));
        reopen();
        assertScreen(ParkingSucessActivity.class);
        assertEquals(order().get("id").getAsString(), text("order_id"));
        assertEquals(service(order()).get("fetchCarCode").getAsString(), text("take_car_pwd"));
        device.tap("car_front_photo").waitMs(2000);
        // Picasso wraps a loaded photo in its PicassoDrawable; placeholder and error images are plain drawables
        assertEquals("PicassoDrawable", ((ImageView) device.find("image_view")).getDrawable().getClass().getSimpleName());
        device.back();

        // From the parked screen, books the car's return four days ahead, keeping the wheel's
        // first hour.
        device.tap("booking_btn").waitMs(1500).tap("pick_date_and_time").tap("select_date_layout");
        pickDay(4);
        device.tap("select_time_layout").waitMs(500).tap("done_btn").tap("confirm_btn").tap("submit_pick_btn").waitMs(2500);
        assertScreen(ParkOrderResultActivity.class);
        assertEquals(day(4) + " 00:00:00", detail(order()).get("takeCarAppointment").getAsString());
        device.tap("pick_car_now_btn").tap("确定").waitMs(2500);
        assertScreen(ParkingActivity.class);
        awaitValet();
        assertEquals(service(order()).get("returnMemberName").getAsString(), text("driver_name"));
        assertEquals("取车员正在送车", text("top_text_view"));
        device.tap("address_map_layout");
        assertScreen(ParkRouteActivity.class);
        reopen();
        assertEquals("取车员已到达", text("top_text_view"));
        // The travel tab of the home screen shows the same state through the
        // park_state_pick_arrived string.
        device.start(IndexActivity.class.getName()).waitMs(1000).tap("travel_tab").waitMs(1500);
        assertEquals(device.top().getString(R.string.park_state_pick_arrived), text("travel_status"));
        device.tap("trip_tab");
        reopen();
        assertScreen(ParkingOrderFinishActivity.class);
        // One more poll finishes the order: the finish screen shows the price, and the server
        // holds status 31.
        assertEquals("95.0", text("park_service_price"));
        assertEquals(31, order().get("status").getAsInt());
        device.tap("booking_btn").waitMs(2500);
        assertEquals("订单完成，已支付", text("order_status"));
        assertEquals("已扣款", text("pay_status"));
        // Opening parking again shows the form filled with the last car, its plate split into
        // region and number.
        reopen();
        assertEquals("沪", text("car_region_text"));
        assertEquals("A12345", text("car_num_edit"));
    }

    /** From 22:55 no hour of today is left for the time picker to drop; a later day still books. */
    @Test
    public void bookingLateInTheEvening() {
        TimeZone zone = TimeZone.getDefault();
        // Minutes to add to UTC so the local clock reads 22:57. At 10:00 UTC the minute of day is
        // 600 and the offset is 1377 - 600 = 777; that is past 720, so it becomes 777 - 1440 =
        // -663, and UTC-11:03 reads 22:57.
        int offset = 22 * 60 + 57 - (int) (System.currentTimeMillis() / 60000 % 1440);
        try {
            // SimpleTimeZone takes milliseconds; the offset is kept within twelve hours either way
            // by adding or taking off a day.
            TimeZone.setDefault(new SimpleTimeZone((offset < -720 ? offset + 1440 : offset > 720 ? offset - 1440 : offset) * 60000, "22:57"));
            book(3);
            assertScreen(ParkOrderResultActivity.class);
        } finally {
            // Restores the previous zone even when the booking fails, so later tests see the real
            // clock.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void incompleteBookingIsRefused() {
        // Each refusal shows in the md_content dialog, and back closes it before the next field is
        // filled.
        login("zhangsan", "123456").waitMs(1500).tap("park_entry").tap("submit_btn");
        assertEquals("请选择航站楼", text("md_content"));
        device.back().tap("airport_view").tap("北京首都国际机场").waitMs(300).tap("T3航站楼").waitMs(300)
                .type("car_num_edit", "A1234").tap("submit_btn");
        assertEquals("请输入正确的车牌号", text("md_content"));
        device.back().type("car_num_edit", "A12345").tap("submit_btn");
        assertEquals("请选择预约时间", text("md_content"));
        // None of the refused submits reaches the server as a park order.
        assertNull(order());
    }

    /** Back to the Trip tab, closing what is open, and into parking again (one status poll later). */
    private void reopen() {
        while (!(device.top() instanceof IndexActivity)) {
            device.back();
        }
        device.tap("park_entry").waitMs(2500);
    }

    /** Waits for the progress screen to show the valet the server allotted (two polls, 5 s apart). */
    private void awaitValet() {
        // Checks once a second for at most 15 seconds; if the name never shows, the loop just ends
        // and the caller's assertions see what is on screen.
        for (int i = 0; i < 15 && !device.top().findViewById(R.id.driver_name).isShown(); i++) {
            device.waitMs(1000);
        }
    }

    /** Opens the booking form from the Trip tab and books Hongqiao T2 for 沪A12345, days ahead at 00:00. */
    private void book(int days) {
        // The region grid is tapped at the position of 沪 in region_short_name, so it follows that
        // array resource's order.
        login("zhangsan", "123456").waitMs(1500).tap("park_entry").tap("airport_view").tap("上海虹桥国际机场").waitMs(300)
                .tap("T2航站楼").waitMs(300).tap("car_region_text")
                .item("car_region_grid_view", Arrays.asList(device.top().getResources().getStringArray(R.array.region_short_name)).indexOf("沪"))
                .type("car_num_edit", "a12345").tap("time_view").tap("select_date_layout");
        pickDay(days);
        // The time page is confirmed untouched, so the wheel's first row is booked.
        device.tap("select_time_layout").tap("done_btn").tap("confirm_btn").tap("submit_btn").waitMs(2500);
    }

    /** Checks that the calendar runs to the month a year ahead, then taps the day so many days from today (past days of the month take no tap). */
    private void pickDay(int days) {
        Calendar now = Calendar.getInstance(), last = Calendar.getInstance();
        last.add(Calendar.DAY_OF_MONTH, 365);
        // Months the calendar should page through, both ends counted: month 2 of one year to month
        // 2 of the next gives 12 + 2 - 2 + 1 = 13.
        int months = (last.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + last.get(Calendar.MONTH) - now.get(Calendar.MONTH) + 1;
        assertEquals(months, ((RecyclerView) device.find("pickerView")).getAdapter().getItemCount());
        // Takes dd from yyyy-MM-dd and drops a leading zero, so 05 becomes 5, as the calendar
        // labels it.
        String number = String.valueOf(Integer.parseInt(day(days).substring(8)));
        // Past days are not clickable, so the first match is the right day: five days after the
        // 28th of a 30-day month is the 3rd, and as this month's 3 is past, next month's 3 is
        // tapped.
        click(device.find("pickerView"), number);
        device.settle();
    }

    /** Turns the wheel to this row as a finger would: scrolled there and let go. */
    private void turn(String wheel, int row) {
        View view = device.find(wheel);
        // A third of the view's height per row, so the wheel is taken to show three rows: row 1 of
        // a 300-pixel wheel scrolls to y = 100.
        view.scrollTo(0, row * view.getHeight() / 3);
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        device.waitMs(300);
    }

    /**
     * Depth-first search for a clickable TextView with exactly this text; performClick returns
     * false when no click listener is set, and the search then goes on.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * yyyy-MM-dd of today plus these days in the default zone, so it follows a zone set with
     * TimeZone.setDefault.
     */
    private static String day(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return String.format("%tF", calendar);
    }

    /** The user's latest parking order as the server holds it. */
    private static JsonObject order() {
        // Keeps the last park entry in store order, so the newest booking wins; null when there is
        // none, as incompleteBookingIsRefused expects.
        JsonObject found = null;
        for (JsonObject entry : Backend.server().store.orders) {
            if ("park".equals(entry.get("kind").getAsString())) {
                found = entry;
            }
        }
        return found;
    }

    private static JsonObject detail(JsonObject order) {
        return order.getAsJsonObject("order").getAsJsonObject("orderDetail");
    }

    private static JsonObject service(JsonObject order) {
        return order.getAsJsonObject("order").getAsJsonObject("orderService");
    }
}
