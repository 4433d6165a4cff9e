/*
 * Runs a foreground VpnService that opens a tun interface and hands its descriptor and the start
 * request's payload to the Xray engine through XrayConfigs and LibXray. It publishes the phase and
 * connection details into StatusBridge statics. The start, stop and revoke callbacks post their
 * work onto a shared scheduler. connect, retryConnect, scheduleRetry and stopWithError form a
 * loop: a failure stops the engine, may keep the tun open, and reschedules with backoff while the
 * request allows auto-reconnect. onNetworkPathChanged, a static hook taking the service, picks the
 * underlying network again and can trigger a quick reconnect; the stopping and destroyed flags
 * make late tasks do nothing.
 */
package com.lanleria.client.vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;

import com.lanleria.client.MainActivity;
import com.lanleria.client.R;

import java.util.LinkedHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.network.NetworkSelector;

import libXray.LibXray;

import org.json.JSONObject;

import app.tasks.ActionTask;

import app.vpn.resume.NetworkPath;
import app.vpn.resume.ResumeProfileTask;
import app.vpn.resume.ResumeStore;
import app.vpn.resume.ServiceResetTask;
import app.vpn.resume.StartRequest;
import app.vpn.resume.StatusBridge;
import app.vpn.resume.StopOrStoreTask;
import app.vpn.resume.StopServiceTask;
import app.vpn.resume.VpnForeground;
import app.vpn.resume.VpnNotificationChannel;
import app.vpn.resume.VpnNetworkCallback;

import app.routing.XrayConfigs;

public final class PronetVpnService extends VpnService {
    public static final int NO_FLAGS = 0;

    /**
     * Taken from the static XrayConfigs.scheduler, so the engine calls, retries and stats polling
     * of this service all go through that one executor.
     */
    public final ScheduledExecutorService executor;
    /**
     * Built lazily from StopOrStoreTask(this, 1) on the first getState call, which casts the value
     * to ResumeStore.
     */
    public final Lazy stateHolder;
    public final NetworkSelector networkSelector;
    public final VpnNetworkCallback networkCallback;
    public ConnectivityManager connectivityManager;
    /**
     * Owned by this service; replaced in connect, and closed only by teardown(false) or when
     * connect swaps in a new descriptor.
     */
    public ParcelFileDescriptor tunDescriptor = null;
    public StartRequest profile = null;
    /**
     * Volatile because it is read and written from the executor and from onNetworkPathChanged.
     */
    public volatile Network currentNetwork = null;
    /**
     * Counts scheduled retries that had a network; it picks the backoff delay and the connecting
     * or reconnecting phase, and it is reset to zero on every path change.
     */
    public int retryCount = 0;
    /**
     * Set by a STOP intent, revoke or destroy, and checked before each connect or retry step so
     * queued tasks give up.
     */
    public volatile boolean stopping = false;
    public volatile boolean destroyed = false;
    public ScheduledFuture statsFuture = null;
    public ScheduledFuture retryFuture = null;

