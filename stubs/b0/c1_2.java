// Stand-in for CameraX's ImageInfo (not served): d the rotation in degrees.
package b0;

public interface c1_2 {
    int d();
}
