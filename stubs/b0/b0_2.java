// Stand-in for CameraX's CameraX instance (not served): only the fields shutdown reads.
package b0;

import java.util.concurrent.Executor;

public final class b0_2 {
    public final h0.m0_2 a;
    public final Executor d;
    public final SettingsLoader n;
    public final kotlin.Lazy o;

    public b0_2(h0.m0_2 repository, Executor executor, SettingsLoader loader, kotlin.Lazy orientation) {
        a = repository;
        d = executor;
        n = loader;
        o = orientation;
    }
}
