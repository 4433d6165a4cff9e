// Stand-in for CameraX's immediate futures (not served): Y an already-completed future.
package m0;

public final class h_2 {
    public static final s4.a_2 Y = c4.b_2.a(c -> {
        c.b(null);
        return "done";
    });
}
