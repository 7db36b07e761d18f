/*
 * Serves the hotel and city-list endpoints from the JSON that Store holds, registering one handler
 * per path on StubServer in register, which first rewrites the dates of the stored hotel orders
 * relative to the current day. The search, room, check and submit handlers share the same helpers:
 * nights turns a come/leave pair into its list of nights and rejects an empty stay, sells picks
 * the policies a call family offers, and left counts the free rooms against every order in the
 * store that is not cancelled. submit appends each new order to the store's orders, so later
 * availability checks count it, and the cancel and warranty handlers then change that same order's
 * Status (1, 2, 6, 12 or 13) and its CanCancel and CanPay flags in place. Card numbers must pass
 * the Luhn sum, and guarantee cards must first decrypt with AES.
 */
package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Hotel endpoints over data/hotels.json, and the city lists of user_1_5/NewGetCity. The hotel_1_5
 * "MT" calls sell only the price policies of OTAType 50, the others the rest: prepaid ones
 * (GuaranteeType 2) when the request asks IsPrePay, else those paid at the hotel. A night costs the
 * policy's Price, a tenth more on Friday and Saturday nights; a stay is charged its average night
 * (AvgPrice, to the cent) times the nights, as the app's order form counts it. The rooms left on a
 * night are the room's Count less the rooms of the live orders (Kind "hotel") staying that night.
 */
final class Hotel {

    private static final int MT = 50;
    private static final String TIMED = "限时取消";
    private static final String CARD_KEY = "12345678901234567890123456789012";

    private Hotel() {
    }

