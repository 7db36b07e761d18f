/*
 * Follows the order waiting for a guarantee from the home's to-do list to its detail, then through
 * the card form, and checks the server's copy afterwards.
 */
package com.quarovio.android.hotel;

import com.google.gson.JsonObject;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelGuaranteeActivity;
import com.quarovio.android.user.activity.HotelOrderDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** zhangsan's order the hotel asked to guarantee waits in the to-do list at start; the card completes it. */
public class HotelGuaranteeTest extends HotelSteps {

    @Test
    public void pendingOrderIsGuaranteedWithACard() {
        // Taken before login and read again at the end, so the test relies on the server updating
        // this same object when the guarantee is stored.
        JsonObject order = server.store.list("hotels.json", "orders").get(0).getAsJsonObject();
        login("zhangsan", "123456");
        until(IndexActivity.class);
        until("待办事项");
        device.tap("alert_text");
        until("继续担保");
        // The message row opens the order's detail; back returns to the list and its guarantee
        // button.
        device.tap("hotel_approval_msg");
        until(HotelOrderDetailActivity.class);
        until("上海外滩江景酒店");
        assertEquals("订单号：100000", text("order_id"));
        device.back();
        until("继续担保");
        device.tap("继续担保");
        until(HotelGuaranteeActivity.class);
        assertEquals("¥1580", text("guarantee_amount"));
        device.type("card_number_text", "4111111111111111").type("cvv_text", "123").type("card_holder_name", "张三")
                .type("card_holder_mobile_text", "13800000001").type("holder_id_text", "110101198805120011")
                .type("validity_text", "12/28").tap("submit_btn");
        until(IndexActivity.class);
        // Status 1 after the card, and the to-do entry must be gone from the home.
        assertEquals(1, order.get("Status").getAsInt());
        assertFalse(device.screen().contains("继续担保"));
    }
}
