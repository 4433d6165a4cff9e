// Stand-in for the mobile-scanner plugin's MobileScanner (not served): the fields the frame analysis reads.
package o6;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.common.InputImage;
import java.util.concurrent.atomic.AtomicBoolean;

public final class p_2 {
    public boolean n;
    public p6.c_2 s = p6.c_2.NORMAL;
    public long t = 250;
    public boolean r;
    public r_2 c;
    public r_2 d;
    public InputImageFactory g = InputImage::fromMediaImage;
    public BarcodeScanner l;
    public x0.b_2 i;

    public static void a(AtomicBoolean released, kotlin.jvm.internal.Ref.ObjectRef holder, b0.b2 frame) {
        if (released.compareAndSet(false, true)) {
            frame.close();
            if (holder.element != null) {
                ((android.graphics.Bitmap) holder.element).recycle();
            }
        }
    }
}
