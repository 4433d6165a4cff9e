// Stand-in for Kotlin's StringsKt startsWith / replace / equals / split / take (shrunk name).
package i8;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringUtils {
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }

    public static boolean equals(String a, String b) {
        return StringsKt.equals(a, b, false);
    }

    public static List<String> split(CharSequence s, String[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static String truncate(int n, String s) {
        return StringsKt.take(s, n);
    }
}
