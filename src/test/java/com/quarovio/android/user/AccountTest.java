package com.quarovio.android.user;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarovio.android.AppTest;
import com.quarovio.device.Backend;
import com.quarovio.device.Device;
import com.quarovio.server.Store;
import com.quarovio.server.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The Me tab's profile, mobile number and password screens against the backend replacement. */
public class AccountTest extends AppTest {

    private StubServer server;

    @Override
    public void startServer() throws Exception {
        server = Backend.start();
    }

    private Device me() {
        return login("zhangsan", "123456").tap("user_tab");
    }

    private JsonObject zhangsan() {
        return Store.find(server.store.list("company.json", "staff"), "UID", "20001");
    }

    private String error(String id) {
        return String.valueOf(((EditText) device.find(id)).getError());
    }

    @Test
    public void profileEditShowsOnTheMeTab() {
        me().tap("modify_self_msg").type("user_name", "").tap("submit_btn");
        assertEquals("请输入姓名", error("user_name"));
        device.type("user_name", "张三丰").type("user_email", "zs@").tap("submit_btn");
        assertEquals("邮箱格式不正确", error("user_email"));
        device.type("user_email", "zs@example.com").tap("submit_btn");
        assertEquals("张三丰", text("user_name"));
        assertEquals("zs@example.com", zhangsan().get("UserEmail").getAsString());
    }

    @Test
    public void mobileChangesWithTheServersCode() {
        me().tap("modify_phone_mun").type("new_mobile", "13900000099").tap("get_code_btn").waitMs(500);
        device.type("sms_code", "0000").tap("submit_btn").waitMs(1500);
        assertEquals("验证码错误", text("progress_text"));
        device.back().type("sms_code", server.store.codes.get("MOBILE:13900000099")).tap("submit_btn");
        assertEquals("手机号码修改成功", text("snackbar_text"));
        assertEquals("13900000099", zhangsan().get("Mobile").getAsString());
    }
}
