package tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Network;
import android.net.NetworkInfo;

import app.routing.IranCidrLoader;
import app.vpn.resume.StatusBridge;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVpnService;

import com.lanleria.client.vpn.PronetVpnService;

public class TunnelTest extends Harness {
    SharedPreferences prefs() {
        return app.getSharedPreferences("pronet_vpn_resume", 0);
    }

    String notice() {
        return shadowOf(vpn.get()).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT);
    }

    void connect(Map<String, Object> profile) throws Exception {
        assertTrue(call("start", profile).done);
        assertEquals("connected", phase());
    }

    @Test
    public void startConnectsAndShowsTheSession() throws Exception {
        Reply r = call("start", profile(60_000, false));
        assertTrue(r.done);
        assertNull(r.error);
        assertTrue(events.stream().anyMatch(e -> "connecting".equals(((Map<?, ?>) e).get("phase"))));
        assertEquals("connected", phase());
        assertEquals("acc-1", last().get("account_id"));
        assertEquals("srv-1", last().get("server_id"));
        Notification n = shadowOf(vpn.get()).getLastForegroundNotification();
        assertEquals("متصل به پرونت", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("قطع اتصال", n.actions[0].title);
        assertEquals(41, shadowOf(vpn.get()).getLastForegroundNotificationId());
    }

    @Test
    public void startRejectsBadProfilesAndBusyStates() throws Exception {
        assertEquals("PROFILE_EXPIRED", call("start", profile(-1, false)).error);
        Map<String, Object> wrong = profile(60_000, false);
        wrong.put("schema_version", 2);
        assertEquals("PROFILE_INVALID", call("start", wrong).error);
        StatusBridge.updateStatus(2, "connecting");
        assertEquals("BUSY", call("start", profile(60_000, false)).error);
    }

    @Test
    public void consentGivenStartsTheTunnel() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        Reply r = call("start", profile(60_000, false));
        assertFalse(r.done);
        assertEquals("preparing", phase());
        assertEquals("BUSY", call("start", profile(60_000, false)).error);
        activity.onActivityResult(7101, Activity.RESULT_OK, null);
        settle();
        assertTrue(r.done);
        assertEquals("connected", phase());
    }

    @Test
    public void consentRefusedOrCancelledAnswersTheWaitingStart() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("consent"));
        Reply refused = call("start", profile(60_000, false));
        activity.onActivityResult(7101, Activity.RESULT_CANCELED, null);
        assertEquals("PERMISSION_DENIED", refused.error);
        settle();
        assertEquals("disconnected", phase());
        Reply cancelled = call("start", profile(60_000, false));
        assertNull(call("stop", null).error);
        assertEquals("CANCELLED", cancelled.error);
        Reply expired = call("start", profile(300, false));
        Thread.sleep(400);
        activity.onActivityResult(7101, Activity.RESULT_OK, null);
        assertEquals("PROFILE_EXPIRED", expired.error);
    }

    @Test
    public void stopClosesTheTunnelAndClearsTheRecord() throws Exception {
        connect(profile(60_000, true));
        assertNotNull(prefs().getString("record", null));
        Reply r = await(call("stop", null));
        assertTrue(r.done);
        assertNull(vpn);
        assertNull(StatusBridge.service);
        assertNull(prefs().getString("record", null));
        assertEquals("disconnected", phase());
    }

    @Test
    public void stopWithoutTunnelAnswersAtOnce() throws Exception {
        Reply r = new Reply();
        activity.engine.methodHandlers.get("pronet/tunnel").n(new c5.h0_2("stop", null), r);
        assertTrue(r.done);
    }

    @Test
    public void snapshotMatchesTheStreamAndTheTickEndsAnExpiredSession() throws Exception {
        connect(profile(1_500, false));
        assertEquals(last(), call("snapshot", null).value);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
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
        shadowOf(cm).removeNetwork(net);
        vpn.get().networkCallback.onLost(net);
        settle();
        assertEquals("reconnecting", phase());
        Network wifi = ShadowNetwork.newInstance(7);
        shadowOf(cm).addNetwork(wifi, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        vpn.get().networkCallback.onCapabilitiesChanged(wifi, caps(1, 12, 15, 16));
        settle();
        Thread.sleep(400);
        settle();
        assertEquals("connected", phase());
        assertEquals(wifi, vpn.get().currentNetwork);
    }

    @Test
    public void blockedNetworkIsNotChosenAndEndsASessionWithoutReconnect() throws Exception {
        connect(profile(60_000, false));
        vpn.get().networkCallback.onBlockedStatusChanged(net, true);
        settle();
        assertEquals("error", phase());
        assertEquals("CONNECTION_FAILED", last().get("error_code"));
    }

    @Test
    public void noNetworkEndsWithNetworkUnavailable() throws Exception {
        shadowOf(cm).clearAllNetworks();
        call("start", profile(60_000, false));
        assertEquals("NETWORK_UNAVAILABLE", last().get("error_code"));
    }

    @Test
    public void revokeStopsTheService() throws Exception {
        connect(profile(60_000, true));
        vpn.get().onRevoke();
        settle();
        assertNull(vpn);
        assertEquals("disconnected", phase());
        assertNull(prefs().getString("record", null));
    }

    @Test
    public void restartResumesFromTheEncryptedRecord() throws Exception {
        connect(profile(60_000, true));
        String record = prefs().getString("record", null);
        assertFalse(record.contains("acc-1"));
        vpn.destroy();
        vpn = Robolectric.buildService(PronetVpnService.class).create();
        StatusBridge.accountId = null;
        vpn.get().onStartCommand(null, 0, 1);
        settle();
        assertEquals("connected", phase());
        assertEquals("acc-1", last().get("account_id"));
    }

    @Test
    public void corruptRecordIsClearedAndAlwaysOnWithoutRecordAsksForAProfile() throws Exception {
        prefs().edit().putString("record", "bad.record").commit();
        vpn = Robolectric.buildService(PronetVpnService.class).create();
        vpn.get().onStartCommand(null, 0, 1);
        settle();
        assertNull(prefs().getString("record", null));
        assertNull(vpn);
        vpn = Robolectric.buildService(PronetVpnService.class).create();
        vpn.get().onStartCommand(new Intent("android.net.VpnService"), 0, 2);
        settle();
        assertEquals("PROFILE_REQUIRED", last().get("error_code"));
        assertEquals("برای اتصال، اگزمپل را باز کنید", notice());
    }

    @Test
    public void iranRoutingChecksTheDataAndEndsUnsupportedWithThePlaceholder() throws Exception {
        assertEquals(1583, IranCidrLoader.loadCidrs(app.getAssets()).size());
        Map<String, Object> p = profile(60_000, false);
        p.put("iran_routing", true);
        call("start", p);
        assertEquals("error", phase());
        assertEquals("PROFILE_UNSUPPORTED", last().get("error_code"));
    }
}
