/*
 * Part of the stand-in server (see StubServer): notices, the user's messages, the share text and
 * the user's recommendations.
 */
package com.pelrivex.hr.hongri.server;

import static com.pelrivex.hr.hongri.server.StubServer.fail;
import static com.pelrivex.hr.hongri.server.StubServer.find;
import static com.pelrivex.hr.hongri.server.StubServer.ok;
import static com.pelrivex.hr.hongri.server.StubServer.table;
import static com.pelrivex.hr.hongri.server.StubServer.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class NoticeRoutes {
    private static final int PAGE_SIZE = 5;
    private static final List<String> NOTICE_TYPES = Arrays.asList("NOTICETYPE_PRESELL", "NOTICETYPE_MALL",
            "NOTICETYPE_PICKUP", "NOTICETYPE_STOPSELL", "NOTICETYPE_SYSTEM");

    static void register() {
        // one type's notices, newest first, in a single page
        StubServer.route("/notice/list", req -> {
            if (!NOTICE_TYPES.contains(String.valueOf(req.param("type")))) {
                return fail(0, "公告类型错误");
            }
            List<JsonObject> rows = rows("notices", "type", req.param("type"));
            JsonArray datas = new JsonArray();
            for (JsonObject row : rows) {
                JsonObject item = row.deepCopy();
                item.remove("type");
                datas.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("pageNum", 1);
            data.addProperty("pageSize", datas.size());
            data.addProperty("pageCount", 1);
            data.add("datas", datas);
            return ok("成功", data);
        });
        // the signed-in user's messages, newest first, PAGE_SIZE a page
        StubServer.route("/message/list/", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            return page(rows("messages", "userId", user.get("userId").getAsString()), req.tail,
                    "id", "title", "content", "createTime", "read");
        });
        // one of the user's messages; reading it marks it read
        StubServer.route("/message/loadbyid", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            JsonObject message = find("messages", "id", req.param("id"));
            if (message == null || !message.get("userId").equals(user.get("userId"))) {
                return fail(0, "消息不存在");
            }
            message.addProperty("read", true);
            JsonObject data = new JsonObject();
            data.add("content", message.get("content"));
            return ok("成功", data);
        });
        // the share title, text and image of a page (type SYSTEMHTMLDESCTYPE_...)
        StubServer.route("/systemhtmldesc/detail", req -> {
            JsonObject desc = find("htmlDescs", "type", req.param("type"));
            if (desc == null) {
                return fail(0, "内容不存在");
            }
            JsonObject data = desc.deepCopy();
            data.remove("type");
            return ok("成功", data);
        });
        // the user's recommendations: all, those whose chance was used or not, and the valid ones
        shareList("/share/shared/", null, "registTime");
        shareList("/share/used/", "used", "createTime");
        shareList("/share/notuse/", "notUsed", "createTime");
        shareList("/share/sharedofvalid/", "valid", "createTime");
        StubServer.route("/share/count", req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            String userId = user.get("userId").getAsString();
            JsonObject data = new JsonObject();
            data.addProperty("shareCount", shares(userId, null).size());
            data.addProperty("uesdCount", shares(userId, "used").size());
            data.addProperty("notUseCount", shares(userId, "notUsed").size());
            data.addProperty("validCount", shares(userId, "valid").size());
            return ok("成功", data);
        });
    }

    private static void shareList(String path, String kind, String timeKey) {
        StubServer.route(path, req -> {
            JsonObject user = user(req);
            if (user == null) {
                return fail(2, "登录已过期");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : shares(user.get("userId").getAsString(), kind)) {
                JsonObject item = new JsonObject();
                item.add("account", row.get("account"));
                item.add(timeKey, row.get("createTime"));
                rows.add(item);
            }
            return page(rows, req.tail, "account", timeKey);
        });
    }

    /** The user's recommendations: all (kind null), used, notUsed or valid. */
    private static List<JsonObject> shares(String userId, String kind) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows("shares", "userId", userId)) {
            boolean used = row.get("used").getAsBoolean();
            if (kind == null || "used".equals(kind) && used || "notUsed".equals(kind) && !used
                    || "valid".equals(kind) && row.get("valid").getAsBoolean()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The rows of a table whose field holds the value, newest (by createTime) first. */
    private static List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && cell.getAsString().equals(value)) {
                rows.add(row.getAsJsonObject());
            }
        }
        rows.sort((a, b) -> b.get("createTime").getAsString().compareTo(a.get("createTime").getAsString()));
        return rows;
    }

    /** Page pageNo (1-based, from the path) of the rows, with the given fields of each row. */
    private static JsonObject page(List<JsonObject> rows, String pageNo, String... fields) {
        int page;
        try {
            page = Integer.parseInt(pageNo);
        } catch (NumberFormatException e) {
            return fail(0, "页码错误");
        }
        if (page < 1) {
            return fail(0, "页码错误");
        }
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) {
            JsonObject item = new JsonObject();
            for (String field : fields) {
                item.add(field, rows.get(i).get(field));
            }
            datas.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", page);
        data.addProperty("pageSize", PAGE_SIZE);
        data.addProperty("pageCount", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        data.add("datas", datas);
        return ok("成功", data);
    }
}
