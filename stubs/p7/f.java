// Stand-in for Kotlin's ArrayAsCollection (shrunk name): an array seen as a collection.
package p7;

import java.util.AbstractList;

public final class f extends AbstractList {
    private final Object[] values;

    public f(Object[] values, boolean isVarargs) {
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
