/*
 * Keeps pending Flutter method-channel replies in a lazily created singleton map keyed by string.
 * A caller stores a reply under a key so that other code can answer it later. setResult sends
 * success once and then drops the entry, so a second call with the same key does nothing.
 */
package cn.galmevia.autoparking.utils;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class MethodChannelResultUtils {
    private static volatile MethodChannelResultUtils mDefaultInstance;

    /**
     * A second put under the same key replaces the earlier reply, which is then no longer
     * reachable through this map.
     */
    Map<String, MethodChannel.Result> resultMap = new HashMap<>();
    private MethodChannelResultUtils() {

    }

    public void setResult(String key , Object value) {
        MethodChannel.Result methodChannelResult = getMethodChannelResult(key);
        if (methodChannelResult != null) {
            methodChannelResult.success(value);
            removeMethodChannelResult(key);
        }

    }

    public void putMethodChannelResult (String key ,MethodChannel.Result result) {
        resultMap.put(key , result);
    }

    public MethodChannel.Result getMethodChannelResult (String key ) {
        return resultMap.get(key);
    }
    public static MethodChannelResultUtils getInstance() {
        if (mDefaultInstance == null) {
            synchronized (MethodChannelResultUtils.class) {
                if (mDefaultInstance == null) {
                    mDefaultInstance = new MethodChannelResultUtils();
                }
            }
        }
        return mDefaultInstance;
    }

    public void removeMethodChannelResult(String key) {
        resultMap.remove(key);
    }
    public void clearMethodChannelResult() {
        resultMap.clear();
    }

}
