// Stand-in for CameraX's ImageReaderProxy (not served).
package h0;

public interface g1_2 {
    b0.i1_2 acquireLatestImage();
}
