// Stand-in for Kotlin's reader line sequence (kind 2) and its trimming map (shrunk name); hands on to kotlin-stdlib.
package sequences;

import java.io.BufferedReader;
import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

public final class SimpleSequence implements Sequence {
    private final Sequence items;

    public SimpleSequence(int kind, Object reader) {
        items = kotlin.io.TextStreamsKt.lineSequence((BufferedReader) reader);
    }

    public SimpleSequence(Sequence lines) {
        Function1<Object, Object> trim = line -> StringsKt.trim((CharSequence) line).toString();
        items = SequencesKt.map(lines, trim);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
