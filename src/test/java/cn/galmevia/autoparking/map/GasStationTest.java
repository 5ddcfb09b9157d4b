/*
 * Checks the nearby-place screen that searches AMap POIs around the current fix and lists them on
 * a map and in a list. Each test opens the screen through the router with a "type" param, which
 * sets both the search keyword and the title: for example "充电站" gives "附近充电站". The test then takes
 * the PoiSearch the screen built and feeds it results through deliver. A search is only issued
 * once MyLocation.latLng holds a fix, so the static is cleared around each test.
 */
package cn.galmevia.autoparking.map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.R;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.gasstation.GasStationMapActivity;

import static cn.galmevia.autoparking.TestSupport.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby gas stations (O1). AMap's POI search needs the vendor's server, which cannot be had: the test reads
 * the query the screen issued and hands the result to the listener the screen registered, as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class GasStationTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyLocation.latLng = null;
    }

    @After
    public void tearDown() {
        MyLocation.latLng = null;
    }

    private static GasStationMapActivity open(Map<String, Object> params) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        assertTrue(PageRouter.openPageByUrl(main, "sample://gasStationPage", params));
        // The screen is built from the intent the router started, so it receives the "type" param.
        return Robolectric.buildActivity(GasStationMapActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the first PoiSearch reachable from the screen, or null if none was made. Tests
     * compare results by identity to tell whether a click built a new search.
     */
    private static PoiSearch search(Activity screen) {
        List<PoiSearch> searches = TestSupport.find(screen, PoiSearch.class);
        return searches.isEmpty() ? null : searches.get(0);
    }

    /** The search's result as the SDK delivers it to the registered listener. */
    private static void deliver(PoiSearch search, PoiItem... pois) {
        // The result reuses the search's own query and bound, so the screen sees the query it
        // issued.
        PoiResult result = PoiResult.createPagedResult(search.getQuery(), search.getBound(), null, null, 10000, 1,
                new ArrayList<>(Arrays.asList(pois)));
        for (PoiSearch.OnPoiSearchListener l : TestSupport.find(search, PoiSearch.OnPoiSearchListener.class)) {
            // 1000 is the AMap SDK's success code, so listeners treat the delivery as a successful
            // search.
            l.onPoiSearched(result, 1000);
        }
        // Lets the UI work posted by the listener run before the caller asserts.
        TestSupport.waitUntil(() -> true);
    }

    @Test
    public void nearbyStationsListedAndRowNavigates() {
        // The fix is set before opening, because the nearby search is only issued once a fix
        // exists.
        locate(45.8090, 126.5420);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "加油站");
        GasStationMapActivity screen = open(params);
        assertTrue(TestSupport.screenTexts(screen).contains("附近加油站"));
        PoiSearch search = search(screen);
        assertEquals("加油站", search.getQuery().getQueryString());
        assertEquals("0451", search.getQuery().getCity());
        // The nearby search uses the type as keyword, city code "0451" and a bound of 20000 m
        // around the fix.
        assertEquals(20000, search.getBound().getRange());

        deliver(search, new PoiItem("B1", new LatLonPoint(45.8111, 126.5444), "中石化加油站", "中央路20号"),
                new PoiItem("B2", new LatLonPoint(45.8200, 126.5600), "中石油加油站", ""));
        List<String> texts = TestSupport.screenTexts(screen);
        // "298m" is the distance from the fix to B1: about 233 m north (0.0021°) and 186 m east
        // (0.0024° × cos 45.8°), which gives about 298 m.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("中石化加油站", "中央路20号", "298m", "中石油加油站")));
        int stations = 0;
        for (Marker m : TestSupport.find(TestSupport.mapOf(screen), Marker.class)) {
            stations += "parking".equals(m.getObject()) ? 1 : 0;
        }
        // Each delivered POI gets one marker tagged "parking", so two POIs give two markers.
        assertEquals(2, stations);

        // Clicking a row starts AMap's route screen with that POI's name and latitude.
        shadowOf((ListView) screen.findViewById(R.id.lv_gas_station_list)).performItemClick(0);
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(AmapRouteActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("中石化加油站", route.getStringExtra("endName"));
        assertEquals(45.8111, route.getDoubleExtra("endLat", 0), 1e-9);
    }

    @Test
    public void searchBoxSearchesTheCityForInputAndType() {
        locate(45.8090, 126.5420);
        Map<String, Object> params = new HashMap<>();
        params.put("type", "加油站");
        GasStationMapActivity screen = open(params);
        assertTrue(TestSupport.screenTexts(screen).contains("附近加油站"));
        PoiSearch nearby = search(screen);
        deliver(nearby, new PoiItem("B1", new LatLonPoint(45.8111, 126.5444), "中石化加油站", "中央路20号"));

        screen.findViewById(R.id.tv_map_my_subscribe_parking).performClick();
        // With the input empty, the search button starts no new search; the nearby one is kept.
        assertSame(nearby, search(screen));

        ((EditText) screen.findViewById(R.id.ed_search_input)).setText("学府路");
        // With text entered, a new search is made for the input followed by the type. It is
        // limited to the city and has no bound.
        screen.findViewById(R.id.tv_map_my_subscribe_parking).performClick();
        PoiSearch bySearch = search(screen);
        assertEquals("学府路加油站", bySearch.getQuery().getQueryString());
        assertTrue(bySearch.getQuery().getCityLimit());
        assertNull(bySearch.getBound());
        deliver(bySearch, new PoiItem("B9", new LatLonPoint(45.7600, 126.6300), "学府路加油站", "学府路12号"));
        ListView list = screen.findViewById(R.id.lv_gas_station_list);
        // The list is replaced by the new result rather than appended to.
        assertEquals(1, list.getCount());
        assertEquals("学府路加油站", ((PoiItem) list.getItemAtPosition(0)).getTitle());

        // a search that finds nothing leaves no row behind
        ((EditText) screen.findViewById(R.id.ed_search_input)).setText("红旗大街");
        screen.findViewById(R.id.tv_map_my_subscribe_parking).performClick();
        // An empty delivery must clear the list.
        deliver(search(screen));
        assertEquals(0, list.getCount());
    }

    @Test
    public void noSearchBeforeTheFirstFix() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "充电站");
        GasStationMapActivity screen = open(params);
        assertTrue(TestSupport.screenTexts(screen).contains("附近充电站"));
        // Without locate no fix exists, so the screen builds no PoiSearch at all.
        assertNull(search(screen));
    }
}
