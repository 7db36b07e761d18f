/*
 * Runs the app's train booking flow against a stub backend. trains() logs in as zhangsan and opens
 * train search, and each test taps on from there through search, the result list, a train's stops
 * and seats, the order form and submission. Checks read screen text and, after submission, the
 * orders held in server.store. texts() turns one child view per row of a container into a
 * bracketed list such as [K8351, G7501].
 */
package com.quarovio.android.train;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quarovio.android.AppTest;
import com.quarovio.android.R;
import com.quarovio.android.common.OrderResultActivity;
import com.quarovio.android.train.activity.TrainOrderActivity;
import com.quarovio.device.Backend;
import com.quarovio.server.StubServer;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Trains: search, list, stops and seats, the order form and its submission. */
public class TrainTest extends AppTest {

    private StubServer server;

    @Override
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @Test
    public void searchListsTheServersTrainsSortedAndFiltered() {
        trains().tap("text_arrive_city").waitMs(1000)
                .tap("search").type("search_src_text", "hang").tap("杭州");
        LocalDate day = LocalDate.now().plusDays(1);
        // Normally tomorrow, but when tomorrow is the first of a month the test uses today, so on
        // a month's last day it taps that day's number rather than 1. The calendar is searched by
        // day-of-month text only.
        day = day.getDayOfMonth() == 1 ? LocalDate.now() : day;
        device.tap("date_layout").tap(String.valueOf(day.getDayOfMonth()));
        // LocalDate.toString gives yyyy-MM-dd, so the date text must begin with the picked day in
        // that form.
        assertTrue(text("date").startsWith(day.toString()));
        device.tap("search_btn");
        assertEquals("[K8351, G7501]", texts("list_view", R.id.number));
        device.tap("sort_btn").tap("到达时间早→晚");
        assertEquals("[G7501, K8351]", texts("list_view", R.id.number));
        // Of these two sorts, only the last one, by duration, is checked.
        device.tap("sort_btn").tap("出发时间早→晚").tap("sort_btn").tap("耗时短→长");
        assertEquals("[G7501, K8351]", texts("list_view", R.id.number));
        device.tap("filter_btn").tap("height_train").tap("确定");
        assertEquals("[G7501]", texts("list_view", R.id.number));
    }

    @Test
    public void aTrainShowsStopsAndSeatsAndBusinessForMeOpensTheOrderForm() {
        trains().tap("search_btn").tap("G2");
        assertEquals("[上海虹桥, 南京南, 天津南, 北京南]", texts("stop_info_list", R.id.station));
        assertEquals("[商务座, 一等座, 二等座]", texts("seat_layout", R.id.seat_name));
        assertEquals("[余10张, 余48张, 余300张]", texts("seat_layout", R.id.yupiao));
        device.tap("￥1753").tap("public_myself");
        assertScreen(TrainOrderActivity.class);
        assertEquals("商务座  ¥1753", text("seat_name"));
        assertEquals("张三", text("name"));
        assertEquals("身份证 110101198805120011", text("info"));
        assertEquals("¥1760", text("amount"));
    }

    /** Rebuilt by the system from its saved state (after a turn, say) with the reason dialog open, the order page opens again with only the reason dialog that it shows at its start. */
    @Test
    public void orderPageRebuiltWithTheReasonDialogOpenShowsOneReasonDialog() {
        trains().tap("search_btn").tap("G2").tap("￥1753").tap("public_myself").tap("取消").tap("reason_text");
        assertEquals(1, rebuildTop().getFragmentManager().getFragments().size());
    }

    @Test
    public void orderWithReasonContactAndCostCentreIsSubmitted() {
        trains().tap("search_btn").tap("G2").tap("￥1753").tap("public_myself")
                .tap("取消").tap("submit_btn");
        // Submitting before a reason is chosen shows the select_reason2 text in a dialog instead
        // of sending the order.
        assertEquals(device.top().getString(R.string.select_reason2), text("md_content"));
        // Reason row 1 is the one the server later records as the first ticket's RcCode.
        device.tap("确定").tap("reason_text").item("spinner_reason", 1).tap("确定");
        device.tap("contactor_layout").tap("刘秘书").tap("cost_layout").waitMs(1000);
        ((View) device.find("华东销售组").getParent().getParent()).findViewById(R.id.radio_button).performClick();
        device.tap("done").tap("leader_name").waitMs(1000).tap("trip_purpose_text").tap("会议")
                .type("remarkOne", "P-01").tap("submit_btn").waitMs(3000);
        assertScreen(OrderResultActivity.class);
        JsonObject order = server.store.orders.get(0);
        // The result screen receives the server's OrderID through the orderId intent extra.
        assertEquals(order.get("OrderID").getAsString(), device.top().getIntent().getStringExtra("orderId"));
        assertEquals("订单总金额￥1760", text("amount"));
        assertEquals("二等座已售完", order.getAsJsonArray("Tickets").get(0).getAsJsonObject().get("RcCode").getAsString());
        assertEquals("华东销售组", order.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("CustomizeItem1").getAsString());
        // Status is concatenated as a JsonElement rather than through getAsString, so its number
        // prints bare as 12.
        assertEquals("刘秘书 12 P-01", order.get("ContactName").getAsString() + " " + order.get("Status") + " "
                + order.get("MoreRemarkOne").getAsString());
    }

    @Test
    public void anOrderWithoutPassengersIsRefused() {
        // The private-for-others path leaves the passenger list empty, so submitting must show the
        // pick-a-traveller prompt and store no order.
        trains().tap("search_btn").tap("G2").tap("￥936").tap("private_others");
        device.tap("submit_btn");
        assertEquals("请选择出行人", text("md_content"));
        assertTrue(server.store.orders.isEmpty());
    }

    private com.quarovio.device.Device trains() {
        return login("zhangsan", "123456").waitMs(1000).tap("train_entry");
    }

    private String texts(String parent, int child) {
        ViewGroup group = (ViewGroup) device.find(parent);
        List<String> out = new ArrayList<>();
        // Each child of the container must hold a TextView with the given id; List.toString joins
        // the texts as "[a, b]".
        for (int i = 0; i < group.getChildCount(); i++) {
            out.add(((TextView) group.getChildAt(i).findViewById(child)).getText().toString());
        }
        return out.toString();
    }
}
