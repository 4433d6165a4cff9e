// Stand-in for Firebase Messaging's token task (not served): kind 0 makes or keeps the device's token, kind 1 deletes it.
package e6;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

public final class o_2 implements Runnable {
    private final FirebaseMessaging messaging;
    private final TaskCompletionSource source;
    private final int kind;

    public o_2(FirebaseMessaging messaging, TaskCompletionSource source, int kind) {
        this.messaging = messaging;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (messaging) {
            String token = null;
            if (kind == 1) {
                messaging.store().edit().remove("token").commit();
            } else {
                token = messaging.f();
                if (token == null) {
                    // Firebase Messaging gets tokens from its servers, but this stub makes a
                    // random UUID-based string locally instead.
                    token = UUID.randomUUID().toString().replace("-", "");
                    messaging.store().edit().putString("token", token).commit();
                }
            }
            source.trySetResult(token);
        }
    }
}
