package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home screen's lists over the orders the server holds for the logged-in user: flight orders
 * (all, or those still to fly), hotel stays still to come, hotel orders to pay or guarantee, and
 * train orders whose trains have not left. Newest first.
 */
final class Home {

    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final int FLIGHT_CANCELLED = 4, HOTEL_CANCELLED = 2, HOTEL_TO_PAY = 6, HOTEL_TO_GUARANTEE = 13,
            TRAIN_CANCELLED = 6;
    private static final Pattern HOUR = Pattern.compile("\\d{1,2}");

    private Home() {
    }

    /** The user's orders of a kind (stored under "kind" or "Kind"), newest first. */
    static List<JsonObject> mine(StubServer.Call call, String kind) {
        JsonElement uid = call.user().get("UID");
        List<JsonObject> mine = new ArrayList<>(), all = call.store.all();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            if ((kind.equals(Hotel.text(o, "kind")) || kind.equals(Hotel.text(o, "Kind"))) && uid.equals(o.get("UID"))) {
                mine.add(o);
            }
        }
        return mine;
    }

    static void register(StubServer server) {
        server.route("flight_1_5/GetOrderList1_2/api/", call -> {
            String id = call.str("OrderID");
            int page = call.num("PageIndex", 1), size = call.num("PageCount", 20);
            boolean ahead = "true".equals(call.str("IsNotTravel"));
            JsonArray found = new JsonArray();
            for (JsonObject entry : id != null && !id.isEmpty() ? Approvals.readable(call, "flight") : mine(call, "flight")) {
                JsonObject order = entry.getAsJsonObject("order");
                String takeOff = Hotel.text(order.getAsJsonArray("Flights").get(0).getAsJsonObject(), "TakeOffTime");
                if (id != null && !id.isEmpty() ? id.equals(Hotel.text(entry, "id"))
                        : !ahead || Hotel.num(entry, "status") != FLIGHT_CANCELLED
                        && LocalDateTime.parse(takeOff, MINUTE).isAfter(LocalDateTime.now())) {
                    found.add(order);
                }
            }
            JsonArray rows = new JsonArray();
            for (int i = (Math.max(page, 1) - 1) * size; i < Math.min(found.size(), page * size); i++) {
                rows.add(found.get(i));
            }
            JsonObject data = new JsonObject(), reply = new JsonObject();
            data.add("OrderLists", rows);
            reply.add("OrderData", data);
            return reply;
        });
        server.route("hotel_1_5/GetTripOrders/api/", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(call, "hotel")) {
                LocalDate in = LocalDate.parse(Hotel.text(o, "ComeDate")), out = LocalDate.parse(Hotel.text(o, "LeaveDate"));
                if (Hotel.num(o, "Status") == HOTEL_CANCELLED || out.isBefore(LocalDate.now())) {
                    continue;
                }
                JsonObject row = new JsonObject();
                JsonArray guests = new JsonArray();
                for (JsonElement g : o.getAsJsonArray("Guests")) {
                    guests.add(g.getAsJsonObject().get("UserName"));
                }
                Matcher hour = HOUR.matcher(Hotel.text(o, "ArrivedAt"));
                row.add("SerialId", o.get("OrderID"));
                for (String k : new String[]{"HotelName", "HotelAddress", "HotelTel", "RoomTypeName", "Status", "StatusStr", "RoomNumber"}) {
                    row.add(k, o.get(k));
                }
                row.addProperty("ComeDateStr", in.toString());
                row.addProperty("LeaveDateStr", out.toString());
                row.addProperty("ArriveAtStr", hour.find() ? hour.group() : "");
                row.addProperty("Quantity", Hotel.num(o, "RoomNumber") * (out.toEpochDay() - in.toEpochDay()));
                row.add("CustomersList", guests);
                rows.add(row);
            }
            JsonObject reply = new JsonObject();
            reply.add("Data", rows);
            return reply;
        });
        server.route("hotel_1_3/GetPendingOrders/api/", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(call, "hotel")) {
                int status = Hotel.num(o, "Status");
                if (status == HOTEL_TO_PAY || status == HOTEL_TO_GUARANTEE) {
                    rows.add(Store.copy(o));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Data", rows);
            return reply;
        });
        server.route("train_1_1/GetNotTravelOrders/api", call -> {
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine(call, "train")) {
                JsonObject ticket = o.getAsJsonArray("Tickets").get(0).getAsJsonObject();
                String day = Hotel.text(ticket, "DepartDate");
                LocalDateTime start = java.time.Instant.ofEpochMilli(Long.parseLong(day.substring(6, day.length() - 2)))
                        .atZone(java.time.ZoneId.systemDefault()).toLocalDate().atTime(java.time.LocalTime.parse(Hotel.text(ticket, "DepartTime")));
                if (Hotel.num(o, "Status") != TRAIN_CANCELLED && start.isAfter(LocalDateTime.now())) {
                    rows.add(Store.copy(o));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Items", rows);
            return reply;
        });
    }
}
