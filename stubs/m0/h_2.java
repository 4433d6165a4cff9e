// Stand-in for CameraX's immediate futures (not served): Y an already-completed future.
package m0;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class h_2 {
    public static final s4.a_2 Y = CallbackToFutureAdapter.getFuture(c -> {
        c.set(null);
        return "done";
    });
}
