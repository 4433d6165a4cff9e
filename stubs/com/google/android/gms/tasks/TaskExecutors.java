// Stand-in for Play services' TaskExecutors (not served): MAIN_THREAD posts to the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import java.util.concurrent.Executor;

public final class TaskExecutors {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static final Executor MAIN_THREAD = MAIN::post;
}
