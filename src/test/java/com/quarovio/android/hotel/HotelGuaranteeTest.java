package com.quarovio.android.hotel;

import com.quarovio.android.business.hotel.HotelOrderGuest;
import com.quarovio.android.business.hotel.SubmitHotelOrderRequest;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelGuaranteeActivity;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;

import org.junit.Test;

import java.time.LocalDate;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An order booked without its card waits for a guarantee in the to-do list; the card completes it. */
public class HotelGuaranteeTest extends HotelSteps {

    @Test
    public void pendingOrderIsGuaranteedWithACard() {
        login("zhangsan", "123456");
        until(IndexActivity.class);
        SubmitHotelOrderRequest r = new SubmitHotelOrderRequest();
        r.hotelId = 3001;
        r.roomTypeId = "3001-01";
        r.otaPolicyId = "3001-01-A";
        r.comeDate = LocalDate.now().plusDays(1).toString();
        r.leaveDate = LocalDate.now().plusDays(2).toString();
        r.roomNumber = 1;
        r.contactName = "张三";
        r.contactMobile = "13800000001";
        r.guests = new ArrayList<>();
        r.guests.add(new HotelOrderGuest());
        r.guests.get(0).userName = "张三";
        HotelBussinessHelper.submitOrder(r).subscribe();
        device.waitMs(500);
        assertEquals(13, order().get("Status").getAsInt());
        device.start(IndexActivity.class.getName());
        until("待办事项");
        device.tap("alert_text");
        until("继续担保");
        device.tap("继续担保");
        until(HotelGuaranteeActivity.class);
        assertEquals("¥760", text("guarantee_amount"));
        device.type("card_number_text", "4111111111111111").type("cvv_text", "123").type("card_holder_name", "张三")
                .type("card_holder_mobile_text", "13800000001").type("holder_id_text", "110101198805120011")
                .type("validity_text", "12/28").tap("submit_btn");
        until(IndexActivity.class);
        assertEquals(1, order().get("Status").getAsInt());
        assertFalse(device.screen().contains("继续担保"));
    }
}
