/*
 * Part of the stand-in server (see StubServer): the personal tab's account area: the fund figures,
 * top-ups and Ping++'s notice of a paid one, withdrawals, bound cards, the profile, real-name
 * verification, the login password and logging out.
 *
 * The user's money lives in one place, the "funds" row (userId, bankroll: the cash, gift: the
 * part of it that was given and cannot be withdrawn). A withdrawal still "审核中" is frozen in
 * it; a paid top-up adds to bankroll. Tables: "recharges" (id, userId, chargeId, totalFee, type,
 * typeName, status, rechargeTime), "uploads" (userId, path); the user row keeps gender, wechatId
 * and, once sent, realName and auditStatus.
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.StubServer.array;
import static com.pelrivex.hr.hongri.server.StubServer.fail;
import static com.pelrivex.hr.hongri.server.StubServer.find;
import static com.pelrivex.hr.hongri.server.StubServer.funds;
import static com.pelrivex.hr.hongri.server.StubServer.mine;
import static com.pelrivex.hr.hongri.server.StubServer.ok;
import static com.pelrivex.hr.hongri.server.StubServer.rows;
import static com.pelrivex.hr.hongri.server.StubServer.table;
import static com.pelrivex.hr.hongri.server.StubServer.user;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.List;

class AccountAreaRoutes {

    static void register() {
        StubServer.route("/logout", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            StubServer.endSession(req.token());
            return ok("退出成功", null);
        });
        StubServer.route("/withdraw/ablewithdraw", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            BigDecimal total = figure(funds(user), "bankroll");
            BigDecimal frozen = frozen(user);
            JsonObject data = new JsonObject();
            data.addProperty("totalFund", total);
            data.addProperty("freezeFund", frozen);
            data.addProperty("giftFund", figure(funds(user), "gift"));
            data.addProperty("ableUse", total.subtract(frozen));
            data.addProperty("ableWithdraw", ableWithdraw(user));
            return ok("查询成功", data);
        });

        // a charge for Ping++ to collect; the money comes only with Ping++'s notice (pingpp/webhook)
        StubServer.route("/user/recharge", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String type = req.param("type");
            BigDecimal fee = amount(req.param("totalFee"));
            if (fee == null || fee.signum() <= 0) {
                return fail(0, "请输入正确的金额");
            }
            if (!"alipay".equals(type) && !"wx".equals(type)) {
                return fail(0, "不支持的支付方式");
            }
            JsonObject recharge = new JsonObject();
            recharge.addProperty("id", String.valueOf(table("recharges").size() + 1));
            recharge.add("userId", user.get("userId"));
            recharge.addProperty("chargeId", "ch_" + user.get("userId").getAsString() + "_" + recharge.get("id").getAsString());
            recharge.addProperty("totalFee", fee.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            recharge.addProperty("type", type);
            recharge.addProperty("typeName", "alipay".equals(type) ? "支付宝" : "微信");
            recharge.addProperty("status", "处理中");
            recharge.addProperty("rechargeTime", StubServer.now());
            table("recharges").add(recharge);
            JsonObject charge = new JsonObject();
            charge.add("id", recharge.get("chargeId"));
            charge.addProperty("object", "charge");
            charge.addProperty("channel", type);
            charge.addProperty("amount", fee.movePointRight(2).intValue());
            charge.addProperty("currency", req.param("feeType"));
            charge.addProperty("paid", false);
            return ok("成功", charge);
        });
        // Ping++'s event for a charge it collected: the top-up succeeds once and the money arrives
        StubServer.route("/pingpp/webhook", req -> {
            JsonObject charge = req.json.has("data") ? req.json.getAsJsonObject("data").getAsJsonObject("object") : null;
            JsonObject recharge = charge == null ? null : find("recharges", "chargeId", charge.get("id").getAsString());
            if (recharge == null || !"charge.succeeded".equals(req.param("type")) || !charge.get("paid").getAsBoolean()) {
                return fail(0, "无此支付");
            }
            if (!"充值成功".equals(recharge.get("status").getAsString())) {
                recharge.addProperty("status", "充值成功");
                JsonObject funds = funds(find("users", "userId", recharge.get("userId").getAsString()));
                funds.addProperty("bankroll", figure(funds, "bankroll").add(new BigDecimal(recharge.get("totalFee").getAsString())).toPlainString());
            }
            return ok("成功", null);
        });
        StubServer.route("/recharge/list/", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            List<JsonObject> list = rows("recharges", mine(user));
            list.sort((a, b) -> Integer.parseInt(b.get("id").getAsString()) - Integer.parseInt(a.get("id").getAsString()));
            return ok("查询成功", AssetRoutes.page(list, req.tail));
        });

        // to one of the user's cards, within the withdrawable sum; frozen until it is paid out
        StubServer.route("/withdraw/addwithdraw", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonObject card = card(user, req.param("bankCardId"));
            BigDecimal money = amount(req.param("money"));
            if (card == null) {
                return fail(0, "请选择银行卡");
            }
            if (money == null || money.signum() <= 0) {
                return fail(0, "请输入正确的金额");
            }
            if (money.compareTo(ableWithdraw(user)) > 0) {
                return fail(0, "提现金额超过可提金额");
            }
            JsonObject withdrawal = new JsonObject();
            withdrawal.addProperty("id", String.valueOf(table("withdrawals").size() + 1));
            withdrawal.add("userId", user.get("userId"));
            withdrawal.addProperty("money", money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            withdrawal.add("cardName", card.get("cardName"));
            withdrawal.add("cardNo", card.get("cardNo"));
            withdrawal.addProperty("statusName", "审核中");
            withdrawal.addProperty("applyTime", StubServer.now());
            table("withdrawals").add(withdrawal);
            return ok("提现申请成功", null);
        });
        StubServer.route("/withdraw/listcard", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonObject data = new JsonObject();
            data.add("datas", array(rows("cards", mine(user))));
            return ok("查询成功", data);
        });
        StubServer.route("/bankcard/delete/", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonObject card = card(user, req.tail);
            if (card == null) {
                return fail(0, "银行卡不存在");
            }
            table("cards").remove(card);
            return ok("删除成功", null);
        });

        StubServer.route("/user/auditrealname", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            return ok("查询成功", user.has("auditStatus") ? user.get("auditStatus").getAsString() : "USERAUDITSTATUSCODE_NOT_YET");
        });
        // the ID photos must be the user's own uploads; the data then waits for review
        StubServer.route("/user/completeinfo", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonObject realName = new JsonObject();
            for (String field : new String[]{"userName", "cardType", "cardNo", "address", "cardImg1", "cardImg2", "pressingMan", "pressingPhone"}) {
                String value = req.param(field);
                if (value == null || value.trim().isEmpty()) {
                    return fail(0, "资料不完整");
                }
                realName.addProperty(field, value);
            }
            if (!uploaded(user, req.param("cardImg1")) || !uploaded(user, req.param("cardImg2"))) {
                return fail(0, "证件照片未上传");
            }
            user.add("realName", realName);
            user.addProperty("auditStatus", "USERAUDITSTATUSCODE_PASSING");
            return ok("提交成功，等待审核", null);
        });
        StubServer.route("/user/uploadimg", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            if (req.param("file") == null) {
                return fail(0, "请选择图片");
            }
            JsonObject upload = new JsonObject();
            upload.add("userId", user.get("userId"));
            upload.addProperty("path", "/upload/img/" + user.get("userId").getAsString() + "-" + (table("uploads").size() + 1) + ".png");
            table("uploads").add(upload);
            return ok("上传成功", upload.get("path"));
        });
        // the phone number in full (the app masks it), the e-mail address masked
        StubServer.route("/user/userinfo", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String email = user.get("email").getAsString();
            int at = email.indexOf('@');
            JsonObject data = new JsonObject();
            data.add("userId", user.get("userId"));
            data.add("userName", user.get("userName"));
            data.add("account", user.get("account"));
            data.add("imageUrl", user.get("imageUrl"));
            data.addProperty("genderName", gender(user));
            data.add("mobiePhone", user.get("mobile"));
            data.addProperty("email", at > 2 ? email.substring(0, 2) + "****" + email.substring(at) : email);
            data.add("wechatId", user.get("wechatId"));
            return ok("查询成功", data);
        });
        // one of imgUrl (an upload of the user's), wechatId or gender
        StubServer.route("/user/edituserinfo", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String image = req.param("imgUrl");
            String wechatId = req.param("wechatId");
            String gender = req.param("gender");
            if (image != null && uploaded(user, image)) {
                user.addProperty("imageUrl", image);
            } else if (wechatId != null && !wechatId.trim().isEmpty()) {
                user.addProperty("wechatId", wechatId);
            } else if ("USERGENDER_MALE".equals(gender) || "USERGENDER_FEMALE".equals(gender)) {
                user.addProperty("gender", gender);
            } else {
                return fail(0, "修改内容有误");
            }
            return ok("修改成功", null);
        });
        // the code was sent (type 4) to the account's own phone; the user logs in again after it
        StubServer.route("/user/updatepassword", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String mobile = req.param("mobile");
            String password = req.param("password");
            if (!user.get("mobile").getAsString().equals(mobile)) {
                return fail(0, "手机号与账户不符");
            }
            if (password == null || password.length() < 6) {
                return fail(0, "密码长度不少于6位");
            }
            if (!StubServer.useCaptcha(mobile, req.param("captcha"))) {
                return fail(0, "验证码错误");
            }
            user.addProperty("password", password);
            StubServer.endSession(req.token());
            return ok("密码修改成功", null);
        });
    }


    private static BigDecimal figure(JsonObject row, String field) {
        return row == null || !row.has(field) ? BigDecimal.ZERO.setScale(2) : new BigDecimal(row.get(field).getAsString());
    }

    /** The withdrawals not yet paid out. */
    private static BigDecimal frozen(JsonObject user) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonObject withdrawal : rows("withdrawals", mine(user))) {
            if ("审核中".equals(withdrawal.get("statusName").getAsString())) {
                sum = sum.add(new BigDecimal(withdrawal.get("money").getAsString()));
            }
        }
        return sum;
    }

    /** The cash less what is frozen and what was given. */
    private static BigDecimal ableWithdraw(JsonObject user) {
        return figure(funds(user), "bankroll").subtract(frozen(user)).subtract(figure(funds(user), "gift")).max(BigDecimal.ZERO);
    }

    private static String gender(JsonObject user) {
        String gender = user.has("gender") ? user.get("gender").getAsString() : "";
        return "USERGENDER_MALE".equals(gender) ? "男" : "USERGENDER_FEMALE".equals(gender) ? "女" : "未设置";
    }

    private static JsonObject card(JsonObject user, String id) {
        JsonObject card = find("cards", "id", id);
        return card != null && card.get("userId").equals(user.get("userId")) ? card : null;
    }

    private static boolean uploaded(JsonObject user, String path) {
        JsonObject upload = find("uploads", "path", path);
        return upload != null && upload.get("userId").equals(user.get("userId"));
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }


}
