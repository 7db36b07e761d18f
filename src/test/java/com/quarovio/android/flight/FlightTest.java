/*
 * Runs flight booking in the app against a StubServer and checks the screens, the list adapter's
 * data, and the orders, codes and company file in the server's store. The helpers chain: flights
 * logs in and opens the search, and booked searches and books the first flight's cheapest cabin as
 * a booking type. orderForm books for oneself, and payableOrder submits that form to reach
 * payment. Tests that need a different server answer change it through route or by adding to
 * store.orders before the app acts.
 */
package com.quarovio.android.flight;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarovio.android.AppTest;
import com.quarovio.android.R;
import com.quarovio.android.common.OrderResultActivity;
import com.quarovio.android.flight.activity.FlightBackTripListActivity;
import com.quarovio.android.flight.activity.FlightFillOrderActivity;
import com.quarovio.android.flight.activity.FlightSearchActivity;
import com.quarovio.android.flight.adapter.FlightListAdapter;
import com.quarovio.device.Backend;
import com.quarovio.device.Device;
import com.quarovio.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Flights: search, list, cabins, booking types, the order form, its submission and payment. */
@Config(qualifiers = "h900dp")
public class FlightTest extends AppTest {

    /**
     * Handle on the stub from startServer, through which tests add routes and read the store.
     */
    private StubServer server;

    @Override
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @Test
    public void searchShowsTheRoutesFlightsSortedAndFilteredAndRefusesOneCity() {
        // With arrival set to the departure city, the search is refused in a dialog.
        flights("zhangsan", "123456").tap("edit_arrive_city_layout").waitMs(500)
                .tap("search").type("search_src_text", "shang").tap("上海").waitMs(500).tap("search_btn");
        assertEquals("出发城市和到达城市不能相同", text("md_content"));
        device.back().tap("edit_depart_city_layout").waitMs(500).tap("北京").waitMs(500);
        LocalDate day = LocalDate.now().plusDays(1);
        // If tomorrow starts a new month, today is taken instead, so the day tapped by number
        // stays in the current month.
        day = day.getDayOfMonth() == 1 ? LocalDate.now() : day;
        device.tap("search_date_layout").tap(String.valueOf(day.getDayOfMonth())).tap("search_btn").waitMs(1000);
        // Finding the route title confirms the list is for the pair just chosen.
        device.find("北京-上海");
        assertEquals("[CA1501 08:00 560, MU5102 09:00 740, CA1519 13:30 930, MU5106 16:00 560, HU7605 19:00 560]", shown());
        device.tap("sort_price_asce");
        // Sorting by price keeps the three 560 fares in their take-off order: 08:00, 16:00, 19:00.
        assertEquals("[CA1501 08:00 560, MU5106 16:00 560, HU7605 19:00 560, MU5102 09:00 740, CA1519 13:30 930]", shown());
        device.tap("filter_time_interval").tap("上午").tap("confirm_btn");
        // The morning filter leaves the 08:00 and 09:00 flights, still in price order.
        assertEquals("[CA1501 08:00 560, MU5102 09:00 740]", shown());
        device.tap("filter_airline").tap("国航").tap("btn");
        // The airline filter applies on top of the time filter, leaving one flight.
        assertEquals("[CA1501 08:00 560]", shown());
        device.tap("card_layout").waitMs(1500);
        // The date label has no zero padding, as getMonthValue and getDayOfMonth give it.
        assertEquals(day.getMonthValue() + "月" + day.getDayOfMonth() + "日", text("data"));
    }

