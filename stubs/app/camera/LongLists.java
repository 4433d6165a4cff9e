// Stand-in for Kotlin's listOf(element) (shrunk name).
package app.camera;

import java.util.List;

public final class LongLists {
    public static List listOf(Object element) {
        return kotlin.collections.CollectionsKt.listOf(element);
    }
}
