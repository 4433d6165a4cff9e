package app.tasks;

import app.vpn.resume.StatusBridge;

import io.flutter.plugin.common.EventChannel;

// A task posted to the main looper. Kind 25 delivers a status map to the status listener; kind 11 reopens the barcode analyzer's gate.
public final class MainLooperTask implements Runnable {
    public final int kind;
    public final Object target;

    public MainLooperTask(int kind, Object target) {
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