    @Test
    public void aFlightShowsItsCabinsAndRulesAndBusinessForMeOpensTheOrderForm() {
        flights("zhangsan", "123456").tap("search_btn").waitMs(1000).tap("card_layout").waitMs(1500);
        assertEquals("[￥560, ￥740, ￥930, ￥1120, ￥1240, ￥1980, ￥3100]", texts("subclass_layout", R.id.booking_btn));
        // Tapping a cabin's discount label opens its refund and change rules.
        device.tap("6折").waitMs(500);
        assertTrue(text("dialog_tgq_text").startsWith("退票规定:起飞前2小时（含）以前收取票面价30%退票费"));
        device.back().tap("booking_btn").waitMs(2500).tap("public_myself").waitMs(1500);
        assertScreen(FlightFillOrderActivity.class);
        assertEquals("张三", text("name"));
        assertEquals("MU5101", text("flight"));
        // Booked one day ahead, the form notes that the standard for ordinary staff asks for
        // three.
        assertEquals("提前1天预订，普通员工差旅标准要求提前3天", text("delay_text"));
        assertEquals("￥660", text("total_price"));
    }

    @Test
    public void roundTripOpensTheReturnFlightsAfterTheOutboundCabin() {
        flights("zhangsan", "123456").tap("往返").tap("search_btn").waitMs(1000)
                .tap("card_layout").waitMs(1500).tap("booking_btn").waitMs(2500).tap("public_myself").waitMs(1500);
        // On a round trip, the outbound cabin leads to the return flights instead of the form.
        assertScreen(FlightBackTripListActivity.class);
        device.find("北京-上海");
        device.tap("card_layout").waitMs(1500).tap("booking_btn").waitMs(2500);
        assertScreen(FlightFillOrderActivity.class);
        // The return leg has its own flight view inside back_flight_info, so the id is looked up
        // there.
        ViewGroup back = (ViewGroup) device.find("back_flight_info");
        assertEquals("CA1501", ((TextView) back.findViewById(R.id.flight)).getText().toString());
        // Both legs are counted: ￥1320 is twice the one-way ￥660.
        assertEquals("￥1320", text("total_price"));
    }

    @Test
    public void theSubmittedOrderIsStoredWithItsAmountAndShownOnTheResult() {
        // Booked a day ahead against a three-day standard, the form first wants a reason for the
        // late booking.
        orderForm("zhangsan", "123456").tap("submit_btn");
        assertEquals("请选择未提前预订的原因", text("md_content"));
        // Row 1 of the reason spinner is what is stored below as RCofDaysCode 临时出差任务.
        device.back().item("spinner_days_reason", 1).tap("travel_goal_view").tap("会议");
        device.tap("edit_btn2").waitMs(1500).item("flight_contactorList", 1).tap("完成");
        device.tap("instruction_layout").waitMs(500).tap("40元航空意外险").tap("确定");
        device.tap("delivery_switch_pic").tap("delivery_layout").tap("快递  ￥15").waitMs(1000).tap("张三 13800000001");
        assertEquals("￥685", text("total_price"));
        device.tap("leader_name").waitMs(500).tap("submit_btn").waitMs(3000);
        assertScreen(OrderResultActivity.class);
        // The store's first order is the one just submitted, with its fields under order in
        // capitalised keys.
        JsonObject order = server.store.orders.get(0).getAsJsonObject("order");
        assertEquals(device.top().getIntent().getStringExtra("orderId"), order.get("Id").getAsString());
        assertEquals("订单总金额￥685", text("amount"));
        assertEquals(685, order.get("Amount").getAsInt());
        assertEquals(0, server.store.orders.get(0).get("status").getAsInt());
        // Contacts hold the user and the one contact picked from flight_contactorList.
        assertEquals("[张三, 刘秘书]", names(order, "Contacts", "UserName"));
        assertEquals("临时出差任务", order.getAsJsonArray("Flights").get(0).getAsJsonObject().get("RCofDaysCode").getAsString());
        device.back().waitMs(1000).tap("user_tab").waitMs(300).tap("my_order").waitMs(2000).item("recent_order_list", 0).waitMs(2000);
        // The address text is passed as the failure message, so a mismatch shows what was read.
        assertTrue(text("deliveryAddress"), text("deliveryAddress").endsWith("配送状态: 待配送"));
    }

