/*
 * Checks the tunnel channel's VPN lifecycle on the Harness device: start with good, expired,
 * invalid or busy profiles, the consent flow, stop, revoke, network loss and blocking, session
 * expiry, resuming from the stored record, and the unsupported routing flag. Each test reads its
 * outcome from the call reply, the status events collected by Harness, and the VPN service's
 * foreground notification or the pronet_vpn_resume preferences.
 */
package tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.SharedPreferences;
import android.os.Looper;

import app.routing.IranCidrLoader;
import app.vpn.resume.StatusBridge;

import console.Device;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;

public class TunnelTest extends Harness {
    SharedPreferences prefs() {
        return device.app.getSharedPreferences("pronet_vpn_resume", 0);
    }

    /**
     * Needs a running VPN service, since vpn() answers null otherwise.
     */
    Notification notice() {
        return shadowOf(vpn()).getLastForegroundNotification();
    }

    void connect(Map<String, Object> profile) throws Exception {
        assertEquals("success null", call("start", profile).text);
        assertEquals("connected", phase());
    }

    @Test
    public void startConnectsAndShowsTheSession() throws Exception {
        connect(profile(60_000, false));
        // The session passes through connecting before the last event reports connected.
        assertTrue(events.stream().anyMatch(e -> "connecting".equals(((Map<?, ?>) e).get("phase"))));
        assertEquals("acc-1", last().get("account_id"));
        assertEquals("srv-1", last().get("server_id"));
        // The text and the first action's title are the fixed localized strings, shown under
        // foreground notification id 41.
        assertEquals("متصل به پرونت", notice().extras.getString(Notification.EXTRA_TEXT));
        assertEquals("قطع اتصال", notice().actions[0].title);
        assertEquals(41, shadowOf(vpn()).getLastForegroundNotificationId());
    }

    @Test
    public void startRejectsBadProfilesAndBusyStates() throws Exception {
        // An expiresInMs of -1 puts the expiry just in the past.
        assertEquals("PROFILE_EXPIRED", call("start", profile(-1, false)).code);
        Map<String, Object> wrong = profile(60_000, false);
        wrong.put("schema_version", 2);
        assertEquals("PROFILE_INVALID", call("start", wrong).code);
        // Putting the bridge into connecting makes a new start answer BUSY.
        StatusBridge.updateStatus(2, "connecting");
        assertEquals("BUSY", call("start", profile(60_000, false)).code);
    }

    @Test
    public void consentGivenStartsTheTunnel() throws Exception {
        device.consent("ask");
        Device.Reply r = call("start", profile(60_000, false));
        // With consent pending, start stays unanswered in the preparing phase and refuses a second
        // start until consent comes.
        assertNull(r.text);
        assertEquals("preparing", phase());
        assertEquals("BUSY", call("start", profile(60_000, false)).code);
        device.consent("yes");
        settle();
        assertEquals("success null", r.text);
        assertEquals("connected", phase());
    }

    @Test
    public void consentRefusedCancelledOrOutlivedAnswersTheWaitingStart() throws Exception {
        device.consent("ask");
        Device.Reply refused = call("start", profile(60_000, false));
        device.consent("no");
        settle();
        assertEquals("PERMISSION_DENIED", refused.code);
        assertEquals("disconnected", phase());
        // A start still waiting for consent is answered CANCELLED when stop is called.
        Device.Reply cancelled = call("start", profile(60_000, false));
        assertEquals("success null", call("stop", null).text);
        assertEquals("CANCELLED", cancelled.code);
        Device.Reply expired = call("start", profile(300, false));
        // The 400 ms sleep outlives the 300 ms profile, so consent given afterwards still answers
        // PROFILE_EXPIRED and expiry is checked again after consent.
        Thread.sleep(400);
        device.consent("yes");
        assertEquals("PROFILE_EXPIRED", expired.code);
    }

    @Test
    public void stopClosesTheTunnelAndClearsTheRecord() throws Exception {
        // auto_reconnect true makes the service keep a resume record, which stop removes.
        connect(profile(60_000, true));
        assertNotNull(prefs().getString("record", null));
        assertEquals("success null", await(call("stop", null)).text);
        assertNull(vpn());
        assertNull(StatusBridge.service);
        assertNull(prefs().getString("record", null));
        assertEquals("disconnected", phase());
    }

    @Test
    public void stopWithoutTunnelAnswersAtOnce() throws Exception {
        // Calls the device directly without settle, so the answer has to come back at once.
        assertEquals("success null", device.call("tunnel", "stop", null).text);
    }

