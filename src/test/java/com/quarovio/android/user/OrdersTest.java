package com.quarovio.android.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarovio.android.AppTest;
import com.quarovio.device.Backend;
import com.quarovio.server.StubServer;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;

/** My orders: the recent and all-order lists, the details, cancelling, refund and change, paying. */
public class OrdersTest extends AppTest {

    private StubServer server;
    private String token;

    @Override
    public void startServer() throws Exception {
        server = Backend.start();
    }

    /** Sends a request as the app does, as zhangsan, and returns the reply. */
    private JsonObject post(String path, String json) throws Exception {
        JsonObject request = new JsonParser().parse(json).getAsJsonObject();
        if (token == null && !path.contains("login")) {
            token = post("account_1_1/login/api/", "{UserName:zhangsan,Password:'123456'}").get("Token").getAsString();
        }
        request.addProperty("AuthTkn", token);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("Json=" + URLEncoder.encode(request.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        return new JsonParser().parse(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /** Books a flight, a hotel and a train order, in this order, for tomorrow. */
    private void book() throws Exception {
        String day = LocalDate.now().plusDays(1).toString();
        post("flight_1_5/NewSaveOnlineOrder1_2/api/", "{FeeType:PUB,Passengers:[{Name:'张三',CardNumber:'110101198805120011',CardType:0,CorpUID:20001}],"
                + "Contacts:[{UserName:'张三',Mobilephone:'13800000001'}],FirstRoute:{Flight:CA1501,SubClass:Y,TakeOffTime:'" + day + " 08:00'}}");
        Thread.sleep(1000);
        post("hotel_1_4/SubmitOrder/api/", "{HotelId:1001,RoomTypeId:'1001-01',OTAPolicyID:'1001-01-A',ComeDate:'" + day + "',LeaveDate:'"
                + LocalDate.now().plusDays(2) + "',RoomNumber:1,Guests:[{UserName:'张三'}],ContactName:'张三',ContactMobile:'13800000001'}");
        Thread.sleep(1000);
        JsonObject g1 = server.store.list("trains.json", "trains").get(0).getAsJsonObject();
        JsonArray stops = g1.getAsJsonArray("Stops");
        int km = stops.get(stops.size() - 1).getAsJsonObject().get("Km").getAsInt() - stops.get(0).getAsJsonObject().get("Km").getAsInt();
        float price = Math.round(g1.getAsJsonObject("Rates").get("14").getAsFloat() * km * 2) / 2f;
        System.out.println(post("train_1_1/AddNewOrder/api", "{Route:{Train_number:G1,FromStationName:'北京南',ToStationName:'上海虹桥',DepDate:'" + day
                + "',Seat_id:'14',Seat_price:'" + price + "'},Passengers:[{Name:'张三',CardNumber:'110101198805120011',CardType:'身份证'}],"
                + "Contactor:{UserName:'张三',Mobilephone:'13800000001'}}"));
    }

    @Test
    public void scratch() throws Exception {
        book();
        login("zhangsan", "123456").waitMs(1000).tap("user_tab").waitMs(300).tap("my_order").waitMs(2000);
        System.out.println(device.screen());
        for (int i = 0; i < 3; i++) {
            try {
                device.item("recent_order_list", i).waitMs(2000);
                System.out.println(device.screen());
            } catch (Throwable t) {
                t.printStackTrace();
            }
            device.back().waitMs(1000);
        }
    }
}