    @Test
    public void theDeliverySwitchShowsTheDeliveryAndTakesItsFeeOffAgain() {
        orderForm("zhangsan", "123456");
        assertFalse(device.top().findViewById(R.id.delivery).isShown());
        device.tap("delivery_switch_pic").tap("delivery_layout").tap("快递  ￥15").waitMs(1000).tap("张三 13800000001");
        // Express at ￥15 raises ￥660 to ￥675; airport pickup brings it back to ￥660.
        assertEquals("￥675", text("total_price"));
        device.tap("delivery_layout").tap("机场自取").waitMs(1000).item("list1", 0);
        assertEquals("￥660", text("total_price"));
        // Switching delivery off hides it and keeps ￥660; switching it on again shows the delivery
        // layout.
        device.tap("delivery_switch_pic");
        assertFalse(device.top().findViewById(R.id.delivery).isShown());
        assertEquals("￥660", text("total_price"));
        device.tap("delivery_switch_pic");
        assertTrue(device.find("delivery_layout").isShown());
    }

    @Test
    public void customerServiceOnTheSearchDialsTheServiceNumber() {
        flights("zhangsan", "123456").tap("联系客服");
        device.find("md_buttonDefaultPositive").performClick();
        // Robolectric's shadow of the application records started activities, so the dial intent
        // is read back here.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void bookingForOthersPicksColleaguesAndChecksTheirPolicy() {
        flights("lisi", "654321").tap("search_btn").waitMs(1000).tap("card_layout").waitMs(1500)
                .tap("booking_btn").waitMs(2500).tap("public_for_others").waitMs(1500).tap("完成");
        assertEquals("请选择出行人", text("md_content"));
        device.back().tap("张三").tap("完成").waitMs(500).tap("radion_button").tap("确定").waitMs(2500);
        assertScreen(FlightFillOrderActivity.class);
        assertEquals("张三", text("name"));
        assertEquals("提前1天预订，普通员工差旅标准要求提前3天", text("delay_text"));
    }

    @Test
    public void aPrivateTripTakesTheTravellersPickedForTheOrder() {
        booked("zhangsan", "123456", "private_others").tap("edit_btn").waitMs(1000).tap("王小明").tap("完成");
        assertEquals("王小明", text("name"));
        assertEquals("身份证 310101199003150017", text("info"));
        assertEquals("￥630", text("total_price"));
    }

    @Test
    public void insuranceThatFailsToLoadShowsItsErrorOnTheOrderForm() {
        server.route("account_1_4/GetInsurance/api/", call -> {
            // Every insurance call fails with status 500 and this message.
            throw new StubServer.ApiError(500, "保险加载失败");
        });
        booked("zhangsan", "123456", "private_others");
        assertEquals("保险加载失败", text("error_text"));
    }

    @Test
    public void seatsSoldMeanwhileAreRefusedByTheServer() {
        orderForm("zhangsan", "123456").item("spinner_days_reason", 1).tap("leader_name").waitMs(500);
        // Seeds, after the form is filled, an order holding three seats of MU5101 cabin L for
        // tomorrow 07:00, so the server finds too few seats at submit. JsonParser reads the
        // unquoted keys leniently.
        server.store.orders.add(new JsonParser().parse("{kind:flight,status:1,order:{Flights:[{Flight:MU5101,SubClass:L,TakeOffTime:'"
                + LocalDate.now().plusDays(1) + " 07:00'}],Passengers:[{},{},{}]}}").getAsJsonObject());
        device.tap("submit_btn").waitMs(2000);
        assertTrue(text("md_content").contains("余票不足"));
        // The dialog's rebook button leads back to the flight search.
        device.tap("重新预订");
        assertScreen(FlightSearchActivity.class);
    }