    public PronetVpnService() {
        executor = XrayConfigs.scheduler;
        stateHolder = LazyKt.lazy(new StopOrStoreTask(this, 1));
        networkSelector = new NetworkSelector(27);
        networkCallback = new VpnNetworkCallback(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Publishes this instance in StatusBridge so code outside the service can reach it;
        // onDestroy clears it only if it still points here.
        StatusBridge.service = this;
        Object objectSystemService = getSystemService(ConnectivityManager.class);
        this.connectivityManager = (ConnectivityManager) objectSystemService;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = VpnNotificationChannel.create();
            VpnNotificationChannel.silence(channel);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        ConnectivityManager connectivityManager = this.connectivityManager;
        // Asks for networks with the same two capabilities that connect later checks by hand, so
        // the callback and the fallback scan consider the same set of networks.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).addCapability(15).build(), this.networkCallback);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        StartRequest startRequestRemove = null;
        // A null intent is possible here, so the action and extras are read null-safely.
        String action = intent != null ? intent.getAction() : null;
        // The stop branch marks the service as stopping before posting, so any connect or retry
        // already queued sees the flag and exits.
        if (Intrinsics.areEqual(action, "STOP")) {
            this.stopping = true;
            getState().clearRecord();
            post(new StopServiceTask(this, startId));
            return 2;
        }
        String stringExtra = intent != null ? intent.getStringExtra("request_id") : null;
        if (stringExtra != null) {
            // The request is removed from StatusBridge.listeners, so each request id can start a
            // connection only once; a second intent with the same id finds nothing.
            startRequestRemove = (StartRequest) StatusBridge.listeners.remove(stringExtra);
        }
        // With no request id, a start counts only if the intent is null or its action equals the
        // VpnService.SERVICE_INTERFACE string; ResumeProfileTask then receives a null request and
        // the intent.
        boolean z = stringExtra == null && (intent == null || Intrinsics.areEqual(intent.getAction(), "android.net.VpnService"));
        // An unknown or already used request id, or some other action, stops the service instead
        // of connecting.
        if (startRequestRemove == null && !z) {
            stopSelf(startId);
            return 2;
        }
        showNotification("در حال اتصال…");
        post(new ResumeProfileTask(startRequestRemove, this, intent, startId));
        // The return value depends on the request: 2 when the request exists and has
        // auto-reconnect off, and 1 for resumed starts or auto-reconnect requests.
        if (startRequestRemove != null && !startRequestRemove.autoReconnect) {
            return 2;
        }
        return 1;
    }

    @Override
    public final void onRevoke() {
        this.stopping = true;
        getState().clearRecord();
        // Same as the STOP branch except that StopOrStoreTask(this, 0) is posted instead of
        // StopServiceTask.
        post(new StopOrStoreTask(this, 0));
        super.onRevoke();
    }

    @Override
    public final void onDestroy() {
        // Both flags are set first, so tasks already queued or running see them before the futures
        // are cancelled.
        this.destroyed = true;
        this.stopping = true;
        try {
            ConnectivityManager connectivityManager = this.connectivityManager;
            // Wrapped because unregisterNetworkCallback throws if the callback is not registered,
            // and destroy must go on.
            connectivityManager.unregisterNetworkCallback(this.networkCallback);
        } catch (Throwable unused) {
        }
        ScheduledFuture scheduledFuture = this.retryFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        ScheduledFuture scheduledFuture2 = this.statsFuture;
        if (scheduledFuture2 != null) {
            scheduledFuture2.cancel(false);
        }
        // Submitted straight to the executor because post drops actions once destroyed is true,
        // which it now is.
        this.executor.execute(new ServiceResetTask(this, 2));
        if (StatusBridge.service == this) {
            StatusBridge.service = null;
        }
        // A phase of error is left as it is, so the error code set by stopWithError survives the
        // destroy.
        if (!Intrinsics.areEqual(StatusBridge.phase, "error")) {
            StatusBridge.updateStatus(2, "disconnected");
        }
        stopForeground(1);
        super.onDestroy();
    }

    public static final void onNetworkPathChanged(PronetVpnService pronetVpnService) {
        NetworkSelector networkSelector = pronetVpnService.networkSelector;
        boolean z = false;
        Network current = pronetVpnService.currentNetwork;
        StartRequest startRequest = pronetVpnService.profile;
        // z is true only for a request with auto-reconnect off; select then gets false as its
        // first argument.
        if (startRequest != null && !startRequest.autoReconnect) {
            z = true;
        }
        Network networkG = (Network) networkSelector.select(!z, current);
        // Nothing happens unless the chosen network differs; a path change also resets retryCount,
        // so retries begin again from the shortest backoff.
        if (!Intrinsics.areEqual(networkG, pronetVpnService.currentNetwork)) {
            pronetVpnService.logDebug("path_change phase=" + StatusBridge.phase + " old_present=" + (pronetVpnService.currentNetwork != null) + " new_present=" + (networkG != null));
            pronetVpnService.currentNetwork = networkG;
            pronetVpnService.retryCount = 0;
            if (pronetVpnService.profile != null && !pronetVpnService.stopping && !pronetVpnService.destroyed) {
                if (Intrinsics.areEqual(StatusBridge.phase, "connected")) {
                    // When connected, the connection is rebuilt; a non-null new network gives a
                    // quick 250 ms retry, and a lost network gives backoff.
                    pronetVpnService.retryConnect(networkG != null);
                    return;
                }
                if (!Intrinsics.areEqual(StatusBridge.phase, "reconnecting") || networkG == null) {
                    return;
                }
                ScheduledFuture scheduledFuture = pronetVpnService.retryFuture;
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(false);
                }
                // scheduleRetry returns early while retryFuture is non-null, so the pending
                // backoff must be cancelled and cleared for the quick retry to replace it.
                pronetVpnService.retryFuture = null;
                pronetVpnService.scheduleRetry(true);
            }
        }
    }

