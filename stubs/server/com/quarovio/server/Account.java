package com.quarovio.server;

import com.google.gson.JsonObject;

import java.util.Random;

/**
 * Login, session and password endpoints over the staff of data/company.json.
 */
final class Account {

    private static final Random RANDOM = new Random();

    private Account() {
    }

    static JsonObject staff(Store store, String nameOrMobile) {
        JsonObject user = Store.find(store.list("company.json", "staff"), "UserName", nameOrMobile);
        return user != null ? user : Store.find(store.list("company.json", "staff"), "Mobile", nameOrMobile);
    }

    /** The user's profile as UserInfoResponse reads it: no password. */
    static JsonObject info(JsonObject user) {
        JsonObject info = Store.copy(user);
        info.remove("Password");
        info.remove("MustChangePassword");
        return info;
    }

    static void register(StubServer server) {
        server.route("account_1_1/login/api/", call -> {
            JsonObject user = staff(call.store, String.valueOf(call.str("UserName")).trim());
            if (user == null || !user.get("Password").getAsString().equals(call.str("Password"))) {
                throw new StubServer.ApiError(1, "用户名或密码错误");
            }
            if (user.has("MustChangePassword") && user.get("MustChangePassword").getAsBoolean()) {
                throw new StubServer.ApiError(7, "首次登录请修改密码");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Token", call.store.issueToken(user));
            return reply;
        });
        server.route("account_1_1/CheckToken/api/", call -> {
            if (call.store.userOfToken(call.str("AuthTkn")) == null) {
                throw new StubServer.ApiError(999, "登录已失效，请重新登录");
            }
            return new JsonObject();
        });
        server.route("account_1_4/GetUserLoginInfo/api/", call -> info(call.user()));
        server.route("account_1_1/Logout/api/", call -> {
            call.user();
            call.store.dropToken(call.str("AuthTkn"));
            return new JsonObject();
        });
        server.route("account_1_3/YunBaRegisterClient/api/", call -> {
            call.user();
            return new JsonObject();
        });
        server.route("common_1_1/GetAppVersion/api/", call -> Store.copy(call.store.file("company.json").getAsJsonObject("appVersion")));
        server.route("account_1_2/GetVerificationCode/api/", call -> {
            String mobile = call.str("loginToken");
            if (staff(call.store, mobile) == null) {
                throw new StubServer.ApiError(2, "该手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            call.store.codes.put(mobile, code);
            System.out.println("[server] verification code for " + mobile + ": " + code);
            return new JsonObject();
        });
        server.route("account_1_2/ToFindPassword/api/", call -> {
            String mobile = call.str("loginToken");
            String code = call.store.codes.get(mobile);
            if (code == null || !code.equals(call.str("getCode"))) {
                throw new StubServer.ApiError(3, "验证码错误");
            }
            call.store.codes.remove(mobile);
            String guid = call.store.nextId() + "-" + mobile;
            call.store.codes.put("GUID:" + guid, staff(call.store, mobile).get("UserName").getAsString());
            JsonObject reply = new JsonObject();
            reply.addProperty("GUID", guid);
            return reply;
        });
    }
}
