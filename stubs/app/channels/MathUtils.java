// Stand-in for Kotlin's exhaustive-when failure (shrunk name).
package app.channels;

public final class MathUtils {
    public static void failUnknownType() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
