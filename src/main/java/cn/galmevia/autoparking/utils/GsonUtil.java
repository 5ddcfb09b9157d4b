package cn.galmevia.autoparking.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson解析工具类
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * A failed parse, or empty input, returns null; callers null-check the result.
     */
    public static <T> T jsonToClass(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array with the element type carried by the token, e.g.
     * {@code new TypeToken<List<PlateBean>>(){}}. A failed parse returns null.
     */
    public static <T> List<T> jsonToClassList(String json, TypeToken<List<T>> typeToken) {
        try {
            return gson.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
