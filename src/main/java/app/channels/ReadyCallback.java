package app.channels;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Answers a waiting probeReady once the primary probe is idle.
public final class ReadyCallback implements Function0 {
    public final c7.q_2 result;

    public ReadyCallback(int kind, Object host, c7.q_2 result) {
        this.result = result;
    }

    @Override
    public final Object invoke() {
        result.d(null);
        return Unit.INSTANCE;
    }
}
