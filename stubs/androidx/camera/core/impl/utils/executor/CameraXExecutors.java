// Stand-in for CameraX's CameraXExecutors (not served): directExecutor runs a task on the calling thread.
package androidx.camera.core.impl.utils.executor;

import java.util.concurrent.Executor;

public final class CameraXExecutors {
    public static Executor directExecutor() {
        return Runnable::run;
    }
}
