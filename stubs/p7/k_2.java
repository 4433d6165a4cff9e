// Stand-in for Kotlin's CollectionsKt listOf / throwIndexOverflow (shrunk name).
package p7;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class k_2 {
    public static List c(Object[] items) {
        return CollectionsKt.listOf(items);
    }

    public static void e() {
        CollectionsKt.throwIndexOverflow();
    }
}
