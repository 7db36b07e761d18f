/*
 * Serves the flight endpoints that register binds, reading routes, cabins and fares through
 * data(store) and sharing store.orders with the rest of the server; booked (seats left) and
 * duplicates (same card number on the same flight and take-off time) both scan that list and skip
 * cancelled flight orders. Search, the single-flight endpoints and save all price a cabin through
 * cabins and cabin, so price, seats left and the policy mark come from one calculation. save
 * rebuilds each leg from the data through leg and cabinOf rather than from the prices sent, and
 * checks seats against the passenger count before anything is stored. It then appends one entry
 * whose status is set through status, which writes the same value to the entry and to its order.
 * paid and changeTo are package-visible and act on an existing entry or change request. dynamic
 * reads the current clock, so the state it reports for the same flight and date depends on when it
 * is called.
 */
package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.quarovio.server.Booking.array;
import static com.quarovio.server.Booking.integer;
import static com.quarovio.server.Booking.str;

/**
 * Flight endpoints over data/flights.json, whose flights fly every day: the city list, the flights of
 * a route on a date with their cabins (price from the route's full fare and the cabin's rate, seats
 * left after the orders made, the cabins within the user's policy marked), stop-overs, refund and
 * change rules, the sale check, delivery ways, contacts, order submission and flight status (delays
 * are known on the day). Stored orders: kind "flight", id, UID, amount, created, status (as
 * STATUS), paid, the approvers' UIDs and costCenterId when it waits for approval, and the
 * FlightOrderModel as "order".
 */
final class Flight {

    static final int WAITING_APPROVAL = 0, TO_PAY = 1, TICKETED = 3, CANCELLED = 4;
    private static final String[] STATUS = {"待审批", "待支付", "出票中", "已出票", "已取消"};
    private static final String[] RC = {"RCofDays", "RCofPrice", "RCofRate", "RCofDaysCode", "RCofPriceCode", "RCofRateCode",
            "RCofDaysRemark", "RCofPriceRemark", "RCofRateRemark"};
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"),
            SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern SEATS = Pattern.compile("([A-Z])(\\d+)");

    private Flight() {
    }

    static JsonObject data(Store store) {
        return store.file("flights.json");
    }

    private static JsonObject find(Store store, String list, String field, String value) {
        return Store.find(data(store).getAsJsonArray(list), field, String.valueOf(value).trim().toUpperCase());
    }

    private static JsonObject known(Store store, String no) {
        JsonObject f = find(store, "flights", "No", no);
        if (f == null) {
            throw new StubServer.ApiError(404, "未找到航班" + no);
        }
        return f;
    }

    private static JsonObject airport(Store store, String code) {
        return find(store, "airports", "Code", code);
    }

    private static String cityName(Store store, String airport) {
        return str(find(store, "cities", "CityCode", str(airport(store, airport), "City")), "CityName");
    }

    /** Whether the airport is the one of the code, or lies in the city of the code. */
    private static boolean at(Store store, String airport, String code) {
        return airport.equals(code) || str(airport(store, airport), "City").equals(code);
    }

    private static String place(Store store, String code) {
        String c = String.valueOf(code).trim().toUpperCase();
        if (find(store, "cities", "CityCode", c) == null && airport(store, c) == null) {
            throw new StubServer.ApiError(1, "暂不支持该城市：" + code);
        }
        return c;
    }

    static LocalDate date(String text, String what) {
        try {
            return LocalDate.parse(String.valueOf(text).trim().substring(0, 10));
        } catch (DateTimeParseException | StringIndexOutOfBoundsException e) {
            throw new StubServer.ApiError(1, what + "格式错误");
        }
    }

    /** Departure and arrival on the date; an arrival time before the departure time is the next day. */
    private static LocalDateTime[] times(JsonObject f, LocalDate date) {
        LocalTime dep = LocalTime.parse(str(f, "Dep")), arr = LocalTime.parse(str(f, "Arr"));
        return new LocalDateTime[]{date.atTime(dep), (arr.isBefore(dep) ? date.plusDays(1) : date).atTime(arr)};
    }

    /** The full economy fare of the flight's route. */
    private static int fare(Store store, JsonObject f) {
        JsonObject fares = data(store).getAsJsonObject("fares");
        String d = str(airport(store, str(f, "D")), "City"), a = str(airport(store, str(f, "A")), "City");
        return (fares.has(d + "-" + a) ? fares.get(d + "-" + a) : fares.get(a + "-" + d)).getAsInt();
    }

