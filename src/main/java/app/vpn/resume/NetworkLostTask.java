package app.vpn.resume;

import android.net.Network;

import com.lanleria.client.vpn.PronetVpnService;

import java.util.LinkedHashMap;

// A lost network: its path is dropped and the path is chosen again.
public final class NetworkLostTask implements b8.a_2 {
    public final PronetVpnService service;
    public final Network network;

    public NetworkLostTask(int kind, PronetVpnService service, Network network) {
        this.service = service;
        this.network = network;
    }

    @Override
    public final Object a() {
        ((LinkedHashMap) service.networkSelector.paths).remove(network);
        PronetVpnService.onNetworkPathChanged(service);
        return o7.n_2.a;
    }
}
