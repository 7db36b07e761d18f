/*
 * Exercises the Me tab's order screens against a stub backend. Most tests first create orders over
 * HTTP with post(), which logs in once and reuses the token. They then log in through the UI, open
 * a list or a detail, compare view texts with rows() and texts(), and often inspect server.store
 * afterwards. book() creates a flight, a hotel and a train order in that order. The tests expect
 * the recent list newest first (train row 0, hotel row 1, flight row 2), while server.store.orders
 * keeps creation order (flight at 0, train at 2).
 */
package com.quarovio.android.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarovio.android.AppTest;
import com.quarovio.device.Backend;
import com.quarovio.server.StubServer;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.quarovio.android.R;
import com.quarovio.android.epark.viewModel.DetailModel;
import com.quarovio.android.user.activity.FlightChangeInfoActivity;
import com.quarovio.android.user.activity.FlightOrderDetailActivity;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** My orders: the recent and all-order lists, the details, cancelling, refund and change, paying. */
public class OrdersTest extends AppTest {

    private StubServer server;
    /**
     * Cached after the first non-login post; JUnit makes a new instance for each test method, so
     * each test logs in once.
     */
    private String token;

    @Override
    public void startServer() throws Exception {
        server = Backend.start();
    }

    /** Sends a request as the app does, as zhangsan, and returns the reply. */
    private JsonObject post(String path, String json) throws Exception {
        // Gson's JsonParser reads leniently, which is what lets the request bodies use unquoted
        // keys and values.
        JsonObject request = new JsonParser().parse(json).getAsJsonObject();
        // The login call skips this branch because its path contains "login", so the recursion
        // stops after one level; that call goes out with a null AuthTkn.
        if (token == null && !path.contains("login")) {
            token = post("account_1_1/login/api/", "{UserName:zhangsan,Password:'123456'}").get("Token").getAsString();
        }
        request.addProperty("AuthTkn", token);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        // setDoOutput(true) makes HttpURLConnection send a POST carrying the body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is a single form field, Json, holding the URL-encoded JSON text.
            out.write(("Json=" + URLEncoder.encode(request.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        // The reply is parsed as a UTF-8 JSON object; an error status makes getInputStream throw,
        // which fails the test.
        return new JsonParser().parse(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** Books a flight, a hotel and a train order, in this order, for tomorrow. */
    private void book() throws Exception {
        String day = LocalDate.now().plusDays(1).toString();
        post("flight_1_5/NewSaveOnlineOrder1_2/api/", "{FeeType:PUB,Passengers:[{Name:'张三',CardNumber:'110101198805120011',CardType:0,CorpUID:20001}],"
                + "Contacts:[{UserName:'张三',Mobilephone:'13800000001'}],FirstRoute:{Flight:CA1501,SubClass:Y,TakeOffTime:'" + day + " 08:00'}}");
        // A second separates the bookings; the tests expect the recent list newest first: train,
        // hotel, flight.
        Thread.sleep(1000);
        post("hotel_1_4/SubmitOrder/api/", "{HotelId:1002,RoomTypeId:'1002-01',OTAPolicyID:'1002-01-A',ComeDate:'" + day + "',LeaveDate:'"
                + LocalDate.now().plusDays(2) + "',RoomNumber:1,Guests:[{UserName:'张三'}],ContactName:'张三',ContactMobile:'13800000001'}");
        Thread.sleep(1000);
        JsonObject g1 = server.store.list("trains.json", "trains").get(0).getAsJsonObject();
        JsonArray stops = g1.getAsJsonArray("Stops");
        int km = stops.get(stops.size() - 1).getAsJsonObject().get("Km").getAsInt() - stops.get(0).getAsJsonObject().get("Km").getAsInt();
        // The train price is the seat-14 rate times the distance between the first and last stops,
        // rounded to the nearest half. A product of 560.3 doubles to 1120.6, rounds to 1121 and
        // halves to 560.5, the figure the list shows.
        float price = Math.round(g1.getAsJsonObject("Rates").get("14").getAsFloat() * km * 2) / 2f;
        post("train_1_1/AddNewOrder/api", "{FeeType:PUB,Route:{Train_number:G1,FromStationName:'北京南',ToStationName:'上海虹桥',DepDate:'" + day
                + "',Seat_id:'14',Seat_price:'" + price + "'},Passengers:[{Name:'张三',CardNumber:'110101198805120011',CardType:'身份证'}],"
                + "Contactor:{UserName:'张三',Mobilephone:'13800000001'}}");
    }

    /** Books the three orders and opens the recent orders from the Me tab. */
    private void orders() throws Exception {
        book();
        login("zhangsan", "123456").waitMs(1000).tap("user_tab").waitMs(300).tap("my_order").waitMs(2000);
    }

    /**
     * Reads only the rows the RecyclerView has laid out, in screen order, not every adapter item.
     */
    private String rows(String list, int id) {
        RecyclerView view = (RecyclerView) device.find(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            out.add(((TextView) view.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out.toString();
    }

    @Test
    public void recentOrdersAreNewestFirstAndEachTabListsItsKind() throws Exception {
        orders();
        assertEquals("[火车票 G1, 酒店 北京西单快捷酒店, 机票 中国国际航空CA1501]", rows("recent_order_list", R.id.order_title));
        assertTrue(rows("recent_order_list", R.id.price).startsWith("[￥560.5, "));
        device.tap("all_order").waitMs(2000);
        // The regex drops each run of non-space characters ending in 日 and two spaces, leaving
        // only the names.
        assertEquals("中国国际航空CA1501 北京西单快捷酒店 G1", texts("air_line", "hotel_name", "number").replaceAll("\\S*日  ", ""));
        assertEquals("￥560.5", ((TextView) device.find("train_content_layout").findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void aDetailShowsWhatWasBooked() throws Exception {
        orders();
        device.item("recent_order_list", 0).waitMs(2000);
        assertEquals("G1 北京南 上海虹桥 张三 订单总额：￥560.5 订单状态：待支付", texts("number", "depart_station", "arrive_station", "name", "order_amount", "status"));
        device.back().item("recent_order_list", 1).waitMs(2000);
        assertEquals("北京西单快捷酒店 标准间 张三 订单总额：￥" + night(1, 268) + " 订单状态：处理中", texts("hotel_name", "room_name", "name", "order_amount", "status"));
        device.back().item("recent_order_list", 2).waitMs(2000);
        assertEquals("CA1501 北京北京首都T3 上海上海虹桥T2 张三 ￥1310 待支付", texts("air_linenumber", "take_off_city", "arrive_airport", "name", "order_amount", "status"));
        assertFalse(device.screen().contains("登机牌变更"));
    }

    @Test
    public void taxiAndParkingDetailsShowWhatWasBooked() throws Exception {
        post("SpecialCar_1_3/PlaceOrder/api", "{cityId:1,requireLevel:'600',StartAddr:'国贸',StartLat:39.9087,StartLng:116.4597,"
                + "DestAddr:'北京南站',DestLat:39.8652,DestLng:116.3786,OrderType:1}");
        post("Park_1_0/CreateOrder/api/", "{parkedAirport:'上海虹桥国际机场',parkedTerminal:'T2航站楼',parkingTime:'"
                + LocalDate.now().plusDays(3) + " 10:00',carNumber:'沪A12345'}");
        // Row 3 of the travel tab's list must open the parking order just placed; item 2 of its
        // detail grid carries the car number in info.
        login("zhangsan", "123456").waitMs(1000).tap("travel_tab").waitMs(1500).item("list_view", 3).waitMs(2000);
        DetailModel car = (DetailModel) ((GridView) device.find("park_detail_grid")).getItemAtPosition(2);
        assertEquals("100003 正在为您分配代泊员 沪A12345", texts("order_id", "order_status") + " " + car.info);
        device.back().tap("user_tab").waitMs(300).tap("my_order").waitMs(2000);
        assertEquals("[国贸 - 北京南站, 江景大床房  1间]", rows("recent_order_list", R.id.order_detail));
        device.item("recent_order_list", 0).waitMs(2000);
        assertEquals("订单号：100001 等待接单 国贸 北京南站 张三 ￥43",
                texts("order_id", "status", "start_loc", "dest_loc", "booking_username", "taxi_type_price"));
    }

    @Test
    public void aTrainOrderTheServerNoLongerListsShowsAnErrorOnItsDetail() throws Exception {
        orders();
        // The train list reply is replaced only after the orders screen has loaded, so the row
        // still shows but its detail finds no order.
        server.route("train_1_1/GetOrders/api", call -> new JsonParser().parse("{Items:[]}").getAsJsonObject());
        device.item("recent_order_list", 0).waitMs(2000);
        assertEquals("获取数据失败", text("error_text"));
    }

    /** Rebuilt by the system from its saved state (after a turn, say) with the pay methods open, the order page opens again without them. */
    @Test
    public void anOrderPageRebuiltWithThePayMethodsOpenClosesThem() throws Exception {
        orders();
        device.item("recent_order_list", 2).waitMs(2000).tap("pay_btn").waitMs(1000);
        // The pay methods live under the PayTypeDialogFragment tag, which must be absent once the
        // page is rebuilt.
        assertNull(rebuildTop().getFragmentManager().findFragmentByTag("PayTypeDialogFragment"));
    }

    @Test
    public void aTaxiOrderCancelledFromItsDetailShowsCancelledInTheReloadedList() throws Exception {
        post("SpecialCar_1_3/PlaceOrder/api", "{cityId:1,requireLevel:'600',StartAddr:'国贸',StartLat:39.9087,StartLng:116.4597,"
                + "DestAddr:'北京南站',DestLat:39.8652,DestLng:116.3786,OrderType:1}");
        login("zhangsan", "123456").waitMs(1000).tap("user_tab").waitMs(300).tap("my_order").waitMs(2000)
                .tap("all_order").waitMs(1500).tap("专车").waitMs(2000);
        ((RecyclerView) device.find("taxi_list")).getChildAt(0).findViewById(R.id.content_layout).performClick();
        // Cancelling from the detail and waiting lets the taxi list reload; its one row must then
        // show the cancelled status.
        device.waitMs(2000).tap("cancel_btn").tap("确定").waitMs(3000);
        assertEquals("[司机已取消]", rows("taxi_list", R.id.order_status));
    }

    @Test
    public void cancellingWithAReasonChangesTheStatusOnTheServerAndInTheList() throws Exception {
        orders();
        // The train (row 0) takes reason row 2, the hotel (row 1) takes reason row 1, and the
        // flight (row 2) is cancelled without picking a reason.
        device.item("recent_order_list", 0).waitMs(2000).tap("cancel_btn").item("spinner", 2).tap("确定").waitMs(2000);
        device.item("recent_order_list", 1).waitMs(2000).tap("cancel_btn").item("spinner", 1).tap("确定").waitMs(2000);
        device.item("recent_order_list", 2).waitMs(2000).tap("cancel_btn").tap("确定").waitMs(3000);
        assertEquals("[已取消, 已取消, 已取消]", rows("recent_order_list", R.id.status));
        List<JsonObject> orders = server.store.orders;
        // Each kind of stored order has its own shape. The flight keeps a lowercase status and its
        // reason under order, the hotel and the train a capitalised Status, and only the train a
        // top-level CancelReason. Concatenating a JsonElement prints numbers bare.
        assertEquals("4 其他原因 2 6 其他原因", orders.get(0).get("status") + " " + orders.get(0).getAsJsonObject("order").get("CancelReason").getAsString()
                + " " + orders.get(1).get("Status") + " " + orders.get(2).get("Status") + " " + orders.get(2).get("CancelReason").getAsString());
    }

    /** Pays the order of this row from its detail with the company's credit, as zhangsan with his pay password and SMS code. */
    private void pay(int row) {
        device.item("recent_order_list", row).waitMs(2000).tap("pay_btn").waitMs(1000).tap("公司授信账户支付").waitMs(1000)
                .type("password_edit", "123123").tap("get_code_button").waitMs(1000);
        // The SMS code comes from the server's codes under PAY:20001, the CorpUID used in book(),
        // keeping only the part before the first colon.
        device.type("SMS_code_edit", server.store.codes.get("PAY:20001").split(":")[0]).tap("立即支付").waitMs(3000);
    }

    @Test
    public void payingWithTheCompanyCreditTicketsTheFlight() throws Exception {
        orders();
        device.item("recent_order_list", 2).waitMs(2000).tap("pay_btn").waitMs(1000).tap("支付宝支付").waitMs(1500);
        assertEquals("支付宝服务不可用", text("md_content"));
        // Choosing Alipay only shows the unavailable message; two backs return to the list, where
        // pay(2) opens the flight again.
        device.back().back();
        pay(2);
        // Only the flight, row 2, becomes ticketed, and the stored flight records a paid flag and
        // CreditConsume as its pay mode.
        assertEquals("[待支付, 处理中, 已出票]", rows("recent_order_list", R.id.status));
        assertEquals("true CreditConsume", server.store.orders.get(0).get("paid") + " " + server.store.orders.get(0).get("payMode").getAsString());
    }

    @Test
    public void aTicketedTrainIsRefundedOnTheServer() throws Exception {
        orders();
        // pay(0) pays the train, row 0; after the refund, both the stored order and its one
        // passenger must carry status 7.
        pay(0);
        device.item("recent_order_list", 0).waitMs(2000).tap("refund_btn").tap("张三").tap("确定").waitMs(3000);
        JsonObject train = server.store.orders.get(2);
        assertEquals("7 7", train.get("Status") + " " + train.getAsJsonArray("Passengers").get(0).getAsJsonObject().get("Status"));
    }

    @Test
    public void aRefundNeedsAPassengerAndReachesTheServer() throws Exception {
        orders();
        pay(2);
        // Confirming with only a reason typed and no passenger picked shows select_return_error;
        // the refund is sent once 张三 is picked.
        device.item("recent_order_list", 2).waitMs(2000).tap("return_btn").type("remark_reason_edit", "行程取消").tap("确定");
        assertEquals(device.top().getString(R.string.select_return_error), text("md_content"));
        device.back().tap("张三").tap("确定").waitMs(2000);
        JsonObject refund = server.store.orders.get(0).getAsJsonObject("order").getAsJsonArray("Refunds").get(0).getAsJsonObject();
        assertEquals("张三 行程取消", refund.get("PName").getAsString() + " " + refund.get("Remark").getAsString());
    }

    @Test
    public void aChangeNeedsAPassengerAndItsRecordShows() throws Exception {
        orders();
        pay(2);
        // Submitting with no passenger picked shows a snackbar prompt; the form then gets the
        // passenger, the switch and a hoped-for flight.
        device.item("recent_order_list", 2).waitMs(2000).tap("change_btn").waitMs(1000).tap("submit_btn");
        assertEquals("请选择需要改签的登机人", text("snackbar_text"));
        device.tap("张三").tap("current_flight_switch").type("hope_airline", "mu5102").tap("submit_btn").waitMs(3000);
        assertEquals("改签申请中 已出票", texts("change_status", "status"));
        device.tap("改签登机人:张三").waitMs(1000);
        assertScreen(FlightChangeInfoActivity.class);
        assertEquals("东航MU5102 09:00 头等舱/公务舱/F舱", texts("flight_number", "take_off_time", "class_name"));
    }

    @Test
    public void aChangedFlightsCabinIsPickedFromItsList() throws Exception {
        orders();
        pay(2);
        device.item("recent_order_list", 2).waitMs(2000).tap("change_btn").waitMs(1000);
        device.tap("张三").tap("to_change_flight_fragment").waitMs(2000).tap("经济舱");
        device.waitMs(500).tap("submit_btn").waitMs(3000);
        JsonObject change = server.store.orders.get(0).getAsJsonObject("order").getAsJsonArray("Changes").get(0).getAsJsonObject();
        // split("\\(")[0] keeps the cabin name before its first parenthesis.
        assertEquals("张三 CA1501 经济舱", change.get("PassengerName").getAsString() + " " + change.get("ChangedFltNo").getAsString()
                + " " + change.get("ChangeClassStr").getAsString().split("\\(")[0]);
    }

    @Test
    public void aPushAboutAFlightOrderOpensItsDetailFromTheNotification() throws Exception {
        book();
        // The push carries Action 1001 and the flight order's id from the store, and tapping its
        // notification text must open that order's detail.
        String id = server.store.orders.get(0).get("id").getAsString();
        login("zhangsan", "123456").push("{Action:1001,InfoId:'" + id + "',Alert:'您的机票订单" + id + "已提交'}").tap("您的机票订单" + id + "已提交").waitMs(2000);
        assertScreen(FlightOrderDetailActivity.class);
        assertEquals("CA1501 张三 待支付", texts("air_linenumber", "name", "status"));
    }

    private String texts(String... ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids) {
            // The texts are joined with one space between them and none at the start.
            out.append(out.length() > 0 ? " " : "").append(text(id));
        }
        return out.toString();
    }
}
