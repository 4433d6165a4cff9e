// Stand-in for Kotlin's StringsKt isBlank / split / take (shrunk name); an int after the real arguments is Kotlin's default mask.
package i8;

import java.util.List;
import kotlin.text.StringsKt;

public final class f {
    public static boolean i(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static List n(CharSequence s, char[] delimiters, int mask) {
        return StringsKt.split(s, delimiters, false, mask == 2 ? 2 : 0);
    }

    public static List o(CharSequence s, String[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static String q(int n, String s) {
        return StringsKt.take(s, n);
    }
}
