// Stand-in for the app's backend: accounts (SMS code, register, login, password reset, logout), the funds
// account, feedback, the message centre and the app-update list.
package cn.galmevia.autoparking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static cn.galmevia.autoparking.server.Store.o;
import static cn.galmevia.autoparking.server.Store.s;

final class AccountApi {

    private AccountApi() {
    }

    static void register(BackendServer s) {
        s.a.put("adminResource/getVerifyCode", r -> sms(r, false));
        s.a.put("adminResource/getResetPwdVerifyCode", r -> sms(r, true));
        s.a.put("memberResource/register", r -> {
            String phone = checkCode(r);
            String pwd = r.need("pwd", "请输入密码");
            if (r.store.find("members", "phoneNumber", phone) != null) {
                throw new Req.Fail("该手机号已注册");
            }
            JsonObject m = o("phoneNumber", phone, "pwd", pwd, "usableAmount", "0.00", "creditAmount", "0.00",
                    "memberId", r.store.id(""), "createTime", Store.now());
            r.store.t("members").add(m);
            for (JsonElement e : r.store.seed.getAsJsonArray("newMemberCoupons")) {
                JsonObject c = e.getAsJsonObject();
                long days = c.get("days").getAsLong();
                r.store.t("coupons").add(o("id", r.store.id("CP"), "phone", phone, "status", "valid",
                        "extractWay", s(c, "extractWay"), "money", s(c, "money"), "startTime", Store.now(),
                        "endTime", Store.time(System.currentTimeMillis() + days * 86400000L)));
                r.store.message(m, "couponMessage", "注册成功，已向您发放" + s(c, "name") + "一张");
            }
            return o("token", r.store.login(m));
        });
        s.a.put("memberResource/resetPasswordWithVerifyCode", r -> {
            String phone = checkCode(r);
            JsonObject m = r.store.get("members", "phoneNumber", phone, null, "该手机号未注册");
            m.addProperty("pwd", r.need("password", "请输入密码"));
            r.store.tokens.values().removeAll(Collections.singleton(phone));
            return null;
        });
        s.a.put("memberResource/login", r -> {
            JsonObject m = r.store.find("members", "phoneNumber", r.need("username", "请输入手机号码"));
            if (m == null || !s(m, "pwd").equals(r.p("pwd"))) {
                throw new Req.Fail("用户名或密码错误");
            }
            return o("token", r.store.login(m));
        });
        s.a.put("memberResource/logout", r -> {
            r.me();
            r.store.tokens.remove(r.p("token"));
            return null;
        });
        s.a.put("accountResource/getFundsAccountDetailForUser", r -> {
            JsonObject m = r.me();
            return o("userName", s(m, "phoneNumber"), "usableAmount", s(m, "usableAmount"), "creditAmount", s(m, "creditAmount"));
        });
        s.a.put("adviceResource/addAdvice", r -> {
            JsonObject m = r.me();
            r.store.t("advices").add(o("phone", s(m, "phoneNumber"), "userName", r.p("userName"), "trench", r.p("trench"),
                    "content", r.need("content", "请输入反馈内容"), "contactWay", r.need("contactWay", "请输入联系方式"),
                    "createTime", Store.now()));
            r.store.message(m, "feedbackMessage", "您的意见反馈已收到，感谢您的支持");
            return null;
        });
        // Newest first, 10 a page; a listed message counts as read from then on.
        Req.Api messages = r -> {
            List<JsonObject> list = new ArrayList<>(r.store.mine("messages", r.me()));
            Collections.reverse(list);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject msg : Store.slice(list, r.p("pageNum"), 10)) {
                rows.add(o("commonMessage", msg.deepCopy()));
                msg.addProperty("isRead", "1");
            }
            return Store.page(rows);
        };
        s.a.put("communalResource/getCommonMessages", messages);
        s.a.put("appResource/getAppByAppCode", r -> {
            List<JsonObject> apps = new ArrayList<>();
            for (String code : r.p("appCodes").split(",")) {
                JsonObject app = r.store.find("apps", "appCode", code.trim());
                if (app != null) {
                    apps.add(app);
                }
            }
            return o("appList", Store.arr(apps));
        });
    }

    private static Object sms(Req r, boolean reset) {
        String phone = r.need("phoneNumber", "请输入手机号码");
        if (!phone.matches("1\\d{10}")) {
            throw new Req.Fail("请输入正确的手机号码");
        }
        boolean known = r.store.find("members", "phoneNumber", phone) != null;
        if (known != reset) {
            throw new Req.Fail(reset ? "该手机号未注册" : "该手机号已注册");
        }
        String code = String.format("%06d", r.store.random.nextInt(1000000));
        BackendServer.SMS.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return null;
    }

    /** The phone, when the code sent is the one last issued to it. */
    private static String checkCode(Req r) {
        String phone = r.need("phoneNumber", "请输入手机号码");
        String code = r.need("verifyCode", "请输入短信验证码");
        if (!code.equals(BackendServer.SMS.get(phone))) {
            throw new Req.Fail("验证码错误");
        }
        return phone;
    }
}
