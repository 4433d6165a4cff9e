// Stand-in for Kotlin's closeFinally (shrunk name).
package app.camera;

import java.io.Closeable;

public final class CloseHelper {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
