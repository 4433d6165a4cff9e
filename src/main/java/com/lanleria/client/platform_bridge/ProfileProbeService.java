/*
 * Runs a bound service whose binder is a Messenger. Incoming messages are handled on the main
 * looper by a ProbeMessageHandler that holds this service. The service also owns a single-thread
 * executor that it shuts down when destroyed.
 */
package com.lanleria.client.platform_bridge;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.probe.ProbeMessageHandler;

public class ProfileProbeService extends Service {
    public static final int NO_FLAGS = 0;
    /**
     * With one thread, submitted tasks run one at a time in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), new ProbeMessageHandler(1, this)));

    @Override
    public final IBinder onBind(Intent intent) {
        // Throws NullPointerException for a null intent.
        intent.getClass();
        return messenger.getBinder();
    }

    @Override
    public final void onDestroy() {
        // Queued tasks may still finish, but no new ones are accepted.
        executor.shutdown();
        super.onDestroy();
    }
}
