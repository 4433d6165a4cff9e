// Stand-in for Kotlin's CollectionsKt first / plus / toList / joinToString (shrunk name).
package p7;

import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class CollectionsUtil {
    public static Object first(List items) {
        return CollectionsKt.first(items);
    }

    public static List appendCopy(Object element, Collection items) {
        return CollectionsKt.plus(items, element);
    }

    public static List toList(Iterable items) {
        return CollectionsKt.toList(items);
    }

    public static String joinToString(Iterable items, CharSequence separator, Object prefix, Object postfix, Object transform, int mask) {
        return CollectionsKt.joinToString(items, separator, "", "", -1, "...", null);
    }
}
