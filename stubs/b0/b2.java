// Stand-in for CameraX's ForwardingImageProxy (not served): X the wrapped frame, a0 its info; closing closes the frame.
package b0;

public class b2 {
    public final i1_2 X;
    public final c1_2 a0;

    public b2(i1_2 image) {
        X = image;
        a0 = image.h();
    }

    public void close() {
        X.close();
    }
}