    private static int booked(Store store, String no, LocalDate date, String sub) {
        int count = 0;
        for (JsonObject entry : store.orders) {
            if ("flight".equals(str(entry, "kind")) && entry.get("status").getAsInt() != CANCELLED) {
                JsonObject order = entry.getAsJsonObject("order");
                for (JsonElement e : order.getAsJsonArray("Flights")) {
                    JsonObject route = e.getAsJsonObject();
                    if (no.equals(str(route, "Flight")) && sub.equals(str(route, "SubClass"))
                            && str(route, "TakeOffTime").startsWith(date.toString())) {
                        count += order.getAsJsonArray("Passengers").size();
                    }
                }
            }
        }
        return count;
    }

    /**
     * Fills a change request with its new flight as ChangeModel reads it: the flight on the date, its airports and
     * times, the class ("" the booked one) as "class(sub舱位);sub舱", the cabin's rules, the fare above the booked leg's
     * as Spread, and no change fee until the change is handled.
     */
    static void changeTo(Store store, JsonObject change, JsonObject leg, String no, LocalDate date, String className) {
        JsonObject f = known(store, no);
        String sub = className.isEmpty() ? str(leg, "SubClass") : className.startsWith("经济") ? "Y" : "F";
        JsonObject kind = find(store, "cabins", "SubClass", sub);
        className = className.isEmpty() ? str(leg, "ClassName") : className;
        LocalDateTime[] t = times(f, date);
        change.add("ChangedFltNo", f.get("No"));
        change.addProperty("ChangedTimeStr", t[0].format(MINUTE));
        change.addProperty("ChangeArrivalTimeStr", t[1].format(MINUTE));
        change.add("ChangePortName", airport(store, str(f, "D")).get("Name"));
        change.add("ChangePortBuilding", f.get("DT"));
        change.add("ChangeArrPortName", airport(store, str(f, "A")).get("Name"));
        change.add("ChangeArrPortBuilding", f.get("AT"));
        change.addProperty("ChangeClass", className);
        change.addProperty("ChangeSubClass", sub);
        change.addProperty("ChangeClassStr", className + "(" + sub + "舱位);" + sub + "舱");
        change.add("ChangeRefund", kind.get("Refund"));
        change.add("ChangeCdate", kind.get("CDate"));
        change.add("ChangeTranfer", kind.get("Transfer"));
        long price = Math.round(fare(store, f) * kind.get("Rate").getAsDouble() / 10) * 10;
        change.addProperty("Spread", String.valueOf(Math.max(0, price - leg.get("Price").getAsLong())));
        change.addProperty("Changefee", "0");
    }

    /** A cabin as FlightClassModel reads it. */
    private static JsonObject cabin(Store store, JsonObject policy, JsonObject f, LocalDate date, String sub, int seats) {
        JsonObject kind = find(store, "cabins", "SubClass", sub), c = new JsonObject();
        int full = fare(store, f), left = Math.max(0, seats - booked(store, str(f, "No"), date, sub));
        double rate = kind.get("Rate").getAsDouble();
        float discount = Math.round(rate * 100) / 10f;
        String id = str(f, "No") + "-" + date.toString().replace("-", "") + "-" + sub;
        c.add("FlightClass", kind.get("FlightClass"));
        c.addProperty("SubClass", sub);
        c.addProperty("Quantity", left);
        c.addProperty("AdultPrice", Math.round(full * rate / 10) * 10);
        c.addProperty("AdultStandardPrice", full);
        c.add("AdultTax", data(store).get("tax"));
        c.addProperty("AdultOilFee", 0);
        c.addProperty("ChildPrice", Math.round(full / 20.0) * 10);
        c.addProperty("ChildStandardPrice", full / 2);
        c.addProperty("ChildTax", 0);
        c.addProperty("ChildOilFee", 0);
        c.add("ServerFee", Booking.corp(store).get("FlightServerFee"));
        c.addProperty("Discount", discount);
        c.addProperty("Guid", id);
        c.addProperty("Miutripguid", "MT" + id);
        c.add("OTAType", data(store).get("otaType"));
        c.addProperty("AirType", 0);
        c.addProperty("IsPatNoSale", left > 0 ? 0 : 1);
        int maxDiscount = policy == null ? 0 : policy.get("DiscountRc").getAsInt();
        c.addProperty("IsPolicy", policy != null && str(policy, "FltClass").contains(str(kind, "FlightClass"))
                && (maxDiscount == 0 || discount <= maxDiscount));
        c.addProperty("PlatformRate", 0);
        return c;
    }

