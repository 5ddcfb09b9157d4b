/*
 * Exercises the wallet screens under Robolectric against the shared test backend: the account hub,
 * top-up and its result page, debt repayment, withdrawal with card picking, withdrawal history and
 * detail, and the refund notice. Each test signs in a new or known account, drives views with
 * clicks and typed text, then checks toasts, visible texts and the backend's own figures read
 * through direct calls. Screens built separately get their results handed back with receiveResult,
 * and the hub's reload after such a result is what the final waits look for. A trade counts as
 * paid once markTradePaid reports it; for WeChat, the test also passes a PayResp to the app's
 * entry activity.
 */
package cn.galmevia.autoparking.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MyAccountActivity;
import cn.galmevia.autoparking.activity.RefundActivity;
import cn.galmevia.autoparking.activity.RepaymentActivity;
import cn.galmevia.autoparking.activity.TopUpActivity;
import cn.galmevia.autoparking.activity.TopUpResultActivity;
import cn.galmevia.autoparking.activity.bankcard.MyBankCardActivity;
import cn.galmevia.autoparking.activity.withdrawals.MyWithdrawalsActivity;
import cn.galmevia.autoparking.activity.withdrawals.WithdrawalsActivity;
import cn.galmevia.autoparking.activity.withdrawals.WithdrawalsDetailActivity;
import cn.galmevia.autoparking.server.BackendServer;
import cn.galmevia.autoparking.utils.SpUtil;
import cn.galmevia.autoparking.wxapi.WXPayEntryActivity;

