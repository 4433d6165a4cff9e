// Stand-in for Kotlin lambdas merged into one class (shrunk name): kind 8 formats a byte as two hex digits, kind 9 keeps non-empty lines.
package common;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IndexedLambda extends Lambda implements Function1 {
    private final int kind;

    public IndexedLambda(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        if (kind == 8) {
            return String.format("%02x", (Byte) value);
        }
        return ((String) value).length() > 0;
    }
}
