/*
 * Part of the stand-in server (see StubServer): subscription qualifications and prizes, points,
 * bank cards, withdrawals, and the account's trade password, e-mail and phone.
 *
 * Tables: "chances" (userId, state "canuse" / "inactive" / "used", count, reason, validTime; a
 * qualification past its validTime is expired; a used one has usedTime and usedForName),
 * "prizes" (userId, count, prizeName, modifyTime), "points" (userId, operationNum, operationTime,
 * operationName), "cards" (id, userId, cardHolder, cardName, cardNo, idCardNo, mobilePhone) and
 * "withdrawals" (id, userId, money, cardName, cardNo, statusName, applyTime); "chanceDesc" holds
 * the texts shown beside the qualification counts.
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.StubServer.array;
import static com.pelrivex.hr.hongri.server.StubServer.fail;
import static com.pelrivex.hr.hongri.server.StubServer.find;
import static com.pelrivex.hr.hongri.server.StubServer.mine;
import static com.pelrivex.hr.hongri.server.StubServer.ok;
import static com.pelrivex.hr.hongri.server.StubServer.rows;
import static com.pelrivex.hr.hongri.server.StubServer.table;
import static com.pelrivex.hr.hongri.server.StubServer.user;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

class AssetRoutes {
    /** Rows in one page of a paged list. */
    static final int PAGE = 5;

    static void register() {
        // the qualification summary: counts by state and their texts
        StubServer.route("/apply/notuse", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            int canUse = count(user, "canuse");
            int inactive = count(user, "inactive");
            int outDate = count(user, "outdate");
            JsonObject data = StubServer.db.getAsJsonObject("chanceDesc").deepCopy();
            data.addProperty("applyCount", String.valueOf(canUse + inactive + outDate));
            data.addProperty("notUseCount", String.valueOf(canUse));
            data.addProperty("notActivationCount", String.valueOf(inactive));
            data.addProperty("outDateCount", String.valueOf(outDate));
            return ok("查询成功", data);
        });
        StubServer.route("/apply/chancecount", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            int won = 0;
            for (JsonObject prize : rows("prizes", mine(user))) {
                won += prize.get("count").getAsInt();
            }
            JsonObject data = new JsonObject();
            data.addProperty("winPrizeCount", String.valueOf(won));
            data.addProperty("usedCount", String.valueOf(count(user, "used")));
            data.addProperty("notUseCount", String.valueOf(count(user, "canuse")));
            return ok("查询成功", data);
        });
        StubServer.route("/apply/use", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonObject data = new JsonObject();
            data.add("datas", array(rows("chances", mine(user).and(row -> "used".equals(state(row))))));
            return ok("查询成功", data);
        });
        StubServer.route("/apply/winprize", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            return ok("查询成功", array(rows("prizes", mine(user))));
        });
        chanceList("/apply/listcanuse/", "canuse");
        chanceList("/apply/listinactive/", "inactive");
        chanceList("/apply/listoutdate/", "outdate");

        StubServer.route("/opint/detail", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            List<JsonObject> points = rows("points", mine(user));
            points.sort(Comparator.comparing((JsonObject row) -> row.get("operationTime").getAsString()).reversed());
            return ok("查询成功", array(points));
        });

        // the SMS code was checked first (captcha/check), so this only binds the card
        StubServer.route("/withdraw/addcard", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonObject card = new JsonObject();
            int id = 0;
            for (JsonElement row : table("cards")) {
                id = Math.max(id, row.getAsJsonObject().get("id").getAsInt());
            }
            // the highest id plus one: cards can be deleted (bankcard/delete)
            card.addProperty("id", String.valueOf(id + 1));
            card.add("userId", user.get("userId"));
            for (String field : new String[]{"cardHolder", "cardName", "cardNo", "idCardNo", "mobilePhone"}) {
                card.addProperty(field, req.param(field));
            }
            table("cards").add(card);
            return ok("绑定成功", null);
        });
        StubServer.route("/withdraw/listwithdraw/", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            return ok("查询成功", page(withdrawals(user, row -> true), req.tail));
        });
        // both bounds are "y-M-d H:m:s" and included
        StubServer.route("/withdraw/listwithdrawbytime", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            Date start = date(req.param("startTime"));
            Date end = date(req.param("endTime"));
            if (start == null || end == null) {
                return fail(0, "时间格式错误");
            }
            JsonObject data = new JsonObject();
            data.add("datas", array(withdrawals(user, row -> {
                Date time = date(row.get("applyTime").getAsString());
                return !time.before(start) && !time.after(end);
            })));
            return ok("查询成功", data);
        });

        // the code was sent (type 7) to the account's own phone
        StubServer.route("/user/resettradepassword", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String mobile = req.param("mobile");
            if (!user.get("mobile").getAsString().equals(mobile)) {
                return fail(0, "手机号与账户不符");
            }
            if (!StubServer.useCaptcha(mobile, req.param("captcha"))) {
                return fail(0, "验证码错误");
            }
            user.addProperty("tradePassword", req.param("tradePassword"));
            return ok("交易密码重置成功", null);
        });
        // one path for both steps: the bound address proves the user, then a new one replaces it
        StubServer.route("/user/vaildoldemail", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String email = req.param("email");
            boolean old = email != null && email.equals(user.get("email").getAsString());
            if (!old && !user.has("emailChecked")) {
                return fail(0, "原邮箱不正确");
            }
            if (!StubServer.useCaptcha(email, req.param("captcha"))) {
                return fail(0, "验证码错误");
            }
            if (old) {
                user.addProperty("emailChecked", true);
                return ok("验证成功", null);
            }
            user.remove("emailChecked");
            user.addProperty("email", email);
            return ok("邮箱绑定成功", null);
        });
        StubServer.route("/captcha/sendbyemail", req -> {
            StubServer.sendCaptcha(req.param("email"));
            return ok("验证码已发送至邮箱", null);
        });
        StubServer.route("/user/oldmobilephone", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String mobile = req.param("mobile");
            if (!user.get("mobile").getAsString().equals(mobile)) {
                return fail(0, "原手机号不正确");
            }
            if (!StubServer.useCaptcha(mobile, req.param("captcha"))) {
                return fail(0, "验证码错误");
            }
            user.addProperty("mobileChecked", true);
            return ok("验证成功", null);
        });
        StubServer.route("/user/newmobilephone", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String mobile = req.param("mobile");
            if (!user.has("mobileChecked")) {
                return fail(0, "请先验证原手机号");
            }
            if (find("users", "mobile", mobile) != null) {
                return fail(0, "该手机号已被使用");
            }
            if (!StubServer.useCaptcha(mobile, req.param("captcha"))) {
                return fail(0, "验证码错误");
            }
            user.remove("mobileChecked");
            user.addProperty("mobile", mobile);
            return ok("手机号更换成功", null);
        });
    }

    private static void chanceList(String path, String state) {
        StubServer.route(path, req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            List<JsonObject> chances = rows("chances", mine(user).and(row -> state.equals(state(row))));
            chances.sort(Comparator.comparing(row -> row.get("validTime").getAsString()));
            return ok("查询成功", page(chances, req.tail));
        });
    }

    /** "used", "inactive", "outdate" (past its validTime) or "canuse". */
    private static String state(JsonObject chance) {
        String state = chance.get("state").getAsString();
        if (!"used".equals(state) && date(chance.get("validTime").getAsString() + " 23:59:59").before(new Date())) {
            return "outdate";
        }
        return state;
    }

    private static int count(JsonObject user, String state) {
        int sum = 0;
        for (JsonObject chance : rows("chances", mine(user).and(row -> state.equals(state(row))))) {
            sum += chance.get("count").getAsInt();
        }
        return sum;
    }

    private static List<JsonObject> withdrawals(JsonObject user, Predicate<JsonObject> filter) {
        List<JsonObject> list = rows("withdrawals", mine(user).and(filter));
        list.sort(Comparator.comparing((JsonObject row) -> row.get("applyTime").getAsString()).reversed());
        return list;
    }


    /** {pageCount, datas} for page number p (from 1). */
    static JsonObject page(List<JsonObject> list, String p) {
        int pageNo = Math.max(1, Integer.parseInt(p.isEmpty() ? "1" : p));
        int from = Math.min(list.size(), (pageNo - 1) * PAGE);
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", (list.size() + PAGE - 1) / PAGE);
        data.add("datas", array(list.subList(from, Math.min(list.size(), from + PAGE))));
        return data;
    }


    private static Date date(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("y-M-d H:m:s").parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
