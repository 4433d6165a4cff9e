/*
 * Keeps one NetworkPath per Network in insertion order and picks the network to use: the
 * highest-ranked unblocked path, unless the current path should be kept.
 */
package app.network;

import android.net.Network;

import app.vpn.resume.NetworkPath;

import java.util.LinkedHashMap;
import java.util.Map;

// The known network paths and the choice among them: unblocked, validated first, then Wi-Fi.
public final class NetworkSelector {
    public final Object paths = new LinkedHashMap<Network, NetworkPath>();

    public NetworkSelector(int kind) {
    }

    /**
     * Validated counts 2 and Wi-Fi 1, so a validated cellular path (2) outranks an unvalidated
     * Wi-Fi path (1), and a validated Wi-Fi path scores 3.
     */
    static int rank(boolean validated, boolean wifi) {
        return (validated ? 2 : 0) + (wifi ? 1 : 0);
    }

    public final Object select(boolean mayMove, Object current) {
        Map<Network, NetworkPath> map = (Map<Network, NetworkPath>) paths;
        Network best = null;
        int bestRank = -1;
        for (Map.Entry<Network, NetworkPath> e : map.entrySet()) {
            NetworkPath p = e.getValue();
            // Strict greater-than keeps the earliest path on ties. Because bestRank starts at -1,
            // any unblocked path wins, even one of rank 0. With no unblocked path, best stays
            // null.
            if (!p.blocked && rank(p.validated, p.wifi) > bestRank) {
                best = e.getKey();
                bestRank = rank(p.validated, p.wifi);
            }
        }
        NetworkPath now = current == null ? null : map.get(current);
        // The current path is kept when it is known, unblocked, and either moving is not allowed
        // or nothing outranks it. Example: a current unvalidated Wi-Fi path (1) facing a validated
        // cellular path (2) is left only when mayMove is true.
        if (now != null && !now.blocked && (!mayMove || bestRank <= rank(now.validated, now.wifi))) {
            return current;
        }
        return best;
    }
}
