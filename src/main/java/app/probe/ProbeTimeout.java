package app.probe;

// The 48 s probe timeout: drops the request, answers its caller null and runs the idle callbacks.
public final class ProbeTimeout implements Runnable {
    public final ProbeConnection connection;
    public final int id;

    public ProbeTimeout(ProbeConnection connection, int id, int kind) {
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
