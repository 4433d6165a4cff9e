package app.routing;

import app.vpn.resume.StatusBridge;

import com.lanleria.client.vpn.PronetVpnService;

// The engine's dialer and listener controller: keeps the engine's own sockets out of the tunnel.
public final class ControllerHandler implements libXray.DialerController {
    @Override
    public final boolean protectFd(long fd) {
        PronetVpnService service = StatusBridge.service;
        return service != null && service.protect((int) fd);
    }
}
