// Stand-in for the mobile-scanner plugin's scan-success listener (not served): f hands the raw values to the success callback and releases the frame.
package o6;

import com.google.mlkit.vision.barcode.common.Barcode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class j_2 {
    private final p_2 scanner;
    private final b0.b2 frame;
    private final AtomicBoolean released;
    private final kotlin.jvm.internal.Ref.ObjectRef holder;

    public j_2(p_2 scanner, b0.b2 frame, Object image, AtomicBoolean released, kotlin.jvm.internal.Ref.ObjectRef holder) {
        this.scanner = scanner;
        this.frame = frame;
        this.released = released;
        this.holder = holder;
    }

    public void f(Object barcodes) {
        List<String> values = new ArrayList<>();
        for (Object b : (List<?>) barcodes) {
            values.add(((Barcode) b).getRawValue());
        }
        if (!values.isEmpty() && scanner.c != null) {
            scanner.c.f(values);
        }
        p_2.a(released, holder, frame);
    }
}
