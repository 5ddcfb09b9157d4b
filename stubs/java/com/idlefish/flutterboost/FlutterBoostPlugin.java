// Stand-in for FlutterBoost's FlutterBoostPlugin (not served by any registry). With no Dart side an event has
// no receiver: sendEvent only logs and records it.
package com.idlefish.flutterboost;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.Log;

public class FlutterBoostPlugin {

    private static final FlutterBoostPlugin INSTANCE = new FlutterBoostPlugin();

    private final List<String> sentEvents = new ArrayList<>();

    public static FlutterBoostPlugin singleton() {
        return INSTANCE;
    }

    public void sendEvent(String name, Map args) {
        Log.e("FlutterBoostPlugin", "event " + name + " " + args);
        sentEvents.add(name);
    }

    /**
     * Names of the events sent so far, oldest first.
     */
    public List<String> getSentEvents() {
        return sentEvents;
    }
}
