// Stand-in for Kotlin's constrainOnce sequence (shrunk name); hands on to kotlin-stdlib.
package sequences;

import java.util.Iterator;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class OnceSequence implements Sequence {
    private final Sequence items;

    public OnceSequence(Sequence source) {
        items = SequencesKt.constrainOnce(source);
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }
}
