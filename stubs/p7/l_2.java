// Stand-in for Kotlin's collectionSizeOrDefault (shrunk name).
package p7;

public final class l_2 {
    public static int f(Iterable items) {
        return kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10);
    }
}
