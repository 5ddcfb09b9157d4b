/*
 * Collects GET parameters in insertion order and renders them as an encoded query string, which
 * OkHttpClientManager.getAsyn appends to its URL.
 */
package cn.galmevia.autoparking.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The key/value pairs of a GET request, sent as its UTF-8 query string.
 */
public class RequestParams {

    /**
     * Insertion order is kept. Putting a key again replaces its value but keeps its first
     * position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // The first pair starts with "?" and later ones with "&"; no pairs gives "". For
                // example, parkingName "a b" then sort "1" gives ?parkingName=a+b&sort=1.
                sb.append(sb.length() == 0 ? "?" : "&")
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