import static cn.galmevia.autoparking.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs E1-E5 and E8 (top-up, debt, withdrawals, refund) and the account screen's reloads (B4). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Card number that addCard stores and the withdrawal and detail screens are expected to show
     * back.
     */
    private static final String CARD = "6222000011112222333";
    /**
     * Counter added to new phone numbers, so accounts made in the same second still differ.
     */
    private static int seq;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void topUpByWeChatShowsResultAndHubReloads() throws Exception {
        String phone = newAccount();
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // A new account's balance reads 0.00 once the hub has loaded.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(hub).contains("0.00"));
        click(hub, R.id.act_myaccount_topupTv);
        Intent topUpIntent = shadowOf(hub).getNextStartedActivity();
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class, topUpIntent).setup().get();
        click(topUp, R.id.activity_topup_wx);
        // Paying before any amount is chosen is refused with a toast.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());
        // Choosing the other-amount option shows the free-entry field, and the preset 100 button
        // stays visible.
        click(topUp, R.id.activity_topup_orterMoneyTv);
        assertTrue(topUp.findViewById(R.id.activity_topup_otherMoneyEt).isShown());
        assertTrue(topUp.findViewById(R.id.activity_topup_100Tv).isShown());
        type(topUp, R.id.activity_topup_otherMoneyEt, "50");
        click(topUp, R.id.activity_topup_wx);
        // WeChat is paid (its notice reaches the backend) and hands its answer to the app's entry activity.
        TestSupport.waitUntil(() -> TestSupport.server().markTradePaid(phone));
        // errCode 0 is the WeChat SDK's success code.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        // The entry activity is only created, and onResp is called on it directly with the answer.
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
        // Runs whatever the entry activity posted, so the top-up screen has started its result
        // page before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent resultIntent = shadowOf(topUp).getNextStartedActivity();
        TopUpResultActivity result = Robolectric.buildActivity(TopUpResultActivity.class, resultIntent).setup().get();
        // The result page shows success and the amount typed, 50 yuan.
        assertTrue(TestSupport.screenTexts(result).containsAll(Arrays.asList("充值成功", "充值金额：50元", "确定")));
        click(result, R.id.act_topup_result_blueBtn);
        // Confirming on the result page returns a code that makes the top-up screen finish.
        shadowOf(topUp).receiveResult(resultIntent, shadowOf(result).getResultCode(), null);
        assertTrue(topUp.isFinishing());
        shadowOf(hub).receiveResult(topUpIntent, shadowOf(topUp).getResultCode(), null);
        // The hub reloads after the top-up's result and shows the new balance, 0.00 + 50 = 50.00.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(hub).contains("50.00"));
    }

    @Test
    public void topUpByAlipayAnswersUnpaid() throws Exception {
        newAccount();
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class).setup().get();
        click(topUp, R.id.activity_topup_200Tv);
        click(topUp, R.id.activity_topup_zfb);
        // One-slot array, because the lambda can only capture effectively final variables; each
        // poll stores the intent it got.
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(topUp).getNextStartedActivity()) != null);
        TopUpResultActivity result = Robolectric.buildActivity(TopUpResultActivity.class, next[0]).setup().get();
        // No trade was marked paid, so the result page reports failure and offers a retry.
        assertTrue(TestSupport.screenTexts(result).containsAll(Arrays.asList("充值失败", "重新充值", "返回")));
        // On the failure page this button means retry, so the top-up screen stays open.
        click(result, R.id.act_topup_result_blueBtn);
        shadowOf(topUp).receiveResult(next[0], shadowOf(result).getResultCode(), null);
        assertFalse(topUp.isFinishing());
        assertEquals("0.00", account().getString("usableAmount"));
    }

    @Test
    public void topUpWithExpiredLoginClearsTokenAndCloses() {
        // A token the backend does not accept, so the first request comes back as logged out.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken("expired");
        TopUpActivity topUp = Robolectric.buildActivity(TopUpActivity.class).setup().get();
        click(topUp, R.id.activity_topup_100Tv);
        click(topUp, R.id.activity_topup_zfb);
        TestSupport.waitUntil(topUp::isFinishing);
        assertEquals("登录失效,请重新登录", ShadowToast.getTextOfLatestToast());
        // On a lost login the screen clears the stored token, which then reads as an empty string.
        assertEquals("", token());
    }

    @Test
    public void repaymentNeedsPayTypeAndPaysDebtFromBalance() throws Exception {
        // A known account with a 30.00 balance and an 8.00 debt, as the screen texts below show.
        signIn("13600000000");
        RepaymentActivity repay = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(repay).contains("¥8.00"));
        assertTrue(TestSupport.screenTexts(repay).containsAll(Arrays.asList("当前余额：30.00元", "余额支付", "确认支付")));
        click(repay, R.id.act_repayment_commitBtn);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // This option's payment comes back unpaid, so a failure dialog opens with retry and later
        // buttons.
        click(repay, R.id.act_repayment_aliLayout);
        click(repay, R.id.act_repayment_commitBtn);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(texts(failed.getWindow().getDecorView()).containsAll(Arrays.asList("支付失败！", "重新支付", "稍后支付")));
        // The bottom button only closes the dialog; the repayment screen stays.
        failed.findViewById(R.id.dialog_pay_result_bottomBtn).performClick();
        assertFalse(failed.isShowing());

        // This option settles the debt from the balance, as the figures checked after it show.
        click(repay, R.id.act_repayment_uicpsLayout);
        click(repay, R.id.act_repayment_commitBtn);
        // Waits for a dialog other than the failed one, since getLatestDialog keeps returning that
        // one until a new dialog opens.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != failed);
        Dialog paid = ShadowDialog.getLatestDialog();
        assertTrue(texts(paid.getWindow().getDecorView()).contains("支付成功！"));
        paid.findViewById(R.id.dialog_pay_result_topBtn).performClick();
        assertTrue(repay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(repay).getResultCode());
        assertEquals("0.00", account().getString("creditAmount"));
        // The balance pays the debt: 30.00 − 8.00 = 22.00, and the debt drops to 0.00.
        assertEquals("22.00", account().getString("usableAmount"));

        RepaymentActivity again = Robolectric.buildActivity(RepaymentActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(again).contains("无需支付"));
        // With no debt left, the screen says no payment is needed and the commit button cannot be
        // clicked.
        assertFalse(again.findViewById(R.id.act_repayment_commitBtn).isClickable());
    }

    @Test
    public void withdrawalChecksInputThenSubmitsAndHubReloads() throws Exception {
        String phone = newAccount();
        // The card gives the picker below a row to return.
        addCard();
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(hub).contains("0.00"));
        // The top-up happens after the hub loaded, so the hub still shows 0.00 until the pull
        // below.
        topUpPaid(phone, "100");
        pull(hub.findViewById(R.id.act_myaccount_refreshLayout));
        TestSupport.waitUntil(() -> TestSupport.screenTexts(hub).contains("100.00"));
        click(hub, R.id.act_myaccount_withdrawalsTv);
        Intent drawIntent = shadowOf(hub).getNextStartedActivity();
        WithdrawalsActivity draw = Robolectric.buildActivity(WithdrawalsActivity.class, drawIntent).setup().get();
        assertEquals(phone, ((EditText) draw.findViewById(R.id.act_withdrawals_phoneEt)).getText().toString());

        // 150 is more than the 100 available, so the balance check refuses it.
        type(draw, R.id.act_withdrawals_moneyEt, "150");
        click(draw, R.id.act_withdrawals_commitBtn);
        assertEquals("可提现余额不足！", ShadowToast.getTextOfLatestToast());
        // A lone dot is not a valid amount.
        type(draw, R.id.act_withdrawals_moneyEt, ".");
        click(draw, R.id.act_withdrawals_commitBtn);
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        // Focus goes into the amount field and then away from it, and only then is the amount in
        // Chinese capital numerals checked.
        draw.findViewById(R.id.act_withdrawals_moneyEt).requestFocus();
        type(draw, R.id.act_withdrawals_moneyEt, "30");
        draw.findViewById(R.id.act_withdrawals_bankNumberEt).requestFocus();
        assertTrue(TestSupport.screenTexts(draw).contains("叁拾元整"));
        click(draw, R.id.act_withdrawals_commitBtn);
        // Amount checks pass, so the next refusal is about the missing account.
        assertEquals("请选择收款账号", ShadowToast.getTextOfLatestToast());

        click(draw, R.id.act_withdrawals_collectionAccountLayout);
        // The account row opens MyBankCardActivity as a picker.
        Intent pickIntent = shadowOf(draw).getNextStartedActivity();
        MyBankCardActivity pick = Robolectric.buildActivity(MyBankCardActivity.class, pickIntent).setup().get();
        TestSupport.waitUntil(() -> pick.findViewById(R.id.item_my_bankcard_layout) != null);
        click(pick, R.id.item_my_bankcard_layout);
        // Passes on the picker's result intent, which carries the chosen card, so the withdrawal
        // form can fill in its number, name and bank.
        shadowOf(draw).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertTrue(TestSupport.screenTexts(draw).containsAll(Arrays.asList(CARD, "王五", "中国工商银行")));
        // The confirmation number differs from the picked card, so the match check refuses it.
        type(draw, R.id.act_withdrawals_bankNumberEt, "6222000011112222000");
        click(draw, R.id.act_withdrawals_commitBtn);
        assertEquals("收款账号不一致", ShadowToast.getTextOfLatestToast());
        type(draw, R.id.act_withdrawals_bankNumberEt, CARD);
        click(draw, R.id.act_withdrawals_commitBtn);
        TestSupport.waitUntil(draw::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        shadowOf(hub).receiveResult(drawIntent, shadowOf(draw).getResultCode(), null);
        // 100 − 30 = 70.00 after the hub reloads on the withdrawal's result.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(hub).contains("70.00"));
    }

    @Test
    public void withdrawalsListOpensTheirDetail() throws Exception {
        String phone = newAccount();
        MyWithdrawalsActivity list = Robolectric.buildActivity(MyWithdrawalsActivity.class).setup().get();
        // A new account has no withdrawals, so the first load ends in the empty-history toast.
        TestSupport.waitUntil(() -> "暂无提现记录".equals(ShadowToast.getTextOfLatestToast()));
        topUpPaid(phone, "100");
        JSONObject card = addCard();
        // The withdrawal is made through the backend, and the screen's refresh has to pick it up.
        assertEquals("SUCCESS", call("tradeResource/drawTradeNewForUser", "token", token(),
                "accountId", card.getString("accountId"), "amount", "30").getString("status"));
        pull(list.findViewById(R.id.empty_view_refresh));
        TestSupport.waitUntil(() -> TestSupport.screenTexts(list).contains("提现30.00元"));
        // A new withdrawal is still being processed.
        assertTrue(TestSupport.screenTexts(list).contains("处理中"));
        ListView rows = list.findViewById(R.id.public_refresh_listView);
        // Builds row 0 straight from the adapter and clicks that view, so this relies on the row
        // view itself having a click listener.
        rows.getAdapter().getView(0, null, rows).performClick();
        // The detail intent carries the withdrawal's tradeSn, and the detail screen is expected to
        // show it.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        WithdrawalsDetailActivity detail = Robolectric.buildActivity(WithdrawalsDetailActivity.class, detailIntent).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(detail).contains("叁拾元整"));
        assertTrue(TestSupport.screenTexts(detail).containsAll(Arrays.asList(detailIntent.getStringExtra("tradeSn"),
                "30.00", CARD, "王五", "中国工商银行", "处理中")));

        // "D0" names no withdrawal, so the detail load ends in the not-found toast and no status
        // is shown.
        WithdrawalsDetailActivity unknown = Robolectric.buildActivity(WithdrawalsDetailActivity.class,
                WithdrawalsDetailActivity.newIntent(RuntimeEnvironment.getApplication(), "D0")).setup().get();
        TestSupport.waitUntil(() -> "提现记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestSupport.screenTexts(unknown).contains("处理中"));
    }

    @Test
    public void refundShowsServiceNotice() {
        RefundActivity refund = Robolectric.buildActivity(RefundActivity.class).setup().get();
        // The refund screen only shows a fixed notice; there is nothing to submit.
        assertTrue(TestSupport.screenTexts(refund).containsAll(Arrays.asList("退款",
                "客服中心电话 400-0000-000\n功能正在升级中，敬请期待")));
    }

    /** Pulls a SwipeRefreshLayout down as a user's swipe would: its refresh listener runs. */
    private static void pull(SwipeRefreshLayout layout) {
        // Calls every refresh listener TestSupport.find reaches from the layout, just as a swipe
        // would trigger them.
        for (SwipeRefreshLayout.OnRefreshListener listener : TestSupport.find(layout, SwipeRefreshLayout.OnRefreshListener.class)) {
            listener.onRefresh();
        }
    }

    /**
     * Collects the text of every TextView that is shown, depth first; used for dialogs, which are
     * not activities and so are not read through screenTexts.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // isShown also checks the view's ancestors, so text inside hidden containers is left out.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Registers a new account with its SMS code and signs it in as the app would; returns the phone. */
    private static String newAccount() throws Exception {
        // Starts with "134", while BankCardTest uses "133", so accounts from the two classes made
        // in the same second and with the same seq do not clash.
        String phone = String.format("134%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++seq);
        call("adminResource/getVerifyCode", "phoneNumber", phone);
        call("memberResource/register", "phoneNumber", phone, "pwd", "123456", "verifyCode", BackendServer.lastSmsCode(phone));
        signIn(phone);
        return phone;
    }

    private static void signIn(String phone) throws Exception {
        // Every account here uses the same password, the one newAccount registers.
        SpUtil.getInstance(RuntimeEnvironment.getApplication()).saveToken(TestSupport.login(phone, "123456"));
    }

    private static void topUpPaid(String phone, String amount) throws Exception {
        // Creates a WeChat recharge trade, which markTradePaid then settles for this phone's
        // account.
        call("tradeResource/rechargeTradeNewForUser", "token", token(), "amount", amount, "payType", "weichatAcc");
        // Asserted true, so the test stops here if no trade was marked paid.
        assertTrue(TestSupport.server().markTradePaid(phone));
    }

    private static JSONObject addCard() throws Exception {
        call("accountResource/bankAccountNewForUser", "token", token(), "bankCode", "ICBC", "bankNumber", CARD,
                "accountName", "王五", "belongBankDetailName", "中山路支行", "idNumber", "230102199203031234");
        // The account has only one card, so the first entry is the one just added.
        return call("accountResource/getBankAccountListForUser", "token", token())
                .getJSONObject("content").getJSONArray("dataList").getJSONObject(0);
    }

    private static JSONObject account() throws Exception {
        // The content holds usableAmount and creditAmount as strings with two decimals, such as
        // "0.00".
        return call("accountResource/getFundsAccountDetailForUser", "token", token()).getJSONObject("content");
    }

    private static String token() {
        return SpUtil.getInstance(RuntimeEnvironment.getApplication()).getToken();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
