// Stand-in for Kotlin's StringsKt.toIntOrNull (shrunk name).
package i8;

public final class NumberUtils {
    public static Integer parseInt(String s) {
        return kotlin.text.StringsKt.toIntOrNull(s);
    }
}
