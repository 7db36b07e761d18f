/*
 * Fills the hotel order form through the HotelSteps helpers and checks what the form shows against
 * the order the server stores, read back with order(). submit taps the approval leader before
 * submitting, which also passes the cost-centre check. rooms sets the room count straight on the
 * dialog's NumberPicker. Refusals are read with until on their message and closed with back, and
 * two tests check that refused submits leave the store empty.
 */
package com.quarovio.android.hotel;

import android.app.Fragment;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.quarovio.android.common.OrderResultActivity;
import com.quarovio.android.hotel.activity.HotelOrderActivity;
import com.quarovio.android.hotel.activity.HotelRequireActivity;
import com.quarovio.android.hotel.fragment.HotelConsumerModifyFragment;

import org.junit.Test;

import java.time.DayOfWeek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Filling and submitting a hotel order for oneself, with and without a guarantee. */
public class HotelOrderTest extends HotelSteps {

    private void submit() {
        device.tap("leader_name").waitMs(300).tap("submit_btn");
    }

    private void rooms(int count) {
        device.tap("room_count_layout").waitMs(300);
        ((NumberPicker) device.find("number_picker")).setValue(count);
        device.tap("md_buttonDefaultPositive");
    }

    @Test
    public void filledOrderWithRoomRequirementsReachesTheServerAndTheResult() {
        orderForm("lisi", "654321", "上海", "上海虹桥商旅酒店", "商务大床房");
        rooms(2);
        device.tap("arrive_time_layout").waitMs(300).tap("22:00之前").tap("room_require_layout");
        until(HotelRequireActivity.class);
        device.tap("尽量安排无烟房").type("require_other_edit", "高楼层").tap("confirm");
        until(HotelOrderActivity.class);
        assertEquals("尽量安排无烟房 高楼层", text("room_require"));
        // The form's amount is two rooms times night(0, 458).
        int amount = 2 * night(0, 458);
        assertEquals("¥" + amount, text("amount"));
        submit();
        until(OrderResultActivity.class);
        JsonObject order = order();
        // The result screen's orderId extra is the stored OrderID.
        assertEquals(order.get("OrderID").getAsString(), device.top().getIntent().getStringExtra("orderId"));
        assertEquals("订单总金额￥" + amount, text("amount"));
        assertEquals(amount, order.get("Amount").getAsInt());
        assertEquals(2, order.get("RoomNumber").getAsInt());
        // Status 1 here, where the prepaid order below gets 6.
        assertEquals(1, order.get("Status").getAsInt());
        assertEquals("22:00之前", order.get("ArrivedAt").getAsString());
        // The key is SpecialRequies as the server stores it.
        assertEquals("尽量安排无烟房 高楼层", order.get("SpecialRequies").getAsString());
    }

    @Test
    public void severalNightsCostOnTheFormWhatTheServerCharges() {
        searchBeijing("zhangsan", "123456", DayOfWeek.FRIDAY, 3);
        orderForm("北京西单快捷酒店", "标准间");
        // Three nights from a Friday show ¥858 on the form, and the server charges the same.
        assertEquals("¥858", text("amount"));
        submit();
        until(OrderResultActivity.class);
        assertEquals(858, order().get("Amount").getAsInt());
    }

    @Test
    public void guaranteedRoomAsksForACardAndRefusesAnInvalidOne() {
        searchBeijing("lisi", "654321", DayOfWeek.MONDAY, 1); // a weekday night, within lisi's standard
        orderForm("北京国贸商务酒店", "豪华大床房");
        // The guarantee text also holds the free cancellation time.
        assertTrue(until("需担保¥980").contains("18:00前可免费取消"));
        submit();
        assertTrue(until("请完整填写担保信用卡信息").contains("请完整填写担保信用卡信息"));
        // A card number that is refused; the other card fields stay for the valid retry below.
        device.back().type("card_number_text", "4111111111111112").type("cvv_text", "123").type("card_holder_name", "李四")
                .type("card_holder_mobile_text", "13800000002").type("holder_id_text", "110101198511020022")
                .tap("validity_layout").waitMs(300).tap("md_buttonDefaultPositive").tap("submit_btn");
        assertTrue(until("信用卡号无效").contains("信用卡号无效"));
        assertTrue(server.store.orders.isEmpty());
        // Only the number is replaced; the fields typed before are kept.
        device.back().type("card_number_text", "4111111111111111").tap("submit_btn");
        until(OrderResultActivity.class);
        assertEquals(1, order().get("Status").getAsInt());
    }

