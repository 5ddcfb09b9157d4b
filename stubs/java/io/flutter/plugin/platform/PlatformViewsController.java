// Stand-in for the Flutter engine's PlatformViewsController (not served by any registry): holds the registry.
package io.flutter.plugin.platform;

public class PlatformViewsController {

    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
