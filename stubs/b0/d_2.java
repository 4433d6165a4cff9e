// Stand-in for CameraX's shutdown listeners (not served): kind 1 completes the shutdown, kind 11 ends one camera's release.
package b0;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class d_2 implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public d_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((CallbackToFutureAdapter.Completer) b).set(null);
            return;
        }
        h0.m0_2 repository = (h0.m0_2) a;
        synchronized (repository.a) {
            repository.c.remove(b);
            if (repository.c.isEmpty() && repository.e != null) {
                repository.e.set(null);
                repository.e = null;
                repository.d = null;
            }
        }
    }
}
