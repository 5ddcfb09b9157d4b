// Stand-in for the app's backend: parking lots and free berths around a point, the msgcode parking-list calls
// (nearby, sections, favourites, surplus lots) and the charging-station calls.
package cn.galmevia.autoparking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static cn.galmevia.autoparking.server.Store.d;
import static cn.galmevia.autoparking.server.Store.o;
import static cn.galmevia.autoparking.server.Store.s;

final class ParkApi {

    private ParkApi() {
    }

    static void register(BackendServer s) {
        s.a.put("parkResource/getParkListForUser", r -> Store.page(near(r, "", r.p("isOpenShare").equals("1"))));
        s.a.put("parkResource/getParkListForApp", r -> {
            List<JsonObject> list = new ArrayList<>(near(r, r.p("parkingName"), false));
            // upOrUnder, when given ("under" or "up"), keeps only the lots of that parking type
            list.removeIf(v -> !r.p("upOrUnder").isEmpty() && !r.p("upOrUnder").equals(s(v, "upOrUnder")));
            if ("2".equals(r.p("sort"))) {
                // sort 2 (the price tab): cheapest first hour first, nearest first among equal prices
                list.sort(Comparator.comparingDouble(v -> d(v.getAsJsonObject("commonRuleEntity"), "firstHourMoney")));
            }
            return Store.page(list);
        });
        s.a.put("member/app/berth/getFreeBerthList", r -> {
            double lat = Double.parseDouble(r.need("positionLat", "缺少位置"));
            double lng = Double.parseDouble(r.need("positionLong", "缺少位置"));
            double radius = Double.parseDouble(r.p("radius").isEmpty() ? "0.5" : r.p("radius")) * 1000;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : r.store.t("berths")) {
                if (!"1".equals(s(b, "occupied")) && OrderApi.parkedAt(r.store, "berthSn", s(b, "berthSnOutside")) == 0
                        && Store.distance(lat, lng, d(b, "positionLat"), d(b, "positionLong")) <= radius) {
                    list.add(o("positionLat", s(b, "positionLat"), "positionLong", s(b, "positionLong"),
                            "berthSnOutside", s(b, "berthSnOutside")));
                }
            }
            return Store.arr(list);
        });
        Req.Api parks = r -> o("resourcelist", resources(r, near(r, r.p("name"), "true".equals(r.p("shared")))));
        s.b.put("queryparkslist", parks);
        s.b.put("queryparkssections", parks);
        s.b.put("querycollectedparks", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : r.store.mine("collects", r.me())) {
                list.add(withDistance(r, r.store.find("parkings", "parkingId", s(c, "parksid")).deepCopy()));
            }
            return o("resourcelist", resources(r, Store.slice(list, r.p("pageno"), 10)));
        });
        s.b.put("collectparks", r -> {
            JsonObject me = r.me();
            JsonObject park = r.store.get("parkings", "parkingId", r.p("parksid"), null, "停车场不存在");
            for (JsonObject c : r.store.mine("collects", me)) {
                if (s(c, "parksid").equals(s(park, "parkingId"))) {
                    r.store.t("collects").remove(c);
                }
            }
            if (!"false".equals(r.p("collect"))) {
                r.store.t("collects").add(o("phone", s(me, "phoneNumber"), "parksid", s(park, "parkingId")));
            }
            return o("parksid", s(park, "parkingId"), "collect", !"false".equals(r.p("collect")));
        });
        s.b.put("querysurplusLots", r -> {
            JsonObject park = view(r.store, r.store.get("parkings", "parkingId", r.p("parksid"), null, "停车场不存在"));
            return o("parksid", s(park, "parkingId"), "sectionid", r.p("sectionid"), "lots", s(park, "freeNumber"),
                    "total", s(park, "totalNumber"));
        });
        s.b.put("getStatusMessage", r -> {
            JsonObject me = r.meOrNull();
            int billing = 0;
            int waitPay = 0;
            for (JsonObject order : me == null ? new ArrayList<JsonObject>() : r.store.mine("orders", me)) {
                billing += "billing".equals(s(order, "status")) ? 1 : 0;
                waitPay += s(order, "status").matches("waitPay|paying") ? 1 : 0;
            }
            return o("billing", billing, "waitPay", waitPay);
        });
        s.c.put("listStationLocation", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject st : r.store.t("stations")) {
                list.add(o("id", s(st, "id"), "stationLat", st.get("stationLat"), "stationLng", st.get("stationLng")));
            }
            return list;
        });
        s.c.put("getStationTip", r -> {
            JsonObject st = r.store.get("stations", "id", r.p("id"), null, "充电站不存在").deepCopy();
            if (!r.p("lat").isEmpty() && !r.p("lng").isEmpty()) {
                double m = Store.distance(Double.parseDouble(r.p("lat")), Double.parseDouble(r.p("lng")),
                        d(st, "stationLat"), d(st, "stationLng"));
                st.addProperty("distance", Math.round(m / 10) / 100.0);
            }
            return st;
        });
        s.c.put("getWarn", r -> r.store.seed.get("warn"));
        s.c.put("getNewStatus", r -> null);
        s.b.put("getChargeStatus", r -> null);
        s.c.put("getArrearsOrder", r -> {
            JsonObject data = o("isArrearage", false, "isCostChange", false);
            JsonObject st = r.store.find("stations", "id", r.p("stationId"));
            if (st != null && !r.p("referenceDiscountPrice").isEmpty()
                    && Double.parseDouble(r.p("referenceDiscountPrice")) != d(st, "referenceDiscountPrice")) {
                data.addProperty("isCostChange", true);
            }
            JsonObject member = r.store.find("members", "memberId", r.p("userId"));
            for (JsonObject arrear : member == null ? new ArrayList<JsonObject>() : r.store.mine("chargeArrears", member)) {
                data = arrear.deepCopy();
                data.addProperty("isArrearage", true);
                data.addProperty("isCostChange", false);
            }
            return data;
        });
    }

    /** Lots whose name holds name, nearest first when a position is given, within radius metres when one is. */
    private static List<JsonObject> near(Req r, String name, boolean sharedOnly) {
        double radius = r.p("radius").isEmpty() ? "true".equals(r.p("needradius")) ? 5000 : Double.MAX_VALUE
                : Double.parseDouble(r.p("radius"));
        boolean school = "true".equals(r.p("schoolcar"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : r.store.t("parkings")) {
            JsonObject v = withDistance(r, view(r.store, p));
            if (s(p, "parkingName").contains(name) && (!sharedOnly || "1".equals(s(p, "isOpenShare")))
                    && (!school || "1".equals(s(p, "school"))) && (v.has("distance") ? d(v, "distance") <= radius : true)) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparingDouble(v -> d(v, "distance")));
        int size = r.p("pageSize").isEmpty() ? list.size() : Integer.parseInt(r.p("pageSize"));
        return list.subList(0, Math.min(size, list.size()));
    }

    /** The lot with its distance in metres from the request's position, when one is given. */
    private static JsonObject withDistance(Req r, JsonObject p) {
        String lat = r.p("positionLat").isEmpty() ? r.p("lat") : r.p("positionLat");
        String lng = r.p("positionLong").isEmpty() ? r.p("lng") : r.p("positionLong");
        if (!lat.isEmpty() && !lng.isEmpty()) {
            p.addProperty("distance", Math.round(Store.distance(Double.parseDouble(lat), Double.parseDouble(lng),
                    d(p, "positionLat"), d(p, "positionLong"))));
        }
        return p;
    }

    /** A lot as the app reads it: the free count drops with each car parked there. */
    static JsonObject view(Store store, JsonObject p) {
        JsonObject v = p.deepCopy();
        long free = Math.max(0, (long) (d(p, "totalNumber") - d(p, "occupied")) - OrderApi.parkedAt(store, "parkingId", s(p, "parkingId")));
        v.addProperty("freeNumber", String.valueOf(free));
        return v;
    }

    /** Lots in the msgcode list shape. */
    private static JsonArray resources(Req r, List<JsonObject> parks) {
        JsonArray list = new JsonArray();
        for (JsonObject p : parks) {
            JsonObject v = view(r.store, p);
            int sharedFree = 0;
            for (JsonObject b : r.store.t("berths")) {
                sharedFree += s(b, "parkingId").equals(s(p, "parkingId")) && "1".equals(s(b, "openState"))
                        && !"IN".equals(BerthApi.view(r.store, b).get("berthStatus").getAsString()) ? 1 : 0;
            }
            list.add(o("parksid", s(p, "parkingId"), "parksname", s(p, "parkingName"), "address", s(p, "address"),
                    "sectionid", s(p, "sectionid"), "sectionname", s(p, "sectionname"), "third", p.get("third"),
                    "position", s(p, "position"), "total", s(p, "totalNumber"), "lots", s(v, "freeNumber"),
                    "shared", "1".equals(s(p, "isOpenShare")), "sharedfree", sharedFree, "distance", p.get("distance"),
                    "lat", s(p, "positionLat"), "lng", s(p, "positionLong")));
        }
        return list;
    }
}
