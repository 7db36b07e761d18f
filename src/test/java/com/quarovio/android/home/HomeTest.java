/*
 * Drives the home screen on a simulated device against a stub server: each test logs in, taps
 * views by resource-id name or by text, then asserts on the top screen, the stored preferences,
 * the server data or what Robolectric's shadows recorded. home() reopens the home so it reloads
 * after an earlier step changed the data behind it, and shown() checks a view's visibility there.
 * Version data must be changed before login, since the update prompt follows login, and broadcasts
 * reach the app only once the main looper is idled.
 */
package com.quarovio.android.home;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.mcxiaoke.bus.Bus;
import com.quarovio.android.AppTest;
import com.quarovio.android.LoginActivity;
import com.quarovio.android.MiutripApplication;
import com.quarovio.android.business.hotel.CancelHotelOrderRequest;
import com.quarovio.android.epark.activity.ParkingActivity;
import com.quarovio.android.flight.activity.FlightDynamicActivity;
import com.quarovio.android.flight.activity.FlightSearchActivity;
import com.quarovio.android.home.activity.IndexActivity;
import com.quarovio.android.hotel.activity.HotelSearchActivity;
import com.quarovio.android.hotel.helper.HotelBussinessHelper;
import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.train.activity.TrainSearchActivity;
import com.quarovio.android.user.activity.ApprovalOrderListActivity;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;
import com.quarovio.android.user.activity.HotelOrderDetailActivity;
import com.quarovio.android.user.activity.UserNoticeInfoActivity;
import com.quarovio.android.user.activity.UserRecentOrderActivity;
import com.quarovio.device.Backend;
import com.quarovio.server.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home: its three tabs, the to-do list, the update prompt and push messages. */
public class HomeTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Opens the home again, as the order screens' home buttons do. */
    private void home() {
        // A fresh IndexActivity reloads its lists and counters, so tests call this after booking
        // or cancelling; the 500 ms wait lets that loading finish.
        device.start(IndexActivity.class.getName()).waitMs(500);
    }

    private boolean shown(String id) {
        // The id name is resolved to a resource id in the app's package at runtime; false covers
        // both a view missing from the top screen and one that exists but is hidden.
        View view = device.top().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        return view != null && view.isShown();
    }

    @Test
    public void tabsShowTripTravelAndMe() {
        login("zhangsan", "123456");
        assertScreen(IndexActivity.class);
        assertEquals("机票", text("flight_entry"));
        // Login stores these company settings from the server in preferences, so they are checked
        // there rather than on screen.
        assertEquals("项目编号,出差申请单号,无", PreferencesKeeper.getRemarkOrder(app));
        assertEquals("4001234567", PreferencesKeeper.getTMCMobile(app));
        assertEquals(1, PreferencesKeeper.getHotelPrepay(app));
        assertTrue(PreferencesKeeper.getTaxiCityTimeStamp(app) > 0);
        device.tap("travel_tab").waitMs(300);
        assertEquals("上海外滩江景酒店(上海市黄浦区中山东一路20号)", text("hotel_name"));
        device.tap("user_tab").waitMs(300);
        assertEquals("张三", text("user_name"));
        assertEquals("示例商务科技有限公司", text("corp_name"));
    }

    @Test
    public void tripEntriesOpenTheirFirstScreens() {
        login("zhangsan", "123456");
        String[] entries = {"flight_entry", "flight_dynamic_entry", "hotel_entry", "train_entry", "park_entry", "notice_entry"};
        Class<?>[] screens = {FlightSearchActivity.class, FlightDynamicActivity.class, HotelSearchActivity.class,
                TrainSearchActivity.class, ParkingActivity.class, UserNoticeInfoActivity.class};
        // The two arrays pair by index, so a new entry needs its screen at the same position; back
        // must return to the home each time or the next entry's tap would miss.
        for (int i = 0; i < entries.length; i++) {
            device.tap(entries[i]).waitMs(300);
            assertScreen(screens[i]);
            device.back();
            assertScreen(IndexActivity.class);
        }
    }

    @Test
    public void travelListsTheBookedStayAndOpensItsOrder() {
        login("zhangsan", "123456");
        // Booking leaves the home, so home() reopens it to show the new stay.
        bookHotel(false);
        home();
        device.tap("travel_tab").waitMs(500);
        assertNull(device.dialog());
        assertEquals("北京国贸商务酒店(北京市朝阳区建国门外大街1号)", text("hotel_name"));
        assertEquals("入住人:张三", text("check_person"));
        device.tap("hotel_card_view");
        assertScreen(HotelOrderDetailActivity.class);
    }

    @Test
    public void pendingListShowsTheUnpaidOrderUntilClosed() {
        login("zhangsan", "123456");
        // One to-do item exists before any booking; the unpaid hotel booked next raises the count
        // to two once the home is reopened.
        assertEquals("您有1条待办事项，点击查看", text("alert_text"));
        bookHotel(false);
        home();
        assertEquals("您有2条待办事项，点击查看", text("alert_text"));
        device.tap("alert_text");
        assertEquals("北京国贸商务酒店", text("hotel_name"));
        assertEquals("支付", text("pay_btn_view"));
        device.back();
        assertScreen(IndexActivity.class);
        assertTrue(!shown("pay_btn_view"));
    }

    @Test
    public void anUnpaidFlightOfThePendingListOpensItsOrder() {
        // Books the first flight found for the second test user, typing an id number into the
        // passenger's form before submitting; the long waits give each screen time to load.
        login("lisi", "654321").tap("flight_entry").tap("search_btn").waitMs(1000).tap("card_layout").waitMs(1500)
                .tap("booking_btn").waitMs(2500).tap("public_myself").waitMs(1500)
                .tap("edit").type("card_number", "110101198511020021").tap("save_btn").tap("submit_btn").waitMs(3000);
        home();
        device.tap("alert_text").tap("content_layout").waitMs(1500);
        assertScreen(FlightOrderDetailActivity.class);
        // The expected prefix is today's date in the same two-digit month-and-day pattern the
        // order screen uses.
        assertTrue(text("order_create_date").startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("MM月dd日"))));
    }

    @Test
    public void cancelledOrdersLeaveTheTripAndPendingLists() {
        login("zhangsan", "123456");
        String first = bookHotel(false);
        bookHotel(false);
        // The first booking is cancelled through the helper, not through the screens; the empty
        // subscriber only starts the request, and the wait lets its reply arrive.
        CancelHotelOrderRequest cancel = new CancelHotelOrderRequest();
        cancel.orderId = first;
        HotelBussinessHelper.cancelHotelOrder(cancel).subscribe(reply -> { });
        device.waitMs(300);
        home();
        // Three orders less the cancelled one leave two to-do items: the one present at login and
        // the second booking.
        assertEquals("您有2条待办事项，点击查看", text("alert_text"));
        device.tap("travel_tab").waitMs(500);
        // Counted on the adapter, so rows scrolled out of view count too.
        assertEquals(4, ((RecyclerView) device.find("list_view")).getAdapter().getItemCount());
    }

    @Test
    public void meTabShowsThePolicyAndOpensTheUserCentre() {
        login("zhangsan", "123456");
        device.tap("user_tab").waitMs(300).tap("my_police");
        // Only the start of the policy text is fixed.
        assertTrue(text("my_policy").startsWith("差旅标准:普通员工,审批类型：出差审批"));
        device.back().tap("my_order");
        assertScreen(UserRecentOrderActivity.class);
        device.back().tap("my_approval_order");
        assertScreen(ApprovalOrderListActivity.class);
    }

    /** The server's newest version for this test: one above the app's. */
    private void newerVersion() throws Exception {
        // The stub server's stored company.json is changed in place, so the check made at login
        // sees version code 2 with the name, notes and download address set here.
        StubServer server = Backend.start();
        JsonObject version = server.store.file("company.json").getAsJsonObject("appVersion");
        version.addProperty("MTMC_AndroidNewVersionCode", 2);
        version.addProperty("MTMC_AndroidNewVersion", "1.1.0");
        // The app drops the label before the colon and puts each item after a full-width semicolon
        // on its own line, so this text shows as "修复已知问题\n提升速度" in
        // updatePromptShowsAndLaterDismissesIt.
        version.addProperty("MTMC_AndroidNewVersionExplain", "更新内容:修复已知问题；提升速度");
        version.addProperty("MTMC_AndroidNewVersionUrl", MiutripApplication.URL + "download/quarovio-1.1.0.apk");
    }

    @Test
    public void updatePromptShowsAndLaterDismissesIt() throws Exception {
        newerVersion();
        login("zhangsan", "123456");
        // The test device is off wifi, so a data-usage warning comes first; cancelling it leaves
        // the update layout behind.
        assertEquals("当前不是wifi网络，下载新版本将消耗流量，是否继续下载？", text("md_content"));
        device.tap("取消");
        assertEquals("v 1.1.0", text("version_code_text"));
        assertEquals("修复已知问题\n提升速度", text("version_context_text"));
        device.tap("later_button");
        assertTrue(!shown("update_layout"));
    }

    @Test
    public void updateNowDownloadsAndOffersTheInstall() throws Exception {
        newerVersion();
        login("zhangsan", "123456");
        device.tap("取消").tap("promptly_button").tap("确定");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The test takes the first row of an unfiltered query as the download started above.
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(MiutripApplication.URL + "download/quarovio-1.1.0.apk", shadowOf(request).getUri().toString());
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // A completion for another id (id + 1) must start nothing, so the app reacts only to its
        // own download; idling the main looper delivers each broadcast before its check.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((android.app.Application) app).peekNextStartedActivity());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf((android.app.Application) app).peekNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aVersionDownloadedFromSettingsGetsTheHomesInstallBar() throws Exception {
        newerVersion();
        login("zhangsan", "123456");
        // This download starts from the settings screen after the home's prompt was put off with
        // the later button.
        device.tap("取消").tap("later_button").tap("user_tab").tap("my_settings").waitMs(500)
                .tap("update").tap("promptly_button").tap("确定");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor enqueued = downloads.query(new DownloadManager.Query());
        enqueued.moveToFirst();
        long id = enqueued.getLong(enqueued.getColumnIndex(DownloadManager.COLUMN_ID));
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty file is made at the local filename the download reports, so the reopened home
        // finds the APK; createNewFile must return true, so no file may be there beforehand.
        File apk = new File(enqueued.getString(enqueued.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)));
        assertTrue(apk.createNewFile());
        try {
            home();
            assertTrue(shown("download_view"));
            assertEquals("立即安装", text("install"));
        } finally {
            // Deleted in finally so that a failed assertion still leaves no file behind for other
            // tests.
            apk.delete();
        }
    }

    @Test
    public void pushShowsANotificationThatOpensTheOrder() throws Exception {
        login("zhangsan", "123456");
        String id = bookHotel(false);
        // The push arrives as a broadcast with the receiver's action; Action 2001, with InfoId set
        // to the booked order and Alert as the text, must yield a notification that opens that
        // order.
        app.sendBroadcast(new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION").putExtra("topic", "quarovio")
                .putExtra("message", "{\"Action\":2001,\"InfoId\":\"" + id + "\",\"Alert\":\"您的酒店订单已确认\"}"));
        // settle() lets the receiver post its notification before the shadow manager is read.
        device.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("您的酒店订单已确认", shadowOf(notification).getContentText());
        // Sending the content intent acts as a tap on the notification.
        notification.contentIntent.send();
        device.waitMs(300);
        assertScreen(HotelOrderDetailActivity.class);
        assertEquals(id, device.top().getIntent().getStringExtra("orderId"));
    }

    @Test
    public void plainPushOpensTheHome() throws Exception {
        login("zhangsan", "123456");
        // A message that is not JSON and has no topic is shown as it stands, and its notification
        // leads to the home instead of an order.
        app.sendBroadcast(new Intent("io.yunba.android.MESSAGE_RECEIVED_ACTION").putExtra("message", "系统维护通知"));
        device.settle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("系统维护通知", shadowOf(notification).getContentText());
        assertEquals(IndexActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void expiredLoginLeadsBackToLogin() throws Exception {
        login("zhangsan", "123456");
        // The backend is started again after login; reopening the home must then show the
        // expired-login dialog, and confirming it returns to LoginActivity.
        Backend.start();
        home();
        assertEquals("登录失效,请重新登录", text("md_content"));
        device.tap("确定");
        assertScreen(LoginActivity.class);
    }

    @Test
    public void backAsksOnceThenQuitsAndLanguageChangeCloses() {
        login("zhangsan", "123456");
        // The first back only shows the quit hint; the second closes the home, leaving no screen
        // on top.
        device.back();
        assertEquals("再按一次退出程序", text("snackbar_text"));
        assertScreen(IndexActivity.class);
        device.back();
        assertNull(device.top());
        // After launch() a fresh IndexActivity must finish on the language-change event posted to
        // the bus.
        launch();
        IndexActivity index = (IndexActivity) device.top();
        Bus.getDefault().post(IndexActivity.ACTION_LANGUAGE_CHANGED);
        assertTrue(index.isFinishing());
    }
}
