/*
 * Robolectric tests drive the parking map screen, the router that opens it, the berth radar, the
 * offline-map download and keyword search through the real activities and the listeners registered
 * on the map. The helpers build a MapActivity, report its map as loaded, then find markers and
 * listeners on the AMap by type, so each test can act as the renderer or the location client
 * would. Before each test, setUp clears the static MyLocation.latLng, which onLocationChanged
 * writes, so a fix left by an earlier test cannot shift distances or ordering. The tests check
 * visible texts, toasts, dialogs and started intents. The one exception is the radar test, which
 * reads the activity's handler by reflection.
 */
package cn.galmevia.autoparking.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.activity.MapSearchActivity;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.activity.map.NaviActivity;
import cn.galmevia.autoparking.bean.SearchResultBean;
import cn.galmevia.autoparking.utils.SpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parking map (C1, C7), its berth radar (C2), offline map (C3), keyword search (C4) and the device's fix. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() {
        TestSupport.server();
        // Cleared so that the first radar scan runs around the default position and search
        // distances start with no fix, whatever an earlier test delivered.
        MyLocation.latLng = null;
    }

    /** The map with the backend's lots on it, as the device reports the map loaded. */
    private static MapActivity openMap() {
        // setup() runs create, start and resume, so the scan of the first resume has already been
        // started when the map is reported loaded.
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                MapActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
        AMap aMap = TestSupport.mapOf(map);
        TestSupport.mapLoaded(aMap);
        // The lot at latitude 45.8095 is the marker this condition waits for, so callers can look
        // up lot markers as soon as this returns.
        TestSupport.waitUntil(() -> lot(aMap, 45.8095) != null);
        return map;
    }

    /**
     * Returns the first clickable marker whose latitude is within 1e-6 of lat, or null if none
     * matches. The clickable check keeps out the radar's berth markers, which the radar test picks
     * out as the non-clickable ones. For example, 45.8095 matches a marker at 45.80950049 because
     * the difference is below 1e-6.
     */
    private static Marker lot(AMap aMap, double lat) {
        for (Marker m : TestSupport.find(aMap, Marker.class)) {
            if (m.isClickable() && m.getPosition() != null && Math.abs(m.getPosition().latitude - lat) < 1e-6) {
                return m;
            }
        }
        return null;
    }

    private static void tap(AMap aMap, Marker marker) {
        // Every registered click listener gets the marker in turn, and their return values are
        // ignored, so none of them can stop the tap from reaching the others.
        for (AMap.OnMarkerClickListener l : TestSupport.find(aMap, AMap.OnMarkerClickListener.class)) {
            l.onMarkerClick(marker);
        }
    }

    /** The text of the map's own toast (a custom view). */
    private static String mapToast() {
        // The map's toast carries a custom view, so the text is read from its toast_map_tv
        // TextView and not from the toast's own text.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_map_tv)).getText().toString();
    }

    /** The map the router opens for a Flutter page's params, as the device reports it loaded. */
    private static MapActivity routedMap(Map<String, Object> params) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(PageRouter.openPageByUrl(main, "sample://nativePage", params));
        // Robolectric does not launch started activities, so the intent the router produced is
        // caught here and replayed into a new MapActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        // Unlike openMap, this does not wait for the lots, so each caller waits on the condition
        // it needs.
        TestSupport.mapLoaded(TestSupport.mapOf(map));
        return map;
    }

    @Test
    public void routerOpensMapAndTappedLotShowsItsPanel() {
        Map<String, Object> params = new HashMap<>();
        // The route names lot P1002. The panel is expected to show that lot's name and address
        // once the lots have arrived.
        params.put("parksid", "P1002");
        MapActivity map = routedMap(params);
        AMap aMap = TestSupport.mapOf(map);
        TestSupport.waitUntil(() -> lot(aMap, 45.8095) != null);
        // The four other lots must be drawn as well, not only the routed one.
        for (double lat : new double[]{45.8079, 45.8132, 45.760819, 45.7642}) {
            assertTrue(lot(aMap, lat) != null);
        }
        // the lot the route names is chosen once the lots are in
        TestSupport.waitUntil(() -> TestSupport.screenTexts(map).contains("友谊路路侧停车"));
        assertTrue(TestSupport.screenTexts(map).contains("道里区友谊路66号"));

        // Tapping the lot at 45.8095 swaps the panel to that lot's details: its fee rule, a total
        // of 120 berths and a distance of 8.8km.
        tap(aMap, lot(aMap, 45.8095));
        List<String> texts = TestSupport.screenTexts(map);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("中央广场停车场", "道里区中央路18号",
                "15分钟内免费，首小时5元，之后每小时2元，每日封顶30元", "总120", "8.8km")));
        // The free count can change, so it is matched by pattern and not by value.
        assertTrue(texts.stream().anyMatch(t -> t.matches("空\\d+/")));

        map.findViewById(R.id.activity_map_bottom_driveBtn).performClick();
        Intent navi = shadowOf(map).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), navi.getComponent().getClassName());
        // A missing extra would come back as the default 0 and fail the check against 45.8095.
        assertEquals(45.8095, navi.getDoubleExtra("endLat", 0), 1e-9);
        assertEquals(126.5423, navi.getDoubleExtra("endLng", 0), 1e-9);

        // a tap on the map closes the panel
        for (AMap.OnMapClickListener l : TestSupport.find(aMap, AMap.OnMapClickListener.class)) {
            // This point is not on any lot.
            l.onMapClick(new LatLng(45.80, 126.55));
        }
        assertFalse(map.findViewById(R.id.activity_map_bottom_layout).isShown());
    }

    @Test
    public void routeWithASectionIdChoosesItsLot() {
        Map<String, Object> params = new HashMap<>();
        // With parksid empty, the lot can only be chosen from sectionid S1002, and it must be the
        // same lot the P1002 route chose.
        params.put("parksid", "");
        params.put("sectionid", "S1002");
        MapActivity map = routedMap(params);
        TestSupport.waitUntil(() -> TestSupport.screenTexts(map).contains("友谊路路侧停车"));
    }

    @Test
    public void theDevicesFixIsWhereTheSearchMeasuresFrom() {
        MapActivity map = openMap();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(45.7650);
        fix.setLongitude(126.6270);
        fix.setAddress("南岗区铁路街");
        fix.setCity("哈尔滨市");
        // Marked as a successful fix so that the screen takes its position and address.
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        // as the location client delivers a fix to the screen
        map.onLocationChanged(fix);
        assertEquals(45.7650, MyLocation.latLng.latitude, 1e-9);
        // Besides the static position, the fix's address must be stored through SpUtil.
        assertEquals("南岗区铁路街", SpUtil.getInstance(map).getAddress());

        // A fresh search screen, built after the fix, measures distances from 45.7650, 126.6270.
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.public_searchEt)).setText("停车");
        for (androidx.fragment.app.Fragment tab : search.getSupportFragmentManager().getFragments()) {
            // Only the tab whose "type" argument is "distance" is checked. The other tabs are
            // skipped.
            if ("distance".equals(tab.getArguments().getString("type"))) {
                ListView list = tab.getView().findViewById(R.id.frag_map_search_lv);
                TestSupport.waitUntil(() -> list.getCount() == 5);
                // For the keyword "停车", these two lots must come out nearest to the fix, in this
                // order.
                assertEquals("火车站北广场停车场", ((SearchResultBean) list.getItemAtPosition(0)).getKey());
                assertEquals("第一中学停车场", ((SearchResultBean) list.getItemAtPosition(1)).getKey());
            }
        }
    }

    @Test
    public void radarCountsFreeBerthsAndIgnoresScansWhileRunning() throws Exception {
        MapActivity map = openMap();
        AMap aMap = TestSupport.mapOf(map);
        // the scan of the first resume, around the default position: no berth there
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        // The first scan's count is not fixed, so only the message's form is checked.
        assertTrue(mapToast().matches("当前搜索附近泊位数：\\d+"));
        // the renderer asks for the radar's info window when it shows it
        for (Marker m : TestSupport.find(aMap, Marker.class)) {
            // Of all the markers, only the radar marker has an empty title.
            if ("".equals(m.getTitle())) {
                for (AMap.InfoWindowAdapter a : TestSupport.find(aMap, AMap.InfoWindowAdapter.class)) {
                    a.getInfoWindow(m);
                }
                // the radar marker is no lot: a tap on it opens no panel
                tap(aMap, m);
                assertFalse(map.findViewById(R.id.activity_map_bottom_layout).isShown());
            }
        }
        LatLng road = new LatLng(45.8081, 126.5405);
        // The count is taken before the click, so the check below shows that the click produced no
        // new toast.
        int toasts = ShadowToast.shownToastCount();
        for (AMap.OnMapClickListener l : TestSupport.find(aMap, AMap.OnMapClickListener.class)) {
            l.onMapClick(road);
        }
        // The condition is already met. It gives any reply to this click a chance to be handled
        // before the toast count is compared.
        TestSupport.waitUntil(() -> true);
        assertEquals(toasts, ShadowToast.shownToastCount());

        // Moving the main looper's clock ten seconds on takes the map past the scan window, so the
        // next click starts a scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        for (AMap.OnMapClickListener l : TestSupport.find(aMap, AMap.OnMapClickListener.class)) {
            l.onMapClick(road);
        }
        TestSupport.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        List<Marker> berths = new ArrayList<>();
        for (Marker m : TestSupport.find(aMap, Marker.class)) {
            // Berths are the non-clickable markers north of 45.80, near the road point at 45.8081.
            // The toast's number must equal how many of them there are.
            if (!m.isClickable() && m.getPosition().latitude > 45.80) {
                berths.add(m);
            }
        }
        assertFalse(berths.isEmpty());
        assertEquals("当前搜索附近泊位数：" + berths.size(), mapToast());

        // leaving within ten seconds of a scan leaves no message behind for the gone map
        org.robolectric.android.controller.ActivityController<MapActivity> left =
                Robolectric.buildActivity(MapActivity.class).setup();
        // The activity is destroyed at once after its setup, so it still holds the delay that
        // followed its first scan.
        left.pause().stop().destroy();
        java.lang.reflect.Field handler = MapActivity.class.getDeclaredField("handler");
        handler.setAccessible(true);
        // After destroy, the private handler must hold no message with code 10 that could still
        // reach the destroyed activity.
        assertFalse(((android.os.Handler) handler.get(left.get())).hasMessages(10));
    }

    @Test
    public void offlineMapAsksOnMobileDataThenDownloads() {
        MapActivity map = openMap();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // On Wi-Fi, the dialog just announces the download, and its bottom button closes it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View offline = map.findViewById(R.id.activity_map_offlineBtn);
        offline.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("即将下载高德离线地图", ((TextView) dialog.findViewById(R.id.dialog_map_download_contentTv)).getText().toString());
        dialog.findViewById(R.id.dialog_map_download_bottomBtn).performClick();
        assertFalse(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        offline.performClick();
        dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) dialog.findViewById(R.id.dialog_map_download_contentTv)).getText().toString();
        // (?s) lets the dots match across line breaks in the dialog text.
        assertTrue(content, content.matches("(?s).*移动网络.*（约[0-9.]+M）.*是否继续？"));
        // The top button confirms the download: a toast appears and the progress view is shown.
        dialog.findViewById(R.id.dialog_map_download_topBtn).performClick();
        assertEquals("开始下载离线地图", mapToast());
        assertTrue(map.findViewById(R.id.activity_map_offline_progress).isShown());

        // the download manager reports the city complete
        ((OfflineMapManager.OfflineMapDownloadListener) map).onDownload(OfflineMapStatus.SUCCESS, 100, "哈尔滨市");
        assertEquals("离线地图下载完成", mapToast());
        assertFalse(map.findViewById(R.id.activity_map_offline_progress).isShown());
        // Once the city is complete, the offline button no longer accepts clicks.
        assertFalse(offline.isClickable());
    }

    @Test
    public void searchResultSelectsItsLotOnTheMap() {
        MapActivity map = openMap();
        map.findViewById(R.id.activity_map_searchLayout).performClick();
        // The search screen is built from the very intent the map started, so receiveResult can
        // later match it.
        Intent intent = shadowOf(map).getNextStartedActivity();
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.public_searchEt)).setText("江畔");
        for (androidx.fragment.app.Fragment tab : search.getSupportFragmentManager().getFragments()) {
            if ("distance".equals(tab.getArguments().getString("type"))) {
                ListView list = tab.getView().findViewById(R.id.frag_map_search_lv);
                // The rows must be laid out, not just counted, because the click below needs a row
                // view.
                TestSupport.waitUntil(() -> list.getChildCount() > 0);
                assertTrue(TestSupport.screenTexts(search).contains("江畔公园停车场"));
                list.getChildAt(0).findViewById(R.id.item_search_result_layout).performClick();
            }
        }
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("江畔公园停车场", result.getStringExtra("parkingName"));

        // The search's result intent is handed back to the map, which must select the lot that
        // parkingName names and show its address.
        shadowOf(map).receiveResult(intent, Activity.RESULT_OK, result);
        List<String> texts = TestSupport.screenTexts(map);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("江畔公园停车场", "道里区江畔路2号")));
    }

    @Test
    public void searchPriceTabSortsByFirstHourPrice() {
        MapSearchActivity search = Robolectric.buildActivity(MapSearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.public_searchEt);
        // A blank keyword is refused with a toast.
        input.setText(" ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        ListView priceList = null;
        for (androidx.fragment.app.Fragment tab : search.getSupportFragmentManager().getFragments()) {
            if ("price".equals(tab.getArguments().getString("type"))) {
                priceList = tab.getView().findViewById(R.id.frag_map_search_lv);
            }
        }
        android.view.inputmethod.InputMethodManager keyboard = search.getSystemService(android.view.inputmethod.InputMethodManager.class);
        // The keyboard is opened before typing, so the check shows that the search update leaves
        // it visible.
        keyboard.showSoftInput(input, 0);
        input.setText("停车");
        // typing keeps the keyboard open
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        // A final copy of priceList for use inside the lambda.
        ListView prices = priceList;
        TestSupport.waitUntil(() -> prices.getCount() == 5 && TestSupport.screenTexts(search).contains("价格排序"));
        List<String> byPrice = new ArrayList<>();
        for (int i = 0; i < priceList.getCount(); i++) {
            byPrice.add(((SearchResultBean) priceList.getItemAtPosition(i)).getCommonRuleEntity().getFirstHourMoney());
        }
        // The first-hour prices are compared as strings and must rise from 2 to 6 across the five
        // lots.
        assertEquals(java.util.Arrays.asList("2", "3", "4", "5", "6"), byPrice);

        // a lot's fee remark, then a lot with another kind of rule in the same row: no remark left
        input.setText("中央");
        // The single row for "中央" must be laid out before its price area can be clicked.
        TestSupport.waitUntil(() -> prices.getCount() == 1 && prices.getChildCount() == 1);
        prices.getChildAt(0).findViewById(R.id.item_search_result_priceLayout).performClick();
        String remark = "15分钟内免费，首小时5元，之后每小时2元，每日封顶30元";
        TestSupport.waitUntil(() -> TestSupport.screenTexts(search).contains(remark));
        input.setText("江畔");
        TestSupport.waitUntil(() -> "江畔公园停车场".equals(((SearchResultBean) prices.getItemAtPosition(0)).getKey()));
        assertFalse(TestSupport.screenTexts(search).contains(remark));

        // When nothing matches, the empty layout is shown and the price-sort header is hidden.
        input.setText("不存在的停车场");
        TestSupport.waitUntil(() -> search.findViewById(R.id.activity_search_emptyLayout).isShown());
        assertFalse(TestSupport.screenTexts(search).contains("价格排序"));
    }
}
