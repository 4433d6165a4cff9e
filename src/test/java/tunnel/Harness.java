/*
 * Sets up each tunnel and probe test with a fresh Device and its MainActivity, after clearing the
 * static StatusBridge state, and collects every status stream event in events. A daemon thread
 * answers each connection on a loopback port with an HTTP 200 reply carrying the body field, and
 * link() puts that port into every generated payload. call() sends to the tunnel channel and then
 * settles, so work the call started has had its turns before the test reads the reply; await()
 * adds real and looper time for answers that come later.
 */
package tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import app.routing.XrayConfigs;
import app.vpn.resume.StatusBridge;

import com.lanleria.client.MainActivity;
import com.lanleria.client.platform_bridge.ProfileProbeService;
import com.lanleria.client.platform_bridge.SecondaryProfileProbeService;
import com.lanleria.client.vpn.PronetVpnService;

import console.Device;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

/** The start's Device with a 127.0.0.1 test server; settle() also drains the engine and probe workers. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected Device device;
    protected MainActivity activity;
    protected ConnectivityManager cm;
    protected final List<Object> events = new ArrayList<>();
    protected ServerSocket server;
    /**
     * Volatile because tests change it on their own thread while the server thread reads it for
     * each reply.
     */
    protected volatile String body = "success";

    @Before
    public void setUpHost() throws Exception {
        // A null prepare result means VpnService.prepare reports that no consent is needed, so
        // each test starts with consent already given.
        ShadowVpnService.setPrepareResult(null);
        // StatusBridge keeps static fields that outlive a test in the same JVM, so they are
        // cleared before the new Device is built.
        StatusBridge.listeners.clear();
        StatusBridge.service = null;
        StatusBridge.connectedSince = 0;
        StatusBridge.setPhase("disconnected", null);
        device = new Device(line -> { });
        activity = device.activity;
        cm = device.app.getSystemService(ConnectivityManager.class);
        // Subscribes to the status stream with the events list as its sink, so last() and phase()
        // see every change.
        activity.engine.streamHandlers.get("pronet/status").onListen(null, events::add);
        // Port 0 takes any free port and the loopback address keeps the server local; link() reads
        // the port back.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::serve);
        t.setDaemon(true);
        t.start();
    }

    @After
    public void tearDownHost() throws Exception {
        // A running VPN service is destroyed before the final settle so its shutdown work runs
        // while the server is still open.
        if (device.services.containsKey(PronetVpnService.class)) {
            device.services.remove(PronetVpnService.class).destroy();
        }
        settle();
        StatusBridge.profile = null;
        // Closing the socket makes accept throw and isClosed return true, which ends the serve
        // loop.
        server.close();
    }

    /**
     * Handles one connection at a time: it reads request lines up to the blank line that ends the
     * headers, ignores any request body, and writes a 200 reply whose Content-Length counts the
     * UTF-8 bytes of body. A failure on one connection, such as a client that closes before the
     * blank line, is swallowed and the loop waits for the next connection.
     */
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

    /** The primary probe service's binding goes to a messenger that never answers. */
    protected void silencePrimaryProbe() {
        Intent intent = new Intent(device.app, ProfileProbeService.class);
        // Binds to the primary probe service now return a Messenger whose handler returns true for
        // every message, so each probe request is taken in and never answered.
        shadowOf(device.app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(device.app, ProfileProbeService.class),
                new Messenger(new Handler(Looper.getMainLooper(), m -> true)).getBinder());
    }

    protected String link(String query) {
        // The user id and the test fragment are fixed, so only the query and the server port vary
        // between links.
        return "vless://11111111-2222-3333-4444-555555555555@127.0.0.1:" + server.getLocalPort() + "?" + query + "#test";
    }

    protected Map<String, Object> profile(long expiresInMs, boolean autoReconnect) {
        Map<String, Object> m = new HashMap<>();
        m.put("schema_version", 1);
        m.put("format", "vless_uri_v1");
        m.put("validated", true);
        m.put("payload", link("security=tls&sni=example.com&type=tcp"));
        // Wall-clock time plus expiresInMs, so a negative value gives a profile that has already
        // expired and a small one expires during the test.
        m.put("expires_at_ms", System.currentTimeMillis() + expiresInMs);
        m.put("account_id", "acc-1");
        m.put("server_id", "srv-1");
        m.put("auto_reconnect", autoReconnect);
        return m;
    }

    protected Device.Reply call(String method, Object args) throws Exception {
        Device.Reply r = device.call("tunnel", method, args);
        settle();
        return r;
    }

    protected Device.Reply await(Device.Reply r) throws Exception {
        // Each of up to 500 rounds sleeps 10 ms of real time and moves the looper clock 10 ms,
        // about 5 s of each in total; the reply comes back even if still unanswered, leaving the
        // check to the caller.
        for (int i = 0; i < 500 && r.text == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            settle();
        }
        return r;
    }

    protected void settle() throws Exception {
        // Four rounds let work that one queue hands to another run as well; each empty task is
        // waited on with get().
        for (int round = 0; round < 4; round++) {
            device.settle(0);
            XrayConfigs.scheduler.submit(() -> { }).get();
            // Both probe services are read through the ProfileProbeService type and must already
            // be in device.services, otherwise the lookup fails.
            for (Class<?> c : List.of(ProfileProbeService.class, SecondaryProfileProbeService.class)) {
                ((ProfileProbeService) device.services.get(c).get()).executor.submit(() -> { }).get();
            }
        }
        device.settle(0);
    }

    protected PronetVpnService vpn() {
        // Null once the service has left device.services, which the stop and revoke tests check.
        return device.services.containsKey(PronetVpnService.class) ? (PronetVpnService) device.services.get(PronetVpnService.class).get() : null;
    }

    protected Map<?, ?> last() {
        // Throws when no status event has arrived yet.
        return (Map<?, ?>) events.get(events.size() - 1);
    }

    protected String phase() {
        return (String) last().get("phase");
    }
}
