// Stand-in for Kotlin's setOf (shrunk name).
package p7;

import java.util.Set;

public final class ValueSets {
    public static Set of(Object[] items) {
        return kotlin.collections.SetsKt.setOf(items);
    }
}
