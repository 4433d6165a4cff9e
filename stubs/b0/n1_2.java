// Stand-in for CameraX's counting image-reader listener (not served): W its lock, Y frames seen, X the listener it hands on to.
package b0;

public class n1_2 {
    public final Object W = new Object();
    public int Y;
    public h0.f1_2 X;

    public void e(h0.g1_2 reader) {
        if (X != null) {
            X.e(reader);
        }
    }
}
