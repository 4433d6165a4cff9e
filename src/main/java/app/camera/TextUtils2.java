package app.camera;

import app.channels.ChannelUtils;
import app.ranges.IntSpan;

public abstract class TextUtils2 {
    /**
     * Accepts radix 2 through 36 inclusive. Anything else throws IllegalArgumentException naming
     * the value.
     */
    public static void checkRadix(int radix) {
        if (2 > radix || radix >= 37) {
            throw new IllegalArgumentException(ChannelUtils.messageBuilder("radix ", " was not in valid range ", radix)
                    .append(new IntSpan(2, 36, 1)).toString());
        }
    }

    /**
     * Also counts no-break space, which isWhitespace alone rejects.
     */
    public static final boolean isWhitespaceOrSpace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}
