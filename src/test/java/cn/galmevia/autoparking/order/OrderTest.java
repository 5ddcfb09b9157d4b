package cn.galmevia.autoparking.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.OrderActivity;
import cn.galmevia.autoparking.activity.OrderDetailActivity;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.activity.PublishEvaluateActivity;
import cn.galmevia.autoparking.activity.agency.AgencyInputActivity;
import cn.galmevia.autoparking.activity.agency.AgencyOrderActivity;
import cn.galmevia.autoparking.bean.OrderBean;
import cn.galmevia.autoparking.utils.SpUtil;

import static cn.galmevia.autoparking.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The order list of the second demo account (its own seeded orders O81xx), settling, hiding, the detail
 * with its berth, rating, and quick pay for another plate.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = TestSupport.login("13900000000", "123456");
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
    }

    /** D1: every tab asks for its own status and shows those orders with their state and action. */
    @Test
    public void listsOrdersByStatusTab() throws Exception {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView all = tab(a, 0, "");
        assertTrue(text(row(all, "O8101")).matches("黑A55555 进行中 江畔公园停车场 \\S+ \\S+ 去结算 "));
        assertTrue(text(row(all, "O8106")).matches("黑A55555 已完成 江畔公园停车场 .* ￥4.00 发表评价 "));
        assertNull("another account's order", row(all, "O8001"));

        ListView billing = tab(a, 1, "billing");
        assertTrue(row(billing, "O8101") != null && row(billing, "O8106") == null);
        for (int i = 0; i < billing.getCount() - 1; i++) {
            assertTrue(text(billing.getAdapter().getView(i, null, billing)).contains(" 进行中 "));
        }
        ListView paid = tab(a, 3, "yetPay");
        assertTrue(row(paid, "O8106") != null && row(paid, "O8101") == null);
    }

    /** D2: settling asks first, then settles on the server and opens the payment; free and pre-paid orders stop. */
    @Test
    public void settleOrderFromList() throws Exception {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = tab(a, 0, "");
        row(list, "O8101").findViewById(R.id.item_order_btn).performClick();
        assertEquals("0元订单无需支付", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        View settle = row(list, "O8102").findViewById(R.id.item_order_btn);
        assertEquals("去结算", ((TextView) settle).getText().toString());
        settle.performClick();
        assertEquals("是否结算当前订单？ 确定 取消 ", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_settle_leftBtn).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent pay = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("O8102", pay.getStringExtra("orderSn"));
        assertEquals("false", pay.getStringExtra("isAgency"));
        assertEquals("waitPay", order("O8102").get("status").getAsString());
        assertEquals("9.00", order("O8102").get("orderAmount").getAsString());

        // The pre-paid tab answers a pay click with a notice instead.
        View page = list;
        while (page.getId() != R.id.frag_order) {
            page = (View) page.getParent();
        }
        page.findViewById(R.id.frag_order_rightTv).performClick();
        waitUntil(() -> "waitPay".equals(bean(list, "O8102")));
        row(list, "O8102").findViewById(R.id.item_order_btn).performClick();
        assertTrue(dialogText().startsWith("您好，您的订单为预支付订单，暂不支持自助缴费"));
    }

    /** D3: a long press on a paid order offers to hide it; the list then leaves it out. */
    @Test
    public void hidePaidOrder() throws Exception {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = tab(a, 0, "");
        row(list, "O8101").findViewById(R.id.item_order_itemLayout).performLongClick();
        assertNull("unpaid orders cannot be hidden", ShadowDialog.getLatestDialog());

        row(list, "O8107").findViewById(R.id.item_order_itemLayout).performLongClick();
        assertEquals("隐藏当前订单？ 是 取消 ", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_settle_leftBtn).performClick();
        waitUntil(() -> row(list, "O8107") == null);
        assertNull(order("O8107"));
        assertTrue(row(list, "O8106") != null);
    }

    /** D1: a reload that comes back empty keeps no old rows; a reply after the screen is gone is dropped. */
    @Test
    public void emptiedListAndLateReply() throws Exception {
        String debtor = TestSupport.login("13600000000", "123456");
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(debtor);
        ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class).setup();
        ListView owed = tab(screen.get(), 2, "waitPay");
        assertEquals("O8201", ((OrderBean) owed.getItemAtPosition(0)).getOrderSn());
        // its only unpaid order is paid elsewhere; the pull-down then finds none
        call("tradeResource/newPayTrade", "token", debtor, "orderSn", "O8201", "payType", "alipayAcc", "clientPayType", "app");
        assertTrue(TestSupport.server().markTradePaid("O8201"));
        pull(screen.get(), "waitPay");
        waitUntil(() -> owed.getCount() == owed.getFooterViewsCount());

        // pulled again and left before the reply is in
        pull(screen.get(), "waitPay");
        leaveBeforeReply(screen);
    }

    /** D4: a tapped order opens its detail; once the map has loaded its berth is marked there. */
    @Test
    public void detailShowsBerthOnMap() throws Exception {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = tab(a, 0, "");
        row(list, "O8106").findViewById(R.id.item_order_itemLayout).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        String shown = String.join(" ", TestSupport.screenTexts(detail));
        assertTrue(shown, shown.matches("返回 停车明细 已完成 O8106 黑A55555 江畔公园停车场 .* 1小时40分钟 4.00元 0.00元 4.00元"));

        TestSupport.mapLoaded(TestSupport.mapOf(detail));
        waitUntil(() -> !TestSupport.find(TestSupport.mapOf(detail), Marker.class).isEmpty());
        Marker marker = TestSupport.find(TestSupport.mapOf(detail), Marker.class).get(0);
        assertEquals(45.8131, marker.getPosition().latitude, 1e-6);
        assertEquals(126.5486, marker.getPosition().longitude, 1e-6);

        // An order whose berth the server does not know shows the server's answer.
        row(list, "O8102").findViewById(R.id.item_order_itemLayout).performClick();
        OrderDetailActivity other = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.mapLoaded(TestSupport.mapOf(other));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("泊位不存在", ShadowToast.getTextOfLatestToast());
    }

    /** D5: a finished order is rated with two star bars and a text; each missing part is asked for. */
    @Test
    public void rateFinishedOrder() throws Exception {
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ListView list = tab(a, 3, "yetPay");
        row(list, "O8106").findViewById(R.id.item_order_btn).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        PublishEvaluateActivity rate = Robolectric.buildActivity(PublishEvaluateActivity.class, intent).setup().get();
        View commit = rate.findViewById(R.id.act_publish_evaluate_commitBtn);
        commit.performClick();
        assertEquals("请给服务态度打分~", ShadowToast.getTextOfLatestToast());
        tap(rate.findViewById(R.id.act_publish_evaluate_serviceBar), 4);
        commit.performClick();
        assertEquals("请给停车场环境打分~", ShadowToast.getTextOfLatestToast());
        tap(rate.findViewById(R.id.act_publish_evaluate_parkingBar), 2);
        ((TextView) rate.findViewById(R.id.act_publish_evaluate_contentEt)).setText("  ");
        commit.performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());

        ((TextView) rate.findViewById(R.id.act_publish_evaluate_contentEt)).setText("收费清楚，车位好找");
        commit.performClick();
        waitUntil(rate::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(rate).getResultCode());
        JsonObject order = order("O8106");
        assertEquals("4 2 收费清楚，车位好找", order.get("agreeNumber").getAsString() + " "
                + order.get("replyNumber").getAsString() + " " + order.get("commentContent").getAsString());
    }

    /** D9: quick pay looks a plate up, lists its unpaid orders and pays one on the owner's behalf. */
    @Test
    public void quickPayForAnyPlate() throws Exception {
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken("");
        AgencyInputActivity input = Robolectric.buildActivity(AgencyInputActivity.class).setup().get();
        TextView plate = input.findViewById(R.id.act_agency_inputEt);
        assertEquals("黑", plate.getText().toString());
        input.findViewById(R.id.act_agency_inputBtn).performClick();
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        // Signed out, the lookup is refused with the server's word.
        plate.setText("黑B54321");
        input.findViewById(R.id.act_agency_inputBtn).performClick();
        waitUntil(() -> "登录超时".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.signIn();
        plate.setText("黑C00000");
        input.findViewById(R.id.act_agency_inputBtn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(dialogText().contains("当前车牌无代缴订单"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_result_topBtn).performClick();
        plate.setText("黑B54321");
        input.findViewById(R.id.act_agency_inputBtn).performClick();
        waitUntil(() -> shadowOf(input).peekNextStartedActivityForResult() != null);
        Intent orders = shadowOf(input).getNextStartedActivityForResult().intent;
        assertEquals("黑B54321", orders.getStringExtra("carNumber"));

        AgencyOrderActivity list = Robolectric.buildActivity(AgencyOrderActivity.class, orders).setup().get();
        ListView lv = list.findViewById(R.id.public_refresh_listView);
        waitUntil(() -> lv.getCount() > 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertTrue(text(row).matches("黑B54321 等待支付 友谊路路侧停车 \\S+ \\S+ 金额： ￥9.00 去支付 "));
        row.findViewById(R.id.item_agency_order_layout).performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(TestSupport.screenTexts(detail).contains("待支付"));
        assertEquals(View.GONE, detail.findViewById(R.id.act_order_detail_map).getVisibility());

        row.findViewById(R.id.item_agency_order_payBtn).performClick();
        waitUntil(() -> shadowOf(list).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("true", payIntent.getStringExtra("isAgency"));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.act_pay_uicpsLayout).performClick();
        pay.findViewById(R.id.act_pay_commitBtn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("订单支付成功！ 确定 ", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_result_topBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        shadowOf(list).receiveResult(payIntent, Activity.RESULT_OK, null);
        waitUntil(() -> "暂无订单".equals(ShadowToast.getTextOfLatestToast()));
        // the paid row is gone and the empty view shows
        assertEquals(0, lv.getCount() - lv.getFooterViewsCount());
        View empty = list.findViewById(R.id.empty_view_refresh);
        assertTrue(empty.isShown());
        assertEquals(android.graphics.PixelFormat.OPAQUE, empty.getBackground().getOpacity());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        JsonObject paid = call("parkingOrderResource/getOrderListByLicencePlate", "token", token, "licencePlate", "黑B54321");
        assertEquals(0, paid.getAsJsonObject("content").getAsJsonObject("parkingOrder").getAsJsonArray("dataList").size());
    }

    // ---- helpers ----

    /** Opens tab index of the order screen and waits for its fragment (argument type) to list its orders. */
    private static ListView tab(FragmentActivity a, int index, String type) {
        ((ViewGroup) a.findViewById(R.id.pubic_tabContainer)).getChildAt(index).performClick();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                ListView lv = f.getView().findViewById(R.id.public_refresh_listView);
                waitUntil(() -> lv.getCount() > 1);
                return lv;
            }
        }
        throw new AssertionError("no tab " + type);
    }

    /** The row the list's adapter draws for the order, or null when the list does not hold it. */
    private static View row(ListView lv, String sn) {
        for (int i = 0; i < lv.getCount() - 1; i++) {
            if (sn.equals(((OrderBean) lv.getItemAtPosition(i)).getOrderSn())) {
                return lv.getAdapter().getView(i, null, lv);
            }
        }
        return null;
    }

    private static String bean(ListView lv, String sn) {
        for (int i = 0; i < lv.getCount() - 1; i++) {
            if (sn.equals(((OrderBean) lv.getItemAtPosition(i)).getOrderSn())) {
                return ((OrderBean) lv.getItemAtPosition(i)).getStatus();
            }
        }
        return null;
    }

    /** Pulls down the list of the fragment with argument type, as a user's swipe would. */
    static void pull(FragmentActivity a, String type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type"))) {
                ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            }
        }
    }

    /** Closes the screen once a backend reply waits on the main looper, then lets that reply run. */
    static void leaveBeforeReply(ActivityController<?> screen) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown views under v, each followed by a space. */
    static String text(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(' ');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? text(d.getWindow().getDecorView()) : null;
    }

    /** A finger tap on the star bar at its n-th star. */
    private static void tap(View bar, int n) {
        float x = bar.getWidth() * (n - 0.5f) / 5;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** The order as the backend now lists it for this account, or null when it is not listed. */
    private JsonObject order(String sn) throws Exception {
        for (JsonElement e : call("parkingOrderResource/getOrderListByMember", "token", token, "status", "")
                .getAsJsonObject("content").getAsJsonArray("dataList")) {
            if (sn.equals(e.getAsJsonObject().get("orderSn").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A backend call as the app makes it (form fields), returning its envelope. */
    static JsonObject call(String path, String... kv) throws Exception {
        return JsonParser.parseString(TestSupport.call(path, kv).toString()).getAsJsonObject();
    }
}
