// Stand-in for Firebase's event bus (not served): b unsubscribes a handler.
package n5;

public interface m_2 extends v5.b_2 {
    void b(Object handler);
}
