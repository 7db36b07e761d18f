package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The booking parts that flights, hotels and trains share, over data/company.json: travel policies,
 * staff and saved passengers, contacts, insurance, delivery addresses, cost centres and their
 * approvers, the company's remark titles and service line, and payment: the pay ways open to the
 * user, SMS codes, the corporate pay password, and paying an order of Store.orders from the
 * company's credit or deposit (which sets the order's "paid" and "payMode", and a hotel or train order's Status: a paid train order is ticketed at once).
 */
final class Booking {

    private static final Random RANDOM = new Random();
    /** The corporate pay flag of the user per order kind. */
    private static final String[][] CORP_PAY = {{"flight", "FCanUseCorpPay"}, {"hotel", "HCanUseCorpPay"},
            {"train", "TCanUseCorpPay"}, {"taxi", "ZcUseCorpPay"}};

    private Booking() {
    }

    static JsonObject corp(Store store) {
        return store.file("company.json").getAsJsonObject("corp");
    }

    /** The logged-in user; a request naming another company is refused. */
    static JsonObject member(StubServer.Call call, String corpKey) {
        JsonObject user = call.user();
        int corpId = call.num(corpKey, 0);
        if (corpId != 0 && corpId != user.get("CorpID").getAsInt()) {
            throw new StubServer.ApiError(403, "无权查看其他公司的信息");
        }
        return user;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int integer(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? 0 : (int) Double.parseDouble(s);
    }

    static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String name(JsonObject staff) {
        return str(staff, "LastName") + str(staff, "FirstName");
    }

    static JsonObject staffOf(Store store, String uid) {
        return Store.find(store.list("company.json", "staff"), "UID", String.valueOf(uid));
    }

    static JsonObject policy(Store store, String id) {
        return Store.find(store.list("company.json", "policies"), "PolicyID", id);
    }

    /** An employee as PersonModel reads it. */
    static JsonObject person(Store store, JsonObject staff) {
        JsonObject p = new JsonObject();
        p.addProperty("PassengerID", 0);
        p.add("UID", staff.get("UID"));
        p.add("CorpUID", staff.get("UID"));
        p.addProperty("IsEmployee", true);
        p.addProperty("UserName", name(staff));
        for (String key : new String[]{"FirstName", "LastName", "Gender", "Birthday", "Country", "Mobile", "CardList", "DeptName",
                "DefaultCostCenter", "PolicyID", "PolicyName", "ApprovalType", "OrderRange"}) {
            p.add(key, staff.get(key));
        }
        p.add("Email", staff.get("UserEmail"));
        p.addProperty("IsSend", "1");
        p.add("IsNeedFltRC", staff.get("IsFltNeedRC"));
        JsonObject policy = policy(store, str(staff, "PolicyID"));
        if (policy != null) {
            p.add("InsuranceRc", policy.get("InsuranceRc"));
            p.add("HotelRC", policy.get("HotelRC"));
            p.add("FltPreBookDays", policy.get("FltPreBookDays"));
            p.add("FltDiscountRC", policy.get("DiscountRc"));
        }
        return p;
    }

    private static boolean matches(String key, String... texts) {
        if (key == null || key.trim().isEmpty()) {
            return true;
        }
        for (String text : texts) {
            if (text.toLowerCase().contains(key.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /** One page (PageNumber from 1, PageSize) of the rows under key, with the page count. */
    private static JsonObject page(StubServer.Call call, JsonArray all, String key) {
        int size = Math.max(1, call.num("PageSize", 20)), number = Math.max(1, call.num("PageNumber", 1));
        JsonArray rows = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) {
            rows.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(key, rows);
        reply.addProperty("totalPages", (all.size() + size - 1) / size);
        reply.addProperty("totalRecordCount", all.size());
        return reply;
    }

    /** The rows of a company.json list that belong to the user (their "OwnerUID", else "UID"). */
    static JsonArray own(StubServer.Call call, String list) {
        String uid = call.user().get("UID").getAsString();
        JsonArray rows = new JsonArray();
        for (JsonElement e : call.store.list("company.json", list)) {
            JsonObject row = e.getAsJsonObject();
            if (uid.equals(str(row, row.has("OwnerUID") ? "OwnerUID" : "UID"))) {
                rows.add(Store.copy(e.getAsJsonObject()));
            }
        }
        return rows;
    }

    static JsonObject costCenter(Store store, int id) {
        JsonObject cc = Store.find(store.list("company.json", "costCenters"), "CostCenterListId", String.valueOf(id));
        if (cc == null) {
            throw new StubServer.ApiError(404, "成本中心不存在");
        }
        return cc;
    }

    static JsonArray approverNames(Store store, JsonObject cc) {
        JsonArray names = new JsonArray();
        for (JsonElement uid : array(cc, "Approvers")) {
            JsonObject approver = staffOf(store, uid.getAsString());
            if (approver != null) {
                names.add(name(approver));
            }
        }
        return names;
    }

    /** A cost centre as GetCostCenterModel reads it. */
    private static JsonObject costModel(Store store, JsonObject cc) {
        JsonObject m = new JsonObject();
        for (String key : new String[]{"CostCenterListId", "CostCenterListName", "CostCenterListType", "CostCenterGradeId"}) {
            m.add(key, cc.get(key));
        }
        int parent = cc.get("CostCenterGradeId").getAsInt();
        m.addProperty("CostCenterGradeName", parent == 0 ? "" : str(costCenter(store, parent), "CostCenterListName"));
        JsonArray approvers = new JsonArray();
        for (JsonElement name : approverNames(store, cc)) {
            JsonObject a = new JsonObject();
            a.add("ApproverName", name);
            approvers.add(a);
        }
        m.add("CostCenterListApprovalModels", approvers);
        return m;
    }

    /** The cost centres an employee may charge: his department and its groups, and every project. */
    private static JsonArray costCentersOf(Store store, JsonObject staff) {
        JsonArray rows = new JsonArray();
        String dept = str(staff, "DeptName");
        for (JsonElement e : store.list("company.json", "costCenters")) {
            JsonObject cc = e.getAsJsonObject();
            int parent = cc.get("CostCenterGradeId").getAsInt();
            if (cc.get("CostCenterListType").getAsInt() == 1 || dept.equals(str(cc, "CostCenterListName"))
                    || parent != 0 && dept.equals(str(costCenter(store, parent), "CostCenterListName"))) {
                rows.add(costModel(store, cc));
            }
        }
        return rows;
    }

    /** Approval type 1: every business trip is approved; 2: only one out of policy; 0: none. */
    static boolean needsApproval(JsonObject staff, boolean outOfLine) {
        int type = staff.get("ApprovalType").getAsInt();
        return type == 1 || type == 2 && outOfLine;
    }

    static void register(StubServer server) {
        server.route("account_1_1/GetCorpPolicy/api/", call -> {
            call.user();
            JsonObject policy = policy(call.store, String.valueOf(call.num("PolicyID", 0)));
            if (policy == null) {
                throw new StubServer.ApiError(404, "未找到该差旅标准");
            }
            return Store.copy(policy);
        });
        server.route("account_1_2/GetCorpStaff/api/", call -> {
            JsonObject user = member(call, "CorpID");
            JsonArray found = new JsonArray();
            for (JsonElement e : call.store.list("company.json", "staff")) {
                JsonObject s = e.getAsJsonObject();
                if (s.get("CorpID").equals(user.get("CorpID")) && matches(call.str("keys"), name(s), str(s, "UserName"), str(s, "Mobile"))) {
                    found.add(person(call.store, s));
                }
            }
            return page(call, found, "customers");
        });
        server.route("account_1_3/SearchPassengersByPage/api/", call -> {
            member(call, "CorpID");
            JsonArray found = new JsonArray(), all = call.store.list("company.json", "passengers");
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject p = Store.copy(all.get(i).getAsJsonObject());
                if (matches(call.str("KeyWord"), str(p, "UserName"), str(p, "Mobile"))) {
                    p.addProperty("IsEmployee", false);
                    found.add(p);
                }
            }
            return page(call, found, "results");
        });
        server.route("account_1_1/GetContact/api/", call -> {
            member(call, "CorpID");
            JsonObject reply = new JsonObject();
            reply.add("results", own(call, "contacts"));
            return reply;
        });
        server.route("account_1_4/GetInsurance/api/", call -> {
            JsonObject user = call.user();
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.store.list("company.json", "insurance")) {
                if (e.getAsJsonObject().get("CorpId").equals(user.get("CorpID"))) {
                    rows.add(Store.copy(e.getAsJsonObject()));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("insurance", rows);
            return reply;
        });
        server.route("account_1_1/GetMemberDeliverList/api/", call -> {
            JsonObject reply = new JsonObject();
            reply.add("delivers", own(call, "delivers"));
            return reply;
        });
        server.route("account_1_1/DeleteDeliver/api/", call -> {
            String uid = call.user().get("UID").getAsString();
            JsonArray delivers = call.store.list("company.json", "delivers");
            JsonObject address = Store.find(delivers, "AddID", String.valueOf(call.num("AddID", 0)));
            if (address == null || !uid.equals(str(address, "UID"))) {
                throw new StubServer.ApiError(404, "该地址不存在");
            }
            delivers.remove(address);
            return new JsonObject();
        });
        server.route("user_1_5/GetCostCenterList/api/", call -> {
            member(call, "CorpId");
            JsonObject maps = new JsonObject();
            for (JsonElement uid : array(call.json, "Uids")) {
                JsonObject staff = staffOf(call.store, uid.getAsString());
                if (staff == null) {
                    throw new StubServer.ApiError(404, "员工不存在：" + uid.getAsString());
                }
                maps.add(uid.getAsString(), costCentersOf(call.store, staff));
            }
            JsonObject reply = new JsonObject();
            reply.add("Maps", maps);
            return reply;
        });
        server.route("user_1_5/GetPublicCorpCostCenterInfosByCondit/api/", call -> {
            member(call, "CorpId");
            JsonArray rows = new JsonArray();
            for (JsonElement e : call.store.list("company.json", "costCenters")) {
                if (e.getAsJsonObject().get("CostCenterListType").getAsInt() == call.num("CostCenterType", 0)) {
                    rows.add(costModel(call.store, e.getAsJsonObject()));
                }
            }
            JsonObject result = new JsonObject(), reply = new JsonObject();
            result.add("CostCenterModels", rows);
            reply.add("ModelCenterResult", result);
            return reply;
        });
        server.route("user_1_5/CheckApproval/api/", Booking::checkApproval);
        server.route("account_1_4/GetCorpNoteToolTip/api/", call -> {
            member(call, "CorpID");
            JsonObject reply = new JsonObject();
            reply.add("NoteToolTips", corp(call.store).get("NoteToolTips"));
            return reply;
        });
        server.route("account_1_4/GetSourceMode/api/", call -> {
            call.user();
            JsonObject corp = corp(call.store), mode = new JsonObject(), reply = new JsonObject();
            mode.add("SourceTel", corp.get("TMCMobile"));
            reply.add("SourceDTOMode", mode);
            reply.add("AppCodeUrl", corp.get("AppCodeUrl"));
            return reply;
        });
        server.route("account_1_0/GetCorpInfo/api/", call -> {
            member(call, "CorpID");
            JsonObject reply = new JsonObject();
            reply.addProperty("HtlDisplayPay", corp(call.store).get("HotelPrepay").getAsInt() != 1);
            return reply;
        });
        server.route("account_1_1/GetCorpPayInfo/api/", call -> {
            JsonObject user = call.user(), reply = new JsonObject();
            reply.addProperty("HasMobile", !str(user, "PayMobile").isEmpty());
            reply.addProperty("ReceiveMobile", str(user, "PayMobile"));
            reply.addProperty("HasPayPwd", !str(user, "PayPassword").isEmpty());
            return reply;
        });
        server.route("pay/MobilePay/GetPaymentMethod", Booking::payWays);
        server.route("pay/MobilePay/GetSmsCode", Booking::smsCode);
        server.route("pay/MobilePay/CheckPayPwd", call -> {
            JsonObject user = call.user(), corp = corp(call.store);
            String password = str(user, "PayPassword");
            if (password.isEmpty()) {
                throw new StubServer.ApiError(1, "尚未设置支付密码");
            }
            String error = null;
            if (corp.get("PayPasswordVerification").getAsBoolean() && !password.equals(call.str("Password"))) {
                error = "支付密码错误";
            } else if (call.num("IsCheckSmsCode", 0) == 1 && !codeOk(call, user, str(user, "PayMobile"))) {
                error = "短信验证码错误";
            }
            if (error == null) {
                call.store.codes.put("PAYCHECK:" + user.get("UID").getAsString(), "1");
            }
            return flag(error);
        });
        server.route("pay/MobilePay/ChangePaymentPwd", call -> {
            JsonObject user = call.user();
            boolean bind = call.num("OperationType", 0) == 2;
            String mobile = bind ? call.str("MobilePhone") : str(user, "PayMobile"), password = call.str("NewPassword");
            String error = null;
            if (password == null || password.length() < 6) {
                error = "支付密码至少6位";
            } else if (!codeOk(call, user, mobile)) {
                error = "短信验证码错误";
            } else {
                if (bind) {
                    user.addProperty("PayMobile", mobile);
                }
                user.addProperty("PayPassword", password);
            }
            if (error != null) {
                throw new StubServer.ApiError(1, error);
            }
            return flag(null);
        });
        server.route("pay/MobilePay/MobileDirectPay", Booking::pay);
    }

    /** The reply of the pay calls: IsSuccess "T", or "F" with the reason in errorMsg (a refused password change is an error instead). */
    private static JsonObject flag(String error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("IsSuccess", error == null ? "T" : "F");
        if (error != null) {
            reply.addProperty("errorMsg", error);
        }
        return reply;
    }

    /** Whether SmsCode is the code last sent to the mobile for the user; a right code is used up. */
    private static boolean codeOk(StubServer.Call call, JsonObject user, String mobile) {
        String key = "PAY:" + user.get("UID").getAsString();
        boolean ok = (call.str("SmsCode") + ":" + mobile).equals(call.store.codes.get(key));
        if (ok) {
            call.store.codes.remove(key);
        }
        return ok;
    }

    private static JsonObject checkApproval(StubServer.Call call) {
        JsonObject creator = member(call, "CorpId");
        JsonArray approvers = approverNames(call.store, costCenter(call.store, call.num("CostCenterId", 0)));
        JsonArray models = new JsonArray();
        boolean any = false;
        for (JsonElement e : array(call.json, "ApprovalCustomers")) {
            JsonObject customer = e.getAsJsonObject(), model = new JsonObject();
            JsonObject staff = staffOf(call.store, str(customer, "customerUID"));
            JsonObject cc = costCenter(call.store, integer(customer, "costCenterId"));
            boolean outOfLine = customer.has("isOutOfLine") && customer.get("isOutOfLine").getAsBoolean();
            JsonObject ruled = staff != null ? staff : creator;
            boolean need = approvers.size() > 0 && needsApproval(ruled, outOfLine);
            any |= need;
            model.add("CustomerName", customer.get("customerName"));
            model.addProperty("ApprovalType", str(ruled, "ApprovalType"));
            model.add("CostCenter", cc.get("CostCenterListName"));
            model.add("CostCenterId", cc.get("CostCenterListId"));
            JsonArray leaders = approverNames(call.store, cc);
            model.addProperty("CostCenterLeader", leaders.size() > 0 ? leaders.get(0).getAsString() : "");
            model.add("CostCenterType", cc.get("CostCenterListType"));
            model.addProperty("CustomerUID", str(customer, "customerUID"));
            model.addProperty("DepartmentName", str(staff, "DeptName"));
            model.addProperty("IsApproval", need);
            model.addProperty("IsOutOfLine", outOfLine);
            models.add(model);
        }
        StringBuilder names = new StringBuilder();
        for (JsonElement name : approvers) {
            names.append(names.length() > 0 ? "、" : "").append(name.getAsString());
        }
        JsonObject result = new JsonObject(), reply = new JsonObject();
        result.addProperty("Success", any);
        result.addProperty("Message", any ? names.toString() : "");
        result.add("CheckApprovalCostCenterModels", models);
        reply.add("CheckApprovalResult", result);
        return reply;
    }

    /** Whether the user may pay orders of the kind ("" any) from the company's accounts. */
    private static boolean corpPay(JsonObject user, String kind) {
        if (user.get("CanUserCorpPay").getAsInt() <= 0) {
            return false;
        }
        for (String[] flag : CORP_PAY) {
            if (flag[0].equals(kind) && user.get(flag[1]).getAsInt() <= 0) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject payWays(StubServer.Call call) {
        JsonObject user = call.user(), corp = corp(call.store);
        int source = call.num("TradeSource", 0);
        if (source < 0 || source > CORP_PAY.length) {
            throw new StubServer.ApiError(1, "未知的业务类型");
        }
        boolean canCorp = "PUB".equals(call.str("ExpensesType")) && corpPay(user, source == 0 ? "" : CORP_PAY[source - 1][0]);
        boolean password = corp.get("PayPasswordVerification").getAsBoolean(), sms = corp.get("PaySMSVerification").getAsBoolean();
        JsonObject reply = flag(null);
        reply.addProperty("ResultCode", "0");
        reply.addProperty("ResultMessage", "");
        reply.addProperty("errorMsg", "操作成功");
        reply.addProperty("IsSupportCreditConsume", canCorp && corp.get("CreditConsume").getAsBoolean());
        reply.addProperty("IsSupportPreDeposit", canCorp && corp.get("PreDeposit").getAsBoolean());
        reply.addProperty("IsSupportCreditConsumeWithhold", false);
        reply.addProperty("IsSupportPreDepositWithhold", false);
        reply.addProperty("IsSupportThirdParty", true);
        reply.addProperty("CreditConsumePasswordVerification", password);
        reply.addProperty("CreditConsumeSMSVerification", sms);
        reply.addProperty("PreDepositPasswordVerification", password);
        reply.addProperty("PreDepositSMSVerification", sms);
        return reply;
    }

    /** Code type 2 (pay) and 3 go to the bound pay mobile, 4 (and 3 with none bound) to the new MobilePhone. */
    private static JsonObject smsCode(StubServer.Call call) {
        JsonObject user = call.user();
        int type = call.num("CodeType", 0);
        String mobile = type == 4 || type == 3 && str(user, "PayMobile").isEmpty() ? String.valueOf(call.str("MobilePhone")) : str(user, "PayMobile");
        if (mobile.isEmpty()) {
            throw new StubServer.ApiError(1, "尚未绑定支付手机号");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiError(1, "请输入正确的手机号码");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        call.store.codes.put("PAY:" + user.get("UID").getAsString(), code + ":" + mobile);
        // The six-digit code is only printed to the server console and kept with its mobile in
        // store.codes; nothing is texted to the phone, as a pay service's SMS code would be.
        System.out.println("[server] pay code for " + mobile + ": " + code);
        JsonObject reply = flag(null);
        reply.addProperty("ResultCode", "0");
        reply.addProperty("ResultMessage", "");
        return reply;
    }

    private static JsonObject pay(StubServer.Call call) {
        JsonObject user = call.user();
        String uid = user.get("UID").getAsString(), mode = String.valueOf(call.str("PayMode"));
        JsonObject entry = null;
        for (JsonObject o : call.store.orders) {
            if ((str(o, "id") + str(o, "OrderID")).equals(call.str("OrderNo")) && uid.equals(str(o, "UID"))) {
                entry = o;
            }
        }
        if (entry == null) {
            throw new StubServer.ApiError(404, "订单不存在");
        }
        String kind = str(entry, "kind") + str(entry, "Kind");
        double due = entry.has("amount") ? entry.get("amount").getAsDouble() : Double.parseDouble(str(entry, "Amount"));
        if (entry.has("paid") && entry.get("paid").getAsBoolean()) {
            throw new StubServer.ApiError(1, "该订单已支付");
        }
        if ("flight".equals(kind) && entry.get("status").getAsInt() == Flight.CANCELLED) {
            throw new StubServer.ApiError(1, "订单已取消，无法支付");
        }
        JsonObject reply = flag(null), corp = corp(call.store);
        String amount = String.format("%.2f", due), id = call.str("OrderNo");
        if ("Alipay".equals(mode)) {
            String[] names = {"flight", "机票", "hotel", "酒店", "train", "火车票", "taxi", "专车"};
            String subject = "";
            for (int i = 0; i < names.length; i += 2) {
                subject = names[i].equals(kind) ? names[i + 1] : subject;
            }
            // Only the order fields are filled in. The string has none of the partner, seller_id,
            // sign and sign_type fields that Alipay's mobile.securitypay.pay order string carries,
            // and notify_url is a bare path, so it copies the string's shape and not a payable
            // order.
            reply.addProperty("AliPayUrl", "service=\"mobile.securitypay.pay\"&out_trade_no=\"" + id + "\"&subject=\"" + subject
                    + "订单\"&total_fee=\"" + amount + "\"&body=\"订单号：" + id + "\"&notify_url=\"/pay/MobilePay/Notify\"");
            return reply;
        }
        String balance = "CreditConsume".equals(mode) ? "CreditBalance" : "PreDeposit".equals(mode) ? "PreDepositBalance" : null;
        if (balance == null) {
            throw new StubServer.ApiError(1, "不支持的支付方式");
        }
        if (!corp.get(mode).getAsBoolean() || !corpPay(user, kind) || "OWN".equals(str(entry.getAsJsonObject("order"), "ExpensesType"))) {
            throw new StubServer.ApiError(1, "该订单不能使用公司账户支付");
        }
        if ((corp.get("PayPasswordVerification").getAsBoolean() || corp.get("PaySMSVerification").getAsBoolean())
                && call.store.codes.remove("PAYCHECK:" + uid) == null) {
            throw new StubServer.ApiError(1, "请先验证支付密码");
        }
        double left = corp.get(balance).getAsDouble() - due;
        if (left < 0) {
            throw new StubServer.ApiError(1, "CreditBalance".equals(balance) ? "公司授信额度不足" : "公司预存款余额不足");
        }
        corp.addProperty(balance, left);
        entry.addProperty("paid", true);
        entry.addProperty("payMode", mode);
        if ("flight".equals(kind)) {
            Flight.paid(entry);
        } else if (entry.has("Kind")) {
            entry.addProperty("Status", "hotel".equals(kind) ? 1 : 4);
            entry.addProperty("StatusStr", "hotel".equals(kind) ? "处理中" : "已出票");
            entry.addProperty("CanPay", false);
            if ("train".equals(kind)) {
                for (JsonElement p : entry.getAsJsonArray("Passengers")) {
                    p.getAsJsonObject().addProperty("Status", 4);
                }
            }
        }
        return reply;
    }
}
