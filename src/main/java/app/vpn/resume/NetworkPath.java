/*
 * Immutable set of three flags kept as the values of the service's per-network path map.
 * Value-based equals and hashCode make two paths with the same flags interchangeable.
 */
package app.vpn.resume;

// State of a network path: validated, wifi and blocked.
public final class NetworkPath {
    public final boolean validated;
    public final boolean wifi;
    public final boolean blocked;

    public NetworkPath(boolean validated, boolean wifi, boolean blocked) {
        this.validated = validated;
        this.wifi = wifi;
        this.blocked = blocked;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkPath)) return false;
        NetworkPath that = (NetworkPath) other;
        return this.validated == that.validated
                && this.wifi == that.wifi
                && this.blocked == that.blocked;
    }

    @Override
    public final int hashCode() {
        // Folds the flags in a fixed order with 31; for all-false flags: 1237, then 1237*31+1237 =
        // 39584, then 39584*31+1237 = 1228341.
        int result = Boolean.hashCode(this.validated);
        result = result * 31 + Boolean.hashCode(this.wifi);
        result = result * 31 + Boolean.hashCode(this.blocked);
        return result;
    }

    @Override
    public final String toString() {
        return "Path(validated=" + this.validated + ", wifi=" + this.wifi
                + ", blocked=" + this.blocked + ")";
    }
}
