/*
 * Drives the tunnel channel's probe and network methods through Harness, whose link() aims every
 * payload at a loopback HTTP server that answers with the body field. A batch probe answers one
 * delay per payload in payload order, with -1 where a link fails, and a single probe answers a
 * delay or null. Requests that break the lane, proof kind or payload rules are refused with an
 * error code, and so is a probe sent while another is pending. silencePrimaryProbe keeps a probe
 * waiting so the timeout and lost-binding paths can be driven.
 */
package probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Looper;

import app.probe.ProbeConnection;

import com.lanleria.client.platform_bridge.ProfileProbeService;

import console.Device;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import tunnel.Harness;

public class ProbeTest extends Harness {
    /**
     * Builds the probeProfiles argument map; Map.of makes it immutable and the payloads keep their
     * given order, so probe(0, 0) sends an empty list.
     */
    Map<String, Object> probe(int lane, int proofKind, String... payloads) {
        return Map.of("lane", lane, "proof_kind", proofKind, "payloads", Arrays.asList(payloads));
    }

    /**
     * A TLS link with an SNI, aimed at the local server; it probes successfully for as long as the
     * server body passes the chosen proof kind.
     */
    String good() {
        return link("security=tls&sni=example.com");
    }

    /**
     * Awaits one probeProfile call and requires a success reply; the value is null when no delay
     * was measured, so callers either compare it or assert null.
     */
    Long single() throws Exception {
        Device.Reply r = await(call("probeProfile", Map.of("payload", good())));
        assertTrue(r.text.startsWith("success"));
        return (Long) r.value;
    }

    @Test
    public void probeProfilesPingsEachLinkThroughTheProbeService() throws Exception {
        // The middle link differs only by security=none and comes back -1, while both neighbours
        // keep their own slots, so a failure does not shift later results.
        List<?> delays = (List<?>) await(call("probeProfiles", probe(0, 0, good(), link("security=none"), good()))).value;
        assertEquals(3, delays.size());
        assertTrue((Long) delays.get(0) >= 0);
        assertEquals(-1L, delays.get(1));
        assertTrue((Long) delays.get(2) >= 0);
    }

    @Test
    public void eachProofKindChecksItsOwnAnswer() throws Exception {
        // With this body, proof kind 1 rejects the answer and proof kind 2 accepts it; kind 0
        // already passed on the default success body.
        body = "ip=1.2.3.4\ncolo=FRA";
        assertEquals(List.of(-1L), await(call("probeProfiles", probe(0, 1, good()))).value);
        assertTrue((Long) ((List<?>) await(call("probeProfiles", probe(0, 2, good()))).value).get(0) >= 0);
    }

    @Test
    public void probeRequestsOutsideTheRulesAreRefused() throws Exception {
        // Lane 1 is refused as invalid, while a link of another scheme, proof kind 3 and an empty
        // payload list all answer PROBE_BUSY.
        assertEquals("INVALID_PROBE", call("probeProfiles", probe(1, 0, good())).code);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 0, "trojan://x@127.0.0.1:1")).code);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 3, good())).code);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 0)).code);
        // From here the primary probe service never replies, so the first request stays unanswered
        // (null text) and the second is refused while it waits.
        silencePrimaryProbe();
        assertNull(call("probeProfiles", probe(0, 0, good())).text);
        assertEquals("PROBE_BUSY", call("probeProfiles", probe(0, 0, good())).code);
    }

    @Test
    public void probeProfileAnswersTheSingleDelayOrNull() throws Exception {
        assertTrue(single() >= 0);
        // A body that fails the check makes probeProfile answer success with a null value, not -1.
        body = "nope";
        assertNull(single());
    }

    @Test
    public void probeReadyWaitsForThePrimaryProbeWhichTimesOutAfter48s() throws Exception {
        // With nothing pending, probeReady answers at once.
        assertEquals("success null", call("probeReady", null).text);
        silencePrimaryProbe();
        Device.Reply probe = call("probeProfile", Map.of("payload", good()));
        Device.Reply ready = call("probeReady", null);
        // Both the probe and the ready call stay unanswered while the silent service holds the
        // probe.
        assertNull(ready.text);
        // idleFor moves only the looper clock, so the 48 s timeout passes without real waiting and
        // releases the probe with a null delay and the ready waiter with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(48));
        assertEquals("success null", probe.text);
        assertEquals("success null", ready.text);
    }

    @Test
    public void probeWorkersFollowsTheDeviceMemory() throws Exception {
        ActivityManager am = activity.getSystemService(ActivityManager.class);
        // The default shadow memory class gives one worker, a memory class of 256 gives two, and
        // the low-RAM flag forces one again even at 256.
        assertEquals(1, call("probeWorkers", null).value);
        shadowOf(am).setMemoryClass(256);
        assertEquals(2, call("probeWorkers", null).value);
        shadowOf(am).setIsLowRamDevice(true);
        assertEquals(1, call("probeWorkers", null).value);
    }

    @Test
    public void aLostBindingAnswersEveryWaitingCallerNull() throws Exception {
        silencePrimaryProbe();
        Device.Reply r = call("probeProfile", Map.of("payload", good()));
        assertNull(r.text);
        ((ProbeConnection) activity.profileFlow.primaryProbe).onServiceDisconnected(new ComponentName(activity, ProfileProbeService.class));
        // Disconnecting the binding answers the waiting probeProfile with a null delay without
        // waiting for the timeout.
        assertEquals("success null", r.text);
    }

    @Test
    public void pingRejectsPrivateHostsAndBadInput() throws Exception {
        // Only the loopback case is awaited; the host with a path and port 0 are refused as soon
        // as the call settles.
        assertEquals("INVALID_PROBE", await(call("ping", Map.of("host", "127.0.0.1", "port", 443))).code);
        assertEquals("INVALID_PROBE", call("ping", Map.of("host", "example.com/x", "port", 443)).code);
        assertEquals("INVALID_PROBE", call("ping", Map.of("host", "example.com", "port", 0)).code);
    }

    @Test
    public void networkQueriesAnswerFromTheDeviceNetworks() throws Exception {
        // Gives wifi an address and a gateway and adds a second network named vpn, which
        // externalVpnActive then reports as true.
        device.link("wifi", "192.168.1.10/24", "192.168.1.1");
        device.addNetwork("vpn", "vpn");
        assertEquals(Boolean.TRUE, call("externalVpnActive", null).value);
        // No tunnel was started in this test, so tunnelReady stays false.
        assertEquals(Boolean.FALSE, call("tunnelReady", null).value);
        // The fingerprint joins the wifi network handle, its address list and its gateway list
        // with colons.
        assertEquals(device.networks.get("wifi").getNetworkHandle() + ":[192.168.1.10/24]:[192.168.1.1]", call("networkFingerprint", null).value);
        assertEquals(Boolean.TRUE, ((Map<?, ?>) call("capabilities", null).value).get("available"));
        assertEquals("success null", call("openVpnSettings", null).text);
    }

    @Test
    public void openVpnSettingsWithoutASettingsScreenIsUnavailable() throws Exception {
        // With activity checking on, the shadow application refuses to start activities that
        // nothing resolves, so opening the VPN settings ends in SETTINGS_UNAVAILABLE.
        shadowOf(device.app).checkActivities(true);
        assertEquals("SETTINGS_UNAVAILABLE", call("openVpnSettings", null).code);
    }
}
