// Stand-in for Guava's ImmutableCollection.Builder.expandedCapacity (not served).
package app.camera;

public final class CapacityUtils {
    /**
     * Guava rejects a negative minCapacity; this stub does not.
     */
    public static int expandedCapacity(int oldCapacity, int minCapacity) {
        int capacity = oldCapacity + (oldCapacity >> 1) + 1;
        if (capacity < minCapacity) {
            capacity = Integer.highestOneBit(minCapacity - 1) << 1;
        }
        return capacity < 0 ? Integer.MAX_VALUE : capacity;
    }
}
