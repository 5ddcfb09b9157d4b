/*
 * Robolectric tests cover drive navigation started by the router and the walk and drive navigation
 * screens. startNavi is expected to open the route page only after a fix exists, and the page must
 * show the fix as its start and the parameters as its end. The walk and drive screens both set up
 * the AMapNavi object returned by getInstance, so the second screen is checked on the same object
 * the first one configured. MyLocation.latLng is cleared before and after each test so that no fix
 * carries over between tests.
 */
package cn.galmevia.autoparking.map;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.enums.NaviType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.activity.map.NaviActivity;
import cn.galmevia.autoparking.activity.map.NaviWalkActivity;

import static cn.galmevia.autoparking.TestSupport.locate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drive navigation through the route page (C8) and the walk and drive navigation screens (C9). */
@RunWith(RobolectricTestRunner.class)
public class NaviTest {

    @Before
    public void setUp() {
        TestSupport.server();
        MyLocation.latLng = null;
    }

    @After
    public void tearDown() {
        MyLocation.latLng = null;
    }

    @Test
    public void routerStartsDriveRouteFromTheFixOnly() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Activities started while MainActivity was set up are cleared, so a null below can only
        // mean the router started nothing.
        shadowOf(main).clearNextStartedActivities();
        Map<String, Object> params = new HashMap<>();
        params.put("lat", "45.8132");
        params.put("lng", "126.5488");
        params.put("parksname", "江畔公园停车场");
        // no location yet: nothing opens
        PageRouter.openPageByUrl(main, "sample://startNavi", params);
        assertNull(shadowOf(main).getNextStartedActivity());

        // The start label must carry the fix's address and its coordinates, shortened here to
        // 45.809 and 126.542.
        locate(45.8090, 126.5420);
        PageRouter.openPageByUrl(main, "sample://startNavi", params);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The router's intent is replayed into the route activity, whose visible texts are
        // compared in full and in order.
        Activity route = Robolectric.buildActivity(AmapRouteActivity.class, intent).setup().get();
        assertEquals(Arrays.asList("驾车路线", "起点：道里区中央大街 (45.809, 126.542)", "终点：江畔公园停车场 (45.8132, 126.5488)"),
                TestSupport.screenTexts(route));
    }

    @Test
    public void walkAndDriveScreensRouteToTheirEnd() {
        locate(45.8090, 126.5420);
        NaviWalkActivity walk = Robolectric.buildActivity(NaviWalkActivity.class,
                NaviWalkActivity.newIntent(RuntimeEnvironment.getApplication(), 45.8132, 126.5488)).setup().get();
        // The condition is already met. It lets the screen's pending work run before AMapNavi is
        // read.
        TestSupport.waitUntil(() -> true);
        // Kept and read again after the drive screen, which shows that the drive screen switches
        // the same object out of walk mode.
        AMapNavi navi = AMapNavi.getInstance(walk);
        assertTrue(navi.isWalkRoute());
        assertEquals(45.8090, navi.getStartPoint().getLatitude(), 1e-9);
        assertEquals(45.8132, navi.getEndPoint().getLatitude(), 1e-9);
        assertEquals(126.5488, navi.getEndPoint().getLongitude(), 1e-9);
        // Navigation must run on GPS.
        assertEquals(NaviType.GPS, navi.getNaviType());
        assertFalse(walk.isFinishing());

        NaviActivity drive = Robolectric.buildActivity(NaviActivity.class,
                NaviActivity.newIntent(RuntimeEnvironment.getApplication(), 45.8095, 126.5423)).setup().get();
        TestSupport.waitUntil(() -> true);
        assertFalse(navi.isWalkRoute());
        assertEquals(45.8095, navi.getEndPoint().getLatitude(), 1e-9);
        // The drive screen also sets RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(drive).getResultCode());
    }

    @Test
    public void walkRefusesANegativeCoordinate() {
        NaviWalkActivity walk = Robolectric.buildActivity(NaviWalkActivity.class,
                NaviWalkActivity.newIntent(RuntimeEnvironment.getApplication(), 45.8132, -1)).setup().get();
        assertEquals("路线计算失败", ShadowToast.getTextOfLatestToast());
        assertTrue(walk.isFinishing());
    }
}
