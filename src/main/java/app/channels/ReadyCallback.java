package app.channels;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Answers a waiting probeReady once the primary probe is idle.
public final class ReadyCallback implements Function0 {
    public final MethodChannel.Result result;

    public ReadyCallback(int kind, Object host, MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final Object invoke() {
        result.success(null);
        return Unit.INSTANCE;
    }
}
