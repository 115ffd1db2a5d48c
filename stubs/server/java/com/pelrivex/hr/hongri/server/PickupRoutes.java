/*
 * Part of the stand-in server (see StubServer): pickup applications (bill), re-listing
 * applications (consignment), the user's delivery addresses and the area tree they are picked from.
 * Bills, re-listings and addresses are kept per user; warehouses and areas come from seed.json.
 * Both applications take their amount out of the user's free holding; a bill names the warehouse
 * that keeps the product (its "storehouse").
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.StubServer.fail;
import static com.pelrivex.hr.hongri.server.StubServer.find;
import static com.pelrivex.hr.hongri.server.StubServer.ok;
import static com.pelrivex.hr.hongri.server.StubServer.table;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class PickupRoutes {
    private static final int PAGE_SIZE = 10;
    private static final String DEFAULT_YES = "CONSADDRDEFAULTFLAG_YES";
    private static final String DEFAULT_NO = "CONSADDRDEFAULTFLAG_NO";

    static void register() {
        StubServer.route("/bill/apply", req -> {
            JsonObject user = StubServer.user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            int amount = count(req.param("amount"));
            if (amount <= 0) {
                return fail(0, "提货数量有误");
            }
            String type = req.param("type");
            if (!"S".equals(type) && !"P".equals(type)) {
                return fail(0, "请选择提货方式");
            }
            String code = req.param("productCode");
            String refused = TradeRoutes.release(user, code, amount);
            if (refused != null) {
                return fail(0, refused);
            }
            JsonArray bills = table("bills");
            JsonObject bill = new JsonObject();
            bill.addProperty("billNo", "TH" + day("yyyyMMdd") + String.format("%04d", bills.size() + 1));
            bill.addProperty("userId", userId(user));
            bill.addProperty("product", code);
            bill.addProperty("type", type);
            bill.addProperty("amount", amount);
            bill.addProperty("status", "APPLY");
            bill.addProperty("storehouse", find("products", "code", code).get("storehouse").getAsString());
            for (String field : new String[]{"address", "ladingDate", "ladingMan", "linkPhone"}) {
                bill.addProperty(field, req.param(field));
            }
            bill.addProperty("createdDay", day("yyyy-MM-dd"));
            bills.add(bill);
            return ok("提货申请已提交", null);
        });
        // all of the user's pickups, or today's only; newest first, PAGE_SIZE a page
        StubServer.route("/bill/record/", req -> billPage(req, null));
        StubServer.route("/bill/recordoftoday/", req -> billPage(req, day("yyyy-MM-dd")));
        StubServer.route("/bill/findbybillno", req -> {
            JsonObject user = StubServer.user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonArray found = mine("bills", user, "billNo", req.param("billNo"));
            return found.size() == 0 ? fail(0, "未找到该提货单") : ok("查询成功", bill(found.get(0)));
        });
        StubServer.route("/bill/findbyproductcode", req -> {
            JsonObject user = StubServer.user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonArray data = new JsonArray();
            for (JsonElement row : mine("bills", user, "product", req.param("productCode"))) {
                data.add(bill(row));
            }
            return data.size() == 0 ? fail(0, "未找到该商品的提货记录") : ok("查询成功", data);
        });

        StubServer.route("/consignment/storehouse", req -> ok("查询成功", table("storehouses")));
        StubServer.route("/consignment/apply", req -> {
            JsonObject user = StubServer.user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            if (find("storehouses", "name", req.param("storehouse")) == null) {
                return fail(0, "仓库不存在");
            }
            int amount = count(req.param("amount"));
            if (amount <= 0) {
                return fail(0, "商品数量有误");
            }
            String refused = TradeRoutes.release(user, req.param("productCode"), amount);
            if (refused != null) {
                return fail(0, refused);
            }
            JsonArray resells = table("resells");
            JsonObject resell = new JsonObject();
            resell.addProperty("resellNo", "ZR" + day("yyyyMMdd") + String.format("%04d", resells.size() + 1));
            resell.addProperty("userId", userId(user));
            resell.addProperty("productCode", req.param("productCode"));
            resell.addProperty("product", req.param("productName"));
            resell.addProperty("amount", String.valueOf(amount));
            resell.addProperty("storehouse", req.param("storehouse"));
            resell.addProperty("status", "RESELLING");
            resells.add(resell);
            return ok("再入市申请已提交", null);
        });
        StubServer.route("/consignment/findbyuserid", req -> resells(req, null, null));
        StubServer.route("/consignment/findbyresellno", req -> resells(req, "resellNo", req.param("resellNo")));
        StubServer.route("/consignment/findbyproduct", req -> resells(req, "productCode", req.param("productCode")));

        StubServer.route("/useraddress/list", req -> {
            JsonObject user = StubServer.user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonArray data = new JsonArray();
            for (JsonElement row : mine("addresses", user, null, null)) {
                JsonObject address = row.getAsJsonObject().deepCopy();
                address.addProperty("provinceName", areaName(address, "provinceCode"));
                address.addProperty("cityName", areaName(address, "cityCode"));
                address.addProperty("countyName", areaName(address, "countyCode"));
                address.remove("userId");
                data.add(address);
            }
            return ok("查询成功", data);
        });
        // with an addressId it changes that address, without one it adds an address
        StubServer.route("/useraddress/addupdate", req -> {
            JsonObject user = StubServer.user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            if (!isChild(req.param("provinceCode"), "100000") || !isChild(req.param("cityCode"), req.param("provinceCode"))
                    || !isChild(req.param("countyCode"), req.param("cityCode"))) {
                return fail(0, "请选择正确的地区");
            }
            JsonObject address;
            String addressId = req.param("addressId");
            if (addressId != null) {
                JsonArray found = mine("addresses", user, "addressId", addressId);
                if (found.size() == 0) {
                    return fail(0, "地址不存在");
                }
                address = found.get(0).getAsJsonObject();
            } else {
                address = new JsonObject();
                int last = 0;
                for (JsonElement row : table("addresses")) {
                    last = Math.max(last, count(row.getAsJsonObject().get("addressId").getAsString()));
                }
                address.addProperty("addressId", String.valueOf(last + 1));
                address.addProperty("userId", userId(user));
                address.addProperty("defaultFlag", DEFAULT_NO);
                table("addresses").add(address);
            }
            for (String field : new String[]{"addressDetail", "provinceCode", "cityCode", "countyCode", "consigneeName", "phoneNo"}) {
                address.addProperty(field, req.param(field));
            }
            if (DEFAULT_YES.equals(req.param("defaultFlag"))) {
                for (JsonElement other : mine("addresses", user, null, null)) {
                    other.getAsJsonObject().addProperty("defaultFlag", DEFAULT_NO);
                }
                address.addProperty("defaultFlag", DEFAULT_YES);
            } else if (DEFAULT_NO.equals(req.param("defaultFlag"))) {
                address.addProperty("defaultFlag", DEFAULT_NO);
            }
            return ok(addressId == null ? "地址已添加" : "地址已保存", null);
        });
        StubServer.route("/useraddress/invalid", req -> {
            JsonObject user = StubServer.user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonArray found = mine("addresses", user, "addressId", req.param("addressId"));
            if (found.size() == 0) {
                return fail(0, "地址不存在");
            }
            table("addresses").remove(found.get(0));
            return ok("地址已删除", null);
        });

        // the provinces under "100000", or the cities or districts under a code
        StubServer.route("/area/loadbyparentcode", req -> {
            String parent = req.param("parentAreaCode");
            if (parent == null) {
                return fail(0, "请选择上级地区");
            }
            JsonArray data = new JsonArray();
            for (JsonElement row : table("areas")) {
                if (parent.equals(row.getAsJsonObject().get("parentAreaCode").getAsString())) {
                    JsonObject area = row.getAsJsonObject().deepCopy();
                    area.remove("parentAreaCode");
                    data.add(area);
                }
            }
            return ok("查询成功", data);
        });
    }

    private static JsonObject billPage(Req req, String createdDay) {
        JsonObject user = StubServer.user(req);
        if (user == null) {
            return fail(2, "登录已过期");
        }
        JsonArray rows = mine("bills", user, createdDay == null ? null : "createdDay", createdDay);
        int page = Math.max(1, count(req.tail));
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            datas.add(bill(rows.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageCount", Math.max(1, (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        data.add("datas", datas);
        return ok("查询成功", data);
    }

    private static JsonObject bill(JsonElement row) {
        JsonObject bill = new JsonObject();
        for (String field : new String[]{"billNo", "product", "type", "amount", "status", "storehouse"}) {
            bill.add(field, row.getAsJsonObject().get(field));
        }
        return bill;
    }

    private static JsonObject resells(Req req, String field, String value) {
        JsonObject user = StubServer.user(req);
        if (user == null) {
            return fail(2, "登录已过期");
        }
        JsonArray data = new JsonArray();
        for (JsonElement row : mine("resells", user, field, value)) {
            JsonObject resell = new JsonObject();
            for (String name : new String[]{"resellNo", "product", "amount", "status"}) {
                resell.add(name, row.getAsJsonObject().get(name));
            }
            data.add(resell);
        }
        return data.size() == 0 && field != null ? fail(0, "未找到相关记录") : ok("查询成功", data);
    }

    /** The user's rows of a table, newest first; with a field, only those where it equals value. */
    private static JsonArray mine(String table, JsonObject user, String field, String value) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : table(table)) {
            JsonObject object = row.getAsJsonObject();
            if (object.get("userId").getAsString().equals(userId(user))
                    && (field == null || object.has(field) && object.get(field).getAsString().equals(value))) {
                rows.add(row);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) {
            newestFirst.add(rows.get(i));
        }
        return newestFirst;
    }

    private static boolean isChild(String code, String parent) {
        JsonObject area = code == null ? null : find("areas", "areaDictCode", code);
        return area != null && area.get("parentAreaCode").getAsString().equals(parent);
    }

    private static String areaName(JsonObject address, String codeField) {
        return find("areas", "areaDictCode", address.get(codeField).getAsString()).get("areaDictName").getAsString();
    }

    private static String userId(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String day(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
