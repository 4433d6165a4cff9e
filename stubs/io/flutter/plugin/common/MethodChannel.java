// Stand-in for Flutter's MethodChannel (not served): registers a handler and calls the Dart side.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.FlutterEngine;

public final class MethodChannel {
    /** Stand-in for Flutter's MethodChannel.Result: error, notImplemented and success. */
    public interface Result {
        void error(String code, String message, Object details);

        void notImplemented();

        void success(Object value);
    }

    /** Stand-in for Flutter's MethodChannel.MethodCallHandler. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public final FlutterEngine engine;
    public final String name;

    public MethodChannel(FlutterEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public final void setMethodCallHandler(MethodCallHandler handler) {
        engine.methodHandlers.put(name, handler);
    }

    public final void invokeMethod(String method, Object arguments, Result result) {
        if (engine.dartSide != null) {
            engine.dartSide.call(name, method, arguments, result);
        }
    }
}
