// Stand-in for Kotlin's StringsKt split / isBlank / contains (shrunk name); an int after the real arguments is Kotlin's default mask.
package i8;

import java.util.List;
import kotlin.text.StringsKt;

public final class TextUtils {
    public static List split(CharSequence s, char[] delimiters, int mask) {
        return StringsKt.split(s, delimiters, false, mask == 2 ? 2 : 0);
    }

    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }

    public static boolean contains(CharSequence s, CharSequence other) {
        return StringsKt.contains(s, other, false);
    }
}
