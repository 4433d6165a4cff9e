// Stand-in for Flutter's BasicMessageChannel.Reply (not served).
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface Reply<T> {
        void reply(T reply);
    }
}
