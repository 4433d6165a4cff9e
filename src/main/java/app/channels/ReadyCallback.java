package app.channels;

import kotlin.Unit;

// Answers a waiting probeReady once the primary probe is idle.
public final class ReadyCallback implements b8.a_2 {
    public final c7.q_2 result;

    public ReadyCallback(int kind, Object host, c7.q_2 result) {
        this.result = result;
    }

    @Override
    public final Object a() {
        result.d(null);
        return Unit.INSTANCE;
    }
}
