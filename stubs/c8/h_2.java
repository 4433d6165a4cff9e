// Stand-in for Kotlin's Intrinsics.areEqual (shrunk name).
package c8;

public final class h_2 {
    public static boolean a(Object a, Object b) {
        return kotlin.jvm.internal.Intrinsics.areEqual(a, b);
    }
}
