/*
 * Created for one activity, it sets up two ProbeConnections, one per probe service class, plus a
 * cached thread pool and a pendingStart slot. startTunnel hands a request to PronetVpnService
 * through StatusBridge, and awaitDisconnect polls on the main looper until the tunnel is gone or
 * time runs out.
 */
package tunnel;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.probe.ProbeConnection;
import app.vpn.resume.StartRequest;
import app.vpn.resume.StatusBridge;

import com.lanleria.client.MainActivity;
import com.lanleria.client.platform_bridge.ProfileProbeService;
import com.lanleria.client.platform_bridge.SecondaryProfileProbeService;
import com.lanleria.client.vpn.PronetVpnService;

import io.flutter.plugin.common.MethodChannel;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The tunnel channel's host: the probe connections, the ping executor and the start waiting for consent.
public final class ProbeHost {
    public final MainActivity activity;
    public final ProbeConnection primaryProbe;
    public final ProbeConnection secondaryProbe;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public Object pendingStart;

    public ProbeHost(MainActivity activity) {
        this.activity = activity;
        primaryProbe = new ProbeConnection(activity, ProfileProbeService.class);
        secondaryProbe = new ProbeConnection(activity, SecondaryProfileProbeService.class);
    }

    public final void startTunnel(StartRequest request, MethodChannel.Result result) {
        // A random UUID keys the request in StatusBridge.listeners; the intent carries only this
        // id under request_id, not the request itself.
        String id = UUID.randomUUID().toString();
        StatusBridge.listeners.put(id, request);
        activity.startForegroundService(new Intent(activity, PronetVpnService.class).putExtra("request_id", id));
        // The result is answered at once, before the service has started or the tunnel is up.
        result.success(null);
    }

    public static void awaitDisconnect(Network vpnNetwork, ConnectivityManager cm, MethodChannel.Result result, long deadline, ProbeHost host) {
        // The tunnel counts as gone only when no service is registered and the VPN network, if one
        // was given, no longer appears among all networks.
        boolean gone = StatusBridge.service == null && (vpnNetwork == null || !Arrays.asList(cm.getAllNetworks()).contains(vpnNetwork));
        // deadline is on the elapsedRealtime clock. Reaching it answers success just as a real
        // disconnect does, so the caller cannot tell the two apart.
        if (gone || SystemClock.elapsedRealtime() >= deadline) {
            result.success(null);
            return;
        }
        // Re-checks every 100 ms on the main looper; each pass posts at most one follow-up, so
        // each call drives a single chain.
        new Handler(Looper.getMainLooper()).postDelayed(() -> awaitDisconnect(vpnNetwork, cm, result, deadline, host), 100L);
    }
}
