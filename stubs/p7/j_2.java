// Stand-in for Kotlin's CollectionsKt (shrunk name); hands on to kotlin-stdlib.
package p7;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class j_2 {
    public static List t(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static List w(Collection items) {
        return CollectionsKt.toList(items);
    }

    public static List u(Iterable items, Comparator comparator) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    public static String p(Iterable items, CharSequence separator, Object prefix, Object postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}
