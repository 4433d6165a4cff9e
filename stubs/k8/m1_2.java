// Stand-in for kotlinx-coroutines' Job (not served): v adds a completion handler.
package k8;

public interface m1_2 {
    void v(kotlin.jvm.functions.Function1 handler);
}