    /** The flight's cabins on the date, cheapest first. */
    private static List<JsonObject> cabins(Store store, JsonObject user, JsonObject f, LocalDate date) {
        JsonObject policy = Booking.policy(store, str(user, "PolicyID"));
        List<JsonObject> list = new ArrayList<>();
        for (Matcher m = SEATS.matcher(str(f, "Cabins")); m.find(); ) {
            list.add(cabin(store, policy, f, date, m.group(1), Integer.parseInt(m.group(2))));
        }
        list.sort(Comparator.comparingDouble(c -> c.get("AdultPrice").getAsDouble()));
        return list;
    }

    private static JsonObject cabinOf(Store store, JsonObject user, JsonObject f, LocalDate date, String sub) {
        for (JsonObject c : cabins(store, user, f, date)) {
            if (str(c, "SubClass").equals(sub)) {
                return c;
            }
        }
        return null;
    }

    /** A flight as FlightListModel reads it: its cheapest cabin with seats, the others in SubClasses. */
    private static JsonObject listModel(Store store, JsonObject f, LocalDate date, List<JsonObject> cabins) {
        JsonObject main = null;
        JsonArray rest = new JsonArray();
        for (JsonObject c : cabins) {
            if (main == null && c.get("Quantity").getAsInt() > 0) {
                main = c;
            } else {
                rest.add(c);
            }
        }
        if (main == null) {
            return null;
        }
        LocalDateTime[] t = times(f, date);
        long minutes = Duration.between(t[0], t[1]).toMinutes();
        JsonObject m = Store.copy(main);
        m.add("Flight", f.get("No"));
        m.addProperty("AirlineCode", str(f, "No").substring(0, 2));
        m.add("CraftType", f.get("Craft"));
        m.addProperty("TakeOffDate", date.toString());
        m.add("TakeOffTime", f.get("Dep"));
        m.addProperty("ArriveDate", t[1].toLocalDate().toString());
        m.add("ArriveTime", f.get("Arr"));
        m.addProperty("FlyTime", String.format("%d小时%02d分", minutes / 60, minutes % 60));
        m.add("DAirport", airport(store, str(f, "D")).get("Name"));
        m.add("AAirport", airport(store, str(f, "A")).get("Name"));
        m.add("DPortCode", f.get("D"));
        m.add("APortCode", f.get("A"));
        m.add("DPortBuilding", f.get("DT"));
        m.add("APortBuilding", f.get("AT"));
        m.addProperty("StopTimes", f.has("Stop") ? 1 : 0);
        m.add("SubClasses", rest);
        return m;
    }

