package app.channels;

import io.flutter.plugin.common.MethodChannel;

// Answers a waiting probeReady once the primary probe is idle.
public final class ReadyCallback implements b8.a_2 {
    public final MethodChannel.Result result;

    public ReadyCallback(int kind, Object host, MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final Object a() {
        result.success(null);
        return o7.n_2.a;
    }
}
