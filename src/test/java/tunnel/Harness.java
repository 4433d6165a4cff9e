package tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import app.routing.XrayConfigs;
import app.vpn.resume.StatusBridge;

import com.lanleria.client.MainActivity;
import com.lanleria.client.platform_bridge.ProfileProbeService;
import com.lanleria.client.platform_bridge.SecondaryProfileProbeService;
import com.lanleria.client.vpn.PronetVpnService;

import host.Host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

/** The app under Robolectric with the host pieces, a 127.0.0.1 test server, and services run as Android runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.TunBuilder.class)
public abstract class Harness {
    public static final class Reply implements c7.q_2 {
        public volatile boolean done;
        public volatile String error;
        public volatile Object value;

        public void a(String code, String message, Object details) { error = code; done = true; }
        public void b() { a("NOT_IMPLEMENTED", null, null); }
        public void d(Object v) { value = v; done = true; }
    }

    protected Application app;
    protected MainActivity activity;
    protected ConnectivityManager cm;
    protected Network net;
    protected ServiceController<PronetVpnService> vpn;
    protected final List<Object> events = new ArrayList<>();
    protected final List<ProfileProbeService> probes = new ArrayList<>();
    protected ServerSocket server;
    protected volatile String body = "success";
    int startId;

    @Before
    public void setUpHost() throws Exception {
        Host.install();
        ShadowVpnService.setPrepareResult(null);
        StatusBridge.listeners.clear();
        StatusBridge.service = null;
        StatusBridge.connectedSince = 0;
        StatusBridge.setPhase("disconnected", null);
        app = RuntimeEnvironment.getApplication();
        cm = app.getSystemService(ConnectivityManager.class);
        net = cm.getActiveNetwork();
        shadowOf(cm).setNetworkCapabilities(net, caps(1, 12, 15, 16));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.engine.streamHandlers.get("pronet/status").c(events::add);
        for (Class<? extends ProfileProbeService> c : List.of(ProfileProbeService.class, SecondaryProfileProbeService.class)) {
            ProfileProbeService s = Robolectric.setupService(c);
            probes.add(s);
            bind(c, s.onBind(new Intent(activity, c)));
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDownHost() throws Exception {
        if (vpn != null) {
            vpn.destroy();
        }
        settle();
        StatusBridge.profile = null;
        server.close();
    }

    void serve() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
                while (!in.readLine().isEmpty()) {
                }
                byte[] b = body.getBytes(StandardCharsets.UTF_8);
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + b.length + "\r\n\r\n" + body).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    protected static NetworkCapabilities caps(int transport, int... capabilities) {
        NetworkCapabilities c = ShadowNetworkCapabilities.newInstance();
        shadowOf(c).addTransportType(transport);
        for (int cap : capabilities) {
            shadowOf(c).addCapability(cap);
        }
        return c;
    }

    protected void bind(Class<?> service, android.os.IBinder binder) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(activity, service), new ComponentName(activity, service), binder);
    }

    protected String link(String query) {
        return "vless://11111111-2222-3333-4444-555555555555@127.0.0.1:" + server.getLocalPort() + "?" + query + "#test";
    }

    protected Map<String, Object> profile(long expiresInMs, boolean autoReconnect) {
        Map<String, Object> m = new HashMap<>();
        m.put("schema_version", 1);
        m.put("format", "vless_uri_v1");
        m.put("validated", true);
        m.put("payload", link("security=tls&sni=example.com&type=tcp"));
        m.put("expires_at_ms", System.currentTimeMillis() + expiresInMs);
        m.put("account_id", "acc-1");
        m.put("server_id", "srv-1");
        m.put("auto_reconnect", autoReconnect);
        return m;
    }

    protected Reply call(String method, Object args) throws Exception {
        Reply r = new Reply();
        activity.engine.methodHandlers.get("pronet/tunnel").n(new c5.h0_2(method, args), r);
        settle();
        return r;
    }

    protected Reply await(Reply r) throws Exception {
        for (int i = 0; i < 500 && !r.done; i++) {
            Thread.sleep(10);
            settle();
        }
        return r;
    }

    /** Delivers started intents to the VPN service, drains the workers and the main looper, and destroys a self-stopped service. */
    protected void settle() throws Exception {
        for (int round = 0; round < 4; round++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (vpn == null) {
                    vpn = Robolectric.buildService(PronetVpnService.class, intent).create();
                }
                vpn.withIntent(intent).startCommand(0, ++startId);
            }
            XrayConfigs.scheduler.submit(() -> { }).get();
            for (ProfileProbeService p : probes) {
                p.executor.submit(() -> { }).get();
            }
            shadowOf(Looper.getMainLooper()).idle();
            if (vpn != null && shadowOf(vpn.get()).isStoppedBySelf()) {
                vpn.destroy();
                vpn = null;
            }
        }
    }

    protected Map<?, ?> last() {
        return (Map<?, ?>) events.get(events.size() - 1);
    }

    protected String phase() {
        return (String) last().get("phase");
    }
}
