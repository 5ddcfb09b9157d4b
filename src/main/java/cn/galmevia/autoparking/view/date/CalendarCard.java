package cn.galmevia.autoparking.view.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * One month as a grid: a row of weekday names (Sunday first) and six weeks of days, with the
 * end of the month before and the start of the month after in grey. Today's number is coloured,
 * the chosen day has a filled circle. Tapping a day reports it through clickDate.
 * <p>
 * The cards of one pager show one month between them: rightSlide / leftSlide move that month on
 * by one and report it through changeDate, and each card draws it. Creating a card starts over
 * at the month of the given date, with that date chosen.
 */
public class CalendarCard extends View {

    private static final int TOTAL_COL = 7;
    private static final int TOTAL_ROW = 6;
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;
    private static final int COLOR_WEEK = 0xFF888888;
    private static final int COLOR_HIGHLIGHT = 0xFF2F8CF0;

    // Shared by the cards of the pager (see the class comment).
    private static CustomDate showMonth;
    private static CustomDate chosenDate;

    private final OnCellClickListener listener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private float downX, downY;

    public CalendarCard(Context context, OnCellClickListener listener, CustomDate date) {
        super(context);
        this.listener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(COLOR_HIGHLIGHT);
        showMonth = new CustomDate(date.year, date.month, 1);
        chosenDate = new CustomDate(date.year, date.month, date.day);
        listener.changeDate(new CustomDate(showMonth.year, showMonth.month, 1));
    }

    /**
     * Next month.
     */
    public void rightSlide() {
        if (showMonth.month == 12) {
            showMonth = new CustomDate(showMonth.year + 1, 1, 1);
        } else {
            showMonth = new CustomDate(showMonth.year, showMonth.month + 1, 1);
        }
        update();
    }

    /**
     * Previous month.
     */
    public void leftSlide() {
        if (showMonth.month == 1) {
            showMonth = new CustomDate(showMonth.year - 1, 12, 1);
        } else {
            showMonth = new CustomDate(showMonth.year, showMonth.month - 1, 1);
        }
        update();
    }

    private void update() {
        listener.changeDate(new CustomDate(showMonth.year, showMonth.month, 1));
        invalidate();
    }

    /**
     * The day in the given cell of the six-week grid (row 0 is the first week).
     */
    private CustomDate dateAt(int row, int col) {
        int year = showMonth.year;
        int month = showMonth.month;
        int day = row * TOTAL_COL + col - DateUtil.getWeekDayOfFirstDay(year, month) + 1;
        int monthDays = DateUtil.getMonthDays(year, month);
        if (day < 1) {
            int prevYear = month == 1 ? year - 1 : year;
            int prevMonth = month == 1 ? 12 : month - 1;
            return new CustomDate(prevYear, prevMonth, DateUtil.getMonthDays(prevYear, prevMonth) + day);
        }
        if (day > monthDays) {
            return new CustomDate(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1, day - monthDays);
        }
        return new CustomDate(year, month, day);
    }

    private float cellWidth() {
        return getWidth() / (float) TOTAL_COL;
    }

    // One row for the weekday names plus six weeks.
    private float cellHeight() {
        return getHeight() / (float) (TOTAL_ROW + 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellWidth();
        float h = cellHeight();
        textPaint.setTextSize(Math.min(w, h) / 3);
        float textOffset = -(textPaint.descent() + textPaint.ascent()) / 2;

        textPaint.setColor(COLOR_WEEK);
        for (int col = 0; col < TOTAL_COL; col++) {
            canvas.drawText(WEEK_NAMES[col], w * (col + 0.5f), h / 2 + textOffset, textPaint);
        }

        CustomDate today = new CustomDate();
        for (int row = 0; row < TOTAL_ROW; row++) {
            for (int col = 0; col < TOTAL_COL; col++) {
                CustomDate date = dateAt(row, col);
                float cx = w * (col + 0.5f);
                float cy = h * (row + 1.5f);
                if (date.isSameDay(chosenDate)) {
                    canvas.drawCircle(cx, cy, Math.min(w, h) * 0.4f, circlePaint);
                    textPaint.setColor(Color.WHITE);
                } else if (date.month != showMonth.month) {
                    textPaint.setColor(COLOR_OTHER_MONTH);
                } else if (date.isSameDay(today)) {
                    textPaint.setColor(COLOR_HIGHLIGHT);
                } else {
                    textPaint.setColor(COLOR_TEXT);
                }
                canvas.drawText(String.valueOf(date.day), cx, cy + textOffset, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // A tap, not a swipe: the cell under the finger, if it is a day.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    int col = (int) (downX / cellWidth());
                    int row = (int) (downY / cellHeight()) - 1;
                    if (row >= 0 && row < TOTAL_ROW && col >= 0 && col < TOTAL_COL) {
                        chosenDate = dateAt(row, col);
                        invalidate();
                        listener.clickDate(new CustomDate(chosenDate.year, chosenDate.month, chosenDate.day));
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 日期点击和月份切换的回调
     */
    public interface OnCellClickListener {

        /** A day was tapped. */
        void clickDate(CustomDate date);

        /** The card now shows this month (day 1). */
        void changeDate(CustomDate date);
    }
}
