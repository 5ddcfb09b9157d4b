package cn.galmevia.autoparking;

import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import cn.galmevia.autoparking.server.BackendServer;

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

    public static synchronized BackendServer server() {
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
        HttpURLConnection connection = (HttpURLConnection) new URL(server().getBaseUrl()
                + "services/web/memberResource/login").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("username=" + phone + "&pwd=" + password).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = connection.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new org.json.JSONObject(body).getJSONObject("content").getString("token");
        }
    }
}
