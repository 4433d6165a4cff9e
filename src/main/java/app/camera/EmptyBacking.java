/*
 * Pairs a hasValue flag with an ImmutableArray delegate. It also exposes a shared EMPTY instance
 * that has no value and wraps four slots with a used count of 0.
 */
package app.camera;

import java.util.Arrays;

public final class EmptyBacking {
    public static final EmptyBacking EMPTY;
    public final ImmutableArrayImpl delegate;
    public final boolean hasValue;

    static {
        Object[] elements = new Object[4];
        // wrap is given a count of 0, so none of the four allocated slots holds an element.
        EMPTY = new EmptyBacking(false, ImmutableArrayImpl.wrap(elements, 0));
        Object[] elements2 = new Object[4];
        Placeholder placeholder = new Placeholder();
        int length = elements2.length;
        if (length < 1) {
            elements2 = Arrays.copyOf(elements2, CapacityUtils.expandedCapacity(length, 1));
        }
        int n = 1 + 0;
        elements2[0] = placeholder;
        ImmutableArrayImpl.wrap(elements2, n);
        ImmutableArrayImpl.wrap(new Object[4], 0);
    }

    /**
     * Keeps the given array reference as it is; this constructor makes no copy.
     */
    public EmptyBacking(boolean hasValue, ImmutableArray durability) {
        this.hasValue = hasValue;
        this.delegate = durability;
    }
}
