/*
 * Part of the stand-in server (see StubServer): trading on MarketRoutes' tables. Products (those
 * with a "status" are presale), their quotes computed from the open orders and today's deals,
 * buying and selling with a crossing buy matched against a sell of another user at the resting
 * order's price (the deals, holdings and the users' funds follow), favourites ("collects"), snapping up a
 * presale product, and applying for one with the user's chances ("applications").
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.MarketRoutes.isOpen;
import static com.pelrivex.hr.hongri.server.MarketRoutes.page;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

class TradeRoutes {
    private static final String APPLY = "PRODUCTSTATUS_APPLY";

    static void register() {
        StubServer.route("/order/listpulishedyear", req -> {
            Set<String> years = new TreeSet<>(Comparator.reverseOrder());
            for (JsonObject product : rows("products", TradeRoutes::listed)) {
                years.add(text(product, "year"));
            }
            JsonArray data = new JsonArray();
            years.forEach(data::add);
            return ok("成功", data);
        });
        // the tail is "page" or "year/page"
        StubServer.route("/product/list/", req -> {
            String[] parts = req.tail.split("/");
            String year = parts.length > 1 ? parts[0] : null;
            JsonArray found = new JsonArray();
            for (JsonObject product : rows("products", row -> listed(row) && (year == null || year.equals(text(row, "year"))))) {
                JsonObject row = summary(product, user(req));
                // the product list names the favourite flag "collection"
                row.add("collection", row.remove("collect"));
                found.add(row);
            }
            return ok("成功", page(found, Integer.parseInt(parts[parts.length - 1])));
        });
        StubServer.route("/product/loadbycode/", req -> {
            JsonObject product = find("products", "code", req.tail);
            return product == null ? fail(0, "商品不存在") : ok("成功", summary(product, user(req)));
        });
        StubServer.route("/user/addcollect", req -> {
            JsonObject user = user(req);
            String code = req.param("productCode");
            if (user == null) {
                return fail(0, "请先登录");
            }
            if (find("products", "code", code) == null) {
                return fail(0, "商品不存在");
            }
            if (collected(user, code)) {
                return fail(0, "已收藏");
            }
            JsonObject row = new JsonObject();
            row.add("userId", user.get("userId"));
            row.addProperty("productCode", code);
            table("collects").add(row);
            return ok("收藏成功", null);
        });
        StubServer.route("/user/delcollect/", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(0, "请先登录");
            }
            for (JsonObject row : rows("collects", mine(user))) {
                if (req.tail.equals(text(row, "productCode"))) {
                    table("collects").remove(row);
                    return ok("删除成功", null);
                }
            }
            return fail(0, "未收藏该商品");
        });
        StubServer.route("/user/listcollect", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(0, "请先登录");
            }
            JsonArray datas = new JsonArray();
            for (JsonObject row : rows("collects", mine(user))) {
                datas.add(summary(find("products", "code", text(row, "productCode")), user));
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageNum", 1);
            data.addProperty("pageCount", 1);
            data.add("datas", datas);
            return ok("成功", data);
        });
        StubServer.route("/user/holder", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonArray data = new JsonArray();
            for (JsonObject holding : rows("holdings", mine(user))) {
                JsonObject product = find("products", "code", text(holding, "productCode"));
                JsonObject row = quote(product);
                int held = qty(holding, "holderQty");
                int able = ableQty(user, text(product, "code"));
                row.addProperty("productCode", text(product, "code"));
                row.addProperty("productName", text(product, "name"));
                row.addProperty("holdQty", held + "");
                row.addProperty("ableUseQty", able + "");
                row.addProperty("freezeQty", held - able + "");
                row.addProperty("marketValue", money(dec(product, "currentPrice").multiply(BigDecimal.valueOf(held))));
                data.add(row);
            }
            return ok("成功", data);
        });
        StubServer.route("/product/loadfiverangeprices/", req -> {
            JsonObject product = find("products", "code", req.tail);
            if (product == null) {
                return fail(0, "商品不存在");
            }
            JsonObject data = quote(product);
            levels(data, "sell", "2", req.tail, Comparator.naturalOrder());
            levels(data, "buy", "1", req.tail, Comparator.reverseOrder());
            JsonObject user = user(req);
            if (user != null) {
                int able = ableQty(user, req.tail);
                data.addProperty("ableUseQty", able + "");
                data.addProperty("ableUseCapital", money(capital(user)));
                // the quote sheet's free, frozen and market value of the user's holding, as /user/holder
                int held = held(user, req.tail);
                if (held > 0) {
                    data.addProperty("holderQty", able + "");
                    data.addProperty("freezeQty", held - able + "");
                    data.addProperty("marketValue", money(dec(product, "currentPrice").multiply(BigDecimal.valueOf(held))));
                }
            }
            return ok("成功", data);
        });
        StubServer.route("/product/loaddealbyday/", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject deal : todaysDeals(req.tail)) {
                JsonObject row = new JsonObject();
                row.addProperty("createdTime", text(deal, "createdTime"));
                row.add("dealPrice", deal.get("dealPrice"));
                row.add("dealQty", deal.get("dealQty"));
                data.add(row);
            }
            return ok("成功", data);
        });
        StubServer.route("/order/buy", req -> order(req, "1"));
        StubServer.route("/order/sell", req -> order(req, "2"));
        StubServer.route("/product/listapply/", req -> {
            JsonArray found = new JsonArray();
            for (JsonObject product : rows("products", row -> !listed(row))) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"code", "name", "headImg", "publishPrice", "summary", "status"}) {
                    row.add(field, product.get(field));
                }
                long remain = product.get("applyEndTime").getAsLong() - System.currentTimeMillis();
                row.addProperty("applyRemainTime", Math.max(0, remain / 1000));
                found.add(row);
            }
            return ok("成功", page(found, Integer.parseInt(req.tail)));
        });
        StubServer.route("/order/rob", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(0, "请先登录");
            }
            String refused = refusal(user, req.param("tradePassword"));
            JsonObject product = find("products", "code", req.param("productCode"));
            if (refused != null) {
                return fail(0, refused);
            }
            if (product == null || listed(product) || APPLY.equals(text(product, "status"))) {
                return fail(0, "该商品不在抢购中");
            }
            int qty = whole(req.param("qty"));
            BigDecimal price = dec(product, "publishPrice");
            if (qty <= 0) {
                return fail(0, "请输入正确的商品数量");
            }
            if (qty > product.get("stock").getAsInt()) {
                return fail(0, "库存不足");
            }
            if (capital(user).compareTo(price.multiply(BigDecimal.valueOf(qty))) < 0) {
                return fail(0, "可用资金不足");
            }
            product.addProperty("stock", product.get("stock").getAsInt() - qty);
            take(user, price, qty, text(product, "code"));
            return ok("抢购成功", null);
        });
        StubServer.route("/user/applylistbychance", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(0, "请先登录");
            }
            JsonArray data = new JsonArray();
            JsonArray chances = table("chances");
            for (int i = 0; i < chances.size(); i++) {
                if (!usable(chances.get(i).getAsJsonObject(), user)) {
                    continue;
                }
                for (JsonObject product : rows("products", row -> APPLY.equals(text(row, "status")))) {
                    JsonObject row = new JsonObject();
                    row.add("productId", product.get("id"));
                    row.add("productCode", product.get("code"));
                    row.add("productName", product.get("name"));
                    row.add("pulishPrice", product.get("publishPrice"));
                    row.add("qty", product.get("applyQty"));
                    row.add("headImg", product.get("headImg"));
                    row.addProperty("chanceId", "C" + i + "-" + text(product, "code"));
                    data.add(row);
                }
            }
            return ok("成功", data);
        });
        StubServer.route("/order/apply", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(0, "请先登录");
            }
            String refused = refusal(user, req.param("tradePassword"));
            if (refused != null) {
                return fail(0, refused);
            }
            JsonArray chosen = req.json.getAsJsonArray("applyChanceVO");
            if (chosen == null || chosen.size() == 0) {
                return fail(0, "请选择可申购商品");
            }
            BigDecimal total = BigDecimal.ZERO;
            List<JsonObject> applications = new ArrayList<>();
            Set<JsonObject> used = new HashSet<>();
            for (JsonElement element : chosen) {
                // a chance id is "C<row of the chances table>-<product code>"
                String[] id = text(element.getAsJsonObject(), "chanceId").substring(1).split("-");
                JsonObject chance = table("chances").get(Integer.parseInt(id[0])).getAsJsonObject();
                JsonObject product = find("products", "code", id[1]);
                if (!usable(chance, user) || product == null || !APPLY.equals(text(product, "status")) || !used.add(chance)) {
                    return fail(0, "申购资格不可用");
                }
                BigDecimal price = dec(product, "publishPrice");
                int qty = product.get("applyQty").getAsInt();
                total = total.add(price.multiply(BigDecimal.valueOf(qty)));
                JsonObject application = new JsonObject();
                application.add("userId", user.get("userId"));
                application.addProperty("chanceId", text(element.getAsJsonObject(), "chanceId"));
                application.addProperty("productCode", id[1]);
                application.addProperty("qty", qty);
                application.addProperty("price", money(price));
                applications.add(application);
            }
            if (total.compareTo(new BigDecimal(req.param("amount"))) != 0) {
                return fail(0, "申购金额有误");
            }
            if (capital(user).compareTo(total) < 0) {
                return fail(0, "可用资金不足");
            }
            String now = StubServer.now();
            for (JsonObject application : applications) {
                JsonObject chance = table("chances").get(Integer.parseInt(text(application, "chanceId").substring(1).split("-")[0])).getAsJsonObject();
                chance.addProperty("state", "used");
                chance.addProperty("usedTime", now);
                chance.addProperty("usedForName", text(find("products", "code", text(application, "productCode")), "name"));
                table("applications").add(application);
            }
            funds(user).addProperty("bankroll", money(dec(funds(user), "bankroll").subtract(total)));
            return ok("申购成功", null);
        });
    }

    private static JsonObject order(Req req, String tradeType) {
        JsonObject user = user(req);
        if (user == null) {
            return fail(0, "请先登录");
        }
        String refused = refusal(user, req.param("tradePassword"));
        if (refused != null) {
            return fail(0, refused);
        }
        JsonObject product = find("products", "code", req.param("productCode"));
        if (product == null || !listed(product)) {
            return fail(0, "商品不存在");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(req.param("consignPrice")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            return fail(0, "请输入正确的委托价格");
        }
        int qty = whole(req.param("consignQty"));
        JsonObject quote = quote(product);
        boolean buy = "1".equals(tradeType);
        if (qty <= 0) {
            return fail(0, "请输入正确的委托数量");
        }
        if (price.compareTo(dec(quote, "downLimit")) < 0 || price.compareTo(dec(quote, "raisingLimit")) > 0) {
            return fail(0, "委托价格超出涨跌停范围");
        }
        if (buy && capital(user).compareTo(price.multiply(BigDecimal.valueOf(qty))) < 0) {
            return fail(0, "可用资金不足");
        }
        if (!buy && ableQty(user, text(product, "code")) < qty) {
            return fail(0, "可用数量不足");
        }
        JsonObject order = new JsonObject();
        order.add("userId", user.get("userId"));
        order.addProperty("orderNo", String.format("W%04d", table("orders").size() + 1));
        order.addProperty("productCode", text(product, "code"));
        order.addProperty("tradeType", tradeType);
        order.addProperty("consignPrice", money(price));
        order.addProperty("consignQty", qty + "");
        order.addProperty("remainQty", qty + "");
        order.addProperty("status", "WAIT");
        table("orders").add(order);
        match(order, product);
        return ok("委托成功", null);
    }

    /** Fills the new order against the other users' crossing orders, best price first, each at its own price. */
    private static void match(JsonObject order, JsonObject product) {
        boolean buy = "1".equals(text(order, "tradeType"));
        BigDecimal price = dec(order, "consignPrice");
        List<JsonObject> book = new ArrayList<>();
        for (JsonObject other : rows("orders", row -> isOpen(row) && text(row, "productCode").equals(text(order, "productCode"))
                && !text(row, "tradeType").equals(text(order, "tradeType")) && !text(row, "userId").equals(text(order, "userId")))) {
            int side = dec(other, "consignPrice").compareTo(price);
            if (buy ? side <= 0 : side >= 0) {
                book.add(other);
            }
        }
        Comparator<JsonObject> byPrice = Comparator.comparing(row -> dec(row, "consignPrice"));
        book.sort(buy ? byPrice : byPrice.reversed());
        for (JsonObject other : book) {
            int qty = Math.min(qty(order, "remainQty"), qty(other, "remainQty"));
            if (qty == 0) {
                break;
            }
            BigDecimal dealPrice = dec(other, "consignPrice");
            String dealNo = "D" + (table("deals").size() + 1);
            fill(order, qty, dealPrice, dealNo);
            fill(other, qty, dealPrice, dealNo);
            product.addProperty("currentPrice", money(dealPrice));
        }
    }

    private static void fill(JsonObject order, int qty, BigDecimal price, String dealNo) {
        int left = qty(order, "remainQty") - qty;
        order.addProperty("remainQty", left + "");
        order.addProperty("status", left == 0 ? "DEAL" : "PART");
        JsonObject deal = new JsonObject();
        deal.add("userId", order.get("userId"));
        deal.add("orderNo", order.get("orderNo"));
        deal.add("productCode", order.get("productCode"));
        deal.add("type", order.get("tradeType"));
        deal.addProperty("dealPrice", money(price));
        deal.addProperty("dealQty", qty + "");
        deal.addProperty("daysAgo", 0);
        deal.addProperty("dealNo", dealNo);
        deal.addProperty("createdTime", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        table("deals").add(deal);
        JsonObject user = find("users", "userId", text(order, "userId"));
        if (user != null) {
            take(user, price, "1".equals(text(order, "tradeType")) ? qty : -qty, text(order, "productCode"));
        }
    }

    /** Adds qty (less when negative) to the user's holding at the price, and pays for it from the capital. */
    private static void take(JsonObject user, BigDecimal price, int qty, String code) {
        JsonObject holding = null;
        for (JsonObject row : rows("holdings", mine(user))) {
            if (code.equals(text(row, "productCode"))) {
                holding = row;
            }
        }
        if (holding == null) {
            holding = new JsonObject();
            holding.add("userId", user.get("userId"));
            holding.addProperty("productCode", code);
            holding.addProperty("holderPrice", money(price));
            holding.addProperty("holderQty", "0");
            table("holdings").add(holding);
        }
        int held = qty(holding, "holderQty") + qty;
        if (held == 0) {
            table("holdings").remove(holding);
        } else if (qty > 0) {
            BigDecimal cost = dec(holding, "holderPrice").multiply(BigDecimal.valueOf(held - qty)).add(price.multiply(BigDecimal.valueOf(qty)));
            holding.addProperty("holderPrice", money(cost.divide(BigDecimal.valueOf(held), 2, RoundingMode.HALF_UP)));
        }
        holding.addProperty("holderQty", held + "");
        funds(user).addProperty("bankroll", money(dec(funds(user), "bankroll").subtract(price.multiply(BigDecimal.valueOf(qty)))));
    }

    /** The figures of a product: prices from its pastClosePrice and today's deals. */
    private static JsonObject quote(JsonObject product) {
        BigDecimal past = dec(product, "pastClosePrice");
        BigDecimal current = dec(product, "currentPrice");
        BigDecimal open = current;
        BigDecimal high = current;
        BigDecimal low = current;
        BigDecimal volume = BigDecimal.ZERO;
        BigDecimal turnover = BigDecimal.ZERO;
        List<JsonObject> deals = todaysDeals(text(product, "code"));
        for (JsonObject deal : deals) {
            BigDecimal price = dec(deal, "dealPrice");
            open = deal == deals.get(0) ? price : open;
            high = high.max(price);
            low = low.min(price);
            volume = volume.add(dec(deal, "dealQty"));
            turnover = turnover.add(price.multiply(dec(deal, "dealQty")));
        }
        JsonObject data = new JsonObject();
        data.addProperty("currentPrice", money(current));
        data.addProperty("pastClosePrice", money(past));
        data.addProperty("openPrice", money(open));
        data.addProperty("highPrice", money(high));
        data.addProperty("lowPrice", money(low));
        data.addProperty("increaseChange", money(current.subtract(past).multiply(BigDecimal.valueOf(100)).divide(past, 2, RoundingMode.HALF_UP)));
        data.addProperty("raisingLimit", money(past.multiply(new BigDecimal("1.1"))));
        data.addProperty("downLimit", money(past.multiply(new BigDecimal("0.9"))));
        data.addProperty("dealVolume", volume.toPlainString());
        data.addProperty("dealAmount", money(turnover));
        data.add("amount", product.get("amount"));
        data.add("circulating", product.get("circulating"));
        data.add("tradeRate", product.get("tradeRate"));
        return data;
    }

    /** Five levels of one side of the book: the open orders' remaining quantities summed by price. */
    private static void levels(JsonObject data, String side, String tradeType, String code, Comparator<BigDecimal> order) {
        Map<BigDecimal, Integer> book = new TreeMap<>(order);
        for (JsonObject row : rows("orders", row -> isOpen(row) && code.equals(text(row, "productCode")) && tradeType.equals(text(row, "tradeType")))) {
            book.merge(dec(row, "consignPrice"), qty(row, "remainQty"), Integer::sum);
        }
        int level = 1;
        for (Map.Entry<BigDecimal, Integer> entry : book.entrySet()) {
            if (level <= 5) {
                data.addProperty(side + "Price" + level, money(entry.getKey()));
                data.addProperty(side + "Qty" + level++, entry.getValue() + "");
            }
        }
    }

    /** Today's deals of a product, each once (the two sides of a match share a dealNo). */
    private static List<JsonObject> todaysDeals(String code) {
        List<JsonObject> found = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (JsonObject deal : rows("deals", row -> code.equals(text(row, "productCode")) && row.get("daysAgo").getAsInt() == 0)) {
            if (text(deal, "dealNo").isEmpty() || seen.add(text(deal, "dealNo"))) {
                found.add(deal);
            }
        }
        return found;
    }

    private static JsonObject summary(JsonObject product, JsonObject user) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "code", "name", "currentPrice", "summary", "circulating", "headImg"}) {
            row.add(field, product.get(field));
        }
        row.addProperty("collect", user != null && collected(user, text(product, "code")));
        return row;
    }

    /** The user's holding rows of the product; none for a null code. */
    private static List<JsonObject> holdings(JsonObject user, String code) {
        return rows("holdings", mine(user).and(row -> text(row, "productCode").equals(code)));
    }

    private static int held(JsonObject user, String code) {
        int held = 0;
        for (JsonObject holding : holdings(user, code)) {
            held += qty(holding, "holderQty");
        }
        return held;
    }

    /** Held less what the user's open sell orders hold back. */
    static int ableQty(JsonObject user, String code) {
        int able = held(user, code);
        for (JsonObject order : rows("orders", mine(user).and(MarketRoutes::isOpen)
                .and(row -> code.equals(text(row, "productCode")) && "2".equals(text(row, "tradeType"))))) {
            able -= qty(order, "remainQty");
        }
        return able;
    }

    /** Takes the amount out of the user's free holding of the product (a pickup or a re-listing): null, or why not. */
    static String release(JsonObject user, String code, int amount) {
        List<JsonObject> holdings = holdings(user, code);
        if (holdings.isEmpty()) {
            return "您未持有该商品";
        }
        if (amount > ableQty(user, code)) {
            return "可用数量不足";
        }
        JsonObject holding = holdings.get(0);
        holding.addProperty("holderQty", qty(holding, "holderQty") - amount + "");
        if (qty(holding, "holderQty") == 0) {
            table("holdings").remove(holding);
        }
        return null;
    }

    /** The cash less what the user's open buy orders hold back. */
    private static BigDecimal capital(JsonObject user) {
        BigDecimal capital = dec(funds(user), "bankroll");
        for (JsonObject order : rows("orders", mine(user).and(MarketRoutes::isOpen).and(row -> "1".equals(text(row, "tradeType"))))) {
            capital = capital.subtract(dec(order, "consignPrice").multiply(dec(order, "remainQty")));
        }
        return capital;
    }

    private static String refusal(JsonObject user, String password) {
        if (text(user, "tradePassword").isEmpty()) {
            return "请先设置交易密码";
        }
        if (password == null || password.isEmpty()) {
            return "“交易密码”不允许为空";
        }
        return password.equals(text(user, "tradePassword")) ? null : "交易密码错误";
    }

    private static boolean usable(JsonObject chance, JsonObject user) {
        return text(chance, "userId").equals(text(user, "userId")) && "canuse".equals(text(chance, "state"))
                && text(chance, "validTime").compareTo(LocalDate.now().toString()) >= 0;
    }

    private static boolean collected(JsonObject user, String code) {
        return !rows("collects", mine(user).and(row -> code.equals(text(row, "productCode")))).isEmpty();
    }

    /** Market products; the presale ones carry a status. */
    private static boolean listed(JsonObject product) {
        return !product.has("status");
    }

    private static int whole(String text) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int qty(JsonObject row, String field) {
        return whole(text(row, field));
    }

    private static BigDecimal dec(JsonObject row, String field) {
        return new BigDecimal(text(row, field).isEmpty() ? "0" : text(row, field));
    }

}
