/*
 * Runs on the service's queue after a blocked-status callback. It logs whether the network is the
 * current one, swaps the network's entry in the service's path map for a copy that carries the new
 * blocked flag, and then lets the service re-evaluate its paths.
 */
package app.vpn.resume;

import android.net.Network;

import com.lanleria.client.vpn.PronetVpnService;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Records the new blocked flag on the known path of the network and re-evaluates the path.
public final class BlockedStatusTask implements Function0 {
    public final PronetVpnService service;
    public final Network network;
    public final boolean blocked;

    public BlockedStatusTask(PronetVpnService service, Network network, boolean blocked) {
        this.service = service;
        this.network = network;
        this.blocked = blocked;
    }

    @Override
    public final Object invoke() {
        PronetVpnService service = this.service;
        Network network = this.network;
        boolean blocked = this.blocked;
        service.logDebug("blocked current=" + network.equals(service.currentNetwork) + " blocked="
                + blocked);
        LinkedHashMap selector = (LinkedHashMap) service.networkSelector.paths;
        NetworkPath path = (NetworkPath) selector.get(network);
        // A network with no entry is not added, so only networks already tracked pick up the flag.
        if (path != null) {
            boolean validated = path.validated;
            boolean wifi = path.wifi;
            // NetworkPath is immutable, so a new instance replaces the old one; putting under an
            // existing key keeps its place in the LinkedHashMap's insertion order.
            selector.put(network, new NetworkPath(validated, wifi, blocked));
        }
        // Runs even when the network was unknown, so a path re-evaluation happens for every
        // blocked-status change.
        PronetVpnService.onNetworkPathChanged(service);
        return Unit.INSTANCE;
    }
}
