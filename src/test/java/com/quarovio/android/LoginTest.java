/*
 * Login tests against the backend: a wrong and then a right password, a stored login that skips
 * the form on relaunch, a forgotten password reset with an SMS code, a forced change on first
 * login, and the company application. Codes are read from the server's store, keyed by the mobile
 * number or by the number with an IMAGE: or REG: prefix, which is why startServer is overridden to
 * keep the server.
 */
package com.quarovio.android;

import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.device.Backend;
import com.quarovio.device.Device;
import com.quarovio.server.StubServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Login against the backend replacement, the password flows and the company application. */
public class LoginTest extends AppTest {

    /**
     * Kept from Backend.start so that tests can read the codes the server issued.
     */
    private StubServer server;

    @Override
    public void startServer() throws Exception {
        server = Backend.start();
    }

    @Test
    public void loginOpensHomeAndAWrongPasswordIsRefused() {
        // The wrong password leaves the login screen on top with the refusal in progress_text;
        // back closes that message before the right password is typed and sent.
        login("zhangsan", "000000").waitMs(1500);
        assertScreen(LoginActivity.class);
        assertEquals("用户名或密码错误", text("progress_text"));
        device.back().type("edit_passwd", "123456").tap("btn_login").waitMs(2000);
        assertScreen(IndexActivity.class);
        // A successful login stores a user token and the logged-in flag, which
        // startAfterALoginGoesStraightHome relies on.
        assertNotNull(PreferencesKeeper.getUserToken(device.top()));
        assertTrue(PreferencesKeeper.hasUserLogged(device.top()));
    }

    @Test
    public void startAfterALoginGoesStraightHome() {
        login("zhangsan", "123456");
        // The second launch finds the stored login and opens IndexActivity with no form; the
        // device field is replaced so that the assertion and the teardown use the new launch.
        device = Device.launch().waitMs(1500);
        assertScreen(IndexActivity.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        // The 3500 ms wait gives the code request time to reach the server before the code is read
        // from its store; read too early, the lookup would give null.
        launch().tap("forget_passwd").type("edit", "13800000001").tap("btn_get_code").waitMs(3500);
        device.type("validity_code", server.store.codes.get("13800000001")).tap("md_buttonDefaultPositive");
        assertScreen(ChangePasswordActivity.class);
        device.type("password", "abc123").type("password_again", "abc123").tap("submit_btn").waitMs(2000);
        assertScreen(LoginActivity.class);
        device.type("edit_user_name", "zhangsan").type("edit_passwd", "abc123").tap("btn_login").waitMs(2000);
        assertScreen(IndexActivity.class);
    }

    @Test
    public void firstLoginMustChangeThePassword() {
        // This user lands on ChangePasswordActivity instead of home; after the change the app
        // returns to login and only the new password is typed, the name being still filled.
        login("wangwu", "111111");
        assertScreen(ChangePasswordActivity.class);
        device.type("old_password", "111111").type("password", "222222").type("password_again", "222222")
                .tap("submit_btn").waitMs(2000);
        assertScreen(LoginActivity.class);
        device.type("edit_passwd", "222222").tap("btn_login").waitMs(2000);
        assertScreen(IndexActivity.class);
    }

    @Test
    public void companyApplicationIsSent() {
        launch().tap("application");
        assertScreen(BusinessApplicationActivity.class);
        device.type("corp_name", "新公司").type("user_name", "赵六").type("user_phone", "13900000009").tap("image");
        // Each code is read from the store only after the tap that requests it, the image code
        // after "image" and the SMS code after btn_get_code.
        device.type("image_code", server.store.codes.get("IMAGE:13900000009")).tap("btn_get_code");
        device.type("sms_code", server.store.codes.get("REG:13900000009")).tap("submit_btn").waitMs(2500);
        assertScreen(LoginActivity.class);
    }
}
