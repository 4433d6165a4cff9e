/*
 * Rewrites one network's entry in the selector's shared path map after a capabilities change, then
 * has the service choose its path again.
 */
package app.vpn.resume;

import android.net.Network;
import android.net.NetworkCapabilities;

import com.lanleria.client.vpn.PronetVpnService;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// A network's new capabilities: an internet, non-VPN network gets a fresh path, any other is dropped.
public final class CapabilitiesChangedTask implements Function0 {
    public final PronetVpnService service;
    public final Network network;
    public final NetworkCapabilities caps;

    public CapabilitiesChangedTask(PronetVpnService service, Network network, NetworkCapabilities caps, int kind) {
        this.service = service;
        this.network = network;
        this.caps = caps;
    }

    @Override
    public final Object invoke() {
        LinkedHashMap paths = (LinkedHashMap) service.networkSelector.paths;
        // Both capabilities must hold; losing either one drops the network just as a lost network
        // would be dropped.
        if (caps.hasCapability(12) && caps.hasCapability(15)) {
            NetworkPath old = (NetworkPath) paths.get(network);
            // Validated and Wi-Fi are recomputed each time, but blocked is carried over from the
            // previous path, so a capabilities update never clears a block. A network seen for the
            // first time starts unblocked.
            paths.put(network, new NetworkPath(caps.hasCapability(16), caps.hasTransport(1), old != null && old.blocked));
        } else {
            paths.remove(network);
        }
        // Runs after removals too, so the choice is redone even when the network was never in the
        // map.
        PronetVpnService.onNetworkPathChanged(service);
        return Unit.INSTANCE;
    }
}
