// Stand-in for Kotlin's StringsKt startsWith / equals ignoring case (shrunk name).
package app.text;

import kotlin.text.StringsKt;

public final class StringUtils {
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return StringsKt.equals(a, b, true);
    }
}
