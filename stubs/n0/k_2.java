// Stand-in for CameraX's ring buffer of frames (not served): X the frames (newest first), Y its lock, Z its listener; g takes the oldest.
package n0;

import java.util.ArrayDeque;

public final class k_2 {
    public final Object X = new ArrayDeque<Object>();
    public final Object Y = new Object();
    public final Object Z;

    public k_2(app.channels.u0_2 listener) {
        Z = listener;
    }

    public Object g() {
        return ((ArrayDeque) X).pollLast();
    }
}
