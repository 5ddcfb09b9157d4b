/*
 * Static helpers for screen units, map coordinates, money and distance text, file-size text, card
 * masking, reading a file as Base64 and checking plate numbers; the last four methods hand over to
 * DateUtil. Most helpers that parse text catch the failure and return a fallback (0.00, false, 0
 * or an empty string) instead of throwing.
 */
package cn.galmevia.autoparking.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.amap.api.maps.model.LatLng;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * Province abbreviation, the issuing-office letter, then either five characters (the last may
     * also be 挂/学/警/港/澳) or a six-character new-energy number with D or F. I and O are never
     * used on plates.
     */
    private static final Pattern PLATE_PATTERN = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-HJ-NP-Z]"
                    + "([A-HJ-NP-Z0-9]{4}[A-HJ-NP-Z0-9挂学警港澳]"
                    + "|[DF][A-HJ-NP-Z0-9][0-9]{4}|[0-9]{5}[DF])$");

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5 + 0.5, giving 28. Negative values are truncated toward zero instead.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 定位失败时使用的默认位置（哈尔滨），与传给Flutter的默认经纬度相同
     */
    public static LatLng getDefaultLatLng() {
        return new LatLng(45.760819, 126.631481);
    }

    /**
     * 坐标为字符串，不是数字时抛出NumberFormatException
     */
    public static LatLng getLatLng(String lat, String lng) {
        // Null text throws NullPointerException rather than NumberFormatException.
        return new LatLng(Double.valueOf(lat), Double.valueOf(lng));
    }

    /**
     * True for a character outside the ordinary BMP ranges, i.e. a surrogate half of an emoji.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Surrogates (0xD800-0xDFFF) give true, but so do other control characters and
        // 0xFFFE/0xFFFF; 'A' (0x41) gives false.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }

    /**
     * 金额保留两位小数，"12.5" → "12.50"；空或不是数字时为"0.00"
     */
    public static String doubleFormat(String money) {
        try {
            // HALF_UP: "1.005" gives "1.01"; toPlainString keeps "1E+3" from coming back in
            // exponent form, here as "1000.00".
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static String doubleFormat(double money) {
        // BigDecimal.valueOf goes through Double.toString, so 1.005 is read as the decimal 1.005
        // and rounds to "1.01".
        return BigDecimal.valueOf(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 金额是否大于0；空或不是数字时为false
     */
    public static boolean isMoneyOverZero(String money) {
        try {
            // Null, empty and non-numeric text all land in the catch.
            return Double.parseDouble(money.trim()) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 距离（米）格式化：不足1000米为"850m"，否则为"1.2km"
     */
    public static String distanceFormat(double distance) {
        if (distance < 1000) {
            // The cast truncates: 999.9 gives "999m"; 1234 gives "1.2km".
            return (int) distance + "m";
        }
        return String.format(Locale.US, "%.1fkm", distance / 1000);
    }

    /**
     * 字节数转为"12.3M"；大小未知（不大于0）时为空字符串
     */
    public static String dataSizeFormat(long size) {
        if (size <= 0) {
            return "";
        }
        // 1572864 bytes give "1.5M".
        return String.format(Locale.US, "%.1fM", size / 1024.0 / 1024.0);
    }

    /**
     * 银行卡号只显示后四位
     */
    public static String getHideNumber(String number) {
        // Null gives ""; four characters or fewer come back unmasked.
        if (number == null || number.length() <= 4) {
            return number == null ? "" : number;
        }
        // The mask is always three groups whatever the length: a 19-digit number ending 0123 gives
        // "**** **** **** 0123".
        return "**** **** **** " + number.substring(number.length() - 4);
    }

    public static String getTimeString(Date date) {
        // A formatter per call, as SimpleDateFormat is not thread-safe; it uses the device's
        // default time zone.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * 文件内容转Base64（不换行）；读取失败时为空字符串
     */
    public static String encodeBase64File(String path) {
        File file = new File(path);
        // Sized from the length at call time; a missing file gives length 0 and then
        // FileNotFoundException, which returns "".
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            int read = 0;
            // read() may return fewer bytes than asked, so it loops until the buffer is full or
            // the stream ends; only the bytes read are encoded.
            while (read < buffer.length) {
                int count = inputStream.read(buffer, read, buffer.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            return Base64.encodeToString(buffer, 0, read, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 不是整数时为0
     */
    public static int getInt(String value) {
        try {
            // " 12 " gives 12; "12.5" and null give 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 校验车牌号，如"黑A12345"、新能源"黑AD12345"
     */
    public static boolean isPlateAvailable(String plate) {
        // Null and empty text fail before the pattern is tried.
        return !TextUtils.isEmpty(plate) && PLATE_PATTERN.matcher(plate).matches();
    }

    public static boolean compareDate(String time1, String time2) {
        return DateUtil.compareDate(time1, time2);
    }

    public static int getMonthDiff(String startTime, String endTime) {
        return DateUtil.getMonthDiff(startTime, endTime);
    }

    public static String getEffectiveStartTime() {
        return DateUtil.getEffectiveStartTime();
    }

    public static String[] getEffectiveEndTime() {
        return DateUtil.getEffectiveEndTime();
    }
}
