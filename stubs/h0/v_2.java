// Stand-in for CameraX's CameraCaptureResult (not served): h focus, d exposure, f white-balance state.
package h0;

public interface v_2 {
    s_2 h();

    r_2 d();

    t_2 f();
}
