// Stand-in for Play services' Tasks (not served): d a failed task, e a succeeded one.
package app.camera;

import p4.q_2;

public final class yb {
    public static q_2 d(Exception e) {
        q_2 t = new q_2();
        t.k(null, e);
        return t;
    }

    public static q_2 e(Object value) {
        q_2 t = new q_2();
        t.k(value, null);
        return t;
    }
}
