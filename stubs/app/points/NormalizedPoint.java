// Stand-in for the camera plugin's normalized point (not served): x and y in 0..1.
package app.points;

public final class NormalizedPoint {
    public final float x;
    public final float y;

    public NormalizedPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
