/*
 * Sorts networks by the rank NetworkSelector uses, highest first, reading each network's
 * capabilities from the ConnectivityManager at the moment of comparison.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.Comparator;

// Orders networks as NetworkSelector does: validated first, then Wi-Fi.
public final class NetworkFilter implements Comparator<Object> {
    public final ConnectivityManager cm;

    public NetworkFilter(int kind, ConnectivityManager cm) {
        this.cm = cm;
    }

    int rank(Object network) {
        NetworkCapabilities caps = cm.getNetworkCapabilities((android.net.Network) network);
        // Null capabilities, as for a network the manager no longer knows, rank 0, the same as an
        // unvalidated non-Wi-Fi network.
        return caps == null ? 0 : NetworkSelector.rank(caps.hasCapability(16), caps.hasTransport(1));
    }

    @Override
    public final int compare(Object a, Object b) {
        // b minus a sorts descending; ranks lie in 0..3, so the subtraction cannot overflow.
        return rank(b) - rank(a);
    }
}