    static void register(StubServer server) {
        server.route("flight_1_5/GetNormalFlights/api/", Flight::search);
        server.route("flight_1_5/GetMoreFlightList/api/", call -> {
            JsonObject user = call.user(), f = known(call.store, call.str("Flight"));
            String from = str(call.json, "DepartCity"), to = str(call.json, "ArriveCity");
            if (!from.isEmpty() && !at(call.store, str(f, "D"), from) || !to.isEmpty() && !at(call.store, str(f, "A"), to)) {
                throw new StubServer.ApiError(1, "航班" + str(f, "No") + "不飞该航线");
            }
            JsonArray rows = new JsonArray();
            cabins(call.store, user, f, date(call.str("DepartDate"), "出发日期")).forEach(rows::add);
            JsonObject reply = new JsonObject();
            reply.add("SubClasses", rows);
            return reply;
        });
        server.route("flight_1_5/GetStopInfo/api/", call -> {
            call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : array(call.json, "FlightStops")) {
                JsonObject asked = e.getAsJsonObject(), f = find(call.store, "flights", "No", str(asked, "FlightNo"));
                if (f != null && f.has("Stop")) {
                    JsonObject item = new JsonObject(), row = new JsonObject();
                    item.addProperty("City", cityName(call.store, str(f, "Stop")));
                    row.add("FlightNo", f.get("No"));
                    row.add("TakeOffDate", asked.get("TakeOffDate"));
                    row.add("StopItem", item);
                    rows.add(row);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("FlightStops", rows);
            return reply;
        });
        server.route("flight_1_5/GetAPIChangeRule/api/", call -> {
            JsonObject f = known(call.store, call.str("FNo"));
            String sub = str(call.json, "Room");
            if (cabinOf(call.store, call.user(), f, date(call.str("FlightDate"), "起飞日期"), sub) == null) {
                throw new StubServer.ApiError(404, "航班" + str(f, "No") + "没有" + sub + "舱");
            }
            JsonObject kind = find(call.store, "cabins", "SubClass", sub), rule = new JsonObject(), reply = new JsonObject();
            for (String key : new String[]{"Refund", "CDate", "Transfer"}) {
                rule.add(key, kind.get(key));
            }
            reply.add("Rule", rule);
            return reply;
        });
        server.route("flight_1_5/CanSellPriceTicket/api/", call -> {
            JsonObject user = call.user(), f = known(call.store, call.str("Flight"));
            String airports = str(call.json, "Airport");
            JsonObject c = cabinOf(call.store, user, f, date(call.str("DepartDate"), "出发日期"), str(call.json, "SubClass"));
            if (c == null || !airports.isEmpty() && !airports.equals(str(f, "D") + str(f, "A"))) {
                throw new StubServer.ApiError(1, "航班信息有误，请重新查询");
            }
            JsonObject data = new JsonObject(), reply = new JsonObject();
            data.addProperty("IsVIBE", true);
            data.addProperty("ComparePrice", true);
            data.addProperty("NoBook", c.get("Quantity").getAsInt() <= 0);
            data.addProperty("LowPrice", false);
            reply.add("Data", data);
            return reply;
        });
        server.route("flight_1_5/GetDeliveryTypes/api/", call -> {
            call.user();
            JsonObject company = call.store.file("company.json"), reply = new JsonObject();
            reply.add("Deliverys", company.get("deliveryTypes"));
            reply.add("CorpAddressList", company.get("corpAddresses"));
            reply.add("ZqAddress", company.get("selfPickAddresses"));
            return reply;
        });
        server.route("flight_1_5/SaveMemberDeliver/api/", Flight::saveContact);
        server.route("flight_1_5/NewSaveOnlineOrder1_2/api/", Flight::save);
        server.route("flight_1_5/GetVarFlight/api/", Flight::dynamic);
    }

    private static JsonObject search(StubServer.Call call) {
        JsonObject user = call.user();
        LocalDate date = date(call.str("DepartDate"), "出发日期");
        if (date.isBefore(LocalDate.now())) {
            throw new StubServer.ApiError(1, "出发日期不能早于今天");
        }
        String from = place(call.store, call.str("DepartCity")), to = place(call.store, call.str("ArriveCity"));
        if (from.equals(to)) {
            throw new StubServer.ApiError(1, "出发城市和到达城市不能相同");
        }
        String airline = str(call.json, "Airline").toUpperCase(), classNo = str(call.json, "ClassNo");
        JsonArray flights = new JsonArray();
        for (JsonElement e : data(call.store).getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (at(call.store, str(f, "D"), from) && at(call.store, str(f, "A"), to) && str(f, "No").startsWith(airline)) {
                List<JsonObject> cabins = cabins(call.store, user, f, date);
                cabins.removeIf(c -> !classNo.isEmpty() && !str(c, "SubClass").equals(classNo) && !str(c, "FlightClass").contains(classNo));
                JsonObject model = listModel(call.store, f, date, cabins);
                if (model != null) {
                    flights.add(model);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Flights", flights);
        return reply;
    }

    /** Adds (ContactID 0, with a UID of its own) or changes one of the user's contacts (with a Deliver: an address); answers the user's contacts. */
    private static JsonObject saveContact(StubServer.Call call) {
        if (call.json.has("Deliver")) {
            return User.saveDeliver(call);
        }
        JsonObject user = Booking.member(call, "CorpID");
        String name = str(call.json, "UserName").trim(), mobile = str(call.json, "Mobilephone").trim();
        if (name.isEmpty()) {
            throw new StubServer.ApiError(1, "请填写联系人姓名");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(1, "请填写正确的手机号码");
        }
        JsonArray contacts = call.store.list("company.json", "contacts");
        int id = call.num("ContactID", 0);
        JsonObject contact = Store.find(contacts, "PassengerID", String.valueOf(id));
        if (id == 0) {
            contact = new JsonObject();
            contact.addProperty("PassengerID", Integer.parseInt(call.store.nextId()));
            contact.add("OwnerUID", user.get("UID"));
            contact.addProperty("UID", "C" + contact.get("PassengerID"));
            contact.addProperty("Email", "");
            contacts.add(contact);
        } else if (contact == null || !str(contact, "OwnerUID").equals(str(user, "UID"))) {
            throw new StubServer.ApiError(404, "联系人不存在");
        }
        contact.addProperty("UserName", name);
        contact.addProperty("Mobilephone", mobile);
        JsonObject reply = new JsonObject();
        reply.add("results", Booking.own(call, "contacts"));
        return reply;
    }

    /** One route of an order as OrderFlightModel, from the data; 202/203 when it cannot be booked. */
    private static JsonObject leg(StubServer.Call call, JsonObject user, String key, String dateKey, int count) {
        Store store = call.store;
        JsonElement given = call.json.get(key);
        if (given == null || !given.isJsonObject()) {
            throw new StubServer.ApiError(1, "航程信息不完整");
        }
        JsonObject route = given.getAsJsonObject();
        String no = str(route, "Flight"), sub = str(route, "SubClass"), when = str(route, "TakeOffTime");
        LocalDate date = date(when.length() >= 10 ? when : call.str(dateKey), "起飞日期");
        JsonObject f = find(store, "flights", "No", no), c = f == null ? null : cabinOf(store, user, f, date, sub);
        if (c == null || date.isBefore(LocalDate.now())) {
            throw new StubServer.ApiError(202, "航班" + no + "信息已变更，请重新查询");
        }
        if (c.get("Quantity").getAsInt() < count) {
            throw new StubServer.ApiError(203, "航班" + no + str(c, "FlightClass") + "（" + sub + "舱）余票不足，请重新预订");
        }
        LocalDateTime[] t = times(f, date);
        JsonObject kind = find(store, "cabins", "SubClass", sub), m = new JsonObject();
        m.add("Flight", f.get("No"));
        m.addProperty("AirLineCode", no.substring(0, 2));
        m.add("ClassName", c.get("FlightClass"));
        m.addProperty("SubClass", sub);
        m.addProperty("DCityName", cityName(store, str(f, "D")));
        m.addProperty("ACityName", cityName(store, str(f, "A")));
        m.add("DPortName", airport(store, str(f, "D")).get("Name"));
        m.add("APortName", airport(store, str(f, "A")).get("Name"));
        m.add("DepartAirportBuilding", f.get("DT"));
        m.add("ArriveAirportBuilding", f.get("AT"));
        m.addProperty("TakeOffTime", t[0].format(MINUTE));
        m.addProperty("ArriveTime", t[1].format(MINUTE));
        m.add("Price", c.get("AdultPrice"));
        m.add("Tax", c.get("AdultTax"));
        m.addProperty("PrivceRate", str(c, "Discount"));
        for (String rule : new String[]{"Refund", "Transfer", "CDate"}) {
            m.add(rule, kind.get(rule));
        }
        for (String rc : RC) {
            if (route.has(rc)) {
                m.add(rc, route.get(rc));
            }
        }
        return m;
    }

    private static JsonObject save(StubServer.Call call) {
        Store store = call.store;
        JsonObject user = Booking.member(call, "CorpID"), company = store.file("company.json"), corp = Booking.corp(store);
        boolean pub = !"OWN".equals(call.str("FeeType"));
        JsonArray passengers = array(call.json, "Passengers"), contacts = array(call.json, "Contacts");
        if (passengers.size() == 0) {
            throw new StubServer.ApiError(1, "请添加乘机人");
        }
        if (contacts.size() == 0) {
            throw new StubServer.ApiError(1, "请添加联系人");
        }
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "Name").trim().isEmpty() || str(p, "CardNumber").trim().isEmpty()) {
                throw new StubServer.ApiError(1, "请填写乘机人" + str(p, "Name") + "的姓名和证件号码");
            }
        }
        int policyId = call.num("PolicyID", 0);
        JsonObject policy = Booking.policy(store, policyId != 0 ? String.valueOf(policyId) : str(user, "PolicyID"));
        if (pub && policy != null && !"T".equals(str(policy, "IsFltBooking"))) {
            throw new StubServer.ApiError(1, "您的差旅标准不允许预订机票");
        }
        List<JsonObject> legs = new ArrayList<>();
        legs.add(leg(call, user, "FirstRoute", "DepartDate1", passengers.size()));
        if ("D".equals(call.str("SearchType"))) {
            legs.add(leg(call, user, "SecRoute", "DepartDate2", passengers.size()));
        }
        if (call.num("CheckPers", 1) != 0) {
            duplicates(store, passengers, legs);
        }
        String id = store.nextId();
        int n = passengers.size();
        double fee = corp.get("FlightServerFee").getAsDouble(), amount = 0, insuranceFee = 0, sendFee = 0;
        for (JsonObject m : legs) {
            amount += (m.get("Price").getAsDouble() + m.get("Tax").getAsDouble() + fee) * n;
        }
        boolean outOfLine = false;
        for (JsonObject m : legs) {
            for (int i = 3; i < 6; i++) {
                outOfLine |= !str(m, RC[i]).isEmpty();
            }
        }
        for (JsonElement e : array(call.json, "ApprovalCustomers")) {
            outOfLine |= e.getAsJsonObject().has("IsOutOfLine") && e.getAsJsonObject().get("IsOutOfLine").getAsBoolean();
        }
        int costCenterId = call.num("ApprovalCostID", 0);
        JsonArray orderPassengers = new JsonArray(), insurances = new JsonArray(), approvers = new JsonArray();
        boolean approval = false;
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject(), op = new JsonObject();
            for (JsonElement i : array(p, "OrderInsurances")) {
                JsonObject product = Store.find(company.getAsJsonArray("insurance"), "InsurancePId", str(i.getAsJsonObject(), "InsuranceType"));
                if (product == null) {
                    throw new StubServer.ApiError(1, "保险产品不存在");
                }
                int count = Math.max(1, integer(i.getAsJsonObject(), "InsuranceNum"));
                insuranceFee += product.get("InsOnePrice").getAsDouble() * count;
                JsonObject row = new JsonObject();
                row.add("PassengerName", p.get("Name"));
                row.addProperty("InsOTAName", "航空意外险（保额" + product.get("InsuredAmount").getAsInt() / 10000 + "万元）");
                row.add("InsuranceNo", product.get("InsurancePId"));
                row.add("InsurancPrice", product.get("InsOnePrice"));
                row.addProperty("InsuranceCount", count);
                insurances.add(row);
            }
            JsonObject staff = Booking.staffOf(store, str(p, "CorpUID")), item = null;
            if (array(p, "CostCenterItems").size() > 0) {
                item = array(p, "CostCenterItems").get(0).getAsJsonObject();
                costCenterId = costCenterId == 0 ? item.get("CcID").getAsInt() : costCenterId;
            }
            op.addProperty("Id", orderPassengers.size() + 1);
            op.addProperty("OrderID", id);
            op.add("PassengerName", p.get("Name"));
            int cardType = integer(p, "CardType");
            op.addProperty("CardTypeName", cardType == 0 ? "身份证" : cardType == 1 ? "护照" : "其他证件");
            op.add("CardTypeNumber", p.get("CardNumber"));
            op.add("Mobile", p.get("Mobile"));
            if (item != null) {
                op.add("CustomizeItem1", item.get("CcValue"));
                op.add("CostCenterID", item.get("CcID"));
            }
            op.addProperty("Status", 0);
            op.add("IsSendSMS", p.get("IsSendSMS"));
            op.add("ApprovalType", (staff != null ? staff : user).get("ApprovalType"));
            orderPassengers.add(op);
        }
        if (pub && costCenterId != 0) {
            JsonObject cc = Booking.costCenter(store, costCenterId);
            for (JsonElement e : passengers) {
                JsonObject staff = Booking.staffOf(store, str(e.getAsJsonObject(), "CorpUID"));
                approval |= array(cc, "Approvers").size() > 0 && Booking.needsApproval(staff != null ? staff : user, outOfLine);
            }
            if (approval) {
                approvers.addAll(array(cc, "Approvers"));
            }
        }
        JsonObject delivery = call.json.get("DeliveryType") instanceof JsonObject ? call.json.getAsJsonObject("DeliveryType") : new JsonObject(),
                contactor = new JsonObject();
        boolean deliver = integer(delivery, "IsNeed") == 1;
        if (deliver) {
            JsonObject way = Store.find(company.getAsJsonArray("deliveryTypes"), "DeliveryType", str(delivery, "DeliverType"));
            if (way == null) {
                throw new StubServer.ApiError(1, "配送方式不存在");
            }
            sendFee = way.get("Price").getAsDouble() * legs.size();
        }
        contactor.addProperty("DeliverType", deliver ? integer(delivery, "DeliverType") : -1);
        contactor.addProperty("DeliverStatus", 0);
        contactor.addProperty("DeliverCity", integer(delivery, "City"));
        contactor.addProperty("DeliverDistricts", integer(delivery, "Canton"));
        contactor.addProperty("DeliverAddress", str(delivery, "Address"));
        contactor.addProperty("ReceiveName", str(delivery, "RecipientName"));
        contactor.addProperty("ReceiveMobile", str(delivery, "Mobile"));
        contactor.addProperty("ReceivePhone", str(delivery, "Tel"));
        double boarding = "1".equals(call.str("BoardingCheck")) ? corp.get("BoardingCheckFee").getAsDouble() * n : 0;
        amount += insuranceFee + sendFee + boarding;
        long now = System.currentTimeMillis();
        JsonObject order = new JsonObject();
        order.addProperty("Id", id);
        order.add("UID", user.get("UID"));
        order.addProperty("Amount", amount);
        order.addProperty("CheckAmount", boarding);
        order.addProperty("ServerFee", fee * n * legs.size());
        order.addProperty("SendTicketFee", sendFee);
        order.addProperty("InsuranceFee", insuranceFee);
        order.addProperty("CreateTime", "/Date(" + now + ")/");
        order.addProperty("ApprovalStatus", approval ? 0 : -1);
        StringBuilder names = new StringBuilder();
        for (JsonElement uid : approvers) {
            names.append(names.length() > 0 ? "、" : "").append(Booking.name(Booking.staffOf(store, uid.getAsString())));
        }
        order.addProperty("ApprovalUserName", names.toString());
        order.addProperty("ExpensesType", pub ? "PUB" : "OWN");
        order.addProperty("OrderSource", "APP");
        order.addProperty("Note", str(call.json, "Addition"));
        for (String key : new String[]{"OATravelApplyOrder", "MoreRemarkOne", "MoreRemarkTwo", "MoreRemarkThree", "NoteTooLTipOne",
                "NoteTooLTipTwo", "NoteTooLTipThree", "TravelReasonCode", "TravelReasonRemark"}) {
            order.addProperty(key, str(call.json, key));
        }
        order.addProperty("PaySerialId", "PS" + id);
        order.addProperty("PayString", "OrderNo=" + id + "&Amount=" + amount + "&TradeSource=1");
        JsonArray routes = new JsonArray(), orderContacts = new JsonArray();
        legs.forEach(routes::add);
        for (JsonElement e : contacts) {
            JsonObject c = e.getAsJsonObject(), contact = new JsonObject();
            contact.add("PassengerID", c.get("ContactID"));
            contact.add("UID", user.get("UID"));
            for (String key : new String[]{"UserName", "Mobilephone", "Email"}) {
                contact.addProperty(key, str(c, key));
            }
            orderContacts.add(contact);
        }
        order.add("Flights", routes);
        order.add("Passengers", orderPassengers);
        order.add("Contacts", orderContacts);
        order.add("Contactor", contactor);
        order.add("Changes", new JsonArray());
        order.add("Refunds", new JsonArray());
        order.add("Insurances", insurances);
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", "flight");
        entry.addProperty("id", id);
        entry.add("UID", user.get("UID"));
        entry.addProperty("amount", amount);
        entry.addProperty("created", now);
        entry.addProperty("paid", false);
        if (approval) {
            entry.add("approvers", approvers);
            entry.addProperty("costCenterId", costCenterId);
        }
        entry.add("order", order);
        status(entry, approval ? WAITING_APPROVAL : TO_PAY);
        store.orders.add(entry);
        JsonObject reply = new JsonObject(), deadline = new JsonObject();
        reply.addProperty("IsSuccess", true);
        reply.addProperty("Error", "");
        reply.addProperty("ReturnID", id);
        reply.addProperty("Amount", amount);
        reply.add("PaySerialId", order.get("PaySerialId"));
        reply.add("PayString", order.get("PayString"));
        deadline.addProperty("TimeADTK", "/Date(" + (now + 30 * 60000) + ")/");
        JsonArray list = new JsonArray();
        list.add(deadline);
        reply.add("OrderList", list);
        return reply;
    }