    @Test
    public void snapshotMatchesTheStreamAndTheTickEndsAnExpiredSession() throws Exception {
        connect(profile(1_500, false));
        assertEquals(last(), call("snapshot", null).value);
        // elapsed_ms follows the looper clock, so moving it 3 s reads exactly 3000, while
        // expires_at_ms is wall-clock; after about 1.1 s of real time the 1.5 s profile is still
        // live, and after another second it has expired, so the next tick ends the session with
        // PROFILE_EXPIRED.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(1_100);
        settle();
        assertEquals("connected", phase());
        assertEquals(3000L, last().get("elapsed_ms"));
        Thread.sleep(1_000);
        settle();
        assertEquals("error", phase());
        assertEquals("PROFILE_EXPIRED", last().get("error_code"));
    }

    @Test
    public void lostNetworkReconnectsOnTheNextOne() throws Exception {
        connect(profile(60_000, true));
        // Losing wifi moves the session to reconnecting; after the real 400 ms sleep the reconnect
        // runs on the new cell network, which becomes the service's currentNetwork.
        device.loseNetwork("wifi");
        settle();
        assertEquals("reconnecting", phase());
        device.addNetwork("cell", "cell");
        Thread.sleep(400);
        settle();
        assertEquals("connected", phase());
        assertEquals(device.networks.get("cell"), vpn().currentNetwork);
    }

    @Test
    public void reconnectWithoutConsentClosesTheTunnelWithPermissionDenied() throws Exception {
        connect(profile(60_000, true));
        // Consent is switched to ask before the loss, so the reconnect cannot get permission and
        // ends with VPN_PERMISSION_DENIED and no service.
        device.consent("ask");
        device.loseNetwork("wifi");
        settle();
        device.addNetwork("cell", "cell");
        Thread.sleep(400);
        settle();
        assertEquals("VPN_PERMISSION_DENIED", last().get("error_code"));
        assertNull(vpn());
    }

    @Test
    public void blockedNetworkIsNotChosenAndEndsASessionWithoutReconnect() throws Exception {
        connect(profile(60_000, false));
        // Blocking wifi with auto_reconnect false ends the session with CONNECTION_FAILED instead
        // of moving to reconnecting.
        device.block("wifi", true);
        settle();
        assertEquals("CONNECTION_FAILED", last().get("error_code"));
    }

    @Test
    public void noNetworkEndsWithNetworkUnavailable() throws Exception {
        device.loseNetwork("wifi");
        // With wifi gone before start, the failure shows in the status stream as
        // NETWORK_UNAVAILABLE.
        call("start", profile(60_000, false));
        assertEquals("NETWORK_UNAVAILABLE", last().get("error_code"));
    }

    @Test
    public void revokeStopsTheService() throws Exception {
        connect(profile(60_000, true));
        // A revoke stops the service and also clears the resume record.
        vpn().onRevoke();
        settle();
        assertNull(vpn());
        assertEquals("disconnected", phase());
        assertNull(prefs().getString("record", null));
    }

    @Test
    public void restartResumesFromTheEncryptedRecord() throws Exception {
        connect(profile(60_000, true));
        // The account id cannot be read from the stored record, and clearing
        // StatusBridge.accountId makes acc-1 in the resumed session come from the record.
        assertFalse(prefs().getString("record", null).contains("acc-1"));
        StatusBridge.accountId = null;
        device.restartVpn(null);
        settle();
        assertEquals("connected", phase());
        assertEquals("acc-1", last().get("account_id"));
    }

    @Test
    public void corruptRecordIsClearedAndAlwaysOnWithoutRecordAsksForAProfile() throws Exception {
        // A record that cannot be read is removed and no service stays up.
        prefs().edit().putString("record", "bad.record").commit();
        device.restartVpn(null);
        settle();
        assertNull(prefs().getString("record", null));
        assertNull(vpn());
        // android.net.VpnService is the VpnService.SERVICE_INTERFACE action used for always-on
        // starts; with no record the start ends with PROFILE_REQUIRED and the fixed notification
        // text.
        device.restartVpn("android.net.VpnService");
        settle();
        assertEquals("PROFILE_REQUIRED", last().get("error_code"));
        assertEquals("برای اتصال، اگزمپل را باز کنید", notice().extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void iranRoutingChecksTheDataAndEndsUnsupportedWithThePlaceholder() throws Exception {
        // The bundled CIDR asset must load as exactly 1583 entries, yet a profile that asks for
        // iran_routing still ends with PROFILE_UNSUPPORTED.
        assertEquals(1583, IranCidrLoader.loadCidrs(device.app.getAssets()).size());
        Map<String, Object> p = profile(60_000, false);
        p.put("iran_routing", true);
        call("start", p);
        assertEquals("error", phase());
        assertEquals("PROFILE_UNSUPPORTED", last().get("error_code"));
    }
}
