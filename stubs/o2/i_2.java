// Stand-in for CameraX's surface-result consumer (not served): kind 1 holds the provided surface.
package o2;

public final class i_2 {
    public final int kind;
    public final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
