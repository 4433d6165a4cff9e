// Stand-in for Guava's RegularImmutableList (not served).
package app.camera;

public final class ImmutableArray extends ImmutableArrayImpl {
    private final Object[] elements;
    private final int n;

    ImmutableArray(Object[] elements, int n) {
        this.elements = elements;
        this.n = n;
    }

    @Override
    public Object get(int index) {
        java.util.Objects.checkIndex(index, n);
        return elements[index];
    }

    @Override
    public int size() {
        return n;
    }
}
