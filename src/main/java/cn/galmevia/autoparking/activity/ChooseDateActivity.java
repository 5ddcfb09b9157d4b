/*
 * Lets the user pick a calendar day plus an hour and minute, then returns them as a "yyyy-MM-dd
 * HH:mm" string under the "dateString" extra of the result intent. Callers build the intent with
 * newIntent, passing a start or end type, an optional preset string and the date of the opposite
 * bound. initArgs reads these before initView builds the three reusable calendar cards and the two
 * wheels. Paging the calendar runs measureDirection and then updateCalendarView, and tapping a
 * cell updates currentDate through clickDate. The commit button checks currentDate with isDataOk
 * against today and the opposite bound before finishing.
 */
package cn.galmevia.autoparking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.utils.DateUtil;
import cn.galmevia.autoparking.view.date.CalendarCard;
import cn.galmevia.autoparking.view.date.CalendarViewAdapter;
import cn.galmevia.autoparking.view.date.CustomDate;

import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ChooseDateActivity extends BaseActivity implements CalendarCard.OnCellClickListener {

    @BindView(R.id.act_choose_date_commitTv)
    TextView commitTv;

    @BindView(R.id.act_choose_date_hourWheelView)
    WheelView hourWheelView;
    @BindView(R.id.act_choose_date_minWheelView)
    WheelView minWheelView;
    @BindView(R.id.act_choose_date_calendarViewPager)
    ViewPager viewPager;
    @BindView(R.id.act_choose_date_preMonthBtn)
    ImageButton preMonthBtn;
    @BindView(R.id.act_choose_date_currentMonthTv)
    TextView currentMonthTv;
    @BindView(R.id.act_choose_date_nextMonthBtn)
    ImageButton nextMonthBtn;


    /**
     * Either "start" or "end", and it picks the title and which way isDataOk compares against
     * customDate; any other value leaves title null and makes isDataOk pass without checks.
     */
    private String type;
    /**
     * Optional preset in "yyyy-MM-dd HH:mm" form: its first 11 characters seed the selected day,
     * characters 11 and 12 the hour and everything from index 14 the minute.
     */
    private String currentDateString;
    /**
     * Day currently selected in the calendar and written into the result; every cell tap replaces
     * it.
     */
    private CustomDate currentDate;
    /**
     * Date of the opposite bound (the end date when choosing a start, and the other way round);
     * null turns that comparison off.
     */
    private CustomDate customDate;
    private String title;

    private List<String> hourList;
    private List<String> minList;


    /**
     * Runs one second after each initWheelView call; if either wheel still has a negative position
     * it calls initWheelView again, which posts another message, so the wheels are reset every
     * second until both have a selection.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (hourWheelView.getCurrentPosition() < 0 || minWheelView.getCurrentPosition() < 0) {
                initWheelView();
            }
        }
    };


    /**
     * For callers that only have a title: the end-time title maps to "end" and any other title to
     * "start", with no preset and no opposite bound, so the day defaults to new CustomDate() and
     * the wheels to the current time.
     */
    public static Intent newIntent(Context context, String title) {
        return newIntent(context, "选择结束时间".equals(title) ? "end" : "start", "", null);
    }

    public static Intent newIntent(Context context, String type, String currentDateString, CustomDate customDate) {
        Intent intent = new Intent(context, ChooseDateActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("currentDateString", currentDateString);
        intent.putExtra("customDate", customDate);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_date);
        // Binding has to come after setContentView because the views are looked up in the window's
        // decor view; initArgs has to run before initView, which reads title, currentDate and the
        // wheel lists.
        new ChooseDateActivity_ViewBinding(this);
        initArgs();
        initView();
    }


    @Override
    public void initArgs() {
        super.initArgs();
        type = getIntent().getStringExtra("type");
        currentDateString = getIntent().getStringExtra("currentDateString");
        customDate = (CustomDate) getIntent().getSerializableExtra("customDate");

        if ("start".equals(type)) {
            title = "选择开始时间";
        } else if ("end".equals(type)) {
            title = "选择结束时间";
        }
        // With a preset, the date part plus its trailing space (the first 11 characters) goes to
        // DateUtil.stringToDate.
        currentDate=TextUtils.isEmpty(currentDateString) ? new CustomDate() : new CustomDate(DateUtil.stringToDate(currentDateString.substring(0, 11)));
        // Labels are zero-padded so that index equals value, e.g. index 7 holds "07"; this lets
        // setSelection(hour) and hourList.get(position) map straight between numbers and text, and
        // the minute list works the same way.
        hourList = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(i + "");
            }
        }

        minList = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minList.add("0" + i);
            } else {
                minList.add(i + "");
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        initTitle(true, title);

        commitTv.setOnClickListener(this);
        preMonthBtn.setOnClickListener(this);
        nextMonthBtn.setOnClickListener(this);

        // All three cards start at currentDate and the pager reuses them; updateCalendarView picks
        // one by position modulo 3.
        CalendarCard[] views = new CalendarCard[3];
        for (int i = 0; i < 3; i++) {
            views[i] = new CalendarCard(this, this, currentDate);
        }
        adapter = new CalendarViewAdapter<>(views);
        setViewPager();
        initWheelView();
    }

    private void initWheelView() {
        // Defaults are the current hour and minute, and a preset overrides them, e.g. a string
        // ending "09:05" gives substring(11,13) = "09" → 9 and substring(14) = "05" → 5.
        int hour = cn.galmevia.autoparking.view.date.DateUtil.getHour();
        int min = cn.galmevia.autoparking.view.date.DateUtil.getMinute();
        if (!TextUtils.isEmpty(currentDateString)) {
            hour = Integer.valueOf(currentDateString.substring(11, 13));
            min = Integer.valueOf(currentDateString.substring(14));
        }

        hourWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        hourWheelView.setSkin(WheelView.Skin.Holo);
        hourWheelView.setWheelData(hourList); // 数据集合

        hourWheelView.setLoop(true);
        hourWheelView.setSelection(hour);

        minWheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        minWheelView.setSkin(WheelView.Skin.Holo);
        minWheelView.setWheelData(minList); // 数据集合

        minWheelView.setLoop(true);
        minWheelView.setSelection(min);

        // Schedules the check in handler that repeats this setup while either wheel has no
        // position.
        handler.sendEmptyMessageDelayed(0, 1000);
    }


    @Override
    public void onClick(View v) {
        // title_view_back finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.title_view_back:
                finish();
                break;
            case R.id.act_choose_date_preMonthBtn:
                // The month buttons only move the pager one page, which fires onPageSelected and
                // so runs the same slide logic as a swipe.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                break;

            case R.id.act_choose_date_nextMonthBtn:
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                break;
            case R.id.act_choose_date_commitTv:
                if (currentDate == null) {
                    showToast("请选择时间");
                    return;
                }
                // Both wheels need a position; otherwise they are set up again and the user is
                // asked to choose.
                if (hourWheelView.getCurrentPosition() >= 0 && minWheelView.getCurrentPosition() >= 0) {
                    if (!isDataOk())
                        return;
                    StringBuilder sb = new StringBuilder();
                    // Month and day are padded here and the wheel labels are already padded, e.g.
                    // month 3, day 7, hour index 9 and minute index 5 give "<year>-03-07 09:05".
                    sb.append(currentDate.year).append("-").
                            append(currentDate.month < 10 ? "0" + currentDate.month : currentDate.month).
                            append("-").append(currentDate.day < 10 ? "0" + currentDate.day : currentDate.day).append(" ")
                            .append(hourList.get(hourWheelView.getCurrentPosition())).append(":").
                            append(minList.get(minWheelView.getCurrentPosition()));
                    Intent intent = new Intent();
                    intent.putExtra("dateString", sb.toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    initWheelView();
                    showToast("请选择时间");
                }
                break;
        }
    }

    /**
     * Compares year, then month, then day, so only the day counts and the chosen hour and minute
     * are never checked. It shows a toast and returns false on the first failure. A start day may
     * not be before today or after a known end day. An end day may not be before today or before a
     * known start day. Equal days pass.
     */
    private boolean isDataOk() {
        if ("start".equals(type)) {
            if (currentDate.year < cn.galmevia.autoparking.view.date.DateUtil.getYear()) {
                showToast("开始日期不能小于当前日期");
                return false;
            } else if (currentDate.year == cn.galmevia.autoparking.view.date.DateUtil.getYear()) {
                if (currentDate.month < cn.galmevia.autoparking.view.date.DateUtil.getMonth()) {
                    showToast("开始日期不能小于当前日期");
                    return false;
                } else if (currentDate.month == cn.galmevia.autoparking.view.date.DateUtil.getMonth()) {
                    if (currentDate.day < cn.galmevia.autoparking.view.date.DateUtil.getCurrentMonthDay()) {
                        showToast("开始日期不能小于当前日期");
                        return false;
                    }
                }
            }

            if (customDate != null) {
                if (customDate.year < currentDate.year) {
                    showToast("开始日期不能大于结束日期");
                    return false;
                } else if (customDate.year == currentDate.year) {
                    if (customDate.month < currentDate.month) {
                        showToast("开始日期不能大于结束日期");
                        return false;
                    } else if (customDate.month == currentDate.month) {
                        if (customDate.day < currentDate.day) {
                            showToast("开始日期不能大于结束日期");
                            return false;
                        }
                    }
                }
            }

        } else if ("end".equals(type)) {
            if (currentDate.year < cn.galmevia.autoparking.view.date.DateUtil.getYear()) {
                showToast("结束日期不能小于当前日期");
                return false;
            } else if (currentDate.year == cn.galmevia.autoparking.view.date.DateUtil.getYear()) {
                if (currentDate.month < cn.galmevia.autoparking.view.date.DateUtil.getMonth()) {
                    showToast("结束日期不能小于当前日期");
                    return false;
                } else if (currentDate.month == cn.galmevia.autoparking.view.date.DateUtil.getMonth()) {
                    if (currentDate.day < cn.galmevia.autoparking.view.date.DateUtil.getCurrentMonthDay()) {
                        showToast("结束日期不能小于当前日期");
                        return false;
                    }
                }
            }

            if (customDate != null) {
                if (currentDate.year < customDate.year) {
                    showToast("结束日期不能小于开始日期");
                    return false;
                } else if (currentDate.year == customDate.year) {
                    if (currentDate.month < customDate.month) {
                        showToast("结束日期不能小于开始日期");
                        return false;
                    } else if (currentDate.month == customDate.month) {
                        if (currentDate.day < customDate.day) {
                            showToast("结束日期不能小于开始日期");
                            return false;
                        }
                    }
                }
            }
        }

        return true;
    }

    private CalendarCard[] mShowViews;
    private CalendarViewAdapter<CalendarCard> adapter;

    private void setViewPager() {
        viewPager.setAdapter(adapter);
        // 510 must match the initial mCurrentIndex, or the first page change would be read in the
        // wrong direction.
        viewPager.setCurrentItem(510);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageSelected(int position) {
                // Order matters: measureDirection sets mDirection, and updateCalendarView uses it
                // and then resets it.
                measureDirection(position);
                updateCalendarView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void clickDate(CustomDate date) {
        // Only records the tapped day; nothing is checked until commit.
        currentDate = date;
    }


    /**
     * Shows the displayed month as "year.MM", e.g. month 4 is written as ".04".
     */
    @Override
    public void changeDate(CustomDate date) {
        if (date.month < 10) {
            currentMonthTv.setText(date.year + ".0" + date.month);
        } else {
            currentMonthTv.setText(date.year + "." + date.month);
        }
    }


    /**
     * Last selected pager position, starting at the pager's initial item.
     */
    private int mCurrentIndex = 510;
    private SildeDirection mDirection = SildeDirection.NO_SILDE;

    /**
     * A position equal to the last one leaves mDirection as it is, which is NO_SILDE after every
     * update, so no slide follows.
     */
    private void measureDirection(int position) {
        if (position > mCurrentIndex) {
            mDirection = SildeDirection.RIGHT;
        } else if (position < mCurrentIndex) {
            mDirection = SildeDirection.LEFT;
        }
        mCurrentIndex = position;
    }


    /**
     * Picks the card by position modulo 3, e.g. going from 510 to 511 calls rightSlide on card 511
     * % 3 = 1, and going back to 510 calls leftSlide on card 0.
     */
    private void updateCalendarView(int position) {
        mShowViews = adapter.getAllItems();
        if (mDirection == SildeDirection.RIGHT) {
            mShowViews[position % mShowViews.length].rightSlide();
        } else if (mDirection == SildeDirection.LEFT) {
            mShowViews[position % mShowViews.length].leftSlide();
        }
        mDirection = SildeDirection.NO_SILDE;
    }


    enum SildeDirection {
        RIGHT, LEFT, NO_SILDE
    }


}
