package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Airport valet parking endpoints over the airports, terminals, charge rules and valets of
 * data/park.json. Each status query moves an order one step: a valet is allotted (12 → 120), comes
 * to the meeting place (13), drives the car off, when charging starts (14), and parks it (15),
 * photographing the car (the images of data/, served under files/). Once the return is booked (22)
 * a valet is allotted (220), brings the car (23), arrives (24) and hands it over, when the fee is
 * charged (25); the next look at the order finds it paid (31).
 * Cancelled orders are 70. Stored orders: kind "park", id, UID, status, amount, created and the
 * ResultModel as "order".
 */
final class Park {

    private static final Random RANDOM = new Random();
    private static final long DAY = 24 * 3600 * 1000L;

    private Park() {
    }

    static void register(StubServer server) {
        server.route("Park_1_0/GetAllCitys/api/", call -> {
            call.user();
            JsonArray citys = new JsonArray();
            for (JsonElement c : call.store.list("park.json", "cities")) {
                JsonArray airports = new JsonArray();
                for (JsonElement a : c.getAsJsonObject().getAsJsonArray("airports")) {
                    JsonObject airport = a.getAsJsonObject(), model = new JsonObject();
                    model.add("airportName", airport.get("airportName"));
                    model.addProperty("chargeMessage", "代泊服务费" + airport.get("serviceCharge").getAsString() + "元/次，停车费"
                            + airport.get("dayPrice").getAsString() + "元/天，不足一天按一天计");
                    JsonArray terminals = new JsonArray();
                    for (JsonElement t : airport.getAsJsonArray("terminals")) {
                        JsonObject terminal = new JsonObject();
                        terminal.add("terminalName", t.getAsJsonObject().get("terminalName"));
                        terminals.add(terminal);
                    }
                    model.add("terminals", terminals);
                    airports.add(model);
                }
                JsonObject city = new JsonObject();
                city.add("cityName", c.getAsJsonObject().get("cityName"));
                city.add("airports", airports);
                citys.add(city);
            }
            JsonObject reply = new JsonObject();
            reply.add("citys", citys);
            return reply;
        });
        server.route("Park_1_0/CreateOrder/api/", Park::create);
        server.route("Park_1_0/FindOrderDetail/api/", call -> {
            String number = call.str("orderNumber");
            JsonObject entry = number == null || number.isEmpty() ? current(call) : find(call), reply = new JsonObject();
            if (entry != null) {
                if (status(entry) == 25) {
                    advance(call, entry);
                }
                reply.add("resultmodel", Store.copy(entry.getAsJsonObject("order")));
            }
            return reply;
        });
        server.route("Park_1_0/FindOrderStatus/api/", call -> {
            JsonObject entry = find(call);
            advance(call, entry);
            JsonObject model = new JsonObject(), reply = new JsonObject();
            model.addProperty("statusCode", status(entry));
            model.addProperty("statusDescription", text(status(entry)));
            reply.add("parkStatusModel", model);
            return reply;
        });
        server.route("Park_1_0/ModifyParkingTime/api/", call -> {
            JsonObject entry = find(call);
            if (status(entry) != 12 && status(entry) != 120) {
                throw new StubServer.ApiError(409, "代泊员已接车，不能修改泊车时间");
            }
            detail(entry).addProperty("parkedAppointment", format(future(call.str("parkingTime"), "泊车时间")));
            return new JsonObject();
        });
        server.route("Park_1_0/ModifyTakingTime/api/", call -> {
            JsonObject entry = find(call);
            if (status(entry) != 22 && status(entry) != 220) {
                throw new StubServer.ApiError(409, "当前订单不能修改取车时间");
            }
            detail(entry).addProperty("takeCarAppointment", format(future(call.str("takingCarTime"), "取车时间")));
            service(entry).addProperty("isUseTakeCarImmediately", false);
            return new JsonObject();
        });
        server.route("Park_1_0/TakingCar/api/", call -> {
            JsonObject entry = find(call);
            if (status(entry) != 15) {
                throw new StubServer.ApiError(409, "当前订单不能预约取车");
            }
            book(call, entry, future(call.str("takingCarTime"), "取车时间"), false);
            return new JsonObject();
        });
        server.route("Park_1_0/TakingCarImmediately/api/", call -> {
            JsonObject entry = find(call);
            int status = status(entry);
            if (status != 15 && !((status == 22 || status == 220) && !service(entry).get("isUseTakeCarImmediately").getAsBoolean())) {
                throw new StubServer.ApiError(409, "当前订单不能立即取车");
            }
            book(call, entry, System.currentTimeMillis(), true);
            return new JsonObject();
        });
        server.route("Park_1_0/CancelOrder/api/", call -> {
            JsonObject entry = find(call);
            if (status(entry) == 70) {
                throw new StubServer.ApiError(409, "订单已取消");
            }
            if (status(entry) != 12 && status(entry) != 120) {
                throw new StubServer.ApiError(409, "代泊员已接车，订单不能取消");
            }
            status(entry, 70);
            JsonObject reply = new JsonObject();
            reply.addProperty("success", true);
            return reply;
        });
    }

