/*
 * Exercises the Me tab's profile, mobile, password, pay password and language screens on the test
 * device. A StubServer that this class starts and keeps holds the staff record. me() logs in and
 * opens the tab, zhangsan() reads the stored record with UID 20001, and error() reads a field's
 * inline error. Each test first triggers a refusal, such as a bad field or a wrong code, then
 * repeats the step correctly and checks the stored record.
 */
package com.quarovio.android.user;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quarovio.android.AppTest;
import com.quarovio.android.LoginActivity;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.device.Backend;
import com.quarovio.device.Device;
import com.quarovio.server.Store;
import com.quarovio.server.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The Me tab's profile, mobile number, password and settings screens against the backend replacement. */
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
        // Each call searches the staff list again, so edits made since the last read show up.
        return Store.find(server.store.list("company.json", "staff"), "UID", "20001");
    }

    private String error(String id) {
        // String.valueOf turns a missing error into the text null instead of throwing.
        return String.valueOf(((EditText) device.find(id)).getError());
    }

    @Test
    public void profileEditShowsOnTheMeTab() {
        // An empty first name is refused on the form before any request is made.
        me().tap("modify_self_msg").type("first_name", "").tap("submit_btn");
        assertEquals("请输入姓名", error("first_name"));
        device.type("first_name", "三丰").type("user_email", "zs@").tap("submit_btn");
        assertEquals("邮箱格式不正确", error("user_email"));
        device.type("user_email", "zs@example.com").tap("submit_btn");
        // After saving, the new first name 三丰 shows on the tab as 张三丰 and is also stored.
        assertEquals("张三丰", text("user_name"));
        assertEquals("三丰", zhangsan().get("FirstName").getAsString());
    }

    @Test
    public void mobileChangesWithTheServersCode() {
        me().tap("modify_phone_mun").type("new_mobile", "13900000099").tap("get_code_btn").waitMs(500);
        // The wrong code 0000 is refused by the server, and the refusal shows in progress_text.
        device.type("sms_code", "0000").tap("submit_btn").waitMs(1500);
        assertEquals("验证码错误", text("progress_text"));
        // The correct code is the one the server stored under MOBILE: followed by the new number.
        device.back().type("sms_code", server.store.codes.get("MOBILE:13900000099")).tap("submit_btn");
        assertEquals("手机号码修改成功", text("snackbar_text"));
        assertEquals("13900000099", zhangsan().get("Mobile").getAsString());
    }

    @Test
    public void loginPasswordChangesAndTheNewOneLogsIn() {
        me().tap("modify_password").type("old_pwd", "000000").type("new_pwd", "abc123").type("confirm_new_pwd", "abc124")
                .tap("modify_login_btn");
        // A mismatched confirmation is caught on the form itself.
        assertEquals("两次输入的新密码不一致", error("confirm_new_pwd"));
        device.type("confirm_new_pwd", "abc123").tap("modify_login_btn").waitMs(1500);
        assertEquals("原密码错误", text("progress_text"));
        // After the wrong old password is refused, the right one, 123456, lets the change go
        // through.
        device.back().type("old_pwd", "123456").tap("modify_login_btn").waitMs(1500);
        assertEquals("登录密码修改成功", text("progress_text"));
        // Logging out through settings and back in with abc123 shows that the server kept the new
        // password.
        device.waitMs(1500).back().tap("my_settings").tap("logout").tap("确定").waitMs(3000);
        assertScreen(LoginActivity.class);
        device.type("edit_user_name", "zhangsan").type("edit_passwd", "abc123").tap("btn_login").waitMs(2000);
        assertScreen(IndexActivity.class);
    }

    @Test
    public void payPasswordIsSetWithTheSmsCode() {
        me().tap("modify_password").tap("btn_get_pay_code").waitMs(500);
        // The SMS code is the part before the first colon of the value stored under PAY:20001.
        device.type("validity_pay_code", server.store.codes.get("PAY:20001").split(":")[0]).type("new_pay_pwd", "654321")
                .type("confirm_new_pay_pwd", "654320").tap("modify_crop_pay_btn");
        // This error is read from the TextInputLayout that wraps the field, not from the EditText.
        assertEquals("两次输入的支付密码不一致", ((TextInputLayout) device.find("confirm_new_pay_pwd_input_layout")).getError());
        // With the passwords matching, the wrong code 0000 reaches the server and is refused in a
        // dialog.
        device.type("confirm_new_pay_pwd", "654321").type("validity_pay_code", "0000").tap("modify_crop_pay_btn").waitMs(500);
        assertEquals("短信验证码错误", text("md_content"));
        device.tap("确定").type("validity_pay_code", server.store.codes.get("PAY:20001").split(":")[0]).tap("modify_crop_pay_btn").waitMs(500);
        assertEquals("支付密码修改成功", text("md_content"));
        assertEquals("654321", zhangsan().get("PayPassword").getAsString());
    }

    @Test
    public void englishShowsAfterTheSwitch() {
        // Switching the language returns to the home screen. The test then walks through flight
        // booking, the profile, the orders, settings and login, checking English labels on each.
        me().tap("my_settings").tap("select_language").tap("English");
        assertScreen(IndexActivity.class);
        assertEquals("Flights", text("flight_entry"));
        device.tap("flight_entry").tap("search_btn").waitMs(1000).tap("card_layout").waitMs(1500).tap("booking_btn").waitMs(2500)
                .tap("public_myself").waitMs(1500);
        assertEquals("Submit", text("submit_btn"));
        // OK answers the dialog shown after backing out of the booking form, in English.
        device.back().tap("OK").back().back().back().tap("user_tab");
        assertEquals("My orders", text("my_order"));
        device.tap("modify_self_msg");
        assertEquals("Save", text("submit_btn"));
        device.back().tap("my_order").waitMs(1500).tap("all_order").waitMs(1500);
        assertEquals("No flight orders", text("error_text"));
        device.back().back().tap("my_settings");
        assertEquals("English", text("current_language"));
        // After logout, tapping login with no password shows the English password error on its
        // layout.
        device.tap("logout").tap("OK").waitMs(3000).tap("btn_login");
        assertEquals("Log in", text("btn_login"));
        assertEquals("Enter the password", String.valueOf(((TextInputLayout) device.find("password_input_layout")).getError()));
        // The language is switched back to 中文, and the home label is checked in Chinese again.
        device.type("edit_passwd", "123456").tap("btn_login").waitMs(2000).tap("user_tab").tap("my_settings")
                .tap("select_language").tap("中文");
        assertEquals("机票", text("flight_entry"));
    }
}
