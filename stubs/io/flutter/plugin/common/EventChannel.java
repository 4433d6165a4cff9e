// Stand-in for Flutter's EventChannel (not served): registers the stream handler.
package io.flutter.plugin.common;

import io.flutter.embedding.engine.FlutterEngine;

public final class EventChannel {
    /** Stand-in for Flutter's EventChannel.EventSink. */
    public interface EventSink {
        void success(Object event);
    }

    /** Stand-in for Flutter's EventChannel.StreamHandler. */
    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public final FlutterEngine engine;
    public final String name;

    public EventChannel(FlutterEngine engine, String name) {
        this.engine = engine;
        this.name = name;
    }

    public final void setStreamHandler(StreamHandler handler) {
        engine.streamHandlers.put(name, handler);
    }
}
