// Stand-in for the Flutter engine's io.flutter.Log (not served by any registry): logs through android.util.Log.
package io.flutter;

public class Log {

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
