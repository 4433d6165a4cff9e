// Stand-in for CameraX's Preview.SurfaceProvider (not served).
package b0;

public interface q1_2 {
    void d(h2_2 request);
}
