// Stand-in for Flutter's EventChannel (not served): registers the stream handler.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.FlutterEngine;

public final class EventChannel {
    public final FlutterEngine engine;
    public final String name;

    public EventChannel(FlutterEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public final void setStreamHandler(d7.h_2 handler) {
        engine.streamHandlers.put(name, handler);
    }
}
