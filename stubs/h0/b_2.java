// Stand-in for CameraX's camera control (not served): g sets the zoom ratio, kept in a.
package h0;

public class b_2 implements b0_2 {
    public float a = 1f;

    public void g(float ratio) {
        a = ratio;
    }
}
