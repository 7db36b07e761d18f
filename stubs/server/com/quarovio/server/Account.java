package com.quarovio.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;
import javax.imageio.ImageIO;

import java.util.Random;

/**
 * Login, session and password endpoints over the staff of data/company.json, and the company
 * account application.
 */
final class Account {

    private static final Random RANDOM = new Random();

    private Account() {
    }

    static JsonObject staff(Store store, String nameOrMobile) {
        JsonObject user = Store.find(store.list("company.json", "staff"), "UserName", nameOrMobile);
        return user != null ? user : Store.find(store.list("company.json", "staff"), "Mobile", nameOrMobile);
    }

    /** The user's profile as UserInfoResponse reads it: his name as UserName, no password. */
    static JsonObject info(JsonObject user) {
        JsonObject info = Store.copy(user);
        info.remove("Password");
        info.remove("MustChangePassword");
        info.addProperty("UserName", Booking.name(user));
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
        server.route("account_1_1/ChangePassword/api/", call -> {
            JsonObject user = staff(call.store, String.valueOf(call.str("UserName")));
            if (user == null) {
                user = Booking.staffOf(call.store, call.str("UserName"));
            }
            if (user == null || !user.get("Password").getAsString().equals(call.str("OldPassword"))) {
                throw new StubServer.ApiError(1, "原密码错误");
            }
            return setPassword(user, call.str("NewPassword"));
        });
        server.route("account_1_2/ResertPassword/api/", call -> {
            String userName = call.store.codes.remove("GUID:" + call.str("GUID"));
            if (userName == null) {
                throw new StubServer.ApiError(3, "验证已失效，请重新找回密码");
            }
            return setPassword(staff(call.store, userName), call.str("NewPassword"));
        });
        server.route("account_1_4/GetCorpRegImageCode/api/", call -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            call.store.codes.put("IMAGE:" + call.str("Mobilephone"), code);
            System.out.println("[server] picture code for " + call.str("Mobilephone") + ": " + code);
            JsonObject reply = new JsonObject();
            reply.addProperty("ImageCode", picture(code));
            return reply;
        });
        server.route("account_1_4/GenCorpRegCodeNew/api/", call -> {
            String mobile = call.str("Mobilephone");
            String image = call.store.codes.remove("IMAGE:" + mobile);
            if (image == null || !image.equals(call.str("ImageCode"))) {
                throw new StubServer.ApiError(4, "图形验证码错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            call.store.codes.put("REG:" + mobile, code);
            System.out.println("[server] application code for " + mobile + ": " + code);
            return new JsonObject();
        });
        server.route("account_1_4/CreateCorpRegInfo/api/", call -> {
            String code = call.store.codes.get("REG:" + call.str("Mobilephone"));
            if (code == null || !code.equals(call.str("Code"))) {
                throw new StubServer.ApiError(3, "验证码错误");
            }
            call.store.codes.remove("REG:" + call.str("Mobilephone"));
            JsonObject company = call.store.file("company.json");
            if (!company.has("applications")) {
                company.add("applications", new JsonArray());
            }
            company.getAsJsonArray("applications").add(Store.copy(call.json));
            return new JsonObject();
        });
    }

    private static JsonObject setPassword(JsonObject user, String password) {
        if (password == null || password.length() < 6) {
            throw new StubServer.ApiError(5, "新密码至少6位");
        }
        user.addProperty("Password", password);
        user.addProperty("MustChangePassword", false);
        return new JsonObject();
    }

    /** Segments a to g of each digit, as in a seven-segment display. */
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** The code drawn as seven-segment digits, a PNG in Base64 (no fonts needed). */
    static String picture(String code) {
        BufferedImage image = new BufferedImage(24 * code.length() + 8, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.DARK_GRAY);
        int[][] rects = {{2, 0, 12, 3}, {13, 2, 3, 14}, {13, 17, 3, 14}, {2, 30, 12, 3}, {0, 17, 3, 14}, {0, 2, 3, 14}, {2, 15, 12, 3}};
        for (int i = 0; i < code.length(); i++) {
            int bits = SEGMENTS[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) {
                    g.fillRect(8 + 24 * i + rects[s][0], 4 + rects[s][1], rects[s][2], rects[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
