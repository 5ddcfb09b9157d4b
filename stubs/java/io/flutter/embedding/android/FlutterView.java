// Stand-in for the Flutter engine's FlutterView (not served by any registry). Only the render mode the app
// passes to FlutterBoost; there is no engine to render anything.
package io.flutter.embedding.android;

public class FlutterView {

    public enum RenderMode {
        texture
    }
}
