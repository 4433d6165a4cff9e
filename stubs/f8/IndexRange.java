// Stand-in for Kotlin's IntRange (shrunk name): iterable from first to last by step.
package f8;

import java.util.Iterator;

public final class IndexRange implements Iterable<Integer> {
    public static final IndexRange EMPTY = new IndexRange(1, 0, 1);
    public final int first;
    public final int last;
    public final int step;

    public IndexRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new IntRangeIterator(first, last, step);
    }
}
