// Stand-in for Kotlin's Intrinsics.areEqual (shrunk name).
package c8;

public final class Equality {
    public static boolean areEqual(Object a, Object b) {
        return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
    }
}
