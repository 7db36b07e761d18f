/*
 * Tests the Me tab's saved lists by driving the app through a Device and then reading each list
 * back. Every test logs in, opens an entry and takes steps such as tap, type, item and swipe, and
 * each step settles before it returns. rows() then collects one text per row, and the test
 * compares it as a whole list. The expected lists hold the records the server starts with plus
 * whatever the test added. The address test also reads the stored record from the server itself.
 */
package com.quarovio.android.user;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quarovio.android.AppTest;
import com.google.gson.JsonObject;
import com.quarovio.android.R;
import com.quarovio.device.Backend;
import com.quarovio.device.Device;
import com.quarovio.server.Store;
import com.quarovio.server.StubServer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Me tab's frequent passengers, contacts and delivery addresses (add, edit, delete), and the notices. */
public class SavedListsTest extends AppTest {

    /**
     * Set by startServer to the same server that Backend.start points the app's URLs at, so its
     * store shows exactly what the app sent.
     */
    private StubServer server;

    @Override
    public void startServer() throws Exception {
        // Backend.start stops any server that is still running before it starts a new one on a
        // free port, so each run talks to its own instance.
        server = Backend.start();
    }

    private Device open(String entry) {
        // The 500 ms wait gives the opened screen time to load its list before the test reads it.
        return login("zhangsan", "123456").tap("user_tab").tap(entry).waitMs(500);
    }

    /** The text of the view textId in each row of the list. */
    private List<String> rows(String list, int textId) {
        RecyclerView recycler = (RecyclerView) device.find(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            recycler.scrollToPosition(i);
            device.settle();
            TextView text = (TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            // A row without a textId view adds null, so the list keeps one entry per row.
            texts.add(text == null ? null : text.getText().toString());
        }
        return texts;
    }

    /** Swipes row n open and deletes it. */
    private void delete(String list, int n) {
        // The swipe exposes delete_btn. "确定" has no id, so it is found by its visible text in the
        // confirm dialog. The 3 s wait covers the server call and the reload.
        device.swipe(list, n).tap("delete_btn").tap("确定").waitMs(3000);
    }

    @Test
    public void passengersAreAddedEditedAndDeleted() {
        // The phone number has only 10 digits, so saving must be refused.
        open("my_passenger").tap("button_floating_action").type("user_name", "周杰").type("user_telephone", "1390000003")
                .tap("save_btn");
        // String.valueOf turns a missing error into "null", which fails the comparison instead of
        // throwing.
        assertEquals("手机号格式不正确", String.valueOf(((TextView) device.find("user_telephone")).getError()));
        // With 11 digits and a card number the save goes through, and the new passenger joins the
        // list.
        device.type("user_telephone", "13900000031").type("card_number", "110101199001010011").tap("save_btn").waitMs(3000);
        assertEquals("[陈刚, 王小明, 周杰, 赵敏]", rows("user_passenger_list", R.id.passenger_name).toString());
        // Tapping the row by its visible name opens it for editing. The rename must replace that
        // row, not add a new one.
        device.tap("周杰").type("user_name", "周杰伦").tap("save_btn").waitMs(3000);
        assertEquals("[陈刚, 王小明, 周杰伦, 赵敏]", rows("user_passenger_list", R.id.passenger_name).toString());
        // Row 0 is 陈刚, the first name in the list just checked.
        delete("user_passenger_list", 0);
        assertEquals("[王小明, 周杰伦, 赵敏]", rows("user_passenger_list", R.id.passenger_name).toString());
    }

    @Test
    public void contactsAreAddedEditedAndDeleted() {
        open("my_Contact").tap("button_floating_action").type("user_name", "陈晨").type("user_telephone", "13700000022")
                .tap("save_btn").waitMs(3000);
        assertEquals("[陈晨, 刘秘书, 张三]", rows("list", R.id.contact_textview).toString());
        device.tap("陈晨").type("user_name", "陈晨晨").tap("save_btn").waitMs(3000);
        assertEquals("[陈晨晨, 刘秘书, 张三]", rows("list", R.id.contact_textview).toString());
        // Row 1 is 刘秘书. The next two deletes at row 0 empty the list.
        delete("list", 1);
        assertEquals("[陈晨晨, 张三]", rows("list", R.id.contact_textview).toString());
        delete("list", 0);
        assertEquals("[张三]", rows("list", R.id.contact_textview).toString());
        delete("list", 0);
        // Once the list is empty, its placeholder text shows and no row text is left anywhere on
        // the screen.
        assertTrue(device.find("暂无常用联系人").isShown());
        assertFalse(device.screen().contains("张三"));
    }

    @Test
    public void addressesAreAddedWithTheDatabaseCitiesEditedAndDeleted() {
        open("my_address_layout").tap("button_floating_action").type("receiver", "李雷").type("mobile", "13700000023")
                .item("province", 2).item("city", 1).item("canton", 1).type("address", "科技园1号").tap("save_btn").waitMs(3000);
        // Each row text is the address, then a newline, then the receiver and phone, and the new
        // address comes first.
        assertEquals("[广东省深圳市南山区科技园1号\n李雷 13700000023, 上海上海市浦东新区世纪大道100号20层\n张三 13800000001]",
                rows("list_address", R.id.text1).toString());
        // The receiver's name finds the record the app saved in the server's delivers list, so the
        // saved district id can be checked directly.
        JsonObject added = Store.find(server.store.list("company.json", "delivers"), "Receiver", "李雷");
        assertEquals(440305, added.get("CantonId").getAsInt());
        device.tap("李雷 13700000023").type("address", "科技园2号").tap("save_btn").waitMs(3000);
        assertEquals("广东省深圳市南山区科技园2号\n李雷 13700000023", rows("list_address", R.id.text1).get(0));
        // Row 1 is 张三's address, which leaves only 李雷's.
        delete("list_address", 1);
        assertEquals(1, rows("list_address", R.id.text1).size());
    }

    @Test
    public void noticesListTheServersAnnouncements() {
        login("zhangsan", "123456").tap("notice_entry").waitMs(500);
        assertEquals("[差旅标准调整通知, 春节假期服务安排]", rows("list_view", R.id.title_view).toString());
    }
}
