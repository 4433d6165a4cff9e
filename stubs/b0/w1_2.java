// Stand-in for CameraX's display-orientation state (not served): a lock, b listener, c registrations, d last rotation.
package b0;

import android.view.OrientationEventListener;
import java.util.HashMap;

public final class w1_2 {
    public final Object a = new Object();
    public final OrientationEventListener b;
    public final HashMap c = new HashMap();
    public int d;

    public w1_2(OrientationEventListener listener) {
        b = listener;
    }
}
