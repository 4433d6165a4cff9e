/*
 * Holds one lost network until invoked. Invoking it edits the selector's shared path map first and
 * only then calls onNetworkPathChanged, so the new choice never sees the lost network.
 */
package app.vpn.resume;

import android.net.Network;

import com.lanleria.client.vpn.PronetVpnService;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// A lost network: its path is dropped and the path is chosen again.
public final class NetworkLostTask implements Function0 {
    public final PronetVpnService service;
    public final Network network;

    public NetworkLostTask(int kind, PronetVpnService service, Network network) {
        this.service = service;
        this.network = network;
    }

    @Override
    public final Object invoke() {
        ((LinkedHashMap) service.networkSelector.paths).remove(network);
        // Runs even for a network that was never added, since the removal above then changes
        // nothing.
        PronetVpnService.onNetworkPathChanged(service);
        return Unit.INSTANCE;
    }
}