    /** 506 when a passenger (by card number) already holds a live order on one of the flights. */
    private static void duplicates(Store store, JsonArray passengers, List<JsonObject> legs) {
        for (JsonObject entry : store.orders) {
            if (!"flight".equals(str(entry, "kind")) || entry.get("status").getAsInt() == CANCELLED) {
                continue;
            }
            JsonObject order = entry.getAsJsonObject("order");
            for (JsonElement r : order.getAsJsonArray("Flights")) {
                for (JsonObject m : legs) {
                    if (!str(m, "Flight").equals(str(r.getAsJsonObject(), "Flight"))
                            || !str(m, "TakeOffTime").equals(str(r.getAsJsonObject(), "TakeOffTime"))) {
                        continue;
                    }
                    for (JsonElement held : order.getAsJsonArray("Passengers")) {
                        for (JsonElement p : passengers) {
                            if (str(held.getAsJsonObject(), "CardTypeNumber").equals(str(p.getAsJsonObject(), "CardNumber"))) {
                                throw new StubServer.ApiError(506, "乘机人" + str(p.getAsJsonObject(), "Name") + "已预订" + str(m, "TakeOffTime")
                                        + "的" + str(m, "Flight") + "航班（订单" + str(entry, "id") + "），是否继续提交？");
                            }
                        }
                    }
                }
            }
        }
    }

