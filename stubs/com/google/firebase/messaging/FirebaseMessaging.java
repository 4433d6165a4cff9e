// Stand-in for Firebase Messaging's FirebaseMessaging (not served): a token made and kept on the device, and the auto-init flag.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.SharedPreferences;

import com.google.android.gms.common.util.concurrent.NamedThreadFactory;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class FirebaseMessaging {
    private static FirebaseMessaging instance;
    public final FirebaseApp a = new FirebaseApp(ActivityThread.currentApplication());
    public final Metadata d = new Metadata();
    public final e6.p_2 f = new e6.p_2(this);
    public final ScheduledExecutorService g = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("Firebase-Messaging-Task"));
    public boolean k;

    public static final class Metadata {
        public boolean n() {
            return false;
        }
    }

    public static synchronized FirebaseMessaging c() {
        if (instance == null || instance.a.getApplicationContext() != ActivityThread.currentApplication()) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public SharedPreferences store() {
        return a.getApplicationContext().getSharedPreferences("com.google.firebase.messaging", 0);
    }

    public String f() {
        return store().getString("token", null);
    }

    /**
     * Only null counts as stale here, unlike Firebase, which also checks the token's age and app
     * version.
     */
    public boolean j(String token) {
        return token == null;
    }

    public synchronized void i(long delaySeconds) {
        k = true;
        g.schedule(() -> {
            new e6.o_2(this, new TaskCompletionSource(), 0).run();
            synchronized (this) {
                k = false;
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }
}
