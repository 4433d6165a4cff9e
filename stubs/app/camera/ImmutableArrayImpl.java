// Stand-in for Guava's ImmutableList (not served): wrap views the first n slots of an array.
package app.camera;

import java.util.AbstractList;

public abstract class ImmutableArrayImpl extends AbstractList<Object> {
    public static ImmutableArray wrap(Object[] elements, int n) {
        return new ImmutableArray(elements, n);
    }
}
