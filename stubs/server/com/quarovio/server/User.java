/*
 * Registers stub handlers on the StubServer that validate the request and then edit the JSON lists
 * "passengers", "contacts", "delivers" and "announcements" in the store's company.json in place,
 * or the current user object, reporting failures by throwing StubServer.ApiError with a code and
 * message. Changing the mobile number takes two calls in order: GetCodeByLoginMobile stores a
 * random six-digit code in the store's codes map under "MOBILE:" plus the number and prints it to
 * standard output, and UpdateMobileByOldNumber accepts it once and then removes it. Contacts and
 * delivery addresses can only be changed or deleted by the user whose UID they carry, and
 * saveDeliver is exposed for another route to call.
 */
package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The user centre over data/company.json: the user's own profile and mobile number (changed with
 * a code the server sends to the new number), the company's frequent passengers and the user's
 * contacts (both saved by SavePassengerList: Type 1 is a contact), the user's delivery addresses
 * (ids of the app's bundled city database) and the company's announcements.
 */
final class User {

    private static final Random RANDOM = new Random();
    private static final String MOBILE = "1\\d{10}";

    private User() {
    }

    static void register(StubServer server) {
        server.route("account_1_3/UpdatePersonalInformation/api/", call -> {
            JsonObject user = call.user();
            if (call.str("uid") != null && !call.str("uid").equals(Booking.str(user, "UID"))) {
                throw new StubServer.ApiError(403, "无权修改其他用户的信息");
            }
            String email = Booking.str(call.json, "email").trim(), birthday = Booking.str(call.json, "birthday").trim();
            if (Booking.str(call.json, "lastName").trim().isEmpty() || Booking.str(call.json, "firstName").trim().isEmpty()) {
                throw new StubServer.ApiError(1, "请填写姓名");
            }
            if (!email.isEmpty() && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                throw new StubServer.ApiError(1, "邮箱格式不正确");
            }
            if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                throw new StubServer.ApiError(1, "生日格式不正确");
            }
            user.addProperty("UserEmail", email);
            user.addProperty("Birthday", birthday);
            String[][] keys = {{"firstName", "FirstName"}, {"middleName", "MiddleName"}, {"lastName", "LastName"}, {"gender", "Gender"}};
            for (String[] key : keys) {
                user.addProperty(key[1], Booking.str(call.json, key[0]).trim());
            }
            return new JsonObject();
        });
        server.route("account_1_2/GetCodeByLoginMobile/api/", call -> {
            JsonObject user = call.user();
            String mobile = String.valueOf(call.str("mobile"));
            if (!mobile.matches(MOBILE)) {
                throw new StubServer.ApiError(1, "请输入正确的手机号码");
            }
            JsonObject owner = Account.staff(call.store, mobile);
            if (owner != null) {
                throw new StubServer.ApiError(2, owner == user ? "新手机号与原手机号相同" : "该手机号已被其他用户使用");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            call.store.codes.put("MOBILE:" + mobile, code);
            System.out.println("[server] mobile change code for " + mobile + ": " + code);
            return new JsonObject();
        });
        server.route("account_1_2/UpdateMobileByOldNumber/api/", call -> {
            JsonObject user = call.user();
            String mobile = String.valueOf(call.str("newMobile")), code = call.store.codes.get("MOBILE:" + mobile);
            if (!Booking.str(user, "Mobile").equals(call.str("oldMobile"))) {
                throw new StubServer.ApiError(1, "原手机号不正确");
            }
            if (code == null || !code.equals(call.str("code"))) {
                throw new StubServer.ApiError(3, "验证码错误");
            }
            call.store.codes.remove("MOBILE:" + mobile);
            user.addProperty("Mobile", mobile);
            return new JsonObject();
        });
        server.route("account_1_1/SavePassengerList/api/", call -> {
            JsonObject user = call.user();
            JsonArray ids = new JsonArray();
            for (JsonElement e : Booking.array(call.json, "Passengers")) {
                ids.add(save(call, user, e.getAsJsonObject()));
            }
            JsonObject reply = new JsonObject();
            reply.add("PIds", ids);
            return reply;
        });
        server.route("account_1_1/DeleteMemberPassenger/api/", call -> {
            JsonObject user = call.user();
            String id = String.valueOf(call.num("PassengerID", 0));
            JsonArray contacts = call.store.list("company.json", "contacts"), passengers = call.store.list("company.json", "passengers");
            JsonObject contact = Store.find(contacts, "PassengerID", id), passenger = Store.find(passengers, "PassengerID", id);
            if (contact != null && Booking.str(contact, "OwnerUID").equals(Booking.str(user, "UID"))) {
                contacts.remove(contact);
            } else if (passenger != null) {
                passengers.remove(passenger);
            } else {
                throw new StubServer.ApiError(404, "该乘客不存在");
            }
            return new JsonObject();
        });
        server.route("common_1_1/ShowAnnouncement/api/", call -> {
            call.user();
            JsonArray all = call.store.list("company.json", "announcements"), rows = new JsonArray();
            for (int i = all.size() - 1; i >= 0 && rows.size() < call.num("Maxsize", 20); i--) {
                rows.add(Store.copy(all.get(i).getAsJsonObject()));
            }
            JsonObject reply = new JsonObject();
            reply.add("CorpAnns", rows);
            return reply;
        });
    }

    /** Adds (PassengerID 0) or changes a passenger, or with Type 1 a contact of the user; its id. */
    private static int save(StubServer.Call call, JsonObject user, JsonObject p) {
        String name = Booking.str(p, "Name").trim(), mobile = Booking.str(p, "MobilePhone").trim();
        if (name.isEmpty()) {
            throw new StubServer.ApiError(1, "请填写姓名");
        }
        if (!mobile.matches(MOBILE)) {
            throw new StubServer.ApiError(1, "请填写正确的手机号码");
        }
        boolean contact = Booking.integer(p, "Type") == 1;
        JsonArray list = call.store.list("company.json", contact ? "contacts" : "passengers");
        int id = Booking.integer(p, "PassengerID");
        JsonObject row = Store.find(list, "PassengerID", String.valueOf(id));
        if (id == 0) {
            row = new JsonObject();
            row.addProperty("PassengerID", Integer.parseInt(call.store.nextId()));
            if (contact) {
                row.add("OwnerUID", user.get("UID"));
                row.addProperty("UID", "C" + row.get("PassengerID"));
            }
            list.add(row);
        } else if (row == null || contact && !Booking.str(row, "OwnerUID").equals(Booking.str(user, "UID"))) {
            throw new StubServer.ApiError(404, contact ? "联系人不存在" : "该乘客不存在");
        }
        row.addProperty("UserName", name);
        if (contact) {
            row.addProperty("Mobilephone", mobile);
            row.addProperty("Email", Booking.str(row, "Email"));
        } else {
            row.addProperty("Mobile", mobile);
            row.add("CardList", Booking.array(p, "IDCardList"));
        }
        return row.get("PassengerID").getAsInt();
    }

    /** SaveMemberDeliver with a Deliver: adds (AddID 0) or changes a delivery address of the user. */
    static JsonObject saveDeliver(StubServer.Call call) {
        JsonObject user = call.user(), d = call.json.getAsJsonObject("Deliver");
        if (Booking.str(d, "Receiver").trim().isEmpty()) {
            throw new StubServer.ApiError(1, "请填写收件人");
        }
        if (!Booking.str(d, "Mobile").matches(MOBILE)) {
            throw new StubServer.ApiError(1, "请填写正确的手机号码");
        }
        if (Booking.integer(d, "ProvinceId") == 0 || Booking.integer(d, "CityId") == 0 || Booking.integer(d, "CantonId") == 0) {
            throw new StubServer.ApiError(1, "请选择省、市、区");
        }
        if (Booking.str(d, "Address").trim().isEmpty()) {
            throw new StubServer.ApiError(1, "请填写详细地址");
        }
        JsonArray delivers = call.store.list("company.json", "delivers");
        int id = Booking.integer(d, "AddID");
        JsonObject row = Store.find(delivers, "AddID", String.valueOf(id));
        if (id == 0) {
            row = new JsonObject();
            delivers.add(row);
            id = Integer.parseInt(call.store.nextId());
        } else if (row == null || !Booking.str(row, "UID").equals(Booking.str(user, "UID"))) {
            throw new StubServer.ApiError(404, "该地址不存在");
        }
        for (String key : new String[]{"ProvinceId", "CityId", "CantonId"}) {
            row.addProperty(key, Booking.integer(d, key));
        }
        for (String key : new String[]{"ProvinceName", "CityName", "CantonName", "Address", "ZipCode", "Receiver", "Tel", "Mobile"}) {
            row.addProperty(key, Booking.str(d, key).trim());
        }
        row.addProperty("AddID", id);
        row.add("UID", user.get("UID"));
        return new JsonObject();
    }
}
