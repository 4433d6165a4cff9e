// Stand-in for datatransport's CctTransportBackend (not served): a its encoder, g the read timeout.
package b3;

public final class c_2 {
    public final k3.i_2 a;
    public final int g;

    public c_2(k3.i_2 encoder, int readTimeout) {
        a = encoder;
        g = readTimeout;
    }
}
