// Stand-in for Kotlin's FilteringSequence (shrunk name); hands on to kotlin-stdlib.
package sequences;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class FilteringSequence implements Sequence {
    private final Sequence items;

    public FilteringSequence(Sequence source, Function1 predicate) {
        items = SequencesKt.filter(source, predicate);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
