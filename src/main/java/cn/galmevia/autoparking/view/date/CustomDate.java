/*
 * Plain year, month and day fields, set directly or read from a Date through the default Calendar.
 */
package cn.galmevia.autoparking.view.date;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day for the date picker; month is 1-based (1 = January).
 */
public class CustomDate implements Serializable {

    private static final long serialVersionUID = 1L;

    public int year;
    public int month;
    public int day;

    /**
     * Today.
     */
    public CustomDate() {
        this(new Date());
    }

    public CustomDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so adding 1 makes January 1.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    boolean isSameDay(CustomDate other) {
        // A null never matches; only the three fields are compared.
        return other != null && year == other.year && month == other.month && day == other.day;
    }
}
