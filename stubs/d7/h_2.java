// Stand-in for Flutter's EventChannel.StreamHandler (not served): c on listen, onCancel.
package d7;

public interface h_2 {
    void c(g_2 sink);

    void onCancel();
}
