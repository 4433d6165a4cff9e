// Stand-in for Play services' Task and its implementation (not served): listeners run on their executor once the task completes.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class Task {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private Object result;
    private Exception error;

    boolean complete(Object value, Exception e) {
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

    private Task on(Executor executor, Runnable listener) {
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

    public synchronized boolean isSuccessful() {
        return done && error == null;
    }

    public synchronized Exception getException() {
        return error;
    }

    public Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return on(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        });
    }

    public Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        return on(executor, () -> {
            if (error != null) {
                listener.onFailure(error);
            }
        });
    }

    public Task addOnCompleteListener(Executor executor, OnCompleteListener listener) {
        return on(executor, () -> listener.onComplete(this));
    }
}