    static void register(StubServer server) {
        // The hotel orders the data holds were booked a day ago, for a stay ComeInDays from today.
        for (JsonElement e : server.store.list("hotels.json", "orders")) {
            JsonObject o = e.getAsJsonObject();
            LocalDate in = LocalDate.now().plusDays(num(o, "ComeInDays"));
            o.addProperty("ComeDate", in.toString());
            o.addProperty("LeaveDate", in.plusDays(num(o, "Nights")).toString());
            o.addProperty("OrderDate", LocalDateTime.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        server.route("user_1_5/NewGetCity/api/", call -> {
            JsonObject reply = new JsonObject();
            switch (String.valueOf(call.str("SiteType"))) {
                case "H":
                    reply.add("Citys", call.store.list("hotels.json", "cities"));
                    break;
                case "T":
                    reply.add("Citys", call.store.list("trains.json", "cities"));
                    break;
                case "F":
                    reply.add("Citys", Flight.data(call.store).getAsJsonArray("cities"));
                    break;
                default:
                    throw new StubServer.ApiError(400, "未知的城市类型");
            }
            return reply;
        });
        server.route("common_1_1/GetBusinessAndDistinctByName/api/", Hotel::areas);
        server.route("hotel_1_3/SearchHotels/api/", call -> search(call, false));
        server.route("hotel_1_5/SearchMTHotels/api/", call -> search(call, true));
        server.route("hotel_1_3/GetHotelDetail/api/", call -> detail(call, false));
        server.route("hotel_1_5/GetMTHotelDetail/api/", call -> detail(call, true));
        server.route("hotel_1_3/GetHotelImageList/api/", Hotel::images);
        server.route("hotel_1_5/GetMTHotelImageList/api/", Hotel::images);
        server.route("hotel_1_3/SearchHotelRooms/api/", call -> rooms(call, false));
        server.route("hotel_1_5/SearchMTHotelRooms/api/", call -> rooms(call, true));
        server.route("hotel_1_3/CheckRoomState/api/", call -> check(call, false));
        server.route("hotel_1_5/CheckMTRoomState/api/", call -> check(call, true));
        server.route("hotel_1_4/SubmitOrder/api/", call -> submit(call, false));
        server.route("hotel_1_5/SubmitMTOrder/api/", call -> submit(call, true));
        server.route("hotel_1_3/GetHotelPeripheral/api/", Hotel::around);
        server.route("hotel_1_3/GetGuaranteePolicy/api/", Hotel::guarantee);
        server.route("hotel_1_3/GeteLongCooperativeBanks/api/", call -> {
            call.user();
            JsonObject data = new JsonObject();
            data.add("Banks", call.store.list("hotels.json", "banks"));
            return wrap(data);
        });
        server.route("hotel_1_3/ValidateCreditCard/api/", call -> {
            call.user();
            String number = text(call.json, "CardNumber").replace(" ", "");
            if (number.isEmpty()) {
                throw new StubServer.ApiError(400, "请输入信用卡号");
            }
            boolean valid = number.matches("\\d{13,19}") && luhn(number);
            JsonObject data = new JsonObject();
            data.addProperty("ErrorCode", valid ? "0" : "1");
            data.addProperty("ExceptionMessage", valid ? "" : "信用卡号无效");
            data.addProperty("IsValid", String.valueOf(valid));
            data.addProperty("IsNeedVerifyCode", String.valueOf(valid));
            return wrap(data);
        });
        server.route("hotel_1_3//SubmitWarrantyInfo/api/", call -> {
            JsonObject order = order(call, "hotel");
            if (order.get("Status").getAsInt() != 13) {
                throw new StubServer.ApiError(409, "该订单无需担保");
            }
            if (!card(call.json)) {
                throw new StubServer.ApiError(400, "请填写完整的信用卡信息");
            }
            order.addProperty("Status", 1);
            order.addProperty("StatusStr", "处理中");
            order.addProperty("CanCancel", order.has("LastCancelTime"));
            return new JsonObject();
        });
        server.route("hotel_1_5/NewCancelOrder/api/", call -> {
            JsonObject order = order(call, "hotel");
            int status = order.get("Status").getAsInt();
            if (!order.get("CanCancel").getAsBoolean()) {
                throw new StubServer.ApiError(409, "该订单当前不可取消");
            }
            String last = text(order, "LastCancelTime");
            if (status != 6 && status != 12 && status != 13 && !last.isEmpty()
                    && System.currentTimeMillis() > Long.parseLong(last.substring(6, last.length() - 2))) {
                throw new StubServer.ApiError(409, "已超过最晚取消时间，不可取消");
            }
            order.addProperty("Status", 2);
            order.addProperty("StatusStr", "已取消");
            order.addProperty("CanCancel", false);
            order.addProperty("CanPay", false);
            JsonObject reply = new JsonObject();
            reply.add("OrderID", order.get("OrderID"));
            return reply;
        });
    }

    private static JsonObject search(StubServer.Call call, boolean mt) {
        call.user();
        List<LocalDate> nights = nights(date(call.str("ComeDate")), date(call.str("LeaveDate")));
        int city = call.num("CityId", 0), low = call.num("PriceLow", 0), high = call.num("PriceHigh", 0);
        String stars = call.str("StarRated"), key = text(call.json, "KeyWord").trim();
        String district = text(call.json, "DistrictId"), position = text(call.json, "HotelPositionId");
        double lat = dbl(call, "Latitude"), lon = dbl(call, "Longitude"), radius = dbl(call, "Radius");
        boolean near = lat != 0 || lon != 0;
        Boolean prePay = bool(call.json, "IsPrePay");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : call.store.list("hotels.json", "hotels")) {
            JsonObject h = e.getAsJsonObject();
            float price = lowest(h, nights, mt, prePay);
            if ((city == 0 || h.get("CityId").getAsInt() == city)
                    && (stars == null || !stars.matches(".*[2-5].*") || stars.contains(text(h, "StarRated")))
                    && (text(h, "HotelName") + text(h, "Address") + text(h, "DistrictName") + text(h, "PositionName")).contains(key)
                    && (district.isEmpty() || district.equals(text(h, "DistrictId")))
                    && (position.isEmpty() || position.equals(text(h, "PositionId")))
                    && (!near || metres(lat, lon, h) <= (radius > 0 ? radius : 5000))
                    && price >= 0 && price >= low && (high <= 0 || price <= high)) {
                hits.add(h);
            }
        }
        if (near) {
            hits.sort(Comparator.comparingDouble(h -> metres(lat, lon, h)));
        }
        JsonObject reply = new JsonObject();
        JsonArray hotels = new JsonArray();
        for (JsonObject h : page(hits, call.num("PageIndex", 1), call.num("PageSize", 10), reply, "TotalPage", "TotalCount")) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"HotelId", "HotelName", "StarRatedName", "Score"}) {
                m.add(k, h.get(k));
            }
            m.addProperty("Img", image(h));
            m.addProperty("LowestPrice", lowest(h, nights, mt, prePay));
            m.addProperty("Latitude", text(h, "Latitude"));
            m.addProperty("Longitude", text(h, "Longitude"));
            if (near) {
                double d = metres(lat, lon, h);
                m.addProperty("Distance", d < 1000 ? Math.round(d) + "米" : String.format("%.1f公里", d / 1000));
            }
            hotels.add(m);
        }
        reply.add("Hotels", hotels);
        return reply;
    }

    /**
     * The districts and business areas of the hotels (of CityId if given) whose names contain Name,
     * each with its CityId, Name and DistrictId or PositionId.
     */
    private static JsonObject areas(StubServer.Call call) {
        call.user();
        String name = text(call.json, "Name");
        JsonArray districts = new JsonArray(), areas = new JsonArray();
        for (JsonElement e : call.store.list("hotels.json", "hotels")) {
            JsonObject h = e.getAsJsonObject();
            if (call.num("CityId", 0) == 0 || call.num("CityId", 0) == num(h, "CityId")) {
                for (String[] kind : new String[][]{{"DistrictId", "DistrictName"}, {"PositionId", "PositionName"}}) {
                    JsonObject area = new JsonObject();
                    area.add("CityId", h.get("CityId"));
                    area.add(kind[0], h.get(kind[0]));
                    area.add("Name", h.get(kind[1]));
                    JsonArray list = kind[0].equals("DistrictId") ? districts : areas;
                    if (text(h, kind[1]).contains(name) && !list.contains(area)) {
                        list.add(area);
                    }
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Districts", districts);
        reply.add("BusinessAreas", areas);
        return reply;
    }

    /** The hotel's fields, without rooms and pictures, and its lowest price tonight. */
    private static JsonObject detail(StubServer.Call call, boolean mt) {
        call.user();
        JsonObject data = Store.copy(hotel(call.store, call.str("HotelId")));
        LocalDate today = LocalDate.now();
        data.addProperty("LowestPrice", Math.max(0, lowest(data, nights(today, today.plusDays(1)), mt, null)));
        data.remove("Rooms");
        data.remove("Images");
        return wrap(data);
    }

    private static JsonObject images(StubServer.Call call) {
        call.user();
        List<JsonElement> all = new ArrayList<>();
        hotel(call.store, call.str("HotelId")).getAsJsonArray("Images").forEach(all::add);
        JsonObject data = new JsonObject();
        JsonArray images = new JsonArray();
        int page = Math.max(1, call.num("Page", 1));
        page(all, page, call.num("PageSize", 20), data, "TotalPage", "TotalCount").forEach(images::add);
        data.add("HotelImages", images);
        data.addProperty("Page", page);
        return wrap(data);
    }

    /** For each hotel of HotelIds, its rooms with the policies sold in the price range. */
    private static JsonObject rooms(StubServer.Call call, boolean mt) {
        call.user();
        List<LocalDate> nights = nights(date(call.str("ComeDate")), date(call.str("LeaveDate")));
        int low = call.num("PriceLow", 0), high = call.num("PriceHigh", 0);
        Boolean prePay = bool(call.json, "IsPrePay");
        JsonArray data = new JsonArray();
        for (String id : text(call.json, "HotelIds").split(",")) {
            JsonObject hotel = hotel(call.store, id.trim());
            JsonArray rooms = new JsonArray();
            for (JsonElement r : hotel.getAsJsonArray("Rooms")) {
                JsonObject room = r.getAsJsonObject();
                JsonArray offers = new JsonArray();
                for (JsonElement p : room.getAsJsonArray("Policies")) {
                    JsonObject policy = p.getAsJsonObject();
                    float price = average(policy, nights);
                    if (sells(policy, mt, prePay) && price >= low && (high <= 0 || price <= high)) {
                        offers.add(offer(call.store, hotel, room, policy, nights));
                    }
                }
                if (offers.size() > 0) {
                    JsonObject model = Store.copy(room);
                    model.remove("Count");
                    model.remove("Policies");
                    model.add("RoomOTAType", offers.get(0).getAsJsonObject().get("OTAType"));
                    model.add("PricePolicies", offers);
                    rooms.add(model);
                }
            }
            JsonObject item = new JsonObject();
            item.add("Rooms", rooms);
            data.add(item);
        }
        return wrap(data);
    }

    /** 1 bookable, 2 not sold, 3 price changed (NewRoomPrice), 4 dates not on sale, 5 full. */
    private static JsonObject check(StubServer.Call call, boolean mt) {
        call.user();
        JsonObject[] sold = find(call.store, call.str("HotelId"), call.str("OTARoomTypeId"), call.str("OTAPolicyID"));
        LocalDate in = day(call.str("ComeDate")), out = day(call.str("LeaveDate"));
        JsonObject reply = new JsonObject();
        int state;
        if (sold == null || !sells(sold[2], mt, null)) {
            state = 2;
        } else if (in == null || out == null || !out.isAfter(in) || in.isBefore(LocalDate.now())) {
            state = 4;
        } else {
            List<LocalDate> nights = nights(in, out);
            float price = average(sold[2], nights);
            reply.addProperty("NewRoomPrice", price);
            state = left(call.store, sold[0], sold[1], nights) < 1 ? 5 : Math.abs(price - dbl(call, "RoomAvgPrice")) > 0.01 ? 3 : 1;
        }
        reply.addProperty("CheckRoomStates", state);
        return reply;
    }

    private static JsonObject submit(StubServer.Call call, boolean mt) {
        JsonObject user = call.user();
        JsonObject[] sold = find(call.store, call.str("HotelId"), call.str("RoomTypeId"), call.str("OTAPolicyID"));
        if (sold == null || !sells(sold[2], mt, null)) {
            throw new StubServer.ApiError(404, "该房型价格政策不存在");
        }
        JsonObject hotel = sold[0], room = sold[1], policy = sold[2];
        LocalDate in = date(call.str("ComeDate"));
        List<LocalDate> nights = nights(in, date(call.str("LeaveDate")));
        int adv = num(policy, "AdvDays"), continuous = num(policy, "ContinuousDays"), count = call.num("RoomNumber", 0);
        if (in.isBefore(LocalDate.now())) {
            throw new StubServer.ApiError(400, "入住日期不能早于今天");
        }
        if (in.isBefore(LocalDate.now().plusDays(adv))) {
            throw new StubServer.ApiError(400, "该价格需提前" + adv + "天预订");
        }
        if (num(policy, "ContinuousType") != 0 && nights.size() < continuous) {
            throw new StubServer.ApiError(400, "该价格需连住" + continuous + "晚");
        }
        if (count < 1) {
            throw new StubServer.ApiError(400, "请选择房间数量");
        }
        JsonElement guests = call.json.get("Guests");
        if (guests == null || !guests.isJsonArray() || guests.getAsJsonArray().size() == 0) {
            throw new StubServer.ApiError(400, "请添加入住人");
        }
        for (JsonElement g : guests.getAsJsonArray()) {
            if (text(g.getAsJsonObject(), "UserName").isEmpty()) {
                throw new StubServer.ApiError(400, "请填写入住人姓名");
            }
        }
        if (text(call.json, "ContactName").isEmpty() || text(call.json, "ContactMobile").isEmpty()) {
            throw new StubServer.ApiError(400, "请填写联系人及手机号");
        }
        if (left(call.store, hotel, room, nights) < count) {
            throw new StubServer.ApiError(409, "所选日期房间已满，请选择其他房型");
        }
        int guarantee = num(policy, "GuaranteeType");
        boolean timed = TIMED.equals(text(policy, "CancelType")), approval = bool(call.json, "IsApproval");
        int status = approval ? 12 : guarantee == 2 ? 6 : guarantee == 1 && !card(call.json) ? 13 : 1;
        float service = num(policy, "ServiceHtl") * nights.size() * count;
        float amount = stay(policy, nights) * count + service;
        JsonObject order = new JsonObject();
        for (String k : new String[]{"Guests", "ContactName", "ContactMobile", "ArrivedAt", "SpecialRequies", "ReasonCode",
                "TravelReason", "TravelReasonRemark", "MoreRemarkOne", "MoreRemarkTwo", "MoreRemarkThree"}) {
            if (call.json.has(k)) {
                order.add(k, call.json.get(k));
            }
        }
        order.addProperty("Kind", "hotel");
        order.add("UID", user.get("UID"));
        order.addProperty("OrderID", call.store.nextId());
        order.addProperty("Status", status);
        order.addProperty("StatusStr", new String[]{"处理中", "待支付", "待审批", "待担保"}[status == 1 ? 0 : status == 6 ? 1 : status - 10]);
        order.add("HotelId", hotel.get("HotelId"));
        order.add("HotelName", hotel.get("HotelName"));
        order.add("HotelAddress", hotel.get("Address"));
        order.add("HotelTel", hotel.get("Phone"));
        order.add("latitude", hotel.get("Latitude"));
        order.add("longitude", hotel.get("Longitude"));
        order.addProperty("CityId", text(hotel, "CityId"));
        order.add("CityName", Store.find(call.store.list("hotels.json", "cities"), "ID", text(hotel, "CityId")).get("CityName"));
        order.add("RoomTypeId", room.get("roomTypeId"));
        order.add("RoomTypeName", room.get("roomName"));
        order.add("PolicyID", policy.get("PolicyID"));
        order.add("OTAType", policy.get("OTAType"));
        order.add("CancelType", policy.get("CancelType"));
        order.add("Breakfast", policy.get("Breakfast"));
        order.addProperty("RoomNumber", count);
        order.addProperty("Amount", amount);
        order.addProperty("ServicePrice", service);
        order.addProperty("ComeDate", in.toString());
        order.addProperty("LeaveDate", nights.get(nights.size() - 1).plusDays(1).toString());
        order.addProperty("OrderDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        String fee = text(call.json, "FeeType");
        order.addProperty("FeeType", "PUB".equals(fee) || "1".equals(fee) ? 1 : 0);
        order.addProperty("IsApproalOrder", approval);
        order.addProperty("CanPay", status == 6);
        order.addProperty("CanCancel", timed || status >= 6);
        if (timed) {
            order.addProperty("LastCancelTime", wcf(in.atTime(18, 0)));
        }
        call.store.orders.add(order);
        JsonObject reply = new JsonObject();
        reply.add("OrderID", order.get("OrderID"));
        reply.addProperty("Amount", amount);
        return reply;
    }

    /** The hotels of the same city, nearest first, with their lowest prices for the stay. */
    private static JsonObject around(StubServer.Call call) {
        call.user();
        JsonObject hotel = hotel(call.store, call.str("HotelId"));
        List<LocalDate> nights = nights(date(call.str("ComeDate")), date(call.str("LeaveDate")));
        double lat = hotel.get("Latitude").getAsDouble(), lon = hotel.get("Longitude").getAsDouble();
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : call.store.list("hotels.json", "hotels")) {
            if (e != hotel && e.getAsJsonObject().get("CityId").equals(hotel.get("CityId"))) {
                near.add(e.getAsJsonObject());
            }
        }
        near.sort(Comparator.comparingDouble(h -> metres(lat, lon, h)));
        JsonObject reply = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject h : page(near, call.num("PageIndex", 1), call.num("PageSize", 10), reply, "Pages", "TotalRecordCount")) {
            JsonObject m = new JsonObject();
            m.addProperty("CityId", text(h, "CityId"));
            m.addProperty("HotelId", text(h, "HotelId"));
            m.add("HotelName", h.get("HotelName"));
            m.add("StarRatedName", h.get("StarRatedName"));
            m.addProperty("MinPrice", Math.max(0, lowest(h, nights, false, null)));
            m.addProperty("Image", image(h));
            m.addProperty("Distance", Math.round(metres(lat, lon, h)));
            m.addProperty("GoogleLat", text(h, "Latitude"));
            m.addProperty("GoogleLon", text(h, "Longitude"));
            list.add(m);
        }
        reply.add("HotelPeripheralList", list);
        return reply;
    }

    /** What a guarantee holds: the first night if it may be cancelled until 18:00 that day, else the whole stay. */
    private static JsonObject guarantee(StubServer.Call call) {
        call.user();
        JsonObject[] sold = find(call.store, call.str("HotelId"), call.str("RoomTypeId"), call.str("PricePolicyId"));
        if (sold == null) {
            throw new StubServer.ApiError(404, "该房型价格政策不存在");
        }
        List<LocalDate> nights = nights(date(call.str("CheckInDate")), date(call.str("CheckOutDate")));
        boolean timed = TIMED.equals(text(sold[2], "CancelType"));
        JsonObject reply = new JsonObject();
        reply.addProperty("Amount", num(sold[2], "GuaranteeType") != 1 ? 0 : timed ? price(sold[2], nights.get(0)) : stay(sold[2], nights));
        if (timed) {
            reply.addProperty("LastCancelTime", nights.get(0) + " 18:00");
        }
        return reply;
    }

    private static JsonObject hotel(Store store, String id) {
        JsonObject hotel = Store.find(store.list("hotels.json", "hotels"), "HotelId", String.valueOf(id));
        if (hotel == null) {
            throw new StubServer.ApiError(404, "酒店不存在");
        }
        return hotel;
    }

    /** The hotel, room and price policy the ids name, or null. */
    private static JsonObject[] find(Store store, String hotelId, String roomTypeId, String policyId) {
        JsonObject hotel = Store.find(store.list("hotels.json", "hotels"), "HotelId", String.valueOf(hotelId));
        JsonObject room = hotel == null ? null : Store.find(hotel.getAsJsonArray("Rooms"), "roomTypeId", String.valueOf(roomTypeId));
        JsonObject policy = room == null ? null : Store.find(room.getAsJsonArray("Policies"), "PolicyID", String.valueOf(policyId));
        return policy == null ? null : new JsonObject[]{hotel, room, policy};
    }

    /** Whether the call family sells the policy; prePay null takes both ways of paying. */
    private static boolean sells(JsonObject policy, boolean mt, Boolean prePay) {
        int ota = num(policy, "OTAType");
        if (mt || ota == MT) {
            return mt && ota == MT;
        }
        return prePay == null || prePay == (num(policy, "GuaranteeType") == 2);
    }

    /** The policy as HotelsRoomPricePolicie reads it, with each night's price and state. */
    private static JsonObject offer(Store store, JsonObject hotel, JsonObject room, JsonObject policy, List<LocalDate> nights) {
        JsonObject offer = Store.copy(policy);
        offer.remove("Price");
        offer.add("OTAPolicyID", policy.get("PolicyID"));
        offer.add("RoomTypeId", room.get("roomTypeId"));
        offer.add("bedType", room.get("bedType"));
        offer.addProperty("GuaranteeFlag", num(policy, "GuaranteeType") == 1 ? 1 : 0);
        JsonArray infos = new JsonArray();
        for (LocalDate night : nights) {
            JsonObject info = new JsonObject();
            info.addProperty("RoomState", left(store, hotel, room, Collections.singletonList(night)) > 0 ? 1 : 0);
            info.addProperty("SalePrice", price(policy, night));
            info.addProperty("SaleDate", night.toString());
            infos.add(info);
        }
        offer.add("PriceInfos", infos);
        offer.addProperty("AvgPrice", average(policy, nights));
        offer.addProperty("IsCanBook", left(store, hotel, room, nights) > 0 ? 0 : 1);
        boolean timed = TIMED.equals(text(policy, "CancelType"));
        offer.addProperty("CancelRule", timed ? "入住当日18:00前可免费取消，逾期扣除首晚房费" : "预订成功后不可取消或修改");
        if (timed) {
            offer.addProperty("CancelTime", nights.get(0) + " 18:00");
        }
        return offer;
    }

    /** The rooms left on every night of the stay. */
    private static int left(Store store, JsonObject hotel, JsonObject room, List<LocalDate> nights) {
        int left = Integer.MAX_VALUE;
        for (LocalDate night : nights) {
            int n = num(room, "Count");
            for (JsonObject o : store.all()) {
                if (text(o, "Kind").equals("hotel") && num(o, "Status") != 2 && o.get("HotelId").equals(hotel.get("HotelId"))
                        && o.get("RoomTypeId").equals(room.get("roomTypeId"))
                        && !night.isBefore(LocalDate.parse(text(o, "ComeDate"))) && night.isBefore(LocalDate.parse(text(o, "LeaveDate")))) {
                    n -= num(o, "RoomNumber");
                }
            }
            left = Math.min(left, n);
        }
        return left;
    }

    /** The lowest average price of the policies the family sells, or -1 if it sells none. */
    private static float lowest(JsonObject hotel, List<LocalDate> nights, boolean mt, Boolean prePay) {
        float lowest = -1;
        for (JsonElement r : hotel.getAsJsonArray("Rooms")) {
            for (JsonElement p : r.getAsJsonObject().getAsJsonArray("Policies")) {
                float price = average(p.getAsJsonObject(), nights);
                if (sells(p.getAsJsonObject(), mt, prePay) && (lowest < 0 || price < lowest)) {
                    lowest = price;
                }
            }
        }
        return lowest;
    }

    private static float price(JsonObject policy, LocalDate night) {
        float price = policy.get("Price").getAsFloat();
        DayOfWeek day = night.getDayOfWeek();
        return day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY ? Math.round(price * 1.1f) : price;
    }

    private static float total(JsonObject policy, List<LocalDate> nights) {
        float total = 0;
        for (LocalDate night : nights) {
            total += price(policy, night);
        }
        return total;
    }

    private static float average(JsonObject policy, List<LocalDate> nights) {
        return Math.round(total(policy, nights) * 100 / nights.size()) / 100f;
    }

    /** The stay at its average night: the app shows AvgPrice a night and counts it so many times. */
    private static float stay(JsonObject policy, List<LocalDate> nights) {
        return Math.round(average(policy, nights) * nights.size() * 100) / 100f;
    }

    private static List<LocalDate> nights(LocalDate in, LocalDate out) {
        if (!out.isAfter(in)) {
            throw new StubServer.ApiError(400, "离店日期须晚于入住日期");
        }
        List<LocalDate> nights = new ArrayList<>();
        for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
            nights.add(d);
        }
        return nights;
    }

    private static double metres(double lat, double lon, JsonObject hotel) {
        double lat2 = hotel.get("Latitude").getAsDouble(), lon2 = hotel.get("Longitude").getAsDouble();
        double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat) / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon) / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    private static String image(JsonObject hotel) {
        JsonArray images = hotel.getAsJsonArray("Images");
        return images.size() == 0 ? "" : text(images.get(0).getAsJsonObject(), "Url");
    }

    /**
     * Whether the request carries a complete card. Its number comes AES-encrypted with the app's
     * key (HotelOrderViewModel, utils.AESUtils); one that fails the Luhn check is refused.
     */
    private static boolean card(JsonObject request) {
        JsonElement card = request.get("CreditCard");
        if (card == null || !card.isJsonObject() || text(card.getAsJsonObject(), "cardNumber").isEmpty()
                || text(card.getAsJsonObject(), "periodDate").isEmpty() || text(card.getAsJsonObject(), "masterName").isEmpty()) {
            return false;
        }
        String number;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(CARD_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            number = new String(cipher.doFinal(Base64.getDecoder().decode(text(card.getAsJsonObject(), "cardNumber"))), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            number = "";
        }
        if (!number.matches("\\d{13,19}") || !luhn(number)) {
            throw new StubServer.ApiError(400, "信用卡号无效");
        }
        return true;
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        return sum % 10 == 0;
    }

    private static JsonObject wrap(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.add("Data", data);
        return reply;
    }

    /** One page of the list; its page and item counts go into the reply under the given names. */
    static <T> List<T> page(List<T> all, int index, int size, JsonObject reply, String pages, String count) {
        size = size > 0 ? size : 10;
        int from = Math.min(all.size(), (Math.max(index, 1) - 1) * size);
        reply.addProperty(pages, (all.size() + size - 1) / size);
        reply.addProperty(count, all.size());
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** The user's order of the kind that the request's OrderID names; any other is refused. */
    static JsonObject order(StubServer.Call call, String kind) {
        JsonElement uid = call.user().get("UID");
        for (JsonObject o : call.store.all()) {
            if (kind.equals(text(o, "Kind")) && uid.equals(o.get("UID")) && text(o, "OrderID").equals(call.str("OrderID"))) {
                return o;
            }
        }
        throw new StubServer.ApiError(404, "订单不存在");
    }

    /** A "yyyy-MM-dd" date (anything after it ignored), or null. */
    static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate date(String text) {
        LocalDate date = day(text);
        if (date == null) {
            throw new StubServer.ApiError(400, "日期格式错误");
        }
        return date;
    }

    /** A time as the app's order details read it: "/Date(milliseconds)/". */
    static String wcf(LocalDateTime time) {
        return "/Date(" + time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() + ")/";
    }

    static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject object, String name) {
        String s = text(object, name);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    static boolean bool(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private static double dbl(StubServer.Call call, String name) {
        String s = call.str(name);
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }
}
