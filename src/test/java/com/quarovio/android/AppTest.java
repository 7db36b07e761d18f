package com.quarovio.android;

import android.app.Activity;
import android.os.Bundle;

import com.quarovio.android.Injector.Flight.FlightViewModule;
import com.quarovio.android.business.hotel.HotelOrderGuest;
import com.quarovio.android.business.hotel.SubmitHotelOrderRequest;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.device.Backend;
import com.quarovio.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Base of the job tests: each starts the backend replacement and launches the app as the
 * device runner does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Device device;

    private final List<ActivityController<? extends Activity>> rebuilt = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        Backend.start();
    }

    /** A new start is a new process: the flight search conditions kept app-wide begin empty. */
    @Before
    public void newProcess() throws Exception {
        Field search = FlightViewModule.class.getDeclaredField("sConditionsModel");
        search.setAccessible(true);
        search.set(null, null);
    }

    @After
    public void stopServer() throws Exception {
        for (ActivityController<? extends Activity> page : rebuilt) {
            page.pause().stop().destroy();
        }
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

    /** The top screen as the system rebuilds it from its saved state (after a turn, say); it is destroyed when the case ends. */
    protected Activity rebuildTop() {
        Bundle state = new Bundle();
        ReflectionHelpers.callInstanceMethod(device.top(), "onSaveInstanceState", ReflectionHelpers.ClassParameter.from(Bundle.class, state));
        ActivityController<? extends Activity> page = Robolectric.buildActivity(device.top().getClass(), device.top().getIntent()).setup(state);
        rebuilt.add(page);
        device.settle();
        return page.get();
    }

    protected void assertScreen(Class<?> activity) {
        assertEquals(device.screen(), activity, device.top().getClass());
    }

    /** What the server charges for the night that starts this many days from today: a tenth more on a Friday or Saturday night. */
    protected static int night(int days, int price) {
        DayOfWeek day = LocalDate.now().plusDays(days).getDayOfWeek();
        return day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY ? Math.round(price * 1.1f) : price;
    }

    protected String text(String id) {
        return ((android.widget.TextView) device.find(id)).getText().toString();
    }

    /** Books one prepaid night of the first hotel as the logged-in user, asking for approval or not. */
    protected String bookHotel(boolean approval) {
        SubmitHotelOrderRequest r = new SubmitHotelOrderRequest();
        r.hotelId = 1001;
        r.roomTypeId = "1001-01";
        r.otaPolicyId = "1001-01-M";
        r.comeDate = LocalDate.now().plusDays(2).toString();
        r.leaveDate = LocalDate.now().plusDays(3).toString();
        r.roomNumber = 1;
        r.contactName = "张三";
        r.contactMobile = "13800000001";
        r.arrivedAt = "18:00";
        r.isApproval = approval;
        r.guests = new ArrayList<>();
        r.guests.add(new HotelOrderGuest());
        r.guests.get(0).userName = "张三";
        String[] id = new String[1];
        HotelBussinessHelper.submitMTOrder(r).subscribe(reply -> id[0] = reply.orderId);
        device.waitMs(300);
        return id[0];
    }
}
