package androidx.lifecycle;

import app.vpn.resume.StatusBridge;

import io.flutter.plugin.common.EventChannel;

// Kind 25 delivers a status map to the status listener; kind 11 reopens the barcode analyzer's gate.
public final class c0_2 implements Runnable {
    public final int kind;
    public final Object target;

    public c0_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 11) {
            ((o6.p_2) target).n = false;
            return;
        }
        EventChannel.EventSink sink = StatusBridge.profile;
        if (sink != null) {
            sink.success(target);
        }
    }
}
