// Stand-in for Flutter's MethodChannel (not served): registers a handler and calls the Dart side.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.FlutterEngine;

public final class MethodChannel {
    public final FlutterEngine engine;
    public final String name;

    public MethodChannel(FlutterEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public final void setMethodCallHandler(d7.n_2 handler) {
        engine.methodHandlers.put(name, handler);
    }

    public final void invokeMethod(String method, Object arguments, c7.q_2 result) {
        if (engine.dartSide != null) {
            engine.dartSide.call(name, method, arguments, result);
        }
    }
}
