// Stand-in for the app's backend, which cannot be had: a small in-memory server on the JDK's HTTP server. It
// serves the "services/web/<resource>/<method>" calls (JSON envelope {status, msg, content}), the msgcode calls
// "parkinfo|order|security|complaint?...&msg=<code>" (JSON {result, reason, data}, battery calls through
// msg=queryJavaMethod), and the web pages, images and update file the app loads from the base URL.
package cn.galmevia.autoparking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class BackendServer {

    /** The last SMS code issued per phone. */
    static final Map<String, String> SMS = new ConcurrentHashMap<>();

    final Map<String, Req.Api> a = new HashMap<>();
    final Map<String, Req.Api> b = new HashMap<>();
    final Map<String, Req.Api> c = new HashMap<>();
    final Store store = new Store();
    private final Gson gson = new Gson();
    private HttpServer server;
    private byte[] png;

    public static BackendServer start(int port) throws Exception {
        BackendServer s = new BackendServer();
        s.store.load(Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json")));
        AccountApi.register(s);
        WalletApi.register(s);
        CarApi.register(s);
        ParkApi.register(s);
        OrderApi.register(s);
        BerthApi.register(s);
        LeaseApi.register(s);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, (i % 64 < 32) == (i / 64 < 32) ? new Color(46, 139, 87).getRGB() : Color.WHITE.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        s.png = out.toByteArray();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8765"));
        System.out.println("Backend at " + start(port).getBaseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last "sent" to phone by getVerifyCode / getResetPwdVerifyCode, or null. */
    public static String lastSmsCode(String phone) {
        return SMS.get(phone);
    }

    /**
     * Marks an Alipay/WeChat trade as paid, as the payment provider's notice would: sn is the trade number
     * (out_trade_no / prepayid) or the order, permit or reservation number it pays (the phone for a top-up or a
     * debt repayment). False when no unpaid trade matches. Only a test's own call pays a trade this way: no payment
     * provider exists here, and no request to the server can do it.
     */
    public boolean markTradePaid(String sn) {
        synchronized (store) {
            return WalletApi.markPaid(store, sn);
        }
    }

    /**
     * Reviews what waits for an operator: a submitted berth (berthCheckId or berthId), a lease permit
     * (monthlyCardId), a dedicated-berth application (specialBerthId) or a car under review (licencePlate).
     */
    public boolean review(String id, boolean pass) {
        synchronized (store) {
            return BerthApi.review(store, id, pass) || LeaseApi.review(store, id, pass) || CarApi.review(store, id, pass);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            String raw = new String(readAll(ex), StandardCharsets.UTF_8);
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String token = ex.getRequestHeaders().getFirst("token");
            if (path.startsWith("services/web/") || path.startsWith("communalResource/")) {
                if (!raw.isEmpty() && !raw.trim().startsWith("{")) {
                    params.putAll(form(raw));
                }
                Req.Api api = a.get(path.replaceFirst("^services/web/", ""));
                JsonObject reply = new JsonObject();
                try {
                    if (api == null) {
                        throw new Req.Fail("接口不存在");
                    }
                    reply.add("content", call(api, new Req(store, params, new JsonObject(), token, base)));
                    reply.addProperty("status", "SUCCESS");
                    reply.addProperty("msg", "操作成功");
                } catch (Req.Fail f) {
                    reply.addProperty("status", f.status);
                    reply.addProperty("msg", f.getMessage());
                    reply.add("content", JsonNull.INSTANCE);
                }
                send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.matches("parkinfo|order|security|complaint")) {
                JsonElement body = raw.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
                JsonObject json = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                String msg = String.valueOf(params.get("msg"));
                Req.Api api = b.get(msg);
                if ("queryJavaMethod".equals(msg)) {
                    String url = Store.s(json, "url");
                    api = c.get(url.substring(url.lastIndexOf('/') + 1));
                    JsonElement content = json.get("content");
                    json = content == null || content.isJsonNull() ? new JsonObject() : content.isJsonObject()
                            ? content.getAsJsonObject() : JsonParser.parseString(content.getAsString()).getAsJsonObject();
                }
                JsonObject reply = new JsonObject();
                try {
                    if (api == null) {
                        throw new Req.Fail("接口不存在");
                    }
                    reply.add("data", call(api, new Req(store, new HashMap<String, String>(), json, token, base)));
                    reply.addProperty("result", 300000);
                    reply.addProperty("reason", "成功");
                } catch (Req.Fail f) {
                    reply.addProperty("result", "INVALID_TOKEN".equals(f.status) ? 300002 : 300001);
                    reply.addProperty("reason", f.getMessage());
                }
                send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                serveFile(ex, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement call(Req.Api api, Req r) throws Exception {
        synchronized (store) {
            Object result = api.call(r);
            return result instanceof JsonElement ? (JsonElement) result : gson.toJsonTree(result);
        }
    }

    private static final String[][] PAGES = {
            {"web/pages/app/app_agreement.htm", "用户服务协议", "欢迎使用本停车服务。注册即表示您同意按本协议使用停车查询、缴费、共享泊位等服务，并对账户中的操作负责。"},
            {"web/pages/app/app_usermanual.htm", "用户操作指南", "在地图上查找停车场，在订单中结算并支付停车费，在钱包中充值、提现，在我的车辆中绑定车牌。"},
            {"web/pages/app/app_withdrawcash.htm", "提现说明", "账户余额可提现至已审核的银行卡，提交后1-3个工作日到账。"}};

    private void serveFile(HttpExchange ex, String path) throws IOException {
        for (String[] page : PAGES) {
            if (page[0].equals(path)) {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[1]
                        + "</title></head><body><h3>" + page[1] + "</h3><p>" + page[2] + "</p></body></html>";
                send(ex, 200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        byte[] image;
        synchronized (store) {
            image = store.images.get(path);
        }
        if (image != null || path.startsWith("images/")) {
            send(ex, 200, "image/png", image != null ? image : png);
        } else if (path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive", ("update " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> form(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
