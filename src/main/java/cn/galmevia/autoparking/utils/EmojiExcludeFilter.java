package cn.galmevia.autoparking.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 禁止输入表情的过滤器
 */
public class EmojiExcludeFilter implements InputFilter {

    /**
     * Input that contains an emoji (a surrogate pair or another symbol character) is dropped
     * whole; anything else is kept as typed.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        return null;
    }
}