    public final void retryConnect(boolean z) {
        // The tun descriptor is kept open during an automatic retry. It is closed when the service
        // is stopping or destroyed, and it stays null if it was already null.
        teardown(this.tunDescriptor != null && !this.stopping && !this.destroyed);
        if (!this.stopping && !this.destroyed) {
            StartRequest startRequest = this.profile;
            // Allows five scheduled retries with retryCount 0 to 4, using delays of 1 s to 16 s;
            // when they run out, or without auto-reconnect, the request fails with
            // CONNECTION_FAILED.
            if (startRequest != null && startRequest.autoReconnect && this.retryCount < 5) {
                StatusBridge.updateStatus(2, "reconnecting");
                showNotification("در حال برقراری دوباره اتصال…");
                scheduleRetry(z);
                return;
            }
            stopWithError("CONNECTION_FAILED");
        }
    }

    public final void post(Function0 action) {
        // After destroy the action is dropped, and an executor that refuses the task is ignored,
        // so callers never see an exception from post.
        if (this.destroyed) {
            return;
        }
        try {
            this.executor.execute(new ActionTask(10, this, action));
        } catch (Throwable unused) {
        }
    }

    public final ResumeStore getState() {
        return (ResumeStore) this.stateHolder.getValue();
    }

    public final void stopWithError(String str) {
        boolean z;
        ScheduledFuture scheduledFuture = this.retryFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        this.retryFuture = null;
        getState().clearRecord();
        // Keep the tunnel up (blocking traffic) unless the user stopped it or permission was lost
        if (this.tunDescriptor != null && !this.stopping && !this.destroyed && !str.equals("VPN_PERMISSION_DENIED")) {
            z = true;
        } else {
            z = false;
        }
        StartRequest startRequest = this.profile;
        // Read before profile is cleared so that the notification text can still depend on the
        // auto-reconnect flag.
        boolean z2 = startRequest != null && startRequest.autoReconnect;
        teardown(z);
        this.profile = null;
        StatusBridge.connectedSince = 0L;
        StatusBridge.setPhase("error", str);
        if (z) {
            // In the kept-tunnel case the service stays in the foreground; the text depends on
            // whether the profile expired or auto-reconnect was on. Otherwise the service leaves
            // the foreground and stops.
            showNotification(str.equals("PROFILE_EXPIRED") ? "اعتبار اتصال تمام شد؛ پرونت را برای نوسازی باز کنید" : z2 ? "اتصال قطع شد؛ در حال انتخاب سرور جایگزین…" : "اتصال قطع شد؛ برای اتصال دوباره پرونت را باز کنید");
        } else {
            stopForeground(1);
            stopSelf();
        }
    }

    public final void scheduleRetry(boolean z) {
        // At most one retry is pending at a time, and none is scheduled once stopping or
        // destroyed.
        if (this.retryFuture != null || this.stopping || this.destroyed) {
            return;
        }
        // Quick retry after a path change, otherwise exponential backoff capped at 30 s
        long jMin = z ? 250L : Math.min(30000L, 1000L << this.retryCount);
        // Attempts made while no network is known do not use up the retry budget checked in
        // retryConnect.
        if (this.currentNetwork != null) {
            this.retryCount++;
        }
        this.retryFuture = this.executor.schedule(new ServiceResetTask(this, 1), jMin, TimeUnit.MILLISECONDS);
    }

