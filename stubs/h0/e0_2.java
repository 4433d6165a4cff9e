// Stand-in for CameraX's CameraInternal (not served).
package h0;

public interface e0_2 {
    s4.a_2 release();
}
