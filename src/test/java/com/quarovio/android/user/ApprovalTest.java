/*
 * Checks approvals across two accounts. A traveller books with approval required, relogin()
 * switches to the approver, and the approver acts from the approval list, its detail or the to-do
 * list. openDetail() opens the first approval and asserts its screen, and order() finds the
 * booking in the server's store by id so that each test can check the stored status and approval
 * fields. Some tests switch back to the traveller to see the result.
 */
package com.quarovio.android.user;

import com.quarovio.android.AppTest;

import com.google.gson.JsonObject;
import com.quarovio.android.user.activity.ApprovalDetailActivity;
import com.quarovio.android.user.activity.HotelApprovalDetailActivity;
import com.quarovio.android.user.activity.TrainApprovalDetailActivity;
import com.quarovio.device.Backend;

import org.junit.Test;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Approvals: a traveller's booking waits for the approver, who approves or rejects it. */
public class ApprovalTest extends AppTest {

    /** Books one night of the first hotel as zhangsan, asking for approval, then logs in as lisi. */
    private String bookAndSwitch() {
        login("zhangsan", "123456");
        String id = bookHotel(true);
        relogin("lisi", "654321");
        return id;
    }

    private void relogin(String name, String password) {
        // Logging out needs the confirm dialog and a three-second wait before the login fields can
        // be typed.
        device.tap("user_tab").tap("my_settings").tap("logout").tap("确定").waitMs(3000);
        device.type("edit_user_name", name).type("edit_passwd", password).tap("btn_login").waitMs(2000);
    }

    /** The stored order of the id. */
    private JsonObject order(String id) {
        // A linear search over the stored orders; it returns null when no OrderID matches.
        for (JsonObject o : Backend.server().store.orders) {
            if (id.equals(o.get("OrderID").getAsString())) {
                return o;
            }
        }
        return null;
    }

    /** The user's approval list, and the booking's detail opened from it. */
    private void openDetail(Class<?> detail) {
        device.tap("user_tab").tap("my_approval_order").waitMs(800);
        // The first approval must belong to 张三 before its item is opened, so the booking made by
        // the test has to lead the list.
        assertEquals("申请人:张三", text("approval_user"));
        device.tap("item_layout").waitMs(800);
        assertScreen(detail);
    }

    @Test
    public void approverSeesTheBookingAndApprovesIt() {
        String id = bookAndSwitch();
        openDetail(HotelApprovalDetailActivity.class);
        assertEquals("待审批", text("approval_status"));
        assertEquals("李四", text("current_approval_person"));
        assertEquals("张三", text("passenger_name"));
        assertTrue(text("go_and_back").startsWith("北京国贸商务酒店"));
        // Approving with 通过 stores both the text status and status 6 on the order.
        device.tap("approval_btn").tap("通过").waitMs(2500);
        assertEquals("审批通过", order(id).get("ApprovalStatusStr").getAsString());
        assertEquals(6, order(id).get("Status").getAsInt());
        // Back on the list, the item now reads 审批通过.
        device.back().waitMs(800);
        assertEquals("审批通过", text("approval_time"));
    }

    @Test
    public void rejectionNeedsAReasonAndCancelsTheOrder() {
        String id = bookAndSwitch();
        openDetail(HotelApprovalDetailActivity.class);
        // Confirming with no reason keeps the reason dialog open, and at that point the stored
        // status reads 12.
        device.tap("reject_btn").tap("确定").waitMs(300);
        assertNotNull(device.dialog());
        assertEquals(12, order(id).get("Status").getAsInt());
        // The third reason becomes the remark of the first approval log entry, and the order is
        // stored as rejected and cancelled.
        device.item("spinner_reason", 2).tap("确定").waitMs(2500);
        assertEquals("超出差旅标准", order(id).get("approval").getAsJsonObject().getAsJsonArray("log").get(0).getAsJsonObject().get("remark").getAsString());
        assertEquals("已驳回", order(id).get("ApprovalStatusStr").getAsString());
        assertEquals("已取消", order(id).get("StatusStr").getAsString());
        device.back().waitMs(800).back();
        // The traveller's own approval list then shows the rejection.
        relogin("zhangsan", "123456");
        device.tap("user_tab").tap("my_approval_order").waitMs(800);
        assertEquals("已驳回", text("approval_time"));
    }

