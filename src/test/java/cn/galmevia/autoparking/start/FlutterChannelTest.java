/*
 * Sends each method of the app's Flutter channel through FlutterBoost's engine, the same path a
 * Dart call takes, and records whatever the handler answers through its Result callback. Tests
 * that need a screen first open a Flutter container through PageRouter and build it with
 * Robolectric. Permission requests are answered by idling the main looper, so the request reaches
 * the resumed page, and then feeding the page's onRequestPermissionsResult. Static state the
 * handler reads is reset before each test, so the tests do not depend on their order. Location
 * fixes are injected by finding the AMapLocationClient's listeners and calling them directly.
 */
package cn.galmevia.autoparking.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;


import cn.galmevia.autoparking.ConstantData;
import cn.galmevia.autoparking.MyBoostFlutterActivity;
import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MyAccountActivity;
import cn.galmevia.autoparking.utils.MethodChannelResultUtils;
import cn.galmevia.autoparking.utils.RxBus;
import cn.galmevia.autoparking.utils.SpUtil;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each method of the "flutter_native_channel" handler (P1–P25), sent as the Dart side sends it. The
 * request*Permission methods are answered through the resumed Flutter container and the user's answer to the
 * system prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelTest {

    /**
     * call() preloads the reply with this marker, so it survives only when the handler never calls
     * success, error or notImplemented. That keeps "no reply" apart from a success with null.
     */
    private static final Object NO_REPLY = "no reply";
    /**
     * Written by the notImplemented callback and checked with assertSame, so only that callback
     * produces it.
     */
    private static final Object NOT_IMPLEMENTED = "not implemented";

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The server is started before anything else runs; answersAtOnce expects getConfig's
        // hostUrl to equal its base URL.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // a fresh process: no fix yet, no pending Flutter call, no subscriber left by an earlier test's screen
        MyLocation.latLng = null;
        MethodChannelResultUtils.getInstance().clearMethodChannelResult();
        // The singleton field is private and static, so it is opened by reflection and set on a
        // null target.
        Field bus = RxBus.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        // the device's shared storage (Robolectric has none unless added)
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void tearDown() {
        // The fix is cleared again here so a fix injected in this class cannot reach RouterTest,
        // which also reads MyLocation.latLng.
        MyLocation.latLng = null;
    }

    /** P1–P3 and an unknown method: answered at once. */
    @Test
    public void answersAtOnce() {
        // These replies arrive inside invokeMethod itself, so element 0 is already filled when
        // call returns, with no looper idling.
        assertEquals(Build.VERSION.RELEASE, call("getPlatformVersion", null)[0]);
        assertEquals("AUTO_PARKING", call("getFlavor", null)[0]);
        assertEquals(TestSupport.server().getBaseUrl(), ((Map<?, ?>) call("getConfig", null)[0]).get("hostUrl"));
        // A method name the handler does not know ends in notImplemented.
        assertSame(NOT_IMPLEMENTED, call("openCamera", null)[0]);
    }

    /** P22, P4, P6, P7: push starts; what Flutter hands over is kept, and native screens then use the token. */
    @Test
    public void keepsWhatFlutterHandsOver() throws Exception {
        // an account handed over before push starts is bound once the device has registered for push
        assertNull(call("saveAccount", args("account", "13755550123"))[0]);
        // requestPermissions replies true and registers the device for push. PushServiceFactory's
        // bindAccount fails until register has run, so the account saved just above is bound only
        // after this call.
        assertEquals(true, call("requestPermissions", null)[0]);
        assertEquals("13755550123", PushServiceFactory.getBoundAccount());
        // A real token from the test server, so native screens opened later can load data with it.
        String token = TestSupport.login(TestSupport.DEMO_PHONE, TestSupport.DEMO_PASSWORD);
        assertNull(call("saveToken", args("token", token))[0]);
        // The argument key is "saveMemberId", the same as the method name, and the value is stored
        // under that key in USER_CONFIG.
        assertNull(call("saveMemberId", args("saveMemberId", "m42"))[0]);
        assertNull(call("saveAccount", args("account", TestSupport.DEMO_PHONE))[0]);
        SpUtil sp = SpUtil.getInstance(app);
        assertEquals("m42", sp.getConfigStr("saveMemberId", SpUtil.USER_CONFIG));
        assertEquals(TestSupport.DEMO_PHONE, sp.getAccount());
        assertEquals(TestSupport.DEMO_PHONE, PushServiceFactory.getBoundAccount());

        // The account screen loads its data asynchronously with the saved token, so waitUntil
        // polls until the phone number appears.
        Activity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.screenTexts(account).contains(TestSupport.DEMO_PHONE));
    }

    /** P5, P8, P16, P23, P24: close goes home, openSetting opens the app's settings page (both answered); the rest no reply. */
    @Test
    public void methodsWithoutReply() {
        // flutterPage consumes the container's own start intent, so the next
        // getNextStartedActivity returns the intent started by close.
        flutterPage();
        assertNull(call("close", null)[0]);
        // close answers null and starts the launcher (ACTION_MAIN with CATEGORY_HOME).
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME) && Intent.ACTION_MAIN.equals(home.getAction()));
        assertNull(call("openSetting", null)[0]);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.galmevia.autoparking", settings.getDataString());
        // "{}" gives each method an empty JSON object as payRequest; none of them answer, so
        // element 0 keeps NO_REPLY.
        for (String method : new String[]{"encryptDataByPublicKey", "unifyPayAliPay", "unifyPayWechatPay"}) {
            assertSame(NO_REPLY, call(method, args("payRequest", "{}"))[0]);
        }
        // These three also start no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** P9: one dialog that cannot be dismissed; its button opens the Flutter login page with relogin=1. */
    @Test
    public void reloginOpensLogin() {
        flutterPage();
        // relogin answers null at once. The second call must leave the same dialog as the latest
        // one, so a repeated relogin does not stack another dialog.
        assertNull(call("relogin", null)[0]);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        call("relogin", null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("登录超时，请重新登录", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click's start of the login page is posted, so the looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        // The container is built from the intent the dialog started; screenTexts lists the page
        // name, then each param as key=value.
        Activity page = Robolectric.buildActivity(MyBoostFlutterActivity.class, login).setup().get();
        assertEquals(Arrays.asList("loginPage", "relogin=1"), TestSupport.screenTexts(page));
    }

    /** P10: the fallback point until AMap's first fix, then the fix. */
    @Test
    public void requestLocationAnswersTheLastFix() {
        // With MyLocation.latLng null, the handler answers a fixed point; coordinates come back as
        // strings.
        Map<?, ?> fallback = (Map<?, ?>) call("requestLocation", null)[0];
        assertEquals("45.760819", fallback.get("lat"));
        assertEquals("126.631481", fallback.get("lng"));
        // startLocation creates the AMapLocationClient. TestSupport.find takes it from the
        // application and then its listeners from it, and each listener gets the fix as AMap would
        // deliver it.
        cn.galmevia.autoparking.MyApplication.getInstance().startLocation();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(45.75);
        fix.setLongitude(126.62);
        for (AMapLocationListener listener : TestSupport.find(TestSupport.find(app, AMapLocationClient.class).get(0),
                AMapLocationListener.class)) {
            listener.onLocationChanged(fix);
        }
        Map<?, ?> here = (Map<?, ?>) call("requestLocation", null)[0];
        // The fix's doubles are sent back as their plain string forms, for example 45.75 becomes
        // "45.75".
        assertEquals("45.75", here.get("lat"));
        assertEquals("126.62", here.get("lng"));
    }

    /** P11–P14: the grant state of each permission (write: all-files access on Android 11+). */
    @Test
    public void checksReportGrants() {
        String[] methods = {"checkWritePermission", "checkReadPermission", "checkLocationPermission", "checkCameraPermission"};
        // The write check reads the all-files-access app op instead of a runtime permission. With
        // the op errored and no grants, all four checks report false.
        allFilesAccess(false);
        for (String method : methods) {
            assertEquals(method, false, call(method, null)[0]);
        }
        allFilesAccess(true);
        // WRITE_EXTERNAL_STORAGE is not granted here, so checkWritePermission turns true only
        // through the app op.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        for (String method : methods) {
            assertEquals(method, true, call(method, null)[0]);
        }
    }

    /** P15: the downloaded package goes to the system installer through the app's FileProvider. */
    @Test
    public void installApkOpensTheInstaller() throws Exception {
        Activity page = flutterPage();
        // The path lies under the external directory added in setUp.
        File apk = new File(Environment.getExternalStorageDirectory(), "pbph_parking/down/app.apk");
        assertNull(call("installApk", args("path", apk.getPath()))[0]);
        // The installer is started from the page, not the application, so its intent is read from
        // the page's shadow.
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The expected URI shows that the FileProvider under the authority cn.galmevia.autoparking
        // maps the download folder to the "download" path.
        assertEquals("content://cn.galmevia.autoparking/download/app.apk", install.getDataString());
        // The read-URI grant lets the installer open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** P17: refused → false and the way to settings; asked again and granted → true and location starts. */
    @Test
    public void requestLocationPermission() {
        Activity page = flutterPage();
        // The reply array is kept, because the answer arrives only after the permission result,
        // not during call.
        Object[] reply = call("requestLocationPermission", null);
        // Idling delivers the request to the page, which shows the reason popup before the system
        // prompt.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow reason = shadowOf(app).getLatestPopupWindow();
        assertEquals("申请定位权限说明:用于获取位置信息，导航",
                ((TextView) reason.getContentView().findViewById(R.id.tv_pop_dialog_title)).getText().toString());
        // A refusal is sent as -1 (PERMISSION_DENIED) for each permission; the reason popup must
        // then be closed.
        answer(page, false, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(false, reply[0]);
        assertFalse(reason.isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("定位失败", ((TextView) refused.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("请在设置中允许城泊通访问位置信息",
                ((TextView) refused.findViewById(R.id.tv_dialog_message)).getText().toString());

        // After a refusal no location client exists, so location has not started.
        assertTrue(TestSupport.find(app, AMapLocationClient.class).isEmpty());
        // Asked again, the grant answers true, and an AMapLocationClient now exists.
        reply = call("requestLocationPermission", null);
        answer(page, true, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        assertEquals(true, reply[0]);
        assertFalse(TestSupport.find(app, AMapLocationClient.class).isEmpty());
    }

    /** P18: only the resumed container asks; a held permission is answered at once. */
    @Test
    public void requestCameraPermission() {
        // The container is set up and then paused, so it is not the resumed container.
        ActivityController<MyBoostFlutterActivity> page = Robolectric.buildActivity(MyBoostFlutterActivity.class,
                flutterIntent()).setup().pause();
        Object[] reply = call("requestCameraPermission", null);
        // While paused, no prompt is raised and the call gets no reply.
        assertNull(shadowOf(page.get()).getLastRequestedPermission());
        assertSame(NO_REPLY, reply[0]);

        page.resume();
        // Once resumed, the page raises the prompt, and the grant answers true.
        reply = call("requestCameraPermission", null);
        answer(page.get(), true, Manifest.permission.CAMERA);
        assertEquals(true, reply[0]);
        ShadowActivity.PermissionsRequest asked = shadowOf(page.get()).getLastRequestedPermission();
        // CAMERA is now held, so the reply is true with no new prompt; assertSame shows the last
        // request object is unchanged.
        reply = call("requestCameraPermission", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, reply[0]);
        assertSame(asked, shadowOf(page.get()).getLastRequestedPermission());
    }

    /** P19, P21: a grant is answered true (read is asked together with write, which makes the app's folders). */
    @Test
    public void requestPhoneStateAndReadPermission() {
        Activity page = flutterPage();
        Object[] reply = call("requestReadPhoneStatePermission", null);
        answer(page, true, Manifest.permission.READ_PHONE_STATE);
        assertEquals(true, reply[0]);

        // The download folder is deleted first, so the final assertion shows the read request
        // makes it.
        new File(ConstantData.DOWN_LOAD_PATH).delete();
        reply = call("requestReadPermission", null);
        // The prompt must list write, then read, in this order, because answer compares the lists
        // in order.
        answer(page, true, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(true, reply[0]);
        assertTrue(new File(ConstantData.DOWN_LOAD_PATH).isDirectory());
    }

    /** P20 (Android 11+): the all-files access page; not allowed → false and the settings dialog, allowed → true. */
    @Test
    public void requestWritePermission() {
        Activity page = flutterPage();
        // With all-files access off, the request opens the system page for this package's
        // all-files access, started for a result.
        allFilesAccess(false);
        Object[] reply = call("requestWritePermission", null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult access = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, access.intent.getAction());
        assertEquals("package:cn.galmevia.autoparking", access.intent.getDataString());
        // Cancelled with the op still errored, the handler answers false and shows the settings
        // dialog.
        shadowOf(page).receiveResult(access.intent, Activity.RESULT_CANCELED, null);
        assertEquals("读取文件失败",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(false, reply[0]);

        new File(ConstantData.DOWN_LOAD_PATH).delete();
        reply = call("requestWritePermission", null);
        shadowOf(Looper.getMainLooper()).idle();
        access = shadowOf(page).getNextStartedActivityForResult();
        // The op is allowed before the result comes back, as the settings page would do. The reply
        // is then true and the download folder is made.
        allFilesAccess(true);
        shadowOf(page).receiveResult(access.intent, Activity.RESULT_OK, null);
        assertEquals(true, reply[0]);
        assertTrue(new File(ConstantData.DOWN_LOAD_PATH).isDirectory());
    }

    /** Sends a method call as the Dart side does; element 0 becomes the reply. */
    private static Object[] call(String method, Object arguments) {
        // A one-element array, so the anonymous callback can write into it; it starts as NO_REPLY.
        Object[] reply = {NO_REPLY};
        // Goes through FlutterBoost's engine, so the handler registered for
        // "flutter_native_channel" receives the call and its arguments as a Dart call.
        FlutterBoost.instance().engineProvider().getDartExecutor().invokeMethod("flutter_native_channel", method,
                arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        // An error is turned into a string with the message, so a failed
                        // assertEquals shows what the handler reported.
                        reply[0] = "error: " + errorMessage;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = NOT_IMPLEMENTED;
                    }
                });
        return reply;
    }

    /**
     * A one-entry map, because the Dart side sends its arguments as a map.
     */
    private static Map<String, Object> args(String key, Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** A Flutter page opened as the app opens one, resumed. */
    private Activity flutterPage() {
        return Robolectric.buildActivity(MyBoostFlutterActivity.class, flutterIntent()).setup().get();
    }

    private Intent flutterIntent() {
        // The app's own route to a Flutter page is used, and its start intent is taken from the
        // application's shadow, which consumes it.
        PageRouter.openPageByUrl(app, "mainPage", new HashMap<>());
        return shadowOf(app).getNextStartedActivity();
    }

    /** The system prompt the page raised (after RxBus delivered the request), answered by the user. */
    private void answer(Activity page, boolean grant, String... expected) {
        // Idling lets the request posted over RxBus reach the page, which then calls
        // requestPermissions; the permissions asked must equal the expected ones in order.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest prompt = shadowOf(page).getLastRequestedPermission();
        assertEquals(Arrays.asList(expected), Arrays.asList(prompt.requestedPermissions));
        // A fresh int array is all 0 (PERMISSION_GRANTED). On a grant, the shadow application also
        // grants the permissions, so later checkSelfPermission calls agree; a refusal fills -1.
        int[] results = new int[expected.length];
        if (grant) {
            shadowOf(app).grantPermissions(expected);
        } else {
            Arrays.fill(results, -1);
        }
        page.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, results);
    }

    /** Whether the user allowed this app all-files access in the system settings (Android 11+). */
    private void allFilesAccess(boolean allowed) {
        // MODE_ALLOWED or MODE_ERRORED on OP_MANAGE_EXTERNAL_STORAGE for this uid and package
        // stands for the user's choice in settings.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }
}
