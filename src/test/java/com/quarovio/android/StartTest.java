/*
 * Start-up tests: splash to login when no login is stored, the login form's field errors, the
 * server URL setting screen and the skip on the new-feature guide. Each one launches the app or
 * starts a named activity through Device, then checks the top activity, its views, stored
 * preferences or static fields of MiutripApplication.
 */
package com.quarovio.android;

import android.support.design.widget.TextInputLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The start: splash, login screen checks, the URL setting and the new-feature guide. */
public class StartTest extends AppTest {

    @Test
    public void splashLeadsToLoginWithoutStoredLogin() {
        // Device.launch is called directly instead of launch(), so the splash is still on top at
        // the first assertion.
        device = com.quarovio.device.Device.launch();
        assertScreen(SplashActivity.class);
        assertEquals("QUAROVIO", MiutripApplication.APP_CHANNEL);
        device.waitMs(1500);
        assertScreen(LoginActivity.class);
    }

    @Test
    public void emptyNameOrPasswordIsRefused() {
        launch().tap("btn_login");
        TextInputLayout name = (TextInputLayout) device.find("name_input_layout");
        // With an empty name the error sits on the name layout; once a name is typed it moves to
        // the password layout, and no dialog opens either time.
        assertEquals(device.top().getString(R.string.name), String.valueOf(name.getError()));
        device.type("edit_user_name", "zhangsan").tap("btn_login");
        TextInputLayout password = (TextInputLayout) device.find("password_input_layout");
        assertEquals(device.top().getString(R.string.password), String.valueOf(password.getError()));
        assertNull(device.dialog());
        assertScreen(LoginActivity.class);
    }

    @Test
    public void typedUrlBecomesTheServerUrlAndBlankIsIgnored() {
        launch().start(UrlSettingActivity.class.getName());
        String before = MiutripApplication.URL;
        // Whitespace-only input leaves URL unchanged, while padded input is stored trimmed and is
        // also shown in the url view.
        device.type("edit_url", "   ").tap("btn_edit");
        assertEquals(before, MiutripApplication.URL);
        device.type("edit_url", " http://127.0.0.1:9/api/ ").tap("btn_edit");
        assertEquals("http://127.0.0.1:9/api/", MiutripApplication.URL);
        assertEquals("http://127.0.0.1:9/api/", text("url"));
    }

    @Test
    public void newFeatureJumpLeadsToLogin() {
        launch().start(NewFeatureActivity.class.getName()).tap("jump_view");
        assertScreen(LoginActivity.class);
        // Skipping the guide records it as shown in preferences.
        assertTrue(com.quarovio.android.storage.PreferencesKeeper.getHasNewFeatureShown(device.top()));
    }
}
