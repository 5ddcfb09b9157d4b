/*
 * Drives the charging-station map screen under Robolectric and checks what it shows and which
 * pages it starts. Each test opens the map through the router with a member id written into
 * Flutter's shared preferences. It then waits for the stations and the warning dialog, taps
 * markers, moves the camera or clicks views, and reads the intents that follow. MyLocation.latLng
 * is a static shared by all tests, so it is cleared around each one, and a fix exists only after a
 * test calls locate. The helpers station, tap, flutterPage and message find markers, fire
 * listeners and unpack intents and dialogs.
 */
package cn.galmevia.autoparking.map;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapRouteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.battery.ui.BatteryChargingMapActivity;
import cn.galmevia.autoparking.view.BatterWarnDialog;
import cn.galmevia.autoparking.view.cluster.Cluster;

import static cn.galmevia.autoparking.TestSupport.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charging-station map (N1–N6) over the backend's msg=queryJavaMethod calls. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Cleared so a fix left by an earlier test cannot let station taps through, since the
        // static outlives each test.
        MyLocation.latLng = null;
    }

    @After
    public void tearDown() {
        MyLocation.latLng = null;
    }

    /** The map opened by the router, its stations on it; memberId is what Flutter stored at login. */
    private static BatteryChargingMapActivity open(String memberId) {
        // commit is synchronous, so the id is stored before the router and the map read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("FlutterSharedPreferences", 0).edit()
                .putString("flutter.memberid", memberId).commit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without this, getNextStartedActivity could return an intent MainActivity started during
        // setup instead of the router's.
        shadowOf(main).clearNextStartedActivities();
        assertTrue(PageRouter.openPageByUrl(main, "sample://BatteryChargingMap", new HashMap<>()));
        // Built from the router's own intent, so the map gets exactly the extras the router put
        // in.
        BatteryChargingMapActivity map = Robolectric.buildActivity(BatteryChargingMapActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AMap aMap = TestSupport.mapOf(map);
        // The map load is signalled by hand, then open blocks until the station at latitude
        // 45.8101 has a marker and the warning dialog is the latest dialog, so every test starts
        // with both present.
        TestSupport.mapLoaded(aMap);
        TestSupport.waitUntil(() -> station(aMap, 45.8101) != null && ShadowDialog.getLatestDialog() instanceof BatterWarnDialog);
        return map;
    }

    /**
     * Returns the first marker tagged "parking" whose latitude is within 1e-6 of lat, or null. For
     * example, 45.8101 matches that station but not the one at 45.8140, and a station folded into
     * a cluster has no such marker.
     */
    private static Marker station(AMap aMap, double lat) {
        for (Marker m : TestSupport.find(aMap, Marker.class)) {
            if ("parking".equals(m.getObject()) && Math.abs(m.getPosition().latitude - lat) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    /**
     * Every registered marker-click listener is called, because |= does not short-circuit; the
     * result is true if any of them handled the tap.
     */
    private static boolean tap(AMap aMap, Marker marker) {
        boolean handled = false;
        for (AMap.OnMarkerClickListener l : TestSupport.find(aMap, AMap.OnMarkerClickListener.class)) {
            handled |= l.onMarkerClick(marker);
        }
        return handled;
    }

    /**
     * Consumes the next started intent, so a second call checks the one after it, asserts its
     * "url" extra and returns its "params" map.
     */
    private static Map<?, ?> flutterPage(Activity activity, String url) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("url"));
        return (Map<?, ?>) intent.getSerializableExtra("params");
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString();
    }

    @Test
    public void stationCardNavigatesAndOpensDetail() {
        BatteryChargingMapActivity map = open("10001");
        // the operator's notice, shown on opening
        Dialog warn = ShadowDialog.getLatestDialog();
        // The notice text is served for member 10001 and must appear as soon as the map opens.
        assertEquals("部分充电站夜间维护，请以现场为准", message(warn));
        TextView ok = warn.findViewById(R.id.btn_dialog_define);
        assertEquals("知道了", ok.getText().toString());
        ok.performClick();
        assertFalse(warn.isShowing());

        // a charging session's state, as the view model's poll posts it
        TestSupport.find(map, cn.galmevia.autoparking.battery.viewmodel.BatteryChargingViewModel.class).get(0)
                .getNewStatusLiveData.setValue(new com.google.gson.Gson().fromJson("{\"startChargeSeqStat\":2,\"duration\":\"00:20:00\"}",
                        cn.galmevia.autoparking.battery.response.GetNewStatusResponse.DataBean.class));
        // A state of 2 with duration "00:20:00" must be rendered as one text holding both lines,
        // leading newline included.
        assertTrue(TestSupport.screenTexts(map).contains("\n充电中\n00:20:00"));

        AMap aMap = TestSupport.mapOf(map);
        assertTrue(station(aMap, 45.8140) != null && station(aMap, 45.7615) != null);
        // no location fix yet: a station tap does nothing
        assertFalse(tap(aMap, station(aMap, 45.8101)));
        // Without a fix the bottom station card stays hidden.
        assertFalse(map.findViewById(R.id.activity_new_battery_charging_map_bottom_layout).isShown());

        locate(45.8090, 126.5420);
        // With a fix the same tap is handled, but the card fills asynchronously, hence the wait
        // for the station name.
        assertTrue(tap(aMap, station(aMap, 45.8101)));
        TestSupport.waitUntil(() -> TestSupport.screenTexts(map).contains("中央广场充电站"));
        List<String> texts = TestSupport.screenTexts(map);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("0.15km", "正常使用", "停车免费", "地下二层B区",
                "空闲3", "/共6", "空闲5", "/共8", "1.60元/度", "1.20元/度", "去充电")));

        // This button starts AMap's route screen towards the selected station, named by the
        // "endName" extra.
        map.findViewById(R.id.tv_parking_battery_charging_info_collect).performClick();
        Intent route = shadowOf(map).getNextStartedActivity();
        assertEquals(AmapRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("中央广场充电站", route.getStringExtra("endName"));

        map.findViewById(R.id.activity_new_battery_charging_map_bottom_layout).performClick();
        // The card opens the Flutter detail page with the station id 101 and a "lat" equal to the
        // fix's latitude 45.8090, not the station's 45.8101.
        Map<?, ?> detail = flutterPage(map, "StationDetailPage");
        assertEquals(101, detail.get("id"));
        assertEquals(45.8090, (Double) detail.get("lat"), 1e-9);
    }

    @Test
    public void zoomedOutStationsAreClustered() {
        BatteryChargingMapActivity map = open("10001");
        AMap aMap = TestSupport.mapOf(map);
        for (AMap.OnCameraChangeListener l : TestSupport.find(aMap, AMap.OnCameraChangeListener.class)) {
            // Zoom 12 is far enough out that the screen replaces single station markers with
            // clusters, which appear only after a wait.
            l.onCameraChangeFinish(new CameraPosition(new LatLng(45.79, 126.58), 12, 0, 0));
        }
        TestSupport.waitUntil(() -> !TestSupport.find(aMap, Cluster.class).isEmpty());
        assertNull(station(aMap, 45.8101));
        int clustered = 0;
        for (Cluster c : TestSupport.find(aMap, Cluster.class)) {
            clustered += c.getClusterItems().size();
        }
        // The three stations loaded by open must all sit inside the clusters, counted across every
        // cluster.
        assertEquals(3, clustered);

        for (AMap.OnCameraChangeListener l : TestSupport.find(aMap, AMap.OnCameraChangeListener.class)) {
            // Zooming back to 17 restores the single markers and removes all clusters at once,
            // with no wait needed.
            l.onCameraChangeFinish(new CameraPosition(new LatLng(45.81, 126.54), 17, 0, 0));
        }
        assertTrue(station(aMap, 45.8101) != null && TestSupport.find(aMap, Cluster.class).isEmpty());
    }

    @Test
    public void chargingOpensTheScannerAfterTheCameraPermission() throws Exception {
        BatteryChargingMapActivity map = open("10001");
        // The warning dialog is dismissed first so it does not hide the buttons under test.
        ShadowDialog.getLatestDialog().dismiss();
        locate(45.8090, 126.5420);
        AMap aMap = TestSupport.mapOf(map);
        tap(aMap, station(aMap, 45.8101));
        TestSupport.waitUntil(() -> TestSupport.screenTexts(map).contains("中央广场充电站"));
        shadowOf(map).clearNextStartedActivities();
        // The card's second button opens the QR page with the station id passed as the string
        // "101", not a number.
        map.findViewById(R.id.tv_map_bottom_paring_battery_charging_info_subscribe).performClick();
        TestSupport.waitUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals("101", flutterPage(map, "PowerBankQrCodePage").get("sid"));

        // the scan button asks for the camera first
        map.findViewById(R.id.tv_battery_charging_map_scan).performClick();
        // The waitUntil lets pending tasks run once. Without the camera permission, no QR page may
        // be started.
        TestSupport.waitUntil(() -> true);
        Intent next = shadowOf(map).peekNextStartedActivity();
        assertTrue(next == null || !"PowerBankQrCodePage".equals(next.getStringExtra("url")));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Thread.sleep(1100); // the button ignores a second tap within a second
        // Cleared so the wait below sees only the intent started by the second tap.
        shadowOf(map).clearNextStartedActivities();
        map.findViewById(R.id.tv_battery_charging_map_scan).performClick();
        TestSupport.waitUntil(() -> shadowOf(map).peekNextStartedActivity() != null);
        flutterPage(map, "PowerBankQrCodePage");
    }

    @Test
    public void unpaidChargeMustBePaidFirst() {
        // Member 10002 is served an unpaid charging order, which blocks charging before any
        // station is chosen.
        BatteryChargingMapActivity map = open("10002");
        ShadowDialog.getLatestDialog().dismiss();
        map.findViewById(R.id.tv_map_bottom_paring_battery_charging_info_subscribe).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您有未支付订单，请支付完成再进行充电操作?", message(dialog));
        shadowOf(map).clearNextStartedActivities();
        // Confirming opens the Flutter pay page with the unpaid order's fields. The amount arrives
        // as a Double and isPrepaid as an Integer, so their types matter to equals.
        dialog.findViewById(R.id.btn_dialog_define).performClick();
        Map<?, ?> pay = flutterPage(map, "BatteryPayPage");
        assertEquals(1250.0, (Double) pay.get("payamount"), 1e-9);
        assertEquals("E10201", pay.get("equipmentId"));
        assertEquals("C1020101", pay.get("pkConnectorId"));
        assertEquals("CO5001", pay.get("chargeOrderInfoId"));
        assertEquals("黑A55555", pay.get("plate"));
        assertEquals(0, pay.get("isPrepaid"));
    }

    @Test
    public void searchResultLoadsItsStation() {
        BatteryChargingMapActivity map = open("10001");
        ShadowDialog.getLatestDialog().dismiss();
        locate(45.8090, 126.5420);
        shadowOf(map).clearNextStartedActivities();
        // This button opens the Flutter filter page and consumes that intent.
        map.findViewById(R.id.tv_map_my_subscribe_parking).performClick();
        flutterPage(map, "StationFilterPage");
        map.findViewById(R.id.ed_search_input).performClick();
        // The search intent is kept, because receiveResult needs the intent that asked for the
        // result.
        Intent search = shadowOf(map).peekNextStartedActivity();
        flutterPage(map, "StationSearchPage");

        HashMap<String, Object> picked = new HashMap<>();
        picked.put("id", "102");
        // The Flutter page's reply sits under "_flutter_result_". The picked id is the string
        // "102", and the screen loads that station's card from it.
        shadowOf(map).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("_flutter_result_", picked));
        TestSupport.waitUntil(() -> TestSupport.screenTexts(map).contains("江畔公园充电站"));
        assertTrue(TestSupport.screenTexts(map).containsAll(Arrays.asList("停车收费", "1.50元/度")));
    }
}