    public final void connect() {
        StartRequest startRequest = this.profile;
        if (startRequest != null && !this.stopping && !this.destroyed) {
            // An expired request fails at once with PROFILE_EXPIRED instead of reaching the
            // engine.
            if (System.currentTimeMillis() >= startRequest.expiresAt) {
                stopWithError("PROFILE_EXPIRED");
                return;
            }
            // With no network from the callback, all networks are scanned, and those with both
            // required capabilities are recorded in the selector before one is picked.
            if (this.currentNetwork == null) {
                ConnectivityManager connectivityManager = this.connectivityManager;
                Network[] networkArrAllNetworks = connectivityManager.getAllNetworks();
                for (Network network : networkArrAllNetworks) {
                    ConnectivityManager connectivityManager2 = this.connectivityManager;
                    NetworkCapabilities networkCapabilities = connectivityManager2.getNetworkCapabilities(network);
                    if (networkCapabilities != null && networkCapabilities.hasCapability(12) && networkCapabilities.hasCapability(15)) {
                        NetworkSelector networkSelector = this.networkSelector;
                        boolean zHasCapability = networkCapabilities.hasCapability(16);
                        boolean zHasTransport = networkCapabilities.hasTransport(1);
                        LinkedHashMap linkedHashMap = (LinkedHashMap) networkSelector.paths;
                        NetworkPath networkPath = (NetworkPath) linkedHashMap.get(network);
                        // Each entry is rebuilt with fresh capability and transport flags but
                        // keeps the earlier blocked flag for that network, or false for a new one.
                        linkedHashMap.put(network, new NetworkPath(zHasCapability, zHasTransport, networkPath != null ? networkPath.blocked : false));
                    }
                }
                this.currentNetwork = (Network) this.networkSelector.select(true, null);
            }
            Network network2 = this.currentNetwork;
            if (network2 == null) {
                // Without auto-reconnect, having no network is final; with it, the service waits
                // in the reconnecting phase.
                if (!startRequest.autoReconnect) {
                    stopWithError("NETWORK_UNAVAILABLE");
                    return;
                }
                StatusBridge.updateStatus(2, "reconnecting");
                showNotification("در انتظار شبکه…");
                ScheduledFuture scheduledFuture = this.retryFuture;
                if (scheduledFuture != null) {
                    scheduledFuture.cancel(false);
                }
                // The wait is capped at 30 s and cut short by the expiry time: with 10 s left it
                // waits 10000 ms, so the next connect call reports PROFILE_EXPIRED on time.
                this.retryFuture = this.executor.schedule(new ServiceResetTask(this, 0), Math.min(30000L, Math.max(1L, startRequest.expiresAt - System.currentTimeMillis())), TimeUnit.MILLISECONDS);
                return;
            }
            try {
                boolean z = true;
                // A first attempt reports connecting; any attempt after a counted retry reports
                // reconnecting.
                if (this.retryCount > 0) {
                    z = false;
                }
                StatusBridge.updateStatus(2, z ? "connecting" : "reconnecting");
                XrayConfigs.registerControllers();
                LibXray.setDNS(XrayConfigs.controller, startRequest.dns + ":53");
                ParcelFileDescriptor parcelFileDescriptor = this.tunDescriptor;
                // Both address families get a default route, so all traffic enters the tun. The
                // new interface is set up before the old descriptor is closed, and establish
                // returns null when the app lacks VPN permission.
                ParcelFileDescriptor parcelFileDescriptorEstablish = new VpnService.Builder().setSession("Pronet").setMtu(1280).addAddress("10.73.0.2", 30).addAddress("fd73:7072:6f6e::2", 126).addRoute("0.0.0.0", 0).addRoute("::", 0).addDnsServer(startRequest.dns).setBlocking(false).establish();
                if (parcelFileDescriptorEstablish == null) {
                    stopWithError("VPN_PERMISSION_DENIED");
                    return;
                }
                this.tunDescriptor = parcelFileDescriptorEstablish;
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (Throwable unused) {
                    }
                }
                String str = startRequest.payload;
                ParcelFileDescriptor tunDescriptor = this.tunDescriptor;
                // The engine gets the raw tun descriptor number together with the payload and the
                // iranRouting flag; the resulting string is passed to runXray as its xrayJson
                // field.
                String strConvertShareLink = XrayConfigs.convertShareLink(tunDescriptor.getFd(), str, startRequest.iranRouting);
                XrayConfigs.callLibXray("runXray", new JSONObject().put("xrayJson", strConvertShareLink));
                // A stop that arrives while the engine is starting is honoured here by
                // disconnecting instead of reporting connected.
                if (XrayConfigs.callLibXray("getXrayState", new JSONObject()).optBoolean("running")) {
                    if (this.stopping || this.destroyed) {
                        disconnect();
                        return;
                    }
                    StatusBridge.connectedSince = SystemClock.elapsedRealtime();
                    StatusBridge.updateStatus(2, "connected");
                    showNotification("متصل به پرونت");
                    ScheduledFuture scheduledFuture2 = this.statsFuture;
                    if (scheduledFuture2 != null) {
                        scheduledFuture2.cancel(false);
                    }
                    // Any earlier stats task is cancelled first, so only one polling task runs,
                    // once per second after a 1 s delay.
                    this.statsFuture = this.executor.scheduleWithFixedDelay(new ActionTask(11, this, startRequest), 1L, 1L, TimeUnit.SECONDS);
                    return;
                }
                // An engine that is not running falls to the generic Exception handler and is
                // retried like any other startup failure.
                throw new IllegalStateException("Check failed.");
            } catch (UnsatisfiedLinkError unused2) {
                stopWithError("ENGINE_UNAVAILABLE");
            } catch (IllegalArgumentException unused3) {
                stopWithError("PROFILE_UNSUPPORTED");
            } catch (Exception unused4) {
                retryConnect(false);
            }
        }
    }

    public final void disconnect() {
        ScheduledFuture scheduledFuture = this.retryFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        this.retryFuture = null;
        teardown(false);
        StatusBridge.connectedSince = 0L;
        // Clears the account and server details published for the UI, so a later status read shows
        // no stale server.
        StatusBridge.accountId = null;
        StatusBridge.serverId = null;
        StatusBridge.serverName = null;
        StatusBridge.countryCode = null;
        StatusBridge.city = null;
        StatusBridge.updateStatus(2, "disconnected");
    }

    // Stops the engine; the tun descriptor is kept open when keepTunnel is set
    public final void teardown(boolean z) {
        // Each step has its own try block, so a failure stopping the engine or resetting DNS does
        // not stop the descriptor from being closed.
        ScheduledFuture scheduledFuture = this.statsFuture;
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        this.statsFuture = null;
        try {
            XrayConfigs.callLibXray("stopXray", new JSONObject());
        } catch (Throwable unused) {
        }
        try {
            LibXray.resetDNS();
        } catch (Throwable unused2) {
        }
        if (z) {
            return;
        }
        try {
            ParcelFileDescriptor parcelFileDescriptor = this.tunDescriptor;
            if (parcelFileDescriptor != null) {
                parcelFileDescriptor.close();
            }
        } catch (Throwable unused3) {
        }
        // Cleared even if close threw, so the next connect never tries to reuse the old
        // descriptor.
        this.tunDescriptor = null;
    }

    public final void showNotification(String str) {
        PendingIntent activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 67108864);
        // The disconnect button sends a STOP intent back to this service, which reaches the stop
        // branch of onStartCommand.
        PendingIntent service = PendingIntent.getService(this, 1, new Intent(this, PronetVpnService.class).setAction("STOP"), 67108864);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? VpnNotificationChannel.builder(this) : new Notification.Builder(this);
        Notification notificationBuild = builder.setSmallIcon(R.drawable.ic_vpn_status).setContentTitle("PRONET").setContentText(str).setContentIntent(activity).setOngoing(true).addAction(new Notification.Action.Builder(null, "قطع اتصال", service).build()).build();
        // Every call rebuilds the notification with new text; below API 34 it reuses foreground id
        // 41, so repeated calls replace the shown text.
        if (Build.VERSION.SDK_INT >= 34) {
            VpnForeground.startSystemExempted(this, notificationBuild);
        } else {
            startForeground(41, notificationBuild);
        }
    }

    public final void logDebug(String str) {
        // Messages are logged only when bit value 2 is set in the application flags.
        if ((getApplicationInfo().flags & 2) != 0) {
            Log.d("PronetNetwork", str);
        }
    }
}
