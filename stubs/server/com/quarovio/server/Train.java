/*
 * Each query rebuilds Leg objects from trains.json. times() turns the HH:MM stop times into
 * minutes after midnight of the day the train starts, adding 1440 whenever a time is earlier than
 * the one before it. For example, a train that leaves at 22:30 (1350) and reaches the next stop at
 * 01:10 gives 70 + 1440 = 1510, so that stop is Day 2. legs() takes the first stop matching from
 * and the first later stop matching to, then moves the start date back by the whole days between
 * the train's start and its departure. Tickets left are recounted from store.orders on every call,
 * so submitting an order or cancelling it (Status 6) changes availability without separate
 * bookkeeping. submit refuses an order whose Seat_price differs by more than 0.01 from the
 * recomputed price.
 */
package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Train endpoints over data/trains.json. Every train runs daily; a seat costs its rate per km times
 * the distance, to half a yuan; the tickets left of a class are the train's Tickets less the
 * passengers of the live orders (Kind "train") on the same train and starting day.
 */
final class Train {

    /** The seat classes as RemainTicketItem names them ("YZ" is read from "YZ_YP"). */
    private static final String[] CLASSES = {"YZ", "YW", "RZ", "RW", "SW", "TDZ", "GW", "RZ1", "RZ2"};

    private Train() {
    }

