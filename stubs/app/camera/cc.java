// Stand-in for Kotlin's listOf(element) (shrunk name).
package app.camera;

import java.util.List;

public final class cc {
    public static List b(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
