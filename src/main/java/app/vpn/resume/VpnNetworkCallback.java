/*
 * Receives ConnectivityManager callbacks on the connectivity callback thread. It changes no
 * service state itself: each event becomes a task handed to service.post, where BlockedStatusTask
 * and the other tasks update the path map. The network and capabilities arguments are null-checked
 * before posting.
 */
package app.vpn.resume;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.lanleria.client.vpn.PronetVpnService;

// Network callback that hands every change over to the service as a posted task.
public final class VpnNetworkCallback extends ConnectivityManager.NetworkCallback {
    public final PronetVpnService service;

    public VpnNetworkCallback(PronetVpnService service) {
        super();
        this.service = service;
    }

    @Override
    public final void onBlockedStatusChanged(Network network, boolean blocked) {
        // getClass throws NullPointerException on a null network before any task is posted.
        network.getClass();
        PronetVpnService svc = this.service;
        int i = PronetVpnService.NO_FLAGS;
        svc.post(new BlockedStatusTask(svc, network, blocked));
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        network.getClass();
        caps.getClass();
        PronetVpnService svc = this.service;
        int i = PronetVpnService.NO_FLAGS;
        // Also null-checks caps, since the task holds it for later use on the service side.
        svc.post(new CapabilitiesChangedTask(svc, network, caps, 1));
    }

    @Override
    public final void onLost(Network network) {
        network.getClass();
        PronetVpnService svc = this.service;
        int i = PronetVpnService.NO_FLAGS;
        // A lost network is handed over the same way, so path changes reach the service in posting
        // order.
        svc.post(new NetworkLostTask(6, svc, network));
    }
}
