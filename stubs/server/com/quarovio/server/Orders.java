package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.List;

import static com.quarovio.server.Booking.str;

/**
 * "My orders" over Store.orders: the user's flight, hotel and train orders one page at a time,
 * newest first, a hotel or train order's detail, cancelling a flight order, flight refund and change
 * requests (kept in the order's Refunds and Changes), the flights a ticket may change to, refunding
 * some passengers of a train order, and the company's cost centres.
 */
final class Orders {

    private static final String NOW = "yyyy-MM-dd HH:mm:ss";
    /** The wished date of a change as the app sends it. */
    private static final DateTimeFormatter WISH_DATE = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    private Orders() {
    }

    /** One page of the rows, and the page count under pages. */
    private static JsonArray page(StubServer.Call call, List<JsonObject> all, String index, String size, JsonObject reply, String pages) {
        JsonArray rows = new JsonArray();
        for (JsonObject o : Hotel.page(all, call.num(index, 1), call.num(size, 10), reply, pages, "Count")) {
            rows.add(o);
        }
        return rows;
    }

    /** The user's flight order entry of the id; another's or an unknown one is refused. */
    private static JsonObject flight(StubServer.Call call, String id) {
        for (JsonObject e : Home.mine(call, "flight")) {
            if (str(e, "id").equals(id)) {
                return e;
            }
        }
        throw new StubServer.ApiError(404, "订单不存在");
    }

