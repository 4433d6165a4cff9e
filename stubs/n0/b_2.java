// Stand-in for CameraX's CameraCaptureResultImageInfo (not served): a the capture result.
package n0;

public final class b_2 implements b0.c1_2 {
    public final h0.v_2 a;

    public b_2(h0.v_2 result) {
        a = result;
    }

    @Override
    public int d() {
        return 0;
    }
}
