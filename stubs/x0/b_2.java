// Stand-in for CameraX's bound Camera (not served): q its control.
package x0;

public interface b_2 {
    h0.b0_2 q();
}
