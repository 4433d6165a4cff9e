// Stand-in for Kotlin's StringsKt.trim (shrunk name).
package text;

public final class StringOps {
    public static CharSequence trim(CharSequence s) {
        return kotlin.text.StringsKt.trim(s);
    }
}
