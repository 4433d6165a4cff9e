// Stand-in for kotlinx-coroutines' Job (not served): v adds a completion handler.
package k8;

public interface m1_2 {
    void v(b8.l_2 handler);
}