    @Test
    public void todoListApprovesInPlace() {
        String id = bookAndSwitch();
        // alert_text on the home screen opens the to-do list, where the booking is approved
        // without opening its detail.
        device.tap("alert_text").waitMs(800);
        assertEquals("北京国贸商务酒店", text("hotel_name"));
        device.tap("approval").waitMs(300).tap("确定").waitMs(2500);
        assertEquals("审批通过", order(id).get("ApprovalStatusStr").getAsString());
    }

    /** Books the first flight as zhangsan, asking lisi's approval, then logs in as lisi. */
    private void bookFlightAndSwitch() {
        // Books through the flight search, sets the second entry of spinner_days_reason, picks
        // leader_name as approver, submits and returns home.
        login("zhangsan", "123456").waitMs(1000).tap("flight_entry").tap("search_btn").waitMs(1000).tap("card_layout").waitMs(1500)
                .tap("booking_btn").waitMs(2500).tap("public_myself").waitMs(1500).item("spinner_days_reason", 1)
                .tap("leader_name").waitMs(500).tap("submit_btn").waitMs(3000).tap("home_btn").waitMs(1500);
        relogin("lisi", "654321");
    }

    @Test
    public void todoListShowsOpensAndApprovesAFlightApproval() {
        bookFlightAndSwitch();
        // The home alert for lisi counts exactly one pending item.
        assertEquals("您有1条待办事项，点击查看", text("alert_text"));
        device.tap("alert_text").waitMs(800);
        assertEquals("上海虹桥T2 北京首都T2", text("take_off_city") + " " + text("arrive_airport"));
        // approval_msg opens the full approval detail from the to-do entry.
        device.tap("approval_msg").waitMs(800);
        assertScreen(ApprovalDetailActivity.class);
        assertEquals("张三", text("approval_user"));
        device.back().waitMs(500).tap("approval").waitMs(300).tap("确定").waitMs(2500);
        // Flight orders keep ApprovalStatus under an inner order object, and 1 is stored once
        // approved.
        assertEquals(1, Backend.server().store.orders.get(0).getAsJsonObject("order").get("ApprovalStatus").getAsInt());
    }

    @Test
    public void approverApprovesAFlightBookingAndTheTravellerSeesIt() throws Exception {
        bookFlightAndSwitch();
        openDetail(ApprovalDetailActivity.class);
        assertEquals("张三", text("passenger_name"));
        assertTrue(text("go_and_back").contains("MU5101"));
        device.tap("approval_btn").tap("通过").waitMs(2500);
        assertEquals(1, Backend.server().store.orders.get(0).getAsJsonObject("order").get("ApprovalStatus").getAsInt());
        device.back().waitMs(800);
        assertEquals("审批通过", text("approval_time"));
        device.back();
        relogin("zhangsan", "123456");
        // The traveller reaches the same detail from their own list, and tapping the route opens
        // the order showing the new status.
        openDetail(ApprovalDetailActivity.class);
        device.tap("go_and_back").waitMs(1500);
        assertEquals("审批通过", text("approval_status"));
    }

    @Test
    public void aTrainApprovalOpensItsOwnDetailAndTheTrainOrder() {
        // Books a G2 seat at ￥936 for oneself with leader_name as approver, submits, and returns
        // home.
        login("zhangsan", "123456").waitMs(1000).tap("train_entry").tap("search_btn").tap("G2").tap("￥936").tap("public_myself")
                .tap("leader_name").waitMs(1000).tap("submit_btn").waitMs(3000).tap("home_btn").waitMs(1500);
        relogin("lisi", "654321");
        openDetail(TrainApprovalDetailActivity.class);
        // The route line is the train number followed by today's date as LocalDate renders it,
        // yyyy-MM-dd.
        assertEquals("G2 " + LocalDate.now(), text("go_and_back"));
        device.tap("go_and_back").waitMs(1500);
        assertEquals("G2", text("number"));
    }
}
