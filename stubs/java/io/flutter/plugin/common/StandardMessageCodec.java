// Stand-in for the Flutter engine's StandardMessageCodec (not served by any registry): only its shared instance.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {

    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
