// Stand-in for the mobile-scanner plugin's surface-producer callback (not served): kind 3 serves a camera surface request.
package n;

public final class l_2 implements io.flutter.view.TextureRegistry.SurfaceProducer.Callback {
    public final int kind;
    public final Object target;

    public l_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
