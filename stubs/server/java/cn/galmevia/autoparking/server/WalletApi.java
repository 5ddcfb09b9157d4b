// Stand-in for the app's backend: payment trades (orders, permits, dedicated berths, debts, top-ups, berth
// reservations), income, bank cards and withdrawals. A trade paid from the balance is done at once; an Alipay or
// WeChat trade stays unpaid until BackendServer.markTradePaid.
package cn.galmevia.autoparking.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static cn.galmevia.autoparking.server.Store.d;
import static cn.galmevia.autoparking.server.Store.money;
import static cn.galmevia.autoparking.server.Store.o;
import static cn.galmevia.autoparking.server.Store.s;

final class WalletApi {

    private WalletApi() {
    }

    static void register(BackendServer s) {
        s.a.put("tradeResource/newPayTrade", r -> {
            JsonObject me = r.me();
            JsonObject order = r.store.get("orders", "orderSn", r.need("orderSn", "订单不存在"), null, "订单不存在");
            String status = s(order, "status");
            if (!"waitPay".equals(status) && !"paying".equals(status)) {
                throw new Req.Fail("billing".equals(status) ? "请先结算订单" : "订单已支付");
            }
            double amount = d(order, "orderAmount");
            String couponSn = r.p("couponSn");
            if (!couponSn.isEmpty()) {
                JsonObject coupon = r.store.get("coupons", "id", couponSn, me, "优惠券不存在");
                if (!"valid".equals(OrderApi.couponStatus(coupon))) {
                    throw new Req.Fail("优惠券不可用");
                }
                JsonObject parking = r.store.find("parkings", "parkingId", s(order, "parkingId"));
                double off = "firstHour".equals(s(coupon, "extractWay"))
                        ? d(parking == null ? null : parking.getAsJsonObject("commonRuleEntity"), "firstHourMoney") : d(coupon, "money");
                amount -= Math.min(amount, off);
            }
            JsonObject reply = trade(r, me, "order", order, amount, couponSn);
            if (!"yetPay".equals(s(order, "status"))) {
                order.addProperty("status", "paying");
            }
            return reply;
        });
        s.a.put("tradeResource/newPayTradeForApp", r -> {
            JsonObject me = r.me();
            String sn = r.need("orderSn", "订单不存在");
            LeaseApi.leases(r.store, null);
            JsonObject target = r.store.find("leases", "orderSn", sn);
            String key = "monthCardStatus";
            if (target == null) {
                target = r.store.get("specialBerths", "orderSn", sn, me, "订单不存在");
                key = "specialBerthStatus";
            }
            if (!"WAIT_PAY".equals(s(target, key)) || !s(target, "phone").equals(s(me, "phoneNumber"))) {
                throw new Req.Fail("订单状态异常");
            }
            return trade(r, me, "app", target, d(target, "receivable"), "");
        });
        s.a.put("tradeResource/creditAmountPayForUser", r -> {
            JsonObject me = r.me();
            if (d(me, "creditAmount") <= 0) {
                throw new Req.Fail("当前无欠款");
            }
            return trade(r, me, "credit", me, d(me, "creditAmount"), "");
        });
        s.a.put("tradeResource/rechargeTradeNewForUser", r -> {
            JsonObject me = r.me();
            if ("fundsAcc".equals(r.p("payType"))) {
                throw new Req.Fail("请选择支付方式");
            }
            return trade(r, me, "recharge", me, r.amount("amount"), "");
        });
        s.a.put("tradeResource/prePayment", r -> {
            JsonObject me = r.me();
            JsonObject res = r.store.get("reservations", "orderSn", r.p("orderSn"), me, "预约订单不存在");
            if (!"waitPay".equals(s(res, "status"))) {
                throw new Req.Fail("订单已支付");
            }
            return trade(r, me, "reservation", res, d(res, "orderAmount"), "");
        });
        s.a.put("tradeResource/getIncomeForUser", r -> {
            String yesterday = Store.time(System.currentTimeMillis() - 86400000L).substring(0, 10);
            double sum = 0;
            double last = 0;
            for (JsonObject in : r.store.mine("incomes", r.me())) {
                sum += d(in, "amount");
                last += s(in, "date").startsWith(yesterday) ? d(in, "amount") : 0;
            }
            return o("yesterdayIncome", money(last), "sumIncome", money(sum));
        });
        s.a.put("accountResource/getBankAccountListForUser", r -> Store.page(r.store.mine("bankCards", r.me())));
        s.a.put("accountResource/getBankListForUser", r -> {
            r.me();
            return Store.arr(r.store.t("banks"));
        });
        s.a.put("accountResource/bankAccountDelForUser", r -> {
            r.store.t("bankCards").remove(r.store.get("bankCards", "accountId", r.p("accountId"), r.me(), "银行卡不存在"));
            return null;
        });
        s.a.put("accountResource/bankAccountNewForUser", r -> {
            JsonObject me = r.me();
            JsonObject card = r.p("accountId").isEmpty() ? null
                    : r.store.get("bankCards", "accountId", r.p("accountId"), me, "银行卡不存在");
            String number = r.need("bankNumber", "请输入银行卡号");
            if (!number.matches("\\d{12,19}")) {
                throw new Req.Fail("银行卡号不正确");
            }
            for (JsonObject other : r.store.mine("bankCards", me)) {
                if (other != card && number.equals(s(other, "bankNumber"))) {
                    throw new Req.Fail("该银行卡已添加");
                }
            }
            // Everything is checked before a new card is stored, so a refused one leaves nothing behind.
            JsonObject bank = card == null || !r.p("bankCode").isEmpty()
                    ? r.store.get("banks", "bankCode", r.p("bankCode"), null, "请选择收款银行") : null;
            JsonObject fields = o("bankNumber", number, "accountName", r.need("accountName", "请输入持卡人姓名"),
                    "belongBankDetailName", r.need("belongBankDetailName", "请输入开户行"),
                    "idNumber", r.need("idNumber", "请输入身份证号"));
            if (card == null) {
                card = o("accountId", r.store.id("AC"), "phone", s(me, "phoneNumber"), "accountStatus", "activated");
                r.store.t("bankCards").add(card);
            }
            if (bank != null) {
                card.addProperty("bankCode", s(bank, "bankCode"));
                card.addProperty("belongBankName", s(bank, "bankName"));
            }
            for (String key : fields.keySet()) {
                card.add(key, fields.get(key));
            }
            return null;
        });
        s.a.put("tradeResource/drawTradeNewForUser", r -> {
            JsonObject me = r.me();
            JsonObject card = r.store.get("bankCards", "accountId", r.p("accountId"), me, "请选择收款账号");
            double amount = r.amount("amount");
            if (!"activated".equals(s(card, "accountStatus"))) {
                throw new Req.Fail("银行卡未审核");
            }
            if (amount > d(me, "usableAmount")) {
                throw new Req.Fail("可提现余额不足！");
            }
            r.store.addMoney(me, "usableAmount", -amount);
            r.store.t("withdrawals").add(o("tradeSn", r.store.id("D"), "phone", s(me, "phoneNumber"), "tradeAmount", money(amount),
                    "targetAccountNumber", s(card, "bankNumber"), "targetAccountUserName", s(card, "accountName"),
                    "belongBankName", s(card, "belongBankName"), "accountNumber", s(me, "phoneNumber"),
                    "tradeResult", "处理中", "createTime", Store.now()));
            return null;
        });
        s.a.put("tradeResource/getTradeDrawListForUser", r -> {
            List<JsonObject> list = new ArrayList<>(r.store.mine("withdrawals", r.me()));
            java.util.Collections.reverse(list);
            return Store.page(list);
        });
        s.a.put("tradeResource/getTradeDrawDetailForUser",
                r -> r.store.get("withdrawals", "tradeSn", r.p("tradeSn"), r.me(), "提现记录不存在"));
    }

