/*
 * Every taxi handler calls call.user() first, directly or through find or list, so an unknown
 * token is refused before anything else. Orders are entries in store.orders, and status(entry,
 * int) writes both the entry's status and the order's OrderStatus, so the two always agree. The
 * trip only moves when the app asks. GetStatusByOrderId counts polls and has a driver accept on
 * the second one. Each DiGetOrderDetail call advances step through TRIP and calls finish at 700,
 * and the driver's dlat/dlng is interpolated from the stand to the start, then to the destination,
 * by ALONG. The driver is picked by order id modulo the city's driver count. Fees come from km(),
 * a haversine distance times 1.3 rounded to 0.1, and from minutes at 30 km/h with a minimum of 1;
 * a 13 km ride, for example, counts 26 minutes.
 */
package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Ride-hailing (专车) endpoints over the cities, car levels, stands and drivers of data/taxi.json.
 * An order waits for a driver (0) until its second status query, when the nearest driver accepts
 * (35); then each order-detail query moves the trip one step: driver on the way from his stand
 * (400, twice), at the start (410), charging (500), arrived (700), when the fee is charged and the
 * order is to be paid by the traveller (43) or paid by the company (51). Cancelled orders are 30.
 * Stored orders: kind "taxi", id, UID, status, amount, created and the TaxiOrderModel as "order".
 */
final class Taxi {

    static final int WAITING = 0, ACCEPTED = 35, TO_PAY = 43, PAID = 51, CANCELLED = 30;
    /** The provider's status per trip step. */
    private static final int[] TRIP = {400, 400, 410, 500, 700};
    /** Where the car is per trip step: 0 at the stand, 1 at the start, 2 at the destination. */
    private static final double[] ALONG = {0, 0.5, 1, 1.5, 2};
    /** Kilometres per hour in town; road distance is taken as 1.3 times the straight line. */
    private static final double SPEED = 30, ROAD = 1.3;
    private static final String[] OPTIONAL = {"CostCenterName", "moreRemarkOne", "moreRemarkTwo", "moreRemarkThree",
            "NoteTooLTipOne", "NoteTooLTipTwo", "NoteTooLTipThree"};
    /** The keys of TaxiOrderNewModel. */
    private static final String[] BRIEF = {"OrderId", "OrderStatus", "OrderType", "CreateTime", "OrderTime", "StartAddr",
            "DestAddr", "EstimateFee", "PayFee", "DriverName", "DriverPhone", "CarModel", "CarPlateId", "carTypeName"};

    private Taxi() {
    }

