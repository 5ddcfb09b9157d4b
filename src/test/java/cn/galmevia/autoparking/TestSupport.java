package cn.galmevia.autoparking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import cn.galmevia.autoparking.server.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement once, on a free loopback port, and points the app at it through the
 * "autoparking.server" setting before any app class reads it.
 */
public final class TestSupport {

    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    private static BackendServer server;

    private TestSupport() {
    }

    /**
     * Also forgets the storage folder FileProvider cached: Robolectric gives each test its own, while
     * FileProvider keeps the first one it saw (on a device the folder never changes).
     */
    public static synchronized BackendServer server() {
        try {
            Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("autoparking.server", server.getBaseUrl());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (replies of the backend arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the backend's login call and returns the token. */
    public static String login(String phone, String password) throws Exception {
        return call("memberResource/login", "username", phone, "pwd", password).getJSONObject("content").getString("token");
    }

    /** A "services/web/..." call to the backend, as form fields like the app sends them; returns the reply's envelope. */
    public static JSONObject call(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getBaseUrl()
                + "services/web/" + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** A location fix as the location SDK delivers it to the application. */
    public static void locate(double lat, double lng) {
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setCityCode("0451");
        fix.setCity("哈尔滨市");
        fix.setAddress("道里区中央大街");
        fix.setErrorCode(AMapLocation.LOCATION_SUCCESS);
        ((MyApplication) org.robolectric.RuntimeEnvironment.getApplication()).onLocationChanged(fix);
    }

    /** The texts a user sees on the screen: every shown, non-empty TextView (buttons and fields too). */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens a compass screen, checks that it lets the sensor go while paused, and resumes it. */
    public static <T extends Activity & SensorEventListener> T resumedCompassScreen(Class<T> type, SensorManager sensors) {
        org.robolectric.android.controller.ActivityController<T> screen = org.robolectric.Robolectric.buildActivity(type).setup();
        screen.pause();
        assertFalse(shadowOf(sensors).hasListener(screen.get()));
        return screen.resume().get();
    }

    /** The AMap of the first MapView on the activity's screen. */
    public static AMap mapOf(Activity activity) {
        List<View> views = new ArrayList<>();
        views.add(activity.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof com.amap.api.maps.MapView) {
                return ((com.amap.api.maps.MapView) view).getMap();
            }
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
        }
        throw new AssertionError("no map on " + activity);
    }

    /** Stores a login token as LoginActivity does, so screens behind the login can be opened. */
    public static String signIn() throws Exception {
        String token = login(DEMO_PHONE, DEMO_PASSWORD);
        cn.galmevia.autoparking.utils.SpUtil.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).saveToken(token);
        return token;
    }

    /**
     * The map renders nothing off-device, so it never reports its own events; this delivers "map loaded" to
     * the listeners the screen registered, as the device's renderer would.
     */
    public static void mapLoaded(AMap map) {
        for (AMap.OnMapLoadedListener listener : find(map, AMap.OnMapLoadedListener.class)) {
            listener.onMapLoaded();
        }
    }

    /** The objects of the given type reachable from root (e.g. a map's listeners and markers). */
    public static <T> List<T> find(Object root, Class<T> type) {
        List<T> found = new ArrayList<>();
        walk(root, type, found, new IdentityHashMap<>(), 0);
        return found;
    }

    private static <T> void walk(Object o, Class<T> type, List<T> found, Map<Object, Boolean> seen, int depth) {
        if (o == null || depth > 8 || seen.put(o, true) != null) {
            return;
        }
        if (type.isInstance(o)) {
            found.add(type.cast(o));
        }
        if (o instanceof Object[]) {
            for (Object e : (Object[]) o) {
                walk(e, type, found, seen, depth + 1);
            }
            return;
        }
        String name = o.getClass().getName();
        if (name.startsWith("java") || name.startsWith("android.") || name.startsWith("sun.")
                || name.startsWith("dalvik") || name.startsWith("libcore")) {
            Collection<?> items = o instanceof Map ? ((Map<?, ?>) o).values()
                    : o instanceof Collection ? (Collection<?>) o : null;
            if (items != null) {
                for (Object e : new ArrayList<>(items)) {
                    walk(e, type, found, seen, depth + 1);
                }
            }
            return;
        }
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().isPrimitive() || Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    walk(f.get(o), type, found, seen, depth + 1);
                } catch (RuntimeException | IllegalAccessException e) {
                    // a field of the JDK's own classes: not part of the map's state
                }
            }
        }
    }
}
