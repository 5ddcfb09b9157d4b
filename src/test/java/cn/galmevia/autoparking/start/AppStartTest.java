/*
 * Robolectric tests cover the process start, the launcher, the permission flow of native screens,
 * the permission log opened from Flutter, the date picker and the shared dialogs. Each test builds
 * real activities with Robolectric, drives them by clicks, touches or lifecycle steps, then reads
 * shadows for shown dialogs, started intents, requested permissions, results and toasts. The
 * static MyLocation.latLng is shared with the app code, so it is cleared before and after every
 * test. The private helpers feed a location fix to the listeners on an AMap client, tap a day in
 * the calendar grid and compute which day it was, commit and check a refusal, and read a dialog's
 * text.
 */
package cn.galmevia.autoparking.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.idlefish.flutterboost.FlutterBoost;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wx.wheelview.widget.WheelView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import cn.galmevia.autoparking.MyApplication;
import cn.galmevia.autoparking.MyBoostFlutterActivity;
import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.TextPlatformViewFactory;
import cn.galmevia.autoparking.activity.BaseActivity;
import cn.galmevia.autoparking.activity.ChooseDateActivity;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.activity.PermissionLogActivity;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.gasstation.GasStationMapActivity;
import cn.galmevia.autoparking.utils.LatLngUtils;
import cn.galmevia.autoparking.view.BatterWarnDialog;
import cn.galmevia.autoparking.view.date.CalendarCard;
import cn.galmevia.autoparking.view.date.CalendarViewAdapter;
import cn.galmevia.autoparking.view.date.CustomDate;
import cn.galmevia.autoparking.zxing.activity.MipcaActivityCapture;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The process start (MyApplication), the launcher, and the shared screens and helpers of §1 (A1–A8).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The application Robolectric built for this test; startSetsUpTheProcess checks it is the same
     * object MyApplication.getInstance returns.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // MyLocation.latLng is static and outlives a single test, so it starts at null;
        // locationFollowsTheFixes depends on this to see that a failed fix sets nothing.
        MyLocation.latLng = null;
    }

    /** A1: the manifest's application sets up the notification channel, the Flutter bridge and the list defaults. */
    @After
    public void tearDown() {
        // Cleared again so a fix taken in one test cannot reach the next one.
        MyLocation.latLng = null;
    }

    @Test
    public void startSetsUpTheProcess() {
        assertSame(app, MyApplication.getInstance());
        // If channel "1" was never created this returns null and the next line throws, so a
        // missing channel fails the test as surely as a wrong importance does.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("1");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldVibrate() && channel.shouldShowLights());
        assertTrue(FlutterBoost.instance().engineProvider().getPlatformViewsController().getRegistry()
                .getFactory("plugins.test/view") instanceof TextPlatformViewFactory);

        // setup runs create, start and resume, so the layout is inflated before findViewById.
        Activity gas = Robolectric.buildActivity(GasStationMapActivity.class,
                new Intent(app, GasStationMapActivity.class).putExtra("type", "1")).setup().get();
        SmartRefreshLayout list = gas.findViewById(R.id.refreshLayout);
        // The list defaults are checked on a real screen's SmartRefreshLayout, not read from any
        // static setting.
        assertTrue(list.getRefreshHeader() instanceof ClassicsHeader);
        assertTrue(list.getRefreshFooter() instanceof ClassicsFooter);
    }

    /** A2: AMap location every 5 s at high accuracy; each good fix becomes the app's location. */
    @Test
    public void locationFollowsTheFixes() {
        MyApplication.getInstance().startLocation();
        // The first client and option that TestSupport.find reaches from the application are taken
        // to be the ones startLocation set up.
        AMapLocationClient client = TestSupport.find(app, AMapLocationClient.class).get(0);
        AMapLocationClientOption option = TestSupport.find(app, AMapLocationClientOption.class).get(0);
        // 5000 ms is the 5 s interval.
        assertEquals(5000, option.getInterval());
        assertEquals(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy, option.getLocationMode());

        // A fix carrying the permission failure code must leave the location untouched; only
        // LOCATION_SUCCESS is accepted.
        fix(client, AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, 45.1, 126.1);
        assertNull(MyLocation.latLng);
        fix(client, AMapLocation.LOCATION_SUCCESS, 45.75, 126.62);
        // Coordinates are compared within 1e-9, since they pass through doubles.
        assertEquals(45.75, MyLocation.latLng.latitude, 1e-9);
        assertEquals(126.62, MyLocation.latLng.longitude, 1e-9);
        // "0451" is the city code the fix helper puts on every location, so it only shows that the
        // code was copied.
        assertEquals("0451", MyLocation.cityCode);
        // The same LatLng object must also be pushed into the LiveData, not an equal copy.
        assertSame(MyLocation.latLng, LatLngUtils.getInstance().getLatLngLiveData().getValue());
    }

    /** A3/A8: on a native screen a missing permission is first explained in a CommonDialog; a refusal leads to settings. */
    @Test
    public void nativeScreenExplainsBeforeAsking() {
        // Robolectric grants no permissions by default, so the camera screen shows its consent
        // dialog during setup.
        Activity scan = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertEquals("申请相机权限", text(consent, R.id.tv_dialog_title));
        assertEquals("申请相机权限说明:用于拍照或扫描二维码", text(consent, R.id.tv_dialog_message));
        // Cancelling closes the dialog and must not reach the system permission request.
        consent.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(consent.isShowing());
        assertNull(shadowOf(scan).getLastRequestedPermission());

        // A fresh screen is built because the first one was declined and never asked.
        scan = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        consent = ShadowDialog.getLatestDialog();
        assertEquals("同意", text(consent, R.id.btn_dialog_define));
        consent.findViewById(R.id.btn_dialog_define).performClick();
        ShadowActivity.PermissionsRequest prompt = shadowOf(scan).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList(prompt.requestedPermissions));
        // -1 is PackageManager.PERMISSION_DENIED, so this replays a refusal.
        scan.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[]{-1});
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("获取失败", text(refused, R.id.tv_dialog_title));
        assertEquals("立即开启", text(refused, R.id.btn_dialog_define));
        refused.findViewById(R.id.btn_dialog_define).performClick();
        Intent settings = shadowOf(scan).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app's own package URI.
        assertEquals("package:cn.galmevia.autoparking", settings.getDataString());
    }

    /** A4: the launcher asks for the missing start permissions (a pair only when both are missing) and opens the map. */
    @Test
    public void launcherAsksPermissionsAndOpensTheMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing granted, all five start permissions are requested, in this order.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        // The button opens the map whether or not any permission was granted.
        main.findViewById(R.id.button).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Granting only fine location drops both location entries, although coarse is still
        // missing: the location pair is asked only when both are missing.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.READ_PHONE_STATE), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    /** A6: Flutter's openAppSetting shows the grant state, fresh on every return; a row leads to settings. */
    @Test
    public void permissionLogShowsGrants() {
        // A Flutter page is opened first so that a native activity exists to start the next screen
        // from.
        Activity flutter = flutterPage();
        // The "none" sentinel tells a callback that never ran apart from one that replied; the
        // value is null after success(null) or notImplemented.
        Object[] reply = {"none"};
        FlutterBoost.instance().engineProvider().getDartExecutor().invokeMethod("flutter_native_channel",
                "openAppSetting", null, new MethodChannel.Result() {
                    public void success(Object r) { reply[0] = r; }
                    public void error(String c, String m, Object d) { reply[0] = m; }
                    public void notImplemented() { reply[0] = null; }
                });
        assertNull(reply[0]);
        Intent opened = shadowOf(flutter).getNextStartedActivity();
        // Robolectric does not launch started intents, so the captured intent is used to build the
        // log screen.
        ActivityController<PermissionLogActivity> log = Robolectric.buildActivity(PermissionLogActivity.class, opened).setup();
        // The title is followed by one label and grant state pair for each of the three
        // permissions.
        assertEquals(Arrays.asList("隐私权限设置", "位置信息", "未授权", "存储", "未授权", "相机", "未授权"),
                TestSupport.screenTexts(log.get()));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming makes the screen read the grant state again, so it is expected to
        // refresh on every return.
        log.pause().resume();
        assertEquals(Arrays.asList("隐私权限设置", "位置信息", "已授权", "存储", "未授权", "相机", "已授权"),
                TestSupport.screenTexts(log.get()));
        log.get().findViewById(R.id.tv_read_state).performClick();
        Intent settings = shadowOf(log.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.galmevia.autoparking", settings.getDataString());
    }

    /** A7: the preset time shows on the wheels; a tapped day and wheel row come back as "yyyy-MM-dd HH:mm". */
    @Test
    public void datePickerReturnsTheChosenTime() {
        // Next year keeps every preset date in the future, so no "before today" refusal can
        // interfere.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ChooseDateActivity screen = Robolectric.buildActivity(ChooseDateActivity.class,
                ChooseDateActivity.newIntent(app, "start", year + "-01-15 08:30", null)).setup().get();
        // Posted work runs here so the wheels reach the preset position before their children are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        WheelView hours = screen.findViewById(R.id.act_choose_date_hourWheelView);
        WheelView minutes = screen.findViewById(R.id.act_choose_date_minWheelView);
        // Child 0 is the top visible row, which must be the preset hour 08 and minute 30.
        assertEquals("08", ((TextView) hours.getChildAt(0)).getText().toString());
        assertEquals("30", ((TextView) minutes.getChildAt(0)).getText().toString());
        assertTrue(TestSupport.screenTexts(screen).containsAll(Arrays.asList("选择开始时间", year + ".01")));

        screen.findViewById(R.id.act_choose_date_nextMonthBtn).performClick();
        assertTrue(TestSupport.screenTexts(screen).contains(year + ".02"));
        int day = tapDay(screen, 2, 3);
        // Child 1 is the row after 08, so it holds 09.
        View nine = hours.getChildAt(1);
        assertEquals("09", ((TextView) nine).getText().toString());
        // Its adapter position is the first visible position plus one.
        hours.performItemClick(nine, hours.getFirstVisiblePosition() + 1, 0);
        screen.findViewById(R.id.act_choose_date_commitTv).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Minutes stay at the preset 30; if tapDay returned 12, the result is year-02-12 09:30.
        assertEquals(String.format("%d-02-%02d 09:30", year, day),
                shadowOf(screen).getResultIntent().getStringExtra("dateString"));
    }

    /** A7: a day before today, or a range the wrong way round, is refused with its message. */
    @Test
    public void datePickerRejectsImpossibleRanges() {
        ChooseDateActivity start = Robolectric.buildActivity(ChooseDateActivity.class,
                ChooseDateActivity.newIntent(app, "选择开始时间")).setup().get();
        // Any day of the previous month lies before today, so this start date must be refused.
        start.findViewById(R.id.act_choose_date_preMonthBtn).performClick();
        tapDay(start, 2, 3);
        assertRefused(start, "开始日期不能小于当前日期");

        ChooseDateActivity end = Robolectric.buildActivity(ChooseDateActivity.class,
                ChooseDateActivity.newIntent(app, "选择结束时间")).setup().get();
        assertTrue(TestSupport.screenTexts(end).contains("选择结束时间"));
        end.findViewById(R.id.act_choose_date_preMonthBtn).performClick();
        tapDay(end, 2, 3);
        assertRefused(end, "结束日期不能小于当前日期");

        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        CustomDate laterStart = new CustomDate(year, 6, 1);
        // The start passed in is one day after this end, so commit must refuse without any tap.
        end = Robolectric.buildActivity(ChooseDateActivity.class,
                ChooseDateActivity.newIntent(app, "end", year + "-05-31 10:00", laterStart)).setup().get();
        assertRefused(end, "结束日期不能小于开始日期");
        CustomDate earlierEnd = new CustomDate(year, 5, 31);
        start = Robolectric.buildActivity(ChooseDateActivity.class,
                ChooseDateActivity.newIntent(app, "start", year + "-06-01 10:00", earlierEnd)).setup().get();
        // Mirrors the case above: a start one day after the given end.
        assertRefused(start, "开始日期不能大于结束日期");
    }

    /** A8: BaseActivity's dialogs and the battery warning, as the screens use them; a closed screen is let go. */
    @Test
    public void sharedDialogs() {
        // The controller is kept so the screen can be destroyed at the end.
        ActivityController<ChooseDateActivity> opened = Robolectric.buildActivity(ChooseDateActivity.class,
                ChooseDateActivity.newIntent(app, "选择开始时间")).setup();
        BaseActivity screen = opened.get();
        // One flag per callback records which button ran.
        boolean[] tapped = new boolean[2];
        screen.showCustomerDialog("是否退出登录？", "取消", () -> tapped[0] = true, "确定退出", () -> tapped[1] = true);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Not cancelable, so back or an outside touch cannot close it; only the buttons can.
        assertFalse(shadowOf(confirm).isCancelable());
        assertEquals("是否退出登录？", text(confirm, R.id.public_dialog_contentTv));
        assertEquals("取消", text(confirm, R.id.public_dialog_leftTv));
        // The right button runs the second callback and closes the dialog.
        confirm.findViewById(R.id.public_dialog_rightTv).performClick();
        assertTrue(tapped[1] && !tapped[0] && !confirm.isShowing());

        // The overload with a single button hides the left one.
        screen.showCustomerDialog("当前车牌无代缴订单", "确定", null);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_leftTv).getVisibility());

        screen.showCustomerDialog("", "开始时间：a\n结束时间：b", "确定", null);
        // With an empty title the four-argument overload shows an AlertDialog; the cast depends on
        // that.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开始时间：a\n结束时间：b", shadowOf(notice).getMessage().toString());
        assertEquals("确定", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // The battery warning uses the same message and confirm ids as the permission dialogs.
        BatterWarnDialog warn = new BatterWarnDialog(screen);
        warn.setCancelVisibility(View.GONE);
        warn.setMessage("部分充电站夜间维护");
        warn.setDefineText("知道了");
        warn.show();
        assertFalse(shadowOf(warn).isCancelable());
        assertEquals("部分充电站夜间维护", text(warn, R.id.tv_dialog_message));
        warn.findViewById(R.id.btn_dialog_define).performClick();
        assertFalse(warn.isShowing());

        // The full lifecycle down to destroy must remove the screen from allRunActivities.
        opened.pause().stop().destroy();
        assertFalse(cn.galmevia.autoparking.MyContext.allRunActivities.contains(screen));
    }

    private Activity flutterPage() {
        // Routing to "mainPage" with no parameters starts an activity from the application; that
        // intent is captured on the next line.
        PageRouter.openPageByUrl(app, "mainPage", new HashMap<>());
        return Robolectric.buildActivity(MyBoostFlutterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A location fix as AMap's client hands it to the listener the app registered with it. */
    private static void fix(AMapLocationClient client, int errorCode, double lat, double lng) {
        AMapLocation location = new AMapLocation("gps");
        location.setErrorCode(errorCode);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Every fix gets the same city code, whatever its error code.
        location.setCityCode("0451");
        List<AMapLocationListener> listeners = TestSupport.find(client, AMapLocationListener.class);
        // Without a registered listener the loop would do nothing and the test could not tell, so
        // an empty list fails here.
        assertFalse(listeners.isEmpty());
        for (AMapLocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    /** Taps the cell (row, col) of the month grid on screen; returns its day of the month shown. */
    private static int tapDay(ChooseDateActivity screen, int row, int col) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = screen.findViewById(R.id.act_choose_date_calendarViewPager);
        // The pager cycles through three cards, so the current item modulo 3 picks the card on
        // screen.
        CalendarCard card = ((CalendarViewAdapter<CalendarCard>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
        // The grid has 7 columns; x is the centre of column col.
        float x = card.getWidth() * (col + 0.5f) / 7;
        // The height is split into 7 row bands, and grid row 0 starts one band down; row 2 gives y
        // at 3.5/7 of the height.
        float y = card.getHeight() * (row + 1.5f) / 7;
        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart make a single tap.
        card.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The header reads "yyyy.MM"; the dot is escaped because split takes a regex.
        String[] month = ((TextView) screen.findViewById(R.id.act_choose_date_currentMonthTv)).getText().toString().split("\\.");
        Calendar first = Calendar.getInstance();
        // clear drops the time fields so that only the year, month and day set next count.
        first.clear();
        first.set(Integer.parseInt(month[0]), Integer.parseInt(month[1]) - 1, 1);
        // Sunday is the first column, so the offset is the weekday of the 1st counted from SUNDAY.
        // If the 1st is a Wednesday (4), the offset is 3 and row 2, column 3 gives 14 + 3 - 3 + 1
        // = 15.
        return row * 7 + col - (first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY) + 1;
    }

    private static void assertRefused(ChooseDateActivity screen, String message) {
        screen.findViewById(R.id.act_choose_date_commitTv).performClick();
        // A refusal is shown as a toast, so the latest toast must carry exactly this message.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused commit leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    private static String text(Dialog dialog, int id) {
        // The view must be a TextView; an id missing from the dialog throws NullPointerException
        // here.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