    static void register(StubServer server) {
        server.route("SpecialCar_1_5/GetAllCity/api", call -> {
            call.user();
            JsonObject data = new JsonObject();
            for (JsonElement e : call.store.list("taxi.json", "cities")) {
                JsonObject city = e.getAsJsonObject(), model = new JsonObject();
                model.add("name", city.get("name"));
                model.add("district", city.get("district"));
                data.add(city.get("cityId").getAsString(), model);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        server.route("SpecialCar_1_5/DiEstimatePrice/api", call -> {
            call.user();
            JsonObject city = city(call);
            double km = km(coord(call, "flat"), coord(call, "flng"), coord(call, "tlat"), coord(call, "tlng"));
            JsonObject data = new JsonObject();
            for (JsonElement id : city.getAsJsonArray("levels")) {
                JsonObject level = level(call.store, id.getAsString()), price = new JsonObject();
                price.add("name", level.get("name"));
                price.addProperty("price", fee(level, km, null));
                data.add(id.getAsString(), price);
            }
            JsonObject reply = new JsonObject();
            reply.add("data", data);
            return reply;
        });
        server.route("SpecialCar_1_3/PlaceOrder/api", Taxi::place);
        server.route("SpecialCar_1_3/GetStatusByOrderId/api", call -> {
            JsonObject entry = find(call);
            if (status(entry) == WAITING && entry.get("polls").getAsInt() > 0) {
                accept(call.store, entry);
            }
            entry.addProperty("polls", entry.get("polls").getAsInt() + 1);
            JsonObject reply = new JsonObject();
            reply.addProperty("status", status(entry));
            return reply;
        });
        server.route("SpecialCar_1_3/GetDriverByOrderId/api", call -> {
            JsonObject entry = find(call), reply = new JsonObject();
            if (entry.has("driver")) {
                for (java.util.Map.Entry<String, JsonElement> e : entry.getAsJsonObject("driver").entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
            }
            return reply;
        });
        server.route("SpecialCar_1_3/DiGetOrderDetail/api", Taxi::detail);
        server.route("SpecialCar_1_3/CancelOrderTimely/api", Taxi::cancel);
        server.route("SpecialCar_1_3/OrderList/api", call -> list(call, false));
        server.route("SpecialCar_1_3/NewOrderList/api", call -> list(call, true));
    }

    private static JsonObject place(StubServer.Call call) {
        JsonObject user = call.user();
        JsonObject city = city(call);
        String levelId = call.str("requireLevel");
        if (levelId == null || !city.getAsJsonArray("levels").contains(new JsonPrimitive(levelId))) {
            throw new StubServer.ApiError(400, "该城市不提供所选车型");
        }
        JsonObject level = level(call.store, levelId);
        double[] start = {coord(call, "StartLat"), coord(call, "StartLng")}, dest = {coord(call, "DestLat"), coord(call, "DestLng")};
        String startAddr = call.str("StartAddr"), destAddr = call.str("DestAddr");
        if (startAddr == null || startAddr.trim().isEmpty() || destAddr == null || destAddr.trim().isEmpty()) {
            throw new StubServer.ApiError(400, "请选择出发地和目的地");
        }
        long now = System.currentTimeMillis(), orderTime = now;
        int orderType = call.num("OrderType", 1);
        if (orderType == 2) {
            orderTime = Park.future(call.str("departureTime"), "用车时间");
        } else if (orderType != 1) {
            throw new StubServer.ApiError(400, "用车类型错误");
        }
        JsonObject reply = new JsonObject();
        boolean own = call.num("payType", 0) == 2;
        if (!own && !(user.has("ZcUseCorpPay") && user.get("ZcUseCorpPay").getAsInt() == 1)) {
            reply.addProperty("code", 10010);
            reply.addProperty("msg", "您没有使用公司账户支付专车的权限，是否改为个人支付？");
            return reply;
        }
        double km = km(start[0], start[1], dest[0], dest[1]);
        JsonArray products = new JsonArray();
        float estimate = fee(level, km, products);
        String orderId = call.store.nextId(), specialId = call.store.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("OrderId", orderId);
        order.addProperty("SpecialId", specialId);
        order.addProperty("OrderProvider", 19);
        order.addProperty("OrderType", orderType);
        order.addProperty("CreateTime", date(now));
        order.addProperty("OrderTime", date(orderTime));
        order.add("CityName", city.get("name"));
        order.addProperty("StartAddr", encode(startAddr.trim()));
        order.addProperty("DestAddr", encode(destAddr.trim()));
        order.addProperty("StartLat", start[0]);
        order.addProperty("StartLng", start[1]);
        order.addProperty("DestLat", dest[0]);
        order.addProperty("DestLng", dest[1]);
        String phone = call.str("CustomerPhone"), name = call.str("actualUserName");
        order.addProperty("CustomerPhone", phone == null || phone.isEmpty() ? user.get("Mobile").getAsString() : phone);
        order.addProperty("actualUserName", name == null || name.isEmpty()
                ? user.get("LastName").getAsString() + user.get("FirstName").getAsString() : name);
        order.addProperty("expenseType", own ? 2 : 1);
        order.addProperty("EstimateFee", estimate);
        order.addProperty("corpEstimateFee", estimate);
        order.add("carTypeName", level.get("name"));
        order.add("zcProducts", products);
        for (String key : OPTIONAL) {
            if (call.json.has(key)) {
                order.add(key, call.json.get(key));
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", "taxi");
        entry.addProperty("id", orderId);
        entry.add("UID", user.get("UID"));
        entry.addProperty("amount", estimate);
        entry.addProperty("created", now);
        entry.add("cityId", city.get("cityId"));
        entry.addProperty("level", levelId);
        entry.addProperty("polls", 0);
        entry.addProperty("step", -1);
        entry.add("order", order);
        status(entry, WAITING);
        call.store.orders.add(entry);
        reply.addProperty("code", 0);
        reply.addProperty("msg", "");
        reply.addProperty("tpOrderId", specialId);
        reply.addProperty("orderId", Long.parseLong(orderId));
        return reply;
    }

    /** The city's driver whose turn it is takes the order, starting from the stand nearest to its start. */
    private static void accept(Store store, JsonObject entry) {
        JsonObject order = entry.getAsJsonObject("order");
        JsonObject city = Store.find(store.list("taxi.json", "cities"), "cityId", entry.get("cityId").getAsString());
        JsonArray drivers = city.getAsJsonArray("drivers");
        JsonObject driver = drivers.get(Integer.parseInt(entry.get("id").getAsString()) % drivers.size()).getAsJsonObject();
        entry.add("driver", Store.copy(driver));
        for (java.util.Map.Entry<String, JsonElement> e : driver.entrySet()) {
            order.add(Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
        }
        double lat = order.get("StartLat").getAsDouble(), lng = order.get("StartLng").getAsDouble(), best = Double.MAX_VALUE;
        for (JsonElement e : city.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            double km = km(lat, lng, place.get("lat").getAsDouble(), place.get("lng").getAsDouble());
            if (km < best) {
                best = km;
                entry.add("standLat", place.get("lat"));
                entry.add("standLng", place.get("lng"));
            }
        }
        status(entry, ACCEPTED);
    }

    private static JsonObject detail(StubServer.Call call) {
        JsonObject entry = find(call);
        JsonObject order = entry.getAsJsonObject("order");
        int status = status(entry), step = entry.get("step").getAsInt();
        if (status == CANCELLED) {
            throw new StubServer.ApiError(409, "订单已取消");
        }
        if (status == ACCEPTED || status == 400 || status == 410 || status == 500) {
            entry.addProperty("step", ++step);
            status(entry, TRIP[step]);
            if (TRIP[step] == 700) {
                finish(call.store, entry);
            }
        }
        double[] start = {order.get("StartLat").getAsDouble(), order.get("StartLng").getAsDouble()};
        double[] dest = {order.get("DestLat").getAsDouble(), order.get("DestLng").getAsDouble()};
        JsonObject model = new JsonObject();
        model.addProperty("flat", start[0]);
        model.addProperty("flng", start[1]);
        model.addProperty("tlat", dest[0]);
        model.addProperty("tlng", dest[1]);
        model.addProperty("status", status == WAITING ? 300 : TRIP[step]);
        if (step >= 0) {
            double t = ALONG[step];
            double[] from = t <= 1 ? new double[]{entry.get("standLat").getAsDouble(), entry.get("standLng").getAsDouble()} : start;
            double[] to = t <= 1 ? start : dest;
            double f = t <= 1 ? t : t - 1;
            model.addProperty("dlat", from[0] + (to[0] - from[0]) * f);
            model.addProperty("dlng", from[1] + (to[1] - from[1]) * f);
        }
        JsonObject data = new JsonObject(), reply = new JsonObject();
        data.add("order", model);
        reply.addProperty("code", 0);
        reply.addProperty("msg", "");
        reply.add("data", data);
        return reply;
    }

    /** Charges the trip by its road distance and driving time. */
    private static void finish(Store store, JsonObject entry) {
        JsonObject order = entry.getAsJsonObject("order");
        double km = km(order.get("StartLat").getAsDouble(), order.get("StartLng").getAsDouble(),
                order.get("DestLat").getAsDouble(), order.get("DestLng").getAsDouble());
        int minutes = minutes(km);
        JsonArray products = new JsonArray();
        float fee = fee(level(store, entry.get("level").getAsString()), km, products);
        long now = System.currentTimeMillis();
        order.addProperty("ActualStartTime", date(now - minutes * 60000L));
        order.addProperty("ActualEndTime", date(now));
        order.addProperty("ActualTimeUsage", minutes);
        order.addProperty("ActualDistance", km);
        order.addProperty("PayFee", fee);
        order.addProperty("mTMCSalePrice", fee);
        order.add("zcProducts", products);
        entry.addProperty("amount", fee);
        status(entry, order.get("expenseType").getAsInt() == 2 ? TO_PAY : PAID);
    }

    /** Free while no driver has accepted; after that a fee applies, which the traveller must confirm (force). */
    private static JsonObject cancel(StubServer.Call call) {
        JsonObject entry = find(call);
        JsonObject order = entry.getAsJsonObject("order"), reply = new JsonObject();
        int status = status(entry);
        if (status == CANCELLED) {
            throw new StubServer.ApiError(409, "订单已取消");
        }
        if (status != WAITING && status != ACCEPTED && status != 400 && status != 410) {
            throw new StubServer.ApiError(409, "行程已开始，不能取消订单");
        }
        float cost = status == WAITING ? 0 : level(call.store, entry.get("level").getAsString()).get("cancelFee").getAsFloat();
        reply.addProperty("cost", cost);
        reply.addProperty("msg", "");
        if (cost > 0 && !Boolean.parseBoolean(call.str("force"))) {
            reply.addProperty("code", 24);
            reply.addProperty("msg", "司机已接单，取消订单将收取取消费");
            return reply;
        }
        order.addProperty("CancelCode", 100);
        order.addProperty("CancelReason", cost > 0 ? "乘客取消订单，收取取消费" + cost + "元" : "乘客取消订单");
        order.addProperty("PayFee", cost);
        order.addProperty("mTMCSalePrice", cost);
        entry.addProperty("amount", cost);
        status(entry, CANCELLED);
        reply.addProperty("code", 0);
        return reply;
    }

    /** The user's taxi orders, newest first, one page; brief rows for the new list. */
    private static JsonObject list(StubServer.Call call, boolean brief) {
        String uid = call.user().get("UID").getAsString(), filter = call.str("orderIdFliter");
        int page = call.num("pageIndex", 1), size = call.num("pageSize", 20);
        if (page < 1 || size < 1) {
            throw new StubServer.ApiError(400, "分页参数错误");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (int i = call.store.orders.size() - 1; i >= 0; i--) {
            JsonObject entry = call.store.orders.get(i);
            if ("taxi".equals(Hotel.text(entry, "kind")) && uid.equals(entry.get("UID").getAsString())
                    && (filter == null || filter.isEmpty() || matches(entry, filter))) {
                mine.add(entry);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            JsonObject order = Store.copy(mine.get(i).getAsJsonObject("order")), row = new JsonObject();
            for (String key : BRIEF) {
                if (order.has(key)) {
                    row.add(key, order.get(key));
                }
            }
            items.add(brief ? row : order);
        }
        JsonObject model = new JsonObject(), reply = new JsonObject();
        model.add("items", items);
        model.addProperty("pages", (mine.size() + size - 1) / size);
        reply.add("zcOrderListModel", model);
        return reply;
    }

    /** The user's order named by the request's orderId: our OrderId or the provider's SpecialId. */
    private static JsonObject find(StubServer.Call call) {
        String uid = call.user().get("UID").getAsString(), id = call.str("orderId");
        if (id == null || id.isEmpty()) {
            throw new StubServer.ApiError(400, "缺少订单号");
        }
        for (JsonObject entry : call.store.orders) {
            if ("taxi".equals(Hotel.text(entry, "kind")) && uid.equals(entry.get("UID").getAsString()) && matches(entry, id)) {
                return entry;
            }
        }
        throw new StubServer.ApiError(404, "订单不存在");
    }

    private static boolean matches(JsonObject entry, String id) {
        return id.equals(entry.get("id").getAsString()) || id.equals(entry.getAsJsonObject("order").get("SpecialId").getAsString());
    }

    private static int status(JsonObject entry) {
        return entry.get("status").getAsInt();
    }

    private static void status(JsonObject entry, int status) {
        entry.addProperty("status", status);
        entry.getAsJsonObject("order").addProperty("OrderStatus", status);
    }

    private static JsonObject city(StubServer.Call call) {
        JsonObject city = Store.find(call.store.list("taxi.json", "cities"), "cityId", String.valueOf(call.num("cityId", -1)));
        if (city == null) {
            throw new StubServer.ApiError(400, "该城市暂未开通专车服务");
        }
        return city;
    }

    private static JsonObject level(Store store, String id) {
        return Store.find(store.list("taxi.json", "levels"), "level", id);
    }

    private static double coord(StubServer.Call call, String name) {
        try {
            return Double.parseDouble(call.str(name));
        } catch (NullPointerException | NumberFormatException e) {
            throw new StubServer.ApiError(400, "请选择出发地和目的地");
        }
    }

    /** Road kilometres between two points, to one decimal. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * ROAD * 10) / 10.0;
    }

    private static int minutes(double km) {
        return Math.max(1, (int) Math.round(km / SPEED * 60));
    }

    /** Start price plus distance and time, at least the level's minimum; the breakdown goes to products. */
    private static float fee(JsonObject level, double km, JsonArray products) {
        int minutes = minutes(km);
        double start = level.get("startPrice").getAsDouble(), distance = round(level.get("perKm").getAsDouble() * km);
        double time = round(level.get("perMinute").getAsDouble() * minutes);
        float fee = (float) Math.max(level.get("minPrice").getAsDouble(), round(start + distance + time));
        if (products != null) {
            JsonObject product = new JsonObject();
            product.add("Name", level.get("name"));
            product.addProperty("PriceDetail", "起步价#/#" + start + ",里程费(" + km + "公里)#/#" + distance + ",时长费(" + minutes + "分钟)#/#" + time);
            products.add(product);
        }
        return fee;
    }

    private static double round(double money) {
        return Math.round(money * 10) / 10.0;
    }

    private static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
