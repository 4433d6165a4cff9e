package probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import app.probe.ProbeConnection;

import com.lanleria.client.platform_bridge.ProfileProbeService;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import tunnel.Harness;

public class ProbeTest extends Harness {
    Map<String, Object> probe(int lane, int proofKind, String... payloads) {
        return Map.of("lane", lane, "proof_kind", proofKind, "payloads", Arrays.asList(payloads));
    }

    String good() {
        return link("security=tls&sni=example.com");
    }

    @Test
    public void probeProfilesPingsEachLinkThroughTheProbeService() throws Exception {
        Reply r = await(call("probeProfiles", probe(0, 0, good(), link("security=none"), good())));
        List<?> delays = (List<?>) r.value;
        assertEquals(3, delays.size());
        assertTrue((Long) delays.get(0) >= 0);
        assertEquals(-1L, delays.get(1));
        assertTrue((Long) delays.get(2) >= 0);
    }

    @Test
    public void aWrongAnswerForTheModeGivesNoDelay() throws Exception {
        body = "ip=1.2.3.4\ncolo=FRA";
        assertEquals(List.of(-1L), await(call("probeProfiles", probe(0, 1, good()))).value);
        assertTrue((Long) ((List<?>) await(call("probeProfiles", probe(0, 2, good()))).value).get(0) >= 0);
    }

    @Test
    public void probeRequestsOutsideTheRulesAreRefused() throws Exception {
        assertEquals("INVALID_PROBE", call("probeProfiles", probe(1, 0, good())).error);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 0, "trojan://x@127.0.0.1:1")).error);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 3, good())).error);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 0)).error);
        bind(ProfileProbeService.class, new Messenger(new Handler(Looper.getMainLooper(), m -> true)).getBinder());
        assertFalse(call("probeProfiles", probe(0, 0, good())).done);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 0, good())).error);
    }

    @Test
    public void probeProfileAnswersTheSingleDelay() throws Exception {
        assertTrue((Long) await(call("probeProfile", Map.of("payload", good()))).value >= 0);
        body = "nope";
        Reply r = await(call("probeProfile", Map.of("payload", good())));
        assertTrue(r.done);
        assertNull(r.value);
    }

    @Test
    public void probeReadyWaitsForThePrimaryProbe() throws Exception {
        assertTrue(call("probeReady", null).done);
        bind(ProfileProbeService.class, new Messenger(new Handler(Looper.getMainLooper(), m -> true)).getBinder());
        Reply probe = call("probeProfile", Map.of("payload", good()));
        Reply ready = call("probeReady", null);
        assertFalse(ready.done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(48));
        assertTrue(probe.done);
        assertNull(probe.value);
        assertTrue(ready.done);
    }

    @Test
    public void probeWorkersFollowsTheDeviceMemory() throws Exception {
        ActivityManager am = activity.getSystemService(ActivityManager.class);
        shadowOf(am).setMemoryClass(256);
        assertEquals(2, call("probeWorkers", null).value);
        shadowOf(am).setIsLowRamDevice(true);
        assertEquals(1, call("probeWorkers", null).value);
    }

    @Test
    public void aLostBindingAnswersEveryWaitingCallerNull() throws Exception {
        bind(ProfileProbeService.class, new Messenger(new Handler(Looper.getMainLooper(), m -> true)).getBinder());
        Reply r = call("probeProfile", Map.of("payload", good()));
        assertFalse(r.done);
        ((ProbeConnection) activity.profileFlow.primaryProbe).onServiceDisconnected(new ComponentName(activity, ProfileProbeService.class));
        assertTrue(r.done);
        assertNull(r.value);
    }

    @Test
    public void pingRejectsPrivateHostsAndBadInput() throws Exception {
        assertEquals("INVALID_PROBE", await(call("ping", Map.of("host", "127.0.0.1", "port", 443))).error);
        assertEquals("INVALID_PROBE", call("ping", Map.of("host", "example.com/x", "port", 443)).error);
        assertEquals("INVALID_PROBE", call("ping", Map.of("host", "example.com", "port", 0)).error);
    }

    @Test
    public void networkQueriesAnswerFromTheDeviceNetworks() throws Exception {
        Network wifi = ShadowNetwork.newInstance(7);
        shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(cm).setNetworkCapabilities(wifi, caps(1, 12, 15));
        LinkProperties lp = new LinkProperties();
        lp.addLinkAddress(new LinkAddress(InetAddress.getByName("192.168.1.10"), 24));
        lp.addDnsServer(InetAddress.getByName("192.168.1.1"));
        shadowOf(cm).setLinkProperties(wifi, lp);
        shadowOf(cm).setNetworkCapabilities(net, caps(4, 12));
        assertEquals(Boolean.TRUE, call("externalVpnActive", null).value);
        assertEquals(Boolean.FALSE, call("tunnelReady", null).value);
        assertEquals(wifi.getNetworkHandle() + ":[192.168.1.10/24]:[192.168.1.1]", call("networkFingerprint", null).value);
        assertEquals(Boolean.TRUE, ((Map<?, ?>) call("capabilities", null).value).get("available"));
        assertNull(call("openVpnSettings", null).error);
    }

    @Test
    public void openVpnSettingsWithoutASettingsScreenIsUnavailable() throws Exception {
        shadowOf(app).checkActivities(true);
        assertEquals("SETTINGS_UNAVAILABLE", call("openVpnSettings", null).error);
    }
}
