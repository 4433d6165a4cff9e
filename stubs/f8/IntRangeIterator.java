// Stand-in for Kotlin's IntProgressionIterator (shrunk name), with its fields open as the app reads them.
package f8;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IntRangeIterator implements Iterator<Integer> {
    public final int step;
    public final int finalElement;
    public boolean hasNext;
    public int nextValue;

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        // Kotlin aligns this to the step (1..4 step 2 ends at 3), but this stub keeps last.
        finalElement = last;
        hasNext = step > 0 ? first <= last : first >= last;
        nextValue = hasNext ? first : last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        int value = nextValue;
        if (value == finalElement) {
            if (!hasNext) {
                throw new NoSuchElementException();
            }
            hasNext = false;
        } else {
            nextValue += step;
        }
        return value;
    }
}
