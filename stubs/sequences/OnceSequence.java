// Stand-in for Kotlin's constrainOnce sequence (shrunk name); the same as h8's.
package sequences;

public final class OnceSequence extends h8.OnceSequence {
    public OnceSequence(kotlin.sequences.Sequence source) {
        super(source);
    }
}