    static void register(StubServer server) {
        server.route("train_1_1/GetTrainList/api", Train::search);
        server.route("train_1_1/SearchCheci/api", Train::stops);
        server.route("train_1_1/SearchRemainingTickets/api", call -> {
            call.user();
            JsonArray items = new JsonArray();
            for (Leg leg : legs(call.store, "City", call.str("From"), call.str("To"), Hotel.date(call.str("Date")))) {
                JsonObject item = new JsonObject();
                item.add("Train_number", leg.train.get("Train_number"));
                for (String c : CLASSES) {
                    item.addProperty(c + "_YP", leg.train.getAsJsonObject("Tickets").has(c) ? String.valueOf(leg.left(call.store, c)) : "-");
                }
                items.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("RemainTickets", items);
            return reply;
        });
        server.route("train_1_1/AddNewOrder/api", Train::submit);
        server.route("train_1_1/CancelOrder/api", call -> {
            JsonObject order = Hotel.order(call, "train");
            int status = Hotel.num(order, "Status");
            if (status != 1 && status != 2 && status != 12) {
                throw new StubServer.ApiError(409, "该订单当前不可取消");
            }
            order.addProperty("Status", 6);
            order.addProperty("StatusStr", "已取消");
            order.addProperty("CancelReason", call.str("CancelReason"));
            for (JsonElement p : order.getAsJsonArray("Passengers")) {
                p.getAsJsonObject().addProperty("Status", 6);
            }
            return new JsonObject();
        });
    }

    /** The trains from FromCity to ToCity leaving on Date, their stations and the fees per ticket. */
    private static JsonObject search(StubServer.Call call) {
        JsonObject user = call.user();
        LocalDate date = Hotel.date(call.str("Date"));
        if (date.isBefore(LocalDate.now())) {
            throw new StubServer.ApiError(400, "出发日期不能早于今天");
        }
        if (call.str("FromCity") == null || call.str("ToCity") == null) {
            throw new StubServer.ApiError(400, "请选择出发和到达城市");
        }
        JsonArray trains = new JsonArray(), from = new JsonArray(), to = new JsonArray();
        for (Leg leg : legs(call.store, "City", call.str("FromCity"), call.str("ToCity"), date)) {
            JsonObject model = leg.model(call.store);
            trains.add(model);
            if (!from.contains(model.get("FromStationName"))) {
                from.add(model.get("FromStationName"));
            }
            if (!to.contains(model.get("ToStationName"))) {
                to.add(model.get("ToStationName"));
            }
        }
        JsonObject data = call.store.file("trains.json"), reply = new JsonObject();
        reply.add("Trains", trains);
        reply.add("DepStations", from);
        reply.add("ArrStations", to);
        reply.add("ServiceFee", data.get("serviceFee"));
        reply.addProperty("CorpServiceFee", corpFee(data, user));
        return reply;
    }

    /** The stops of TrainNumber; From_time is when it arrives, To_time when it leaves. */
    private static JsonObject stops(StubServer.Call call) {
        call.user();
        Hotel.date(call.str("Date"));
        JsonObject train = Store.find(call.store.list("trains.json", "trains"), "Train_number", String.valueOf(call.str("TrainNumber")));
        if (train == null) {
            throw new StubServer.ApiError(404, "车次不存在");
        }
        JsonArray stops = train.getAsJsonArray("Stops"), stations = new JsonArray();
        int[][] times = times(stops);
        for (int k = 0; k < stops.size(); k++) {
            JsonObject stop = stops.get(k).getAsJsonObject(), station = new JsonObject();
            String arrive = Hotel.text(stop, "Arrive"), leave = Hotel.text(stop, "Depart");
            station.add("Train_number", train.get("Train_number"));
            station.add("Sub_train_number", train.get("Train_number"));
            station.addProperty("Station_num", k + 1);
            station.add("To_station_name", stop.get("Name"));
            station.add("To_station_pinyin", stop.get("Pin"));
            station.add("Km", stop.get("Km"));
            station.addProperty("Day", times[k][0] / 1440 + 1);
            station.addProperty("From_time", arrive.isEmpty() ? leave : arrive);
            station.addProperty("To_time", leave.isEmpty() ? arrive : leave);
            stations.add(station);
        }
        JsonObject reply = new JsonObject();
        reply.add("Stations", stations);
        return reply;
    }

    private static JsonObject submit(StubServer.Call call) {
        JsonObject user = call.user();
        JsonElement r = call.json.get("Route");
        if (r == null || !r.isJsonObject()) {
            throw new StubServer.ApiError(400, "请选择车次");
        }
        JsonObject route = r.getAsJsonObject();
        LocalDate date = Hotel.date(Hotel.text(route, "DepDate"));
        if (date.isBefore(LocalDate.now())) {
            throw new StubServer.ApiError(400, "出发日期不能早于今天");
        }
        Leg leg = null;
        for (Leg l : legs(call.store, "Name", Hotel.text(route, "FromStationName"), Hotel.text(route, "ToStationName"), date)) {
            if (Hotel.text(l.train, "Train_number").equals(Hotel.text(route, "Train_number"))) {
                leg = l;
            }
        }
        if (leg == null) {
            throw new StubServer.ApiError(404, "车次不存在");
        }
        String seatId = Hotel.text(route, "Seat_id");
        JsonElement rate = leg.train.getAsJsonObject("Rates").get(seatId);
        if (rate == null) {
            throw new StubServer.ApiError(404, "该车次没有所选席别");
        }
        float price = leg.price(rate.getAsFloat());
        float asked;
        try {
            asked = Float.parseFloat(Hotel.text(route, "Seat_price"));
        } catch (NumberFormatException e) {
            asked = -1;
        }
        if (Math.abs(asked - price) > 0.01) {
            throw new StubServer.ApiError(409, "票价已变动，请重新查询");
        }
        JsonElement p = call.json.get("Passengers");
        JsonArray passengers = p != null && p.isJsonArray() ? p.getAsJsonArray() : new JsonArray();
        if (passengers.size() == 0) {
            throw new StubServer.ApiError(400, "请添加乘客");
        }
        for (JsonElement e : passengers) {
            if (Hotel.text(e.getAsJsonObject(), "Name").isEmpty() || Hotel.text(e.getAsJsonObject(), "CardNumber").isEmpty()) {
                throw new StubServer.ApiError(400, "请填写乘客姓名及证件号码");
            }
        }
        JsonElement c = call.json.get("Contactor");
        if (c == null || !c.isJsonObject() || Hotel.text(c.getAsJsonObject(), "UserName").isEmpty()
                || Hotel.text(c.getAsJsonObject(), "Mobilephone").isEmpty()) {
            throw new StubServer.ApiError(400, "请填写联系人及手机号");
        }
        JsonObject data = call.store.file("trains.json"), seat = data.getAsJsonObject("seatTypes").getAsJsonObject(seatId);
        String seatClass = Hotel.text(seat, "Class"), corpFee = corpFee(data, user);
        int n = passengers.size();
        if (leg.left(call.store, seatClass) < n) {
            throw new StubServer.ApiError(409, "余票不足");
        }
        float fee = data.get("serviceFee").getAsFloat();
        boolean approval = Hotel.bool(call.json, "IsIntercepted");
        int status = approval ? 12 : 1;
        String id = call.store.nextId();
        JsonObject order = new JsonObject(), model = leg.model(call.store), ticket = new JsonObject();
        for (String k : new String[]{"TravelCode", "TravelRemark", "MoreRemarkOne", "MoreRemarkTwo", "MoreRemarkThree"}) {
            order.add(k, call.json.get(k));
        }
        for (String k : new String[]{"One", "Two", "Three"}) {
            order.add("moreRemark" + k + "Title", call.json.get("NoteTooLTip" + k));
        }
        order.addProperty("Kind", "train");
        order.add("UID", user.get("UID"));
        order.addProperty("OrderID", id);
        order.addProperty("ID", id);
        order.addProperty("Status", status);
        order.addProperty("StatusStr", approval ? "待审批" : "待支付");
        order.addProperty("Amount", String.format("%.2f", (price + fee + Float.parseFloat(corpFee)) * n));
        order.addProperty("CreateTime", Hotel.wcf(LocalDateTime.now()));
        order.addProperty("Persons", n);
        order.add("ContactName", c.getAsJsonObject().get("UserName"));
        order.add("ContactMobile", c.getAsJsonObject().get("Mobilephone"));
        order.addProperty("ServerFee", fee);
        order.addProperty("CorpServiceFee", corpFee);
        order.addProperty("TrainProvider", 0);
        order.add("ExpensesType", call.json.get("FeeType"));
        order.addProperty("IsApproalOrder", approval);
        order.add("Train_number", leg.train.get("Train_number"));
        order.addProperty("TrainDate", leg.start.toString());
        order.addProperty("SeatClass", seatClass);
        ticket.add("TrainNumber", leg.train.get("Train_number"));
        ticket.add("FromStation", model.get("FromStationName"));
        ticket.add("ToStation", model.get("ToStationName"));
        ticket.addProperty("DepartDate", Hotel.wcf(LocalDate.parse(Hotel.text(model, "DepDate")).atStartOfDay()));
        ticket.addProperty("ArriveDate", Hotel.wcf(LocalDate.parse(Hotel.text(model, "ArrDate")).atStartOfDay()));
        ticket.add("DepartTime", model.get("DepTime"));
        ticket.add("ArriveTime", model.get("ArriveTime"));
        ticket.add("OrgSeatName", seat.get("Seat_name"));
        ticket.add("RcCode", call.json.get("RCCode1"));
        ticket.addProperty("TicketOrgUnitPrice", fmt(price));
        ticket.addProperty("TicketQuatity", n);
        JsonArray tickets = new JsonArray(), people = new JsonArray();
        tickets.add(ticket);
        order.add("Tickets", tickets);
        for (int k = 0; k < n; k++) {
            JsonObject in = passengers.get(k).getAsJsonObject(), person = new JsonObject();
            JsonElement centers = in.get("CostCenterItems");
            person.addProperty("OrderID", id);
            person.addProperty("ID", k + 1);
            person.addProperty("Status", status);
            person.add("PassengerName", in.get("Name"));
            person.add("CardTypeName", in.get("CardType"));
            person.add("CardTypeNumber", in.get("CardNumber"));
            person.add("CorpUID", in.get("CorpUID"));
            person.add("PassengerMobile", in.get("PassengerMobile"));
            person.addProperty("IsSend", Hotel.num(in, "IsSend"));
            person.add("RealSeatType", seat.get("Seat_name"));
            person.addProperty("RealUnitPrice", price);
            person.addProperty("SeatNo", "");
            if (centers != null && centers.isJsonArray() && centers.getAsJsonArray().size() > 0) {
                person.add("CustomizeItem1", centers.getAsJsonArray().get(0).getAsJsonObject().get("CcValue"));
            }
            people.add(person);
        }
        order.add("Passengers", people);
        call.store.orders.add(order);
        JsonObject reply = new JsonObject();
        reply.addProperty("OrderID", id);
        reply.add("Amount", order.get("Amount"));
        return reply;
    }

    /** The company's service fee per ticket, "0" if it charges none. */
    private static String corpFee(JsonObject data, JsonObject user) {
        JsonElement fee = data.getAsJsonObject("corpServiceFee").get(Hotel.text(user, "CorpID"));
        return fee == null ? "0" : fee.getAsString();
    }

    /** Minutes from midnight of the day the train starts at which it reaches ([k][0]) and leaves ([k][1]) stop k. */
    private static int[][] times(JsonArray stops) {
        int[][] times = new int[stops.size()][2];
        int last = 0;
        for (int k = 0; k < stops.size(); k++) {
            for (int s = 0; s < 2; s++) {
                String hm = Hotel.text(stops.get(k).getAsJsonObject(), s == 0 ? "Arrive" : "Depart");
                if (!hm.isEmpty()) {
                    int m = Integer.parseInt(hm.substring(0, 2)) * 60 + Integer.parseInt(hm.substring(3));
                    while (m < last) {
                        m += 1440;
                    }
                    last = m;
                }
                times[k][s] = last;
            }
        }
        return times;
    }

    /** The trains from a stop whose field ("City" or "Name") is from to a later one whose field is to, leaving on the date. */
    private static List<Leg> legs(Store store, String field, String from, String to, LocalDate date) {
        List<Leg> legs = new ArrayList<>();
        for (JsonElement e : store.list("trains.json", "trains")) {
            Leg leg = new Leg();
            leg.train = e.getAsJsonObject();
            leg.stops = leg.train.getAsJsonArray("Stops");
            leg.times = times(leg.stops);
            leg.from = index(leg.stops, field, from, 0);
            leg.to = leg.from < 0 ? -1 : index(leg.stops, field, to, leg.from + 1);
            if (leg.to > 0) {
                leg.start = date.minusDays(leg.times[leg.from][1] / 1440);
                legs.add(leg);
            }
        }
        return legs;
    }

    private static int index(JsonArray stops, String field, String value, int start) {
        for (int k = start; k < stops.size(); k++) {
            if (Hotel.text(stops.get(k).getAsJsonObject(), field).equals(value)) {
                return k;
            }
        }
        return -1;
    }

    private static String fmt(float value) {
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** A ride on one train from one stop to a later one, on the train that starts on the given day. */
    private static final class Leg {
        JsonObject train;
        JsonArray stops;
        int[][] times;
        int from;
        int to;
        LocalDate start;

        float price(float rate) {
            int km = Hotel.num(stops.get(to).getAsJsonObject(), "Km") - Hotel.num(stops.get(from).getAsJsonObject(), "Km");
            return Math.round(rate * km * 2) / 2f;
        }

        int left(Store store, String seatClass) {
            int left = train.getAsJsonObject("Tickets").get(seatClass).getAsInt();
            for (JsonObject o : store.orders) {
                if (Hotel.text(o, "Kind").equals("train") && Hotel.num(o, "Status") != 6 && o.get("Train_number").equals(train.get("Train_number"))
                        && Hotel.text(o, "TrainDate").equals(start.toString()) && Hotel.text(o, "SeatClass").equals(seatClass)) {
                    for (JsonElement p : o.getAsJsonArray("Passengers")) {
                        left -= Hotel.num(p.getAsJsonObject(), "Status") == 7 ? 0 : 1;
                    }
                }
            }
            return Math.max(0, left);
        }

        /** The ride as TrainListModel reads it. */
        JsonObject model(Store store) {
            JsonObject a = stops.get(from).getAsJsonObject(), b = stops.get(to).getAsJsonObject(), model = new JsonObject();
            int leave = times[from][1], arrive = times[to][0];
            model.add("Train_number", train.get("Train_number"));
            model.add("Train_type_name", train.get("Train_type_name"));
            model.add("FromStationName", a.get("Name"));
            model.add("FromStationPin", a.get("Pin"));
            model.addProperty("DepDate", start.plusDays(leave / 1440).toString());
            model.add("DepTime", a.get("Depart"));
            model.add("ToStationName", b.get("Name"));
            model.add("ToStationPin", b.get("Pin"));
            model.addProperty("ArrDate", start.plusDays(arrive / 1440).toString());
            model.add("ArriveTime", b.get("Arrive"));
            model.addProperty("Run_time", arrive - leave);
            model.addProperty("CurrDistance", String.valueOf(Hotel.num(b, "Km") - Hotel.num(a, "Km")));
            model.addProperty("IsFirstStation", from == 0);
            model.addProperty("IsLastStation", to == stops.size() - 1);
            JsonArray seats = new JsonArray();
            for (Map.Entry<String, JsonElement> rate : train.getAsJsonObject("Rates").entrySet()) {
                JsonObject type = store.file("trains.json").getAsJsonObject("seatTypes").getAsJsonObject(rate.getKey()), seat = new JsonObject();
                int left = left(store, Hotel.text(type, "Class"));
                seat.addProperty("Seat_id", Integer.parseInt(rate.getKey()));
                seat.addProperty("Seat_price", fmt(price(rate.getValue().getAsFloat())));
                seat.add("Seat_name", type.get("Seat_name"));
                seat.addProperty("Seat_bookable", left > 0 ? 1 : 0);
                seat.addProperty("Seat_yupiao", String.valueOf(left));
                seats.add(seat);
            }
            model.add("Seats", seats);
            return model;
        }
    }
}
