// Stand-in for datatransport's data-encoder holder (not served): X the JSON encoder.
package k3;

public final class i_2 {
    public final t5.d_2 X;

    public i_2(t5.d_2 encoder) {
        X = encoder;
    }
}
