// Stand-in for the Flutter engine's PlatformView (not served by any registry): a native view a Dart page embeds.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {

    View getView();

    default void dispose() {
    }
}
