package com.quarovio.android;

import com.quarovio.device.Backend;
import com.quarovio.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Base of the job tests: each starts the backend replacement and launches the app as the
 * device runner does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Device device;

    @Before
    public void startServer() throws Exception {
        Backend.start();
    }

    @After
    public void stopServer() throws Exception {
        if (device != null) {
            device.closeAll();
        }
        Backend.stop();
    }

    /** Launches the app and waits past the splash. */
    protected Device launch() {
        device = Device.launch();
        device.waitMs(1500);
        return device;
    }

    /** Launches the app and logs in as this user. */
    protected Device login(String name, String password) {
        launch().type("edit_user_name", name).type("edit_passwd", password).tap("btn_login").waitMs(2000);
        return device;
    }

    protected void assertScreen(Class<?> activity) {
        assertEquals(device.screen(), activity, device.top().getClass());
    }

    protected String text(String id) {
        return ((android.widget.TextView) device.find(id)).getText().toString();
    }
}