    @Test
    public void bookingRulesRefuseWithTheirMessages() {
        search("北京", 0, 0);
        until("北京国贸商务酒店");
        device.tap("北京国贸商务酒店");
        // The ¥1280 room needs at least two nights and offers to change the dates.
        until("￥" + night(0, 1280));
        device.tap("￥" + night(0, 1280));
        assertTrue(until("该房型需连住2晚及以上才能预订").contains("修改入住日期"));
        device.back().tap("豪华大床房");
        until("cancel_rule");
        device.tap("pay_btn");
        until("public_myself");
        device.tap("public_myself");
        until("审批成本中心");
        // The card is complete, so the next refusal concerns the cost centre alone.
        device.type("card_number_text", "4111111111111111").type("cvv_text", "123").type("card_holder_name", "张三")
                .type("card_holder_mobile_text", "13800000001").type("holder_id_text", "110101198805120011")
                .tap("validity_layout").waitMs(300).tap("md_buttonDefaultPositive").tap("submit_btn");
        assertTrue(until("请选择审批的成本中心").contains("请选择审批的成本中心"));
        device.back();
        // submit taps leader_name first, which passes the cost-centre check and reaches the
        // refusal for a price over the ¥600 standard.
        submit();
        assertTrue(until("请选择超标原因").contains("房价超出差旅标准（¥600）"));
        device.back().item("spinner_price_reason", 1);
        // With a price reason picked, six rooms are more than the date has left.
        rooms(6);
        device.tap("submit_btn");
        assertTrue(until("所选日期房间已满，请选择其他房型").contains("所选日期房间已满"));
        assertTrue(server.store.orders.isEmpty());
    }

    @Test
    public void prepaidBusinessHotelBookedForAnotherGuestAwaitsPayment() {
        search("北京", 0, 0);
        until("北京国贸商务酒店");
        // Switches the list to prepaid business hotels, where this hotel shows ¥920 a night.
        device.tap("pay_type_btn").waitMs(300).tap("预付（商旅酒店）");
        until("￥" + night(0, 920));
        device.tap("北京国贸商务酒店");
        until("商旅特惠价");
        device.tap("pay_btn");
        until("public_for_others");
        device.tap("public_for_others");
        until("李四");
        device.tap("李四").waitMs(300).tap("done");
        until("policy_name");
        device.tap("policy_name").tap("btn");
        until(HotelOrderActivity.class);
        until("审批成本中心");
        // The prepaid amount is the night price plus 20.
        assertEquals("¥" + (night(0, 920) + 20), text("amount"));
        submit();
        until(OrderResultActivity.class);
        assertTrue(until("支付宝").contains("订单已提交，请尽快完成支付"));
        JsonObject order = order();
        assertEquals(6, order.get("Status").getAsInt());
        // The stored guest is the one picked, not the account that booked.
        assertEquals("李四", order.getAsJsonArray("Guests").get(0).getAsJsonObject().get("UserName").getAsString());
    }

    @Test
    public void aGuestAddedOnTheFormIsTheOneBooked() {
        newGuestDialog();
        device.type("user_customer_name", "周杰")
                .type("customer_mobile", "13900000003").tap("确定").waitMs(2000).tap("done");
        until("policy_name");
        device.tap("policy_name").tap("btn");
        until(HotelOrderActivity.class);
        assertEquals("周杰", text("name"));
    }

    /** Rebuilt by the system from its saved state (after a turn, say) with the new guest dialog open, the guest list opens again without it. */
    @Test
    public void theGuestListRebuiltWithTheNewGuestDialogOpenClosesIt() {
        newGuestDialog();
        // rebuildTop recreates the top activity from saved state; none of its fragments may be the
        // new guest dialog.
        for (Fragment fragment : rebuildTop().getFragmentManager().getFragments()) {
            assertFalse(fragment instanceof HotelConsumerModifyFragment);
        }
    }

    /** Books the Beijing Guomao hotel's deluxe double for others and opens the dialog that adds a new guest to the frequent ones. */
    private void newGuestDialog() {
        search("北京", 0, 0);
        until("北京国贸商务酒店");
        device.tap("北京国贸商务酒店");
        until("豪华大床房");
        device.tap("豪华大床房");
        until("cancel_rule");
        device.tap("pay_btn");
        until("public_for_others");
        device.tap("public_for_others");
        until("李四");
        device.tap("常用旅客").waitMs(1000).tap("button_floating_action");
    }
}
