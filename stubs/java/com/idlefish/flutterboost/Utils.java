// Stand-in for FlutterBoost's Utils (not served by any registry): only assembleUrl.
package com.idlefish.flutterboost;

import java.util.Map;

public class Utils {

    /**
     * url?k=v&k2=v2 (joined with & when url already has a query); url alone when there are no params.
     */
    public static String assembleUrl(String url, Map<String, Object> urlParams) {
        if (urlParams == null || urlParams.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, Object> entry : urlParams.entrySet()) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }
}
