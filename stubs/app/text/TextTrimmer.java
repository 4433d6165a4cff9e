// Stand-in for Kotlin's StringsKt.trim (shrunk name).
package app.text;

public final class TextTrimmer {
    public static CharSequence trim(CharSequence s) {
        return kotlin.text.StringsKt.trim(s);
    }
}
