// Stand-in for the app's backend: long-term lease permits (types, checks, application with photos, payment,
// review, lists by state, detail) and dedicated-berth applications (apply, review, pay, list, detail).
package cn.galmevia.autoparking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static cn.galmevia.autoparking.server.Store.d;
import static cn.galmevia.autoparking.server.Store.money;
import static cn.galmevia.autoparking.server.Store.o;
import static cn.galmevia.autoparking.server.Store.s;

final class LeaseApi {

    /** Permit states per list tab; these are LeaseBean's STATUS_* values. */
    private static final String EFFECT = "AUDIT_THROUGH|PAY_YET|IN_EFFECT";
    private static final String CHECK = "WAIT_PAY|IN_REVIEW";
    private static final String FAILURE = "AUDIT_FAILURE|OUT_TIME_PAY|INVALID";

    private LeaseApi() {
    }

    static void register(BackendServer s) {
        s.a.put("stayRentCardResource/getStayRentCardList", r -> {
            r.me();
            return Store.page(r.store.t("stayRentCards"));
        });
        s.a.put("appMonthlyCardResource/checkHaveMonthlyCardEveryMonthForUser", r -> {
            JsonObject me = r.me();
            r.store.get("stayRentCards", "rentCardId", r.p("stayRentCardId"), null, "请选择长租证");
            String[] period = period(r);
            for (JsonObject lease : leases(r.store, me)) {
                if (s(lease, "parkingId").equals(r.p("parkingId")) && overlaps(lease, period)) {
                    throw new Req.Fail("您在该停车场本时段内已有长租证");
                }
            }
            return null;
        });
        s.a.put("appMonthlyCardResource/appGetPlateListByUserId", r -> {
            JsonArray plates = new JsonArray();
            for (JsonObject car : r.store.mine("cars", r.me())) {
                if ("1".equals(s(car, "isReviewed"))) {
                    plates.add(o("licencePlate", s(car, "licencePlate")));
                }
            }
            return plates;
        });
        s.a.put("appMonthlyCardResource/appCheckPlateCanUse", r -> {
            r.me();
            checkPlate(r, r.need("licencePlate", "请选择车牌"), period(r));
            return null;
        });
        s.a.put("appMonthlyCardResource/appAddMonthlyCard", r -> {
            JsonObject me = r.me();
            JsonObject card = r.store.get("stayRentCards", "rentCardId", r.p("stayRentCardId"), null, "请选择长租证");
            JsonObject park = r.store.get("parkings", "parkingId", r.p("parkingId"), null, "请选择停车场");
            String[] period = period(r);
            if (r.need("identityCard", "请输入身份证号").length() < 15) {
                throw new Req.Fail("请输入正确的身份证号");
            }
            JsonArray cars = new JsonArray();
            JsonArray set = r.p("memberCarSet").isEmpty() ? new JsonArray() : JsonParser.parseString(r.p("memberCarSet")).getAsJsonArray();
            if (set.size() == 0) {
                set.add(o("plate", r.need("licencePlateOne", "请选择车牌"), "phoneNumber", r.p("phoneNumOne")));
            }
            for (JsonElement e : set) {
                String plate = s(e.getAsJsonObject(), "plate");
                if (r.store.mine("cars", me).stream().noneMatch(c -> plate.equals(s(c, "licencePlate")) && "1".equals(s(c, "isReviewed")))) {
                    throw new Req.Fail("请选择已绑定的车牌");
                }
                checkPlate(r, plate, period);
                cars.add(o("plate", plate, "phone", s(e.getAsJsonObject(), "phoneNumber")));
            }
            JsonArray photos = new JsonArray();
            for (JsonElement e : JsonParser.parseString(r.need("monthlyCardPhotoList", "请添加照片")).getAsJsonArray()) {
                photos.add(o("imgUrl", r.store.saveImage(s(e.getAsJsonObject(), "monthlyCardPhoto"))));
            }
            JsonObject lease = o("monthlyCardId", r.store.id("MC"), "orderSn", r.store.id("L"), "phone", s(me, "phoneNumber"),
                    "monthCardStatus", "WAIT_PAY", "parkingId", s(park, "parkingId"), "parking", o("parkingName", s(park, "parkingName")),
                    "stayRentCardId", s(card, "rentCardId"), "stayRentCard", o("rentCardName", s(card, "rentCardName"),
                            "rentCardExplain", s(card, "rentCardExplain")), "effectiveStaTime", period[0], "effectiveEndTime", period[1],
                    "receivable", money(r.amount("receivable")), "netReceipts", money(r.amount("netReceipts")),
                    "customerName", r.need("customerName", "请输入姓名"), "identityCard", r.p("identityCard"),
                    "remarks", r.p("remarks"), "monthlyCardConEntitySet", cars, "galleryEntityList", photos, "createTime", Store.now());
            r.store.t("leases").add(lease);
            return o("orderSn", s(lease, "orderSn"), "receivable", s(lease, "receivable"), "monthlyCardId", s(lease, "monthlyCardId"));
        });
        s.a.put("appMonthlyCardResource/appGetMonthlyCardList", r -> {
            String tab = r.p("monthCardStatus");
            String states = "LIST_EFFECT".equals(tab) ? EFFECT : "LIST_CHECK".equals(tab) ? CHECK : "LIST_FAILURE".equals(tab) ? FAILURE : ".*";
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject lease : leases(r.store, r.me())) {
                if (s(lease, "monthCardStatus").matches(states)) {
                    list.add(0, lease);
                }
            }
            return Store.page(Store.slice(list, r.p("pageNum"), 10));
        });
        s.a.put("appMonthlyCardResource/appGetMonthlyCardDetail", r -> {
            leases(r.store, r.me());
            JsonObject lease = r.store.get("leases", "monthlyCardId", r.p("monthlyCardId"), r.me(), "长租证不存在").deepCopy();
            return o("galleryEntityList", lease.remove("galleryEntityList"), "monthlyCard", lease);
        });
        s.a.put("member/app/specialBerth/saveSpecialBerth", r -> {
            JsonObject me = r.me();
            String start = r.need("startTime", "请选择开始时间");
            String end = r.need("endTime", "请选择结束时间");
            int num;
            try {
                num = Integer.parseInt(r.need("berthNum", "请输入泊位数量"));
            } catch (NumberFormatException e) {
                num = 0;
            }
            if (num <= 0) {
                throw new Req.Fail("泊位数量必须大于0");
            }
            if (Store.millis(end) <= Store.millis(start)) {
                throw new Req.Fail("结束时间必须大于开始时间");
            }
            r.store.t("specialBerths").add(o("specialBerthId", r.store.id("SB"), "phone", s(me, "phoneNumber"),
                    "departName", r.need("departName", "请输入申请主体"), "parkingName", r.need("parkingName", "请输入停车场名称"),
                    "berthGroupName", r.need("berthGroupName", "请输入路段名称"), "location", r.p("location"), "berthNum", num,
                    "startTime", start, "endTime", end, "specialBerthStatus", "WAIT_AUDIT", "createTime", Store.now(),
                    "galleries", o("imgUrl", r.store.saveImage(r.need("images", "请选择照片")))));
            return null;
        });
        s.a.put("berthGroupResource/getBerthGroupForSelect", r -> {
            r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : r.store.t("berthGroups")) {
                if (s(g, "parkingId").equals(r.p("parkingId"))) {
                    list.add(g);
                }
            }
            return Store.page(list);
        });
        s.a.put("member/app/specialBerth/getSpecialBerthList", r -> {
            List<JsonObject> list = new ArrayList<>(r.store.mine("specialBerths", r.me()));
            java.util.Collections.reverse(list);
            return Store.page(list);
        });
        s.a.put("member/app/specialBerth/getSpecialBerthDetail", r -> {
            JsonObject sb = r.store.get("specialBerths", "specialBerthId", r.p("specialBerthId"), r.me(), "专用泊位不存在").deepCopy();
            return o("galleries", sb.remove("galleries"), "specialBerth", sb);
        });
    }

    /** The caller's permits (all when me is null) with their time-dependent states brought up to date. */
    static List<JsonObject> leases(Store store, JsonObject me) {
        for (JsonObject l : store.t("leases")) {
            String st = s(l, "monthCardStatus");
            if ("WAIT_PAY".equals(st) && Store.millis(s(l, "createTime")) + 15 * 60000L < System.currentTimeMillis()) {
                l.addProperty("monthCardStatus", "OUT_TIME_PAY");
            } else if (st.matches("AUDIT_THROUGH|IN_EFFECT") && sinceToday(s(l, "effectiveEndTime")) < 0) {
                l.addProperty("monthCardStatus", "INVALID");
            } else if ("AUDIT_THROUGH".equals(st) && sinceToday(s(l, "effectiveStaTime")) <= 0) {
                l.addProperty("monthCardStatus", "IN_EFFECT");
            }
        }
        return me == null ? store.t("leases") : store.mine("leases", me);
    }

    /** A date ("yyyy-MM" or "yyyy-MM-dd...") against today, compared at the date's own precision. */
    private static int sinceToday(String date) {
        String d = date.length() > 10 ? date.substring(0, 10) : date;
        return d.compareTo(Store.now().substring(0, d.length()));
    }

    private static String[] period(Req r) {
        String[] p = {r.need("effectiveStaTime", "请选择开始日期"), r.need("effectiveEndTime", "请选择结束日期")};
        if (p[0].compareTo(p[1]) >= 0) {
            throw new Req.Fail("结束日期需晚于开始日期");
        }
        return p;
    }

    private static boolean overlaps(JsonObject lease, String[] period) {
        return !s(lease, "monthCardStatus").matches(FAILURE) && s(lease, "effectiveStaTime").compareTo(period[1]) <= 0
                && period[0].compareTo(s(lease, "effectiveEndTime")) <= 0;
    }

    /** A plate may hold one permit per lot and period. */
    private static void checkPlate(Req r, String plate, String[] period) {
        for (JsonObject lease : leases(r.store, null)) {
            if (s(lease, "parkingId").equals(r.p("parkingId")) && overlaps(lease, period)
                    && lease.get("monthlyCardConEntitySet").toString().contains("\"" + plate + "\"")) {
                throw new Req.Fail("「" + plate + "」已存在本时段内的长租卡");
            }
        }
    }

    static boolean review(Store store, String id, boolean pass) {
        JsonObject lease = store.find("leases", "monthlyCardId", id);
        if (lease != null && "IN_REVIEW".equals(s(lease, "monthCardStatus"))) {
            lease.addProperty("monthCardStatus", pass ? "AUDIT_THROUGH" : "AUDIT_FAILURE");
            lease.addProperty("reviewTime", Store.now());
            lease.addProperty("reviewedIdea", pass ? "审核通过" : "资料不符合要求");
            if (pass) {
                lease.addProperty("monthCode", "YK" + id);
            }
            store.message(store.find("members", "phoneNumber", s(lease, "phone")), "longRentMessage",
                    "您的长租证申请" + (pass ? "已审核通过" : "未通过审核，款项将在3个工作日内退回"));
            leases(store, null);
            return true;
        }
        JsonObject sb = store.find("specialBerths", "specialBerthId", id);
        if (sb != null && "WAIT_AUDIT".equals(s(sb, "specialBerthStatus"))) {
            long days = (Store.millis(s(sb, "endTime")) - Store.millis(s(sb, "startTime"))) / 86400000L + 1;
            sb.addProperty("specialBerthStatus", pass ? "WAIT_PAY" : "AUDIT_FAILURE");
            if (pass) {
                sb.addProperty("orderSn", store.id("S"));
                sb.addProperty("receivable", money(days * d(sb, "berthNum") * store.seed.get("specialBerthDayPrice").getAsDouble()));
            }
            store.message(store.find("members", "phoneNumber", s(sb, "phone")), "auditMessage",
                    "您的专用泊位申请" + (pass ? "已审核通过，请及时支付" : "未通过审核"));
            return true;
        }
        return false;
    }
}
