/*
 * Robolectric tests drive the berth-sharing screens against the backend reached through
 * TestSupport. They cover listing a lot's shared berths, booking a time on the detail screen
 * through the date chooser, paying by balance, Alipay and WeChat, and what happens when a stale
 * login tries to pay. setUp signs in before each test and keeps the token. The helpers at the end
 * call the backend directly, either to create reservations or to read order status, balance and
 * income, so each test can check server state next to what the screens show. choose feeds
 * synthetic taps to ChooseDateActivity and hands its result back to the detail screen.
 */
package cn.galmevia.autoparking.berth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.wx.wheelview.widget.WheelView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.ChooseDateActivity;
import cn.galmevia.autoparking.activity.berthsharing.BerthDetailActivity;
import cn.galmevia.autoparking.activity.berthsharing.BerthListActivity;
import cn.galmevia.autoparking.activity.berthsharing.BerthPayActivity;
import cn.galmevia.autoparking.bean.BerthListBean;
import cn.galmevia.autoparking.bean.BerthReservationBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drivers: the shared berths of a lot, reserving one (seeded A0102 of the second account) and paying. */
@RunWith(RobolectricTestRunner.class)
public class BerthReserveTest {

    /**
     * Token of the driver signed in by setUp. reservation and balance send it, and so does the
     * order-status check in reserveForAChosenTime.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = TestSupport.signIn();
    }

    @Test
    public void lotListsItsSharedBerths() {
        BerthListActivity list = Robolectric.buildActivity(BerthListActivity.class,
                BerthListActivity.newIntent(RuntimeEnvironment.getApplication(), "P1001")).setup().get();
        ListView listView = list.findViewById(R.id.public_refresh_listView);
        // The adapter fills asynchronously, so the test polls until more than one row has arrived
        // before reading the screen.
        TestSupport.waitUntil(() -> listView.getAdapter().getCount() > 1);
        assertTrue(TestSupport.screenTexts(list).contains("A0102"));
        // A0101 must not appear, because this list shows only the berths that are shared.
        assertFalse(TestSupport.screenTexts(list).contains("A0101"));
        // The row order is not fixed, so the loop scans the adapter for A0102. The assertion above
        // has already shown that the berth is listed.
        int position = 0;
        while (!"A0102".equals(((BerthListBean) listView.getAdapter().getItem(position)).getBerthSnOutside())) {
            position++;
        }
        // Tapping the row should start BerthDetailActivity with the berth's id and its outside
        // number as extras.
        listView.performItemClick(listView.getChildAt(position), position, position);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(BerthDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("B2002", detail.getStringExtra("berthId"));
        assertEquals("A0102", detail.getStringExtra("berthSn"));

        // The selector opens a popup. Its second entry must close the popup and put the 共享泊位 label
        // on the selector.
        list.findViewById(R.id.act_berth_list_selectorTv).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_car_service_Tv2).performClick();
        assertFalse(popup.isShowing());
        assertEquals("共享泊位", ((TextView) list.findViewById(R.id.act_berth_list_selectorTv)).getText().toString());

        // A lot where nobody shares shows the empty view.
        BerthListActivity none = Robolectric.buildActivity(BerthListActivity.class,
                BerthListActivity.newIntent(RuntimeEnvironment.getApplication(), "P1003")).setup().get();
        // P1003 has no shared berths, so the test waits for the empty view instead of list rows.
        TestSupport.waitUntil(() -> none.findViewById(R.id.empty_view_refresh).getVisibility() == View.VISIBLE);
        assertTrue(TestSupport.screenTexts(none).contains("暂无数据"));
    }

    @Test
    public void reserveForAChosenTime() throws Exception {
        BerthDetailActivity detail = Robolectric.buildActivity(BerthDetailActivity.class,
                BerthDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "B2002", "A0102")).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(detail).contains("泊位编号：A0102"));
        assertTrue(TestSupport.screenTexts(detail).contains("中央广场停车场"));
        assertTrue(TestSupport.screenTexts(detail).contains("收费标准：共享泊位按小时收费，每小时6元"));
        assertTrue(TestSupport.screenTexts(detail).contains("可用时段：每天 08:00-20:00"));

        // Committing before any plate is chosen is stopped locally with a toast.
        detail.findViewById(R.id.act_berth_list_commitBtn).performClick();
        assertEquals("请选择车牌号", ShadowToast.getTextOfLatestToast());
        // a tap before the car list has arrived only fetches it again: tap again a second later until the picker shows
        long[] lastTap = {0};
        TestSupport.waitUntil(() -> {
            if (System.currentTimeMillis() - lastTap[0] > 1000) {
                lastTap[0] = System.currentTimeMillis();
                detail.findViewById(R.id.act_berth_list_plateTv).performClick();
            }
            // Done once the newest dialog is a showing AlertDialog, which is the plate picker.
            return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        AlertDialog plates = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter items = plates.getListView().getAdapter();
        int plate = 0;
        // The plate's position in the picker is not fixed, so the adapter is scanned for 黑A12345.
        while (!"黑A12345".equals(items.getItem(plate))) {
            plate++;
        }
        shadowOf(plates).clickOnItem(plate);
        assertTrue(TestSupport.screenTexts(detail).contains("黑A12345"));

        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // Start is tomorrow 10:00. Committing without an end time gives the 请选择结束时间 toast.
        choose(detail, R.id.act_berth_list_startDateLayout, tomorrow, 10);
        detail.findViewById(R.id.act_berth_list_commitBtn).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        // An end of 9:00 falls before the 10:00 start. The refusal toast comes asynchronously,
        // hence waitUntil.
        choose(detail, R.id.act_berth_list_endDateLayout, tomorrow, 9);
        detail.findViewById(R.id.act_berth_list_commitBtn).performClick();
        TestSupport.waitUntil(() -> "预约时间不正确".equals(ShadowToast.getTextOfLatestToast()));

        // 10:00 to 11:00 is one hour at 6 per hour, so the order amount below is 6.00. The out
        // time comes back with :59 seconds added.
        choose(detail, R.id.act_berth_list_endDateLayout, tomorrow, 11);
        assertTrue(TestSupport.screenTexts(detail).contains(tomorrow + " 11:00"));
        detail.findViewById(R.id.act_berth_list_commitBtn).performClick();
        TestSupport.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pay = shadowOf(detail).getNextStartedActivity();
        BerthReservationBean bean = (BerthReservationBean) pay.getSerializableExtra("berthReservationBean");
        assertEquals("6.00", bean.getOrderAmount());
        assertEquals(tomorrow + " 10:00:00", bean.getInTime());
        assertEquals(tomorrow + " 11:00:59", bean.getOutTime());
        // The new order exists on the server and is still waitPay until it is paid.
        assertEquals("waitPay", call("parkingOrderResource/getOrderByOrderSn", "token", token, "orderSn", bean.getOrderSn())
                .getString("status"));
        // Hands the pay screen's RESULT_OK back. The detail screen must then finish with RESULT_OK
        // itself.
        shadowOf(detail).receiveResult(pay, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void payByBalance() throws Exception {
        // Each test books a different hour tomorrow (14, 16, 18), so its order is separate from
        // the others.
        BerthReservationBean bean = reservation(14);
        double balance = balance();
        // 13900000000 is the berth owner. Their income is read before and after, to show the 6
        // reaches them.
        String owner = TestSupport.login("13900000000", "123456");
        double income = call("tradeResource/getIncomeForUser", "token", owner).getDouble("sumIncome");
        BerthPayActivity pay = Robolectric.buildActivity(BerthPayActivity.class,
                BerthPayActivity.newIntent(RuntimeEnvironment.getApplication(), bean)).setup().get();
        assertTrue(TestSupport.screenTexts(pay).contains("车牌号：黑A12345"));
        assertTrue(TestSupport.screenTexts(pay).contains("6.00"));
        assertTrue(TestSupport.screenTexts(pay).contains("余额支付"));
        pay.findViewById(R.id.act_berth_pay_uicps).performClick();
        TestSupport.waitUntil(pay::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("yetPay", status(bean));
        // The 6 leaves the driver's usable balance and the owner's sumIncome grows by the same 6.
        // A tolerance of 0.001 absorbs floating-point error.
        assertEquals(balance - 6, balance(), 0.001);
        assertEquals(income + 6, call("tradeResource/getIncomeForUser", "token", owner).getDouble("sumIncome"), 0.001);

        // Paying it once more is refused and the screen stays.
        BerthPayActivity again = Robolectric.buildActivity(BerthPayActivity.class,
                BerthPayActivity.newIntent(RuntimeEnvironment.getApplication(), bean)).setup().get();
        again.findViewById(R.id.act_berth_pay_uicps).performClick();
        TestSupport.waitUntil(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void alipayAndWeChatStayUnpaidUntilTheProviderPays() throws Exception {
        BerthReservationBean bean = reservation(16);
        BerthPayActivity pay = Robolectric.buildActivity(BerthPayActivity.class,
                BerthPayActivity.newIntent(RuntimeEnvironment.getApplication(), bean)).setup().get();
        pay.findViewById(R.id.act_berth_pay_zfb).performClick();
        // The Alipay path ends in a toast beginning 支付失败. The screen stays open and the order
        // stays waitPay.
        TestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertFalse(pay.isFinishing());
        assertEquals("waitPay", status(bean));

        pay.findViewById(R.id.act_berth_pay_wx).performClick();
        TestSupport.waitUntil(() -> true);
        assertFalse(pay.isFinishing());
        assertEquals("waitPay", status(bean));
        // WeChat pays: the provider's notice reaches the backend, WXPayEntryActivity broadcasts the result.
        assertTrue(TestSupport.server().markTradePaid(bean.getOrderSn()));
        // errCode 0 on the WeChat action reports success.
        pay.sendBroadcast(new Intent(Constant.RECEIVER_ACTION_WXPAY).putExtra("errCode", 0));
        // Idling the main looper delivers the broadcast, so the toast and finish can be asserted
        // right after.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals("yetPay", status(bean));
    }

    @Test
    public void expiredLoginOnPayingSignsOut() throws Exception {
        BerthReservationBean bean = reservation(18);
        // Replaces the stored token, so the balance payment is rejected as a lost login.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken("expired");
        BerthPayActivity pay = Robolectric.buildActivity(BerthPayActivity.class,
                BerthPayActivity.newIntent(RuntimeEnvironment.getApplication(), bean)).setup().get();
        pay.findViewById(R.id.act_berth_pay_uicps).performClick();
        TestSupport.waitUntil(pay::isFinishing);
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        // The sign-out clears the stored token to an empty string, and the order stays unpaid.
        assertEquals("", SpUtil.getInstance(RuntimeEnvironment.getApplication()).getToken());
        assertEquals("waitPay", status(bean));
    }

    // ---- helpers ----

    /** Taps a day and an hour on the ChooseDateActivity the detail screen starts, and hands its result back. */
    private static void choose(Activity detail, int layout, LocalDate day, int hour) {
        // The layout click starts ChooseDateActivity. Its intent is taken from the shadow and used
        // to build that screen.
        detail.findViewById(layout).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ChooseDateActivity chooser = Robolectric.buildActivity(ChooseDateActivity.class, intent).setup().get();
        ViewPager pager = chooser.findViewById(R.id.act_choose_date_calendarViewPager);
        View card = null;
        // The ViewPager keeps neighbouring month cards. The visible one is the child whose left
        // edge equals the pager's scrollX.
        for (int i = 0; i < pager.getChildCount(); i++) {
            card = pager.getChildAt(i).getLeft() == pager.getScrollX() ? pager.getChildAt(i) : card;
        }
        // The month grid starts on Sunday; days of the next month follow in grey.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        // getValue runs from 1 for Monday to 7 for Sunday, so % 7 gives Sunday 0, which matches a
        // grid that starts on Sunday. Example: the 1st falls on a Wednesday (3) and the target is
        // the 15th. Then cell = 3 + 14 = 17, column 17 % 7 = 3 and row 17 / 7 = 2. The tap lands
        // at x = width/7 × 3.5 and y = height/7 × 3.5. The extra one row in y skips the weekday
        // header row. When tomorrow is in the next month, cell runs past this month's days into
        // the grey cells.
        int cell = first.getDayOfWeek().getValue() % 7 + (int) ChronoUnit.DAYS.between(first, day);
        float x = card.getWidth() / 7f * (cell % 7 + 0.5f);
        float y = card.getHeight() / 7f * (cell / 7 + 1.5f);
        // A down and an up at the same point and time make a single tap on the day cell.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        WheelView<?> hours = chooser.findViewById(R.id.act_choose_date_hourWheelView);
        // The wheel index is used as the hour, so index 10 selects 10 o'clock.
        hours.performItemClick(null, hour, hour);
        WheelView<?> minutes = chooser.findViewById(R.id.act_choose_date_minWheelView);
        minutes.performItemClick(null, 0, 0);
        chooser.findViewById(R.id.act_choose_date_commitTv).performClick();
        // Passes the chooser's result code and intent back to the detail screen as if it had
        // returned.
        shadowOf(detail).receiveResult(intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Reserves A0102 tomorrow for the hour from hour as the demo driver, as BerthDetailActivity sends it. */
    private BerthReservationBean reservation(int hour) throws Exception {
        // The slot covers hh:00:00 to hh:59:59. For example, hour 14 books 14:00:00 to 14:59:59
        // tomorrow.
        String day = LocalDate.now().plusDays(1).toString();
        JSONObject res = call("parkingOrderResource/berthReservation", "token", token, "licencePlate", "黑A12345",
                "berthSn", "A0102", "inTime", String.format("%s %02d:00:00", day, hour),
                "outTime", String.format("%s %02d:59:59", day, hour));
        // Gson maps the reply's content object onto the same bean the pay screen receives.
        return new com.google.gson.Gson().fromJson(res.toString(), BerthReservationBean.class);
    }

    private String status(BerthReservationBean bean) throws Exception {
        // Signs in 13800000000 afresh for every check instead of using the token field.
        return call("parkingOrderResource/getOrderByOrderSn", "token", TestSupport.login("13800000000", "123456"),
                "orderSn", bean.getOrderSn()).getString("status");
    }

    private double balance() throws Exception {
        // usableAmount is the balance that a balance payment draws on.
        return call("accountResource/getFundsAccountDetailForUser", "token", token).getDouble("usableAmount");
    }

    /** POSTs a form to services/web/path; returns the content of a SUCCESS reply. */
    private static JSONObject call(String path, String... form) throws Exception {
        // Any reply that is not SUCCESS fails the test, with the whole reply as the message.
        // Otherwise only content is returned.
        JSONObject reply = TestSupport.call(path, form);
        assertEquals(reply.toString(), "SUCCESS", reply.getString("status"));
        return reply.getJSONObject("content");
    }
}
