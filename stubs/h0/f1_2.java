// Stand-in for CameraX's ImageReaderProxy.OnImageAvailableListener (not served).
package h0;

public interface f1_2 {
    void e(g1_2 reader);
}
