package cn.galmevia.autoparking;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cn.galmevia.autoparking.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (scripts/start.sh, not part of the test run): Robolectric creates MyApplication from
 * the manifest, then the launcher screen opens; its button opens the parking map. Each screen's texts are
 * printed and a screenshot is saved under target/screens/. The backend is the one given by -Dautoparking.server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main, "main");
        main.findViewById(R.id.button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        Activity map = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        AMap aMap = TestSupport.mapOf(map);
        TestSupport.mapLoaded(aMap);
        // the lots the backend serves, one marker each: tap each to read it
        java.lang.reflect.Field lots = map.getClass().getDeclaredField("markerMap");
        lots.setAccessible(true);
        java.util.Map<?, ?> markers = (java.util.Map<?, ?>) lots.get(map);
        TestSupport.waitUntil(() -> !markers.isEmpty());
        show(map, "map");
        int i = 0;
        for (Object marker : markers.keySet()) {
            for (AMap.OnMarkerClickListener listener : TestSupport.find(aMap, AMap.OnMarkerClickListener.class)) {
                listener.onMarkerClick((Marker) marker);
            }
            TestSupport.waitUntil(() -> true);
            show(map, "map-lot-" + i++);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : TestSupport.screenTexts(activity)) {
            System.out.println(text);
        }
        File file = new File("target/screens/" + name + ".png");
        TestSupport.screenshot(activity, file);
        System.out.println("(screenshot: " + file + ")");
    }
}
