// Stand-in for Kotlin's StringsKt split / take (shrunk name); an int after the real arguments is Kotlin's default mask.
// Left for the resume record's split and the start request's display fields, which feed the profile expiry checks.
package i8;

import java.util.List;
import kotlin.text.StringsKt;

public final class f {
    public static List n(CharSequence s, char[] delimiters, int mask) {
        return StringsKt.split(s, delimiters, false, mask == 2 ? 2 : 0);
    }

    public static String q(int n, String s) {
        return StringsKt.take(s, n);
    }
}
