/*
 * Part of the stand-in server (see StubServer): codes, login and the account's password.
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.StubServer.fail;
import static com.pelrivex.hr.hongri.server.StubServer.find;
import static com.pelrivex.hr.hongri.server.StubServer.ok;

import com.google.gson.JsonObject;

class AccountRoutes {

    static void register() {
        // type 3: a code to reset the password of a registered phone number; type 7 the same for
        // the trade password; types 5 (bank card) and 8 (changing the phone) go to any number
        StubServer.route("/captcha/send", req -> {
            String mobile = req.param("mobile");
            if (("3".equals(req.param("type")) || "7".equals(req.param("type"))) && find("users", "mobile", mobile) == null) {
                return fail(0, "该手机号未注册");
            }
            StubServer.sendCaptcha(mobile);
            return ok("验证码已发送", null);
        });
        // type 5: the code for binding a bank card, checked before the card is bound
        StubServer.route("/captcha/check", req -> {
            if (!StubServer.useCaptcha(req.param("mobile"), req.param("captcha"))) {
                return fail(0, "验证码错误");
            }
            return ok("验证成功", null);
        });
        StubServer.route("/user/resetpassword", req -> {
            String mobile = req.param("mobile");
            JsonObject user = find("users", "mobile", mobile);
            if (user == null) {
                return fail(0, "该手机号未注册");
            }
            if (!StubServer.useCaptcha(mobile, req.param("captcha"))) {
                return fail(0, "验证码错误");
            }
            user.addProperty("password", req.param("password"));
            return ok("密码重置成功", null);
        });
        // the account number or the phone number, with the password
        StubServer.route("/login", req -> {
            String account = req.param("account");
            JsonObject user = find("users", "account", account);
            if (user == null) {
                user = find("users", "mobile", account);
            }
            if (user == null || !user.get("password").getAsString().equals(req.param("password"))) {
                return fail(0, "账号或密码错误");
            }
            JsonObject data = new JsonObject();
            data.add("userId", user.get("userId"));
            data.add("userName", user.get("userName"));
            data.add("imageUrl", user.get("imageUrl"));
            data.add("account", user.get("account"));
            data.addProperty("loginToken", StubServer.newSession(user.get("userId").getAsString()));
            return ok("登录成功", data);
        });
    }
}
