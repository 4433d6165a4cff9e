// Stand-in for CameraX's zero-shutter-lag frame analyzer (not served): c its frame buffer.
package app.channels;

public final class v0_2 {
    public final n0.k_2 c;

    public v0_2(n0.k_2 buffer) {
        c = buffer;
    }
}
