// Stand-in for androidx's CallbackToFutureAdapter.Completer and its future (not served): b completes it.
package a1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class i_2 implements s4.a_2 {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean done;

    public boolean b(Object result) {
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
