// Stand-in for the app's backend: parking orders per account (list, settle by the lot's fee rule, hide, rate,
// detail and complaint state), orders by plate for paying on another's behalf, and coupons.
package cn.galmevia.autoparking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static cn.galmevia.autoparking.server.Store.d;
import static cn.galmevia.autoparking.server.Store.money;
import static cn.galmevia.autoparking.server.Store.o;
import static cn.galmevia.autoparking.server.Store.s;

final class OrderApi {

    private OrderApi() {
    }

    static void register(BackendServer s) {
        s.a.put("parkingOrderResource/getOrderListByMember", r -> {
            String status = r.p("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : r.store.mine("orders", r.me())) {
                String st = s(order, "status");
                if (!"1".equals(s(order, "hidden")) && (status.isEmpty() || st.equals(status)
                        || "waitPay".equals(status) && "paying".equals(st))) {
                    list.add(0, view(r.store, order));
                }
            }
            return Store.page(list);
        });
        s.a.put("parkingOrderResource/deleteOrder", r -> {
            JsonObject order = r.store.get("orders", "orderSn", r.p("orderSn"), r.me(), "订单不存在");
            if (!"yetPay".equals(s(order, "status"))) {
                throw new Req.Fail("未支付订单不能隐藏");
            }
            order.addProperty("hidden", "1");
            return null;
        });
        s.a.put("parkingOrderResource/settlementOrder", r -> {
            JsonObject me = r.me();
            JsonObject order = r.store.get("orders", "orderSn", r.p("orderSn"), null, "订单不存在");
            if ("billing".equals(s(order, "status"))) {
                JsonObject v = view(r.store, order);
                for (String key : new String[]{"outTime", "longTime", "orderAmount"}) {
                    order.add(key, v.get(key));
                }
                order.addProperty("status", d(order, "orderAmount") > 0 ? "waitPay" : "yetPay");
                order.addProperty("payAmount", "0.00");
            }
            return o("status", s(order, "status"), "orderSn", s(order, "orderSn"), "orderAmount", s(order, "orderAmount"),
                    "replacePay", String.valueOf(!s(order, "phone").equals(s(me, "phoneNumber"))));
        });
        s.a.put("parkingOrderResource/getOrderListByLicencePlate", r -> {
            r.me();
            String plate = r.need("licencePlate", "请输入车牌号");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject order : r.store.t("orders")) {
                if (plate.equalsIgnoreCase(s(order, "licencePlate")) && s(order, "status").matches("billing|waitPay|paying")) {
                    list.add(view(r.store, order));
                }
            }
            return o("parkingOrder", Store.page(list));
        });
        s.a.put("communalResource/newComment", r -> {
            JsonObject order = mine(r, r.p("orderSn"));
            if (!"yetPay".equals(s(order, "status"))) {
                throw new Req.Fail("订单未支付，不能评价");
            }
            if ("1".equals(s(order, "isComment"))) {
                throw new Req.Fail("该订单已评价");
            }
            if (!r.p("agreeNumber").matches("[1-5]") || !r.p("replyNumber").matches("[1-5]")) {
                throw new Req.Fail("请为订单打分");
            }
            order.addProperty("isComment", "1");
            order.addProperty("agreeNumber", r.p("agreeNumber"));
            order.addProperty("replyNumber", r.p("replyNumber"));
            order.addProperty("commentContent", r.need("content", "请输入评价内容"));
            return null;
        });
        s.a.put("parkingOrderResource/getOrderByOrderSn", r -> {
            r.me();
            JsonObject order = r.store.find("reservations", "orderSn", r.p("orderSn"));
            return order != null ? order : r.store.get("orders", "orderSn", r.p("orderSn"), null, "订单不存在");
        });
        s.b.put("queryorderdetail", r -> {
            JsonObject order = view(r.store, mine(r, r.p("orderid")));
            JsonObject park = r.store.find("parkings", "parkingId", s(order, "parkingId"));
            String state = settleState(order);
            JsonArray in = new JsonArray();
            in.add(r.base + "images/in_" + s(order, "orderSn") + ".png");
            JsonArray out = new JsonArray();
            if (!s(order, "outTime").isEmpty()) {
                out.add(r.base + "images/out_" + s(order, "orderSn") + ".png");
            }
            JsonArray discounts = new JsonArray();
            if (d(order, "couponAmount") > 0) {
                discounts.add(o("disamount", cents(order, "couponAmount"), "dissrctype", "own_coupon"));
            }
            String payType = s(order, "payType");
            return o("id", s(order, "orderSn"), "settlestate", state, "parksname", s(order, "parkingName"),
                    "plate", s(order, "licencePlate"), "platecolor", s(order, "platecolor"),
                    "hasInvoice", "true".equals(s(order, "hasInvoice")), "canInvoice", "settled".equals(state) && d(order, "payAmount") > 0,
                    "totalfee", cents(order, "orderAmount"), "paidfee", cents(order, "payAmount"), "refundfee", cents(order, "refundAmount"),
                    "unpaidfee", "settled".equals(state) ? 0 : cents(order, "orderAmount"),
                    "discountfee", cents(order, "couponAmount"), "duration", minutes(order) * 60,
                    "parkbegin", s(order, "inTime"), "parkend", s(order, "outTime"),
                    "lat", s(park, "positionLat"), "lng", s(park, "positionLong"),
                    "paychannel", payType.isEmpty() ? "" : "alipayAcc".equals(payType) ? "支付宝" : "weichatAcc".equals(payType) ? "微信" : "余额",
                    "refundchannel", s(order, "refundChannel"), "refundtime", s(order, "refundTime"),
                    "inphoto", in, "outphoto", out, "dissrctypeLists", discounts);
        });
        s.b.put("queryOrderComplaint", r -> {
            JsonObject order = mine(r, r.p("orderid"));
            return o("isComplaint", "true".equals(s(order, "isComplaint")), "complaintSwitch", !"billing".equals(s(order, "status")),
                    "isEvaluate", "1".equals(s(order, "isComment")));
        });
        s.a.put("couponResource/getUserCoupons", r -> coupons(r, true));
        s.a.put("couponResource/getUnableCoupons", r -> coupons(r, false));
    }

    /** An order the caller owns or paid. */
    private static JsonObject mine(Req r, String sn) {
        JsonObject me = r.me();
        JsonObject order = r.store.get("orders", "orderSn", sn, null, "订单不存在");
        if (!s(order, "phone").equals(s(me, "phoneNumber")) && !s(order, "payPhone").equals(s(me, "phoneNumber"))) {
            throw new Req.Fail("订单不存在");
        }
        return order;
    }

    private static Object coupons(Req r, boolean valid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : r.store.mine("coupons", r.me())) {
            c.addProperty("status", couponStatus(c));
            if (valid == "valid".equals(s(c, "status"))) {
                list.add(c);
            }
        }
        return Store.page(list);
    }

    static String couponStatus(JsonObject c) {
        return "valid".equals(s(c, "status")) && Store.millis(s(c, "endTime")) < System.currentTimeMillis() ? "expire" : s(c, "status");
    }

    static int parkedAt(Store store, String key, String value) {
        int n = 0;
        for (JsonObject order : store.t("orders")) {
            n += "billing".equals(s(order, "status")) && s(order, key).equals(value) ? 1 : 0;
        }
        return n;
    }

    private static String settleState(JsonObject order) {
        String st = s(order, "status");
        return "yetPay".equals(st) ? "settled" : "billing".equals(st) ? "tosettle" : "owed";
    }

    private static long cents(JsonObject o, String key) {
        return Math.round(d(o, key) * 100);
    }

    private static long minutes(JsonObject order) {
        String out = s(order, "outTime");
        long end = out.isEmpty() ? System.currentTimeMillis() : Store.millis(out);
        return Math.max(0, (end - Store.millis(s(order, "inTime"))) / 60000);
    }

    /** An order as the app shows it; a running one shows its time and fee so far. */
    private static JsonObject view(Store store, JsonObject order) {
        JsonObject v = order.deepCopy();
        long m = minutes(order);
        v.addProperty("longTime", (m >= 60 ? m / 60 + "小时" : "") + m % 60 + "分钟");
        if ("billing".equals(s(order, "status"))) {
            JsonObject park = store.find("parkings", "parkingId", s(order, "parkingId"));
            v.addProperty("outTime", Store.now());
            v.addProperty("orderAmount", money(fee(park == null ? new JsonObject() : park.getAsJsonObject("commonRuleEntity"), m)));
        }
        return v;
    }

    /** The lot's rule: free minutes, then the first hour, then each started hour, capped per day. */
    static double fee(JsonObject rule, long minutes) {
        if (minutes <= d(rule, "freeMinutes")) {
            return 0;
        }
        double max = d(rule, "maxChargeMoney") > 0 ? d(rule, "maxChargeMoney") : Double.MAX_VALUE;
        long rest = minutes % 1440;
        double day = rest == 0 ? 0 : d(rule, "firstHourMoney") + Math.max(0, (rest + 59) / 60 - 1) * d(rule, "increaseMoney");
        return minutes / 1440 * max + Math.min(max, day);
    }
}
