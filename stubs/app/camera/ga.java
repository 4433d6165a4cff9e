// Stand-in for CameraX's CameraXExecutors (not served): a the direct executor.
package app.camera;

import java.util.concurrent.Executor;

public final class ga {
    public static Executor a() {
        return Runnable::run;
    }
}
