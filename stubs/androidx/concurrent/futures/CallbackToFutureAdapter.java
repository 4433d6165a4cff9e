// Stand-in for androidx's CallbackToFutureAdapter (not served): getFuture hands a completer to the
// resolver and returns its future; the Completer here is its own future (s4.a_2), and set completes it.
package androidx.concurrent.futures;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class CallbackToFutureAdapter {
    public static s4.a_2 getFuture(Resolver resolver) {
        Completer completer = new Completer();
        resolver.attachCompleter(completer);
        return completer;
    }

    public interface Resolver {
        Object attachCompleter(Completer completer);
    }

    public static final class Completer implements s4.a_2 {
        private final List<Runnable> listeners = new ArrayList<>();
        private boolean done;

        public boolean set(Object result) {
            List<Runnable> run;
            synchronized (this) {
                if (done) {
                    return false;
                }
                done = true;
                run = new ArrayList<>(listeners);
            }
            run.forEach(Runnable::run);
            return true;
        }

        @Override
        public void a(Runnable listener, Executor executor) {
            Runnable post = () -> executor.execute(listener);
            synchronized (this) {
                if (!done) {
                    listeners.add(post);
                    return;
                }
            }
            post.run();
        }
    }
}
