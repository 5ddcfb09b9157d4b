/*
 * Calls PageRouter.openPageByUrl from a started MainActivity or from the Application, and reads
 * back what was started through Robolectric's shadows: the component, the extras, the request code
 * and the flags. The boolean result tells whether the route matched and its params were accepted;
 * a false result must start nothing. Flutter pages are checked by building MyBoostFlutterActivity
 * from the started intent and reading its screen texts. The last test shows that FlutterBoost's
 * openContainer goes through the same router. MyLocation.latLng is cleared around each test,
 * because startNavi reads the last fix.
 */
package cn.galmevia.autoparking.start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.AmapRouteActivity;
import com.idlefish.flutterboost.FlutterBoost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.galmevia.autoparking.MyApplication;
import cn.galmevia.autoparking.MyBoostFlutterActivity;
import cn.galmevia.autoparking.MyLocation;
import cn.galmevia.autoparking.PageRouter;
import cn.galmevia.autoparking.TestSupport;
import cn.galmevia.autoparking.activity.MainActivity;
import cn.galmevia.autoparking.activity.OrderInfoActivity;
import cn.galmevia.autoparking.activity.SearchParking;
import cn.galmevia.autoparking.activity.map.MapActivity;
import cn.galmevia.autoparking.battery.ui.BatteryChargingMapActivity;
import cn.galmevia.autoparking.gasstation.GasStationMapActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PageRouter.openPageByUrl for each route (Q1–Q8), and a Flutter page's navigation through the INativeRouter.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    private Application app;
    private Activity screen;

    @Before
    public void setUp() {
        // The test server is started before MainActivity is built.
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        MyLocation.latLng = null;
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any start made by MainActivity while setting up is drained, so next() and the assertNull
        // checks see only the router's starts.
        shadowOf(screen).getNextStartedActivity();
    }

    /** Q1: a Flutter page name (query stripped) opens the container with the params, for a result from a screen. */
    @After
    public void tearDown() {
        MyLocation.latLng = null;
    }

    @Test
    public void flutterPageOpensInTheContainer() {
        // The Integer 1200 reaches the page as "payamount=1200", as its string form.
        Map<String, Object> params = params("payamount", 1200, "plate", "黑A12345");
        // The query "?fromNative=1" is dropped, so the page name is "PayOrder", and request code 7
        // is passed through to the result start.
        assertTrue(PageRouter.openPageByUrl(screen, "PayOrder?fromNative=1", params, 7));
        ShadowActivity.IntentForResult started = nextForResult();
        assertEquals(7, started.requestCode);
        Activity page = Robolectric.buildActivity(MyBoostFlutterActivity.class, started.intent).setup().get();
        assertEquals(Arrays.asList("PayOrder", "payamount=1200", "plate=黑A12345"), TestSupport.screenTexts(page));

        // Started from the Application, which is not an Activity, so the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue(PageRouter.openPageByUrl(app, "sample://loginPage", params("relogin", 1)));
        Intent fromApp = shadowOf(app).getNextStartedActivity();
        assertEquals(MyBoostFlutterActivity.class.getName(), fromApp.getComponent().getClassName());
        assertTrue((fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // flutterFragmentPage is accepted and unknownPage is refused; the following assertNull
        // shows that neither started a plain activity from this screen.
        assertTrue(PageRouter.openPageByUrl(screen, "sample://flutterFragmentPage", params()));
        assertFalse(PageRouter.openPageByUrl(screen, "sample://unknownPage", params()));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Q2, Q4, Q5, Q6: native screens with the extras made from the params. */
    @Test
    public void nativePagesGetTheirExtras() {
        assertTrue(PageRouter.openPageByUrl(screen, "sample://gasStationPage", params("type", "2")));
        Intent gas = next(GasStationMapActivity.class);
        assertEquals("2", gas.getStringExtra("type"));

        // The Integer 1024 becomes the string extra "1024" under the key "orderID"; a missing
        // orderType becomes "".
        assertTrue(PageRouter.openPageByUrl(screen, "sample://orderInfoPage", params("orderId", 1024)));
        Intent order = next(OrderInfoActivity.class);
        assertEquals("1024", order.getStringExtra("orderID"));
        assertEquals("", order.getStringExtra("orderType"));
        PageRouter.openPageByUrl(screen, "sample://orderInfoPage", params("orderId", "7", "orderType", "fast"));
        assertEquals("fast", next(OrderInfoActivity.class).getStringExtra("orderType"));

        // With parksid empty, sectionid "S9" is sent as parksid; when parksid is given, "P3" wins.
        assertTrue(PageRouter.openPageByUrl(screen, "sample://nativePage",
                params("parking_type", "1", "parksid", "", "sectionid", "S9", "location", "126.6,45.7")));
        Intent map = next(MapActivity.class);
        assertEquals("S9", map.getStringExtra("parksid"));
        assertEquals("1", map.getStringExtra("parking_type"));
        assertEquals("126.6,45.7", map.getStringExtra("location"));
        PageRouter.openPageByUrl(screen, "sample://nativePage", params("parksid", "P3", "sectionid", "S9"));
        assertEquals("P3", next(MapActivity.class).getStringExtra("parksid"));

        // BatteryChargingMap accepts null params.
        assertTrue(PageRouter.openPageByUrl(screen, "sample://BatteryChargingMap", null));
        next(BatteryChargingMapActivity.class);
    }

    /** Q7: the parking list opens for a result, flagged as opened from Flutter; a null querysection is refused. */
    @Test
    public void parkingListOpensForResult() {
        // Opened for a result with request code 3; fromFlutter is set to true, and querysection is
        // passed as a boolean extra.
        assertTrue(PageRouter.openPageByUrl(screen, "sample://parkingListPage", params("querysection", true), 3));
        ShadowActivity.IntentForResult list = nextForResult();
        assertEquals(SearchParking.class.getName(), list.intent.getComponent().getClassName());
        assertEquals(3, list.requestCode);
        assertTrue(list.intent.getBooleanExtra("fromFlutter", false));
        assertTrue(list.intent.getBooleanExtra("querysection", false));

        assertTrue(PageRouter.openPageByUrl(screen, "sample://parkingListPage", params()));
        // A missing querysection is written as false; the default of true proves the extra is
        // present.
        assertFalse(nextForResult().intent.getBooleanExtra("querysection", true));
        // An explicit null querysection is refused.
        assertFalse(PageRouter.openPageByUrl(screen, "sample://parkingListPage", params("querysection", null)));
        // from outside a screen (the application) it opens in a new task
        assertTrue(PageRouter.openPageByUrl(app, "sample://parkingListPage", params()));
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // gasStationPage refuses null params, unlike BatteryChargingMap, and starts nothing.
        assertFalse(PageRouter.openPageByUrl(screen, "sample://gasStationPage", null));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Q8: the driving route from the last fix to the given point. */
    @Test
    public void startNaviOpensTheRoute() {
        Map<String, Object> lot = params("lat", "45.77", "lng", "126.65", "parksname", "中央大街停车场");
        // Before any fix, startNavi starts nothing.
        PageRouter.openPageByUrl(screen, "sample://startNavi", lot);
        assertNull(shadowOf(screen).getNextStartedActivity());

        MyApplication.getInstance().startLocation();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(45.75);
        fix.setLongitude(126.62);
        // Injects the fix by calling the location client's listeners directly, as in
        // FlutterChannelTest.
        for (AMapLocationListener listener : TestSupport.find(TestSupport.find(app, AMapLocationClient.class).get(0),
                AMapLocationListener.class)) {
            listener.onLocationChanged(fix);
        }
        assertTrue(PageRouter.openPageByUrl(screen, "sample://startNavi", lot));
        Intent route = next(AmapRouteActivity.class);
        // The start is the last fix; the end is parsed from the "lat" and "lng" strings into
        // doubles.
        assertEquals(45.75, route.getDoubleExtra("startLat", 0), 1e-9);
        assertEquals(126.62, route.getDoubleExtra("startLng", 0), 1e-9);
        assertEquals(45.77, route.getDoubleExtra("endLat", 0), 1e-9);
        assertEquals(126.65, route.getDoubleExtra("endLng", 0), 1e-9);
        assertEquals("中央大街停车场", route.getStringExtra("endName"));
        assertEquals("DRIVER", route.getStringExtra("naviType"));

        // Without lat and lng the route is refused, even after a fix exists.
        assertFalse(PageRouter.openPageByUrl(screen, "sample://startNavi", params("parksname", "x")));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** A Flutter page's navigation request reaches PageRouter with its params, native or Flutter. */
    @Test
    public void flutterNavigationGoesThroughTheRouter() {
        // FlutterBoost's platform hands the url and params to PageRouter, so the Integer 88
        // arrives as "88".
        FlutterBoost.instance().getPlatform().openContainer(screen, "sample://orderInfoPage",
                params("orderId", 88, "orderType", "fast"), 0, new HashMap<>());
        Intent order = next(OrderInfoActivity.class);
        assertEquals("88", order.getStringExtra("orderID"));
        assertEquals("fast", order.getStringExtra("orderType"));

        // A null extra map is accepted, and a Flutter page name opens the container with its
        // params.
        FlutterBoost.instance().getPlatform().openContainer(screen, "ComplainPage", params("orderId", 88), 0, null);
        Activity page = Robolectric.buildActivity(MyBoostFlutterActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("ComplainPage", "orderId=88"), TestSupport.screenTexts(page));
    }

    private Intent next(Class<? extends Activity> screenClass) {
        // The next plain start must be of the expected class.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private ShadowActivity.IntentForResult nextForResult() {
        // The result start is also recorded as a plain start, so that one is drained to keep
        // next() and the assertNull checks in step.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        return started;
    }

    /**
     * Keys and values alternate, and each key must be a String. A value may be null, as in the
     * refused querysection.
     */
    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }
}
