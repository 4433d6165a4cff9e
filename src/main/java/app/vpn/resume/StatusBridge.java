/*
 * Holds the process-wide VPN status in static volatile fields that service tasks write from any
 * thread. setPhase copies every field into a map at call time and posts it to the main looper
 * inside a MainLooperTask tagged 25. Fields written after a setPhase call only appear in the next
 * posted map.
 */
package app.vpn.resume;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import app.tasks.MainLooperTask;

import com.lanleria.client.vpn.PronetVpnService;

import io.flutter.plugin.common.EventChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

// Shared VPN status; every phase change posts a status map on the main-thread handler.
public final class StatusBridge {
    /**
     * Bound to the main looper, so posted tasks run on the main thread whatever thread calls
     * setPhase.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public static volatile EventChannel.EventSink profile;
    public static volatile PronetVpnService service;
    public static final ConcurrentHashMap listeners = new ConcurrentHashMap();
    public static volatile String phase = "disconnected";
    public static volatile String accountId;
    public static volatile String serverId;
    public static volatile String serverName;
    public static volatile String countryCode;
    public static volatile String city;
    public static volatile long connectedSince;
    public static volatile String errorCode;

    /**
     * Sets phase and error code, then posts the status map on the main-thread handler.
     */
    public static void setPhase(String newPhase, String code) {
        newPhase.getClass();
        phase = newPhase;
        errorCode = code;
        // Built on the caller's thread, so the map is a snapshot taken before the post; later
        // field changes do not alter it.
        final Map status = buildStatusMap();
        handler.post(new MainLooperTask(25, status));
    }

    /**
     * Keeps the current phase when flags&1 is set, else switches to the given phase; clears the
     * error code.
     */
    public static void updateStatus(int flags, String fallbackPhase) {
        // For example, updateStatus(2, "disconnected") gives 2&1 = 0 and sets "disconnected".
        // updateStatus(1, x) keeps the current phase and only clears the error code.
        String resolved = (flags & 1) != 0 ? phase : fallbackPhase;
        setPhase(resolved, null);
    }

    public static Map buildStatusMap() {
        long elapsed = 0L;
        // Zero means no connection start is recorded. For example, connectedSince = 10000 and
        // elapsedRealtime = 25000 give elapsed_ms = 15000.
        if (connectedSince > 0L) {
            elapsed = SystemClock.elapsedRealtime() - connectedSince;
        }
        Pair[] entries = new Pair[]{
                new Pair("bridge_version", 1),
                new Pair("phase", phase),
                new Pair("account_id", accountId),
                new Pair("server_id", serverId),
                new Pair("server_name", serverName),
                new Pair("country_code", countryCode),
                new Pair("city", city),
                new Pair("elapsed_ms", Long.valueOf(elapsed)),
                new Pair("received_bytes", Long.valueOf(0L)),
                new Pair("sent_bytes", Long.valueOf(0L)),
                new Pair("error_code", errorCode)
        };
        // Kotlin's mapOf keeps the entry order and returns a read-only map.
        return MapsKt.mapOf(entries);
    }
}
