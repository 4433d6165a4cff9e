package io.flutter.plugin.platform;

import app.probe.PendingProbe;
import app.probe.ProbeConnection;

// The 48 s probe timeout: drops the request, answers its caller null and runs the idle callbacks.
public final class c_2 implements Runnable {
    public final ProbeConnection connection;
    public final int id;

    public c_2(ProbeConnection connection, int id, int kind) {
        this.connection = connection;
        this.id = id;
    }

    @Override
    public final void run() {
        connection.queued.remove(id);
        PendingProbe pending = (PendingProbe) connection.pending.remove(id);
        if (pending != null) {
            pending.result.success(null);
        }
        connection.runIdleCallbacks();
    }
}
