// Stand-in for Kotlin's coerceIn (shrunk name).
package app.camera;

public final class RangeUtils {
    public static int clamp(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
