// Stand-in for Kotlin's EmptyList (shrunk name).
package app.collections;

import java.util.List;

public final class EmptyLists {
    public static final List EMPTY = kotlin.collections.CollectionsKt.emptyList();
}
