// Stand-in for the Flutter engine's BinaryMessenger (not served by any registry). With no Dart side there are
// no bytes to carry: the messenger holds the method-call handler of each channel, and invokeMethod delivers a
// call to it the way a Dart page would.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Sets (or, with null, removes) the handler of a channel. MethodChannel.setMethodCallHandler calls this.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Sends a method call on a channel as the Dart side would, and hands the reply to result. A channel with
     * no handler answers notImplemented; a handler that throws answers error("error", message, null).
     */
    void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result);
}
