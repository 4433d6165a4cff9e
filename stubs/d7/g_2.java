// Stand-in for Flutter's EventChannel.EventSink (not served).
package d7;

public interface g_2 {
    void a(Object event);
}
