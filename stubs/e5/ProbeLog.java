// Stand-in for Kotlin's throw helpers (shrunk name): logs the code, then throws.
package e5;

import android.util.Log;
import java.util.NoSuchElementException;

public final class ProbeLog {
    public static void log(String code) {
        Log.w("ProbeLog", code);
        throw new IllegalArgumentException(code);
    }

    public static void record(String code) {
        log(code);
    }

    public static void recordError(String code) {
        Log.w("ProbeLog", code);
        throw new IllegalStateException(code);
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
