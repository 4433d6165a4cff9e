// Stand-in for kotlinx-coroutines' Job (not served): invokeOnCompletion adds a completion handler.
package kotlinx.coroutines;

public interface Job {
    void invokeOnCompletion(kotlin.jvm.functions.Function1 handler);
}
