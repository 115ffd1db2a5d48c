/*
 * Part of the stand-in server (see StubServer): market articles, products, and the signed-in
 * user's holdings, orders and deals. Lists are paged five rows a page ("start" is the page).
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.StubServer.fail;
import static com.pelrivex.hr.hongri.server.StubServer.find;
import static com.pelrivex.hr.hongri.server.StubServer.mine;
import static com.pelrivex.hr.hongri.server.StubServer.ok;
import static com.pelrivex.hr.hongri.server.StubServer.rows;
import static com.pelrivex.hr.hongri.server.StubServer.text;
import static com.pelrivex.hr.hongri.server.StubServer.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.function.Predicate;

class MarketRoutes {
    private static final int PAGE_SIZE = 5;

    static void register() {
        StubServer.route("/marketwatch/list", req -> articles(req.param("type")));
        StubServer.route("/welfare/list", req -> articles("welfare"));
        StubServer.route("/vip/list", req -> articles("vip"));
        StubServer.route("/product/loadproductdetail/", req -> {
            JsonObject product = find("products", "code", req.tail);
            if (product == null) {
                return fail(0, "商品不存在");
            }
            JsonObject data = new JsonObject();
            data.add("detail", product.get("detail"));
            data.add("createdTime", product.get("createdTime"));
            return ok("成功", data);
        });
        StubServer.route("/order/listuserpurchased", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(0, "请先登录");
            }
            JsonArray data = new JsonArray();
            for (JsonObject holding : rows("holdings", mine(user))) {
                JsonObject product = find("products", "code", text(holding, "productCode"));
                BigDecimal cost = new BigDecimal(text(holding, "holderPrice"));
                BigDecimal price = new BigDecimal(text(product, "currentPrice"));
                JsonObject row = holding.deepCopy();
                row.remove("userId");
                row.add("productName", product.get("name"));
                row.add("currentPrice", product.get("currentPrice"));
                row.addProperty("profitAndLossRate", price.subtract(cost).multiply(BigDecimal.valueOf(100))
                        .divide(cost, 2, RoundingMode.HALF_UP) + "%");
                data.add(row);
            }
            return ok("成功", data);
        });
        // today's orders still open; cancelling one moves it out of this list
        StubServer.route("/order/findtodayuserorder", req -> orders(req, true));
        StubServer.route("/order/findhistoryuserorder", req -> orders(req, false));
        StubServer.route("/order/retreatorder/", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(0, "请先登录");
            }
            JsonObject order = null;
            for (JsonObject row : rows("orders", mine(user))) {
                if (text(row, "orderNo").equals(req.tail)) {
                    order = row;
                }
            }
            if (order == null) {
                return fail(0, "委托单不存在");
            }
            if (!isOpen(order)) {
                return fail(0, "该委托已" + statusName(text(order, "status")) + "，不能撤单");
            }
            order.addProperty("status", "CANCEL");
            return ok("撤单成功", null);
        });
        StubServer.route("/order/findtodaydeal", req -> deals(req, true));
        StubServer.route("/order/findhistorydeal", req -> deals(req, false));
    }

    private static JsonObject articles(String type) {
        JsonArray datas = new JsonArray();
        for (JsonObject article : rows("articles", row -> text(row, "type").equals(type))) {
            JsonObject row = article.deepCopy();
            row.remove("type");
            datas.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", 1);
        data.addProperty("pageCount", 1);
        data.add("datas", datas);
        return ok("成功", data);
    }

    private static JsonObject orders(Req req, boolean openOnly) {
        JsonObject user = user(req);
        if (user == null) {
            return fail(0, "请先登录");
        }
        Predicate<JsonObject> filter = mine(user).and(searched(req));
        if (openOnly) {
            filter = filter.and(MarketRoutes::isOpen);
        }
        JsonArray found = new JsonArray();
        for (JsonObject order : rows("orders", filter)) {
            JsonObject row = order.deepCopy();
            row.remove("userId");
            row.add("productName", find("products", "code", text(order, "productCode")).get("name"));
            row.addProperty("tradeTypeName", "2".equals(text(order, "tradeType")) ? "卖单" : "买单");
            row.addProperty("statusName", statusName(text(order, "status")));
            found.add(row);
        }
        return ok("成功", page(found, req));
    }

    private static JsonObject deals(Req req, boolean todayOnly) {
        JsonObject user = user(req);
        if (user == null) {
            return fail(0, "请先登录");
        }
        Predicate<JsonObject> filter = mine(user).and(searched(req));
        if (todayOnly) {
            filter = filter.and(row -> row.get("daysAgo").getAsInt() == 0);
        }
        JsonArray found = new JsonArray();
        for (JsonObject deal : rows("deals", filter)) {
            JsonObject row = deal.deepCopy();
            row.remove("userId");
            row.addProperty("dealAmount", new BigDecimal(text(deal, "dealPrice"))
                    .multiply(new BigDecimal(text(deal, "dealQty"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
            found.add(row);
        }
        return ok("成功", page(found, req));
    }

    /** Rows whose order number or product code is the one searched for, when one is given. */
    private static Predicate<JsonObject> searched(Req req) {
        String orderNo = req.param("orderNo");
        String productCode = req.param("productCode");
        return row -> (orderNo == null || orderNo.equals(text(row, "orderNo")))
                && (productCode == null || productCode.equals(text(row, "productCode")));
    }

    static JsonObject page(JsonArray rows, Req req) {
        String start = req.param("start");
        return page(rows, start == null ? 1 : Integer.parseInt(start));
    }

    static JsonObject page(JsonArray rows, int page) {
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < rows.size() && i < page * PAGE_SIZE; i++) {
            datas.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageCount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("datas", datas);
        return data;
    }

    static boolean isOpen(JsonObject order) {
        String status = text(order, "status");
        return "WAIT".equals(status) || "PART".equals(status);
    }

    private static String statusName(String status) {
        switch (status) {
            case "WAIT":
                return "待成交";
            case "PART":
                return "部分成交";
            case "DEAL":
                return "成交";
            default:
                return "撤单";
        }
    }



}