    /** Opens a trade over amount for target; balance or a zero amount pays it at once. */
    private static JsonObject trade(Req r, JsonObject me, String kind, JsonObject target, double amount, String couponSn) {
        String payType = r.p("payType");
        if (!payType.matches("alipayAcc|weichatAcc|fundsAcc")) {
            throw new Req.Fail("请选择支付方式");
        }
        String sn = r.store.id("T");
        JsonObject trade = o("tradeSn", sn, "phone", s(me, "phoneNumber"), "kind", kind, "payType", payType,
                "amount", money(amount), "orderSn", s(target, "orderSn"), "couponSn", couponSn, "paid", "0",
                "createTime", Store.now());
        if (amount > 0 && "fundsAcc".equals(payType) && amount > d(me, "usableAmount")) {
            throw new Req.Fail("余额不足");
        }
        r.store.t("trades").add(trade);
        if (amount <= 0 || "fundsAcc".equals(payType)) {
            r.store.addMoney(me, "usableAmount", -amount);
            complete(r.store, trade);
            return o("tradeStatus", "payYet", "tradeSn", sn);
        }
        String subject = "recharge".equals(kind) ? "账户充值" : "credit".equals(kind) ? "欠款还款"
                : "app".equals(kind) ? "长租证/专用泊位缴费" : "reservation".equals(kind) ? "共享泊位预约" : "停车缴费";
        if ("alipayAcc".equals(payType)) {
            // The sign is the hex of the Java String hash of sn plus amount, not the RSA signature
            // that Alipay computes over these fields for sign_type RSA.
            return o("tradeStatus", "waitPay", "tradeSn", sn, "alipayForm", o("_input_charset", "utf-8", "body", subject,
                    "notify_url", r.base + "services/web/tradeResource/notify", "out_trade_no", sn, "partner", "2088000000000000",
                    "payment_type", "1", "seller_id", "2088000000000000", "service", "mobile.securitypay.pay",
                    "sign", Integer.toHexString((sn + amount).hashCode()), "sign_type", "RSA", "subject", subject,
                    "total_fee", money(amount)));
        }
        // The prepayid is this trade's own number, and the sign is the same String hash as above,
        // whereas WeChat Pay issues the prepay id from its own order call and signs these fields
        // itself.
        return o("tradeStatus", "waitPay", "tradeSn", sn, "weixinAppPay", o("appid", "wx0000000000000000",
                "partnerid", "1900000000", "prepayid", sn, "packageValue", "Sign=WXPay",
                "noncestr", Long.toHexString(r.store.random.nextLong()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", Integer.toHexString((sn + amount).hashCode())));
    }

    static boolean markPaid(Store store, String sn) {
        for (int i = store.t("trades").size() - 1; i >= 0; i--) {
            JsonObject t = store.t("trades").get(i);
            // A top-up or a debt repayment pays into the account itself: its phone names it.
            String target = s(t, "orderSn").isEmpty() ? s(t, "phone") : s(t, "orderSn");
            if ("0".equals(s(t, "paid")) && (sn.equals(s(t, "tradeSn")) || sn.equals(target))) {
                complete(store, t);
                return true;
            }
        }
        return false;
    }

    /** What a paid trade does to what it pays. */
    private static void complete(Store store, JsonObject trade) {
        trade.addProperty("paid", "1");
        trade.addProperty("payTime", Store.now());
        JsonObject me = store.find("members", "phoneNumber", s(trade, "phone"));
        String sn = s(trade, "orderSn");
        double amount = d(trade, "amount");
        switch (s(trade, "kind")) {
            case "order":
                JsonObject order = store.find("orders", "orderSn", sn);
                order.addProperty("status", "yetPay");
                order.addProperty("payAmount", money(amount));
                order.addProperty("couponAmount", money(d(order, "orderAmount") - amount));
                order.addProperty("payType", s(trade, "payType"));
                order.addProperty("payPhone", s(trade, "phone"));
                JsonObject coupon = store.find("coupons", "id", s(trade, "couponSn"));
                if (coupon != null) {
                    coupon.addProperty("status", "invalid");
                }
                store.message(me, "payMessage", "您的停车订单" + sn + "已支付" + money(amount) + "元");
                break;
            case "app":
                JsonObject lease = store.find("leases", "orderSn", sn);
                if (lease != null) {
                    lease.addProperty("monthCardStatus", "IN_REVIEW");
                    store.message(me, "longRentMessage", "您的长租证已支付，等待审核");
                } else {
                    JsonObject sb = store.find("specialBerths", "orderSn", sn);
                    sb.addProperty("specialBerthStatus", "AUDIT_THROUGH");
                    sb.addProperty("payAmount", money(amount));
                    store.message(me, "payMessage", "您的专用泊位已支付" + money(amount) + "元");
                }
                break;
            case "credit":
                store.addMoney(me, "creditAmount", -amount);
                store.message(me, "payMessage", "您已还清欠款" + money(amount) + "元");
                break;
            case "recharge":
                store.addMoney(me, "usableAmount", amount);
                store.message(me, "rechargeMessage", "您已成功充值" + money(amount) + "元");
                break;
            default:
                JsonObject res = store.find("reservations", "orderSn", sn);
                res.addProperty("status", "yetPay");
                JsonObject berth = store.find("berths", "berthId", s(res, "berthId"));
                store.t("incomes").add(o("phone", s(berth, "phone"), "amount", money(amount), "date", Store.now(), "orderSn", sn));
                store.message(me, "payMessage", "您的泊位预约" + sn + "已支付" + money(amount) + "元");
        }
    }
}
