/*
 * Gathers unrelated static helpers: logging, Chinese numeral formatting used to write today's
 * lunar date, font and letter-spacing setup for text views, a day-of-month parity label,
 * converting a city name to pinyin for weather lookups, loading weather icons, copying to the
 * clipboard and walking-route error messages. The date helpers read the current device date.
 * getcityName4Weather reads the saved city through SpUtil, and setTvTypeface reads fonts from the
 * application's assets.
 */
package cn.galmevia.autoparking.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import cn.galmevia.autoparking.MyApplication;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

/**
 * @description 日志辅助类
 */
public class St {

    /**
     * Keys for setTvTypeface; each selects one font file under the assets fonts folder.
     */
    public static final int TYPEFACE_GOTHAM_BOLD = 1;
    public static final int TYPEFACE_GOTHAM_BOOK = 2;
    public static final int TYPEFACE_GOTHAM_XLIGHT = 3;
    public static final int TYPEFACE_GOTHAMRND_MEDIUM = 4;
    /**
     * obj must be non-null, because toString is called on it.
     */
    public static void log(Object obj) {
        Log.i("Qing", obj.toString());
    }

    /**
     * Indexed by digit position counted from the right, so units[0] belongs to the ones digit.
     */
    private static String[] units = {"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿", "千亿", "万亿"};
    private static char[] numArray = {'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * Reads the digits left to right, writing each non-zero digit followed by its place unit, and
     * writes 零 for a zero: 23 gives 二十三 and 105 gives 一百零五.
     */
    public static String formatInteger(int num){
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < len; i++) {
            String m = val[i] + "";
            int n = Integer.valueOf(m);
            boolean isZero = n == 0;
            String unit = units[(len - 1) - i];
            if (isZero) {
                // A run of zeros collapses to a single 零, because only the first zero of the run
                // writes it.
                if ('0' == val[i - 1]) {//如果上一个数字是“0”，则不用写零了
                    continue;
                } else {
                    sb.append(numArray[n]);
                }
            } else {
                sb.append(numArray[n]);
                sb.append(unit);
            }
        }

        return sb.toString();
    }

    /**
     * 设置EditText文字之间的间隔
     */
    public static void setEditTextSpacing(EditText et, float spacing){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            et.setLetterSpacing(spacing);
        }
    }

    public static void setTvTypeface(TextView tv, int typefaceType){
        String fontUrl = "";
        switch (typefaceType){
            case TYPEFACE_GOTHAM_BOLD:
                fontUrl = "fonts/gotham_bold.otf";
                break;
            case TYPEFACE_GOTHAM_BOOK:
                fontUrl = "fonts/gotham_book.otf";
                break;
            case TYPEFACE_GOTHAM_XLIGHT:
                fontUrl = "fonts/gotham_xlight.otf";
                break;
            case TYPEFACE_GOTHAMRND_MEDIUM:
                fontUrl = "fonts/gothamrnd_medium.otf";
                break;
            default:
                break;
        }
        // Fonts come from the application's assets through MyApplication, so no context argument
        // is needed.
        Typeface fontFace = Typeface.createFromAsset(MyApplication.getInstance().getAssets(), fontUrl);
        tv.setTypeface(fontFace);
    }

    public static String getLunarDate(){
        Date date = new Date();
        // Date.getYear counts years since 1900 and getMonth is zero-based, hence the offsets; the
        // result is read with index 1 as the lunar month and index 2 as the lunar day.
        int[] lunar_date = LunarCalendar.solarToLunar(date.getYear() + 1900, date.getMonth() + 1, date.getDate());
        String month;
        String day;
        if(lunar_date[1] == 12){
            month = "腊月";
        }else if(lunar_date[1] == 11){
            month = "冬月";
        }else if(lunar_date[1] == 10){
            month = "十月";
        }else if(lunar_date[1] == 1){
            month = "正月";
        }else {
            // The other months go through formatInteger, so 3 yields 三月.
            month = formatInteger(lunar_date[1]) + "月";
        }
        // Days below 10 get the 初 prefix, so 5 yields 初五.
        if(lunar_date[2] < 10){
            day = "初" + formatInteger(lunar_date[2]);
        }else {
            if(lunar_date[2] == 10){
                day = "初十";
            }else if(lunar_date[2] == 20){
                day = "二十";
            }else if(lunar_date[2] == 30){
                day = "三十";
            }else {
                // formatInteger writes teens with a leading 一 and the twenties as 二十: 15 becomes
                // 一十五 and then 十五, and 21 becomes 二十一 and then 廿一.
                day = formatInteger(lunar_date[2])
                        .replace("二十", "廿")
                        .replace("一十", "十");
            }
        }
        return month + day;
    }

    public static String getTrafficLimitStr(){
        String msg;
        Date date = new Date();
        // Even days of the month return 单号 and odd days return 双号.
        if(date.getDate() % 2 == 0){
            msg = "单号";
        }else {
            msg = "双号";
        }
        return msg;
    }

    public static String getcityName4Weather(Context context){
        String localCity = SpUtil.getInstance(context).getLocalCity();
        // The trailing 市 is stripped before conversion, so the default city 哈尔滨市 is converted as
        // 哈尔滨.
        if(localCity.endsWith("市")){
            localCity = localCity.substring(0,  localCity.length() - 1);
        }
        String cityNamePinyin = "";
        try {
            // Syllables are joined with no separator and without tone marks; on PinyinException
            // the initial value set above is returned.
            cityNamePinyin = PinyinHelper.convertToPinyinString(localCity, "", PinyinFormat.WITHOUT_TONE);
        } catch (PinyinException e) {
            e.printStackTrace();
        }
        return cityNamePinyin;
    }

    public static Bitmap getWeatherBitmap(int code){
        // Loaded from the classpath root, not Android resources. A missing image or any other
        // exception falls back to weather_99.png.
        try (InputStream in = Objects.requireNonNull(St.class.getResourceAsStream("/weather/weather_" + code + ".png"))) {
            return BitmapFactory.decodeStream(in);
        }catch (Exception e){
            e.printStackTrace();
            // An IOException while closing the fallback stream makes the method return null.
            try (InputStream in = St.class.getResourceAsStream("/weather/weather_99.png")) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException closeFailed) {
                return null;
            }
        }
    }

    /**
     * 实现文本复制功能
     */
    public static void setClipboard(Context context, String text) {
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText("text", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    public static String getMapWalkErrorStr(int code){
        String msg;
        switch (code){
            // Codes 3000 to 3003 get their own messages; every other code gets the generic failure
            // text.
            case 3000:
                msg = "规划点不在中国陆地范围内";
                break;
            case 3001:
                msg = "规划点附近搜不到路";
                break;
            case 3002:
                msg = "路线计算失败";
                break;
            case 3003:
                msg = "起点、终点距离过长导致算路失败";
                break;
            default:
                msg = "获取步行导航路线失败";
                break;
        }
        return msg;
    }

}
