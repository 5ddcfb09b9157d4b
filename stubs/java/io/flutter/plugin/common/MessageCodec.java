// Stand-in for the Flutter engine's MessageCodec (not served by any registry). Nothing is encoded without a
// Dart side, so it is only a type.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
