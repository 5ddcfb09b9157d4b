package cn.galmevia.autoparking.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Build-channel configuration. The server root comes from the system property "autoparking.server"
 * (it must end with "/"), so a run points the app at a backend of its own choosing.
 */
public class ChannelConfig {

    public static final String HOST_URL = System.getProperty("autoparking.server", "http://127.0.0.1:8765/");

    /**
     * Answers Flutter's "getConfig" call.
     */
    public static Map<String, Object> getConfigMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("hostUrl", HOST_URL);
        return map;
    }
}
