package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import static com.quarovio.server.Booking.array;
import static com.quarovio.server.Booking.str;

/**
 * Approvals over the stored orders that wait for one: flight orders with approvers (status 0),
 * hotel and train orders booked with IsApproval / IsIntercepted (Status 12). An approval's id is
 * its order's id; its approvers are the flight order's, else those of the booker's default cost
 * centre; it must be handled within a day of the booking. Its state is kept on the order as
 * "approval": status (0 待审批, 1 通过, 2 驳回) and log. Approving lets the order go on (to
 * payment), rejecting cancels it.
 */
final class Approvals {

    private static final long DAY = 24 * 3600 * 1000L;
    private static final String[] REASONS = {"行程不合理", "超出差旅标准", "无出差必要", "费用过高", "其他"};

    private Approvals() {
    }

    static void register(StubServer server) {
        server.route("User_1_5/GetApprovalList/api/", call -> list(call, false));
        server.route("User_1_5/GetOperatedApprovalList/api/", call -> list(call, true));
        server.route("User_1_5/GetApprovalInfo/api/", call -> {
            JsonObject o = approval(call, call.num("approvalId", 0)), reply = new JsonObject();
            reply.add("approvalInfo", dto(call.store, o));
            return reply;
        });
        server.route("User_1_5/ApprovedApproval/api/", call -> operate(call, pending(call, "approvalId"), 1, str(call.json, "remark")));
        server.route("User_1_5/TurnDownApproval/api/", call -> operate(call, pending(call, "approvalId"), 2, str(call.json, "remark")));
        StubServer.Endpoint todo = call -> {
            String reason = str(call.json, "RejectReason"), remark = str(call.json, "RejectRemark");
            return operate(call, pending(call, "ApprovalID"), call.num("OperationType", 0) == 1 ? 1 : 2,
                    remark.isEmpty() || reason.isEmpty() ? reason : reason + "," + remark);
        };
        server.route("flight_1_5/ApprovalOperate/api/", todo);
        server.route("hotel_1_3/UpdateApprovalStatus/api/", todo);
        server.route("hotel_1_3/SearchApprovalOrder/api/", call -> {
            JsonObject user = call.user(), reply = new JsonObject();
            JsonArray data = new JsonArray();
            for (JsonObject o : call.store.orders) {
                if ("hotel".equals(kind(o)) && needs(o) && state(o).get("status").getAsInt() == 0
                        && approvers(call.store, o).contains(user.get("UID"))) {
                    JsonObject a = new JsonObject();
                    a.addProperty("ID", Integer.parseInt(id(o)));
                    for (String k : new String[]{"HotelName", "RoomTypeName", "Amount"}) {
                        a.add(k, o.get(k));
                    }
                    for (String k : new String[]{"ComeDate", "LeaveDate"}) {
                        a.addProperty(k, Hotel.wcf(Hotel.date(str(o, k)).atStartOfDay()));
                    }
                    a.add("CreatTime", o.get("OrderDate"));
                    a.add("Quantity", o.get("RoomNumber"));
                    a.add("Status", o.get("Status"));
                    a.addProperty("ApprovalUserName", Booking.name(user));
                    data.add(a);
                }
            }
            reply.add("Data", data);
            return reply;
        });
        server.route("flight_1_1/ApprovalSearch/api/", call -> {
            JsonObject user = call.user(), reply = new JsonObject();
            JsonArray list = new JsonArray();
            for (JsonObject o : call.store.orders) {
                if ("flight".equals(kind(o)) && needs(o) && state(o).get("status").getAsInt() == 0
                        && approvers(call.store, o).contains(user.get("UID"))) {
                    JsonObject a = dto(call.store, o);
                    a.add("approvalOrderList", legs(o.getAsJsonObject("order")));
                    list.add(a);
                }
            }
            reply.add("ApprovalList", list);
            return reply;
        });
        server.route("User_1_5/ForwardingApproval/api/", call -> {
            JsonObject o = pending(call, "approvalId"), cc = Booking.costCenter(call.store, call.num("costCenterId", 0));
            if (array(cc, "Approvers").size() == 0) {
                throw new StubServer.ApiError(1, "该成本中心没有审批人");
            }
            o.add("approvers", array(cc, "Approvers"));
            log(o, Booking.name(call.user()), 3, str(call.json, "remark"));
            JsonObject reply = new JsonObject();
            reply.addProperty("resultStr", "已转审");
            return reply;
        });
        server.route("User_1_5/GetApprvoalIDByOrderID/api/", call -> {
            call.user();
            for (JsonObject o : call.store.orders) {
                if (id(o).equals(call.str("orderId")) && needs(o)) {
                    JsonObject reply = new JsonObject();
                    reply.addProperty("orderResult", id(o));
                    return reply;
                }
            }
            throw new StubServer.ApiError(404, "该订单没有审批");
        });
        server.route("flight_1_5/GetRejectReason/api/", call -> {
            call.user();
            JsonArray reasons = new JsonArray();
            for (String r : REASONS) {
                reasons.add(r);
            }
            JsonObject reply = new JsonObject();
            reply.add("ReasonList", reasons);
            return reply;
        });
    }

