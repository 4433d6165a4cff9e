// Stand-in for CameraX's CameraControlInternal (not served).
package h0;

public interface b0_2 {
}
