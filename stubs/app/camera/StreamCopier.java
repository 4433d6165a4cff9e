// Stand-in for Kotlin's InputStream.copyTo (shrunk name).
package app.camera;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamCopier {
    public static long copy(InputStream in, OutputStream out) {
        return kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
    }
}