    static void status(JsonObject entry, int status) {
        entry.addProperty("status", status);
        entry.getAsJsonObject("order").addProperty("Status", status);
        entry.getAsJsonObject("order").addProperty("StatusStr", STATUS[status]);
    }

    /** A paid order awaiting payment is ticketed at once; one awaiting approval waits on. */
    static void paid(JsonObject entry) {
        if (entry.get("status").getAsInt() == TO_PAY) {
            status(entry, TICKETED);
        }
    }

    /**
     * Status of the flights with the number or between two places on the date, as the text
     * FltVarFlightResult (a list, which the taxi pickup takes as found); a place is an airport code,
     * or a city code for all its airports. Nothing found gives one object with error_code and
     * ErrorMsg "暂无数据".
     */
    private static JsonObject dynamic(StubServer.Call call) {
        call.user();
        Store store = call.store;
        LocalDate date = date(call.str("Date"), "日期");
        String no = str(call.json, "Fnum").trim().toUpperCase(), dep = str(call.json, "Dep").toUpperCase(), arr = str(call.json, "Arr").toUpperCase();
        if (no.isEmpty() && (dep.isEmpty() || arr.isEmpty())) {
            throw new StubServer.ApiError(1, "请输入航班号或出发、到达城市");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : data(store).getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (no.isEmpty() ? port(store, str(f, "D"), dep) && port(store, str(f, "A"), arr) : no.equals(str(f, "No"))) {
                rows.add(state(store, f, date));
            }
        }
        String result;
        if (rows.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("error_code", "1");
            none.addProperty("ErrorMsg", "暂无数据");
            result = none.toString();
        } else {
            result = rows.toString();
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("FltVarFlightResult", result);
        return reply;
    }

    private static boolean port(Store store, String airport, String code) {
        return airport(store, code) != null ? airport.equals(code) : at(store, airport, code);
    }

    /** FlightDynamicModel of the flight on the date, at the present time. */
    private static JsonObject state(Store store, JsonObject f, LocalDate date) {
        LocalDateTime[] plan = times(f, date);
        LocalDateTime now = LocalDateTime.now();
        int delay = f.has("Delay") && !date.isAfter(now.toLocalDate()) ? f.get("Delay").getAsInt() : 0;
        LocalDateTime dep = plan[0].plusMinutes(delay), arr = plan[1].plusMinutes(delay);
        String state, readyDep = "", readyArr = delay > 0 ? arr.format(SECOND) : "", actualDep = "", actualArr = "";
        if (now.isBefore(dep)) {
            state = delay > 0 ? "延误" : "计划";
            readyDep = delay > 0 ? dep.format(SECOND) : "";
        } else if (now.isBefore(arr)) {
            state = "起飞";
            actualDep = dep.format(SECOND);
        } else {
            state = "到达";
            actualDep = dep.format(SECOND);
            actualArr = arr.format(SECOND);
        }
        JsonObject m = new JsonObject();
        m.add("FlightNo", f.get("No"));
        m.add("FlightCompany", find(store, "airlines", "Code", str(f, "No").substring(0, 2)).get("Name"));
        m.addProperty("FlightState", state);
        m.addProperty("FlightDep", cityName(store, str(f, "D")));
        m.add("FlightDepAirport", airport(store, str(f, "D")).get("Name"));
        m.add("FlightArrAirport", airport(store, str(f, "A")).get("Name"));
        m.add("FlightHTerminal", f.get("DT"));
        m.add("FlightTerminal", f.get("AT"));
        m.addProperty("FlightDeptimePlanDate", plan[0].format(SECOND));
        m.addProperty("FlightArrtimePlanDate", plan[1].format(SECOND));
        m.addProperty("FlightDeptimeReadyDate", readyDep);
        m.addProperty("FlightArrtimeReadyDate", readyArr);
        m.addProperty("FlightDeptimeDate", actualDep);
        m.addProperty("FlightArrtimeDate", actualArr);
        m.addProperty("CheckinTable", str(f, "CheckIn"));
        m.addProperty("BoardGate", str(f, "Gate"));
        m.addProperty("BaggageID", str(f, "Baggage"));
        return m;
    }
}
