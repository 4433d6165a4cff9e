// Stand-in for Play services' Task implementation (not served): listeners run on their executor once the task completes.
package p4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class q_2 implements j_2 {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception error;

    public boolean k(Object value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            result = value;
            error = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) {
            r.run();
        }
        return true;
    }

    private q_2 on(Executor executor, Runnable listener) {
        Runnable post = () -> executor.execute(listener);
        synchronized (this) {
            if (!done) {
                waiting.add(post);
                return this;
            }
        }
        post.run();
        return this;
    }

    @Override
    public synchronized boolean i() {
        return done && error == null;
    }

    @Override
    public synchronized Exception f() {
        return error;
    }

    @Override
    public q_2 d(Executor executor, g_2 listener) {
        return on(executor, () -> {
            if (i()) {
                listener.a(result);
            }
        });
    }

    @Override
    public q_2 c(Executor executor, e_2 listener) {
        return on(executor, () -> {
            if (error != null) {
                listener.onFailure(error);
            }
        });
    }

    @Override
    public q_2 a(Executor executor, c_2 listener) {
        return on(executor, () -> listener.onComplete(this));
    }
}
