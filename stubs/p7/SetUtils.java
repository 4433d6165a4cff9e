// Stand-in for Kotlin's setOf (shrunk name).
package p7;

import java.util.Set;

public final class SetUtils {
    public static Set setOf(Object[] items) {
        return kotlin.collections.SetsKt.setOf(items);
    }
}
