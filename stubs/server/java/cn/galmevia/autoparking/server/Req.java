// Stand-in for the app's backend: one request as the area handlers see it (form/query params, or the JSON body
// of the msgcode families, plus the token header).
package cn.galmevia.autoparking.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class Req {

    /** A handled error: status "FAIL"/"INVALID_TOKEN" (family A) or a result code (families B and C). */
    static class Fail extends RuntimeException {
        final String status;

        Fail(String msg) {
            this("FAIL", msg);
        }

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    interface Api {
        Object call(Req r) throws Exception;
    }

    final Store store;
    final Map<String, String> params;
    /** The JSON body (families B and C, the envelope's content for C); empty for family A. */
    final JsonObject body;
    final String tokenHeader;
    /** The base URL as the client reached it, ending in "/". */
    final String base;

    Req(Store store, Map<String, String> params, JsonObject body, String tokenHeader, String base) {
        this.store = store;
        this.params = params;
        this.body = body;
        this.tokenHeader = tokenHeader;
        this.base = base;
    }

    /** A param or body value, "" when absent. */
    String p(String key) {
        String v = params.get(key);
        if (v == null) {
            JsonElement e = body.get(key);
            v = e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        return v.trim();
    }

    String need(String key, String missing) {
        String v = p(key);
        if (v.isEmpty()) {
            throw new Fail(missing);
        }
        return v;
    }

    double amount(String key) {
        try {
            double v = Double.parseDouble(p(key));
            if (v > 0) {
                return v;
            }
        } catch (NumberFormatException e) {
            // falls through
        }
        throw new Fail("金额不正确");
    }

    /** The signed-in account; a missing or unknown token fails with INVALID_TOKEN. */
    JsonObject me() {
        String token = p("token");
        JsonObject m = store.member(token.isEmpty() ? tokenHeader : token);
        if (m == null) {
            throw new Fail("INVALID_TOKEN", "Token不合法");
        }
        return m;
    }

    /** The signed-in account, or null. */
    JsonObject meOrNull() {
        try {
            return me();
        } catch (Fail e) {
            return null;
        }
    }
}