    /** A ticketed flight order: refunds and changes are asked for tickets only. */
    private static JsonObject ticketed(StubServer.Call call, String what) {
        JsonObject entry = flight(call, call.str("OrderId"));
        if (entry.get("status").getAsInt() != Flight.TICKETED) {
            throw new StubServer.ApiError(409, "订单未出票，不能申请" + what);
        }
        return entry.getAsJsonObject("order");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(NOW));
    }

    private static JsonObject items(String key, JsonObject row) {
        JsonArray rows = new JsonArray();
        rows.add(Store.copy(row));
        JsonObject reply = new JsonObject();
        reply.add(key, rows);
        return reply;
    }

    static void register(StubServer server) {
        server.route("flight_1_5/GetOrderList/api/", call -> {
            JsonObject data = new JsonObject(), reply = new JsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement e : page(call, Home.mine(call, "flight"), "PageIndex", "PageCount", data, "Pages")) {
                JsonObject order = e.getAsJsonObject().getAsJsonObject("order"), row = new JsonObject();
                JsonObject leg = order.getAsJsonArray("Flights").get(0).getAsJsonObject();
                row.add("OrderId", order.get("Id"));
                row.add("Status", order.get("Status"));
                row.add("StatusStr", order.get("StatusStr"));
                row.add("CreatTime", order.get("CreateTime"));
                row.add("TakeOffTimeStr", leg.get("TakeOffTime"));
                row.add("ArrivalTimeStr", leg.get("ArriveTime"));
                row.add("FlightNum", leg.get("Flight"));
                row.add("AirLineName", Store.find(Flight.data(call.store).getAsJsonArray("airlines"), "Code", str(leg, "AirLineCode")).get("Name"));
                row.add("ClassName", leg.get("ClassName"));
                row.add("DCityName", leg.get("DCityName"));
                row.add("ACityName", leg.get("ACityName"));
                row.add("ParPrice", order.get("Amount"));
                rows.add(row);
            }
            data.add("OrderLists", rows);
            reply.add("OrderData", data);
            return reply;
        });
        server.route("hotel_1_5/GetMTOrderList/api/", call -> {
            JsonObject reply = new JsonObject();
            JsonArray rows = new JsonArray();
            for (JsonElement e : page(call, Home.mine(call, "hotel"), "Page", "PageSize", reply, "TotalPage")) {
                JsonObject row = Store.copy(e.getAsJsonObject());
                row.addProperty("OrderDate", str(row, "OrderDate").replace('-', '/'));
                row.addProperty("ComeDate", str(row, "ComeDate").replace('-', '/') + " 00:00:00");
                row.addProperty("LeaveDate", str(row, "LeaveDate").replace('-', '/') + " 00:00:00");
                row.add("Loingitude", row.get("longitude"));
                row.add("Latitude", row.get("latitude"));
                rows.add(row);
            }
            reply.add("Data", rows);
            return reply;
        });
        server.route("hotel_1_5/GetHotelOrderInfo/api/", call -> items("Data", Approvals.order(call, "hotel")));
        server.route("train_1_1/GetOrdersList/api", call -> {
            JsonObject reply = new JsonObject();
            reply.add("Items", page(call, Home.mine(call, "train"), "Page", "PageSize", reply, "Pages"));
            return reply;
        });
        server.route("train_1_1/GetOrders/api", call -> {
            call.json.add("OrderID", call.json.get("ID"));
            return items("Items", Approvals.order(call, "train"));
        });
        server.route("train_1_1/PortionRefundTrain/api", call -> {
            JsonObject order = Hotel.order(call, "train");
            JsonArray list = Booking.array(call.json, "RefundList");
            if (list.size() == 0) {
                throw new StubServer.ApiError(400, "请选择退票乘客");
            }
            for (JsonElement r : list) {
                JsonObject p = Store.find(order.getAsJsonArray("Passengers"), "CardTypeNumber", str(r.getAsJsonObject(), "PCardNo"));
                if (p == null || Hotel.num(p, "Status") != 4) {
                    throw new StubServer.ApiError(409, str(r.getAsJsonObject(), "PName") + "的车票不能退");
                }
                p.addProperty("Status", 7);
            }
            boolean all = true;
            for (JsonElement p : order.getAsJsonArray("Passengers")) {
                all &= Hotel.num(p.getAsJsonObject(), "Status") == 7;
            }
            order.addProperty("Status", all ? 7 : 10);
            order.addProperty("StatusStr", all ? "已退票" : "部分退票");
            return new JsonObject();
        });
        server.route("flight_1_5/CancelOrder/api/", call -> {
            JsonObject entry = flight(call, call.str("OrderId"));
            int status = entry.get("status").getAsInt();
            if (status != Flight.WAITING_APPROVAL && status != Flight.TO_PAY || entry.get("paid").getAsBoolean()) {
                throw new StubServer.ApiError(409, "该订单当前不可取消");
            }
            Flight.status(entry, Flight.CANCELLED);
            entry.getAsJsonObject("order").addProperty("CancelReason", call.str("Reason"));
            JsonObject reply = new JsonObject();
            reply.addProperty("IsSuccess", 1);
            return reply;
        });
        server.route("flight_1_5/SaveApplyRefund/api/", call -> {
            JsonObject order = ticketed(call, "退票");
            for (JsonElement id : Booking.array(call.json, "Passengers")) {
                JsonObject p = Store.find(order.getAsJsonArray("Passengers"), "Id", id.getAsString()), refund = new JsonObject();
                if (p == null) {
                    throw new StubServer.ApiError(404, "乘机人不存在");
                }
                refund.add("PName", p.get("PassengerName"));
                refund.addProperty("CreateDateStr", now());
                refund.addProperty("RefundStatusStr", "退票申请中");
                refund.addProperty("Remark", call.str("Remark"));
                refund.add("RefundItems", new JsonArray());
                order.getAsJsonArray("Refunds").add(refund);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("IsSuccess", "1");
            return reply;
        });
        server.route("flight_1_5/ApplyChange/api/", call -> {
            JsonObject order = ticketed(call, "改签");
            JsonObject to = call.json.get("FltChangeDto") instanceof JsonObject ? call.json.getAsJsonObject("FltChangeDto") : null;
            JsonObject leg = order.getAsJsonArray("Flights").get(0).getAsJsonObject();
            String wish = str(call.json, "ExpClass");
            LocalDate date;
            try {
                date = to != null ? Flight.date(str(to, "TakeOffDate"), "改签日期") : LocalDate.parse(str(call.json, "ExpDate"), WISH_DATE);
            } catch (DateTimeParseException e) {
                throw new StubServer.ApiError(1, "改签日期格式错误");
            }
            for (JsonElement e : Booking.array(call.json, "Passengers")) {
                JsonObject change = new JsonObject();
                change.addProperty("SerialId", call.store.nextId());
                change.add("PassengerName", e.getAsJsonObject().get("Name"));
                change.addProperty("CreateTime", "/Date(" + System.currentTimeMillis() + ")/");
                change.addProperty("ChangeStatus", 0);
                change.addProperty("ChangeStatusStr", "改签申请中");
                for (String k : new String[]{"ExpDate", "ExpTime", "ExpClass", "Note"}) {
                    change.addProperty(k, str(call.json, k));
                }
                if (to != null) {
                    change.addProperty("Note", "[系统提示] 已选择航班");
                }
                Flight.changeTo(call.store, change, leg, to != null ? str(to, "Flight") : str(call.json, "ChangedFltNo"), date,
                        to != null ? str(to, "Class") : "Y".equals(wish) ? "经济舱" : "F".equals(wish) ? "头等舱/公务舱" : "");
                order.getAsJsonArray("Changes").add(change);
            }
            if (order.getAsJsonArray("Changes").size() == 0) {
                throw new StubServer.ApiError(400, "请选择改签乘机人");
            }
            return new JsonObject();
        });
        server.route("flight_1_5/SearchFlight_Meal/api/", call -> {
            JsonObject order = flight(call, call.str("OrderId")).getAsJsonObject("order"), data = Flight.data(call.store);
            JsonObject booked = Store.find(data.getAsJsonArray("flights"), "No", str(order.getAsJsonArray("Flights").get(0).getAsJsonObject(), "Flight"));
            JsonArray rows = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("flights")) {
                JsonObject f = e.getAsJsonObject();
                if (!str(f, "D").equals(str(booked, "D")) || !str(f, "A").equals(str(booked, "A"))) {
                    continue;
                }
                for (String c : new String[]{"经济舱", "头等舱/公务舱"}) {
                    JsonObject m = new JsonObject(), d = new JsonObject(), a = new JsonObject(), line = new JsonObject();
                    m.add("Flight", f.get("No"));
                    m.addProperty("Class", c);
                    m.addProperty("TakeOffDate", call.str("TakeOffDate"));
                    m.add("TakeOffTime", f.get("Dep"));
                    m.add("ArriveTime", f.get("Arr"));
                    m.add("DPortBuilding", f.get("DT"));
                    m.add("APortBuilding", f.get("AT"));
                    d.add("AirPortNewName", Store.find(data.getAsJsonArray("airports"), "Code", str(f, "D")).get("Name"));
                    a.add("AirPortNewName", Store.find(data.getAsJsonArray("airports"), "Code", str(f, "A")).get("Name"));
                    line.add("ShortName", Store.find(data.getAsJsonArray("airlines"), "Code", str(f, "No").substring(0, 2)).get("Name"));
                    m.add("DAirport", d);
                    m.add("AAirport", a);
                    m.add("Airline", line);
                    rows.add(m);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Flights", rows);
            return reply;
        });
        server.route("account_1_1/GetCorpCost/api/", call -> {
            Booking.member(call, "CorpID");
            JsonArray items = new JsonArray(), centers = new JsonArray();
            for (JsonElement e : call.store.list("company.json", "costCenters")) {
                JsonObject item = new JsonObject();
                item.add("ID", e.getAsJsonObject().get("CostCenterListId"));
                item.add("ItemText", e.getAsJsonObject().get("CostCenterListName"));
                item.add("CostHeads", e.getAsJsonObject().get("CostCenterListName"));
                items.add(item);
            }
            JsonObject center = new JsonObject(), reply = new JsonObject();
            center.add("SelecteItems", items);
            centers.add(center);
            reply.add("CostCenters", centers);
            return reply;
        });
    }
}
