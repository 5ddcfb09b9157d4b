// Stand-in for the Flutter engine's PlatformViewRegistry (not served by any registry): the factories by view type.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {

    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /**
     * False when the view type already has a factory; the first one stays.
     */
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    /**
     * The factory a Dart page would use for this view type, or null.
     */
    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
