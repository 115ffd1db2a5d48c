/*
 * Part of the stand-in server (see StubServer): the home tab (banners, scrolling notices, unread
 * messages), the app's version, registration, the personal tab's summary, the help line and the
 * system texts.
 *
 * Keys: "banners" (id, imageUrl, name, advertisementDesc, linkType, linkTypeName, linkData,
 * startTime), "scrollNotices" (id, title, detail, createTime), "androidVersions" (version; the
 * highest is the current one), "helpline" (the number), "systemDescs" (id, type, detail) and
 * "funds" (userId, bankroll: the cash in the account).
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.StubServer.array;
import static com.pelrivex.hr.hongri.server.StubServer.db;
import static com.pelrivex.hr.hongri.server.StubServer.fail;
import static com.pelrivex.hr.hongri.server.StubServer.find;
import static com.pelrivex.hr.hongri.server.StubServer.funds;
import static com.pelrivex.hr.hongri.server.StubServer.mine;
import static com.pelrivex.hr.hongri.server.StubServer.money;
import static com.pelrivex.hr.hongri.server.StubServer.ok;
import static com.pelrivex.hr.hongri.server.StubServer.rows;
import static com.pelrivex.hr.hongri.server.StubServer.table;
import static com.pelrivex.hr.hongri.server.StubServer.text;
import static com.pelrivex.hr.hongri.server.StubServer.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

class StartRoutes {

    static void register() {
        StubServer.route("/adv/listbanner", req -> ok("成功", table("banners")));
        // newest first
        StubServer.route("/scrollbar/list", req -> {
            List<JsonObject> rows = rows("scrollNotices", row -> true);
            rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
            return ok("成功", array(rows));
        });
        // true while one of the user's messages is unread
        StubServer.route("/message/unread", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            boolean unread = false;
            for (JsonObject message : rows("messages", mine(user))) {
                unread |= !message.get("read").getAsBoolean();
            }
            return ok("成功", unread);
        });
        StubServer.route("/version/getandroidversion", req -> {
            String latest = null;
            for (JsonObject row : rows("androidVersions", row -> true)) {
                String version = row.get("version").getAsString();
                if (latest == null || new BigDecimal(version).compareTo(new BigDecimal(latest)) > 0) {
                    latest = version;
                }
            }
            return ok("成功", latest);
        });
        // type "email" checks the e-mail address, any other ("mobel") the phone number
        StubServer.route("/isexit", req -> {
            boolean email = "email".equals(req.param("type"));
            if (find("users", email ? "email" : "mobile", req.param("number")) != null) {
                return fail(0, email ? "该邮箱已注册" : "该手机号已注册");
            }
            return ok("可以注册", null);
        });
        // the phone's code was checked before (captcha/check); the new account number is the next free one
        StubServer.route("/regist", req -> {
            String email = req.param("email");
            String mobile = req.param("mobile");
            String password = req.param("password");
            JsonObject referrer = find("users", "account", req.param("invitationAccount"));
            if (referrer == null) {
                return fail(0, "推荐人不存在");
            }
            if (email == null || mobile == null || find("users", "email", email) != null
                    || find("users", "mobile", mobile) != null) {
                return fail(0, "邮箱或手机号已注册");
            }
            if (password == null || password.length() < 6) {
                return fail(0, "密码长度不少于6位");
            }
            long userId = 0;
            long account = 0;
            for (JsonElement row : table("users")) {
                userId = Math.max(userId, row.getAsJsonObject().get("userId").getAsLong());
                account = Math.max(account, row.getAsJsonObject().get("account").getAsLong());
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(userId + 1));
            user.addProperty("account", String.valueOf(account + 1));
            user.addProperty("mobile", mobile);
            user.addProperty("email", email);
            user.addProperty("password", password);
            user.addProperty("imageUrl", "");
            table("users").add(user);
            // the referrer's new recommendation: its chance not used yet, not valid until it pays in
            JsonObject share = new JsonObject();
            share.add("userId", referrer.get("userId"));
            share.add("account", user.get("account"));
            share.addProperty("createTime", StubServer.now());
            share.addProperty("used", false);
            share.addProperty("valid", false);
            table("shares").add(share);
            JsonObject data = new JsonObject();
            data.add("number", user.get("account"));
            return ok("注册成功", data);
        });
        // the money figures from the user's cash and holdings at today's prices
        StubServer.route("/user/userhome", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            BigDecimal marketValue = BigDecimal.ZERO;
            BigDecimal profit = BigDecimal.ZERO;
            for (JsonObject holding : rows("holdings", mine(user))) {
                JsonObject product = find("products", "code", holding.get("productCode").getAsString());
                BigDecimal price = new BigDecimal(product.get("currentPrice").getAsString());
                BigDecimal qty = new BigDecimal(holding.get("holderQty").getAsString());
                marketValue = marketValue.add(price.multiply(qty));
                profit = profit.add(price.subtract(new BigDecimal(holding.get("holderPrice").getAsString())).multiply(qty));
            }
            String cash = text(funds(user), "bankroll");
            BigDecimal bankroll = cash.isEmpty() ? BigDecimal.ZERO : new BigDecimal(cash);
            int point = 0;
            for (JsonObject row : rows("points", mine(user))) {
                point += Integer.parseInt(row.get("operationNum").getAsString().replace("+", ""));
            }
            int applyChances = 0;
            String today = LocalDate.now().toString();
            for (JsonObject chance : rows("chances", mine(user))) {
                if ("canuse".equals(chance.get("state").getAsString()) && chance.get("validTime").getAsString().compareTo(today) >= 0) {
                    applyChances += chance.get("count").getAsInt();
                }
            }
            int shares = 0;
            for (JsonObject share : rows("shares", mine(user))) {
                shares += share.get("valid").getAsBoolean() && !share.get("used").getAsBoolean() ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.add("account", user.get("account"));
            data.add("userName", user.get("userName"));
            data.add("headImg", user.get("imageUrl"));
            data.addProperty("totalCapital", money(bankroll.add(marketValue)));
            data.addProperty("totalBankroll", money(bankroll));
            data.addProperty("marketValue", money(marketValue));
            data.addProperty("profit", money(profit));
            data.addProperty("point", String.valueOf(point));
            data.addProperty("applyChances", String.valueOf(applyChances));
            data.addProperty("shares", String.valueOf(shares));
            return ok("成功", data);
        });
        StubServer.route("/helpline/phonenumber", req -> ok("成功", db.get("helpline")));
        StubServer.route("/systemdesc/detail", req -> {
            JsonObject desc = find("systemDescs", "type", req.param("type"));
            if (desc == null) {
                return fail(0, "内容不存在");
            }
            JsonObject data = new JsonObject();
            data.add("id", desc.get("id"));
            data.add("detail", desc.get("detail"));
            return ok("成功", data);
        });
    }


}
