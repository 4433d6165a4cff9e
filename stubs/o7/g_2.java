// Stand-in for Kotlin's Pair (shrunk name): W first, X second.
package o7;

public final class g_2 {
    public final Object W;
    public final Object X;

    public g_2(Object first, Object second) {
        W = first;
        X = second;
    }
}
