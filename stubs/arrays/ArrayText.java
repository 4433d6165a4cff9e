// Stand-in for Kotlin's ByteArray.joinToString (shrunk name); the int is Kotlin's default mask.
package arrays;

import kotlin.jvm.functions.Function1;

public final class ArrayText {
    public static String joinToString(byte[] items, CharSequence separator, Function1 transform, int mask) {
        return kotlin.collections.ArraysKt.joinToString(items, separator, "", "", -1, "...", transform);
    }
}
