/*
 * Converts between date strings, epoch-millisecond strings, Date and Calendar values in fixed
 * patterns, computes inclusive end dates, month spans and month-end lists, and splits Chinese
 * duration text such as 1天2小时3分4秒 into its parts. Many methods catch parse failures and fall back
 * to a default: formatters use the current time, while parsers return null, empty text, 0 or
 * false, as noted for each method. getDaysByYearMonth reuses one static Calendar, so each call
 * overwrites the fields set by the last.
 */
package cn.galmevia.autoparking.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * Used only by getDaysByYearMonth and created on its first call.
     */
    private static Calendar calendar;

    /**
     * Formats as yyyy-MM-dd HH:mm:ss; any exception swaps in the current time in the same pattern.
     */
    public static String date2String(Date date) {
        String dateStr;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateStr = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        return dateStr;
    }

    /**
     * Takes epoch milliseconds as decimal text. Text that Long.parseLong rejects gives the current
     * time instead.
     */
    public static String msec2Date(String date) {
        String dateStr = "";
        try {
            Date dateTime = new Date(Long.parseLong(date));
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateStr = simpleDateFormat.format(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        return dateStr;
    }

    /**
     * Works like msec2Date but stops at minutes.
     */
    public static String msec2Date1(String date) {
        String dateStr = "";
        try {
            Date dateTime = new Date(Long.parseLong(date));
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            dateStr = simpleDateFormat.format(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        }
        return dateStr;
    }

    /**
     * Works like msec2Date but gives only the date.
     */
    public static String msec2DateYyyyMmDd(String date) {
        String dateStr = "";
        try {
            Date dateTime = new Date(Long.parseLong(date));
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateStr = simpleDateFormat.format(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
            dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        return dateStr;
    }

    public static String getEffectiveStartTime() {
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Date's year counts from 1900 and its month from 0, and both are passed straight back
        // into the same constructor. Adding 1 to the month with day 1 gives the first day of next
        // month, and December rolls into January of the following year.
        Date dateTime = new Date(year, month + 1, 1);
        return simpleDateFormat.format(dateTime);
    }

    /**
     * Builds twelve yyyy-MM-dd strings, one for each step of month starting from getMonth() + 1.
     * Each is dated on the day count that getDaysByYearMonth returns for that year and month.
     */
    public static String[] getEffectiveEndTime() {
        Date date = new Date();
        int year = date.getYear();
        int month = date.getMonth() + 1;
        List<String> effectiveEndTime = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            if (month > 12) {
                month = 1;
                year += 1;
            }
            @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date dateTime = new Date(year, month, getDaysByYearMonth(year, month));
            effectiveEndTime.add(simpleDateFormat.format(dateTime));
            month++;
        }
        String[] timeArr = new String[12];
        return effectiveEndTime.toArray(timeArr);
    }

    /**
     * Returns the number of days in the Calendar month for the given fields; for example, (2024,
     * 1) gives 29, since Calendar months start at 0.
     */
    private static int getDaysByYearMonth(int year, int month) {
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DATE);
    }

    /**
     * Counts the calendar months spanned from start to end inclusive, ignoring days: 2023-11-20 to
     * 2024-02-01 gives (1 - 10 + 1) + 12 = 4. The sum is passed through Math.abs, and either date
     * failing to parse returns 0.
     */
    public static int getMonthDiff(String startTime, String endTime) {
        int result = 0;
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar s = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        try {
            s.setTime(sdf.parse(startTime));
            t.setTime(sdf.parse(endTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return result;
        }
        //+1表示包含的最后一个月
        result = t.get(Calendar.MONTH) - s.get(Calendar.MONTH) + 1;
        int year = t.get(Calendar.YEAR) - s.get(Calendar.YEAR);
        result = year * 12 + result;
        return Math.abs(result);
    }

    public static String dateGetWeekDay(Date date) {
        String weekDay = "";
        // Date.getDay counts from 0 for Sunday, which is why 0 maps to 星期日.
        switch (date.getDay()) {
            case 1:
                weekDay = "星期一";
                break;
            case 2:
                weekDay = "星期二";
                break;
            case 3:
                weekDay = "星期三";
                break;
            case 4:
                weekDay = "星期四";
                break;
            case 5:
                weekDay = "星期五";
                break;
            case 6:
                weekDay = "星期六";
                break;
            case 0:
                weekDay = "星期日";
                break;
        }
        return weekDay;
    }

    /**
     * Returns true when time1 is on or before time2 by day, so equal dates give true; unparsable
     * input gives false.
     */
    public static boolean compareDate(String time1, String time2) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date dt1 = dateFormat.parse(time1);
            Date dt2 = dateFormat.parse(time2);
            if (dt1.compareTo(dt2) > 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Applies the same rule as compareDate, but to the second, in the yyyy-MM-dd HH:mm:ss pattern.
     */
    public static boolean compareTime(String time1, String time2) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt1 = dateFormat.parse(time1);
            Date dt2 = dateFormat.parse(time2);
            if (dt1.compareTo(dt2) > 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the text does not parse as yyyy-MM-dd.
     */
    public static Calendar stringToCalendar(String date) {
        Date myDate = null;
        Calendar cal = null;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            myDate = dateFormat.parse(date);
            cal = Calendar.getInstance();
            cal.setTime(myDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal;
    }

    public static Date stringToDate(String date) {
        Date myDate = null;

        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            myDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays null when parsing fails.
        return myDate;
    }

    /**
     * Adds unitNum DAYs, MONTHs or YEARs to the start date, then steps back one day to give an
     * inclusive end: 2024-01-15 plus 1 MONTH is 2024-02-15, so the result is 2024-02-14. Any other
     * unit only steps back a day. An unparsable start leaves a null Calendar, and the exception
     * this causes is caught, giving "".
     */
    public static String getEndDate(String startDateStr, String unitNum, String unitStr) {
        String endTime = "";
        try {
            Calendar endDate = stringToCalendar(startDateStr);
            int endUnitNum = StringUtil.getInt(unitNum);
            if ("DAY".equals(unitStr)) {
                endDate.add(Calendar.DATE, endUnitNum);
            } else if ("MONTH".equals(unitStr)) {
                endDate.add(Calendar.MONTH, endUnitNum);
            } else if ("YEAR".equals(unitStr)) {
                endDate.add(Calendar.YEAR, endUnitNum);
            }
            endDate.add(Calendar.DATE, -1);
            @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            endTime = dateFormat.format(endDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return endTime;
    }

    public static String timeGetDay(String time) {
        String day;
        // Returns the text before 天, so "3天5小时" gives "3"; without 天 the result is "00".
        if (time.contains("天")) {
            int end = time.indexOf("天");
            day = time.substring(0, end);
        } else {
            day = "00";
        }

        return day;
    }

    public static String timeGetHour(String time) {
        String hour;
        if (time.contains("小时")) {
            // Takes the text between 天 and 小时, so "1天2小时" gives "2".
            if (time.contains("天")) {
                int begin = time.indexOf("天");
                int end = time.indexOf("小时");
                hour = time.substring(begin + 1, end);
            } else {
                int end = time.indexOf("小时");
                hour = time.substring(0, end);
            }
        } else {
            hour = "00";
        }

        return hour;
    }

    public static String timeGetMinute(String time) {
        String minute;
        if (time.contains("分")) {
            if (time.contains("小时")) {
                int begin = time.indexOf("小时");
                int end = time.indexOf("分");
                // 小时 is two characters, hence begin + 2. In "2小时30分", 小时 starts at 1, so the
                // minutes run from 3 up to 分 at 5, giving "30".
                minute = time.substring(begin + 2, end);
            } else if (time.contains("天")) {
                int begin = time.indexOf("天");
                int end = time.indexOf("分");
                minute = time.substring(begin + 1, end);
            } else {
                int end = time.indexOf("分");
                minute = time.substring(0, end);
            }
        } else {
            minute = "00";
        }

        return minute;
    }

    public static String timeGetSecond(String time) {
        String second;
        // Looks for the unit before 秒 by checking 分, then 小时, then 天; without 秒 the result is "0",
        // not "00".
        if (time.contains("秒")) {
            if (time.contains("分")) {
                int begin = time.indexOf("分");
                int end = time.indexOf("秒");
                second = time.substring(begin + 1, end);
            } else if (time.contains("小时")) {
                int begin = time.indexOf("小时");
                int end = time.indexOf("秒");
                second = time.substring(begin + 2, end);
            } else if (time.contains("天")) {
                int begin = time.indexOf("天");
                int end = time.indexOf("秒");
                second = time.substring(begin + 1, end);
            } else {
                int end = time.indexOf("秒");
                second = time.substring(0, end);
            }
        } else {
            second = "0";
        }

        return second;
    }

    /**
     * 获取近几天的日期
     */
    public static List<String> getLastDayString(int days) {

        List<String> list = new ArrayList<>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // Lists today first, then each earlier day, so 3 gives today, yesterday and the day
        // before. Zero or a negative count gives an empty list.
        if (days > 0) {
            for (int i = 0; i < days; i++) {

                // A fresh Calendar is made on each pass, so each offset counts back from now
                // instead of adding up.
                Calendar c = Calendar.getInstance();

                c.add(Calendar.DATE, 0 - i);

                list.add(sdf.format(c.getTime()));
            }
        }
        return list;
    }

    public static String formatPaymentOrderTime(String time) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sd.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmm");
        // "2024-03-05 14:07:09" becomes "202403051407"; text in another form gives "" above.
        return sf.format(date);
    }

    /**
     * Under 60 gives minutes only; 135 gives "2小时15分钟" and 60 gives "1小时0分钟".
     */
    public static String minute2minuteAndHour(int minute) {
        if (minute < 60) {
            return minute + "分钟";
        } else {
            int hour = minute / 60;
            minute = minute % 60;
            return hour + "小时" + minute + "分钟";
        }
    }

    /**
     * Parses yyyy年MM月dd日 into epoch milliseconds as text, and returns null when parsing fails.
     */
    public static String getTime(String date) {
        String time = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date d = format.parse(date);
            time = d.getTime() + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public static String getStrTime(String time) {

        String strTime = null;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        // Nothing catches the NumberFormatException that non-numeric text throws here.
        long millis = Long.valueOf(time);

        strTime = sdf.format(new Date(millis));

        return strTime;

    }

    // 将天数转换为毫秒
    public static long dayConvertMilliSec(long days) {

        // Each multiplication is done in long because days is long, so 1 gives 86,400,000 with no
        // int overflow.
        return days * 24 * 60 * 60 * 1000;
    }
}
