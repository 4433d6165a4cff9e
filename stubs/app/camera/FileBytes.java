// Stand-in for Kotlin's File.readBytes (shrunk name).
package app.camera;

import java.io.File;

public final class FileBytes {
    public static byte[] read(File file) {
        return kotlin.io.FilesKt.readBytes(file);
    }
}
