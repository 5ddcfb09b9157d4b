/*
 * Robolectric tests cover the SearchParking list screen, opened by the router or directly, and
 * ParkingListFragment hosted in MapActivity in nearby mode (0) and favourite mode (1). setUp signs
 * in and keeps the token, which the favourite calls and the logout below need. It also clears
 * MyLocation.latLng and the LatLngUtils singleton, so each test starts without a fix. The
 * favourite test adds a favourite through HttpAction and removes it in finally, so the account's
 * favourites are restored even if an assertion fails.
 */
package cn.galmevia.autoparking.map;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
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
import cn.galmevia.autoparking.activity.SearchParking;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.bean.QueryParkingListResponse;
import cn.galmevia.autoparking.fragment.ParkingListFragment;
import cn.galmevia.autoparking.http.HttpAction;
import cn.galmevia.autoparking.request.CollectParksResquest;
import cn.galmevia.autoparking.utils.LatLngUtils;

import static cn.galmevia.autoparking.TestSupport.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a lot from the server list (C5) and the nearby / favourite lists hosted by the map (C6). */
@RunWith(RobolectricTestRunner.class)
public class ParkingListTest {

    /**
     * Replaced by a fresh sign-in after the logout in the favourite test, so that the removal in
     * finally runs with a live session.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        token = TestSupport.signIn();
        MyLocation.latLng = null;
        // a fix another test delivered stays in the location LiveData; start from none
        Field instance = LatLngUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The private static instance is set to null, so the LatLngUtils singleton, along with its
        // location LiveData, starts over on next use.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        MyLocation.latLng = null;
    }

    /** Adds or removes a favourite through the app's own call (no screen of this version makes one). */
    private void collect(String parksid, boolean collect) {
        List<Object> done = new ArrayList<>();
        // Each reply the call emits is added to done, and the wait ends once there is at least
        // one.
        HttpAction.getInstance().collectParks(new CollectParksResquest(token, parksid, collect)).subscribe(done::add);
        TestSupport.waitUntil(() -> !done.isEmpty());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Row names are read in list order, so the comparisons below check ordering as well as
            // membership.
            names.add(((QueryParkingListResponse.DataBean.ResourcelistBean) list.getItemAtPosition(i)).getParksname());
        }
        return names;
    }

    @Test
    public void routerListReturnsTheTappedLotToFlutter() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, Object> params = new HashMap<>();
        params.put("querysection", true);
        // The router opens the list for Flutter with request code 3 and querysection true, and
        // must accept the url.
        assertTrue(PageRouter.openPageByUrl(main, "sample://parkingListPage", params, 3));
        Intent intent = shadowOf(main).getNextStartedActivity();
        SearchParking screen = Robolectric.buildActivity(SearchParking.class, intent).setup().get();
        assertTrue(TestSupport.screenTexts(screen).contains("搜索停车场"));
        ListView list = screen.findViewById(R.id.lv_search_parking_list);
        TestSupport.waitUntil(() -> list.getCount() == 5);

        EditText input = screen.findViewById(R.id.ed_search_input);
        input.setText("江畔");
        TestSupport.waitUntil(() -> list.getCount() == 1);
        // A tap on the one remaining row must finish the screen with RESULT_OK and return the lot
        // to Flutter as a map under "_flutter_result_".
        shadowOf(list).performItemClick(0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Map<?, ?> result = (Map<?, ?>) shadowOf(screen).getResultIntent().getSerializableExtra("_flutter_result_");
        assertEquals("江畔公园停车场", result.get("name"));
        assertEquals("道里区江畔路2号", result.get("address"));
        assertEquals("P1003", result.get("id"));
        // For this lot, sectionid comes back as an empty string.
        assertEquals("", result.get("sectionid"));
    }

    @Test
    public void listRejectsSymbolsAndSaysWhenNothingMatches() {
        SearchParking screen = Robolectric.buildActivity(SearchParking.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchParking.class).putExtra("fromFlutter", true)).setup().get();
        EditText input = screen.findViewById(R.id.ed_search_input);
        input.setText("江畔#");
        // The '#' is refused only when the search button is clicked, which shows a toast naming
        // the allowed characters.
        screen.findViewById(R.id.tv_search).performClick();
        assertEquals("搜索内容仅支持数，字母及汉字", ShadowToast.getTextOfLatestToast());

        input.setText("江畔");
        TestSupport.waitUntil(() -> TestSupport.screenTexts(screen).contains("江畔公园停车场"));
        input.setText("无此停车场");
        TestSupport.waitUntil(() -> TestSupport.screenTexts(screen).contains("抱歉，未查询到相关信息，换个词再试试吧！"));
        assertEquals(0, ((ListView) screen.findViewById(R.id.lv_search_parking_list)).getCount());
        // the message covers the rows of the search before
        assertEquals(android.graphics.PixelFormat.OPAQUE,
                screen.findViewById(R.id.activity_search_emptyLayout).getBackground().getOpacity());
    }

    @Test
    public void mapHostsNearbyAndFavouriteLists() throws Exception {
        // The fix at 45.8090, 126.5420 is where the nearby list measures from.
        locate(45.8090, 126.5420);
        org.robolectric.android.controller.ActivityController<MapActivity> host = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = host.get();
        ParkingListFragment nearby = ParkingListFragment.newInstance(0);
        List<QueryParkingListResponse.DataBean.ResourcelistBean> first = new ArrayList<>();
        // The listener records each lot the fragment reports. The school query below is recognised
        // as done when a second report makes the list hold two.
        nearby.setSearchParksLinstener(first::add);
        // commitNow attaches the fragment at once, so getView is not null on the next line.
        map.getSupportFragmentManager().beginTransaction().add(android.R.id.content, nearby).commitNow();
        ListView list = nearby.getView().findViewById(R.id.lv_search_parking_list);
        TestSupport.waitUntil(() -> !first.isEmpty());
        // within the radius of the fix: the three lots of the old town, nearest first
        assertEquals(Arrays.asList("中央广场停车场", "友谊路路侧停车", "江畔公园停车场"), names(list));
        assertEquals("中央广场停车场", first.get(0).getParksname());
        // The distance of the second row, 友谊路路侧停车, is kept for comparison with the same lot in the
        // favourite list.
        float distance = ((QueryParkingListResponse.DataBean.ResourcelistBean) list.getItemAtPosition(1)).getDistance();
        assertTrue(distance > 0);

        // the school search centres on the host's school position and keeps to school lots
        map.schoolLatLng = new LatLng(45.7608, 126.6314);
        nearby.setParkingType("school_parking");
        nearby.queryParksList(true, "");
        TestSupport.waitUntil(() -> first.size() == 2);
        assertEquals(Arrays.asList("第一中学停车场"), names(list));

        collect("P1002", true);
        try {
            // Mode 1 lists the account's favourites, here only P1002.
            ParkingListFragment favourites = ParkingListFragment.newInstance(1);
            map.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, favourites).commitNow();
            ListView favouriteList = favourites.getView().findViewById(R.id.lv_search_parking_list);
            TestSupport.waitUntil(() -> favouriteList.getCount() == 1);
            assertEquals(Arrays.asList("友谊路路侧停车"), names(favouriteList));
            // measured from the fix, as in the nearby list
            assertEquals(distance, ((QueryParkingListResponse.DataBean.ResourcelistBean) favouriteList.getItemAtPosition(0))
                    .getDistance(), 0.5f);

            // a load of more rows that fails (the session ended) stops the footer's spinner
            TestSupport.call("memberResource/logout", "token", token);
            com.amap.api.maps.AMap aMap = TestSupport.mapOf(map);
            for (com.amap.api.maps.model.Marker radar : TestSupport.find(aMap, com.amap.api.maps.model.Marker.class)) {
                // the host's radar window, as the renderer asks for it when it shows it
                if ("".equals(radar.getTitle())) TestSupport.find(aMap, com.amap.api.maps.AMap.InfoWindowAdapter.class).get(0).getInfoWindow(radar);
            }
            com.scwang.smart.refresh.layout.SmartRefreshLayout more = favourites.getView().findViewById(R.id.refreshLayout);
            // The load-more request fails, which must toast "网络请求失败". Two more seconds on the
            // clock let the footer return to RefreshState.None.
            more.autoLoadMore();
            TestSupport.waitUntil(() -> "网络请求失败".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, more.getState());
            // A new session is needed for the removal in finally.
            token = TestSupport.signIn();

            // the host comes back after the system dropped it: the list is made again from its arguments
            host.recreate();
            ListView restored = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content).getView()
                    .findViewById(R.id.lv_search_parking_list);
            TestSupport.waitUntil(() -> restored.getCount() == 1);
        } finally {
            // The favourite is removed whether or not an assertion above failed.
            collect("P1002", false);
        }
    }
}
