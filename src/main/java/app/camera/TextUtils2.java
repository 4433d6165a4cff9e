/*
 * Small character and radix checks used by the parsing code.
 */
package app.camera;

import kotlin.ranges.IntRange;

public abstract class TextUtils2 {
    public static void checkRadix(int radix) {
        // Accepts a radix from 2 to 36. A value of 1 or 37 throws, and the message shows the range
        // 2..36.
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException(new StringBuilder("radix ").append(radix).append(" was not in valid range ")
                    .append(new IntRange(2, 36)).toString());
        }
    }

    public static final boolean isWhitespaceOrSpace(char c) {
        // Covers both Java whitespace and Unicode space separators, so a no-break space (U+00A0)
        // also counts.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
