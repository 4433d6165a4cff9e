// Stand-in for Kotlin's ArraysKt.toSet (shrunk name).
package p7;

import java.util.Set;

public final class ArrayUtils {
    public static Set toSet(Object[] items) {
        return kotlin.collections.ArraysKt.toSet(items);
    }
}
