// Stand-in for Flutter's engine and binary messenger (not served): holds the channels' handlers by
// name and hands calls to the Dart side to a listener.
package io.flutter.embedding.engine;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlutterEngine {
    /** The Dart side: receives calls that the app sends on a channel. */
    public interface DartSide {
        void call(String channel, String method, Object arguments, MethodChannel.Result result);
    }

    public final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new LinkedHashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new LinkedHashMap<>();
    public DartSide dartSide;
}
