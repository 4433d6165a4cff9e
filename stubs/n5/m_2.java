// Stand-in for Firebase's event bus (not served): b unsubscribes a handler.
package n5;

import com.google.firebase.events.Subscriber;

public interface m_2 extends Subscriber {
    void b(Object handler);
}
