// Stand-in for the mobile-scanner plugin's scan-complete listener (not served): releases the frame if nothing else did.
package e6;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.atomic.AtomicBoolean;

public final class n_2 implements OnCompleteListener {
    private final AtomicBoolean released;
    private final kotlin.jvm.internal.Ref.ObjectRef holder;
    private final b0.b2 frame;

    public n_2(AtomicBoolean released, kotlin.jvm.internal.Ref.ObjectRef holder, b0.b2 frame, int kind) {
        this.released = released;
        this.holder = holder;
        this.frame = frame;
    }

    @Override
    public void onComplete(Task task) {
        o6.p_2.a(released, holder, frame);
    }
}
