// Stand-in for Kotlin's Charsets (shrunk name).
package i8;

import java.nio.charset.Charset;

public final class a_2 {
    public static final Charset a = kotlin.text.Charsets.UTF_8;
}
