// Stand-in for Flutter's KeyEventChannel.EventResponseHandler (not served).
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
