// Stand-in for CameraX's ring-buffer listener (not served).
package app.channels;

public interface u0_2 {
}
