// Stand-in for Kotlin's EmptyList (shrunk name).
package p7;

import java.util.List;

public final class r_2 {
    public static final List W = kotlin.collections.CollectionsKt.emptyList();
}
