/*
 * Robolectric tests that drive PayActivity through each payment path, then check the backend
 * through OrderTest.call. setUp starts the backend, logs in a demo account and stores its token in
 * SpUtil. The screens read that token, and the private order and balance helpers send the token
 * field with their calls. Each screen is built from the intent the previous one started or from
 * PayActivity.newIntent, and results are handed back by hand with receiveResult. Every step that
 * waits on a backend reply is guarded by waitUntil.
 */
package cn.galmevia.autoparking.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.OrderActivity;
import cn.galmevia.autoparking.activity.PayActivity;
import cn.galmevia.autoparking.activity.coupon.CouponChooseActivity;
import cn.galmevia.autoparking.activity.lease.LeasePayResultActivity;
import cn.galmevia.autoparking.bean.CouponBean;
import cn.galmevia.autoparking.constant.Constant;
import cn.galmevia.autoparking.utils.SpUtil;

import static cn.galmevia.autoparking.TestSupport.waitUntil;
import static cn.galmevia.autoparking.order.OrderTest.call;
import static cn.galmevia.autoparking.order.OrderTest.dialogText;
import static cn.galmevia.autoparking.order.OrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying: an order from the list by balance, Alipay and WeChat (which answer unpaid here), a chosen coupon,
 * a dedicated berth and a lease permit with its result screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Sent as the image field of the dedicated-berth request and inside the lease photo list.
     */
    private static final String IMAGE = "iVBORw0KGgo=";
    /**
     * Set in setUp; the berth test replaces it with the signIn token, so the later order and
     * balance calls in that test speak for that account.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = TestSupport.login("13900000000", "123456");
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(token);
    }

    /** D6: an order is paid from the list by balance; the method must be chosen first. */
    @Test
    public void payOrderFromListByBalance() throws Exception {
        // Read before paying so the end of the test can check that exactly the 6.00 order amount
        // was taken.
        double balance = balance();
        OrderActivity a = Robolectric.buildActivity(OrderActivity.class).setup().get();
        ((android.view.ViewGroup) a.findViewById(R.id.pubic_tabContainer)).getChildAt(2).performClick();
        ListView list = null;
        // Keeps the last fragment whose type argument is "waitPay"; if none matches, list stays
        // null and the wait below throws.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            list = "waitPay".equals(f.getArguments().getString("type")) ? f.getView().findViewById(R.id.public_refresh_listView) : list;
        }
        // An effectively final copy, needed because the lambdas below capture it.
        ListView waiting = list;
        waitUntil(() -> waiting.getCount() > 1);
        int i = 0;
        // No bound on i: if O8103 is missing, the loop runs past the rows and fails with an
        // exception rather than an assertion.
        while (!"O8103".equals(((cn.galmevia.autoparking.bean.OrderBean) waiting.getItemAtPosition(i)).getOrderSn())) {
            i++;
        }
        waiting.getAdapter().getView(i, null, waiting).findViewById(R.id.item_order_btn).performClick();
        // The dialog text is passed as the assertion message, so a mismatch shows what the dialog
        // really said.
        assertTrue(dialogText(), dialogText().matches("友谊路路侧停车 黑A55555 进场时间：.+ 离场时间：.+ 去支付 稍后支付 "));
        // The left button is the go-to-pay choice; it starts PayActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_settle_leftBtn).performClick();
        waitUntil(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent payIntent = shadowOf(a).getNextStartedActivityForResult().intent;

        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        TextView couponNumber = pay.findViewById(R.id.act_pay_couponNumberTv);
        TextView account = pay.findViewById(R.id.act_pay_accountTv);
        // The coupon count and the balance arrive by separate replies, so both are awaited before
        // the screen text is read.
        waitUntil(() -> couponNumber.getText().toString().endsWith("个可用") && account.getText().length() > 0);
        String shown = String.join(" ", TestSupport.screenTexts(pay));
        // The pattern allows a one-digit coupon count and a balance with exactly two decimals.
        assertTrue(shown, shown.matches("返回 支付订单 订单金额： 6.00 请选择优惠券 \\d个可用 账户余额 当前余额：\\d+\\.\\d\\d元 微信支付 支付宝支付 余额支付 确认支付 "));
        pay.findViewById(R.id.act_pay_commitBtn).performClick();
        // With no method selected, commit only shows a toast and opens no dialog.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // The uicps layout picks balance payment, as the fundsAcc pay type asserted below
        // confirms.
        pay.findViewById(R.id.act_pay_uicpsLayout).performClick();
        pay.findViewById(R.id.act_pay_commitBtn).performClick();
        waitUntil(() -> dialogText() != null);
        assertEquals("订单支付成功！ 确定 ", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_result_topBtn).performClick();
        assertTrue(pay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // PayActivity's OK result is passed to OrderActivity by hand; OrderActivity then sets
        // RESULT_OK itself.
        shadowOf(a).receiveResult(payIntent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());

        JsonObject order = order("O8103");
        // Status, pay type and amount are joined so one assertion shows all three on failure.
        assertEquals("yetPay fundsAcc 6.00", order.get("status").getAsString() + " "
                + order.get("payType").getAsString() + " " + order.get("payAmount").getAsString());
        // Compared with a 0.001 tolerance because the balance is a double; for example, 100.00
        // before must read 94.00 after.
        assertEquals(balance - 6, balance(), 0.001);
    }

    /** D6: Alipay and WeChat answer unpaid here; the order is paid only once the provider says so. */
    @Test
    public void thirdPartyPaymentWaitsForProvider() throws Exception {
        // Arguments are isAgency "false", order O8108, amount "6.00", the order type and null.
        ActivityController<PayActivity> aliScreen = Robolectric.buildActivity(PayActivity.class, PayActivity.newIntent(
                RuntimeEnvironment.getApplication(), "false", "O8108", "6.00", PayActivity.INTENT_TYPE_ORDER, null)).setup();
        PayActivity ali = aliScreen.get();
        ali.findViewById(R.id.act_pay_aliLayout).performClick();
        ali.findViewById(R.id.act_pay_commitBtn).performClick();
        waitUntil(() -> dialogText() != null);
        // Alipay answers unpaid in this setup, so the failure dialog offers to retry or pay later.
        assertEquals("订单支付失败！ 重新支付 稍后支付 ", dialogText());
        // The attempt leaves the order as "paying" on the server until the trade is marked paid.
        assertEquals("paying", order("O8108").get("status").getAsString());
        // The bottom button, pay later, closes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_result_bottomBtn).performClick();
        assertTrue(ali.isFinishing());
        aliScreen.pause().stop().destroy();
        // markTradePaid returns true when it finds a trade for the order; only then does the order
        // read as yetPay.
        assertTrue(TestSupport.server().markTradePaid("O8108"));
        assertEquals("yetPay", order("O8108").get("status").getAsString());

        PayActivity wx = Robolectric.buildActivity(PayActivity.class, PayActivity.newIntent(RuntimeEnvironment.getApplication(),
                "false", "O8104", "9.00", PayActivity.INTENT_TYPE_ORDER, null)).setup().get();
        wx.findViewById(R.id.act_pay_wxLayout).performClick();
        wx.findViewById(R.id.act_pay_commitBtn).performClick();
        // The user backs out of WeChat: its result comes back as the broadcast WXPayEntryActivity sends.
        wx.sendBroadcast(new Intent(Constant.RECEIVER_ACTION_WXPAY).putExtra("errCode", -2));
        waitUntil(() -> dialogText() != null);
        assertEquals("订单支付失败！ 重新支付 稍后支付 ", dialogText());
        // The top button, pay again, starts a new WeChat attempt, so the test waits until the
        // server holds a trade it can mark paid.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_result_topBtn).performClick();
        waitUntil(() -> TestSupport.server().markTradePaid("O8104"));
        // errCode 0 reports success, and the screen now shows the success dialog.
        wx.sendBroadcast(new Intent(Constant.RECEIVER_ACTION_WXPAY).putExtra("errCode", 0));
        waitUntil(() -> dialogText() != null);
        assertEquals("订单支付成功！ 确定 ", dialogText());
        JsonObject order = order("O8104");
        assertEquals("yetPay weichatAcc", order.get("status").getAsString() + " " + order.get("payType").getAsString());
    }

    /** K2: a coupon is picked (one at a time) for the payment; once used it is no longer available. */
    @Test
    public void payWithChosenCoupon() throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.newIntent(RuntimeEnvironment.getApplication(),
                "false", "O8105", "9.00", PayActivity.INTENT_TYPE_ORDER, null)).setup().get();
        TextView couponNumber = pay.findViewById(R.id.act_pay_couponNumberTv);
        waitUntil(() -> couponNumber.getText().toString().endsWith("个可用"));
        pay.findViewById(R.id.act_pay_couponLayout).performClick();
        Intent chooseIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
        CouponChooseActivity choose = Robolectric.buildActivity(CouponChooseActivity.class, chooseIntent).setup().get();
        ListView list = choose.findViewById(R.id.public_refresh_listView);
        waitUntil(() -> list.getCount() > 1);
        // Two coupons plus the extra last position.
        assertEquals(3, list.getCount());
        // amount is the index of coupon CP0101, and 1 - amount the index of the other one. For
        // example, CP0101 first gives amount 0, with the free-first-hour coupon at 1.
        int amount = "CP0101".equals(((CouponBean) list.getItemAtPosition(0)).getId()) ? 0 : 1;
        assertEquals("首小时免费 优惠券 有效时间：2024-01-01 至 2030-12-31 ", text(list.getAdapter().getView(1 - amount, null, list)));
        list.getAdapter().getView(1 - amount, null, list).findViewById(R.id.item_coupon_choose_layout).performClick();
        list.getAdapter().getView(amount, null, list).findViewById(R.id.item_coupon_choose_layout).performClick();
        // Tapping the second coupon clears the first, so only one can be chosen at a time.
        assertFalse(((CouponBean) list.getItemAtPosition(1 - amount)).isChoosed());
        choose.findViewById(R.id.act_coupon_choose_okTv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        shadowOf(pay).receiveResult(chooseIntent, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        // The 3.00 coupon on a 9.00 order leaves 6.00 to pay.
        assertEquals("已优惠￥3.00", couponNumber.getText().toString());
        assertTrue(TestSupport.screenTexts(pay).contains("待支付￥6.00"));
        // Opened again, the chooser shows that coupon ticked; OK without a tap keeps it.
        pay.findViewById(R.id.act_pay_couponLayout).performClick();
        Intent againIntent = shadowOf(pay).getNextStartedActivityForResult().intent;
        // The chooser is built again from the new intent, so the tick it shows comes from what
        // PayActivity passes in.
        CouponChooseActivity again = Robolectric.buildActivity(CouponChooseActivity.class, againIntent).setup().get();
        ListView againList = again.findViewById(R.id.public_refresh_listView);
        waitUntil(() -> againList.getCount() > 1);
        again.findViewById(R.id.act_coupon_choose_okTv).performClick();
        shadowOf(pay).receiveResult(againIntent, Activity.RESULT_OK, shadowOf(again).getResultIntent());
        assertEquals("已优惠￥3.00", couponNumber.getText().toString());

        pay.findViewById(R.id.act_pay_uicpsLayout).performClick();
        pay.findViewById(R.id.act_pay_commitBtn).performClick();
        waitUntil(() -> dialogText() != null);
        assertEquals("订单支付成功！ 确定 ", dialogText());
        JsonObject order = order("O8105");
        // The backend records 6.00 paid and 3.00 covered by the coupon, matching the screen.
        assertEquals("6.00 3.00", order.get("payAmount").getAsString() + " " + order.get("couponAmount").getAsString());
        assertFalse(call("couponResource/getUserCoupons", "token", token).toString().contains("CP0101"));
        // Once used, CP0101 leaves the usable list and is listed among the unusable ones with
        // status invalid.
        assertTrue(call("couponResource/getUnableCoupons", "token", token).toString().contains("\"id\":\"CP0101\",\"status\":\"invalid\""));
    }

    /** D6, H7: a dedicated berth and a lease permit are paid within the countdown; the permit shows its result page. */
    @Test
    public void payDedicatedBerthAndLeasePermit() throws Exception {
        token = TestSupport.signIn();
        // Applies for a dedicated berth; the berth's order number and amount are read from the
        // list only after the review below.
        call("member/app/specialBerth/saveSpecialBerth", "token", token, "startTime", "2031-01-01", "endTime", "2031-01-02",
                "berthNum", "1", "departName", "测试公司", "parkingName", "中央广场停车场", "berthGroupName", "中央路东侧",
                "location", "东侧", "images", IMAGE);
        JsonObject berth = call("member/app/specialBerth/getSpecialBerthList", "token", token)
                .getAsJsonObject("content").getAsJsonArray("dataList").get(0).getAsJsonObject();
        // true approves the application; the list is then read again for the fields the payment
        // needs.
        assertTrue(TestSupport.server().review(berth.get("specialBerthId").getAsString(), true));
        berth = call("member/app/specialBerth/getSpecialBerthList", "token", token)
                .getAsJsonObject("content").getAsJsonArray("dataList").get(0).getAsJsonObject();
        // A dedicated berth is paid with a null isAgency.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, PayActivity.newIntent(RuntimeEnvironment.getApplication(),
                null, berth.get("orderSn").getAsString(), berth.get("receivable").getAsString(),
                PayActivity.INTENT_TYPE_DEDICATED, null)).setup().get();
        // Advancing the clock by 2 seconds turns the 15-minute countdown, 900 seconds, into 898
        // seconds, shown as 14 minutes 58 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String shown = String.join(" ", TestSupport.screenTexts(pay));
        assertTrue(shown, shown.startsWith("返回 支付专用泊位 请您于14分58秒内完成支付，否则您的申请将失效 订单金额： 40.00 账户余额"));
        pay.findViewById(R.id.act_pay_uicpsLayout).performClick();
        pay.findViewById(R.id.act_pay_commitBtn).performClick();
        waitUntil(() -> dialogText() != null);
        assertEquals("专用泊位支付成功！ 确定 ", dialogText());
        assertTrue(call("member/app/specialBerth/getSpecialBerthList", "token", token).toString()
                .contains("\"specialBerthStatus\":\"AUDIT_THROUGH\""));

        // Creates a lease permit application; its content carries the order number paid below.
        JsonObject lease = call("appMonthlyCardResource/appAddMonthlyCard", "token", token, "stayRentCardId", "RC2",
                "parkingId", "P1004", "effectiveStaTime", "2031-01", "effectiveEndTime", "2031-02",
                "identityCard", "230102199001011234", "licencePlateOne", "黑A12345", "customerName", "张三",
                "monthlyCardPhotoList", "[{\"monthlyCardPhoto\":\"" + IMAGE + "\"}]", "receivable", "1.00", "netReceipts", "1.00")
                .getAsJsonObject("content");
        Intent leaseIntent = PayActivity.newIntent(RuntimeEnvironment.getApplication(), null, lease.get("orderSn").getAsString(),
                "1.00", PayActivity.INTENT_TYPE_LEASE, null);
        PayActivity late = Robolectric.buildActivity(PayActivity.class, leaseIntent).setup().get();
        // 15 × 60 + 1 = 901 seconds, one past the countdown, after which the screen finishes
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15 * 60 + 1));
        assertTrue("the screen closes when the 15 minutes are up", late.isFinishing());
        // A new screen from the same intent, with a fresh countdown, is used for the real
        // payments.
        PayActivity leasePay = Robolectric.buildActivity(PayActivity.class, leaseIntent).setup().get();
        assertTrue(TestSupport.screenTexts(leasePay).contains("支付长租证"));
        leasePay.findViewById(R.id.act_pay_aliLayout).performClick();
        leasePay.findViewById(R.id.act_pay_commitBtn).performClick();
        // For a lease, a failed Alipay payment opens the result screen instead of a dialog.
        waitUntil(() -> shadowOf(leasePay).peekNextStartedActivityForResult() != null);
        LeasePayResultActivity failed = Robolectric.buildActivity(LeasePayResultActivity.class,
                shadowOf(leasePay).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("[返回, 长租证支付, 支付失败, 返回]", TestSupport.screenTexts(failed).toString());
        failed.findViewById(R.id.act_lease_pay_resultBtn).performClick();
        // The failed result's button returns RESULT_CANCELED, so the pay screen stays open for a
        // second try.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());

        leasePay.findViewById(R.id.act_pay_uicpsLayout).performClick();
        leasePay.findViewById(R.id.act_pay_commitBtn).performClick();
        waitUntil(() -> shadowOf(leasePay).peekNextStartedActivityForResult() != null);
        Intent resultIntent = shadowOf(leasePay).getNextStartedActivityForResult().intent;
        LeasePayResultActivity done = Robolectric.buildActivity(LeasePayResultActivity.class, resultIntent).setup().get();
        assertEquals("[返回, 长租证支付, 支付成功, 查看长租证]", TestSupport.screenTexts(done).toString());
        done.findViewById(R.id.act_lease_pay_resultBtn).performClick();
        // Passing the success result back makes the pay screen finish with isGoDetail set in its
        // own result.
        shadowOf(leasePay).receiveResult(resultIntent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        assertTrue(leasePay.isFinishing());
        assertTrue(shadowOf(leasePay).getResultIntent().getBooleanExtra("isGoDetail", false));
        assertTrue(call("appMonthlyCardResource/appGetMonthlyCardList", "token", token, "monthCardStatus", "LIST_CHECK").toString()
                .contains("\"orderSn\":\"" + lease.get("orderSn").getAsString() + "\",\"phone\":\"13800000000\",\"monthCardStatus\":\"IN_REVIEW\""));
    }

    private double balance() throws Exception {
        // Reads usableAmount from the funds account of the current token.
        return call("accountResource/getFundsAccountDetailForUser", "token", token)
                .getAsJsonObject("content").get("usableAmount").getAsDouble();
    }

    /**
     * Throws if the order is absent, so every caller can read its fields directly.
     */
    private JsonObject order(String sn) throws Exception {
        for (JsonElement e : call("parkingOrderResource/getOrderListByMember", "token", token, "status", "")
                .getAsJsonObject("content").getAsJsonArray("dataList")) {
            if (sn.equals(e.getAsJsonObject().get("orderSn").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + sn);
    }
}
