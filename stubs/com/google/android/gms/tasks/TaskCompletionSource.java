// Stand-in for Play services' TaskCompletionSource (not served).
package com.google.android.gms.tasks;

public final class TaskCompletionSource {
    private final Task task = new Task();

    public Task getTask() {
        return task;
    }

    public boolean trySetResult(Object value) {
        return task.complete(value, null);
    }
}
