// Stand-in for Flutter's MethodChannel.MethodCallHandler (not served).
package d7;

public interface n_2 {
    void n(c5.h0_2 call, c7.q_2 result);
}
