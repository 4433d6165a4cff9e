// Stand-in for Kotlin's StringsKt.startsWith (shrunk name).
package i8;

public final class n_2 {
    public static boolean e(String s, String prefix, boolean ignoreCase) {
        return kotlin.text.StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
