// Stand-in for the mobile-scanner plugin's scan-failure listener (not served): reports the error and releases the frame.
package o6;

import com.google.android.gms.tasks.OnFailureListener;
import java.util.concurrent.atomic.AtomicBoolean;

public final class k_2 implements OnFailureListener {
    private final p_2 scanner;
    private final AtomicBoolean released;
    private final kotlin.jvm.internal.Ref.ObjectRef holder;
    private final b0.b2 frame;

    public k_2(p_2 scanner, AtomicBoolean released, kotlin.jvm.internal.Ref.ObjectRef holder, b0.b2 frame) {
        this.scanner = scanner;
        this.released = released;
        this.holder = holder;
        this.frame = frame;
    }

    @Override
    public void onFailure(Exception e) {
        p_2.a(released, holder, frame);
        String message = e.getLocalizedMessage();
        scanner.d.f(message != null ? message : e.toString());
    }
}
