/*
 * Builds a colored SpannableStringBuilder from text segments, each paired with a color and
 * appended in order by add. highlightKey splits a string around a keyword, adds the keyword pieces
 * in blue and the rest in black_33, then calls getSpannableString, which joins the segments and
 * colors each by its offset. Segments pile up on the instance, so calling highlightKey again on
 * the same object appends to the earlier output.
 */
package cn.galmevia.autoparking.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import cn.galmevia.autoparking.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

//可以变色的字符串工具类

public class SpannableStringUtil {

    /**
     * These are parallel lists: the color at index i belongs to the text at index i, and add
     * pushes to both or to neither, so their sizes stay equal.
     */
    private List<String> textArr = new ArrayList<>();
    private List<Integer> colorArr = new ArrayList<>();

    public SpannableStringUtil() {

    }

    public SpannableStringUtil add(String text, int color) {
        if (!TextUtils.isEmpty(text)) {
            textArr.add(text);
            colorArr.add(color);
        }
        return this;
    }

    //高亮关键字
    public SpannableStringBuilder highlightKey(Context context, String origin, String key) {

        // Returns null rather than an empty builder when either string is null or empty.
        if(TextUtils.isEmpty(origin) || TextUtils.isEmpty(key)){
            return null;
        }

        if (origin.contains(key)) {
            if (origin.equals(key)) {//正常与关键字一致，直接整体高亮
                add(origin, context.getResources().getColor(R.color.blue));
            } else {
                // Pattern.quote makes the key match literally, and the limit -1 keeps trailing
                // empty strings. Example: "abcab" with key "b" splits to ["a", "ca", ""], which
                // gives the segments a, b, ca, b (empty segments are skipped by add).
                String[] arr = origin.split(Pattern.quote(key), -1);
                for (int i = 0; i < arr.length; i++) {
                    add(arr[i], context.getResources().getColor(R.color.black_33));
                    if (i < arr.length - 1) {
                        add(key, context.getResources().getColor(R.color.blue));
                    }
                }
            }
        }else{
            add(origin, context.getResources().getColor(R.color.black_33));
        }

        return getSpannableString();
    }

    public SpannableStringBuilder getSpannableString() {

        // When there are no segments, for example because every added text was empty, null is
        // returned.
        if (textArr.isEmpty() || colorArr.isEmpty() || textArr.size() != colorArr.size()) {
            return null;

        }else {

            StringBuilder temp = new StringBuilder();
            for (String str : textArr) {
                temp.append(str);
            }

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(temp.toString());
            int start = 0;
            for (int i=0;i<textArr.size();i++){
                // The spans use running offsets: segments "ab" and "c" get ranges 0–2 and 2–3.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted later at a boundary out of the
                // neighbouring color.
                int end = start + textArr.get(i).length();
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorArr.get(i));
                spannableStringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = end;
            }

            return spannableStringBuilder;

        }

    }

}
