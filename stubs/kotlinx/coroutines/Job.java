// Stand-in for kotlinx-coroutines' Job (not served): invokeOnCompletion adds a completion handler.
package kotlinx.coroutines;

public interface Job {
    void invokeOnCompletion(b8.l_2 handler);
}
