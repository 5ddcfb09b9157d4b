/*
 * Drives the login, registration, password-reset, account-hub, logout, feedback, about and help
 * screens under Robolectric against the local backend that setUp starts. Each test pokes views
 * through the click and type helpers. It then checks the toasts, the screens started and the
 * result codes, and confirms the effect by calling the backend directly through TestSupport.call.
 * Backend replies come in on other threads, so every step that waits on the network polls with
 * TestSupport.waitUntil, while local input checks are asserted right after the click. The demo
 * account and the token kept in SpUtil are shared with other tests, so assertions read current
 * values from the backend rather than fixed ones.
 */
package cn.galmevia.autoparking.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.AboutActivity;
import cn.galmevia.autoparking.activity.FeedbackActivity;
import cn.galmevia.autoparking.activity.LoginActivity;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.activity.MyAccountActivity;
import cn.galmevia.autoparking.activity.RegisterActivity;
import cn.galmevia.autoparking.activity.WebViewMainActivity;
import cn.galmevia.autoparking.server.BackendServer;
import cn.galmevia.autoparking.utils.SpUtil;

import static cn.galmevia.autoparking.TestSupport.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B8: log in, register, reset the password, the account hub, log out, feedback, about, help pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Bumped on every newPhone call, so two numbers made in the same second still differ.
     */
    private static int seq;

    @Before
    public void setUp() {
        // The backend must be up, and its URL set as the server property, before any screen built
        // here reads it.
        TestSupport.server();
    }

    @Test
    public void loginChecksInputThenSavesToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.act_login_btn);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits: this passes the empty check but fails the format check, which has its own
        // message.
        type(login, R.id.act_login_phoneEt, "1380000000");
        click(login, R.id.act_login_btn);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.act_login_phoneEt, TestSupport.DEMO_PHONE);
        // A five-character password is refused locally, before any request is sent; the six-digit
        // wrong one on the next try reaches the backend.
        type(login, R.id.act_login_pswEt, "12345");
        click(login, R.id.act_login_btn);
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.act_login_pswEt, "654321");
        click(login, R.id.act_login_btn);
        TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open and sets no result.
        assertFalse(login.isFinishing());

        type(login, R.id.act_login_pswEt, TestSupport.DEMO_PASSWORD);
        click(login, R.id.act_login_btn);
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The token the login screen stored must be one the backend accepts.
        assertEquals("SUCCESS", call("accountResource/getFundsAccountDetailForUser", "token", token()).getString("status"));
    }

    @Test
    public void registerWithSmsCodeClosesLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.act_login_registerBtn);
        Intent intent = shadowOf(login).getNextStartedActivity();
        // The default of true makes this fail when the extra is missing, not only when it is true.
        assertFalse(intent.getBooleanExtra("isResetPsw", true));
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        String phone = newPhone();
        type(reg, R.id.act_register_phoneEt, phone);
        click(reg, R.id.act_register_codeBtn);
        TestSupport.waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // The resend button starts its countdown as soon as the code is sent.
        assertTrue(TestSupport.screenTexts(reg).contains("重新获取(65)"));
        // The code is the one the backend generated for this phone number.
        type(reg, R.id.act_register_codeEt, BackendServer.lastSmsCode(phone));
        type(reg, R.id.act_register_pswEt1, "abc123");
        type(reg, R.id.act_register_pswEt2, "abc124");
        click(reg, R.id.act_register_btn);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.act_register_pswEt2, "abc123");
        // The agreement starts ticked: the first click unticks it, so registration is refused, and
        // the second click ticks it again.
        click(reg, R.id.act_register_checkLayout);
        click(reg, R.id.act_register_btn);
        assertEquals("请选择用户服务协议", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.act_register_checkLayout);
        click(reg, R.id.act_register_btn);
        TestSupport.waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // A successful registration also signs the new user in: the stored token belongs to the
        // new phone number.
        assertEquals(phone, call("accountResource/getFundsAccountDetailForUser", "token", token())
                .getJSONObject("content").getString("userName"));
        assertNotNull(TestSupport.login(phone, "abc123"));

        // Feeding the register screen's OK result back to the login screen must make it finish
        // with OK as well.
        shadowOf(login).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        String phone = newPhone();
        // The account is created straight through the backend, so this test touches only the reset
        // flow of the UI.
        call("adminResource/getVerifyCode", "phoneNumber", phone);
        call("memberResource/register", "phoneNumber", phone, "pwd", "old123", "verifyCode", BackendServer.lastSmsCode(phone));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.act_login_forgetTv);
        RegisterActivity reset = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.screenTexts(reset).containsAll(java.util.Arrays.asList("密码重置", "提交")));
        // In reset mode the agreement row is hidden.
        assertFalse(reset.findViewById(R.id.act_register_bottomLayout).isShown());
        type(reset, R.id.act_register_phoneEt, phone);
        click(reset, R.id.act_register_codeBtn);
        TestSupport.waitUntil(() -> "验证码已发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong five-digit code; the refusal is asserted without waiting, so the screen reports
        // it on the click itself.
        type(reset, R.id.act_register_codeEt, "12345");
        type(reset, R.id.act_register_pswEt1, "new123");
        type(reset, R.id.act_register_pswEt2, "new123");
        click(reset, R.id.act_register_btn);
        assertEquals("请输入正确的短信验证码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.act_register_codeEt, BackendServer.lastSmsCode(phone));
        click(reset, R.id.act_register_btn);
        TestSupport.waitUntil(reset::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(TestSupport.login(phone, "new123"));
        // After the reset, the old password is refused with the backend's login error.
        assertEquals("用户名或密码错误", call("memberResource/login", "username", phone, "pwd", "old123").getString("msg"));
    }

    @Test
    public void hubShowsAccountAndOpensEachRow() throws Exception {
        String token = TestSupport.signIn();
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The account details load asynchronously; the phone number appearing marks the load as
        // done.
        TestSupport.waitUntil(() -> TestSupport.screenTexts(hub).contains(TestSupport.DEMO_PHONE));
        // other tests spend from the demo account: the balance shown is the one the backend holds now
        String balance = call("accountResource/getFundsAccountDetailForUser", "token", token)
                .getJSONObject("content").getString("usableAmount");
        assertTrue(TestSupport.screenTexts(hub).contains(balance));
        // Each row pairs a view id with the simple class name of the screen it must start.
        Object[][] rows = {
                {R.id.act_myaccount_topupTv, "TopUpActivity"}, {R.id.act_myaccount_withdrawalsTv, "WithdrawalsActivity"},
                {R.id.act_myaccount_refundTv, "RefundActivity"}, {R.id.act_myaccount_repaymentTv, "RepaymentActivity"},
                {R.id.act_myaccount_orderLayout, "OrderActivity"}, {R.id.act_myaccount_carLayout, "CarListActivity"},
                {R.id.act_myaccount_messageLayout, "MessageActivity"}, {R.id.act_myaccount_couponLayout, "MyCouponActivity"},
                {R.id.act_myaccount_leaseLayout, "LeaseActivity"}, {R.id.act_myaccount_dedicatedBerthLayout, "DedicatedBerthActivity"},
                {R.id.act_myaccount_bankCardLayout, "MyBankCardActivity"}, {R.id.act_myaccount_withdrawalsLayout, "MyWithdrawalsActivity"},
                {R.id.act_myaccount_labelLayout, "LabelActivity"}, {R.id.act_myaccount_carServiceLayout, "CarServiceActivity"},
                {R.id.act_myaccount_feedbackLayout, "FeedbackActivity"}, {R.id.act_myaccount_userManualLayout, "WebViewMainActivity"},
                {R.id.act_myaccount_invoiceLayout, "InvoiceActivity"}, {R.id.act_myaccount_aboutLayout, "AboutActivity"}};
        for (Object[] row : rows) {
            click(hub, (Integer) row[0]);
            Intent next = shadowOf(hub).getNextStartedActivity();
            // Matching on "." plus the name checks the whole simple class name, not just its tail;
            // the class name is also the failure message.
            assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("." + row[1]));
            // Only the withdrawals screen is checked for extras: it gets the shown balance and the
            // demo phone number.
            if ("WithdrawalsActivity".equals(row[1])) {
                assertEquals(balance, next.getStringExtra("drawalAbleMoney"));
                assertEquals(TestSupport.DEMO_PHONE, next.getStringExtra("phoneNumber"));
            }
        }
    }

    @Test
    public void logoutAsksThenClearsToken() throws Exception {
        String token = TestSupport.signIn();
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        click(hub, R.id.act_myaccount_logoutLayout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(dialog).containsAll(java.util.Arrays.asList("是否退出登录？", "确定退出", "取消")));
        // The right button cancels: the dialog closes and the hub stays open, so the token is
        // kept.
        dialog.findViewById(R.id.dialog_order_settle_rightBtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(hub.isFinishing());

        click(hub, R.id.act_myaccount_logoutLayout);
        // The left button confirms the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_settle_leftBtn).performClick();
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        // Logout leaves an empty token in SpUtil, not a missing one.
        assertEquals("", token());
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        // The old token is invalidated on the backend asynchronously, so the status is polled
        // until it reads INVALID_TOKEN.
        TestSupport.waitUntil(() -> "INVALID_TOKEN".equals(status("accountResource/getFundsAccountDetailForUser", "token", token)));
    }

    @Test
    public void feedbackChecksInputFiltersEmojiAndSubmits() throws Exception {
        TestSupport.signIn();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(feedback, R.id.act_feedback_btn);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        EditText content = feedback.findViewById(R.id.act_feedback_contentEt);
        content.append("车位太少");
        // This is one emoji written as a surrogate pair; the content field's filter drops it and
        // keeps the earlier text.
        content.append("\uD83D\uDE00");
        assertEquals("车位太少", content.getText().toString());
        click(feedback, R.id.act_feedback_btn);
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.act_feedback_emailEt, "me@example.com");
        click(feedback, R.id.act_feedback_btn);
        TestSupport.waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The backend answers a submitted feedback with a message in the user's message list.
        assertTrue(call("communalResource/getCommonMessages", "token", token()).toString().contains("意见反馈已收到"));
    }

    @Test
    public void aboutChecksForUpdateDownloadsAndInstalls() throws Exception {
        // The flag is static and survives between tests in the same run; clearing it makes the
        // new-version marker start hidden.
        MainActivity.haveNewApp = false;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(TestSupport.screenTexts(about).contains("版本号：v1.0.0"));
        assertFalse(about.findViewById(R.id.act_about_newVersionView).isShown());
        click(about, R.id.act_about_checkVersionLayout);
        // The version check replies asynchronously; the test waits until its offer dialog is
        // showing.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("软件有新版本了，快来更新体验新功能吧~", shadowOf(offer).getMessage().toString());
        // the new version is marked here and on the account hub from now on
        assertTrue(about.findViewById(R.id.act_about_newVersionView).isShown());
        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertTrue(hub.findViewById(R.id.act_myaccount_newVersionView).isShown());
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The download finishes off the main thread, and the install screen starts only
        // afterwards.
        Intent install = waitForStart(about);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        java.io.File apk = new java.io.File(install.getData().getPath());
        assertEquals("1.0.1_cbt.apk", apk.getName());
        assertTrue(apk.length() > 0);

        click(about, R.id.act_about_checkVersionLayout);
        // The second check must bring up a new dialog, skipping the offer from before and any
        // progress dialog shown while working.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != offer
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog exists = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // With the APK already downloaded, the screen says so instead of downloading again.
        assertEquals("手机端已存在最新版本", shadowOf(exists).getMessage().toString());
        exists.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button installs the file downloaded the first time.
        assertEquals(apk.getPath(), shadowOf(about).getNextStartedActivity().getData().getPath());
    }

    @Test
    public void helpPagesOpenFromTheirScreensAndAreServed() throws Exception {
        TestSupport.signIn();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class,
                RegisterActivity.newIntent(RuntimeEnvironment.getApplication(), false)).setup().get();
        click(reg, R.id.act_register_agreementTv);
        openPage(shadowOf(reg).getNextStartedActivity(), "用户服务协议", "app_agreement.htm");

        MyAccountActivity hub = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        click(hub, R.id.act_myaccount_userManualLayout);
        openPage(shadowOf(hub).getNextStartedActivity(), "用户操作指南", "app_usermanual.htm");

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        click(about, R.id.act_about_addLayout);
        // Tapping the row opens a popup instead of a screen; its item starts the help page and
        // closes the popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.pop_car_list_addTv).performClick();
        assertFalse(popup.isShowing());
        openPage(shadowOf(about).getNextStartedActivity(), "提现", "app_withdrawcash.htm");
    }

    /** Opens the in-app browser as started, checks its title and URL, and that the backend serves the page. */
    private static void openPage(Intent intent, String title, String page) throws Exception {
        WebViewMainActivity web = Robolectric.buildActivity(WebViewMainActivity.class, intent).setup().get();
        assertTrue(TestSupport.screenTexts(web).contains(title));
        String url = shadowOf((WebView) web.findViewById(R.id.act_web_view_main_webView)).getLastLoadedUrl();
        // The page URL is built from the backend's base URL, so the page is fetched from this same
        // server below.
        assertEquals(TestSupport.server().getBaseUrl() + "web/pages/app/" + page, url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html>"));
        }
    }

    private static Intent waitForStart(Activity activity) {
        // A one-element array lets the lambda keep the intent: getNextStartedActivity removes what
        // it returns, so the one non-null result must be saved on the call that returns it.
        Intent[] next = new Intent[1];
        TestSupport.waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static java.util.List<String> dialogTexts(Dialog dialog) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        // Unlike TestSupport's collector, this keeps empty texts and does not stop at a hidden
        // group; a child of a hidden group still fails isShown, so it is left out.
        if (view instanceof android.widget.TextView && view.isShown()) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static String newPhone() {
        // "135" plus four digits of the current second modulo 10000 plus four digits of seq makes
        // eleven digits: at second ...1234, with seq 1, the result is "13512340001".
        return String.format("135%04d%04d", (System.currentTimeMillis() / 1000) % 10000, ++seq);
    }

    private static String token() {
        // This is the token as the app stored it on the device side; after a logout it reads as an
        // empty string.
        return SpUtil.getInstance(RuntimeEnvironment.getApplication()).getToken();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * setText replaces whatever the field held, so each retry starts from empty.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Checked exceptions become AssertionError so this can be called inside a BooleanSupplier
     * lambda.
     */
    private static String status(String path, String... kv) {
        try {
            return call(path, kv).getString("status");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
