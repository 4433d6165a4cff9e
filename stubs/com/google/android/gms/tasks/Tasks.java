// Stand-in for Play services' Tasks (not served): forException a failed task, forResult a succeeded one.
package com.google.android.gms.tasks;

public final class Tasks {
    public static Task forException(Exception e) {
        Task t = new Task();
        t.complete(null, e);
        return t;
    }

    public static Task forResult(Object value) {
        Task t = new Task();
        t.complete(value, null);
        return t;
    }
}
