// Stand-in for the Flutter engine's PlatformViewFactory (not served by any registry): builds the native view for
// one view type. The codec would decode the creation arguments sent by Dart; there is no Dart side here.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {

    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
