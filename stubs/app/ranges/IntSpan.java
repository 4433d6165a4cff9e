// Stand-in for Kotlin's IntRange (shrunk name): only its text form "first..last".
package app.ranges;

public final class IntSpan {
    private final int first;
    private final int last;

    public IntSpan(int first, int last, int step) {
        this.first = first;
        this.last = last;
    }

    @Override
    public String toString() {
        return first + ".." + last;
    }
}
