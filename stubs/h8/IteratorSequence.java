// Stand-in for Kotlin's Iterator.asSequence (shrunk name); hands on to kotlin-stdlib.
package h8;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class IteratorSequence implements Sequence {
    private final Sequence items;

    public IteratorSequence(int kind, Iterator iterator) {
        items = SequencesKt.asSequence(iterator);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