    private static JsonObject create(StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject airport = airport(call.store, call.str("parkedAirport"));
        JsonObject terminal = terminal(airport, call.str("parkedTerminal"));
        long parkingTime = future(call.str("parkingTime"), "泊车时间");
        String carNumber = call.str("carNumber"), flight = call.str("goFlightNumber"), remark = call.str("remark");
        if (carNumber == null || carNumber.trim().length() < 7) {
            throw new StubServer.ApiError(400, "请填写正确的车牌号");
        }
        JsonObject current = current(call);
        if (current != null && status(current) != 25) {
            throw new StubServer.ApiError(409, "您有进行中的泊车订单");
        }
        String number = call.store.nextId();
        JsonObject detail = new JsonObject(), service = new JsonObject(), order = new JsonObject(), entry = new JsonObject();
        detail.addProperty("orderNumber", number);
        detail.add("parkedAirport", airport.get("airportName"));
        detail.add("parkedTerminal", terminal.get("terminalName"));
        detail.addProperty("parkedAppointment", format(parkingTime));
        detail.addProperty("goFlightNumber", flight == null ? "" : flight.trim());
        detail.addProperty("carNumber", carNumber.trim());
        detail.add("mobile", user.get("Mobile"));
        detail.add("feeCostCenter", user.get("DeptName"));
        detail.addProperty("remark", remark == null ? "" : remark);
        detail.addProperty("withholdStatus", "未扣款");
        service.add("parkedAppointmentPlace", terminal.get("place"));
        service.add("parkedMeetLat", terminal.get("lat"));
        service.add("parkedMeetLon", terminal.get("lon"));
        service.addProperty("isUseTakeCarImmediately", false);
        service.addProperty("serviceFee", 0);
        order.add("orderDetail", detail);
        order.add("orderService", service);
        entry.addProperty("kind", "park");
        entry.addProperty("id", number);
        entry.add("UID", user.get("UID"));
        entry.addProperty("amount", 0);
        entry.addProperty("created", System.currentTimeMillis());
        entry.add("order", order);
        status(entry, 12);
        call.store.orders.add(entry);
        JsonObject model = new JsonObject(), reply = new JsonObject();
        model.addProperty("orderNumber", number);
        reply.add("resultmodel", model);
        return reply;
    }

    /** Books the return at a terminal of the parking airport. */
    private static void book(StubServer.Call call, JsonObject entry, long time, boolean now) {
        JsonObject detail = detail(entry), service = service(entry);
        JsonObject terminal = terminal(airport(call.store, detail.get("parkedAirport").getAsString()), call.str("terminalName"));
        detail.add("takeCarAirport", detail.get("parkedAirport"));
        detail.add("takeCarTerminal", terminal.get("terminalName"));
        detail.addProperty("takeCarAppointment", format(time));
        service.add("takeCarAppointPlace", terminal.get("place"));
        service.add("takeCarMeetLat", terminal.get("lat"));
        service.add("takeCarMeetLon", terminal.get("lon"));
        service.addProperty("isUseTakeCarImmediately", now);
        status(entry, 22);
    }

