package cn.galmevia.autoparking.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import java.util.regex.Pattern;

/**
 * 搜索输入相关工具类
 */
public class AMUtils {

    /**
     * Anything other than digits, letters and Chinese characters (spaces included).
     */
    private static final Pattern SYMBOL_PATTERN = Pattern.compile("[^0-9a-zA-Z\\u4e00-\\u9fa5]");

    /**
     * True when the text contains a character that the search does not support. Empty text is
     * not a symbol.
     */
    public static boolean isSymbol(String text) {
        return !TextUtils.isEmpty(text) && SYMBOL_PATTERN.matcher(text).find();
    }

    /**
     * The page stops taking input: the soft keyboard is hidden and the focused view loses focus.
     */
    public static void onInactive(Activity activity) {
        SoftKeyBoardUtils.hideSoftKeyboard(activity);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
    }
}