    private static String id(JsonObject o) {
        return o.has("kind") ? str(o, "id") : str(o, "OrderID");
    }

    private static String kind(JsonObject o) {
        return o.has("kind") ? str(o, "kind") : str(o, "Kind");
    }

    private static boolean needs(JsonObject o) {
        return o.has("approval") || o.has("approvers") || o.has("IsApproalOrder") && o.get("IsApproalOrder").getAsBoolean();
    }

    private static JsonObject state(JsonObject o) {
        if (!o.has("approval")) {
            JsonObject a = new JsonObject();
            a.addProperty("status", 0);
            a.add("log", new JsonArray());
            o.add("approval", a);
        }
        return o.getAsJsonObject("approval");
    }

    private static JsonArray approvers(Store store, JsonObject o) {
        if (!o.has("approvers")) {
            JsonObject booker = Booking.staffOf(store, str(o, "UID"));
            o.add("approvers", array(Booking.costCenter(store, booker.get("DefaultCostCenter").getAsInt()), "Approvers"));
        }
        return o.getAsJsonArray("approvers");
    }

    /** The user's orders of the kind, and those whose approval the user may act on: what the user may read. */
    static List<JsonObject> readable(StubServer.Call call, String kind) {
        List<JsonObject> all = Home.mine(call, kind);
        for (JsonObject o : call.store.orders) {
            if (kind.equals(kind(o)) && !all.contains(o) && needs(o) && approvers(call.store, o).contains(call.user().get("UID"))) {
                all.add(o);
            }
        }
        return all;
    }

    /** The readable order of OrderID. */
    static JsonObject order(StubServer.Call call, String kind) {
        for (JsonObject o : readable(call, kind)) {
            if (id(o).equals(call.str("OrderID"))) {
                return o;
            }
        }
        throw new StubServer.ApiError(404, "订单不存在");
    }

