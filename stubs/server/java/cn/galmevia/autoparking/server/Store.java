// Stand-in for the app's backend (no backend can be had): the shared in-memory data of BackendServer. Every
// table is a list of JSON objects whose keys are the app's bean field names; "phone" marks the owning account.
package cn.galmevia.autoparking.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;

class Store {

    final Map<String, List<JsonObject>> tables = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    /** Uploaded images by their path below the base URL. */
    final Map<String, byte[]> images = new HashMap<>();
    final Random random = new Random();
    JsonObject seed;
    private int seq = 1000;

    /** Every top-level array of the seed is a table; every array inside an account is a table of its own rows. */
    void load(Path path) throws Exception {
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray() && !"accounts".equals(e.getKey())) {
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    t(e.getKey()).add(row.getAsJsonObject().deepCopy());
                }
            }
        }
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            JsonObject member = new JsonObject();
            for (Entry<String, JsonElement> e : a.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonArray()) {
                    member.add(e.getKey(), e.getValue());
                    continue;
                }
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    JsonObject o = row.getAsJsonObject().deepCopy();
                    o.addProperty("phone", s(member, "phoneNumber"));
                    t(e.getKey()).add(o);
                }
            }
            t("members").add(member);
        }
        // Seeded parking records carry their times as minutes before now.
        for (JsonObject o : t("orders")) {
            for (String key : new String[]{"inTime", "outTime"}) {
                JsonElement ago = o.remove(key.replace("Time", "MinutesAgo"));
                if (ago != null) {
                    o.addProperty(key, time(System.currentTimeMillis() - ago.getAsLong() * 60000));
                }
            }
        }
    }

    List<JsonObject> t(String table) {
        List<JsonObject> list = tables.get(table);
        if (list == null) {
            list = new ArrayList<>();
            tables.put(table, list);
        }
        return list;
    }

    List<JsonObject> mine(String table, JsonObject member) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : t(table)) {
            if (s(o, "phone").equals(s(member, "phoneNumber"))) {
                list.add(o);
            }
        }
        return list;
    }

    JsonObject find(String table, String key, String value) {
        for (JsonObject o : t(table)) {
            if (!value.isEmpty() && s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** A row that must exist (and belong to member when one is given). */
    JsonObject get(String table, String key, String value, JsonObject member, String missing) {
        JsonObject o = find(table, key, value);
        if (o == null || member != null && !s(o, "phone").equals(s(member, "phoneNumber"))) {
            throw new Req.Fail(missing);
        }
        return o;
    }

    String id(String prefix) {
        return prefix + (++seq);
    }

    JsonObject member(String token) {
        String phone = token == null ? null : tokens.get(token);
        return phone == null ? null : find("members", "phoneNumber", phone);
    }

    String login(JsonObject member) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, s(member, "phoneNumber"));
        return token;
    }

    void message(JsonObject member, String busType, String content) {
        t("messages").add(o("phone", s(member, "phoneNumber"), "busType", busType, "content", content,
                "createTime", now(), "isRead", "0"));
    }

    void addMoney(JsonObject o, String key, double amount) {
        o.addProperty(key, money(d(o, key) + amount));
    }

    /** Images sent as Base64 form fields are kept and served under the returned relative path. */
    String saveImage(String base64) {
        String path = "images/" + id("G") + ".png";
        try {
            images.put(path, java.util.Base64.getMimeDecoder().decode(base64));
        } catch (IllegalArgumentException e) {
            throw new Req.Fail("图片格式错误");
        }
        return path;
    }

    // ---- small JSON and value helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    static JsonObject page(List<JsonObject> list) {
        return o("dataList", arr(list));
    }

    /** Page pageNum (1-based) of size rows; a missing pageNum means the first page. */
    static List<JsonObject> slice(List<JsonObject> list, String pageNum, int size) {
        int from = (pageNum.isEmpty() ? 0 : Integer.parseInt(pageNum) - 1) * size;
        return from >= list.size() ? new ArrayList<JsonObject>() : list.subList(from, Math.min(list.size(), from + size));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String key) {
        String v = s(o, key);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", Math.round(v * 100) / 100.0);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Milliseconds of "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss". */
    static long millis(String time) {
        String pattern = time.length() <= 10 ? "yyyy-MM-dd" : time.length() <= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
        } catch (Exception e) {
            throw new Req.Fail("时间格式错误");
        }
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }
}