    @Test
    public void alipayAnswersUnpaidAndCorporatePayNeedsTheRightPayPassword() {
        payableOrder("zhangsan", "123456").tap("alipay_view").waitMs(1500);
        assertEquals("支付宝服务不可用", text("md_content"));
        // A wrong pay password with a valid SMS code is refused, and the order stays unpaid.
        device.back().tap("corp_pay_credit_view").waitMs(500).type("password_edit", "111111");
        device.tap("get_code_button").type("SMS_code_edit", code("20001")).tap("立即支付").waitMs(1500);
        assertEquals("支付密码错误", text("progress_text"));
        assertEquals(false, server.store.orders.get(0).get("paid").getAsBoolean());
        device.back().tap("corp_pay_credit_view").waitMs(500).type("password_edit", "123123");
        device.tap("get_code_button").type("SMS_code_edit", code("20001")).tap("立即支付").waitMs(1500);
        // With the right password the order moves to status 3, and the company credit drops by
        // 660: 50000 - 660 = 49340.
        assertEquals(3, server.store.orders.get(0).get("status").getAsInt());
        assertEquals(50000 - 660, server.store.file("company.json").getAsJsonObject("corp").get("CreditBalance").getAsInt());
    }

    @Test
    public void aFirstPayPasswordIsSetBeforeCorporatePay() {
        // This account has no pay password yet, so advance pay first sets one with an SMS code
        // before paying.
        payableOrder("lisi", "654321").tap("corp_pay_advance_view").waitMs(500)
                .type("mobile_text", "13800000002").tap("get_code_button").type("sms_code", code("20002"))
                .type("password", "654321").type("password_again", "654321").tap("确定").waitMs(2500);
        device.type("password_edit", "654321").tap("get_code_button").type("SMS_code_edit", code("20002"))
                .tap("立即支付").waitMs(1500);
        assertEquals("PreDeposit", server.store.orders.get(0).get("payMode").getAsString());
    }

    private Device flights(String name, String password) {
        return login(name, password).waitMs(1000).tap("flight_entry");
    }

    private Device orderForm(String name, String password) {
        return booked(name, password, "public_myself");
    }

    /** Searches Shanghai-Beijing, opens the first flight, books its cheapest cabin as this type. */
    private Device booked(String name, String password, String type) {
        return flights(name, password).tap("search_btn").waitMs(1000).tap("card_layout").waitMs(1500)
                .tap("booking_btn").waitMs(2500).tap(type).waitMs(1500);
    }

    /** An order without approval, charged to the finance department, on its result screen. */
    private Device payableOrder(String name, String password) {
        orderForm(name, password);
        // An account without ID details gets its card number filled; otherwise the late reason,
        // the third cost group and the leader are picked.
        if (text("info").equals("请完善证件信息")) {
            device.tap("edit").type("card_number", "110101198511020021").tap("save_btn");
        } else {
            device.item("spinner_days_reason", 1).tap("cost_layout").waitMs(1000);
            RecyclerView groups = (RecyclerView) device.find("group_list");
            // getChildAt counts only laid-out rows, so index 2 is the third row on screen.
            groups.getChildAt(2).findViewById(R.id.radio_button).performClick();
            device.tap("完成").tap("leader_name").waitMs(500);
        }
        return device.tap("submit_btn").waitMs(3000);
    }

    /** The flights of the list as the user sees them: number, take-off time, price. */
    private String shown() {
        // Reads the adapter's data, so the order is the one sorting and filters left; the price is
        // cut to an int, 560.0 giving 560.
        List<String> out = new ArrayList<>();
        ((FlightListAdapter) ((RecyclerView) device.find("list_view")).getAdapter()).getData()
                .forEach(f -> out.add(f.flight + " " + f.takeOffTime + " " + (int) f.adultPrice));
        return out.toString();
    }

    private String code(String uid) {
        // Each pay code is kept under PAY: plus the user id; the code is the part before the first
        // colon.
        return server.store.codes.get("PAY:" + uid).split(":")[0];
    }

    private String texts(String parent, int child) {
        ViewGroup group = (ViewGroup) device.find(parent);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            TextView view = (TextView) group.getChildAt(i).findViewById(child);
            // Rows without that child view are skipped.
            if (view != null) {
                out.add(view.getText().toString());
            }
        }
        return out.toString();
    }

    private static String names(JsonObject order, String list, String key) {
        List<String> out = new ArrayList<>();
        order.getAsJsonArray(list).forEach(e -> out.add(e.getAsJsonObject().get(key).getAsString()));
        return out.toString();
    }
}
