// Stand-in for Flutter's MethodChannel.MethodCallHandler (not served).
package d7;

public interface n_2 {
    void n(io.flutter.plugin.common.MethodCall call, c7.q_2 result);
}
