// Stand-in for Kotlin's Sequence.toList (shrunk name).
package sequences;

import java.util.List;
import kotlin.sequences.Sequence;

public final class SequenceLists {
    public static List toList(Sequence items) {
        return kotlin.sequences.SequencesKt.toList(items);
    }
}
