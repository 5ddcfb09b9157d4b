// Stand-in for the app's backend: berth sharing. Owners submit a berth with proof photos, it is reviewed, then
// shared for a date range and daily time section, or closed; drivers reserve a shared berth by time and pay for
// it (WalletApi); owners report disputes.
package cn.galmevia.autoparking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static cn.galmevia.autoparking.server.Store.d;
import static cn.galmevia.autoparking.server.Store.millis;
import static cn.galmevia.autoparking.server.Store.money;
import static cn.galmevia.autoparking.server.Store.o;
import static cn.galmevia.autoparking.server.Store.s;

final class BerthApi {

    private BerthApi() {
    }

    static void register(BackendServer s) {
        s.a.put("berthResource/getBerthDetailByOutsideSn", r -> {
            r.me();
            JsonObject b = r.store.get("berths", "berthSnOutside", r.p("berthOutsideSn"), null, "泊位不存在");
            JsonObject p = s(b, "positionLat").isEmpty() ? r.store.find("parkings", "parkingId", s(b, "parkingId")) : b;
            return o("positionLat", s(p, "positionLat"), "positionLong", s(p, "positionLong"));
        });
        s.a.put("berthResource/getBerthDetailOfApp", r -> {
            r.me();
            JsonObject b = view(r.store, r.store.get("berths", "berthId", r.p("berthId"), null, "泊位不存在"));
            JsonObject p = r.store.find("parkings", "parkingId", s(b, "parkingId"));
            b.add("parking", o("parkingName", s(p, "parkingName"), "address", s(p, "address"),
                    "openShareCommRuleId", s(p, "openShareCommRuleId")));
            JsonObject rule = r.store.find("commRules", "id", s(b, "commonRuleId"));
            if (rule != null) {
                b.add("commonRule", rule);
            }
            JsonElement sections = b.remove("sharedBerth");
            return o("berthE", b, "sharedBerth", sections == null ? new JsonArray() : sections);
        });
        s.a.put("parkingOrderResource/berthReservation", r -> {
            JsonObject me = r.me();
            JsonObject b = r.store.get("berths", "berthSnOutside", r.p("berthSn"), null, "泊位不存在");
            String plate = r.need("licencePlate", "请选择车牌号");
            boolean bound = false;
            for (JsonObject car : r.store.mine("cars", me)) {
                bound |= plate.equals(s(car, "licencePlate")) && "1".equals(s(car, "isReviewed"));
            }
            if (!bound) {
                throw new Req.Fail("请选择已绑定的车牌");
            }
            if (!"1".equals(s(b, "openState"))) {
                throw new Req.Fail("该泊位未开放共享");
            }
            if (s(b, "phone").equals(s(me, "phoneNumber"))) {
                throw new Req.Fail("不能预约自己的泊位");
            }
            String in = r.need("inTime", "请选择开始时间");
            String out = r.need("outTime", "请选择结束时间");
            long from = millis(in);
            long to = millis(out);
            JsonObject section = b.getAsJsonArray("sharedBerth").get(0).getAsJsonObject();
            if (from >= to || from < System.currentTimeMillis() - 600000L) {
                throw new Req.Fail("预约时间不正确");
            }
            if (from < millis(s(b, "startTime")) || to > millis(s(b, "endTime")) || !in.substring(0, 10).equals(out.substring(0, 10))
                    || in.substring(11, 16).compareTo(s(section, "startShareTimeSection").substring(11, 16)) < 0
                    || out.substring(11, 16).compareTo(s(section, "endShareTimeSection").substring(11, 16)) > 0) {
                throw new Req.Fail("预约时间不在可用时段内");
            }
            for (JsonObject other : r.store.t("reservations")) {
                if (s(other, "berthId").equals(s(b, "berthId")) && "yetPay".equals(s(other, "status"))
                        && from < millis(s(other, "outTime")) && to > millis(s(other, "inTime"))) {
                    throw new Req.Fail("该时段已被预约");
                }
            }
            JsonObject rule = r.store.find("commRules", "id", s(b, "commonRuleId"));
            // Started hours, counted in whole minutes: the app sends the end minute as "HH:mm:59".
            JsonObject res = o("orderSn", r.store.id("R"), "phone", s(me, "phoneNumber"), "berthId", s(b, "berthId"),
                    "berthSn", s(b, "berthSnOutside"), "licencePlate", plate, "inTime", in, "outTime", out,
                    "orderAmount", money(((to - from) / 60000 + 59) / 60 * d(rule, "price")), "status", "waitPay",
                    "createTime", Store.now());
            r.store.t("reservations").add(res);
            return res;
        });
        // The shared berths of a lot with the days and daily sections they can be reserved in.
        s.b.put("getShareOrderTime", r -> {
            r.store.get("parkings", "parkingId", r.p("parksid"), null, "停车场不存在");
            JsonArray list = new JsonArray();
            for (JsonObject b : r.store.t("berths")) {
                if (s(b, "parkingId").equals(r.p("parksid")) && "1".equals(s(b, "openState"))) {
                    JsonObject v = view(r.store, b);
                    list.add(o("berthId", s(v, "berthId"), "berthSnOutside", s(v, "berthSnOutside"), "startTime", s(v, "startTime"),
                            "endTime", s(v, "endTime"), "useTimeDescription", s(v, "useTimeDescription"),
                            "berthStatus", s(v, "berthStatus"), "sharedBerth", v.get("sharedBerth")));
                }
            }
            return list;
        });
        s.a.put("berthCheck/getBerthByBuildUser", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : r.store.mine("berthChecks", r.me())) {
                if (r.p("isReviewed").isEmpty() || r.p("isReviewed").equals(s(c, "isReviewed"))) {
                    JsonObject row = c.deepCopy();
                    row.add("berth", view(r.store, r.store.find("berths", "berthId", s(c, "berthId"))));
                    list.add(row);
                }
            }
            return Store.arr(list);
        });
        s.a.put("berthResource/closeBerthshare", r -> {
            JsonObject b = r.store.get("berths", "berthId", r.p("berthId"), r.me(), "泊位不存在");
            if ("IN".equals(s(view(r.store, b), "berthStatus"))) {
                throw new Req.Fail("泊位已被预约，暂不能关闭共享");
            }
            b.addProperty("openState", "0");
            return null;
        });
        s.a.put("parkResource/getCommRuleListForSelect", r -> {
            r.me();
            return Store.arr(r.store.t("commRules"));
        });
        s.a.put("berthResource/submitBerthShare", r -> {
            JsonObject me = r.me();
            JsonObject b = r.store.get("berths", "berthId", r.p("berthId"), me, "泊位不存在");
            JsonObject check = r.store.find("berthChecks", "berthId", s(b, "berthId"));
            if (check == null || !"1".equals(s(check, "isReviewed"))) {
                throw new Req.Fail("泊位未审核通过");
            }
            String start = r.need("startTimeStr", "请选择开始日期").substring(0, 10);
            String end = r.need("endTimeStr", "请选择结束日期").substring(0, 10);
            if (start.compareTo(end) > 0 || end.compareTo(Store.now().substring(0, 10)) < 0) {
                throw new Req.Fail("共享日期不正确");
            }
            JsonArray sections = new JsonArray();
            StringBuilder description = new StringBuilder("每天");
            for (JsonElement e : JsonParser.parseString(r.need("ShareTimeSection", "请选择共享时段")).getAsJsonArray()) {
                String t1 = clock(s(e.getAsJsonObject(), "startShareTimeSection"));
                String t2 = clock(s(e.getAsJsonObject(), "endShareTimeSection"));
                if (t1.compareTo(t2) >= 0) {
                    throw new Req.Fail("结束时间需晚于开始时间");
                }
                sections.add(o("startShareTimeSection", start + " " + t1 + ":00", "endShareTimeSection", start + " " + t2 + ":00"));
                description.append(' ').append(t1).append('-').append(t2);
            }
            JsonObject p = r.store.find("parkings", "parkingId", s(b, "parkingId"));
            String rule = r.p("commonId").isEmpty() || "null".equals(r.p("commonId")) ? s(p, "openShareCommRuleId") : r.p("commonId");
            r.store.get("commRules", "id", rule, null, "获取费率标准失败");
            b.addProperty("openState", "1");
            b.addProperty("startTime", start + " 00:00:00");
            b.addProperty("endTime", end + " 23:59:59");
            b.add("sharedBerth", sections);
            b.addProperty("useTimeDescription", description.toString());
            b.addProperty("commonRuleId", rule);
            b.addProperty("isMonth", r.p("isMonth"));
            return null;
        });
        s.a.put("dictionaryResource/findDictionariesByTypeCode", r -> {
            r.me();
            JsonElement list = r.store.seed.getAsJsonObject("dictionaries").get(r.p("typeCode"));
            return list == null ? new JsonArray() : list;
        });
        s.a.put("dissensionResource/saveDissension", r -> {
            JsonObject me = r.me();
            JsonObject b = r.store.get("berths", "berthId", r.p("berthId"), me, "泊位不存在");
            String type = r.need("dissensionType", "请选择纠纷原因");
            r.store.t("dissensions").add(o("dissensionId", r.store.id("DS"), "phone", s(me, "phoneNumber"), "berthId", s(b, "berthId"),
                    "berthSnOutside", s(b, "berthSnOutside"), "dissensionType", type, "content", r.need("content", "请输入描述内容"),
                    "orderSn", s(view(r.store, b), "orderSn"), "createTime", Store.now()));
            return null;
        });
        s.a.put("berthResource/getBerthListForShareOfApp", r -> {
            r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : r.store.t("berths")) {
                if (s(b, "parkingId").equals(r.p("parkingId")) && "1".equals(s(b, "openState"))) {
                    list.add(view(r.store, b));
                }
            }
            return Store.page(Store.slice(list, "1", r.p("pageSize").isEmpty() ? 20 : Integer.parseInt(r.p("pageSize"))));
        });
        s.a.put("berthCheck/submitBerthCheck", r -> {
            JsonObject me = r.me();
            JsonObject p = r.store.get("parkings", "parkingId", r.p("parkId"), null, "请选择停车场");
            String sn = r.need("berthSnOutside", "请输入泊位编号");
            JsonObject b = null;
            for (JsonObject x : r.store.t("berths")) {
                b = s(x, "parkingId").equals(s(p, "parkingId")) && s(x, "berthSnOutside").equals(sn) ? x : b;
            }
            if (b != null && !s(b, "phone").isEmpty()) {
                throw new Req.Fail("该泊位已被提交");
            }
            if (b == null) {
                b = o("berthId", r.store.id("B"), "berthSnOutside", sn, "parkingId", s(p, "parkingId"),
                        "positionLat", s(p, "positionLat"), "positionLong", s(p, "positionLong"), "occupied", "1");
                r.store.t("berths").add(b);
            }
            b.addProperty("phone", s(me, "phoneNumber"));
            b.addProperty("openState", "0");
            String id = r.store.id("BC");
            r.store.t("berthChecks").add(o("berthCheckId", id, "phone", s(me, "phoneNumber"), "parkingName", s(p, "parkingName"),
                    "parkingId", s(p, "parkingId"), "berthSnOutside", sn, "berthId", s(b, "berthId"), "isReviewed", "0",
                    "createTime", Store.now()));
            return o("berthCheckId", id);
        });
        s.a.put("communalResource/addOrModifyGalley", r -> {
            JsonObject me = r.me();
            String busId = r.need("busId", "缺少业务编号");
            if ("berthCheck".equals(r.p("busType"))) {
                r.store.get("berthChecks", "berthCheckId", busId, me, "泊位审核不存在");
            }
            String name = r.need("galleryName", "缺少图片名称");
            JsonObject g = r.store.find("galleries", "galleryName", name);
            if (g == null) {
                g = o("galleryName", name, "busId", busId, "busType", r.p("busType"), "phone", s(me, "phoneNumber"));
                r.store.t("galleries").add(g);
            }
            g.addProperty("imgUrl", r.store.saveImage(r.need("galleryBase64", "请选择图片")));
            return null;
        });
    }

    /** "HH:mm" of a picked time ("HH:mm", "HH:mm:ss" or a full date-time). */
    private static String clock(String time) {
        String t = time.length() > 8 ? time.substring(11) : time;
        if (!t.matches("\\d{2}:\\d{2}(:\\d{2})?")) {
            throw new Req.Fail("共享时段不正确");
        }
        return t.substring(0, 5);
    }

    /** A berth as the app reads it: "IN" (rented) while a paid reservation has not ended. */
    static JsonObject view(Store store, JsonObject berth) {
        JsonObject v = berth.deepCopy();
        v.addProperty("berthStatus", "");
        for (JsonObject res : store.t("reservations")) {
            if (s(res, "berthId").equals(s(berth, "berthId")) && "yetPay".equals(s(res, "status"))
                    && millis(s(res, "outTime")) > System.currentTimeMillis()) {
                v.addProperty("berthStatus", "IN");
                v.addProperty("plate", s(res, "licencePlate"));
                v.addProperty("orderSn", s(res, "orderSn"));
            }
        }
        return v;
    }

    static boolean review(Store store, String id, boolean pass) {
        for (JsonObject c : store.t("berthChecks")) {
            if ((id.equals(s(c, "berthCheckId")) || id.equals(s(c, "berthId"))) && "0".equals(s(c, "isReviewed"))) {
                c.addProperty("isReviewed", pass ? "1" : "2");
                if (!pass) {
                    store.find("berths", "berthId", s(c, "berthId")).remove("phone");
                }
                store.message(store.find("members", "phoneNumber", s(c, "phone")), "auditMessage",
                        "您提交的泊位" + s(c, "berthSnOutside") + (pass ? "已审核通过" : "未通过审核"));
                return true;
            }
        }
        return false;
    }
}