    private static long created(JsonObject o) {
        if (o.has("created")) {
            return o.get("created").getAsLong();
        }
        if (o.has("OrderDate")) {
            return LocalDateTime.parse(str(o, "OrderDate").replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        String t = str(o, "CreateTime");
        return Long.parseLong(t.substring(t.indexOf('(') + 1, t.indexOf(')')));
    }

    /** The approvals the user booked (mine) or is an approver of, newest first, one page. */
    private static JsonObject list(StubServer.Call call, boolean approver) {
        JsonObject user = call.user();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : call.store.orders) {
            if (needs(o) && (approver ? approvers(call.store, o).contains(user.get("UID")) || state(o).get("log").toString()
                    .contains("\"uid\":\"" + str(user, "UID") + "\"") : user.get("UID").equals(o.get("UID")))) {
                hits.add(0, o);
            }
        }
        int size = Math.max(1, call.num("pageSize", 10)), from = (Math.max(1, call.num("pageIndex", 1)) - 1) * size;
        JsonObject reply = new JsonObject(), list = new JsonObject();
        if (from < hits.size()) {
            JsonObject tag = new JsonObject();
            JsonArray approvals = new JsonArray();
            for (JsonObject o : hits.subList(from, Math.min(hits.size(), from + size))) {
                approvals.add(dto(call.store, o));
            }
            tag.add("approvals", approvals);
            list.add("tag", tag);
        }
        reply.add("list", list);
        return reply;
    }

    /** The approval of the id, if the user booked it or may approve it. */
    private static JsonObject approval(StubServer.Call call, int id) {
        JsonObject user = call.user();
        for (JsonObject o : call.store.orders) {
            if (id(o).equals(String.valueOf(id)) && needs(o)
                    && (user.get("UID").equals(o.get("UID")) || approvers(call.store, o).contains(user.get("UID")))) {
                return o;
            }
        }
        throw new StubServer.ApiError(404, "审批单不存在");
    }

    /** The approval of the request, still open and in time, of which the user is an approver. */
    private static JsonObject pending(StubServer.Call call, String key) {
        JsonObject o = approval(call, call.num(key, 0));
        if (!approvers(call.store, o).contains(call.user().get("UID"))) {
            throw new StubServer.ApiError(403, "您不是该审批单的审批人");
        }
        if (state(o).get("status").getAsInt() != 0) {
            throw new StubServer.ApiError(409, "该审批单已处理");
        }
        if (System.currentTimeMillis() > created(o) + DAY) {
            throw new StubServer.ApiError(409, "该审批单已超时");
        }
        return o;
    }

    private static void log(JsonObject o, String name, int type, String remark) {
        JsonObject step = new JsonObject();
        step.addProperty("name", name);
        step.addProperty("operationType", type);
        step.addProperty("remark", remark == null ? "" : remark);
        state(o).getAsJsonArray("log").add(step);
    }

    /** Approves (1) or rejects (2) the approval and moves its order on. */
    private static JsonObject operate(StubServer.Call call, JsonObject o, int status, String remark) {
        JsonObject user = call.user();
        remark = remark.trim();
        if (status == 2 && remark.isEmpty()) {
            throw new StubServer.ApiError(1, "请选择驳回原因");
        }
        log(o, Booking.name(user), status, remark);
        state(o).getAsJsonArray("log").get(state(o).getAsJsonArray("log").size() - 1).getAsJsonObject().add("uid", user.get("UID"));
        state(o).addProperty("status", status);
        String text = status == 1 ? "审批通过" : "已驳回";
        switch (kind(o)) {
            case "flight":
                JsonObject order = o.getAsJsonObject("order");
                order.addProperty("ApprovalStatus", status);
                order.addProperty("ApprovalTime", "/Date(" + System.currentTimeMillis() + ")/");
                if (status == 2) {
                    order.addProperty("RejectReason", remark);
                }
                Flight.status(o, status == 1 ? Flight.TO_PAY : Flight.CANCELLED);
                break;
            case "hotel":
                o.addProperty("Status", status == 1 ? (prepaid(call.store, o) ? 6 : 1) : 2);
                o.addProperty("StatusStr", status == 2 ? "已取消" : Hotel.num(o, "Status") == 6 ? "待支付" : "处理中");
                o.addProperty("CanPay", Hotel.num(o, "Status") == 6);
                o.addProperty("ApprovalStatus", status);
                o.addProperty("ApprovalStatusStr", text);
                break;
            default:
                o.addProperty("Status", status == 1 ? 1 : 6);
                o.addProperty("StatusStr", status == 1 ? "待支付" : "已取消");
                o.addProperty("ApprovalStatus", status);
                o.addProperty("ApprovalStatusStr", text);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("resultStr", text);
        return reply;
    }

    /** Whether the hotel order's price policy is paid ahead (GuaranteeType 2). */
    private static boolean prepaid(Store store, JsonObject o) {
        for (JsonElement h : store.list("hotels.json", "hotels")) {
            for (JsonElement r : h.getAsJsonObject().getAsJsonArray("Rooms")) {
                JsonObject p = Store.find(r.getAsJsonObject().getAsJsonArray("Policies"), "PolicyID", str(o, "PolicyID"));
                if (p != null) {
                    return Hotel.num(p, "GuaranteeType") == 2;
                }
            }
        }
        return false;
    }

    /**
     * The flight order's legs as ApprovalOrderItemModel reads them, one per leg: the flight (date
     * "MM-dd", times "HH:mm", the leg's fare, tax and service fee for all passengers, the reason
     * codes of the policies it breaks) and the passengers.
     */
    private static JsonArray legs(JsonObject order) {
        JsonArray legs = new JsonArray(), customers = new JsonArray();
        JsonArray passengers = order.getAsJsonArray("Passengers"), flights = order.getAsJsonArray("Flights");
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject(), c = new JsonObject();
            c.add("customerName", p.get("PassengerName"));
            c.addProperty("costCenterId", Hotel.num(p, "CostCenterID"));
            customers.add(c);
        }
        for (JsonElement e : flights) {
            JsonObject r = e.getAsJsonObject(), f = new JsonObject(), leg = new JsonObject();
            String takeOff = str(r, "TakeOffTime"), arrive = str(r, "ArriveTime");
            f.addProperty("DepatureDate", takeOff.substring(5, 10));
            f.addProperty("DepatureTime", takeOff.substring(11, 16));
            f.addProperty("ArriveTime", arrive.substring(11, 16));
            f.addProperty("DepatureAirportShortName", str(r, "DPortName").replace("国际机场", "").replace("机场", "") + str(r, "DepartAirportBuilding"));
            f.addProperty("ArriveAirportShortName", str(r, "APortName").replace("国际机场", "").replace("机场", "") + str(r, "ArriveAirportBuilding"));
            f.add("SpaceType", r.get("ClassName"));
            f.add("Discount", r.get("PrivceRate"));
            f.addProperty("Amount", String.valueOf((r.get("Price").getAsDouble() + r.get("Tax").getAsDouble()) * passengers.size()
                    + order.get("ServerFee").getAsDouble() / flights.size()));
            String[][] policies = {{"AdvanceReservationPolicy", "RCofDaysCode"}, {"LowestPricePolicy", "RCofPriceCode"}, {"DiscountPolicy", "RCofRateCode"}};
            for (String[] policy : policies) {
                if (!str(r, policy[1]).isEmpty()) {
                    f.addProperty(policy[0], str(r, policy[1]));
                }
            }
            JsonArray flight = new JsonArray();
            flight.add(f);
            leg.add("flightList", flight);
            leg.add("customerList", customers);
            legs.add(leg);
        }
        return legs;
    }

    /** An approval as ApprovalDTO reads it. */
    private static JsonObject dto(Store store, JsonObject o) {
        JsonObject booker = Booking.staffOf(store, str(o, "UID")), a = state(o), d = new JsonObject();
        String kind = kind(o);
        long created = created(o);
        d.addProperty("approvalID", Integer.parseInt(id(o)));
        d.addProperty("approvalName", Booking.name(booker));
        d.addProperty("approvalType", kind.equals("flight") ? "国内机票" : kind.equals("hotel") ? "国内酒店" : "火车票");
        d.add("approvalStatus", a.get("status"));
        d.addProperty("approvalDate", "/Date(" + created + ")/");
        d.addProperty("effectiveTimeSpan", "/Date(" + (created + DAY) + ")/");
        d.addProperty("orderAmount", (o.has("amount") ? o.get("amount") : o.get("Amount")).getAsFloat());
        JsonArray orders = new JsonArray(), passengers = new JsonArray(), current = new JsonArray();
        orders.add(id(o));
        d.add("orderList", orders);
        List<String> names = new ArrayList<>();
        String head;
        boolean outOfLine = false;
        if (kind.equals("flight")) {
            JsonObject order = o.getAsJsonObject("order");
            StringBuilder h = new StringBuilder();
            for (JsonElement e : order.getAsJsonArray("Flights")) {
                JsonObject r = e.getAsJsonObject();
                h.append(h.length() > 0 ? "，" : "").append(str(r, "DCityName")).append("-").append(str(r, "ACityName"))
                        .append(" ").append(str(r, "Flight")).append(" ").append(str(r, "TakeOffTime"));
                outOfLine |= !str(r, "RCofDaysCode").isEmpty() || !str(r, "RCofPriceCode").isEmpty() || !str(r, "RCofRateCode").isEmpty();
            }
            head = h.toString();
            order.getAsJsonArray("Passengers").forEach(p -> names.add(str(p.getAsJsonObject(), "PassengerName")));
        } else if (kind.equals("hotel")) {
            head = str(o, "HotelName") + " " + str(o, "ComeDate") + "至" + str(o, "LeaveDate");
            array(o, "Guests").forEach(p -> names.add(str(p.getAsJsonObject(), "UserName")));
        } else {
            head = str(o, "Train_number") + " " + str(o, "TrainDate");
            array(o, "Passengers").forEach(p -> names.add(str(p.getAsJsonObject(), "PassengerName")));
        }
        d.addProperty("orderHead", head);
        d.addProperty("isOutOfLine", outOfLine);
        String cc = str(Store.find(store.list("company.json", "costCenters"), "CostCenterListId",
                o.has("costCenterId") ? str(o, "costCenterId") : str(booker, "DefaultCostCenter")), "CostCenterListName");
        for (String n : names) {
            JsonObject p = new JsonObject();
            p.addProperty("customerName", n);
            p.add("departmentName", booker.get("DeptName"));
            p.addProperty("costCenter", cc);
            passengers.add(p);
        }
        d.add("passengers", passengers);
        JsonArray log = new JsonArray();
        JsonObject applied = new JsonObject();
        applied.addProperty("name", Booking.name(booker));
        applied.addProperty("operationType", 5);
        applied.addProperty("remark", "提交申请");
        log.add(applied);
        log.addAll(a.getAsJsonArray("log"));
        d.add("approvalLogList", log);
        if (a.get("status").getAsInt() == 0) {
            for (JsonElement uid : approvers(store, o)) {
                JsonObject u = new JsonObject();
                u.add("ApprovalUID", uid);
                u.addProperty("approvalName", Booking.name(Booking.staffOf(store, uid.getAsString())));
                current.add(u);
            }
        }
        d.add("currentApprovalUser", current);
        return d;
    }
}