    private static void advance(StubServer.Call call, JsonObject entry) {
        Store store = call.store;
        JsonObject service = service(entry);
        switch (status(entry)) {
            case 12:
            case 22:
                JsonArray valets = store.list("park.json", "valets");
                JsonObject valet = valets.get(RANDOM.nextInt(valets.size())).getAsJsonObject();
                String member = status(entry) == 12 ? "pickMember" : "returnMember";
                service.add(member + "Name", valet.get("name"));
                service.add(member + "Mobile", valet.get("mobile"));
                status(entry, status(entry) * 10);
                break;
            case 120:
                status(entry, 13);
                break;
            case 13:
                service.addProperty("chargeStart", format(System.currentTimeMillis()));
                status(entry, 14);
                break;
            case 14:
                service.addProperty("fetchCarCode", String.format("%06d", RANDOM.nextInt(1000000)));
                service.addProperty("carFrontPhoto", call.base + "files/car_front.png");
                service.addProperty("carDashboardPhoto", call.base + "files/car_dashboard.png");
                status(entry, 15);
                break;
            case 220:
            case 23:
                status(entry, status(entry) == 220 ? 23 : 24);
                break;
            case 24:
                long end = System.currentTimeMillis(), start;
                try {
                    start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(service.get("chargeStart").getAsString()).getTime();
                } catch (ParseException e) {
                    throw new IllegalStateException(e);
                }
                JsonObject airport = airport(store, detail(entry).get("parkedAirport").getAsString());
                long days = Math.max(1, (end - start + DAY - 1) / DAY);
                float fee = airport.get("serviceCharge").getAsFloat() + days * airport.get("dayPrice").getAsFloat();
                service.addProperty("chargeEnd", format(end));
                service.addProperty("serviceFee", fee);
                entry.addProperty("amount", fee);
                status(entry, 25);
                break;
            case 25:
                detail(entry).addProperty("withholdStatus", "已扣款");
                status(entry, 31);
                break;
            default:
                break;
        }
    }

    private static String text(int status) {
        switch (status) {
            case 12: return "正在为您分配代泊员";
            case 120: return "已为您分配代泊员";
            case 13: return "代泊员正在前往接车";
            case 14: return "代泊员已接车，正在停车";
            case 15: return "停车完成";
            case 22: return "正在为您分配取车员";
            case 220: return "已为您分配取车员";
            case 23: return "取车员正在送车";
            case 24: return "取车员已到达";
            case 25: return "已取车";
            case 31: return "订单完成，已支付";
            case 32: return "支付失败";
            default: return "已取消";
        }
    }

    private static void status(JsonObject entry, int status) {
        entry.addProperty("status", status);
        detail(entry).addProperty("statusCode", status);
        detail(entry).addProperty("statusDescription", text(status));
        detail(entry).addProperty("statusMessage", text(status));
    }

    private static int status(JsonObject entry) {
        return entry.get("status").getAsInt();
    }

    private static JsonObject detail(JsonObject entry) {
        return entry.getAsJsonObject("order").getAsJsonObject("orderDetail");
    }

    private static JsonObject service(JsonObject entry) {
        return entry.getAsJsonObject("order").getAsJsonObject("orderService");
    }

    /** The user's latest order that is neither paid nor cancelled, or null. */
    private static JsonObject current(StubServer.Call call) {
        String uid = call.user().get("UID").getAsString();
        for (int i = call.store.orders.size() - 1; i >= 0; i--) {
            JsonObject entry = call.store.orders.get(i);
            if ("park".equals(Hotel.text(entry, "kind")) && uid.equals(entry.get("UID").getAsString())
                    && status(entry) != 31 && status(entry) != 32 && status(entry) != 70) {
                return entry;
            }
        }
        return null;
    }

    private static JsonObject find(StubServer.Call call) {
        String uid = call.user().get("UID").getAsString(), number = call.str("orderNumber");
        if (number == null || number.isEmpty()) {
            throw new StubServer.ApiError(400, "缺少订单号");
        }
        for (JsonObject entry : call.store.orders) {
            if ("park".equals(Hotel.text(entry, "kind")) && uid.equals(entry.get("UID").getAsString())
                    && number.equals(entry.get("id").getAsString())) {
                return entry;
            }
        }
        throw new StubServer.ApiError(404, "订单不存在");
    }

    private static JsonObject airport(Store store, String name) {
        for (JsonElement city : store.list("park.json", "cities")) {
            JsonObject airport = Store.find(city.getAsJsonObject().getAsJsonArray("airports"), "airportName", String.valueOf(name));
            if (airport != null) {
                return airport;
            }
        }
        throw new StubServer.ApiError(400, "该机场暂未开通代客泊车服务");
    }

    private static JsonObject terminal(JsonObject airport, String name) {
        JsonObject terminal = Store.find(airport.getAsJsonArray("terminals"), "terminalName", String.valueOf(name));
        if (terminal == null) {
            throw new StubServer.ApiError(400, "请选择正确的航站楼");
        }
        return terminal;
    }

    /** A time "yyyy-MM-dd HH:mm" (seconds may follow) that lies ahead, in milliseconds. */
    static long future(String text, String what) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        format.setLenient(false);
        long time;
        try {
            time = format.parse(String.valueOf(text).trim()).getTime();
        } catch (ParseException e) {
            throw new StubServer.ApiError(400, what + "格式错误");
        }
        if (time <= System.currentTimeMillis()) {
            throw new StubServer.ApiError(400, what + "须晚于当前时间");
        }
        return time;
    }

    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(time));
    }
}
