// Stand-in for CameraX's SurfaceRequest (not served): b the requested size; a provides the surface (kept in c).
package b0;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;

public final class h2_2 {
    public final Size b;
    public Surface c;

    public h2_2(Size size) {
        b = size;
    }

    public void a(Surface surface, Executor executor, o2.i_2 onDone) {
        c = surface;
    }
}
